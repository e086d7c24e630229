package com.prirevan.gooddriver.ui.mirror;

public final class R {

    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 2131623936;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CoordinatorLayout = {2130837660, 2130837833};

        public static final int CoordinatorLayout_keylines = 0;

        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = {16842931, 2130837666, 2130837667, 2130837668, 2130837710, 2130837719, 2130837720};

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] CenterLayout = {2130837658, 2130837812};

        public static final int CenterLayout_isMirror = 0;

        public static final int CenterLayout_scale = 1;

        public static final int[] CustomGridLinearLayout = {2130837591, 2130837643, 2130837723, 2130837811};

        public static final int CustomGridLinearLayout_column = 0;

        public static final int CustomGridLinearLayout_gridcolor = 1;

        public static final int CustomGridLinearLayout_linewidth = 2;

        public static final int CustomGridLinearLayout_row = 3;

        public static final int[] CustomHudGridFrameLayout = {2130837748, 2130837751, 2130837824};

        public static final int CustomHudGridFrameLayout_max_column = 0;

        public static final int CustomHudGridFrameLayout_max_row = 1;

        public static final int CustomHudGridFrameLayout_show_grid = 2;

        public static final int[] CustomResizeNumberTextView = {2130837750};

        public static final int CustomResizeNumberTextView_max_length = 0;

        public static final int[] CustomRotateImageView = {2130837606, 2130837749, 2130837752, 2130837762, 2130837763};

        public static final int CustomRotateImageView_current_value = 0;

        public static final int CustomRotateImageView_max_degrees = 1;

        public static final int CustomRotateImageView_max_value = 2;

        public static final int CustomRotateImageView_min_degrees = 3;

        public static final int CustomRotateImageView_min_value = 4;

        public static final int[] CustomTranslateImageView = {2130837607, 2130837608, 2130837753, 2130837754, 2130837764, 2130837765};

        public static final int CustomTranslateImageView_current_value_x = 0;

        public static final int CustomTranslateImageView_current_value_y = 1;

        public static final int CustomTranslateImageView_max_value_x = 2;

        public static final int CustomTranslateImageView_max_value_y = 3;

        public static final int CustomTranslateImageView_min_value_x = 4;

        public static final int CustomTranslateImageView_min_value_y = 5;

        public static final int[] DrivingDstOutImageView = {2130837738};

        public static final int DrivingDstOutImageView_mask_mode = 0;

        public static final int[] FontFamily = {2130837631, 2130837632, 2130837633, 2130837634, 2130837635, 2130837636};

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130837629, 2130837637, 2130837638};

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;

        public static final int[] IndexImageView = {2130837830};

        public static final int IndexImageView_src = 0;

        public static final int[] MaxHeightScrollView = {2130837742};

        public static final int MaxHeightScrollView_maxHeight = 0;

        public static final int[] RotatePoint = {2130837808, 2130837809, 2130837810};

        public static final int RotatePoint_rotate_point_type = 0;

        public static final int RotatePoint_rotate_point_x = 1;

        public static final int RotatePoint_rotate_point_y = 2;

        public static final int[] RotateTextView = {2130837611};

        public static final int RotateTextView_degree = 0;

        public static final int[] RoundProgress = {2130837739, 2130837794, 2130837797};

        public static final int RoundProgress_max = 0;

        public static final int RoundProgress_progress = 1;

        public static final int RoundProgress_progressDrawable = 2;

        public static final int[] ValueToDegrees = {2130837606, 2130837640, 2130837752, 2130837763, 2130837878};

        public static final int ValueToDegrees_current_value = 0;

        public static final int ValueToDegrees_from_degrees = 1;

        public static final int ValueToDegrees_max_value = 2;

        public static final int ValueToDegrees_min_value = 3;

        public static final int ValueToDegrees_to_degrees = 4;

        public static final int[] ViewfinderView = {2130837605, 2130837639, 2130837661, 2130837662, 2130837663, 2130837664, 2130837737, 2130837805, 2130837806};

        public static final int ViewfinderView_corner_color = 0;

        public static final int ViewfinderView_frame_color = 1;

        public static final int ViewfinderView_label_text = 2;

        public static final int ViewfinderView_label_text_color = 3;

        public static final int ViewfinderView_label_text_size = 4;

        public static final int ViewfinderView_laser_color = 5;

        public static final int ViewfinderView_mask_color = 6;

        public static final int ViewfinderView_result_color = 7;

        public static final int ViewfinderView_result_point_color = 8;

        public static final int[] gooddriver = {2130837645, 2130837654, 2130837771, 2130837777, 2130837778, 2130837779, 2130837783, 2130837801, 2130837813, 2130837835, 2130837887};

        public static final int gooddriver_heightPercent = 0;

        public static final int gooddriver_inScrollView = 1;

        public static final int gooddriver_orientation = 2;

        public static final int gooddriver_paintColor = 3;

        public static final int gooddriver_paintText = 4;

        public static final int gooddriver_paintTextSize = 5;

        public static final int gooddriver_percent = 6;

        public static final int gooddriver_radius = 7;

        public static final int gooddriver_scrollable = 8;

        public static final int gooddriver_strokeWidth = 9;

        public static final int gooddriver_value = 10;
    }

    public static final class style {
        private style() {
        }

        public static final int Widget_Compat_NotificationActionContainer = 2131493239;

        public static final int Widget_Compat_NotificationActionText = 2131493240;

        public static final int Widget_Support_CoordinatorLayout = 2131493241;

        public static final int TextAppearance_Compat_Notification = 2131493126;

        public static final int TextAppearance_Compat_Notification_Info = 2131493127;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131493128;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131493129;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131493130;

        public static final int TextAppearance_Compat_Notification_Media = 2131493131;

        public static final int TextAppearance_Compat_Notification_Time = 2131493132;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131493133;

        public static final int TextAppearance_Compat_Notification_Title = 2131493134;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131493135;

        public static final int common_bt_bg_blue_new = 2131493242;

        public static final int common_bt_bg_blue_new_round = 2131493243;

        public static final int common_bt_bg_green = 2131493244;

        public static final int common_bt_bg_grey_blue_new = 2131493245;

        public static final int common_bt_bg_grey_red = 2131493246;

        public static final int common_bt_bg_new = 2131493247;

        public static final int common_bt_bg_red_new = 2131493248;

        public static final int common_bt_bg_white_round = 2131493249;

        public static final int common_click_right_iv = 2131493250;

        public static final int common_content_tv = 2131493251;

        public static final int common_content_tv_big_blue = 2131493252;

        public static final int common_content_tv_dark = 2131493253;

        public static final int common_content_tv_new = 2131493254;

        public static final int common_content_tv_small = 2131493255;

        public static final int common_custom_dialog = 2131493256;

        public static final int common_custom_lv = 2131493257;

        public static final int common_et_new = 2131493258;

        public static final int common_et_search = 2131493259;

        public static final int common_gv = 2131493260;

        public static final int common_lv = 2131493261;

        public static final int common_new_iv = 2131493263;

        public static final int common_new_right_tv = 2131493264;

        public static final int common_new_tv = 2131493265;

        public static final int common_num_tv = 2131493266;

        public static final int common_pb = 2131493267;

        public static final int common_root = 2131493268;

        public static final int common_root_fragment = 2131493269;

        public static final int common_sb = 2131493270;

        public static final int common_sb2 = 2131493271;

        public static final int common_separator_line_horizontal = 2131493272;

        public static final int common_separator_line_vertical = 2131493273;

        public static final int common_sv = 2131493274;

        public static final int common_title_tv = 2131493275;

        public static final int common_title_tv_big = 2131493276;

        public static final int common_title_tv_blue = 2131493277;

        public static final int common_title_tv_small = 2131493278;

        public static final int common_title_tv_white = 2131493279;

        public static final int common_top_bg = 2131493280;

        public static final int common_top_center_tv = 2131493281;

        public static final int common_top_left_ib = 2131493282;

        public static final int common_top_left_tv = 2131493283;

        public static final int common_top_right_ib = 2131493284;

        public static final int common_top_right_tv = 2131493285;

        public static final int common_tv = 2131493286;

        public static final int custom_checkBox = 2131493287;

        public static final int mirror_title_tv = 2131493289;

        public static final int mirror_title_tv_big = 2131493290;

        public static final int mirror_title_tv_small = 2131493291;

        public static final int setting_content_tv = 2131493295;

        public static final int setting_item_bg = 2131493296;

        public static final int setting_title_tv = 2131493297;

        public static final int setting_title_tv_small = 2131493298;
    }

    public static final class raw {
        private raw() {
        }

        public static final int beep = 2131361792;

        public static final int common_alarm = 2131361793;

        public static final int common_click = 2131361794;

        public static final int driving_gooddriver_ganxienindeshiyong_zaijian = 2131361795;

        public static final int driving_gooddriver_youjiaweininfuwu_zhuninlvtuyukuai = 2131361796;

        public static final int driving_voice_voltage_xudianchidianyaguodi = 2131361797;

        public static final int road_alarm = 2131361798;
    }

    public static final class string {
        private string() {
        }

        public static final int amap_key = 2131427369;

        public static final int app_name = 2131427370;

        public static final int background = 2131427384;

        public static final int category = 2131427389;

        public static final int chinese_name = 2131427391;

        public static final int common_about = 2131427392;

        public static final int common_add = 2131427393;

        public static final int common_cancel = 2131427394;

        public static final int common_complete = 2131427395;

        public static final int common_delete = 2131427396;

        public static final int common_known = 2131427397;

        public static final int common_loading = 2131427398;

        public static final int common_max = 2131427399;

        public static final int common_min = 2131427400;

        public static final int common_modify = 2131427401;

        public static final int common_new = 2131427402;

        public static final int common_next = 2131427403;

        public static final int common_no_record = 2131427404;

        public static final int common_refresh = 2131427405;

        public static final int common_save = 2131427406;

        public static final int common_setting = 2131427407;

        public static final int common_share = 2131427408;

        public static final int common_statement = 2131427409;

        public static final int common_submit = 2131427410;

        public static final int common_submiting = 2131427411;

        public static final int common_sure = 2131427412;

        public static final int comprehensive = 2131427413;

        public static final int english_name = 2131427417;

        public static final int login_prompt = 2131427424;

        public static final int map = 2131427435;

        public static final int minute10 = 2131427441;

        public static final int minute15 = 2131427442;

        public static final int minute20 = 2131427443;

        public static final int minute3 = 2131427444;

        public static final int minute30 = 2131427445;

        public static final int minute5 = 2131427446;

        public static final int road_status_prompt = 2131427460;

        public static final int scan_device_prompt = 2131427501;

        public static final int set_connect = 2131427506;

        public static final int standard_fuel_value_prompt = 2131427518;

        public static final int standard_fuel_value_title = 2131427519;

        public static final int status_bar_notification_info_overflow = 2131427520;

        public static final int suburbs = 2131427521;

        public static final int title_all_cost = 2131427522;

        public static final int title_all_fuel = 2131427523;

        public static final int title_all_mileage = 2131427524;

        public static final int title_avg = 2131427525;

        public static final int title_avgcost = 2131427526;

        public static final int title_avgfuel = 2131427527;

        public static final int title_avgfuel_nostop = 2131427528;

        public static final int title_avgspeed = 2131427529;

        public static final int title_cost = 2131427530;

        public static final int title_currenttime = 2131427531;

        public static final int title_driving_mileage = 2131427532;

        public static final int title_fuel = 2131427533;

        public static final int title_green_indicator = 2131427534;

        public static final int title_mileage = 2131427535;

        public static final int title_nowfuel = 2131427536;

        public static final int title_rpm = 2131427537;

        public static final int title_timelength = 2131427538;

        public static final int title_unit_g_g = 2131427539;

        public static final int title_unit_speed_kmph = 2131427540;

        public static final int unit_1000rpmin = 2131427543;

        public static final int unit_c = 2131427544;

        public static final int unit_ci = 2131427545;

        public static final int unit_fen = 2131427546;

        public static final int unit_gpkm = 2131427547;

        public static final int unit_hour = 2131427548;

        public static final int unit_kg = 2131427549;

        public static final int unit_km = 2131427550;

        public static final int unit_kmph = 2131427551;

        public static final int unit_kpa = 2131427552;

        public static final int unit_kw = 2131427553;

        public static final int unit_l = 2131427554;

        public static final int unit_lp100km = 2131427555;

        public static final int unit_lph = 2131427556;

        public static final int unit_m = 2131427557;

        public static final int unit_ml = 2131427558;

        public static final int unit_mps = 2131427559;

        public static final int unit_percent = 2131427560;

        public static final int unit_rmb = 2131427561;

        public static final int unit_rpmin = 2131427562;

        public static final int unit_second = 2131427563;

        public static final int unit_yuan = 2131427564;

        public static final int urban = 2131427566;

        public static final int value_0 = 2131427571;

        public static final int value_100 = 2131427572;

        public static final int value_date = 2131427573;

        public static final int value_none = 2131427574;

        public static final int value_time = 2131427575;

        public static final int value_time_hh_mm = 2131427576;

        public static final int value_timelength = 2131427577;
    }
}
