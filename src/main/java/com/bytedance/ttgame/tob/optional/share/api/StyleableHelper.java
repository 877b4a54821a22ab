/*
 * Holds constant string arrays, one per styleable group, each listing the names of that group's
 * attributes; there are no methods. Names with the android_ prefix follow Android's naming for
 * framework attributes inside styleable entries, and the rest are unprefixed attribute names. As
 * interface fields, the arrays are implicitly public, static and final, and any implementing class
 * sees them unqualified. The arrays commented below keep their names in alphabetical order; if
 * names are looked up by position, an insertion shifts every later entry.
 */
package com.bytedance.ttgame.tob.optional.share.api;

public interface StyleableHelper {
    /**
     * Twenty-nine names, none with the android_ prefix; the contentInset group recurs in Toolbar.
     */
    String[] ActionBar = {"background", "backgroundSplit", "backgroundStacked", "contentInsetEnd", "contentInsetEndWithActions", "contentInsetLeft", "contentInsetRight", "contentInsetStart", "contentInsetStartWithNavigation", "customNavigationLayout", "displayOptions", "divider", "elevation", "height", "hideOnContentScroll", "homeAsUpIndicator", "homeLayout", "icon", "indeterminateProgressStyle", "itemPadding", "logo", "navigationMode", "popupTheme", "progressBarPadding", "progressBarStyle", "subtitle", "subtitleTextStyle", "title", "titleTextStyle"};
    /**
     * A single name, the framework layout_gravity.
     */
    String[] ActionBarLayout = {"android_layout_gravity"};
    String[] ActionMenuItemView = {"android_minWidth"};
    /**
     * Zero names, so reading any index of this array throws ArrayIndexOutOfBoundsException.
     */
    String[] ActionMenuView = new String[0];
    /**
     * Five of the six names also appear in ActionBar; closeItemLayout is the only one not found
     * there.
     */
    String[] ActionMode = {"background", "backgroundSplit", "closeItemLayout", "height", "subtitleTextStyle", "titleTextStyle"};
    String[] ActivityChooserView = {"expandActivityOverflowButtonDrawable", "initialActivityCount"};
    String[] AlertDialog = {"android_layout", "buttonIconDimen", "buttonPanelSideLayout", "listItemLayout", "listLayout", "multiChoiceItemLayout", "showTitle", "singleChoiceItemLayout"};
    /**
     * Six framework names, the same list as StateListDrawable holds further down.
     */
    String[] AnimatedStateListDrawableCompat = {"android_constantSize", "android_dither", "android_enterFadeDuration", "android_exitFadeDuration", "android_variablePadding", "android_visible"};
    String[] AnimatedStateListDrawableItem = {"android_drawable", "android_id"};
    /**
     * Pairs fromId with toId and adds reversible, alongside the drawable to show.
     */
    String[] AnimatedStateListDrawableTransition = {"android_drawable", "android_fromId", "android_reversible", "android_toId"};
    /**
     * Lists the framework android_src next to the unprefixed srcCompat, followed by tint and
     * tintMode.
     */
    String[] AppCompatImageView = {"android_src", "srcCompat", "tint", "tintMode"};
    String[] AppCompatSeekBar = {"android_thumb", "tickMark", "tickMarkTint", "tickMarkTintMode"};
    /**
     * Six compound drawable positions (bottom, end, left, right, start and top) plus the framework
     * textAppearance.
     */
    String[] AppCompatTextHelper = {"android_drawableBottom", "android_drawableEnd", "android_drawableLeft", "android_drawableRight", "android_drawableStart", "android_drawableTop", "android_textAppearance"};
    String[] AppCompatTextView = {"android_textAppearance", "autoSizeMaxTextSize", "autoSizeMinTextSize", "autoSizePresetSizes", "autoSizeStepGranularity", "autoSizeTextType", "firstBaselineToTopHeight", "fontFamily", "lastBaselineToBottomHeight", "lineHeight", "textAllCaps"};
    /**
     * The largest list; only android_windowAnimationStyle and android_windowIsFloating carry the
     * android_ prefix.
     */
    String[] AppCompatTheme = {"actionBarDivider", "actionBarItemBackground", "actionBarPopupTheme", "actionBarSize", "actionBarSplitStyle", "actionBarStyle", "actionBarTabBarStyle", "actionBarTabStyle", "actionBarTabTextStyle", "actionBarTheme", "actionBarWidgetTheme", "actionButtonStyle", "actionDropDownStyle", "actionMenuTextAppearance", "actionMenuTextColor", "actionModeBackground", "actionModeCloseButtonStyle", "actionModeCloseDrawable", "actionModeCopyDrawable", "actionModeCutDrawable", "actionModeFindDrawable", "actionModePasteDrawable", "actionModePopupWindowStyle", "actionModeSelectAllDrawable", "actionModeShareDrawable", "actionModeSplitBackground", "actionModeStyle", "actionModeWebSearchDrawable", "actionOverflowButtonStyle", "actionOverflowMenuStyle", "activityChooserViewStyle", "alertDialogButtonGroupStyle", "alertDialogCenterButtons", "alertDialogStyle", "alertDialogTheme", "android_windowAnimationStyle", "android_windowIsFloating", "autoCompleteTextViewStyle", "borderlessButtonStyle", "buttonBarButtonStyle", "buttonBarNegativeButtonStyle", "buttonBarNeutralButtonStyle", "buttonBarPositiveButtonStyle", "buttonBarStyle", "buttonStyle", "buttonStyleSmall", "checkboxStyle", "checkedTextViewStyle", "colorAccent", "colorBackgroundFloating", "colorButtonNormal", "colorControlActivated", "colorControlHighlight", "colorControlNormal", "colorError", "colorPrimary", "colorPrimaryDark", "colorSwitchThumbNormal", "controlBackground", "dialogCornerRadius", "dialogPreferredPadding", "dialogTheme", "dividerHorizontal", "dividerVertical", "dropDownListViewStyle", "dropdownListPreferredItemHeight", "editTextBackground", "editTextColor", "editTextStyle", "homeAsUpIndicator", "imageButtonStyle", "listChoiceBackgroundIndicator", "listDividerAlertDialog", "listMenuViewStyle", "listPopupWindowStyle", "listPreferredItemHeight", "listPreferredItemHeightLarge", "listPreferredItemHeightSmall", "listPreferredItemPaddingLeft", "listPreferredItemPaddingRight", "panelBackground", "panelMenuListTheme", "panelMenuListWidth", "popupMenuStyle", "popupWindowStyle", "radioButtonStyle", "ratingBarStyle", "ratingBarStyleIndicator", "ratingBarStyleSmall", "searchViewStyle", "seekBarStyle", "selectableItemBackground", "selectableItemBackgroundBorderless", "spinnerDropDownItemStyle", "spinnerStyle", "switchStyle", "textAppearanceLargePopupMenu", "textAppearanceListItem", "textAppearanceListItemSecondary", "textAppearanceListItemSmall", "textAppearancePopupMenuHeader", "textAppearanceSearchResultSubtitle", "textAppearanceSearchResultTitle", "textAppearanceSmallPopupMenu", "textColorAlertDialogListItem", "textColorSearchUrl", "toolbarNavigationButtonStyle", "toolbarStyle", "tooltipForegroundColor", "tooltipFrameBackground", "viewInflaterClass", "windowActionBar", "windowActionBarOverlay", "windowActionModeOverlay", "windowFixedHeightMajor", "windowFixedHeightMinor", "windowFixedWidthMajor", "windowFixedWidthMinor", "windowMinWidthMajor", "windowMinWidthMinor", "windowNoTitle"};
    String[] ButtonBarLayout = {"allowStacking"};
    /**
     * Holds alpha twice, once unprefixed and once as android_alpha, next to android_color.
     */
    String[] ColorStateListItem = {"alpha", "android_alpha", "android_color"};
    String[] CompoundButton = {"android_button", "buttonTint", "buttonTintMode"};
    String[] CoordinatorLayout = {"keylines", "statusBarBackground"};
    /**
     * Mixes the framework layout_gravity with six unprefixed layout_ names such as layout_anchor
     * and layout_behavior.
     */
    String[] CoordinatorLayout_Layout = {"android_layout_gravity", "layout_anchor", "layout_anchorGravity", "layout_behavior", "layout_dodgeInsetEdges", "layout_insetEdge", "layout_keyline"};
    String[] DrawerArrowToggle = {"arrowHeadLength", "arrowShaftLength", "barLength", "color", "drawableSize", "gapBetweenBars", "spinBars", "thickness"};
    String[] FontFamily = {"fontProviderAuthority", "fontProviderCerts", "fontProviderFetchStrategy", "fontProviderFetchTimeout", "fontProviderPackage", "fontProviderQuery"};
    /**
     * Lists five font attributes twice, once with the android_ prefix and once without, so ten
     * names in all.
     */
    String[] FontFamilyFont = {"android_font", "android_fontStyle", "android_fontVariationSettings", "android_fontWeight", "android_ttcIndex", "font", "fontStyle", "fontVariationSettings", "fontWeight", "ttcIndex"};
    /**
     * Twelve names, every one with the android_ prefix, covering start, center and end colors and
     * coordinates, radius, tile mode and type.
     */
    String[] GradientColor = {"android_centerColor", "android_centerX", "android_centerY", "android_endColor", "android_endX", "android_endY", "android_gradientRadius", "android_startColor", "android_startX", "android_startY", "android_tileMode", "android_type"};
    String[] GradientColorItem = {"android_color", "android_offset"};
    String[] LinearLayoutCompat = {"android_baselineAligned", "android_baselineAlignedChildIndex", "android_gravity", "android_orientation", "android_weightSum", "divider", "dividerPadding", "measureWithLargestChild", "showDividers"};
    /**
     * Four framework layout names: gravity, height, weight and width.
     */
    String[] LinearLayoutCompat_Layout = {"android_layout_gravity", "android_layout_height", "android_layout_weight", "android_layout_width"};
    String[] ListPopupWindow = {"android_dropDownHorizontalOffset", "android_dropDownVerticalOffset"};
    /**
     * android_checkableBehavior is unique to the group; its other five names also appear in
     * MenuItem.
     */
    String[] MenuGroup = {"android_checkableBehavior", "android_enabled", "android_id", "android_menuCategory", "android_orderInCategory", "android_visible"};
    String[] MenuItem = {"actionLayout", "actionProviderClass", "actionViewClass", "alphabeticModifiers", "android_alphabeticShortcut", "android_checkable", "android_checked", "android_enabled", "android_icon", "android_id", "android_menuCategory", "android_numericShortcut", "android_onClick", "android_orderInCategory", "android_title", "android_titleCondensed", "android_visible", "contentDescription", "iconTint", "iconTintMode", "numericModifiers", "showAsAction", "tooltipText"};
    String[] MenuView = {"android_headerBackground", "android_horizontalDivider", "android_itemBackground", "android_itemIconDisabledAlpha", "android_itemTextAppearance", "android_verticalDivider", "android_windowAnimationStyle", "preserveIconSpacing", "subMenuArrow"};
    String[] PopupWindow = {"android_popupAnimationStyle", "android_popupBackground", "overlapAnchor"};
    /**
     * A single state name, state_above_anchor.
     */
    String[] PopupWindowBackgroundState = {"state_above_anchor"};
    String[] RecycleListView = {"paddingBottomNoButtons", "paddingTopNoTitle"};
    /**
     * Two framework names, descendantFocusability and orientation, followed by fast scroll
     * drawables and layout settings.
     */
    String[] RecyclerView = {"android_descendantFocusability", "android_orientation", "fastScrollEnabled", "fastScrollHorizontalThumbDrawable", "fastScrollHorizontalTrackDrawable", "fastScrollVerticalThumbDrawable", "fastScrollVerticalTrackDrawable", "layoutManager", "reverseLayout", "spanCount", "stackFromEnd"};
    String[] SearchView = {"android_focusable", "android_imeOptions", "android_inputType", "android_maxWidth", "closeIcon", "commitIcon", "defaultQueryHint", "goIcon", "iconifiedByDefault", "layout", "queryBackground", "queryHint", "searchHintIcon", "searchIcon", "submitBackground", "suggestionRowLayout", "voiceIcon"};
    String[] Spinner = {"android_dropDownWidth", "android_entries", "android_popupBackground", "android_prompt", "popupTheme"};
    /**
     * Same six names, in the same order, as AnimatedStateListDrawableCompat.
     */
    String[] StateListDrawable = {"android_constantSize", "android_dither", "android_enterFadeDuration", "android_exitFadeDuration", "android_variablePadding", "android_visible"};
    String[] StateListDrawableItem = {"android_drawable"};
    /**
     * Both thumb and track come with matching Tint and TintMode names, next to three framework
     * text and thumb names.
     */
    String[] SwitchCompat = {"android_textOff", "android_textOn", "android_thumb", "showText", "splitTrack", "switchMinWidth", "switchPadding", "switchTextAppearance", "thumbTextPadding", "thumbTint", "thumbTintMode", "track", "trackTint", "trackTintMode"};
    String[] TextAppearance = {"android_fontFamily", "android_shadowColor", "android_shadowDx", "android_shadowDy", "android_shadowRadius", "android_textColor", "android_textColorHint", "android_textColorLink", "android_textSize", "android_textStyle", "android_typeface", "fontFamily", "textAllCaps"};
    /**
     * Shares the contentInset names with ActionBar and adds titleMargin plus its four side
     * variants.
     */
    String[] Toolbar = {"android_gravity", "android_minHeight", "buttonGravity", "collapseContentDescription", "collapseIcon", "contentInsetEnd", "contentInsetEndWithActions", "contentInsetLeft", "contentInsetRight", "contentInsetStart", "contentInsetStartWithNavigation", "logo", "logoDescription", "maxButtonHeight", "navigationContentDescription", "navigationIcon", "popupTheme", "subtitle", "subtitleTextAppearance", "subtitleTextColor", "title", "titleMargin", "titleMarginBottom", "titleMarginEnd", "titleMarginStart", "titleMarginTop", "titleMargins", "titleTextAppearance", "titleTextColor"};
    /**
     * Lists theme twice, as android_theme and as theme.
     */
    String[] View = {"android_focusable", "android_theme", "paddingEnd", "paddingStart", "theme"};
    String[] ViewBackgroundHelper = {"android_background", "backgroundTint", "backgroundTintMode"};
    /**
     * Three framework names: id, inflatedId and layout.
     */
    String[] ViewStubCompat = {"android_id", "android_inflatedId", "android_layout"};
}
