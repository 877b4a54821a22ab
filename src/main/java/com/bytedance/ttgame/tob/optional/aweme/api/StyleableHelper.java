/*
 * Holds fixed lists of names, one String array per constant, with constants named after widgets,
 * layouts, drawables, fonts and themes; there is no logic, only data. Fields declared in an
 * interface are implicitly public, static and final, so each array is a single instance reached by
 * name from any code that sees the interface. Within every array the names run in ascending
 * character order, uppercase letters before lowercase. A name's index is its position in that
 * order, so inserting a name shifts every later index in that array by one.
 */
package com.bytedance.ttgame.tob.optional.aweme.api;

public interface StyleableHelper {
    /**
     * 29 names. final fixes only the reference, not the contents, so writing into an element
     * changes the value every reader sees. Worked index: background is 0 and height is 13,
     * counting the three background entries, the six contentInset entries, then
     * customNavigationLayout, displayOptions, divider and elevation.
     */
    final static String[] ActionBar = new String[] {
            "background",
            "backgroundSplit",
            "backgroundStacked",
            "contentInsetEnd",
            "contentInsetEndWithActions",
            "contentInsetLeft",
            "contentInsetRight",
            "contentInsetStart",
            "contentInsetStartWithNavigation",
            "customNavigationLayout",
            "displayOptions",
            "divider",
            "elevation",
            "height",
            "hideOnContentScroll",
            "homeAsUpIndicator",
            "homeLayout",
            "icon",
            "indeterminateProgressStyle",
            "itemPadding",
            "logo",
            "navigationMode",
            "popupTheme",
            "progressBarPadding",
            "progressBarStyle",
            "subtitle",
            "subtitleTextStyle",
            "title",
            "titleTextStyle",
    };
    /**
     * One entry at index 0. The same name also appears in CoordinatorLayout_Layout and
     * LinearLayoutCompat_Layout, but these are separate array objects, so changing one list leaves
     * the others as they are.
     */
    final static String[] ActionBarLayout = new String[] {
            "android_layout_gravity",
    };
    /**
     * One entry. The trailing comma is legal in a Java array initializer and adds no element, so
     * the length stays 1.
     */
    final static String[] ActionMenuItemView = new String[] {
            "android_minWidth",
    };
    /**
     * An empty array of length 0, not null. A loop over it runs zero times, and any search in it
     * finds nothing.
     */
    final static String[] ActionMenuView = new String[] {
    };
    /**
     * 6 names. height sits at index 3, after background, backgroundSplit and closeItemLayout.
     */
    final static String[] ActionMode = new String[] {
            "background",
            "backgroundSplit",
            "closeItemLayout",
            "height",
            "subtitleTextStyle",
            "titleTextStyle",
    };
    /**
     * 2 names: expandActivityOverflowButtonDrawable at 0 and initialActivityCount at 1.
     */
    final static String[] ActivityChooserView = new String[] {
            "expandActivityOverflowButtonDrawable",
            "initialActivityCount",
    };
    final static String[] AlertDialog = new String[] {
            "android_layout",
            "buttonIconDimen",
            "buttonPanelSideLayout",
            "listItemLayout",
            "listLayout",
            "multiChoiceItemLayout",
            "showTitle",
            "singleChoiceItemLayout",
    };
    /**
     * 6 names, the same names in the same order as StateListDrawable below. The two are separate
     * objects, so editing one does not touch the other.
     */
    final static String[] AnimatedStateListDrawableCompat = new String[] {
            "android_constantSize",
            "android_dither",
            "android_enterFadeDuration",
            "android_exitFadeDuration",
            "android_variablePadding",
            "android_visible",
    };
    final static String[] AnimatedStateListDrawableItem = new String[] {
            "android_drawable",
            "android_id",
    };
    /**
     * 4 names: android_drawable at 0, then android_fromId (1), android_reversible (2) and
     * android_toId (3).
     */
    final static String[] AnimatedStateListDrawableTransition = new String[] {
            "android_drawable",
            "android_fromId",
            "android_reversible",
            "android_toId",
    };
    /**
     * 4 names. android_src is first because the prefix android_ sorts ahead of srcCompat, tint and
     * tintMode.
     */
    final static String[] AppCompatImageView = new String[] {
            "android_src",
            "srcCompat",
            "tint",
            "tintMode",
    };
    /**
     * 4 names. tickMark (1) precedes tickMarkTint (2) because a string that is a prefix of another
     * sorts first.
     */
    final static String[] AppCompatSeekBar = new String[] {
            "android_thumb",
            "tickMark",
            "tickMarkTint",
            "tickMarkTintMode",
    };
    /**
     * 7 names: six android_drawable sides in alphabetical order from Bottom to Top, then
     * android_textAppearance at index 6.
     */
    final static String[] AppCompatTextHelper = new String[] {
            "android_drawableBottom",
            "android_drawableEnd",
            "android_drawableLeft",
            "android_drawableRight",
            "android_drawableStart",
            "android_drawableTop",
            "android_textAppearance",
    };
    /**
     * 11 names. The five autoSize entries take indices 1 through 5, between android_textAppearance
     * and firstBaselineToTopHeight.
     */
    final static String[] AppCompatTextView = new String[] {
            "android_textAppearance",
            "autoSizeMaxTextSize",
            "autoSizeMinTextSize",
            "autoSizePresetSizes",
            "autoSizeStepGranularity",
            "autoSizeTextType",
            "firstBaselineToTopHeight",
            "fontFamily",
            "lastBaselineToBottomHeight",
            "lineHeight",
            "textAllCaps",
    };
    /**
     * 121 names, the longest list here. android_windowAnimationStyle and android_windowIsFloating
     * sit at 35 and 36, right after the alertDialog entries. dropDownListViewStyle precedes
     * dropdownListPreferredItemHeight because uppercase D sorts before lowercase d.
     */
    final static String[] AppCompatTheme = new String[] {
            "actionBarDivider",
            "actionBarItemBackground",
            "actionBarPopupTheme",
            "actionBarSize",
            "actionBarSplitStyle",
            "actionBarStyle",
            "actionBarTabBarStyle",
            "actionBarTabStyle",
            "actionBarTabTextStyle",
            "actionBarTheme",
            "actionBarWidgetTheme",
            "actionButtonStyle",
            "actionDropDownStyle",
            "actionMenuTextAppearance",
            "actionMenuTextColor",
            "actionModeBackground",
            "actionModeCloseButtonStyle",
            "actionModeCloseDrawable",
            "actionModeCopyDrawable",
            "actionModeCutDrawable",
            "actionModeFindDrawable",
            "actionModePasteDrawable",
            "actionModePopupWindowStyle",
            "actionModeSelectAllDrawable",
            "actionModeShareDrawable",
            "actionModeSplitBackground",
            "actionModeStyle",
            "actionModeWebSearchDrawable",
            "actionOverflowButtonStyle",
            "actionOverflowMenuStyle",
            "activityChooserViewStyle",
            "alertDialogButtonGroupStyle",
            "alertDialogCenterButtons",
            "alertDialogStyle",
            "alertDialogTheme",
            "android_windowAnimationStyle",
            "android_windowIsFloating",
            "autoCompleteTextViewStyle",
            "borderlessButtonStyle",
            "buttonBarButtonStyle",
            "buttonBarNegativeButtonStyle",
            "buttonBarNeutralButtonStyle",
            "buttonBarPositiveButtonStyle",
            "buttonBarStyle",
            "buttonStyle",
            "buttonStyleSmall",
            "checkboxStyle",
            "checkedTextViewStyle",
            "colorAccent",
            "colorBackgroundFloating",
            "colorButtonNormal",
            "colorControlActivated",
            "colorControlHighlight",
            "colorControlNormal",
            "colorError",
            "colorPrimary",
            "colorPrimaryDark",
            "colorSwitchThumbNormal",
            "controlBackground",
            "dialogCornerRadius",
            "dialogPreferredPadding",
            "dialogTheme",
            "dividerHorizontal",
            "dividerVertical",
            "dropDownListViewStyle",
            "dropdownListPreferredItemHeight",
            "editTextBackground",
            "editTextColor",
            "editTextStyle",
            "homeAsUpIndicator",
            "imageButtonStyle",
            "listChoiceBackgroundIndicator",
            "listDividerAlertDialog",
            "listMenuViewStyle",
            "listPopupWindowStyle",
            "listPreferredItemHeight",
            "listPreferredItemHeightLarge",
            "listPreferredItemHeightSmall",
            "listPreferredItemPaddingLeft",
            "listPreferredItemPaddingRight",
            "panelBackground",
            "panelMenuListTheme",
            "panelMenuListWidth",
            "popupMenuStyle",
            "popupWindowStyle",
            "radioButtonStyle",
            "ratingBarStyle",
            "ratingBarStyleIndicator",
            "ratingBarStyleSmall",
            "searchViewStyle",
            "seekBarStyle",
            "selectableItemBackground",
            "selectableItemBackgroundBorderless",
            "spinnerDropDownItemStyle",
            "spinnerStyle",
            "switchStyle",
            "textAppearanceLargePopupMenu",
            "textAppearanceListItem",
            "textAppearanceListItemSecondary",
            "textAppearanceListItemSmall",
            "textAppearancePopupMenuHeader",
            "textAppearanceSearchResultSubtitle",
            "textAppearanceSearchResultTitle",
            "textAppearanceSmallPopupMenu",
            "textColorAlertDialogListItem",
            "textColorSearchUrl",
            "toolbarNavigationButtonStyle",
            "toolbarStyle",
            "tooltipForegroundColor",
            "tooltipFrameBackground",
            "viewInflaterClass",
            "windowActionBar",
            "windowActionBarOverlay",
            "windowActionModeOverlay",
            "windowFixedHeightMajor",
            "windowFixedHeightMinor",
            "windowFixedWidthMajor",
            "windowFixedWidthMinor",
            "windowMinWidthMajor",
            "windowMinWidthMinor",
            "windowNoTitle",
    };
    final static String[] ButtonBarLayout = new String[] {
            "allowStacking",
    };
    /**
     * 3 names. alpha (0) sorts before android_alpha (1) because l comes before n at the second
     * character.
     */
    final static String[] ColorStateListItem = new String[] {
            "alpha",
            "android_alpha",
            "android_color",
    };
    /**
     * 3 names: android_button, then buttonTint before buttonTintMode, with the shorter prefix
     * first.
     */
    final static String[] CompoundButton = new String[] {
            "android_button",
            "buttonTint",
            "buttonTintMode",
    };
    final static String[] CoordinatorLayout = new String[] {
            "keylines",
            "statusBarBackground",
    };
    /**
     * 7 names. android_layout_gravity is at 0 and six layout_ names follow at 1 to 6, with
     * layout_anchor before layout_anchorGravity.
     */
    final static String[] CoordinatorLayout_Layout = new String[] {
            "android_layout_gravity",
            "layout_anchor",
            "layout_anchorGravity",
            "layout_behavior",
            "layout_dodgeInsetEdges",
            "layout_insetEdge",
            "layout_keyline",
    };
    /**
     * 8 names, from arrowHeadLength at 0 through thickness at 7.
     */
    final static String[] DrawerArrowToggle = new String[] {
            "arrowHeadLength",
            "arrowShaftLength",
            "barLength",
            "color",
            "drawableSize",
            "gapBetweenBars",
            "spinBars",
            "thickness",
    };
    /**
     * 6 names that share the fontProvider prefix, ordered by suffix from Authority to Query.
     */
    final static String[] FontFamily = new String[] {
            "fontProviderAuthority",
            "fontProviderCerts",
            "fontProviderFetchStrategy",
            "fontProviderFetchTimeout",
            "fontProviderPackage",
            "fontProviderQuery",
    };
    /**
     * 10 names in two runs of five: android_font, android_fontStyle,
     * android_fontVariationSettings, android_fontWeight and android_ttcIndex at 0 to 4, then the
     * same five names without the prefix at 5 to 9.
     */
    final static String[] FontFamilyFont = new String[] {
            "android_font",
            "android_fontStyle",
            "android_fontVariationSettings",
            "android_fontWeight",
            "android_ttcIndex",
            "font",
            "fontStyle",
            "fontVariationSettings",
            "fontWeight",
            "ttcIndex",
    };
    /**
     * 12 names, each with the android_ prefix. The center entries lead at 0 to 2 and android_type
     * closes the list at 11.
     */
    final static String[] GradientColor = new String[] {
            "android_centerColor",
            "android_centerX",
            "android_centerY",
            "android_endColor",
            "android_endX",
            "android_endY",
            "android_gradientRadius",
            "android_startColor",
            "android_startX",
            "android_startY",
            "android_tileMode",
            "android_type",
    };
    final static String[] GradientColorItem = new String[] {
            "android_color",
            "android_offset",
    };
    /**
     * 9 names: five android_ entries at 0 to 4, then divider, dividerPadding,
     * measureWithLargestChild and showDividers at 5 to 8.
     */
    final static String[] LinearLayoutCompat = new String[] {
            "android_baselineAligned",
            "android_baselineAlignedChildIndex",
            "android_gravity",
            "android_orientation",
            "android_weightSum",
            "divider",
            "dividerPadding",
            "measureWithLargestChild",
            "showDividers",
    };
    /**
     * 4 names, all android_layout_ entries: gravity, height, weight and width at 0 to 3.
     */
    final static String[] LinearLayoutCompat_Layout = new String[] {
            "android_layout_gravity",
            "android_layout_height",
            "android_layout_weight",
            "android_layout_width",
    };
    final static String[] ListPopupWindow = new String[] {
            "android_dropDownHorizontalOffset",
            "android_dropDownVerticalOffset",
    };
    /**
     * 6 names, each with the android_ prefix. android_id is at index 2.
     */
    final static String[] MenuGroup = new String[] {
            "android_checkableBehavior",
            "android_enabled",
            "android_id",
            "android_menuCategory",
            "android_orderInCategory",
            "android_visible",
    };
    /**
     * 23 names. android_alphabeticShortcut lands at index 4, after actionLayout,
     * actionProviderClass, actionViewClass and alphabeticModifiers. tooltipText closes the list at
     * 22.
     */
    final static String[] MenuItem = new String[] {
            "actionLayout",
            "actionProviderClass",
            "actionViewClass",
            "alphabeticModifiers",
            "android_alphabeticShortcut",
            "android_checkable",
            "android_checked",
            "android_enabled",
            "android_icon",
            "android_id",
            "android_menuCategory",
            "android_numericShortcut",
            "android_onClick",
            "android_orderInCategory",
            "android_title",
            "android_titleCondensed",
            "android_visible",
            "contentDescription",
            "iconTint",
            "iconTintMode",
            "numericModifiers",
            "showAsAction",
            "tooltipText",
    };
    /**
     * 9 names: seven android_ entries at 0 to 6, then preserveIconSpacing and subMenuArrow at 7
     * and 8.
     */
    final static String[] MenuView = new String[] {
            "android_headerBackground",
            "android_horizontalDivider",
            "android_itemBackground",
            "android_itemIconDisabledAlpha",
            "android_itemTextAppearance",
            "android_verticalDivider",
            "android_windowAnimationStyle",
            "preserveIconSpacing",
            "subMenuArrow",
    };
    /**
     * 3 names. overlapAnchor has no prefix and follows the two android_popup entries at index 2.
     */
    final static String[] PopupWindow = new String[] {
            "android_popupAnimationStyle",
            "android_popupBackground",
            "overlapAnchor",
    };
    final static String[] PopupWindowBackgroundState = new String[] {
            "state_above_anchor",
    };
    final static String[] RecycleListView = new String[] {
            "paddingBottomNoButtons",
            "paddingTopNoTitle",
    };
    /**
     * 11 names. fastScrollEnabled is at 2, and the four fastScroll drawables follow at 3 to 6,
     * Horizontal before Vertical.
     */
    final static String[] RecyclerView = new String[] {
            "android_descendantFocusability",
            "android_orientation",
            "fastScrollEnabled",
            "fastScrollHorizontalThumbDrawable",
            "fastScrollHorizontalTrackDrawable",
            "fastScrollVerticalThumbDrawable",
            "fastScrollVerticalTrackDrawable",
            "layoutManager",
            "reverseLayout",
            "spanCount",
            "stackFromEnd",
    };
    /**
     * 17 names. Four android_ entries take 0 to 3, and searchHintIcon (12) precedes searchIcon
     * (13) because H sorts before I.
     */
    final static String[] SearchView = new String[] {
            "android_focusable",
            "android_imeOptions",
            "android_inputType",
            "android_maxWidth",
            "closeIcon",
            "commitIcon",
            "defaultQueryHint",
            "goIcon",
            "iconifiedByDefault",
            "layout",
            "queryBackground",
            "queryHint",
            "searchHintIcon",
            "searchIcon",
            "submitBackground",
            "suggestionRowLayout",
            "voiceIcon",
    };
    /**
     * 5 names. popupTheme has no prefix and sorts last at index 4, after the four android_
     * entries.
     */
    final static String[] Spinner = new String[] {
            "android_dropDownWidth",
            "android_entries",
            "android_popupBackground",
            "android_prompt",
            "popupTheme",
    };
    /**
     * 6 names, matching AnimatedStateListDrawableCompat entry for entry, though it is a separate
     * array.
     */
    final static String[] StateListDrawable = new String[] {
            "android_constantSize",
            "android_dither",
            "android_enterFadeDuration",
            "android_exitFadeDuration",
            "android_variablePadding",
            "android_visible",
    };
    /**
     * One name, android_drawable, at index 0.
     */
    final static String[] StateListDrawableItem = new String[] {
            "android_drawable",
    };
    /**
     * 14 names. android_textOff (0), android_textOn (1) and android_thumb (2) lead, and track,
     * trackTint and trackTintMode close the list at 11 to 13.
     */
    final static String[] SwitchCompat = new String[] {
            "android_textOff",
            "android_textOn",
            "android_thumb",
            "showText",
            "splitTrack",
            "switchMinWidth",
            "switchPadding",
            "switchTextAppearance",
            "thumbTextPadding",
            "thumbTint",
            "thumbTintMode",
            "track",
            "trackTint",
            "trackTintMode",
    };
    /**
     * 13 names. Both android_fontFamily (0) and fontFamily (11) are listed, and textAllCaps closes
     * the list at 12.
     */
    final static String[] TextAppearance = new String[] {
            "android_fontFamily",
            "android_shadowColor",
            "android_shadowDx",
            "android_shadowDy",
            "android_shadowRadius",
            "android_textColor",
            "android_textColorHint",
            "android_textColorLink",
            "android_textSize",
            "android_textStyle",
            "android_typeface",
            "fontFamily",
            "textAllCaps",
    };
    /**
     * 29 names, the same count as ActionBar. It shares ActionBar's six contentInset names, but
     * here they sit at 5 to 10 rather than 3 to 8. title is at 20, and titleMarginTop (25)
     * precedes titleMargins (26) because uppercase T sorts before lowercase s.
     */
    final static String[] Toolbar = new String[] {
            "android_gravity",
            "android_minHeight",
            "buttonGravity",
            "collapseContentDescription",
            "collapseIcon",
            "contentInsetEnd",
            "contentInsetEndWithActions",
            "contentInsetLeft",
            "contentInsetRight",
            "contentInsetStart",
            "contentInsetStartWithNavigation",
            "logo",
            "logoDescription",
            "maxButtonHeight",
            "navigationContentDescription",
            "navigationIcon",
            "popupTheme",
            "subtitle",
            "subtitleTextAppearance",
            "subtitleTextColor",
            "title",
            "titleMargin",
            "titleMarginBottom",
            "titleMarginEnd",
            "titleMarginStart",
            "titleMarginTop",
            "titleMargins",
            "titleTextAppearance",
            "titleTextColor",
    };
    /**
     * 5 names. android_theme (1) and theme (4) are both present, with paddingEnd and paddingStart
     * at 2 and 3 between them.
     */
    final static String[] View = new String[] {
            "android_focusable",
            "android_theme",
            "paddingEnd",
            "paddingStart",
            "theme",
    };
    /**
     * 3 names: android_background, then backgroundTint before backgroundTintMode.
     */
    final static String[] ViewBackgroundHelper = new String[] {
            "android_background",
            "backgroundTint",
            "backgroundTintMode",
    };
    /**
     * 3 names, the last list in the interface: android_id, android_inflatedId and android_layout
     * at 0 to 2.
     */
    final static String[] ViewStubCompat = new String[] {
            "android_id",
            "android_inflatedId",
            "android_layout",
    };
}
