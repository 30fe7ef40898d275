/*
 * Holds the integer ids that the app's layouts and menus use for their views and menu items, as
 * public static final int fields of one final class with no methods. The names run in character
 * order, uppercase before underscore and lowercase, and the values climb by one with them, from
 * 2131361792 for ALT to 2131362388 for wrap_reverse, 597 ids in all. Most fields take their value
 * in the declaration and are compile-time constants. The rest are blank finals that the static
 * block assigns, so callers see the two kinds behave differently even though their numbers
 * interleave in one run.
 */
package ru.jalvaza.smm;

/**
 * View and menu item ids of the app's resources.
 */
public final class ResourceIds {
    /**
     * Uppercase names sort ahead of every lowercase one, so ALT through SYM take the six lowest
     * values, 2131361792 to 2131361797. As constant expressions they are copied into any class
     * that reads them when that class is compiled, which also lets them serve as case labels in a
     * switch over an id. A change to one of these numbers only reaches such a class once it is
     * recompiled.
     */
    public static final int ALT = 2131361792;
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    public static final int SYM = 2131361797;
    /**
     * accessibility_action_clickable_span gets 2131361798 because the letters after the shared
     * accessibility_ prefix decide the order: the 'a' of action comes before the 'c' of custom, so
     * it precedes the custom action group below.
     */
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * The custom action ids follow the string order of their names, not the number in each name:
     * _0 is 2131361799, _1 is 2131361800, then _10 through _19 take 2131361801 to 2131361810, and
     * only after them does _2 get 2131361811. Adding an index to accessibility_custom_action_0
     * therefore lands on a different field for any index above 1; for example, 0 plus 2 gives the
     * value of _10.
     */
    public static final int accessibility_custom_action_0 = 2131361799;
    public static final int accessibility_custom_action_1 = 2131361800;
    public static final int accessibility_custom_action_10 = 2131361801;
    public static final int accessibility_custom_action_11 = 2131361802;
    public static final int accessibility_custom_action_12 = 2131361803;
    public static final int accessibility_custom_action_13 = 2131361804;
    public static final int accessibility_custom_action_14 = 2131361805;
    public static final int accessibility_custom_action_15 = 2131361806;
    public static final int accessibility_custom_action_16 = 2131361807;
    public static final int accessibility_custom_action_17 = 2131361808;
    public static final int accessibility_custom_action_18 = 2131361809;
    public static final int accessibility_custom_action_19 = 2131361810;
    /**
     * _2 comes after _19 because the character '2' sorts after '1', giving 2131361811. _20 to _29
     * then run from 2131361812 to 2131361821, _3 takes 2131361822, _30 and _31 follow, and _9 ends
     * the group at 2131361830.
     */
    public static final int accessibility_custom_action_2 = 2131361811;
    public static final int accessibility_custom_action_20 = 2131361812;
    public static final int accessibility_custom_action_21 = 2131361813;
    public static final int accessibility_custom_action_22 = 2131361814;
    public static final int accessibility_custom_action_23 = 2131361815;
    public static final int accessibility_custom_action_24 = 2131361816;
    public static final int accessibility_custom_action_25 = 2131361817;
    public static final int accessibility_custom_action_26 = 2131361818;
    public static final int accessibility_custom_action_27 = 2131361819;
    public static final int accessibility_custom_action_28 = 2131361820;
    public static final int accessibility_custom_action_29 = 2131361821;
    public static final int accessibility_custom_action_3 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361823;
    public static final int accessibility_custom_action_31 = 2131361824;
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * action0 takes 2131361831 ahead of action_bar at 2131361832 because the digit '0' sorts
     * before the underscore. The same rule places the whole action_ group before actions, which
     * comes out at 2131361864.
     */
    public static final int action0 = 2131361831;
    public static final int action_bar = 2131361832;
    public static final int action_bar_activity_content = 2131361833;
    public static final int action_bar_container = 2131361834;
    public static final int action_bar_root = 2131361835;
    public static final int action_bar_spinner = 2131361836;
    public static final int action_bar_subtitle = 2131361837;
    public static final int action_bar_title = 2131361838;
    /**
     * The fields are bare ints, and nothing in this class ties a value to a particular layout or
     * menu. A name that reads like a menu choice, such as action_by_likes at 2131361839, carries
     * no more type information than a plain view id.
     */
    public static final int action_by_likes = 2131361839;
    public static final int action_by_repost = 2131361840;
    public static final int action_by_time = 2131361841;
    public static final int action_calendar = 2131361842;
    public static final int action_container = 2131361843;
    public static final int action_context_bar = 2131361844;
    public static final int action_create_post = 2131361845;
    public static final int action_create_post_options = 2131361846;
    public static final int action_divider = 2131361847;
    public static final int action_done = 2131361848;
    public static final int action_edit = 2131361849;
    public static final int action_exit = 2131361850;
    public static final int action_favorite = 2131361851;
    public static final int action_filter = 2131361852;
    public static final int action_filters = 2131361853;
    public static final int action_groups = 2131361854;
    public static final int action_image = 2131361855;
    public static final int action_menu_divider = 2131361856;
    public static final int action_menu_presenter = 2131361857;
    public static final int action_mode_bar = 2131361858;
    public static final int action_mode_bar_stub = 2131361859;
    public static final int action_mode_close_button = 2131361860;
    public static final int action_more = 2131361861;
    public static final int action_remove = 2131361862;
    public static final int action_text = 2131361863;
    public static final int actions = 2131361864;
    public static final int activity_chooser_view_content = 2131361865;
    /**
     * Names that differ only in camel case versus underscores are separate fields with separate
     * values. adCallToAction, adChoicesContainer, adContentText and adContentTitle take 2131361866
     * to 2131361869, and ad_choices_container follows at 2131361870 because uppercase letters sort
     * before the underscore.
     */
    public static final int adCallToAction = 2131361866;
    public static final int adChoicesContainer = 2131361867;
    public static final int adContentText = 2131361868;
    public static final int adContentTitle = 2131361869;
    public static final int ad_choices_container = 2131361870;
    /**
     * add ends a run of initialized fields at 2131361871. The next three names have no initializer
     * and take 2131361872, 2131361873 and 2131361874 in the static block, after which
     * adjust_height picks the sequence back up in its own declaration at 2131361875.
     */
    public static final int add = 2131361871;
    /**
     * A field declared final with no initializer must be assigned exactly once before the static
     * block finishes, or the class does not compile. Another class reads its value from the field
     * at run time rather than inlining it, and cannot name it as a switch case label. Reading it
     * also causes this class to be initialized first.
     */
    public static final int addBtnEmptyBoard;
    public static final int addPhotoCamera;
    public static final int addPhotoGallery;
    public static final int adjust_height = 2131361875;
    public static final int adjust_width = 2131361876;
    public static final int admobCallToAction = 2131361877;
    public static final int admobChoicesContainer = 2131361878;
    public static final int admobContentText = 2131361879;
    public static final int admobContentTitle = 2131361880;
    public static final int alertTitle = 2131361881;
    public static final int all = 2131361882;
    public static final int always = 2131361883;
    public static final int async = 2131361884;
    public static final int attachPreview = 2131361885;
    public static final int attachPreviewPlay = 2131361886;
    public static final int attachPreviewRemove = 2131361887;
    public static final int attachPreviewWatermark = 2131361888;
    /**
     * attachTypePhoto and attachTypeVideo, 2131361889 and 2131361890, sit between
     * attachPreviewWatermark and attachmentLinkLayout because uppercase 'T' sorts before lowercase
     * 'm'. Both are static-block fields, so a switch over an attachment id cannot use them as case
     * labels.
     */
    public static final int attachTypePhoto;
    public static final int attachTypeVideo;
    public static final int attachmentLinkLayout = 2131361891;
    public static final int audioIcon = 2131361892;
    public static final int audioName = 2131361893;
    public static final int audioRemove = 2131361894;
    public static final int audioTitle = 2131361895;
    public static final int auto = 2131361896;
    /**
     * backgroundView is a blank final with the value 2131361897, one past auto. Its neighbours
     * barrier and baseline are ordinary constants, so the two kinds of field mix freely within the
     * alphabetical run.
     */
    public static final int backgroundView;
    public static final int barrier = 2131361898;
    public static final int baseline = 2131361899;
    public static final int beginning = 2131361900;
    public static final int blocking = 2131361901;
    public static final int bottom = 2131361902;
    public static final int browser_actions_header_text = 2131361903;
    public static final int browser_actions_menu_item_icon = 2131361904;
    public static final int browser_actions_menu_item_text = 2131361905;
    public static final int browser_actions_menu_items = 2131361906;
    public static final int browser_actions_menu_view = 2131361907;
    /**
     * bubble, 2131361908, is the only static-block field between browser_actions_menu_view at
     * 2131361907 and buttonPanel at 2131361909.
     */
    public static final int bubble;
    public static final int buttonPanel = 2131361909;
    /**
     * All five calendar fields are blank finals, taking 2131361910 to 2131361914 in the static
     * block. cancel_action then resumes the initialized run at 2131361915.
     */
    public static final int calendarEmpty;
    public static final int calendarList;
    public static final int calendarPanel;
    public static final int calendarToolbar;
    public static final int calendarView;
    public static final int cancel_action = 2131361915;
    public static final int captchaAnswer = 2131361916;
    public static final int captcha_container = 2131361917;
    public static final int center = 2131361918;
    public static final int center_horizontal = 2131361919;
    public static final int center_vertical = 2131361920;
    public static final int chains = 2131361921;
    public static final int checkbox = 2131361922;
    public static final int checked = 2131361923;
    public static final int chronometer = 2131361924;
    public static final int clip_horizontal = 2131361925;
    public static final int clip_vertical = 2131361926;
    public static final int collapseActionView = 2131361927;
    public static final int collapsing_toolbar = 2131361928;
    public static final int column = 2131361929;
    public static final int column_reverse = 2131361930;
    public static final int compilationCountersLayout = 2131361931;
    public static final int compilationEmpty = 2131361932;
    public static final int compilationName = 2131361933;
    public static final int compilationPreviewLayout = 2131361934;
    public static final int compilationPreviewList = 2131361935;
    public static final int compilationScoring = 2131361936;
    public static final int compilationSourceCount = 2131361937;
    /**
     * confirmMessage gets 2131361938 in the static block, just after compilationSourceCount at
     * 2131361937 and before container at 2131361939.
     */
    public static final int confirmMessage;
    public static final int container = 2131361939;
    public static final int content = 2131361940;
    public static final int contentPanel = 2131361941;
    public static final int coordinator = 2131361942;
    public static final int copyUrl = 2131361943;
    /**
     * In the createFilter group the two kinds alternate while the numbers stay consecutive.
     * createFilterButton (2131361944) and createFilterName (2131361945) come from the static
     * block, while createFilterSourceHint (2131361946) and createFilterSourceHint1 (2131361947)
     * come from their declarations. The pattern continues through createFilterTargetPanel2 at
     * 2131361953, and '1' sorting before 's' puts createFilterSourceHint1 ahead of
     * createFilterSourcesList.
     */
    public static final int createFilterButton;
    public static final int createFilterName;
    public static final int createFilterSourceHint = 2131361946;
    public static final int createFilterSourceHint1 = 2131361947;
    public static final int createFilterSourcesList;
    public static final int createFilterTargetBtn;
    public static final int createFilterTargetHint = 2131361950;
    public static final int createFilterTargetHintIcon;
    public static final int createFilterTargetPanel;
    public static final int createFilterTargetPanel2 = 2131361953;
    /**
     * The createPost fields split the same way. The attach, audio, image, target and text ids
     * (2131361954 to 2131361957 and 2131361960 to 2131361962) are assigned in the static block.
     * createPostScroll and createPostSettings, at 2131361958 and 2131361959, are constants.
     */
    public static final int createPostAddAttach;
    public static final int createPostAttachPanel;
    public static final int createPostAudios;
    public static final int createPostImages;
    public static final int createPostScroll = 2131361958;
    public static final int createPostSettings = 2131361959;
    public static final int createPostTarget;
    public static final int createPostTargetName;
    public static final int createPostText;
    public static final int custom = 2131361963;
    public static final int customPanel = 2131361964;
    public static final int dark = 2131361965;
    public static final int decor_content_parent = 2131361966;
    public static final int default_activity_button = 2131361967;
    public static final int design_bottom_sheet = 2131361968;
    public static final int design_menu_item_action_area = 2131361969;
    public static final int design_menu_item_action_area_stub = 2131361970;
    public static final int design_menu_item_text = 2131361971;
    public static final int design_navigation_view = 2131361972;
    /**
     * detailFollowers and detailGroupName take 2131361973 and 2131361974 in the static block,
     * right after design_navigation_view, since the 's' of design sorts before the 't' of detail.
     */
    public static final int detailFollowers;
    public static final int detailGroupName;
    public static final int dialogGroupsList = 2131361975;
    public static final int dialogProgressBody = 2131361976;
    /**
     * Three of the four dialogProgress ids, 2131361977 to 2131361979, are static-block fields.
     * dialogProgressBody before them (2131361976) and dialogProgressTitle after them (2131361980)
     * are constants.
     */
    public static final int dialogProgressButtons;
    public static final int dialogProgressContent;
    public static final int dialogProgressLoader;
    public static final int dialogProgressTitle = 2131361980;
    public static final int dialog_button = 2131361981;
    public static final int dimensions = 2131361982;
    public static final int direct = 2131361983;
    public static final int disableHome = 2131361984;
    /**
     * dismissView is assigned 2131361985 in the static block, between disableHome and
     * docActionIcon.
     */
    public static final int dismissView;
    public static final int docActionIcon = 2131361986;
    public static final int docIcon = 2131361987;
    public static final int docLine = 2131361988;
    public static final int docPanel = 2131361989;
    public static final int docRemove = 2131361990;
    public static final int docSize = 2131361991;
    public static final int docTitle = 2131361992;
    public static final int edit_query = 2131361993;
    /**
     * emptyBoard gets 2131361994 from the static block. The similarly named msgEmptyBoard and
     * titleEmptyBoard further down are ordinary constants with their own values, 2131362126 and
     * 2131362346.
     */
    public static final int emptyBoard;
    public static final int end = 2131361995;
    public static final int end_padder = 2131361996;
    public static final int enterAlways = 2131361997;
    public static final int enterAlwaysCollapsed = 2131361998;
    public static final int exitUntilCollapsed = 2131361999;
    public static final int expand_activities_button = 2131362000;
    public static final int expanded_menu = 2131362001;
    /**
     * The three favoritePost ids, 2131362002 to 2131362004, are all blank finals.
     */
    public static final int favoritePostEmptyMsg;
    public static final int favoritePostList;
    public static final int favoritePostProgress;
    /**
     * featuresFake (2131362006) and the three featuresPage ids are constants, while
     * featuresButton, featuresIndicator and featuresPager are set in the static block at
     * 2131362005, 2131362007 and 2131362011. featuresPager comes last because the uppercase
     * letters in featuresPageComment and its siblings sort before its 'r'.
     */
    public static final int featuresButton;
    public static final int featuresFake = 2131362006;
    public static final int featuresIndicator;
    public static final int featuresPageComment = 2131362008;
    public static final int featuresPageImage = 2131362009;
    public static final int featuresPageTitle = 2131362010;
    public static final int featuresPager;
    /**
     * feedSortMenuHeader, 2131362013, is the only initialized constant among the sort menu ids.
     * The comments, likes, rating, shares and time ids around it (2131362012, and 2131362014 to
     * 2131362017) come from the static block, so none of them can be a switch case label.
     */
    public static final int feedSortMenuComments;
    public static final int feedSortMenuHeader = 2131362013;
    public static final int feedSortMenuLikes;
    public static final int feedSortMenuRating;
    public static final int feedSortMenuShares;
    public static final int feedSortMenuTime;
    /**
     * The six feedback ids, 2131362018 to 2131362023, are all static-block fields, and fill
     * follows at 2131362024.
     */
    public static final int feedbackBody;
    public static final int feedbackBodyLayout;
    public static final int feedbackEmail;
    public static final int feedbackRoot;
    public static final int feedbackSubject;
    public static final int feedbackSubjectLayout;
    public static final int fill = 2131362024;
    public static final int fill_horizontal = 2131362025;
    public static final int fill_vertical = 2131362026;
    public static final int filled = 2131362027;
    public static final int filterBottomSheet = 2131362028;
    /**
     * The filterDetail ids 2131362029 to 2131362034 are set in the static block. filterBottomSheet
     * before them and the filterGroup ids after them are constants.
     */
    public static final int filterDetailEmptyMsg;
    public static final int filterDetailList;
    public static final int filterDetailNoNetwork;
    public static final int filterDetailProgress;
    public static final int filterDetailRefresh;
    public static final int filterDetailSwipeToRefresh;
    public static final int filterGroupIcon = 2131362035;
    public static final int filterGroupName = 2131362036;
    public static final int filterGroupRemove = 2131362037;
    public static final int filterLine = 2131362038;
    /**
     * filterList and filterListFab, 2131362039 and 2131362040, are blank finals. filterLine just
     * before them is a constant at 2131362038.
     */
    public static final int filterList;
    public static final int filterListFab;
    public static final int filterName = 2131362041;
    public static final int filterRemove = 2131362042;
    public static final int filterSourceCount = 2131362043;
    public static final int filter_item = 2131362044;
    public static final int fixed = 2131362045;
    public static final int flex_end = 2131362046;
    public static final int flex_start = 2131362047;
    public static final int footerAds = 2131362048;
    public static final int footerComments = 2131362049;
    public static final int footerCopy = 2131362050;
    public static final int footerDivider = 2131362051;
    public static final int footerFavorite = 2131362052;
    public static final int footerLikes = 2131362053;
    public static final int footerRemove = 2131362054;
    public static final int footerShare = 2131362055;
    public static final int footerSharesCount = 2131362056;
    public static final int footerSign = 2131362057;
    public static final int footerViews = 2131362058;
    public static final int forever = 2131362059;
    public static final int fullscreenImageBottom = 2131362060;
    /**
     * Among the fullscreen ids, only fullscreenImageRemove, fullscreenImageWatermark and
     * fullscreenImagesPager (2131362061, 2131362063 and 2131362064) are static-block fields.
     * fullscreenImagesPager sorts last because lowercase 's' follows the uppercase 'R', 'T' and
     * 'W' of the others.
     */
    public static final int fullscreenImageRemove;
    public static final int fullscreenImageTooltip = 2131362062;
    public static final int fullscreenImageWatermark;
    public static final int fullscreenImagesPager;
    public static final int ghost_view = 2131362065;
    public static final int gone = 2131362066;
    /**
     * The fourteen group screen ids from groupCalendarAppbar to groupListSwipeToRefresh,
     * 2131362067 to 2131362080, are all blank finals. group_divider follows at 2131362081, because
     * the underscore sorts after uppercase letters and before lowercase ones; that same rule also
     * places it ahead of groups.
     */
    public static final int groupCalendarAppbar;
    public static final int groupCalendarContainer;
    public static final int groupDetailAppbar;
    public static final int groupDetailAvatar;
    public static final int groupDetailFab;
    public static final int groupDetailFeed;
    public static final int groupDetailProgress;
    public static final int groupDetailToolbar;
    public static final int groupDetailToolbarTitle;
    public static final int groupList;
    public static final int groupListEmptyText;
    public static final int groupListNoNetwork;
    public static final int groupListProgress;
    public static final int groupListSwipeToRefresh;
    public static final int group_divider = 2131362081;
    public static final int groups = 2131362082;
    public static final int home = 2131362083;
    public static final int homeAsUp = 2131362084;
    public static final int icon = 2131362085;
    public static final int icon_group = 2131362086;
    public static final int icon_only = 2131362087;
    public static final int ifRoom = 2131362088;
    public static final int image = 2131362089;
    public static final int imageView = 2131362090;
    public static final int imagesContainer = 2131362091;
    public static final int imagesScrollView = 2131362092;
    public static final int info = 2131362093;
    public static final int invisible = 2131362094;
    public static final int italic = 2131362095;
    public static final int item_touch_helper_previous_elevation = 2131362096;
    public static final int labeled = 2131362097;
    public static final int largeLabel = 2131362098;
    public static final int left = 2131362099;
    public static final int light = 2131362100;
    public static final int line1 = 2131362101;
    public static final int line3 = 2131362102;
    public static final int linkBottom = 2131362103;
    public static final int linkConstraint = 2131362104;
    public static final int linkHost = 2131362105;
    public static final int linkIcon = 2131362106;
    public static final int linkImage = 2131362107;
    public static final int linkRemove = 2131362108;
    public static final int linkTitle = 2131362109;
    public static final int linkUrl = 2131362110;
    public static final int listMode = 2131362111;
    public static final int list_item = 2131362112;
    public static final int ll_header = 2131362113;
    /**
     * mainBottomBar, 2131362114, is assigned in the static block between ll_header and mainFrame.
     */
    public static final int mainBottomBar;
    public static final int mainFrame = 2131362115;
    public static final int managedGroupAdd = 2131362116;
    public static final int managedGroupContainer = 2131362117;
    public static final int managedGroupImage = 2131362118;
    public static final int managedGroupName = 2131362119;
    public static final int managedGroupRemove = 2131362120;
    public static final int masked = 2131362121;
    public static final int media_actions = 2131362122;
    public static final int message = 2131362123;
    public static final int middle = 2131362124;
    public static final int mini = 2131362125;
    public static final int msgEmptyBoard = 2131362126;
    public static final int mtrl_child_content_container = 2131362127;
    public static final int mtrl_internal_children_alpha_tag = 2131362128;
    public static final int multiply = 2131362129;
    public static final int nativeAdIcon = 2131362130;
    public static final int nativeAdMedia = 2131362131;
    public static final int nativeAdmobIcon = 2131362132;
    public static final int nativeAdmobMedia = 2131362133;
    public static final int native_ad_body = 2131362134;
    public static final int native_ad_call_to_action = 2131362135;
    public static final int native_ad_icon = 2131362136;
    public static final int native_ad_media = 2131362137;
    public static final int native_ad_social_context = 2131362138;
    public static final int native_ad_title = 2131362139;
    public static final int native_ad_unit = 2131362140;
    public static final int navigation_header_container = 2131362141;
    public static final int never = 2131362142;
    public static final int noNetwork = 2131362143;
    public static final int noNetworkBtn = 2131362144;
    public static final int noNetworkLine = 2131362145;
    public static final int noNetworkMsg = 2131362146;
    public static final int none = 2131362147;
    public static final int normal = 2131362148;
    public static final int notification_background = 2131362149;
    public static final int notification_main_column = 2131362150;
    public static final int notification_main_column_container = 2131362151;
    public static final int nowrap = 2131362152;
    public static final int off = 2131362153;
    public static final int on = 2131362154;
    /**
     * onboardingButton, onboardingIndicator and onboardingPager take 2131362155, 2131362157 and
     * 2131362163 in the static block. The fake, page comment, image, image frame, logo and title
     * ids between them are constants.
     */
    public static final int onboardingButton;
    public static final int onboardingFake = 2131362156;
    public static final int onboardingIndicator;
    public static final int onboardingPageComment = 2131362158;
    public static final int onboardingPageImage = 2131362159;
    public static final int onboardingPageImageFrame = 2131362160;
    public static final int onboardingPageLogo = 2131362161;
    public static final int onboardingPageTitle = 2131362162;
    public static final int onboardingPager;
    public static final int outline = 2131362164;
    /**
     * overlayView gets 2131362165 in the static block, one past outline at 2131362164.
     */
    public static final int overlayView;
    public static final int packed = 2131362166;
    public static final int parallax = 2131362167;
    public static final int parent = 2131362168;
    public static final int parentPanel = 2131362169;
    public static final int parent_matrix = 2131362170;
    /**
     * The three partPremium ids, 2131362171 to 2131362173, are blank finals. part_login_vk follows
     * at 2131362174 because uppercase 'P' sorts before the underscore.
     */
    public static final int partPremiumItemIcon;
    public static final int partPremiumItemSubtitle;
    public static final int partPremiumItemTitle;
    public static final int part_login_vk = 2131362174;
    public static final int percent = 2131362175;
    public static final int pin = 2131362176;
    public static final int pollAnswerName = 2131362177;
    public static final int pollAnswerPercent = 2131362178;
    public static final int pollAnswerProgress = 2131362179;
    public static final int pollAnswers = 2131362180;
    public static final int pollDescription = 2131362181;
    public static final int pollPanel = 2131362182;
    public static final int pollRemove = 2131362183;
    public static final int pollTitle = 2131362184;
    public static final int postAttachPanel = 2131362185;
    public static final int postContentLayout = 2131362186;
    public static final int postFooterView = 2131362187;
    public static final int postHeader = 2131362188;
    public static final int postImagePlayIcon = 2131362189;
    public static final int postImagePreview = 2131362190;
    public static final int postImageRemove = 2131362191;
    public static final int postImageTime = 2131362192;
    public static final int postImagesList = 2131362193;
    /**
     * The postOptions ids from 2131362194 to 2131362202 are static-block fields except
     * postOptionsTimerTitle at 2131362201. That one is initialized in its declaration and so is
     * the only one of them usable as a switch case label.
     */
    public static final int postOptionsAdSwitch;
    public static final int postOptionsSignSwitch;
    public static final int postOptionsTagsInput;
    public static final int postOptionsTagsLabel;
    public static final int postOptionsTimer;
    public static final int postOptionsTimerSubtitle;
    public static final int postOptionsTimerSwitch;
    public static final int postOptionsTimerTitle = 2131362201;
    public static final int postOptionsWatermark;
    public static final int postRepost = 2131362203;
    public static final int postSettingsLayout = 2131362204;
    public static final int postText = 2131362205;
    /**
     * The premium ids 2131362206 to 2131362213 and the profile ids up to 2131362221 come from the
     * static block. Only profilePanel at 2131362218 and profileScroll at 2131362220 are
     * initialized constants among them.
     */
    public static final int premiumAllTime;
    public static final int premiumClose;
    public static final int premiumManage;
    public static final int premiumPager;
    public static final int premiumPagerIndicator;
    public static final int premiumSheetAd;
    public static final int premiumSheetSubscription;
    public static final int premiumSubscriptionsList;
    public static final int profileAvatar;
    public static final int profileFeedback;
    public static final int profileGroups;
    public static final int profileName;
    public static final int profilePanel = 2131362218;
    public static final int profileRate;
    public static final int profileScroll = 2131362220;
    public static final int profileSubscriptions;
    public static final int progress = 2131362222;
    public static final int progressBar = 2131362223;
    public static final int progress_circular = 2131362224;
    public static final int progress_horizontal = 2131362225;
    public static final int radio = 2131362226;
    /**
     * rateDismiss takes 2131362227, and rateStar_1 to rateStar_5 take 2131362228 to 2131362232 in
     * name order. rateStars follows at 2131362233 because the underscore sorts before 's'. Star n
     * therefore equals rateStar_1 plus n minus 1 for n from 1 to 5, but none of these is a
     * constant expression, so that sum is only known once this class is initialized.
     */
    public static final int rateDismiss;
    public static final int rateStar_1;
    public static final int rateStar_2;
    public static final int rateStar_3;
    public static final int rateStar_4;
    public static final int rateStar_5;
    public static final int rateStars;
    public static final int rateSubtitle = 2131362234;
    public static final int rateTitle = 2131362235;
    public static final int right = 2131362236;
    public static final int right_icon = 2131362237;
    public static final int right_side = 2131362238;
    /**
     * rootContainer is assigned 2131362239 in the static block, between right_side and row.
     */
    public static final int rootContainer;
    public static final int row = 2131362240;
    public static final int row_reverse = 2131362241;
    public static final int save_image_matrix = 2131362242;
    public static final int save_non_transition_alpha = 2131362243;
    public static final int save_scale_type = 2131362244;
    public static final int screen = 2131362245;
    public static final int scroll = 2131362246;
    public static final int scrollIndicatorDown = 2131362247;
    public static final int scrollIndicatorUp = 2131362248;
    public static final int scrollView = 2131362249;
    public static final int scrollable = 2131362250;
    public static final int searchGroupChecked = 2131362251;
    public static final int searchGroupControl = 2131362252;
    public static final int searchGroupCount = 2131362253;
    public static final int searchGroupHeader = 2131362254;
    public static final int searchGroupIcon = 2131362255;
    /**
     * searchGroupList (2131362256), searchGroupListEmpty (2131362257), searchGroupNoNetwork
     * (2131362259) and searchGroupSubmit (2131362260) are set in the static block. The checked,
     * control, count, header, icon and name ids around them are constants.
     */
    public static final int searchGroupList;
    public static final int searchGroupListEmpty;
    public static final int searchGroupName = 2131362258;
    public static final int searchGroupNoNetwork;
    public static final int searchGroupSubmit;
    /**
     * searchSourceAllType, ChipFrame, ChipGroup, GroupsType and UsersType (2131362261, 2131362263
     * to 2131362265, and 2131362267) are static-block fields. searchSourceBottomSheet and
     * searchSourceMenuHeader, at 2131362262 and 2131362266, are constants.
     */
    public static final int searchSourceAllType;
    public static final int searchSourceBottomSheet = 2131362262;
    public static final int searchSourceChipFrame;
    public static final int searchSourceChipGroup;
    public static final int searchSourceGroupsType;
    public static final int searchSourceMenuHeader = 2131362266;
    public static final int searchSourceUsersType;
    public static final int search_badge = 2131362268;
    public static final int search_bar = 2131362269;
    public static final int search_button = 2131362270;
    public static final int search_close_btn = 2131362271;
    public static final int search_edit_frame = 2131362272;
    public static final int search_go_btn = 2131362273;
    public static final int search_item = 2131362274;
    public static final int search_mag_icon = 2131362275;
    public static final int search_plate = 2131362276;
    public static final int search_src_text = 2131362277;
    public static final int search_voice_btn = 2131362278;
    public static final int select_dialog_listview = 2131362279;
    public static final int selected = 2131362280;
    public static final int sendButton = 2131362281;
    public static final int sendButtonLayout = 2131362282;
    public static final int sendProgress = 2131362283;
    public static final int shareText = 2131362284;
    public static final int shortcut = 2131362285;
    public static final int showCustom = 2131362286;
    public static final int showHome = 2131362287;
    public static final int showTitle = 2131362288;
    public static final int smallLabel = 2131362289;
    public static final int snackbar_action = 2131362290;
    public static final int snackbar_text = 2131362291;
    public static final int snap = 2131362292;
    public static final int snapMargins = 2131362293;
    public static final int space_around = 2131362294;
    public static final int space_between = 2131362295;
    public static final int space_evenly = 2131362296;
    public static final int spacer = 2131362297;
    public static final int splashLine = 2131362298;
    public static final int splashLogo = 2131362299;
    public static final int split_action_bar = 2131362300;
    public static final int sponsored_label = 2131362301;
    public static final int spread = 2131362302;
    public static final int spread_inside = 2131362303;
    public static final int src_atop = 2131362304;
    public static final int src_in = 2131362305;
    public static final int src_over = 2131362306;
    public static final int standard = 2131362307;
    public static final int start = 2131362308;
    /**
     * startVkLogin is assigned 2131362309 in the static block, between start at 2131362308 and
     * status_bar_latest_event_content at 2131362310.
     */
    public static final int startVkLogin;
    public static final int status_bar_latest_event_content = 2131362310;
    public static final int stretch = 2131362311;
    public static final int submenuarrow = 2131362312;
    public static final int submit_area = 2131362313;
    public static final int subscriptionCardDiscount = 2131362314;
    public static final int subscriptionCardLayout = 2131362315;
    public static final int subscriptionCardPaidIcon = 2131362316;
    public static final int subscriptionCardPrice = 2131362317;
    public static final int subscriptionCardTime = 2131362318;
    public static final int subscriptionCardTimeUnit = 2131362319;
    public static final int subscriptionComplete = 2131362320;
    public static final int subscriptionPrice = 2131362321;
    public static final int subscriptionSubtitle = 2131362322;
    public static final int subscriptionTitle = 2131362323;
    public static final int tabMode = 2131362324;
    public static final int tag_accessibility_actions = 2131362325;
    public static final int tag_accessibility_clickable_spans = 2131362326;
    public static final int tag_accessibility_heading = 2131362327;
    public static final int tag_accessibility_pane_title = 2131362328;
    public static final int tag_screen_reader_focusable = 2131362329;
    public static final int tag_transition_group = 2131362330;
    public static final int tag_unhandled_key_event_manager = 2131362331;
    public static final int tag_unhandled_key_listeners = 2131362332;
    public static final int text = 2131362333;
    public static final int text2 = 2131362334;
    public static final int textSpacerNoButtons = 2131362335;
    public static final int textSpacerNoTitle = 2131362336;
    public static final int textStart = 2131362337;
    public static final int text_input_password_toggle = 2131362338;
    public static final int textinput_counter = 2131362339;
    public static final int textinput_error = 2131362340;
    public static final int textinput_helper_text = 2131362341;
    public static final int time = 2131362342;
    /**
     * tipCorner gets 2131362343 in the static block, between time and title.
     */
    public static final int tipCorner;
    public static final int title = 2131362344;
    public static final int titleDividerNoCustom = 2131362345;
    public static final int titleEmptyBoard = 2131362346;
    public static final int title_template = 2131362347;
    /**
     * toolbar, tooltip and tooltipBubble take 2131362348 to 2131362350 in the static block. top
     * follows as a constant at 2131362351, since the 'o' of tool sorts before the 'p' of top.
     */
    public static final int toolbar;
    public static final int tooltip;
    public static final int tooltipBubble;
    public static final int top = 2131362351;
    public static final int topBarLayout = 2131362352;
    public static final int topPanel = 2131362353;
    public static final int touch_outside = 2131362354;
    public static final int transition_current_scene = 2131362355;
    public static final int transition_layout_save = 2131362356;
    public static final int transition_position = 2131362357;
    public static final int transition_scene_layoutid_cache = 2131362358;
    public static final int transition_transform = 2131362359;
    /**
     * tvMessage and tvTitle take 2131362360 and 2131362361 in the static block, after
     * transition_transform at 2131362359.
     */
    public static final int tvMessage;
    public static final int tvTitle;
    public static final int unchecked = 2131362362;
    public static final int uniform = 2131362363;
    public static final int unlabeled = 2131362364;
    public static final int up = 2131362365;
    public static final int useLogo = 2131362366;
    /**
     * videoPlayer is assigned 2131362367 in the static block, after useLogo at 2131362366.
     */
    public static final int videoPlayer;
    public static final int view_offset_helper = 2131362368;
    public static final int visible = 2131362369;
    /**
     * Most watermark ids, spread over 2131362370 to 2131362383, are set in the static block.
     * watermarkButtonsDivider, watermarkOpacityIcon, watermarkResizeIcon and watermarkRotateIcon,
     * at 2131362372, 2131362378, 2131362379 and 2131362381, are the constants among them.
     */
    public static final int watermarkAddImage;
    public static final int watermarkAddText;
    public static final int watermarkButtonsDivider = 2131362372;
    public static final int watermarkClear;
    public static final int watermarkControl;
    public static final int watermarkEditText;
    public static final int watermarkImagePreview;
    public static final int watermarkOpacityBar;
    public static final int watermarkOpacityIcon = 2131362378;
    public static final int watermarkResizeIcon = 2131362379;
    public static final int watermarkRotateBar;
    public static final int watermarkRotateIcon = 2131362381;
    public static final int watermarkScaleBar;
    public static final int watermarkScroll;
    public static final int wide = 2131362384;
    public static final int withText = 2131362385;
    public static final int wrap = 2131362386;
    public static final int wrap_content = 2131362387;
    /**
     * wrap_reverse holds the highest value, 2131362388, closing the span that began at 2131361792
     * with ALT. Putting a new name in its sorted place while keeping the sequence unbroken means
     * moving every value after it. Classes that inlined the old constants keep the old numbers
     * until they are recompiled.
     */
    public static final int wrap_reverse = 2131362388;

    // These ids are assigned at class initialization, so they are not compile-time constants.
    static {
        // The assignments follow declaration order, starting with 2131361872, and run once when
        // the class is initialized. That happens on first active use, such as reading one of these
        // blank finals, but not on reading a constant field, since such reads are replaced by the
        // number at compile time. A caller that touches only constants therefore never runs this
        // block.
        addBtnEmptyBoard = 2131361872;
        addPhotoCamera = 2131361873;
        addPhotoGallery = 2131361874;
        attachTypePhoto = 2131361889;
        attachTypeVideo = 2131361890;
        backgroundView = 2131361897;
        bubble = 2131361908;
        calendarEmpty = 2131361910;
        calendarList = 2131361911;
        calendarPanel = 2131361912;
        calendarToolbar = 2131361913;
        calendarView = 2131361914;
        confirmMessage = 2131361938;
        createFilterButton = 2131361944;
        createFilterName = 2131361945;
        createFilterSourcesList = 2131361948;
        createFilterTargetBtn = 2131361949;
        createFilterTargetHintIcon = 2131361951;
        createFilterTargetPanel = 2131361952;
        createPostAddAttach = 2131361954;
        createPostAttachPanel = 2131361955;
        createPostAudios = 2131361956;
        createPostImages = 2131361957;
        createPostTarget = 2131361960;
        createPostTargetName = 2131361961;
        createPostText = 2131361962;
        detailFollowers = 2131361973;
        detailGroupName = 2131361974;
        dialogProgressButtons = 2131361977;
        dialogProgressContent = 2131361978;
        dialogProgressLoader = 2131361979;
        dismissView = 2131361985;
        emptyBoard = 2131361994;
        favoritePostEmptyMsg = 2131362002;
        favoritePostList = 2131362003;
        favoritePostProgress = 2131362004;
        featuresButton = 2131362005;
        featuresIndicator = 2131362007;
        featuresPager = 2131362011;
        feedSortMenuComments = 2131362012;
        feedSortMenuLikes = 2131362014;
        feedSortMenuRating = 2131362015;
        feedSortMenuShares = 2131362016;
        feedSortMenuTime = 2131362017;
        feedbackBody = 2131362018;
        feedbackBodyLayout = 2131362019;
        feedbackEmail = 2131362020;
        feedbackRoot = 2131362021;
        feedbackSubject = 2131362022;
        feedbackSubjectLayout = 2131362023;
        filterDetailEmptyMsg = 2131362029;
        filterDetailList = 2131362030;
        filterDetailNoNetwork = 2131362031;
        filterDetailProgress = 2131362032;
        filterDetailRefresh = 2131362033;
        filterDetailSwipeToRefresh = 2131362034;
        filterList = 2131362039;
        filterListFab = 2131362040;
        fullscreenImageRemove = 2131362061;
        fullscreenImageWatermark = 2131362063;
        fullscreenImagesPager = 2131362064;
        groupCalendarAppbar = 2131362067;
        groupCalendarContainer = 2131362068;
        groupDetailAppbar = 2131362069;
        groupDetailAvatar = 2131362070;
        groupDetailFab = 2131362071;
        groupDetailFeed = 2131362072;
        groupDetailProgress = 2131362073;
        groupDetailToolbar = 2131362074;
        groupDetailToolbarTitle = 2131362075;
        groupList = 2131362076;
        groupListEmptyText = 2131362077;
        groupListNoNetwork = 2131362078;
        groupListProgress = 2131362079;
        groupListSwipeToRefresh = 2131362080;
        mainBottomBar = 2131362114;
        onboardingButton = 2131362155;
        onboardingIndicator = 2131362157;
        onboardingPager = 2131362163;
        overlayView = 2131362165;
        partPremiumItemIcon = 2131362171;
        partPremiumItemSubtitle = 2131362172;
        partPremiumItemTitle = 2131362173;
        postOptionsAdSwitch = 2131362194;
        postOptionsSignSwitch = 2131362195;
        postOptionsTagsInput = 2131362196;
        postOptionsTagsLabel = 2131362197;
        postOptionsTimer = 2131362198;
        postOptionsTimerSubtitle = 2131362199;
        postOptionsTimerSwitch = 2131362200;
        postOptionsWatermark = 2131362202;
        premiumAllTime = 2131362206;
        premiumClose = 2131362207;
        premiumManage = 2131362208;
        premiumPager = 2131362209;
        premiumPagerIndicator = 2131362210;
        premiumSheetAd = 2131362211;
        premiumSheetSubscription = 2131362212;
        premiumSubscriptionsList = 2131362213;
        profileAvatar = 2131362214;
        profileFeedback = 2131362215;
        profileGroups = 2131362216;
        profileName = 2131362217;
        profileRate = 2131362219;
        profileSubscriptions = 2131362221;
        rateDismiss = 2131362227;
        rateStar_1 = 2131362228;
        rateStar_2 = 2131362229;
        rateStar_3 = 2131362230;
        rateStar_4 = 2131362231;
        rateStar_5 = 2131362232;
        rateStars = 2131362233;
        rootContainer = 2131362239;
        searchGroupList = 2131362256;
        searchGroupListEmpty = 2131362257;
        searchGroupNoNetwork = 2131362259;
        searchGroupSubmit = 2131362260;
        searchSourceAllType = 2131362261;
        searchSourceChipFrame = 2131362263;
        searchSourceChipGroup = 2131362264;
        searchSourceGroupsType = 2131362265;
        searchSourceUsersType = 2131362267;
        startVkLogin = 2131362309;
        tipCorner = 2131362343;
        toolbar = 2131362348;
        tooltip = 2131362349;
        tooltipBubble = 2131362350;
        tvMessage = 2131362360;
        tvTitle = 2131362361;
        videoPlayer = 2131362367;
        watermarkAddImage = 2131362370;
        watermarkAddText = 2131362371;
        watermarkClear = 2131362373;
        watermarkControl = 2131362374;
        watermarkEditText = 2131362375;
        watermarkImagePreview = 2131362376;
        watermarkOpacityBar = 2131362377;
        watermarkRotateBar = 2131362380;
        watermarkScaleBar = 2131362382;
        // watermarkScroll, 2131362383, is the last blank final in name order and the last
        // assignment. Once the block completes, every blank final holds its number, and wide
        // resumes the initialized run at 2131362384.
        watermarkScroll = 2131362383;
    }
}
