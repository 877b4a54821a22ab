/*
 * Lists attribute names per styleable as shared String arrays, one constant per widget, drawable,
 * menu or theme group. In every array the names run in ascending character-code order, so
 * android_-prefixed entries land where "an" sorts and a lookup can use binary search; an array's
 * length is its attribute count, and inserting a name shifts the index of every later one. As
 * interface fields the arrays are implicitly public static final: the references cannot change,
 * but their elements can, and any write is seen by every reader.
 */
package jaldalix.optional.screenrecord;

public interface StyleableAttributes {
    /**
     * Smallest worked case: android_id sits at index 0, android_inflatedId at 1 and android_layout
     * at 2, since all three share the android_ prefix and then sort on d, n and l.
     */
    String[] ViewStubCompat = new String[]{"android_id", "android_inflatedId", "android_layout"};
    String[] ViewBackgroundHelper = new String[]{"android_background", "backgroundTint", "backgroundTintMode"};
    /**
     * The android_ names come first because "an" sorts before "p" and "t"; android_focusable also
     * opens SearchView, and each array keeps its own index for it, here 0 in both.
     */
    String[] View = new String[]{"android_focusable", "android_theme", "paddingEnd", "paddingStart", "theme"};
    /**
     * titleMargins follows titleMarginTop because uppercase T (84) sorts before lowercase s (115);
     * this character-code order, not dictionary order, decides placement throughout the file.
     */
    String[] Toolbar = new String[]{"android_gravity", "android_minHeight", "buttonGravity", "collapseContentDescription", "collapseIcon", "contentInsetEnd", "contentInsetEndWithActions", "contentInsetLeft", "contentInsetRight", "contentInsetStart", "contentInsetStartWithNavigation", "logo", "logoDescription", "maxButtonHeight", "navigationContentDescription", "navigationIcon", "popupTheme", "subtitle", "subtitleTextAppearance", "subtitleTextColor", "title", "titleMargin", "titleMarginBottom", "titleMarginEnd", "titleMarginStart", "titleMarginTop", "titleMargins", "titleTextAppearance", "titleTextColor"};
    /**
     * android_fontFamily (index 0) and fontFamily (index 11) are separate entries, so a name with
     * and without the android_ prefix is found at different positions.
     */
    String[] TextAppearance = new String[]{"android_fontFamily", "android_shadowColor", "android_shadowDx", "android_shadowDy", "android_shadowRadius", "android_textColor", "android_textColorHint", "android_textColorLink", "android_textSize", "android_textStyle", "android_typeface", "fontFamily", "textAllCaps"};
    String[] SwitchCompat = new String[]{"android_textOff", "android_textOn", "android_thumb", "showText", "splitTrack", "switchMinWidth", "switchPadding", "switchTextAppearance", "thumbTextPadding", "thumbTint", "thumbTintMode", "track", "trackTint", "trackTintMode"};
    String[] UnionDrawerColors = new String[]{"union_drawer_buttonColor", "union_drawer_checkedColor", "union_drawer_uncheckedColor"};
    String[] StateListDrawableItem = new String[]{"android_drawable"};
    String[] StateListDrawable = new String[]{"android_constantSize", "android_dither", "android_enterFadeDuration", "android_exitFadeDuration", "android_variablePadding", "android_visible"};
    String[] Spinner = new String[]{"android_dropDownWidth", "android_entries", "android_popupBackground", "android_prompt", "popupTheme"};
    /**
     * textsize lands after textUnselectColor rather than among the other text names, because
     * lowercase s follows every uppercase letter; a new union_drawer_text name must be placed by
     * the same rule.
     */
    String[] UnionDrawerStyleable = new String[]{"union_drawer_divider_color", "union_drawer_divider_padding", "union_drawer_divider_width", "union_drawer_indicator_color", "union_drawer_indicator_corner_radius", "union_drawer_indicator_gravity", "union_drawer_indicator_height", "union_drawer_indicator_margin_bottom", "union_drawer_indicator_margin_left", "union_drawer_indicator_margin_right", "union_drawer_indicator_margin_top", "union_drawer_indicator_style", "union_drawer_indicator_width", "union_drawer_indicator_width_equal_title", "union_drawer_tab_padding", "union_drawer_tab_space_equal", "union_drawer_tab_width", "union_drawer_textAllCaps", "union_drawer_textBold", "union_drawer_textSelectColor", "union_drawer_textUnselectColor", "union_drawer_textsize", "union_drawer_underline_color", "union_drawer_underline_gravity", "union_drawer_underline_height"};
    /**
     * Worked lookup: a binary search for layout over these 17 names ends at index 9, after the
     * four android_ entries and the five icon or hint names before it.
     */
    String[] SearchView = new String[]{"android_focusable", "android_imeOptions", "android_inputType", "android_maxWidth", "closeIcon", "commitIcon", "defaultQueryHint", "goIcon", "iconifiedByDefault", "layout", "queryBackground", "queryHint", "searchHintIcon", "searchIcon", "submitBackground", "suggestionRowLayout", "voiceIcon"};
    String[] RecyclerView = new String[]{"android_descendantFocusability", "android_orientation", "fastScrollEnabled", "fastScrollHorizontalThumbDrawable", "fastScrollHorizontalTrackDrawable", "fastScrollVerticalThumbDrawable", "fastScrollVerticalTrackDrawable", "layoutManager", "reverseLayout", "spanCount", "stackFromEnd"};
    String[] RecycleListView = new String[]{"paddingBottomNoButtons", "paddingTopNoTitle"};
    String[] PopupWindowBackgroundState = new String[]{"state_above_anchor"};
    String[] PopupWindow = new String[]{"android_popupAnimationStyle", "android_popupBackground", "overlapAnchor"};
    String[] MenuView = new String[]{"android_headerBackground", "android_horizontalDivider", "android_itemBackground", "android_itemIconDisabledAlpha", "android_itemTextAppearance", "android_verticalDivider", "android_windowAnimationStyle", "preserveIconSpacing", "subMenuArrow"};
    /**
     * alphabeticModifiers sits after actionViewClass and before android_alphabeticShortcut, since
     * "ac" precedes "al" and "al" precedes "an", so the android_ block here starts at index 4.
     */
    String[] MenuItem = new String[]{"actionLayout", "actionProviderClass", "actionViewClass", "alphabeticModifiers", "android_alphabeticShortcut", "android_checkable", "android_checked", "android_enabled", "android_icon", "android_id", "android_menuCategory", "android_numericShortcut", "android_onClick", "android_orderInCategory", "android_title", "android_titleCondensed", "android_visible", "contentDescription", "iconTint", "iconTintMode", "numericModifiers", "showAsAction", "tooltipText"};
    String[] MenuGroup = new String[]{"android_checkableBehavior", "android_enabled", "android_id", "android_menuCategory", "android_orderInCategory", "android_visible"};
    String[] ListPopupWindow = new String[]{"android_dropDownHorizontalOffset", "android_dropDownVerticalOffset"};
    /**
     * This _Layout array holds the layout_ parameters read from a child, kept apart from the
     * container's own list in LinearLayoutCompat below.
     */
    String[] LinearLayoutCompat_Layout = new String[]{"android_layout_gravity", "android_layout_height", "android_layout_weight", "android_layout_width"};
    String[] LinearLayoutCompat = new String[]{"android_baselineAligned", "android_baselineAlignedChildIndex", "android_gravity", "android_orientation", "android_weightSum", "divider", "dividerPadding", "measureWithLargestChild", "showDividers"};
    String[] GradientColorItem = new String[]{"android_color", "android_offset"};
    String[] GradientColor = new String[]{"android_centerColor", "android_centerX", "android_centerY", "android_endColor", "android_endX", "android_endY", "android_gradientRadius", "android_startColor", "android_startX", "android_startY", "android_tileMode", "android_type"};
    /**
     * Each font property appears twice, prefixed and bare, five slots apart: android_fontWeight is
     * at 3 and fontWeight at 8, because the whole android_ block sorts before f.
     */
    String[] FontFamilyFont = new String[]{"android_font", "android_fontStyle", "android_fontVariationSettings", "android_fontWeight", "android_ttcIndex", "font", "fontStyle", "fontVariationSettings", "fontWeight", "ttcIndex"};
    String[] FontFamily = new String[]{"fontProviderAuthority", "fontProviderCerts", "fontProviderFetchStrategy", "fontProviderFetchTimeout", "fontProviderPackage", "fontProviderQuery"};
    String[] DrawerArrowToggle = new String[]{"arrowHeadLength", "arrowShaftLength", "barLength", "color", "drawableSize", "gapBetweenBars", "spinBars", "thickness"};
    String[] CoordinatorLayout_Layout = new String[]{"android_layout_gravity", "layout_anchor", "layout_anchorGravity", "layout_behavior", "layout_dodgeInsetEdges", "layout_insetEdge", "layout_keyline"};
    String[] CoordinatorLayout = new String[]{"keylines", "statusBarBackground"};
    String[] CompoundButton = new String[]{"android_button", "buttonTint", "buttonTintMode"};
    /**
     * alpha (0) precedes android_alpha (1) because l sorts before n, so a bare name can sit ahead
     * of the android_ block.
     */
    String[] ColorStateListItem = new String[]{"alpha", "android_alpha", "android_color"};
    String[] ButtonBarLayout = new String[]{"allowStacking"};
    /**
     * dropDownListViewStyle precedes dropdownListPreferredItemHeight because uppercase D sorts
     * before lowercase d; names that differ only in case still take distinct, case-ordered slots.
     */
    String[] AppCompatTheme = new String[]{"actionBarDivider", "actionBarItemBackground", "actionBarPopupTheme", "actionBarSize", "actionBarSplitStyle", "actionBarStyle", "actionBarTabBarStyle", "actionBarTabStyle", "actionBarTabTextStyle", "actionBarTheme", "actionBarWidgetTheme", "actionButtonStyle", "actionDropDownStyle", "actionMenuTextAppearance", "actionMenuTextColor", "actionModeBackground", "actionModeCloseButtonStyle", "actionModeCloseDrawable", "actionModeCopyDrawable", "actionModeCutDrawable", "actionModeFindDrawable", "actionModePasteDrawable", "actionModePopupWindowStyle", "actionModeSelectAllDrawable", "actionModeShareDrawable", "actionModeSplitBackground", "actionModeStyle", "actionModeWebSearchDrawable", "actionOverflowButtonStyle", "actionOverflowMenuStyle", "activityChooserViewStyle", "alertDialogButtonGroupStyle", "alertDialogCenterButtons", "alertDialogStyle", "alertDialogTheme", "android_windowAnimationStyle", "android_windowIsFloating", "autoCompleteTextViewStyle", "borderlessButtonStyle", "buttonBarButtonStyle", "buttonBarNegativeButtonStyle", "buttonBarNeutralButtonStyle", "buttonBarPositiveButtonStyle", "buttonBarStyle", "buttonStyle", "buttonStyleSmall", "checkboxStyle", "checkedTextViewStyle", "colorAccent", "colorBackgroundFloating", "colorButtonNormal", "colorControlActivated", "colorControlHighlight", "colorControlNormal", "colorError", "colorPrimary", "colorPrimaryDark", "colorSwitchThumbNormal", "controlBackground", "dialogCornerRadius", "dialogPreferredPadding", "dialogTheme", "dividerHorizontal", "dividerVertical", "dropDownListViewStyle", "dropdownListPreferredItemHeight", "editTextBackground", "editTextColor", "editTextStyle", "homeAsUpIndicator", "imageButtonStyle", "listChoiceBackgroundIndicator", "listDividerAlertDialog", "listMenuViewStyle", "listPopupWindowStyle", "listPreferredItemHeight", "listPreferredItemHeightLarge", "listPreferredItemHeightSmall", "listPreferredItemPaddingLeft", "listPreferredItemPaddingRight", "panelBackground", "panelMenuListTheme", "panelMenuListWidth", "popupMenuStyle", "popupWindowStyle", "radioButtonStyle", "ratingBarStyle", "ratingBarStyleIndicator", "ratingBarStyleSmall", "searchViewStyle", "seekBarStyle", "selectableItemBackground", "selectableItemBackgroundBorderless", "spinnerDropDownItemStyle", "spinnerStyle", "switchStyle", "textAppearanceLargePopupMenu", "textAppearanceListItem", "textAppearanceListItemSecondary", "textAppearanceListItemSmall", "textAppearancePopupMenuHeader", "textAppearanceSearchResultSubtitle", "textAppearanceSearchResultTitle", "textAppearanceSmallPopupMenu", "textColorAlertDialogListItem", "textColorSearchUrl", "toolbarNavigationButtonStyle", "toolbarStyle", "tooltipForegroundColor", "tooltipFrameBackground", "viewInflaterClass", "windowActionBar", "windowActionBarOverlay", "windowActionModeOverlay", "windowFixedHeightMajor", "windowFixedHeightMinor", "windowFixedWidthMajor", "windowFixedWidthMinor", "windowMinWidthMajor", "windowMinWidthMinor", "windowNoTitle"};
    String[] AppCompatTextView = new String[]{"android_textAppearance", "autoSizeMaxTextSize", "autoSizeMinTextSize", "autoSizePresetSizes", "autoSizeStepGranularity", "autoSizeTextType", "firstBaselineToTopHeight", "fontFamily", "lastBaselineToBottomHeight", "lineHeight", "textAllCaps"};
    String[] AppCompatTextHelper = new String[]{"android_drawableBottom", "android_drawableEnd", "android_drawableLeft", "android_drawableRight", "android_drawableStart", "android_drawableTop", "android_textAppearance"};
    String[] AppCompatSeekBar = new String[]{"android_thumb", "tickMark", "tickMarkTint", "tickMarkTintMode"};
    /**
     * android_src and srcCompat take slots 0 and 1, and tint and tintMode take 2 and 3, the
     * shorter name first because it is a prefix of the longer.
     */
    String[] AppCompatImageView = new String[]{"android_src", "srcCompat", "tint", "tintMode"};
    String[] AnimatedStateListDrawableTransition = new String[]{"android_drawable", "android_fromId", "android_reversible", "android_toId"};
    String[] AnimatedStateListDrawableItem = new String[]{"android_drawable", "android_id"};
    /**
     * Holds the same six names in the same order as StateListDrawable, but the two arrays are
     * separate objects, so a write into one does not reach the other.
     */
    String[] AnimatedStateListDrawableCompat = new String[]{"android_constantSize", "android_dither", "android_enterFadeDuration", "android_exitFadeDuration", "android_variablePadding", "android_visible"};
    String[] AlertDialog = new String[]{"android_layout", "buttonIconDimen", "buttonPanelSideLayout", "listItemLayout", "listLayout", "multiChoiceItemLayout", "showTitle", "singleChoiceItemLayout"};
    String[] ActivityChooserView = new String[]{"expandActivityOverflowButtonDrawable", "initialActivityCount"};
    String[] ActionMode = new String[]{"background", "backgroundSplit", "closeItemLayout", "height", "subtitleTextStyle", "titleTextStyle"};
    /**
     * Zero-length array: a binary search over it reports not-found and a loop over it runs no
     * iterations.
     */
    String[] ActionMenuView = new String[0];
    String[] ActionMenuItemView = new String[]{"android_minWidth"};
    String[] ActionBarLayout = new String[]{"android_layout_gravity"};
    /**
     * Shares the contentInset names and popupTheme with Toolbar but at other indexes, popupTheme
     * being 22 here and 16 in Toolbar, so an index from one array never carries over to another.
     */
    String[] ActionBar = new String[]{"background", "backgroundSplit", "backgroundStacked", "contentInsetEnd", "contentInsetEndWithActions", "contentInsetLeft", "contentInsetRight", "contentInsetStart", "contentInsetStartWithNavigation", "customNavigationLayout", "displayOptions", "divider", "elevation", "height", "hideOnContentScroll", "homeAsUpIndicator", "homeLayout", "icon", "indeterminateProgressStyle", "itemPadding", "logo", "navigationMode", "popupTheme", "progressBarPadding", "progressBarStyle", "subtitle", "subtitleTextStyle", "title", "titleTextStyle"};
}
