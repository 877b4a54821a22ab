/*
 * Groups attribute names into one String[] per widget, drawable or layout type. Each name is
 * written the way R.styleable entries are suffixed: an android_ prefix marks a framework-namespace
 * attribute, and a bare name marks an app-namespace one. The constants are implicitly public
 * static final and are created once when the interface is initialized. A name can appear in
 * several arrays; for example, android_id is in ViewStubCompat, MenuItem and MenuGroup. A name's
 * array position is its index, so Toolbar[0] is android_gravity.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api;

public interface StyleableHelper {
  /**
   * All three names carry the android_ prefix, so this type has no app-namespace entry.
   */
  String[] ViewStubCompat = new String[] {"android_id", "android_inflatedId", "android_layout"};

  /**
   * Pairs one framework attribute with the two app-namespace tint names. The Mode variant sorts
   * after the shorter name.
   */
  String[] ViewBackgroundHelper = new String[] {"android_background", "backgroundTint", "backgroundTintMode"};

  /**
   * The theme attribute appears both prefixed and bare, as android_theme and theme, so the prefix
   * keeps the two namespaces apart.
   */
  String[] View = new String[] {"android_focusable", "android_theme", "paddingEnd", "paddingStart", "theme"};

  /**
   * Holds 29 names in case-sensitive order. titleMarginTop precedes titleMargins because uppercase
   * T (84) sorts before lowercase s (115). The six contentInset names recur in ActionBar.
   */
  String[] Toolbar = new String[] {"android_gravity", "android_minHeight", "buttonGravity", "collapseContentDescription", "collapseIcon", "contentInsetEnd", "contentInsetEndWithActions", "contentInsetLeft", "contentInsetRight", "contentInsetStart", "contentInsetStartWithNavigation", "logo", "logoDescription", "maxButtonHeight", "navigationContentDescription", "navigationIcon", "popupTheme", "subtitle", "subtitleTextAppearance", "subtitleTextColor", "title", "titleMargin", "titleMarginBottom", "titleMarginEnd", "titleMarginStart", "titleMarginTop", "titleMargins", "titleTextAppearance", "titleTextColor"};

  /**
   * fontFamily appears in both namespaces. fontFamily and textAllCaps also reappear in
   * AppCompatTextView.
   */
  String[] TextAppearance = new String[] {"android_fontFamily", "android_shadowColor", "android_shadowDx", "android_shadowDy", "android_shadowRadius", "android_textColor", "android_textColorHint", "android_textColorLink", "android_textSize", "android_textStyle", "android_typeface", "fontFamily", "textAllCaps"};

  /**
   * Both thumb and track have a Tint and TintMode pair. android_thumb is shared with
   * AppCompatSeekBar.
   */
  String[] SwitchCompat = new String[] {"android_textOff", "android_textOn", "android_thumb", "showText", "splitTrack", "switchMinWidth", "switchPadding", "switchTextAppearance", "thumbTextPadding", "thumbTint", "thumbTintMode", "track", "trackTint", "trackTintMode"};

  /**
   * The single entry android_drawable also opens both AnimatedStateListDrawable item lists.
   */
  String[] StateListDrawableItem = new String[] {"android_drawable"};

  /**
   * Holds exactly the six names of AnimatedStateListDrawableCompat, in the same order.
   */
  String[] StateListDrawable = new String[] {"android_constantSize", "android_dither", "android_enterFadeDuration", "android_exitFadeDuration", "android_variablePadding", "android_visible"};

  /**
   * popupTheme also appears in Toolbar and ActionBar, and android_popupBackground also appears in
   * PopupWindow.
   */
  String[] Spinner = new String[] {"android_dropDownWidth", "android_entries", "android_popupBackground", "android_prompt", "popupTheme"};

  /**
   * Holds 17 names. The bare layout here is distinct from android_layout in ViewStubCompat and
   * AlertDialog.
   */
  String[] SearchView = new String[] {"android_focusable", "android_imeOptions", "android_inputType", "android_maxWidth", "closeIcon", "commitIcon", "defaultQueryHint", "goIcon", "iconifiedByDefault", "layout", "queryBackground", "queryHint", "searchHintIcon", "searchIcon", "submitBackground", "suggestionRowLayout", "voiceIcon"};

  /**
   * Four fastScroll drawable names cover the horizontal and vertical thumb and track.
   * android_orientation is shared with LinearLayoutCompat.
   */
  String[] RecyclerView = new String[] {"android_descendantFocusability", "android_orientation", "fastScrollEnabled", "fastScrollHorizontalThumbDrawable", "fastScrollHorizontalTrackDrawable", "fastScrollVerticalThumbDrawable", "fastScrollVerticalTrackDrawable", "layoutManager", "reverseLayout", "spanCount", "stackFromEnd"};

  /**
   * A separate list from RecyclerView despite the similar name, holding two app-namespace names
   * only.
   */
  String[] RecycleListView = new String[] {"paddingBottomNoButtons", "paddingTopNoTitle"};

  /**
   * One entry, kept apart from the three names of PopupWindow.
   */
  String[] PopupWindowBackgroundState = new String[] {"state_above_anchor"};

  /**
   * Combines two framework names with the app-namespace overlapAnchor.
   */
  String[] PopupWindow = new String[] {"android_popupAnimationStyle", "android_popupBackground", "overlapAnchor"};

  /**
   * android_windowAnimationStyle is shared with AppCompatTheme. subMenuArrow and
   * preserveIconSpacing are app-namespace.
   */
  String[] MenuView = new String[] {"android_headerBackground", "android_horizontalDivider", "android_itemBackground", "android_itemIconDisabledAlpha", "android_itemTextAppearance", "android_verticalDivider", "android_windowAnimationStyle", "preserveIconSpacing", "subMenuArrow"};

  /**
   * Holds 23 names. actionLayout and alphabeticModifiers sort before the android_ block because c
   * and l come before n.
   */
  String[] MenuItem = new String[] {"actionLayout", "actionProviderClass", "actionViewClass", "alphabeticModifiers", "android_alphabeticShortcut", "android_checkable", "android_checked", "android_enabled", "android_icon", "android_id", "android_menuCategory", "android_numericShortcut", "android_onClick", "android_orderInCategory", "android_title", "android_titleCondensed", "android_visible", "contentDescription", "iconTint", "iconTintMode", "numericModifiers", "showAsAction", "tooltipText"};

  /**
   * Five of these six names also appear in MenuItem. Only android_checkableBehavior belongs to the
   * group alone.
   */
  String[] MenuGroup = new String[] {"android_checkableBehavior", "android_enabled", "android_id", "android_menuCategory", "android_orderInCategory", "android_visible"};

  /**
   * Two framework offsets, one horizontal and one vertical.
   */
  String[] ListPopupWindow = new String[] {"android_dropDownHorizontalOffset", "android_dropDownVerticalOffset"};

  /**
   * The _Layout suffix separates child layout-parameter names from the container list that
   * follows. android_layout_gravity also appears in CoordinatorLayout_Layout and ActionBarLayout.
   */
  String[] LinearLayoutCompat_Layout = new String[] {"android_layout_gravity", "android_layout_height", "android_layout_weight", "android_layout_width"};

  /**
   * Five framework names, then four app-namespace divider and measuring names.
   */
  String[] LinearLayoutCompat = new String[] {"android_baselineAligned", "android_baselineAlignedChildIndex", "android_gravity", "android_orientation", "android_weightSum", "divider", "dividerPadding", "measureWithLargestChild", "showDividers"};

  /**
   * Two framework names per gradient stop: a color and an offset.
   */
  String[] GradientColorItem = new String[] {"android_color", "android_offset"};

  /**
   * Twelve framework names with start, center and end variants for colors and coordinates.
   */
  String[] GradientColor = new String[] {"android_centerColor", "android_centerX", "android_centerY", "android_endColor", "android_endX", "android_endY", "android_gradientRadius", "android_startColor", "android_startX", "android_startY", "android_tileMode", "android_type"};

  /**
   * Five properties each appear twice, once with android_ and once bare, giving ten entries.
   */
  String[] FontFamilyFont = new String[] {"android_font", "android_fontStyle", "android_fontVariationSettings", "android_fontWeight", "android_ttcIndex", "font", "fontStyle", "fontVariationSettings", "fontWeight", "ttcIndex"};

  /**
   * Six fontProvider names, all app-namespace.
   */
  String[] FontFamily = new String[] {"fontProviderAuthority", "fontProviderCerts", "fontProviderFetchStrategy", "fontProviderFetchTimeout", "fontProviderPackage", "fontProviderQuery"};

  /**
   * Eight app-namespace names and no android_ entry.
   */
  String[] DrawerArrowToggle = new String[] {"arrowHeadLength", "arrowShaftLength", "barLength", "color", "drawableSize", "gapBetweenBars", "spinBars", "thickness"};

  /**
   * Adds six app-namespace anchor, inset and keyline names to the shared android_layout_gravity.
   */
  String[] CoordinatorLayout_Layout = new String[] {"android_layout_gravity", "layout_anchor", "layout_anchorGravity", "layout_behavior", "layout_dodgeInsetEdges", "layout_insetEdge", "layout_keyline"};

  /**
   * Two app-namespace names for the container itself.
   */
  String[] CoordinatorLayout = new String[] {"keylines", "statusBarBackground"};

  /**
   * android_button plus its tint pair.
   */
  String[] CompoundButton = new String[] {"android_button", "buttonTint", "buttonTintMode"};

  /**
   * alpha appears in both namespaces. Bare alpha sorts first because l comes before n.
   */
  String[] ColorStateListItem = new String[] {"alpha", "android_alpha", "android_color"};

  /**
   * A single app-namespace flag.
   */
  String[] ButtonBarLayout = new String[] {"allowStacking"};

  /**
   * The longest list here. Its only framework names are android_windowAnimationStyle and
   * android_windowIsFloating.
   */
  String[] AppCompatTheme = new String[] {"actionBarDivider", "actionBarItemBackground", "actionBarPopupTheme", "actionBarSize", "actionBarSplitStyle", "actionBarStyle", "actionBarTabBarStyle", "actionBarTabStyle", "actionBarTabTextStyle", "actionBarTheme", "actionBarWidgetTheme", "actionButtonStyle", "actionDropDownStyle", "actionMenuTextAppearance", "actionMenuTextColor", "actionModeBackground", "actionModeCloseButtonStyle", "actionModeCloseDrawable", "actionModeCopyDrawable", "actionModeCutDrawable", "actionModeFindDrawable", "actionModePasteDrawable", "actionModePopupWindowStyle", "actionModeSelectAllDrawable", "actionModeShareDrawable", "actionModeSplitBackground", "actionModeStyle", "actionModeWebSearchDrawable", "actionOverflowButtonStyle", "actionOverflowMenuStyle", "activityChooserViewStyle", "alertDialogButtonGroupStyle", "alertDialogCenterButtons", "alertDialogStyle", "alertDialogTheme", "android_windowAnimationStyle", "android_windowIsFloating", "autoCompleteTextViewStyle", "borderlessButtonStyle", "buttonBarButtonStyle", "buttonBarNegativeButtonStyle", "buttonBarNeutralButtonStyle", "buttonBarPositiveButtonStyle", "buttonBarStyle", "buttonStyle", "buttonStyleSmall", "checkboxStyle", "checkedTextViewStyle", "colorAccent", "colorBackgroundFloating", "colorButtonNormal", "colorControlActivated", "colorControlHighlight", "colorControlNormal", "colorError", "colorPrimary", "colorPrimaryDark", "colorSwitchThumbNormal", "controlBackground", "dialogCornerRadius", "dialogPreferredPadding", "dialogTheme", "dividerHorizontal", "dividerVertical", "dropDownListViewStyle", "dropdownListPreferredItemHeight", "editTextBackground", "editTextColor", "editTextStyle", "homeAsUpIndicator", "imageButtonStyle", "listChoiceBackgroundIndicator", "listDividerAlertDialog", "listMenuViewStyle", "listPopupWindowStyle", "listPreferredItemHeight", "listPreferredItemHeightLarge", "listPreferredItemHeightSmall", "listPreferredItemPaddingLeft", "listPreferredItemPaddingRight", "panelBackground", "panelMenuListTheme", "panelMenuListWidth", "popupMenuStyle", "popupWindowStyle", "radioButtonStyle", "ratingBarStyle", "ratingBarStyleIndicator", "ratingBarStyleSmall", "searchViewStyle", "seekBarStyle", "selectableItemBackground", "selectableItemBackgroundBorderless", "spinnerDropDownItemStyle", "spinnerStyle", "switchStyle", "textAppearanceLargePopupMenu", "textAppearanceListItem", "textAppearanceListItemSecondary", "textAppearanceListItemSmall", "textAppearancePopupMenuHeader", "textAppearanceSearchResultSubtitle", "textAppearanceSearchResultTitle", "textAppearanceSmallPopupMenu", "textColorAlertDialogListItem", "textColorSearchUrl", "toolbarNavigationButtonStyle", "toolbarStyle", "tooltipForegroundColor", "tooltipFrameBackground", "viewInflaterClass", "windowActionBar", "windowActionBarOverlay", "windowActionModeOverlay", "windowFixedHeightMajor", "windowFixedHeightMinor", "windowFixedWidthMajor", "windowFixedWidthMinor", "windowMinWidthMajor", "windowMinWidthMinor", "windowNoTitle"};

  /**
   * Mostly autoSize and baseline names. android_textAppearance is shared with AppCompatTextHelper.
   */
  String[] AppCompatTextView = new String[] {"android_textAppearance", "autoSizeMaxTextSize", "autoSizeMinTextSize", "autoSizePresetSizes", "autoSizeStepGranularity", "autoSizeTextType", "firstBaselineToTopHeight", "fontFamily", "lastBaselineToBottomHeight", "lineHeight", "textAllCaps"};

  /**
   * Six compound-drawable positions plus android_textAppearance.
   */
  String[] AppCompatTextHelper = new String[] {"android_drawableBottom", "android_drawableEnd", "android_drawableLeft", "android_drawableRight", "android_drawableStart", "android_drawableTop", "android_textAppearance"};

  /**
   * android_thumb plus the three tickMark names.
   */
  String[] AppCompatSeekBar = new String[] {"android_thumb", "tickMark", "tickMarkTint", "tickMarkTintMode"};

  /**
   * srcCompat sits beside android_src, with a tint pair.
   */
  String[] AppCompatImageView = new String[] {"android_src", "srcCompat", "tint", "tintMode"};

  /**
   * A transition names its from and to ids and whether it is reversible.
   */
  String[] AnimatedStateListDrawableTransition = new String[] {"android_drawable", "android_fromId", "android_reversible", "android_toId"};

  /**
   * Holds a drawable and an id, both framework names.
   */
  String[] AnimatedStateListDrawableItem = new String[] {"android_drawable", "android_id"};

  /**
   * Identical to StateListDrawable in content and order.
   */
  String[] AnimatedStateListDrawableCompat = new String[] {"android_constantSize", "android_dither", "android_enterFadeDuration", "android_exitFadeDuration", "android_variablePadding", "android_visible"};

  /**
   * android_layout is shared with ViewStubCompat. The rest are app-namespace layout names.
   */
  String[] AlertDialog = new String[] {"android_layout", "buttonIconDimen", "buttonPanelSideLayout", "listItemLayout", "listLayout", "multiChoiceItemLayout", "showTitle", "singleChoiceItemLayout"};

  /**
   * Two app-namespace names.
   */
  String[] ActivityChooserView = new String[] {"expandActivityOverflowButtonDrawable", "initialActivityCount"};

  /**
   * Shares five names with ActionBar. closeItemLayout appears only here.
   */
  String[] ActionMode = new String[] {"background", "backgroundSplit", "closeItemLayout", "height", "subtitleTextStyle", "titleTextStyle"};

  /**
   * A zero-length array, not null, so loops over it do nothing and any index throws
   * ArrayIndexOutOfBoundsException.
   */
  String[] ActionMenuView = new String[0];

  /**
   * One framework minimum width.
   */
  String[] ActionMenuItemView = new String[] {"android_minWidth"};

  /**
   * Only android_layout_gravity.
   */
  String[] ActionBarLayout = new String[] {"android_layout_gravity"};

  /**
   * Holds 29 names, all app-namespace, with no android_ entry.
   */
  String[] ActionBar = new String[] {"background", "backgroundSplit", "backgroundStacked", "contentInsetEnd", "contentInsetEndWithActions", "contentInsetLeft", "contentInsetRight", "contentInsetStart", "contentInsetStartWithNavigation", "customNavigationLayout", "displayOptions", "divider", "elevation", "height", "hideOnContentScroll", "homeAsUpIndicator", "homeLayout", "icon", "indeterminateProgressStyle", "itemPadding", "logo", "navigationMode", "popupTheme", "progressBarPadding", "progressBarStyle", "subtitle", "subtitleTextStyle", "title", "titleTextStyle"};
}
