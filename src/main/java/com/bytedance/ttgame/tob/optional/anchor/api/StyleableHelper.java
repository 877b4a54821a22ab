/*
 * Holds lookup tables of names: each String array constant is keyed by a widget, layout, drawable
 * or theme group name and lists the string names belonging to that group. Interface fields are
 * implicitly public, static and final, so callers read them as StyleableHelper.Toolbar and the
 * like, or by simple name from an implementing class, with no setup or call order needed. Within
 * every array the entries run in ascending String.compareTo order with no repeats. The arrays
 * themselves are declared in descending name order, from ViewStubCompat down to ActionBar.
 */
package com.bytedance.ttgame.tob.optional.anchor.api;

public interface StyleableHelper {
    /**
     * All three entries share the android_ prefix, so their order is settled by what follows it:
     * id, then inflatedId, then layout.
     */
    String[] ViewStubCompat = {"android_id","android_inflatedId","android_layout"};
    String[] ViewBackgroundHelper = {"android_background","backgroundTint","backgroundTintMode"};
    /**
     * A name can sit in several arrays; android_focusable appears here and again in SearchView, so
     * a name alone does not identify a single group.
     */
    String[] View = {"android_focusable","android_theme","paddingEnd","paddingStart","theme"};
    String[] Toolbar = {"android_gravity","android_minHeight","buttonGravity","collapseContentDescription","collapseIcon","contentInsetEnd","contentInsetEndWithActions","contentInsetLeft","contentInsetRight","contentInsetStart","contentInsetStartWithNavigation","logo","logoDescription","maxButtonHeight","navigationContentDescription","navigationIcon","popupTheme","subtitle","subtitleTextAppearance","subtitleTextColor","title","titleMargin","titleMarginBottom","titleMarginEnd","titleMarginStart","titleMarginTop","titleMargins","titleTextAppearance","titleTextColor"};
    /**
     * Prefixed and unprefixed spellings are separate entries, as android_fontFamily and fontFamily
     * show, and every android_ entry here comes before fontFamily because 'a' sorts below 'f'.
     */
    String[] TextAppearance = {"android_fontFamily","android_shadowColor","android_shadowDx","android_shadowDy","android_shadowRadius","android_textColor","android_textColorHint","android_textColorLink","android_textSize","android_textStyle","android_typeface","fontFamily","textAllCaps"};
    String[] SwitchCompat = {"android_textOff","android_textOn","android_thumb","showText","splitTrack","switchMinWidth","switchPadding","switchTextAppearance","thumbTextPadding","thumbTint","thumbTintMode","track","trackTint","trackTintMode"};
    String[] StateListDrawableItem = {"android_drawable"};
    String[] StateListDrawable = {"android_constantSize","android_dither","android_enterFadeDuration","android_exitFadeDuration","android_variablePadding","android_visible"};
    String[] Spinner = {"android_dropDownWidth","android_entries","android_popupBackground","android_prompt","popupTheme"};
    String[] SearchView = {"android_focusable","android_imeOptions","android_inputType","android_maxWidth","closeIcon","commitIcon","defaultQueryHint","goIcon","iconifiedByDefault","layout","queryBackground","queryHint","searchHintIcon","searchIcon","submitBackground","suggestionRowLayout","voiceIcon"};
    /**
     * RecyclerView is declared before RecycleListView because, after the shared prefix Recycle,
     * 'r' ranks above 'L' and the arrays run in descending order; a new group keeps that order
     * only if it is placed by the same character comparison.
     */
    String[] RecyclerView = {"android_descendantFocusability","android_orientation","fastScrollEnabled","fastScrollHorizontalThumbDrawable","fastScrollHorizontalTrackDrawable","fastScrollVerticalThumbDrawable","fastScrollVerticalTrackDrawable","layoutManager","reverseLayout","spanCount","stackFromEnd"};
    String[] RecycleListView = {"paddingBottomNoButtons","paddingTopNoTitle"};
    String[] PopupWindowBackgroundState = {"state_above_anchor"};
    String[] PopupWindow = {"android_popupAnimationStyle","android_popupBackground","overlapAnchor"};
    String[] MenuView = {"android_headerBackground","android_horizontalDivider","android_itemBackground","android_itemIconDisabledAlpha","android_itemTextAppearance","android_verticalDivider","android_windowAnimationStyle","preserveIconSpacing","subMenuArrow"};
    /**
     * Unprefixed and prefixed names interleave by plain character order: actionViewClass and
     * alphabeticModifiers come before android_alphabeticShortcut because their second letters, 'c'
     * and 'l', sort below 'n'.
     */
    String[] MenuItem = {"actionLayout","actionProviderClass","actionViewClass","alphabeticModifiers","android_alphabeticShortcut","android_checkable","android_checked","android_enabled","android_icon","android_id","android_menuCategory","android_numericShortcut","android_onClick","android_orderInCategory","android_title","android_titleCondensed","android_visible","contentDescription","iconTint","iconTintMode","numericModifiers","showAsAction","tooltipText"};
    String[] MenuGroup = {"android_checkableBehavior","android_enabled","android_id","android_menuCategory","android_orderInCategory","android_visible"};
    String[] ListPopupWindow = {"android_dropDownHorizontalOffset","android_dropDownVerticalOffset"};
    /**
     * Groups with a _Layout suffix, here and in CoordinatorLayout_Layout, are arrays separate from
     * their base group and are declared just before it, since the longer name ranks higher in
     * descending order.
     */
    String[] LinearLayoutCompat_Layout = {"android_layout_gravity","android_layout_height","android_layout_weight","android_layout_width"};
    String[] LinearLayoutCompat = {"android_baselineAligned","android_baselineAlignedChildIndex","android_gravity","android_orientation","android_weightSum","divider","dividerPadding","measureWithLargestChild","showDividers"};
    String[] GradientColorItem = {"android_color","android_offset"};
    String[] GradientColor = {"android_centerColor","android_centerX","android_centerY","android_endColor","android_endX","android_endY","android_gradientRadius","android_startColor","android_startX","android_startY","android_tileMode","android_type"};
    /**
     * Each of font, fontStyle, fontVariationSettings, fontWeight and ttcIndex appears twice, once
     * bare and once with the android_ prefix, and the five prefixed forms come first in the sort.
     */
    String[] FontFamilyFont = {"android_font","android_fontStyle","android_fontVariationSettings","android_fontWeight","android_ttcIndex","font","fontStyle","fontVariationSettings","fontWeight","ttcIndex"};
    String[] FontFamily = {"fontProviderAuthority","fontProviderCerts","fontProviderFetchStrategy","fontProviderFetchTimeout","fontProviderPackage","fontProviderQuery"};
    String[] DrawerArrowToggle = {"arrowHeadLength","arrowShaftLength","barLength","color","drawableSize","gapBetweenBars","spinBars","thickness"};
    String[] CoordinatorLayout_Layout = {"android_layout_gravity","layout_anchor","layout_anchorGravity","layout_behavior","layout_dodgeInsetEdges","layout_insetEdge","layout_keyline"};
    String[] CoordinatorLayout = {"keylines","statusBarBackground"};
    String[] CompoundButton = {"android_button","buttonTint","buttonTintMode"};
    /**
     * Comparison runs character by character: alpha precedes android_alpha because at the second
     * character 'l' sorts below 'n'.
     */
    String[] ColorStateListItem = {"alpha","android_alpha","android_color"};
    String[] ButtonBarLayout = {"allowStacking"};
    /**
     * Sorting is case-sensitive, so an uppercase letter sorts below any lowercase one:
     * dropDownListViewStyle precedes dropdownListPreferredItemHeight because 'D' (68) is below 'd'
     * (100).
     */
    String[] AppCompatTheme = {"actionBarDivider","actionBarItemBackground","actionBarPopupTheme","actionBarSize","actionBarSplitStyle","actionBarStyle","actionBarTabBarStyle","actionBarTabStyle","actionBarTabTextStyle","actionBarTheme","actionBarWidgetTheme","actionButtonStyle","actionDropDownStyle","actionMenuTextAppearance","actionMenuTextColor","actionModeBackground","actionModeCloseButtonStyle","actionModeCloseDrawable","actionModeCopyDrawable","actionModeCutDrawable","actionModeFindDrawable","actionModePasteDrawable","actionModePopupWindowStyle","actionModeSelectAllDrawable","actionModeShareDrawable","actionModeSplitBackground","actionModeStyle","actionModeWebSearchDrawable","actionOverflowButtonStyle","actionOverflowMenuStyle","activityChooserViewStyle","alertDialogButtonGroupStyle","alertDialogCenterButtons","alertDialogStyle","alertDialogTheme","android_windowAnimationStyle","android_windowIsFloating","autoCompleteTextViewStyle","borderlessButtonStyle","buttonBarButtonStyle","buttonBarNegativeButtonStyle","buttonBarNeutralButtonStyle","buttonBarPositiveButtonStyle","buttonBarStyle","buttonStyle","buttonStyleSmall","checkboxStyle","checkedTextViewStyle","colorAccent","colorBackgroundFloating","colorButtonNormal","colorControlActivated","colorControlHighlight","colorControlNormal","colorError","colorPrimary","colorPrimaryDark","colorSwitchThumbNormal","controlBackground","dialogCornerRadius","dialogPreferredPadding","dialogTheme","dividerHorizontal","dividerVertical","dropDownListViewStyle","dropdownListPreferredItemHeight","editTextBackground","editTextColor","editTextStyle","homeAsUpIndicator","imageButtonStyle","listChoiceBackgroundIndicator","listDividerAlertDialog","listMenuViewStyle","listPopupWindowStyle","listPreferredItemHeight","listPreferredItemHeightLarge","listPreferredItemHeightSmall","listPreferredItemPaddingLeft","listPreferredItemPaddingRight","panelBackground","panelMenuListTheme","panelMenuListWidth","popupMenuStyle","popupWindowStyle","radioButtonStyle","ratingBarStyle","ratingBarStyleIndicator","ratingBarStyleSmall","searchViewStyle","seekBarStyle","selectableItemBackground","selectableItemBackgroundBorderless","spinnerDropDownItemStyle","spinnerStyle","switchStyle","textAppearanceLargePopupMenu","textAppearanceListItem","textAppearanceListItemSecondary","textAppearanceListItemSmall","textAppearancePopupMenuHeader","textAppearanceSearchResultSubtitle","textAppearanceSearchResultTitle","textAppearanceSmallPopupMenu","textColorAlertDialogListItem","textColorSearchUrl","toolbarNavigationButtonStyle","toolbarStyle","tooltipForegroundColor","tooltipFrameBackground","viewInflaterClass","windowActionBar","windowActionBarOverlay","windowActionModeOverlay","windowFixedHeightMajor","windowFixedHeightMinor","windowFixedWidthMajor","windowFixedWidthMinor","windowMinWidthMajor","windowMinWidthMinor","windowNoTitle"};
    /**
     * fontFamily and textAllCaps also appear in TextAppearance; each array holds its own copy, so
     * changing one leaves the other as it is.
     */
    String[] AppCompatTextView = {"android_textAppearance","autoSizeMaxTextSize","autoSizeMinTextSize","autoSizePresetSizes","autoSizeStepGranularity","autoSizeTextType","firstBaselineToTopHeight","fontFamily","lastBaselineToBottomHeight","lineHeight","textAllCaps"};
    String[] AppCompatTextHelper = {"android_drawableBottom","android_drawableEnd","android_drawableLeft","android_drawableRight","android_drawableStart","android_drawableTop","android_textAppearance"};
    String[] AppCompatSeekBar = {"android_thumb","tickMark","tickMarkTint","tickMarkTintMode"};
    String[] AppCompatImageView = {"android_src","srcCompat","tint","tintMode"};
    String[] AnimatedStateListDrawableTransition = {"android_drawable","android_fromId","android_reversible","android_toId"};
    String[] AnimatedStateListDrawableItem = {"android_drawable","android_id"};
    /**
     * Lists the same six names in the same order as StateListDrawable, but as its own array
     * literal, so an edit to one is not reflected in the other.
     */
    String[] AnimatedStateListDrawableCompat = {"android_constantSize","android_dither","android_enterFadeDuration","android_exitFadeDuration","android_variablePadding","android_visible"};
    String[] AlertDialog = {"android_layout","buttonIconDimen","buttonPanelSideLayout","listItemLayout","listLayout","multiChoiceItemLayout","showTitle","singleChoiceItemLayout"};
    String[] ActivityChooserView = {"expandActivityOverflowButtonDrawable","initialActivityCount"};
    String[] ActionMode = {"background","backgroundSplit","closeItemLayout","height","subtitleTextStyle","titleTextStyle"};
    /**
     * An empty array rather than null: its length is 0, so a loop over it runs zero times without
     * a null check.
     */
    String[] ActionMenuView = new String[0];
    String[] ActionMenuItemView = {"android_minWidth"};
    String[] ActionBarLayout = {"android_layout_gravity"};
    /**
     * Shares several names with Toolbar, namely the six contentInset names, logo, popupTheme,
     * subtitle and title. Each group keeps its own copy in its own sorted position.
     */
    String[] ActionBar = {"background","backgroundSplit","backgroundStacked","contentInsetEnd","contentInsetEndWithActions","contentInsetLeft","contentInsetRight","contentInsetStart","contentInsetStartWithNavigation","customNavigationLayout","displayOptions","divider","elevation","height","hideOnContentScroll","homeAsUpIndicator","homeLayout","icon","indeterminateProgressStyle","itemPadding","logo","navigationMode","popupTheme","progressBarPadding","progressBarStyle","subtitle","subtitleTextStyle","title","titleTextStyle"};
}
