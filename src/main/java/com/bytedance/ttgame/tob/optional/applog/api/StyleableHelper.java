/*
 * Holds, as constant string arrays on an interface, the attribute names for a set of view,
 * drawable, menu, font, dialog and theme styleables, so index i of an array gives the name at that
 * position. Each array is sorted in case-sensitive character order, and names with the android_
 * prefix are placed by the same rule rather than grouped apart. The arrays are declared in reverse
 * order of their own names, which has no effect because each is reached by name. Nothing here is
 * computed: inserting or removing a name shifts only the later indices of that one array.
 */
package com.bytedance.ttgame.tob.optional.applog.api;

// Attribute names of each styleable, listed in index order.
public interface StyleableHelper {
  /**
   * Three names, indices 0 to 2, all android_-prefixed; spelling order puts id before inflatedId
   * before layout.
   */
  public static final String ViewStubCompat[] = {
      "android_id",             //0
      "android_inflatedId",     //1
      "android_layout"  //2
  };
  /**
   * Three names: android_background at 0, then backgroundTint before backgroundTintMode, since a
   * string sorts before any longer string that begins with it.
   */
  public static final String ViewBackgroundHelper[] = {
      "android_background",                    //0
      "backgroundTint",                        //1
      "backgroundTintMode"           //2
  };
  /**
   * Five names; android_theme at 1 and theme at 4 are separate entries, with the prefixed one
   * first because 'a' precedes 't'.
   */
  public static final String View[] = {
      "android_focusable",                    //0
      "android_theme",                        //1
      "paddingEnd",                           //2
      "paddingStart",                         //3
      "theme"                 //4
  };
  /**
   * Twenty-nine names, indices 0 to 28; the six contentInset names sit at 5 to 10 here but at 3 to
   * 8 in ActionBar, so an index means something only with its own array.
   */
  public static final String Toolbar[] = {
      "android_gravity",                            //0
      "android_minHeight",                          //1
      "buttonGravity",                              //2
      "collapseContentDescription",                 //3
      "collapseIcon",                               //4
      "contentInsetEnd",                            //5
      "contentInsetEndWithActions",                 //6
      "contentInsetLeft",                           //7
      "contentInsetRight",                          //8
      "contentInsetStart",                          //9
      "contentInsetStartWithNavigation",            //10
      "logo",                                       //11
      "logoDescription",                            //12
      "maxButtonHeight",                            //13
      "navigationContentDescription",               //14
      "navigationIcon",                             //15
      "popupTheme",                                 //16
      "subtitle",                                   //17
      "subtitleTextAppearance",                     //18
      "subtitleTextColor",                          //19
      "title",                                      //20
      "titleMargin",                                //21
      "titleMarginBottom",                          //22
      "titleMarginEnd",                             //23
      "titleMarginStart",                           //24
      "titleMarginTop",                             //25
      "titleMargins",                               //26
      "titleTextAppearance",                        //27
      "titleTextColor"     //28
  };
  /**
   * Thirteen names, 0 to 12; eleven android_ names fill 0 to 10, then fontFamily at 11 and
   * textAllCaps at 12, while android_fontFamily is a separate entry at 0.
   */
  public static final String TextAppearance[] = {
      "android_fontFamily",                 //0
      "android_shadowColor",                //1
      "android_shadowDx",                   //2
      "android_shadowDy",                   //3
      "android_shadowRadius",               //4
      "android_textColor",                  //5
      "android_textColorHint",              //6
      "android_textColorLink",              //7
      "android_textSize",                   //8
      "android_textStyle",                  //9
      "android_typeface",                   //10
      "fontFamily",                         //11
      "textAllCaps"                //12
  };
  /**
   * Fourteen names, 0 to 13; three android_ names lead, then the rest by spelling, e.g. thumbTint
   * (9) before thumbTintMode (10) and track (11) before trackTint (12).
   */
  public static final String SwitchCompat[] = {
      "android_textOff",                    //0
      "android_textOn",                     //1
      "android_thumb",                      //2
      "showText",                           //3
      "splitTrack",                         //4
      "switchMinWidth",                     //5
      "switchPadding",                      //6
      "switchTextAppearance",               //7
      "thumbTextPadding",                   //8
      "thumbTint",                          //9
      "thumbTintMode",                      //10
      "track",                              //11
      "trackTint",                          //12
      "trackTintMode"           //13
  };
  /**
   * A single name, so the only valid index is 0.
   */
  public static final String StateListDrawableItem[] = {
      "android_drawable"  //0
  };
  /**
   * Six android_ names, 0 to 5; AnimatedStateListDrawableCompat lists the same six in the same
   * order, so each index names the same attribute in both.
   */
  public static final String StateListDrawable[] = {
      "android_constantSize",       //0
      "android_dither",             //1
      "android_enterFadeDuration",  //2
      "android_exitFadeDuration",   //3
      "android_variablePadding",    //4
      "android_visible"  //5
  };
  /**
   * Five names; four android_ names take 0 to 3, and popupTheme, which is 16 in Toolbar and 22 in
   * ActionBar, comes last at 4.
   */
  public static final String Spinner[] = {
      "android_dropDownWidth",      //0
      "android_entries",            //1
      "android_popupBackground",    //2
      "android_prompt",             //3
      "popupTheme"   //4
  };
  /**
   * Seventeen names, 0 to 16; four android_ names lead, then the icon and hint names by spelling,
   * with layout at 9 between iconifiedByDefault and queryBackground.
   */
  public static final String SearchView[] = {
      "android_focusable",          //0
      "android_imeOptions",         //1
      "android_inputType",          //2
      "android_maxWidth",           //3
      "closeIcon",                  //4
      "commitIcon",                 //5
      "defaultQueryHint",           //6
      "goIcon",                     //7
      "iconifiedByDefault",         //8
      "layout",                     //9
      "queryBackground",            //10
      "queryHint",                  //11
      "searchHintIcon",             //12
      "searchIcon",                 //13
      "submitBackground",           //14
      "suggestionRowLayout",        //15
      "voiceIcon"      //16
  };
  /**
   * Eleven names, 0 to 10; the four fastScroll drawable names at 3 to 6 put Horizontal before
   * Vertical, and Thumb before Track within each.
   */
  public static final String RecyclerView[] = {
      "android_descendantFocusability",           	//0
      "android_orientation",                      	//1
      "fastScrollEnabled",                        	//2
      "fastScrollHorizontalThumbDrawable",        	//3
      "fastScrollHorizontalTrackDrawable",        	//4
      "fastScrollVerticalThumbDrawable",          	//5
      "fastScrollVerticalTrackDrawable",          	//6
      "layoutManager",                            	//7
      "reverseLayout",                            	//8
      "spanCount",                                	//9
      "stackFromEnd" 		//10
  };
  /**
   * A separate array from RecyclerView, with paddingBottomNoButtons at 0 and paddingTopNoTitle at
   * 1.
   */
  public static final String RecycleListView[] = {
      "paddingBottomNoButtons", //0
      "paddingTopNoTitle" //1
  };
  /**
   * A single name, state_above_anchor, at index 0.
   */
  public static final String PopupWindowBackgroundState[] = {
      "state_above_anchor"  //0
  };
  /**
   * Three names; android_popupBackground is 1 here but 2 in Spinner, another name whose index
   * differs between arrays.
   */
  public static final String PopupWindow[] = {
      "android_popupAnimationStyle",                  //0
      "android_popupBackground",                      //1
      "overlapAnchor"                //2
  };
  /**
   * Nine names, 0 to 8; seven android_ names fill 0 to 6, then preserveIconSpacing at 7 and
   * subMenuArrow at 8.
   */
  public static final String MenuView[] = {
      "android_headerBackground",                     //0
      "android_horizontalDivider",                    //1
      "android_itemBackground",                       //2
      "android_itemIconDisabledAlpha",                //3
      "android_itemTextAppearance",                   //4
      "android_verticalDivider",                      //5
      "android_windowAnimationStyle",                 //6
      "preserveIconSpacing",                          //7
      "subMenuArrow"                //8
  };
  /**
   * Twenty-three names, 0 to 22; alphabeticModifiers at 3 sorts before android_alphabeticShortcut
   * at 4 because 'l' precedes 'n', so the android_ names do not simply lead here.
   */
  public static final String MenuItem[] = {
      "actionLayout",                         //0
      "actionProviderClass",                  //1
      "actionViewClass",                      //2
      "alphabeticModifiers",                  //3
      "android_alphabeticShortcut",           //4
      "android_checkable",                    //5
      "android_checked",                      //6
      "android_enabled",                      //7
      "android_icon",                         //8
      "android_id",                           //9
      "android_menuCategory",                 //10
      "android_numericShortcut",              //11
      "android_onClick",                      //12
      "android_orderInCategory",              //13
      "android_title",                        //14
      "android_titleCondensed",               //15
      "android_visible",                      //16
      "contentDescription",                   //17
      "iconTint",                             //18
      "iconTintMode",                         //19
      "numericModifiers",                     //20
      "showAsAction",                         //21
      "tooltipText"                //22
  };
  /**
   * Six android_ names, 0 to 5; five of them also occur in MenuItem at other positions, e.g.
   * android_id is 2 here and 9 there.
   */
  public static final String MenuGroup[] = {
      "android_checkableBehavior",          //0
      "android_enabled",                    //1
      "android_id",                         //2
      "android_menuCategory",               //3
      "android_orderInCategory",            //4
      "android_visible" 		//5
  };
  /**
   * Two names: the horizontal drop-down offset at 0 and the vertical one at 1.
   */
  public static final String ListPopupWindow[] = {
      "android_dropDownHorizontalOffset",       //0
      "android_dropDownVerticalOffset"  //1
  };
  /**
   * Four android_layout_ names, 0 to 3, in the order gravity, height, weight, width.
   */
  public static final String LinearLayoutCompat_Layout[] = {
      "android_layout_gravity",             //0
      "android_layout_height",              //1
      "android_layout_weight",              //2
      "android_layout_width"    //3
  };
  /**
   * Nine names, 0 to 8; android_baselineAligned precedes android_baselineAlignedChildIndex as its
   * prefix, and the five android_ names come before the four unprefixed ones.
   */
  public static final String LinearLayoutCompat[] = {
      "android_baselineAligned",            //0
      "android_baselineAlignedChildIndex",  //1
      "android_gravity",                    //2
      "android_orientation",                //3
      "android_weightSum",                  //4
      "divider",                            //5
      "dividerPadding",                     //6
      "measureWithLargestChild",            //7
      "showDividers"   //8
  };
  /**
   * Two names, android_color at 0 and android_offset at 1.
   */
  public static final String GradientColorItem[] = {
      "android_color",          //0
      "android_offset"  //1
  };
  /**
   * Twelve android_ names, 0 to 11, ordered by spelling rather than grouped by point, e.g.
   * android_centerColor at 0 but android_endColor at 3 and android_startColor at 7.
   */
  public static final String GradientColor[] = {
      "android_centerColor",        //0
      "android_centerX",            //1
      "android_centerY",            //2
      "android_endColor",           //3
      "android_endX",               //4
      "android_endY",               //5
      "android_gradientRadius",     //6
      "android_startColor",         //7
      "android_startX",             //8
      "android_startY",             //9
      "android_tileMode",           //10
      "android_type"    //11
  };
  /**
   * Ten names, 0 to 9, in two sets of five: android_font to android_ttcIndex at 0 to 4, and font
   * to ttcIndex at 5 to 9, so indices i and i + 5 share a base name.
   */
  public static final String FontFamilyFont[] = {
      "android_font",                   //0
      "android_fontStyle",              //1
      "android_fontVariationSettings",  //2
      "android_fontWeight",             //3
      "android_ttcIndex",               //4
      "font",                           //5
      "fontStyle",                      //6
      "fontVariationSettings",          //7
      "fontWeight",                     //8
      "ttcIndex"           //9
  };
  /**
   * Six fontProvider names, 0 to 5, ordered by suffix: Authority, Certs, FetchStrategy,
   * FetchTimeout, Package, Query.
   */
  public static final String FontFamily[] = {
      "fontProviderAuthority",          //0
      "fontProviderCerts",              //1
      "fontProviderFetchStrategy",      //2
      "fontProviderFetchTimeout",       //3
      "fontProviderPackage",            //4
      "fontProviderQuery"    //5
  };
  /**
   * Eight unprefixed names, 0 to 7, from arrowHeadLength to thickness.
   */
  public static final String DrawerArrowToggle[] = {
      "arrowHeadLength",              //0
      "arrowShaftLength",             //1
      "barLength",                    //2
      "color",                        //3
      "drawableSize",                 //4
      "gapBetweenBars",               //5
      "spinBars",                     //6
      "thickness" //7
  };
  /**
   * Seven names, 0 to 6; android_layout_gravity at 0 is also index 0 of LinearLayoutCompat_Layout
   * and ActionBarLayout, and six layout_ names follow.
   */
  public static final String CoordinatorLayout_Layout[] = {
      "android_layout_gravity",         //0
      "layout_anchor",                  //1
      "layout_anchorGravity",           //2
      "layout_behavior",                //3
      "layout_dodgeInsetEdges",         //4
      "layout_insetEdge",               //5
      "layout_keyline"    //6
  };
  /**
   * Two names, keylines at 0 and statusBarBackground at 1; keylines is a different entry from
   * layout_keyline at 6 in the array above.
   */
  public static final String CoordinatorLayout[] = {
      "keylines",                       //0
      "statusBarBackground"  //1
  };
  /**
   * Three names: android_button, then buttonTint and buttonTintMode, the same shape as
   * ViewBackgroundHelper's background and tint names.
   */
  public static final String CompoundButton[] = {
      "android_button",                 //0
      "buttonTint",                     //1
      "buttonTintMode"    //2
  };
  /**
   * Three names; alpha at 0 precedes android_alpha at 1 because 'l' precedes 'n' at the second
   * character, then android_color at 2.
   */
  public static final String ColorStateListItem[] = {
      "alpha",                      //0
      "android_alpha",              //1
      "android_color"     //2
  };
  /**
   * A single name, allowStacking, at index 0.
   */
  public static final String ButtonBarLayout[] = {
      "allowStacking" //0
  };
  /**
   * The largest array, with 121 names at indices 0 to 120. Order is case-sensitive, so
   * dropDownListViewStyle (64) precedes dropdownListPreferredItemHeight (65) because 'D' sorts
   * before 'd'; inserting a name here shifts every later index.
   */
  public static final String AppCompatTheme[] = {
      "actionBarDivider",                           //0
      "actionBarItemBackground",                    //1
      "actionBarPopupTheme",                        //2
      "actionBarSize",                              //3
      "actionBarSplitStyle",                        //4
      "actionBarStyle",                             //5
      "actionBarTabBarStyle",                     //6
      "actionBarTabStyle",                        //7
      "actionBarTabTextStyle",                    //8
      "actionBarTheme",                           //9
      "actionBarWidgetTheme",                     //10
      "actionButtonStyle",                          //11
      "actionDropDownStyle",                        //12
      "actionMenuTextAppearance",                   //13
      "actionMenuTextColor",                        //14
      "actionModeBackground",                       //15
      "actionModeCloseButtonStyle",                 //16
      "actionModeCloseDrawable",                    //17
      "actionModeCopyDrawable",                     //18
      "actionModeCutDrawable",                      //19
      "actionModeFindDrawable",                     //20
      "actionModePasteDrawable",                    //21
      "actionModePopupWindowStyle",                 //22
      "actionModeSelectAllDrawable",                //23
      "actionModeShareDrawable",                    //24
      "actionModeSplitBackground",                  //25
      "actionModeStyle",                            //26
      "actionModeWebSearchDrawable",                //27
      "actionOverflowButtonStyle",                  //28
      "actionOverflowMenuStyle",                    //29
      "activityChooserViewStyle",                   //30
      "alertDialogButtonGroupStyle",                //31
      "alertDialogCenterButtons",                   //32
      "alertDialogStyle",                           //33
      "alertDialogTheme",                           //34
      "android_windowAnimationStyle",               //35
      "android_windowIsFloating",                   //36
      "autoCompleteTextViewStyle",                  //37
      "borderlessButtonStyle",                      //38
      "buttonBarButtonStyle",                       //39
      "buttonBarNegativeButtonStyle",               //40
      "buttonBarNeutralButtonStyle",                //41
      "buttonBarPositiveButtonStyle",               //42
      "buttonBarStyle",                             //43
      "buttonStyle",                                //44
      "buttonStyleSmall",                           //45
      "checkboxStyle",                              //46
      "checkedTextViewStyle",                       //47
      "colorAccent",                                //48
      "colorBackgroundFloating",                    //49
      "colorButtonNormal",                          //50
      "colorControlActivated",                      //51
      "colorControlHighlight",                      //52
      "colorControlNormal",                         //53
      "colorError",                                 //54
      "colorPrimary",                               //55
      "colorPrimaryDark",                           //56
      "colorSwitchThumbNormal",                     //57
      "controlBackground",                          //58
      "dialogCornerRadius",                         //59
      "dialogPreferredPadding",                     //60
      "dialogTheme",                                //61
      "dividerHorizontal",                          //62
      "dividerVertical",                            //63
      "dropDownListViewStyle",                      //64
      "dropdownListPreferredItemHeight",            //65
      "editTextBackground",                         //66
      "editTextColor",                              //67
      "editTextStyle",                              //68
      "homeAsUpIndicator",                          //69
      "imageButtonStyle",                           //70
      "listChoiceBackgroundIndicator",              //71
      "listDividerAlertDialog",                     //72
      "listMenuViewStyle",                          //73
      "listPopupWindowStyle",                       //74
      "listPreferredItemHeight",                    //75
      "listPreferredItemHeightLarge",               //76
      "listPreferredItemHeightSmall",               //77
      "listPreferredItemPaddingLeft",               //78
      "listPreferredItemPaddingRight",              //79
      "panelBackground",                            //80
      "panelMenuListTheme",                         //81
      "panelMenuListWidth",                         //82
      "popupMenuStyle",                             //83
      "popupWindowStyle",                           //84
      "radioButtonStyle",                           //85
      "ratingBarStyle",                             //86
      "ratingBarStyleIndicator",                    //87
      "ratingBarStyleSmall",                        //88
      "searchViewStyle",                            //89
      "seekBarStyle",                               //90
      "selectableItemBackground",                   //91
      "selectableItemBackgroundBorderless",         //92
      "spinnerDropDownItemStyle",                   //93
      "spinnerStyle",                               //94
      "switchStyle",                                //95
      "textAppearanceLargePopupMenu",               //96
      "textAppearanceListItem",                     //97
      "textAppearanceListItemSecondary",            //98
      "textAppearanceListItemSmall",                //99
      "textAppearancePopupMenuHeader",              //100
      "textAppearanceSearchResultSubtitle",         //101
      "textAppearanceSearchResultTitle",            //102
      "textAppearanceSmallPopupMenu",               //103
      "textColorAlertDialogListItem",               //104
      "textColorSearchUrl",                         //105
      "toolbarNavigationButtonStyle",               //106
      "toolbarStyle",                               //107
      "tooltipForegroundColor",                     //108
      "tooltipFrameBackground",                     //109
      "viewInflaterClass",                          //110
      "windowActionBar",                            //111
      "windowActionBarOverlay",                     //112
      "windowActionModeOverlay",                    //113
      "windowFixedHeightMajor",                     //114
      "windowFixedHeightMinor",                     //115
      "windowFixedWidthMajor",                      //116
      "windowFixedWidthMinor",                      //117
      "windowMinWidthMajor",                        //118
      "windowMinWidthMinor",                        //119
      "windowNoTitle"       //120
  };
  /**
   * Eleven names, 0 to 10; android_textAppearance at 0, fontFamily at 7 and textAllCaps at 10 also
   * appear in AppCompatTextHelper or TextAppearance at other indices.
   */
  public static final String AppCompatTextView[] = {
      "android_textAppearance",               //0
      "autoSizeMaxTextSize",                  //1
      "autoSizeMinTextSize",                  //2
      "autoSizePresetSizes",                  //3
      "autoSizeStepGranularity",              //4
      "autoSizeTextType",                     //5
      "firstBaselineToTopHeight",             //6
      "fontFamily",                           //7
      "lastBaselineToBottomHeight",           //8
      "lineHeight",                           //9
      "textAllCaps"          //10
  };
  /**
   * Seven android_ names, 0 to 6: six drawable positions ordered Bottom, End, Left, Right, Start,
   * Top, then android_textAppearance at 6.
   */
  public static final String AppCompatTextHelper[] = {
      "android_drawableBottom",           //0
      "android_drawableEnd",              //1
      "android_drawableLeft",             //2
      "android_drawableRight",            //3
      "android_drawableStart",            //4
      "android_drawableTop",              //5
      "android_textAppearance"  //6
  };
  /**
   * Four names; android_thumb at 0, which is index 2 in SwitchCompat, then the three tickMark
   * names with tickMarkTint before tickMarkTintMode.
   */
  public static final String AppCompatSeekBar[] = {
      "android_thumb",          //0
      "tickMark",               //1
      "tickMarkTint",           //2
      "tickMarkTintMode" //3
  };
  /**
   * Four names: android_src at 0, srcCompat at 1, tint at 2, tintMode at 3.
   */
  public static final String AppCompatImageView[] = {
      "android_src",            //0
      "srcCompat",              //1
      "tint",                   //2
      "tintMode"   //3
  };
  /**
   * Four android_ names, 0 to 3; fromId at 1 and toId at 3 are separated by reversible at 2
   * because order follows spelling.
   */
  public static final String AnimatedStateListDrawableTransition[] = {
      "android_drawable",               //0
      "android_fromId",                 //1
      "android_reversible",             //2
      "android_toId"     //3
  };
  /**
   * Two names; android_drawable at 0 matches the only entry of StateListDrawableItem, and
   * android_id follows at 1.
   */
  public static final String AnimatedStateListDrawableItem[] = {
      "android_drawable",               //0
      "android_id"        //1
  };
  /**
   * Same six names in the same order as StateListDrawable, indices 0 to 5.
   */
  public static final String AnimatedStateListDrawableCompat[] = {
      "android_constantSize",               //0
      "android_dither",                     //1
      "android_enterFadeDuration",          //2
      "android_exitFadeDuration",           //3
      "android_variablePadding",            //4
      "android_visible"       //5
  };
  /**
   * Eight names, 0 to 7; android_layout at 0, then seven unprefixed names ending with
   * singleChoiceItemLayout at 7.
   */
  public static final String AlertDialog[] = {
      "android_layout",                 //0
      "buttonIconDimen",                //1
      "buttonPanelSideLayout",          //2
      "listItemLayout",                 //3
      "listLayout",                     //4
      "multiChoiceItemLayout",          //5
      "showTitle",                      //6
      "singleChoiceItemLayout" //7
  };
  /**
   * Two names, expandActivityOverflowButtonDrawable at 0 and initialActivityCount at 1.
   */
  public static final String ActivityChooserView[] = {
      "expandActivityOverflowButtonDrawable",       //0
      "initialActivityCount"   //1
  };
  /**
   * Six names, 0 to 5; background, backgroundSplit, height, subtitleTextStyle and titleTextStyle
   * also appear in ActionBar, at 0, 1, 13, 26 and 28.
   */
  public static final String ActionMode[] = {
      "background",             //0
      "backgroundSplit",        //1
      "closeItemLayout",        //2
      "height",                 //3
      "subtitleTextStyle",      //4
      "titleTextStyle"         //5
  };
  /**
   * Empty array: its length is 0, so any index read throws ArrayIndexOutOfBoundsException and a
   * loop over it runs zero times.
   */
  public static final String ActionMenuView[] = {

  };
  /**
   * A single name, android_minWidth, at index 0.
   */
  public static final String ActionMenuItemView[] = {
      "android_minWidth"    //0
  };
  /**
   * A single name, android_layout_gravity, at index 0.
   */
  public static final String ActionBarLayout[] = {
      "android_layout_gravity"  //0
  };
  /**
   * Twenty-nine names, 0 to 28, the same count as Toolbar but a different set; e.g. title is 27
   * here and 20 in Toolbar, and popupTheme is 22 here and 16 there.
   */
  public static final String ActionBar[] = {
      "background",                         //0
      "backgroundSplit",                    //1
      "backgroundStacked",                  //2
      "contentInsetEnd",                    //3
      "contentInsetEndWithActions",         //4
      "contentInsetLeft",                   //5
      "contentInsetRight",                  //6
      "contentInsetStart",                  //7
      "contentInsetStartWithNavigation",    //8
      "customNavigationLayout",             //9
      "displayOptions",                     //10
      "divider",                            //11
      "elevation",                          //12
      "height",                             //13
      "hideOnContentScroll",                //14
      "homeAsUpIndicator",                  //15
      "homeLayout",                         //16
      "icon",                               //17
      "indeterminateProgressStyle",         //18
      "itemPadding",                        //19
      "logo",                               //20
      "navigationMode",                     //21
      "popupTheme",                         //22
      "progressBarPadding",                 //23
      "progressBarStyle",                   //24
      "subtitle",                           //25
      "subtitleTextStyle",                  //26
      "title",                              //27
      "titleTextStyle"    //28
  };
}
