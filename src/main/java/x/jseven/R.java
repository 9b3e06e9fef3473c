package x.jseven;

public final class R {

	public static final class id {

		public static final int alwaysScroll = 0x7f0d001b;

		public static final int bottom = 0x7f0d002f;
		public static final int buttonTv = 0x7f0d02ba;
		public static final int center = 0x7f0d0030;
		public static final int center_horizontal = 0x7f0d0031;
		public static final int center_vertical = 0x7f0d0032;
		public static final int clip_horizontal = 0x7f0d003e;
		public static final int clip_vertical = 0x7f0d003f;
		public static final int count = 0x7f0d008e;
		public static final int disabled = 0x7f0d001c;
		public static final int end = 0x7f0d0033;
		public static final int fill = 0x7f0d0040;
		public static final int fill_horizontal = 0x7f0d0041;
		public static final int fill_vertical = 0x7f0d0034;
		public static final int footer = 0x7f0d008d;
		public static final int gridView = 0x7f0d0091;
		public static final int guideItemIv = 0x7f0d012c;
		public static final int guideViewpager = 0x7f0d0129;
		public static final int icon = 0x7f0d0065;
		public static final int icon_select = 0x7f0d0093;
		public static final int infoLayout = 0x7f0d0099;
		public static final int inputEt = 0x7f0d0246;
		public static final int left = 0x7f0d0035;
		public static final int listView = 0x7f0d0094;
		public static final int lockHeight = 0x7f0d0049;
		public static final int lockWidth = 0x7f0d004a;
		public static final int mini = 0x7f0d0046;
		public static final int normal = 0x7f0d001d;
		public static final int bt_cancel = 0x7f0d024b;
		public static final int bt_confirm = 0x7f0d024c;
		public static final int confirmTv = 0x7f0d00ab;
		public static final int cancelLayout = 0x7f0d024a;
		public static final int content = 0x7f0d024d;
		public static final int right = 0x7f0d0036;
		public static final int send = 0x7f0d0098;
		public static final int square = 0x7f0d004b;
		public static final int start = 0x7f0d0037;
		public static final int startIv = 0x7f0d0216;
		public static final int startView = 0x7f0d012b;
		public static final int switchLayout = 0x7f0d016d;
		public static final int textView1 = 0x7f0d009b;
		public static final int textView2 = 0x7f0d009c;
		public static final int tipsTv = 0x7f0d011b;
		public static final int top = 0x7f0d0038;
		public static final int webView = 0x7f0d018b;
		public static final int title = 0x7f0d0066;
		public static final int titleBar = 0x7f0d008c;
		public static final int titleLeftTv = 0x7f0d00f0;
		public static final int linearLayout = 0x7f0d009a;
		public static final int titleRightTv = 0x7f0d0105;
		public static final int titleTv = 0x7f0d00e1;
		public static final int ll_00 = 0x7f0d029f;
		public static final int tv_00 = 0x7f0d02a1;
		public static final int iv_00 = 0x7f0d02a0;
		public static final int ll_01 = 0x7f0d02a2;
		public static final int tv_01 = 0x7f0d02a4;
		public static final int iv_01 = 0x7f0d02a3;
		public static final int ll_02 = 0x7f0d02a5;
		public static final int tv_02 = 0x7f0d02a7;
		public static final int iv_02 = 0x7f0d02a6;
		public static final int ll_03 = 0x7f0d02a9;
		public static final int tv_03 = 0x7f0d02ab;
		public static final int iv_03 = 0x7f0d02aa;
		public static final int ll_04 = 0x7f0d02ac;
		public static final int tv_04 = 0x7f0d02ae;
		public static final int iv_04 = 0x7f0d02ad;
		public static final int titltLayout = 0x7f0d0124;
		public static final int myEmptyLayout = 0x7f0d02b8;
		public static final int messageTv = 0x7f0d02b9;
		public static final int statusLL = 0x7f0d02b7;
		public static final int iconIv = 0x7f0d011f;

		public static final int picturecount = 0x7f0d0096;

		public static final int myImageViewPager = 0x7f0d0097;
		public static final int select = 0x7f0d0092;
		public static final int name = 0x7f0d0095;
		public static final int progressBar = 0x7f0d018c;
		public static final int ok = 0x7f0d0090;

		public static final int cancle = 0x7f0d008f;

	}

	public static final class string {

		public static final int app_name = 0x7f060021;

		public static final int gesture_password_guide_creat_btn = 0x7f060029;
		public static final int gesture_password_guide_text = 0x7f06002a;

		public static final int lockpattern_confirm_button_text = 0x7f06002c;
		public static final int lockpattern_continue_button_text = 0x7f06002d;

		public static final int lockpattern_need_to_confirm = 0x7f06002e;
		public static final int lockpattern_need_to_unlock_wrong = 0x7f06002f;
		public static final int lockpattern_pattern_confirmed_header = 0x7f060030;
		public static final int lockpattern_pattern_entered_header = 0x7f060031;
		public static final int lockpattern_recording_incorrect_too_short = 0x7f060032;
		public static final int lockpattern_recording_inprogress = 0x7f060033;
		public static final int lockpattern_recording_intro_header = 0x7f060034;
		public static final int lockpattern_retry_button_text = 0x7f060035;
		public static final int lockpattern_settings_help_how_to_record = 0x7f060036;
		public static final int lockscreen_access_pattern_cell_added = 0x7f060037;
		public static final int lockscreen_access_pattern_cleared = 0x7f060038;
		public static final int lockscreen_access_pattern_detected = 0x7f060039;
		public static final int lockscreen_access_pattern_start = 0x7f06003a;

		public static final int app_name_us = 0x7f060022;
	}

	public static final class layout {

		public static final int activity_guide = 0x7f030048;
		public static final int activity_guide_item = 0x7f030049;
		public static final int dialog_input = 0x7f03011f;

		public static final int activity_main = 0x7f03005f;

		public static final int dialog_confirm = 0x7f03011d;
		public static final int x_view_error_layout = 0x7f030152;

		public static final int x_view_custom_bottombar = 0x7f03014d;
		public static final int titlebar = 0x7f030149;

		public static final int activity_start = 0x7f0300fa;
		public static final int activity_web = 0x7f03010e;
		public static final int x_view_custom_titlebar = 0x7f030151;

		public static final int activity_album_gridview = 0x7f030019;

		public static final int activity_album_gridview_item = 0x7f03001a;

		public static final int activity_album_listview = 0x7f03001b;
		public static final int activity_album_listview_item = 0x7f03001c;
		public static final int activity_album_viewpager = 0x7f03001d;
		public static final int activity_album_viewpager2 = 0x7f03001e;

		public static final int activity_titlebar = 0x7f030105;
	}

	public static final class dimen {

		public static final int bottombar_textsize = 0x7f08004e;

		public static final int titlebar_height = 0x7f080098;

		public static final int bottombar_height = 0x7f08004b;

		public static final int bottombar_line_height = 0x7f08004d;

		public static final int bottombar_icon_height = 0x7f08004c;

		public static final int titlebar_textsize_title = 0x7f080099;

		public static final int titlebar_textsize_title_menu = 0x7f08009a;

		public static final int textsize_l = 0x7f080092;

		public static final int textsize_default = 0x7f080091;

		public static final int textsize_xl = 0x7f080096;

		public static final int textsize_xxl = 0x7f080097;

		public static final int textsize_sm = 0x7f080095;

		public static final int textsize_mm = 0x7f080094;

		public static final int textsize_m = 0x7f080093;

		public static final int floating_action_button_elevation = 0x7f080073;
		public static final int floating_action_button_margin_mini = 0x7f080074;
		public static final int floating_action_button_margin_mini_minus = 0x7f080075;
		public static final int floating_action_button_margin_normal = 0x7f080076;
		public static final int floating_action_button_margin_normal_minus = 0x7f080077;
		public static final int floating_action_button_shadow_radius = 0x7f080078;
		public static final int floating_action_button_size_mini = 0x7f080079;
		public static final int floating_action_button_size_normal = 0x7f08007a;
	}

	public static final class color {

		public static final int transparent_hover = 0x7f0c009d;
		public static final int transparent = 0x7f0c009c;

		public static final int color_black = 0x7f0c0020;
		public static final int color_white = 0x7f0c002a;

		public static final int textcolor_gray_dark = 0x7f0c008f;
		public static final int textcolor_gray = 0x7f0c008e;

		public static final int textcolor_black = 0x7f0c008c;
		public static final int bg_default = 0x7f0c000a;

		public static final int bg_white = 0x7f0c0012;

		public static final int bottombar_background = 0x7f0c0014;
		public static final int bottombar_label_color_nor = 0x7f0c0016;

		public static final int bottombar_label_color_hover = 0x7f0c0015;

		public static final int dialog_title_color = 0x7f0c003e;
		public static final int line_light = 0x7f0c004c;

		public static final int line_cccccc = 0x7f0c004b;
		public static final int textcolor_white = 0x7f0c0097;

		public static final int titlebar_textcolor_title = 0x7f0c009a;

		public static final int bottombar_line_background = 0x7f0c0017;

		public static final int textcolor_gray_light = 0x7f0c0090;

		public static final int titlebar_background = 0x7f0c0099;

		public static final int titlebar_textcolor_title_menu = 0x7f0c009b;
	}

	public static final class drawable {

		public static final int common_bg_transparent2background_nametoolong_butilikeit = 0x7f0200d0;
		public static final int bg_dialog_background = 0x7f02005f;
		public static final int bg_input_selector_color = 0x7f020061;

		public static final int titlebar_default_left = 0x7f020218;
		public static final int btn_dialog_cancel = 0x7f020083;

		public static final int btn_dialog_confirm = 0x7f020084;

		public static final int bg_fab = 0x7f020060;
		public static final int btn_confirm_selector_color = 0x7f02007d;

		public static final int ic_launcher = 0x7f02010e;
		public static final int actionsheet_bottom_normal = 0x7f02004b;
		public static final int actionsheet_bottom_pressed = 0x7f02004c;
		public static final int actionsheet_middle_normal = 0x7f02004d;
		public static final int actionsheet_middle_pressed = 0x7f02004e;
		public static final int actionsheet_single_normal = 0x7f02004f;
		public static final int actionsheet_single_pressed = 0x7f020050;
		public static final int actionsheet_top_normal = 0x7f020051;
		public static final int actionsheet_top_pressed = 0x7f020052;
		public static final int base_tabpager_indicator_selected = 0x7f020055;

		public static final int btn_album_photopre_center = 0x7f020075;
		public static final int btn_album_photopre_center_hover = 0x7f020076;

		public static final int btn_album_photopre_center_nor = 0x7f020077;

		public static final int btn_album_photopre_side = 0x7f020078;
		public static final int btn_album_photopre_side_hover = 0x7f020079;

		public static final int btn_album_photopre_side_nor = 0x7f02007a;

		public static final int gesture_create_grid_bg = 0x7f0200ee;
		public static final int gesture_create_grid_selected = 0x7f0200ef;
		public static final int gesture_pattern_item_bg = 0x7f0200f0;
		public static final int gesture_pattern_selected = 0x7f0200f1;
		public static final int gesture_pattern_selected_wrong = 0x7f0200f2;
		public static final int hlv_overscroll_edge = 0x7f0200f3;
		public static final int hlv_overscroll_glow = 0x7f0200f4;

		public static final int com_shamanland_fab_circle_mini = 0x7f0200cb;
		public static final int com_shamanland_fab_circle_normal = 0x7f0200cc;
		public static final int com_shamanland_fab_mini = 0x7f0200cd;
		public static final int com_shamanland_fab_normal = 0x7f0200ce;
		public static final int com_shamanland_fab_shadow = 0x7f0200cf;
		public static final int bg_album_photopre = 0x7f020056;
		public static final int icon_album_add = 0x7f020110;
		public static final int icon_album_detail_add = 0x7f020111;
		public static final int icon_album_detail_del = 0x7f020112;
		public static final int icon_album_select = 0x7f020113;
		public static final int icon_album_unselect = 0x7f020114;
		public static final int image_download_default_icon = 0x7f020138;
		public static final int slt_as_ios7_other_bt_bottom = 0x7f0201c5;

		public static final int slt_as_ios7_other_bt_middle = 0x7f0201c6;
		public static final int slt_as_ios7_other_bt_single = 0x7f0201c7;
		public static final int slt_as_ios7_other_bt_top = 0x7f0201c8;
	}

	public static final class anim {

		public static final int floating_action_button_show = 0x7f04001c;
		public static final int activity_nothing = 0x7f04000a;

		public static final int push_top_in = 0x7f04001f;
		public static final int floating_action_button_hide = 0x7f04001b;
		public static final int activity_slide_bottom_in = 0x7f04000b;
		public static final int activity_slide_bottom_out = 0x7f04000c;
		public static final int activity_slide_left_in = 0x7f04000d;
		public static final int activity_slide_left_out = 0x7f04000e;
		public static final int activity_slide_right_in = 0x7f04000f;
		public static final int activity_slide_right_out = 0x7f040010;
		public static final int activity_slide_top_in = 0x7f040011;
		public static final int activity_slide_top_out = 0x7f040012;
		public static final int activity_zoom_in = 0x7f040013;
		public static final int activity_zoom_out = 0x7f040014;
		public static final int push_bottom_in = 0x7f04001d;

		public static final int push_bottom_out = 0x7f04001e;
	}

	public static final class style {

		public static final int ActionSheetStyleIOS7 = 0x7f090087;
		public static final int AnimBottom = 0x7f09008a;
		public static final int AnimBottomRight = 0x7f09008b;
		public static final int AnimTopBottom = 0x7f09008c;
		public static final int AppBaseTheme = 0x7f090090;
		public static final int FloatingActionButton = 0x7f0900c2;
		public static final int FloatingActionButton_Dark = 0x7f0900c3;
		public static final int FloatingActionButton_Dark_Mini = 0x7f0900c4;
		public static final int FloatingActionButton_Light = 0x7f0900c5;
		public static final int FloatingActionButton_Light_Mini = 0x7f0900c6;
		public static final int FloatingActionButton_Mini = 0x7f0900c7;
		public static final int XAppTheme = 0x7f09016c;
		public static final int activityAnimation = 0x7f09016d;
		public static final int confirmDialog = 0x7f09016e;
		public static final int menuDialog = 0x7f09016f;
		public static final int menuDialog_Right = 0x7f090170;
	}

	public static final class attr {

		public static final int actionSheetBackground = 0x7f010032;
		public static final int actionSheetPadding = 0x7f01003a;
		public static final int actionSheetStyle = 0x7f01003e;
		public static final int actionSheetTextSize = 0x7f01003d;
		public static final int arrowGreenUp = 0x7f010125;
		public static final int arrowRedUp = 0x7f010126;
		public static final int aspect = 0x7f01011e;
		public static final int border_color = 0x7f0100bd;
		public static final int border_width = 0x7f0100bc;
		public static final int btnNormal = 0x7f010120;
		public static final int btnTouched = 0x7f010121;
		public static final int cancelButtonBackground = 0x7f010033;
		public static final int cancelButtonMarginTop = 0x7f01003c;
		public static final int cancelButtonTextColor = 0x7f010038;
		public static final int circleGreen = 0x7f010123;
		public static final int circleNormal = 0x7f010122;
		public static final int circleRed = 0x7f010124;
		public static final int dot_radius = 0x7f0100de;
		public static final int dot_selected_color = 0x7f0100e1;
		public static final int dot_span = 0x7f0100df;
		public static final int dot_unselected_color = 0x7f0100e0;
		public static final int floatingActionButtonColor = 0x7f0100fe;
		public static final int floatingActionButtonImplicitElevation = 0x7f010100;
		public static final int floatingActionButtonShadow = 0x7f010101;
		public static final int floatingActionButtonSize = 0x7f0100ff;
		public static final int floatingActionButtonStyle = 0x7f010003;
		public static final int hlv_absHListViewStyle = 0x7f010005;
		public static final int hlv_childDivider = 0x7f0100f2;
		public static final int hlv_childIndicator = 0x7f0100f4;
		public static final int hlv_childIndicatorGravity = 0x7f0100f1;
		public static final int hlv_childIndicatorPaddingLeft = 0x7f0100f7;
		public static final int hlv_childIndicatorPaddingTop = 0x7f0100f8;
		public static final int hlv_dividerWidth = 0x7f010103;
		public static final int hlv_expandableListViewStyle = 0x7f010006;
		public static final int hlv_footerDividersEnabled = 0x7f010105;
		public static final int hlv_groupIndicator = 0x7f0100f3;
		public static final int hlv_headerDividersEnabled = 0x7f010104;
		public static final int hlv_indicatorGravity = 0x7f0100f0;
		public static final int hlv_indicatorPaddingLeft = 0x7f0100f5;
		public static final int hlv_indicatorPaddingTop = 0x7f0100f6;
		public static final int hlv_listPreferredItemWidth = 0x7f010007;
		public static final int hlv_listViewStyle = 0x7f010008;
		public static final int hlv_measureWithChild = 0x7f010108;
		public static final int hlv_overScrollFooter = 0x7f010107;
		public static final int hlv_overScrollHeader = 0x7f010106;
		public static final int hlv_stackFromRight = 0x7f01000e;
		public static final int hlv_transcriptMode = 0x7f01000f;
		public static final int line = 0x7f01011f;
		public static final int otherButtonBottomBackground = 0x7f010036;
		public static final int otherButtonMiddleBackground = 0x7f010035;
		public static final int otherButtonSingleBackground = 0x7f010037;
		public static final int otherButtonSpacing = 0x7f01003b;
		public static final int otherButtonTextColor = 0x7f010039;
		public static final int otherButtonTopBackground = 0x7f010034;
		public static final int slider_banner_indicator = 0x7f010162;
		public static final int slider_banner_pager = 0x7f010163;
		public static final int slider_banner_time_interval = 0x7f010164;
		public static final int sriv_border_color = 0x7f010160;
		public static final int sriv_border_width = 0x7f01015f;
		public static final int sriv_left_bottom_corner_radius = 0x7f01015d;
		public static final int sriv_left_top_corner_radius = 0x7f01015b;
		public static final int sriv_oval = 0x7f010161;
		public static final int sriv_right_bottom_corner_radius = 0x7f01015e;
		public static final int sriv_right_top_corner_radius = 0x7f01015c;
	}

	public static final class array {

		public static final int bottombar_label = 0x7f0b0000;
		public static final int title_label = 0x7f0b0001;
	}

	public static final class styleable {

		public static final int[] CircleImageView = { 0x7f0100bc, 0x7f0100bd };
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;

		public static final int[] AbsHListView = { 0x010100fb, 0x010100fc,
				0x010100fe, 0x01010101, 0x0101012b, 0x01010231, 0x7f01000e,
				0x7f01000f };
		public static final int AbsHListView_hlv_stackFromRight = 6;
		public static final int AbsHListView_hlv_transcriptMode = 7;
		public static final int AbsHListView_android_cacheColorHint = 3;
		public static final int AbsHListView_android_choiceMode = 4;
		public static final int AbsHListView_android_drawSelectorOnTop = 1;
		public static final int AbsHListView_android_listSelector = 0;

		public static final int AbsHListView_android_scrollingCache = 2;

		public static final int AbsHListView_android_smoothScrollbar = 5;

		public static final int[] ActionSheet = { 0x7f010032, 0x7f010033,
				0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
				0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d };
		public static final int ActionSheet_cancelButtonTextColor = 6;
		public static final int ActionSheet_otherButtonTextColor = 7;
		public static final int ActionSheet_actionSheetPadding = 8;
		public static final int ActionSheet_otherButtonSpacing = 9;
		public static final int ActionSheet_cancelButtonMarginTop = 10;
		public static final int ActionSheet_actionSheetTextSize = 11;
		public static final int ActionSheet_cancelButtonBackground = 1;
		public static final int ActionSheet_otherButtonTopBackground = 2;
		public static final int ActionSheet_otherButtonMiddleBackground = 3;
		public static final int ActionSheet_otherButtonBottomBackground = 4;
		public static final int ActionSheet_otherButtonSingleBackground = 5;
		public static final int ActionSheet_actionSheetBackground = 0;

		public static final int ActionSheets_actionSheetStyle = 0;
		public static final int[] ActionSheets = { 0x7f01003e };

		public static final int SliderBanner_slider_banner_pager = 1;
		public static final int SliderBanner_slider_banner_indicator = 0;
		public static final int[] SliderBanner = { 0x7f010162, 0x7f010163,
				0x7f010164 };
		public static final int SliderBanner_slider_banner_time_interval = 2;

		public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 4;
		public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;

		public static final int SelectableRoundedImageView_sriv_oval = 7;
		public static final int SelectableRoundedImageView_android_scaleType = 0;

		public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 1;

		public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 2;

		public static final int[] SelectableRoundedImageView = { 0x0101011d,
				0x7f01015b, 0x7f01015c, 0x7f01015d, 0x7f01015e, 0x7f01015f,
				0x7f010160, 0x7f010161 };

		public static final int SelectableRoundedImageView_sriv_border_width = 5;

		public static final int SelectableRoundedImageView_sriv_border_color = 6;

		public static final int LockPatternView_btnTouched = 3;
		public static final int LockPatternView_circleNormal = 4;
		public static final int LockPatternView_circleGreen = 5;
		public static final int LockPatternView_btnNormal = 2;
		public static final int LockPatternView_arrowGreenUp = 7;

		public static final int LockPatternView_arrowRedUp = 8;

		public static final int LockPatternView_aspect = 0;
		public static final int[] LockPatternView = { 0x7f01011e, 0x7f01011f,
				0x7f010120, 0x7f010121, 0x7f010122, 0x7f010123, 0x7f010124,
				0x7f010125, 0x7f010126 };
		public static final int LockPatternView_circleRed = 6;
		public static final int LockPatternView_line = 1;

		public static final int[] HListView = { 0x010100b2, 0x01010129,
				0x7f010103, 0x7f010104, 0x7f010105, 0x7f010106, 0x7f010107,
				0x7f010108 };
		public static final int HListView_hlv_dividerWidth = 2;
		public static final int HListView_hlv_overScrollHeader = 5;
		public static final int HListView_hlv_headerDividersEnabled = 3;

		public static final int HListView_android_divider = 1;
		public static final int HListView_android_entries = 0;
		public static final int HListView_hlv_footerDividersEnabled = 4;
		public static final int HListView_hlv_measureWithChild = 7;
		public static final int HListView_hlv_overScrollFooter = 6;
		public static final int[] FloatingActionButton = { 0x7f01002f,
				0x7f0100f9, 0x7f0100fa, 0x7f0100fb, 0x7f0100fc, 0x7f0100fd,
				0x7f0100fe, 0x7f0100ff, 0x7f010100, 0x7f010101, 0x7f0101a8,
				0x7f0101a9 };
		public static final int FloatingActionButton_floatingActionButtonImplicitElevation = 8;
		public static final int FloatingActionButton_floatingActionButtonShadow = 9;
		public static final int FloatingActionButton_floatingActionButtonColor = 6;
		public static final int FloatingActionButton_floatingActionButtonSize = 7;

		public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
		public static final int ExpandableHListView_hlv_indicatorGravity = 0;
		public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
		public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
		public static final int[] ExpandableHListView = { 0x7f0100f0,
				0x7f0100f1, 0x7f0100f2, 0x7f0100f3, 0x7f0100f4, 0x7f0100f5,
				0x7f0100f6, 0x7f0100f7, 0x7f0100f8 };
		public static final int ExpandableHListView_hlv_childDivider = 2;
		public static final int ExpandableHListView_hlv_groupIndicator = 3;
		public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
		public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;
		public static final int ExpandableHListView_hlv_childIndicator = 4;
		public static final int[] DotView = { 0x7f0100de, 0x7f0100df,
				0x7f0100e0, 0x7f0100e1 };
		public static final int DotView_dot_unselected_color = 2;
		public static final int DotView_dot_radius = 0;

		public static final int DotView_dot_selected_color = 3;

		public static final int DotView_dot_span = 1;

	}

}
