package com.prirevan.gooddriver.app;

/** 资源引用类，可以获得程序的drawable资源id<br>
 */
public final class R$drawable
{
	/**
	 * The constructor is private and empty, so the class can never be instantiated. Because the
	 * class is also final, it cannot be subclassed either; it serves only as a holder of
	 * constants.
	 */
	private R$drawable()
	{

	}

	/**
	 * Every value is a static final int, so javac copies the number into each class that reads it.
	 * Changing a number here does nothing for callers compiled against the old value until they
	 * are rebuilt too. Each value must match the id of the same name in the packaged resource
	 * table, or a lookup returns another drawable or fails.
	 */
	public static final int amap_map_type_day = 2131099745;
	public static final int amap_map_type_day_big = 2131099746;
	public static final int amap_map_type_night = 2131099747;
	public static final int amap_map_type_night_big = 2131099748;
	public static final int amap_navi_traffic_bar_thumb = 2131099749;
	public static final int amap_traffic_close = 2131099750;
	public static final int amap_traffic_open = 2131099751;
	public static final int back = 2131099775;
	public static final int common_about_blue = 2131099786;
	public static final int common_about_white = 2131099787;
	public static final int common_action_failed = 2131099788;
	public static final int common_action_succeed = 2131099789;
	public static final int common_click_down_big = 2131099792;
	public static final int common_click_down_small_black = 2131099794;
	public static final int common_click_down_up_big = 2131099797;
	public static final int common_click_down_up_small_black = 2131099799;
	public static final int common_click_left_blue = 2131099803;
	public static final int common_click_left_blue_white = 2131099804;
	public static final int common_click_left_white = 2131099805;
	public static final int common_click_right_blue = 2131099806;
	public static final int common_click_right_blue_white = 2131099807;
	public static final int common_click_right_small = 2131099808;
	public static final int common_click_right_small_black = 2131099809;
	public static final int common_click_right_small_white = 2131099811;
	public static final int common_click_right_white = 2131099812;
	public static final int common_click_up_big = 2131099814;
	public static final int common_click_up_small_black = 2131099816;
	public static final int common_color_black_red = 2131099818;
	public static final int common_color_blue_red = 2131099819;
	public static final int common_color_grey_blue = 2131099820;
	public static final int common_color_grey_white = 2131099821;
	public static final int common_corner_big_black = 2131099822;
	public static final int common_corner_big_blue = 2131099823;
	public static final int common_corner_big_box_grey = 2131099824;
	public static final int common_corner_big_box_none = 2131099825;
	public static final int common_corner_big_box_white = 2131099826;
	public static final int common_corner_big_cyan = 2131099827;
	public static final int common_corner_big_green = 2131099828;
	public static final int common_corner_big_red = 2131099829;
	public static final int common_corner_big_white = 2131099830;
	public static final int common_corner_box_white = 2131099831;
	public static final int common_corner_small_black = 2131099832;
	public static final int common_corner_small_blue = 2131099833;
	public static final int common_corner_small_box_grey_dark = 2131099834;
	public static final int common_corner_small_box_white = 2131099835;
	public static final int common_corner_small_cyan = 2131099836;
	public static final int common_corner_small_green = 2131099837;
	public static final int common_corner_small_grey = 2131099838;
	public static final int common_corner_small_grey_blue = 2131099839;
	public static final int common_corner_small_grey_pink = 2131099840;
	public static final int common_corner_small_grey_red = 2131099841;
	public static final int common_corner_small_orange = 2131099842;
	public static final int common_corner_small_red = 2131099843;
	public static final int common_corner_small_white = 2131099844;
	public static final int common_corner_small_yellow = 2131099845;
	public static final int common_custom_dialog_bg_dark = 2131099846;
	public static final int common_custom_dialog_bg_white = 2131099847;
	public static final int common_dash_horizontal_white = 2131099848;
	public static final int common_dash_vertical_white = 2131099849;
	public static final int common_delete_round = 2131099850;
	public static final int common_dismiss_grey = 2131099852;
	public static final int common_dismiss_white = 2131099853;
	public static final int common_empty = 2131099854;
	public static final int common_loading_bg_big = 2131099855;
	public static final int common_loading_icon = 2131099856;
	public static final int common_loading_progress = 2131099857;
	public static final int common_loading_ring = 2131099858;
	public static final int common_loading_ring_big = 2131099859;
	public static final int common_no_record = 2131099866;
	public static final int common_none = 2131099867;
	public static final int common_pop_transparent = 2131099868;
	public static final int common_pull_to_refresh_bg = 2131099869;
	public static final int common_pull_to_refresh_point = 2131099870;
	public static final int common_rect_blue = 2131099871;
	public static final int common_rect_box_none = 2131099872;
	public static final int common_rect_box_white = 2131099873;
	public static final int common_rect_red = 2131099874;
	public static final int common_rect_white = 2131099875;
	public static final int common_roundpoint_blue = 2131099876;
	public static final int common_roundpoint_brown = 2131099877;
	public static final int common_roundpoint_darkred = 2131099878;
	public static final int common_roundpoint_green = 2131099879;
	public static final int common_roundpoint_green_big = 2131099880;
	public static final int common_roundpoint_grey = 2131099881;
	public static final int common_roundpoint_grey_large = 2131099882;
	public static final int common_roundpoint_large_blue_red = 2131099883;
	public static final int common_roundpoint_orange = 2131099884;
	public static final int common_roundpoint_orange_big = 2131099885;
	public static final int common_roundpoint_red = 2131099886;
	public static final int common_roundpoint_red_big = 2131099887;
	public static final int common_roundpoint_red_large = 2131099888;
	public static final int common_roundpoint_red_small = 2131099889;
	public static final int common_roundpoint_white_big = 2131099890;
	public static final int common_search = 2131099891;
	public static final int common_seekbar_thumb = 2131099892;
	public static final int common_select_done_blue_big = 2131099893;
	public static final int common_select_done_blue_simple = 2131099894;
	public static final int common_select_done_blue_small = 2131099895;
	public static final int common_select_done_white_small = 2131099896;
	public static final int common_select_round_blue = 2131099897;
	public static final int common_select_round_green = 2131099898;
	public static final int common_select_round_grey = 2131099899;
	public static final int common_select_round_grey_blue = 2131099900;
	public static final int common_select_round_grey_red = 2131099901;
	public static final int common_select_round_red = 2131099902;
	public static final int common_tab_bg = 2131099903;
	public static final int common_tab_bg_white = 2131099904;
	public static final int common_toast_bg = 2131099905;
	public static final int common_top_bg = 2131099906;
	/**
	 * custom_checkbox_nor (2131099956) and custom_checkbox_sel (2131099960) are four apart, with
	 * the round variants between them. Unlike the HUD item pairs, a selected variant here has to
	 * be referenced by name, not by offset.
	 */
	public static final int custom_checkbox = 2131099955;
	public static final int custom_checkbox_nor = 2131099956;
	public static final int custom_checkbox_round = 2131099957;
	public static final int custom_checkbox_round_nor = 2131099958;
	public static final int custom_checkbox_round_sel = 2131099959;
	public static final int custom_checkbox_sel = 2131099960;
	public static final int custom_message_dialog_bg = 2131099961;
	public static final int custom_radio = 2131099962;
	public static final int custom_radio_nor = 2131099963;
	public static final int custom_radio_sel = 2131099964;
	public static final int dialog_auto_connect_bg = 2131099980;
	public static final int driving_bg_black = 2131100005;
	public static final int driving_error_bg_blue = 2131100006;
	public static final int driving_error_bg_white = 2131100007;
	public static final int driving_error_guide_box = 2131100008;
	public static final int driving_error_guide_dtc = 2131100009;
	public static final int driving_error_guide_ect = 2131100010;
	public static final int driving_error_guide_help_bg = 2131100011;
	public static final int driving_error_guide_help_left_bg = 2131100012;
	public static final int driving_error_guide_help_right_bg = 2131100013;
	public static final int driving_error_show_bg = 2131100014;
	public static final int driving_error_show_bg_new_small = 2131100015;
	public static final int driving_error_show_dtc = 2131100016;
	public static final int driving_error_show_dtc_new = 2131100017;
	public static final int driving_error_show_ect = 2131100018;
	/**
	 * The colour sets differ between families. driving_hud_box_* has nine colours.
	 * driving_hud_gear_bg_* has the same nine plus grey_sel, red_sel and white_sel.
	 * driving_hud_gear_border_* has no dark_purple or red. driving_hud_item_color_* adds grey. A
	 * lookup keyed by colour must handle a colour that has no entry in the family it reads.
	 */
	public static final int driving_hud_box_blue = 2131100019;
	public static final int driving_hud_box_dark_purple = 2131100020;
	public static final int driving_hud_box_electric_blue = 2131100021;
	public static final int driving_hud_box_green = 2131100022;
	public static final int driving_hud_box_orange = 2131100023;
	public static final int driving_hud_box_purple = 2131100024;
	public static final int driving_hud_box_red = 2131100025;
	public static final int driving_hud_box_white = 2131100026;
	public static final int driving_hud_box_yellow = 2131100027;
	public static final int driving_hud_gear_bg_blue = 2131100028;
	public static final int driving_hud_gear_bg_dark_purple = 2131100029;
	public static final int driving_hud_gear_bg_electric_blue = 2131100030;
	public static final int driving_hud_gear_bg_green = 2131100031;
	public static final int driving_hud_gear_bg_grey_sel = 2131100032;
	public static final int driving_hud_gear_bg_orange = 2131100033;
	public static final int driving_hud_gear_bg_purple = 2131100034;
	public static final int driving_hud_gear_bg_red = 2131100035;
	public static final int driving_hud_gear_bg_red_sel = 2131100036;
	public static final int driving_hud_gear_bg_white = 2131100037;
	public static final int driving_hud_gear_bg_white_sel = 2131100038;
	public static final int driving_hud_gear_bg_yellow = 2131100039;
	/**
	 * There is no border for dark_purple or red, though driving_hud_gear_bg_dark_purple and
	 * driving_hud_gear_bg_red exist. A theme using either colour has a background here but no
	 * matching border.
	 */
	public static final int driving_hud_gear_border_blue = 2131100040;
	public static final int driving_hud_gear_border_electric_blue = 2131100041;
	public static final int driving_hud_gear_border_green = 2131100042;
	public static final int driving_hud_gear_border_grey_sel = 2131100043;
	public static final int driving_hud_gear_border_orange = 2131100044;
	public static final int driving_hud_gear_border_purple = 2131100045;
	public static final int driving_hud_gear_border_white = 2131100046;
	public static final int driving_hud_gear_border_yellow = 2131100047;
	/**
	 * Most HUD item icons come in pairs whose _sel id is the plain id plus one, e.g.
	 * acc_break_left 2131100048 and acc_break_left_sel 2131100049. Entries without a pair break
	 * this. Adding one to driving_hud_item_acc_none (2131100062) gives driving_hud_item_acc_right
	 * (2131100063), not a selected variant. Code that derives the selected id by offset must skip
	 * the unpaired entries.
	 */
	public static final int driving_hud_item_acc_break_left = 2131100048;
	public static final int driving_hud_item_acc_break_left_sel = 2131100049;
	public static final int driving_hud_item_acc_break_right = 2131100050;
	public static final int driving_hud_item_acc_break_right_sel = 2131100051;
	public static final int driving_hud_item_acc_continue_left = 2131100052;
	public static final int driving_hud_item_acc_continue_left_sel = 2131100053;
	public static final int driving_hud_item_acc_continue_right = 2131100054;
	public static final int driving_hud_item_acc_continue_right_sel = 2131100055;
	public static final int driving_hud_item_acc_fierce_left = 2131100056;
	public static final int driving_hud_item_acc_fierce_left_sel = 2131100057;
	public static final int driving_hud_item_acc_fierce_right = 2131100058;
	public static final int driving_hud_item_acc_fierce_right_sel = 2131100059;
	public static final int driving_hud_item_acc_left = 2131100060;
	public static final int driving_hud_item_acc_left_sel = 2131100061;
	public static final int driving_hud_item_acc_none = 2131100062;
	public static final int driving_hud_item_acc_right = 2131100063;
	public static final int driving_hud_item_acc_right_sel = 2131100064;
	public static final int driving_hud_item_acc_sline_left = 2131100065;
	public static final int driving_hud_item_acc_sline_left_sel = 2131100066;
	public static final int driving_hud_item_acc_sline_right = 2131100067;
	public static final int driving_hud_item_acc_sline_right_sel = 2131100068;
	public static final int driving_hud_item_acc_turn_left = 2131100069;
	public static final int driving_hud_item_acc_turn_left_sel = 2131100070;
	public static final int driving_hud_item_acc_turn_right = 2131100071;
	public static final int driving_hud_item_acc_turn_right_sel = 2131100072;
	public static final int driving_hud_item_avg_fuel_over = 2131100073;
	public static final int driving_hud_item_camera_capture = 2131100074;
	public static final int driving_hud_item_camera_capture_sel = 2131100075;
	public static final int driving_hud_item_camera_forbitoverline = 2131100076;
	public static final int driving_hud_item_camera_forbitoverline_sel = 2131100077;
	public static final int driving_hud_item_camera_highaccidentarea = 2131100078;
	public static final int driving_hud_item_camera_highaccidentarea_sel = 2131100079;
	public static final int driving_hud_item_camera_highwayentrance = 2131100080;
	public static final int driving_hud_item_camera_highwayentrance_sel = 2131100081;
	public static final int driving_hud_item_camera_intervalend = 2131100082;
	public static final int driving_hud_item_camera_intervalend_sel = 2131100083;
	public static final int driving_hud_item_camera_monitor = 2131100084;
	public static final int driving_hud_item_camera_monitor_sel = 2131100085;
	/**
	 * driving_hud_item_camera_none and driving_hud_item_camera_tansparent have no _sel partner.
	 * The id one above each of them belongs to the next camera icon, so the plus-one rule for
	 * selected icons does not apply to them.
	 */
	public static final int driving_hud_item_camera_none = 2131100086;
	public static final int driving_hud_item_camera_railwaycossing = 2131100087;
	public static final int driving_hud_item_camera_railwaycossing_sel = 2131100088;
	public static final int driving_hud_item_camera_speed = 2131100089;
	public static final int driving_hud_item_camera_speed_sel = 2131100090;
	public static final int driving_hud_item_camera_tansparent = 2131100091;
	public static final int driving_hud_item_camera_trafficlight = 2131100092;
	public static final int driving_hud_item_camera_trafficlight_sel = 2131100093;
	public static final int driving_hud_item_camera_trafficlightcapture = 2131100094;
	public static final int driving_hud_item_camera_trafficlightcapture_sel = 2131100095;
	public static final int driving_hud_item_camera_tunnel = 2131100096;
	public static final int driving_hud_item_camera_tunnel_sel = 2131100097;
	public static final int driving_hud_item_color_blue = 2131100098;
	public static final int driving_hud_item_color_dark_purple = 2131100099;
	public static final int driving_hud_item_color_electric_blue = 2131100100;
	public static final int driving_hud_item_color_green = 2131100101;
	public static final int driving_hud_item_color_grey = 2131100102;
	public static final int driving_hud_item_color_orange = 2131100103;
	public static final int driving_hud_item_color_purple = 2131100104;
	public static final int driving_hud_item_color_red = 2131100105;
	public static final int driving_hud_item_color_white = 2131100106;
	public static final int driving_hud_item_color_yellow = 2131100107;
	public static final int driving_hud_item_direct_bg = 2131100108;
	public static final int driving_hud_item_direct_cursor = 2131100109;
	public static final int driving_hud_item_full_black_bg = 2131100110;
	public static final int driving_hud_item_full_black_rpm = 2131100111;
	public static final int driving_hud_item_full_black_rpm_cursor = 2131100112;
	public static final int driving_hud_item_full_black_vss = 2131100113;
	public static final int driving_hud_item_full_black_vss_cursor = 2131100114;
	public static final int driving_hud_item_full_blue_01_ect_bg = 2131100115;
	public static final int driving_hud_item_full_blue_02_ect = 2131100116;
	public static final int driving_hud_item_full_blue_03_ect = 2131100117;
	public static final int driving_hud_item_full_blue_04_ect_bg = 2131100118;
	public static final int driving_hud_item_full_blue_05_rpm = 2131100119;
	public static final int driving_hud_item_full_blue_06_fuel = 2131100120;
	public static final int driving_hud_item_full_blue_07_bg = 2131100121;
	public static final int driving_hud_item_full_blue_089_vss = 2131100122;
	public static final int driving_hud_item_full_blue_10_vss = 2131100123;
	public static final int driving_hud_item_full_blue_11_bg = 2131100124;
	public static final int driving_hud_item_full_blue_12_vss = 2131100125;
	public static final int driving_hud_item_full_blue_app_d_bg = 2131100126;
	public static final int driving_hud_item_full_blue_app_d_over = 2131100127;
	public static final int driving_hud_item_full_blue_direct_bg = 2131100128;
	public static final int driving_hud_item_full_blue_direct_cursor = 2131100129;
	public static final int driving_hud_item_full_blue_power_bg = 2131100130;
	public static final int driving_hud_item_full_blue_power_center = 2131100131;
	public static final int driving_hud_item_full_blue_power_over = 2131100132;
	public static final int driving_hud_item_full_blue_power_side = 2131100133;
	public static final int driving_hud_item_full_blue_power_value = 2131100134;
	public static final int driving_hud_item_full_blue_tcip = 2131100135;
	public static final int driving_hud_item_full_blue_tcip_bg = 2131100136;
	public static final int driving_hud_item_full_red_bg = 2131100137;
	public static final int driving_hud_item_full_red_cursor = 2131100138;
	public static final int driving_hud_item_full_red_ect = 2131100139;
	public static final int driving_hud_item_full_red_lefttop = 2131100140;
	public static final int driving_hud_item_full_red_righttop = 2131100141;
	public static final int driving_hud_item_full_red_rpm = 2131100142;
	public static final int driving_hud_item_full_red_vss_bg = 2131100143;
	public static final int driving_hud_item_full_red_vss_cursor = 2131100144;
	public static final int driving_hud_item_full_red_vss_over = 2131100145;
	public static final int driving_hud_item_rpm_over = 2131100146;
	public static final int driving_hud_item_tire = 2131100147;
	public static final int driving_hud_item_tire_nor = 2131100148;
	public static final int driving_hud_item_tire_sel = 2131100149;
	public static final int driving_index_bg_landscape = 2131100150;
	public static final int driving_index_bg_portrait = 2131100151;
	public static final int driving_index_break_nor = 2131100152;
	public static final int driving_index_break_sel = 2131100153;
	public static final int driving_index_data_bg = 2131100154;
	public static final int driving_index_ect = 2131100155;
	public static final int driving_index_ect_top = 2131100156;
	public static final int driving_index_fli = 2131100157;
	public static final int driving_index_fli_top = 2131100158;
	public static final int driving_index_maintain_mileage = 2131100159;
	public static final int driving_index_now_fuel = 2131100160;
	public static final int driving_index_now_fuel_bg = 2131100161;
	public static final int driving_index_rpm_bg = 2131100162;
	public static final int driving_index_rpm_ring = 2131100163;
	public static final int driving_index_tire_ring = 2131100164;
	public static final int driving_index_tire_vehicle = 2131100165;
	public static final int driving_index_troublecode_nor = 2131100166;
	public static final int driving_index_troublecode_sel = 2131100167;
	public static final int driving_index_vehicle_mileage = 2131100168;
	public static final int driving_index_vss_bg = 2131100169;
	public static final int driving_index_vss_ring = 2131100170;
	public static final int driving_main_back = 2131100171;
	public static final int driving_main_gps_border_bg = 2131100172;
	public static final int driving_main_guide_arrow_to_bottom = 2131100173;
	public static final int driving_main_guide_arrow_to_left = 2131100174;
	public static final int driving_main_guide_arrow_to_right = 2131100175;
	public static final int driving_main_guide_arrow_to_top = 2131100176;
	public static final int driving_main_guide_hud = 2131100177;
	public static final int driving_main_guide_hud_to_index = 2131100178;
	public static final int driving_main_guide_index = 2131100179;
	public static final int driving_main_guide_index_to_hud = 2131100180;
	public static final int driving_main_guide_index_to_navi = 2131100181;
	public static final int driving_main_guide_index_to_tire = 2131100182;
	public static final int driving_main_guide_navi = 2131100183;
	public static final int driving_main_guide_navi_to_index = 2131100184;
	public static final int driving_main_guide_tire_to_index = 2131100185;
	public static final int driving_main_portrait_center = 2131100186;
	public static final int driving_main_portrait_left = 2131100187;
	public static final int driving_main_portrait_right = 2131100188;
	/**
	 * listen1 to listen4 are consecutive ids, 2131100190 to 2131100193, and play1 to play3 are
	 * 2131100195 to 2131100197. The two animations have four and three frames, so any loop
	 * stepping through them must take its length from each set, not share one count.
	 */
	public static final int driving_main_speech_listen = 2131100189;
	public static final int driving_main_speech_listen1 = 2131100190;
	public static final int driving_main_speech_listen2 = 2131100191;
	public static final int driving_main_speech_listen3 = 2131100192;
	public static final int driving_main_speech_listen4 = 2131100193;
	public static final int driving_main_speech_play = 2131100194;
	public static final int driving_main_speech_play1 = 2131100195;
	public static final int driving_main_speech_play2 = 2131100196;
	public static final int driving_main_speech_play3 = 2131100197;
	public static final int driving_main_tool_hud2 = 2131100198;
	public static final int driving_main_tool_more2 = 2131100199;
	public static final int driving_main_tool_navi2 = 2131100200;
	public static final int driving_main_tool_out2 = 2131100201;
	public static final int driving_main_tool_road2 = 2131100202;
	public static final int driving_main_tool_road_silent2 = 2131100203;
	public static final int driving_main_tool_speech2 = 2131100204;
	public static final int driving_main_tool_voice2 = 2131100205;
	public static final int driving_main_tool_voice_slient2 = 2131100206;
	public static final int driving_navi_map_dismiss = 2131100207;
	public static final int driving_navi_map_dismiss_blue = 2131100208;
	public static final int driving_navi_map_dismiss_green = 2131100209;
	public static final int driving_navi_map_route_line = 2131100210;
	public static final int driving_navi_navi_to_road = 2131100211;
	public static final int driving_navi_obd_bg = 2131100212;
	public static final int driving_navi_road_aimless_end_point = 2131100213;
	public static final int driving_navi_road_aimless_float = 2131100214;
	public static final int driving_navi_road_aimless_ring = 2131100215;
	public static final int driving_navi_road_aimless_round_point = 2131100216;
	public static final int driving_navi_road_aimless_to_bottom_big = 2131100217;
	public static final int driving_navi_road_aimless_to_top_big = 2131100218;
	public static final int driving_navi_road_bar = 2131100219;
	public static final int driving_navi_road_bar_small = 2131100220;
	public static final int driving_navi_road_gooddirver = 2131100221;
	public static final int driving_navi_road_map_pop_bg = 2131100222;
	public static final int driving_navi_road_map_pop_smallroundpoint = 2131100223;
	public static final int driving_navi_road_tool_aimless = 2131100224;
	public static final int driving_navi_road_tool_bg = 2131100225;
	public static final int driving_navi_road_tool_direct_north = 2131100226;
	public static final int driving_navi_road_tool_direct_vehicle = 2131100227;
	public static final int driving_navi_road_tool_road = 2131100228;
	public static final int driving_navi_road_tool_tonavi = 2131100229;
	public static final int driving_navi_road_tool_traffic_big_close = 2131100230;
	public static final int driving_navi_road_tool_traffic_big_open = 2131100231;
	public static final int driving_navi_road_tool_voice_close = 2131100232;
	public static final int driving_navi_road_tool_voice_open = 2131100233;
	/**
	 * The run goes 02 to 09 and then 11 to 19, with no type01 or type10. Yet type09 (2131100241)
	 * and type11 (2131100242) are adjacent ids. Mapping a type number n to driving_navi_type02 +
	 * (n - 2) is therefore right up to 9 and off by one from 11 on: n = 11 gives 2131100243, which
	 * is type12.
	 */
	public static final int driving_navi_type02 = 2131100234;
	public static final int driving_navi_type03 = 2131100235;
	public static final int driving_navi_type04 = 2131100236;
	public static final int driving_navi_type05 = 2131100237;
	public static final int driving_navi_type06 = 2131100238;
	public static final int driving_navi_type07 = 2131100239;
	public static final int driving_navi_type08 = 2131100240;
	public static final int driving_navi_type09 = 2131100241;
	public static final int driving_navi_type11 = 2131100242;
	public static final int driving_navi_type12 = 2131100243;
	public static final int driving_navi_type13 = 2131100244;
	public static final int driving_navi_type14 = 2131100245;
	public static final int driving_navi_type15 = 2131100246;
	public static final int driving_navi_type16 = 2131100247;
	public static final int driving_navi_type17 = 2131100248;
	public static final int driving_navi_type18 = 2131100249;
	public static final int driving_navi_type19 = 2131100250;
	public static final int driving_setting_page_cool = 2131100251;
	public static final int driving_setting_page_hud = 2131100252;
	public static final int driving_setting_page_road = 2131100253;
	public static final int driving_speech_chat_left = 2131100254;
	public static final int driving_speech_chat_right = 2131100255;
	public static final int driving_speech_chat_u = 2131100256;
	public static final int driving_speech_chat_user = 2131100257;
	public static final int driving_speech_main_u = 2131100258;
	public static final int driving_theme_preview_default_landscape = 2131100259;
	public static final int driving_theme_preview_default_portrait = 2131100260;
	public static final int driving_tire_bg_error = 2131100261;
	public static final int driving_tire_bg_unnormal = 2131100262;
	public static final int driving_tire_cursor_red = 2131100263;
	public static final int driving_tire_cursor_white = 2131100264;
	public static final int driving_tire_data_out_time = 2131100265;
	public static final int driving_tire_power_low = 2131100266;
	public static final int driving_tire_power_off = 2131100267;
	public static final int driving_tire_ring_green = 2131100268;
	public static final int driving_tire_ring_grey = 2131100269;
	public static final int driving_tire_vehicle_black = 2131100270;
	public static final int hud023 = 2131100349;
	public static final int hud03 = 2131100350;
	public static final int hud_shape = 2131100359;
	public static final int hudupdate = 2131100364;
	public static final int index_v2_bg_landscape = 2131100465;
	public static final int index_v2_bg_landscape_top_right = 2131100466;
	public static final int index_v2_bg_mirror = 2131100467;
	public static final int index_v2_bg_mirror_bottom = 2131100468;
	public static final int index_v2_bg_portrait = 2131100469;
	public static final int index_v2_bg_portrait_bottom = 2131100470;
	public static final int index_v2_bg_portrait_top = 2131100471;
	public static final int index_v2_center_fuel_cursor = 2131100472;
	public static final int index_v2_center_fuel_mask = 2131100473;
	/**
	 * Frames gif_01 to gif_49 have consecutive ids, 2131100474 through 2131100522. Frame n is
	 * index_v2_center_gif_01 + (n - 1), so frame 49 = 2131100474 + 48 = 2131100522. This
	 * arithmetic holds only while the run stays unbroken; naming each constant does not depend on
	 * it.
	 */
	public static final int index_v2_center_gif_01 = 2131100474;
	public static final int index_v2_center_gif_02 = 2131100475;
	public static final int index_v2_center_gif_03 = 2131100476;
	public static final int index_v2_center_gif_04 = 2131100477;
	public static final int index_v2_center_gif_05 = 2131100478;
	public static final int index_v2_center_gif_06 = 2131100479;
	public static final int index_v2_center_gif_07 = 2131100480;
	public static final int index_v2_center_gif_08 = 2131100481;
	public static final int index_v2_center_gif_09 = 2131100482;
	public static final int index_v2_center_gif_10 = 2131100483;
	public static final int index_v2_center_gif_11 = 2131100484;
	public static final int index_v2_center_gif_12 = 2131100485;
	public static final int index_v2_center_gif_13 = 2131100486;
	public static final int index_v2_center_gif_14 = 2131100487;
	public static final int index_v2_center_gif_15 = 2131100488;
	public static final int index_v2_center_gif_16 = 2131100489;
	public static final int index_v2_center_gif_17 = 2131100490;
	public static final int index_v2_center_gif_18 = 2131100491;
	public static final int index_v2_center_gif_19 = 2131100492;
	public static final int index_v2_center_gif_20 = 2131100493;
	public static final int index_v2_center_gif_21 = 2131100494;
	public static final int index_v2_center_gif_22 = 2131100495;
	public static final int index_v2_center_gif_23 = 2131100496;
	public static final int index_v2_center_gif_24 = 2131100497;
	public static final int index_v2_center_gif_25 = 2131100498;
	public static final int index_v2_center_gif_26 = 2131100499;
	public static final int index_v2_center_gif_27 = 2131100500;
	public static final int index_v2_center_gif_28 = 2131100501;
	public static final int index_v2_center_gif_29 = 2131100502;
	public static final int index_v2_center_gif_30 = 2131100503;
	public static final int index_v2_center_gif_31 = 2131100504;
	public static final int index_v2_center_gif_32 = 2131100505;
	public static final int index_v2_center_gif_33 = 2131100506;
	public static final int index_v2_center_gif_34 = 2131100507;
	public static final int index_v2_center_gif_35 = 2131100508;
	public static final int index_v2_center_gif_36 = 2131100509;
	public static final int index_v2_center_gif_37 = 2131100510;
	public static final int index_v2_center_gif_38 = 2131100511;
	public static final int index_v2_center_gif_39 = 2131100512;
	public static final int index_v2_center_gif_40 = 2131100513;
	public static final int index_v2_center_gif_41 = 2131100514;
	public static final int index_v2_center_gif_42 = 2131100515;
	public static final int index_v2_center_gif_43 = 2131100516;
	public static final int index_v2_center_gif_44 = 2131100517;
	public static final int index_v2_center_gif_45 = 2131100518;
	public static final int index_v2_center_gif_46 = 2131100519;
	public static final int index_v2_center_gif_47 = 2131100520;
	public static final int index_v2_center_gif_48 = 2131100521;
	public static final int index_v2_center_gif_49 = 2131100522;
	public static final int index_v2_center_rpm_cursor = 2131100523;
	public static final int index_v2_center_rpm_mask = 2131100524;
	public static final int index_v2_center_vss_cursor = 2131100525;
	public static final int index_v2_dtc = 2131100526;
	public static final int index_v2_ect_bg = 2131100527;
	public static final int index_v2_ect_cursor = 2131100528;
	public static final int index_v2_road_left_back = 2131100529;
	public static final int index_v2_road_straight = 2131100530;
	public static final int index_v2_road_turn_left = 2131100531;
	public static final int index_v2_road_turn_right = 2131100532;
	public static final int index_v2_tire_cursor = 2131100533;
	public static final int index_v2_tire_error = 2131100534;
	public static final int index_v2_tire_normal = 2131100535;
	public static final int index_v2_tire_vehicle = 2131100536;
	public static final int main_icon = 2131100546;
	public static final int main_icon_user = 2131100563;
	public static final int mirror_common_bg = 2131100740;
	public static final int mirror_driving_error_guide = 2131100758;
	public static final int mirror_driving_error_ignore = 2131100759;
	public static final int mirror_driving_road_aimless_bg = 2131100760;
	public static final int mirror_driving_road_aimless_rotate = 2131100761;
	public static final int mirror_driving_road_clock = 2131100762;
	public static final int mirror_driving_road_direct_north = 2131100763;
	public static final int mirror_driving_road_direct_vehicle = 2131100764;
	public static final int mirror_driving_road_distance = 2131100765;
	public static final int mirror_driving_road_exception_bg = 2131100766;
	public static final int mirror_driving_road_exception_close = 2131100767;
	public static final int mirror_driving_road_exception_warn = 2131100768;
	public static final int mirror_driving_road_location = 2131100769;
	public static final int mirror_driving_tool_out = 2131100770;
	public static final int mirror_driving_tool_road_voice_off = 2131100771;
	public static final int mirror_driving_tool_road_voice_on = 2131100772;
	public static final int mirror_driving_tool_voice_off = 2131100773;
	public static final int mirror_driving_tool_voice_on = 2131100774;
	public static final int mirror_progressbar_horizontal = 2131100808;
	public static final int mirror_progressbar_horizontal_bg = 2131100809;
	public static final int mirror_tool_bg_bottom = 2131100815;
	public static final int mirror_tool_bg_top = 2131100816;
	public static final int navi_hud_connect = 2131100833;
	public static final int navi_hud_disconnect = 2131100834;
	public static final int navi_road_item_bg_rearview = 2131100835;
	public static final int notification_action_background = 2131100837;
	public static final int notification_bg = 2131100838;
	public static final int notification_bg_low = 2131100839;
	public static final int notification_bg_low_normal = 2131100840;
	public static final int notification_bg_low_pressed = 2131100841;
	public static final int notification_bg_normal = 2131100842;
	public static final int notification_bg_normal_pressed = 2131100843;
	public static final int notification_icon_background = 2131100844;
	public static final int notification_template_icon_bg = 2131100845;
	public static final int notification_template_icon_low_bg = 2131100846;
	public static final int notification_tile_bg = 2131100847;
	public static final int notify_panel_notification_icon_bg = 2131100848;
	public static final int progressbar_horizontal = 2131100852;
	public static final int progressbar_horizontal_bg = 2131100853;
	public static final int pull_refresh_arrow_down = 2131100859;
	public static final int pull_refresh_arrow_up = 2131100860;
	public static final int search_text_bg = 2131101267;
	public static final int seekbar_horizontal = 2131101268;
	public static final int setting_driving_hud_add = 2131101292;
	public static final int setting_driving_hud_border_bg = 2131101293;
	public static final int setting_driving_hud_border_bg_nor = 2131101294;
	public static final int setting_driving_hud_box_bg_nor = 2131101295;
	public static final int setting_driving_hud_delete = 2131101296;
	public static final int setting_driving_hud_delete_bg = 2131101297;
	public static final int setting_driving_hud_delete_nor = 2131101298;
	public static final int setting_driving_hud_delete_sel = 2131101299;
	public static final int setting_driving_hud_guid1 = 2131101300;
	public static final int setting_driving_hud_guid2 = 2131101301;
	public static final int setting_driving_hud_guid3 = 2131101302;
	public static final int setting_driving_hud_guid4 = 2131101303;
	public static final int setting_driving_hud_item_avg_fuel = 2131101304;
	public static final int setting_driving_hud_item_box_bg = 2131101305;
	public static final int setting_driving_hud_map = 2131101306;
	public static final int setting_driving_hud_page_setting_full_black = 2131101307;
	public static final int setting_driving_hud_page_setting_full_blue = 2131101308;
	public static final int setting_driving_hud_page_setting_full_red = 2131101309;
	public static final int setting_driving_hud_page_setting_full_tire = 2131101310;
	public static final int setting_driving_hud_page_setting_full_tire_new = 2131101311;
	public static final int setting_driving_hud_tool_bg = 2131101312;
	public static final int setting_driving_page_bg_white_green = 2131101313;
	public static final int tire_ignore_grey = 2131101352;
	public static final int tire_ignore_red = 2131101353;
	public static final int tire_learn_banner_down = 2131101354;
	public static final int trouble_code_detail_bg = 2131101357;
	public static final int trouble_code_level_high_bg = 2131101358;
	public static final int trouble_code_level_ignore_bg = 2131101359;
	public static final int trouble_code_level_low_bg = 2131101360;
	public static final int trouble_code_level_middle_bg = 2131101361;
	public static final int user_navi_end_point = 2131101423;
	public static final int user_navi_start_point_blue = 2131101473;
	/**
	 * This family has the same gap at 10 as driving_navi_type, but it also has type20
	 * (2131101493), which driving_navi_type lacks. A lookup shared by both families cannot assume
	 * type20 exists for each of them.
	 */
	public static final int user_navi_type02 = 2131101476;
	public static final int user_navi_type03 = 2131101477;
	public static final int user_navi_type04 = 2131101478;
	public static final int user_navi_type05 = 2131101479;
	public static final int user_navi_type06 = 2131101480;
	public static final int user_navi_type07 = 2131101481;
	public static final int user_navi_type08 = 2131101482;
	public static final int user_navi_type09 = 2131101483;
	public static final int user_navi_type11 = 2131101484;
	public static final int user_navi_type12 = 2131101485;
	public static final int user_navi_type13 = 2131101486;
	public static final int user_navi_type14 = 2131101487;
	public static final int user_navi_type15 = 2131101488;
	public static final int user_navi_type16 = 2131101489;
	public static final int user_navi_type17 = 2131101490;
	public static final int user_navi_type18 = 2131101491;
	public static final int user_navi_type19 = 2131101492;
	public static final int user_navi_type20 = 2131101493;
	public static final int user_rank_fuel_tab_left = 2131101517;
	public static final int user_rank_fuel_tab_right = 2131101518;
	public static final int vehicle_state_bad_small = 2131101698;
	public static final int vehicle_system_detail_ruler_avgfuel = 2131101741;
	public static final int vehicle_system_detail_ruler_blue_orange = 2131101742;
	public static final int vehicle_system_detail_ruler_blue_orange_red = 2131101743;
	public static final int vehicle_system_detail_ruler_orange_blue_orange = 2131101744;
	public static final int vehicle_tire = 2131101745;
	public static final int vehicle_tire_bar = 2131101746;
	public static final int vehicle_tire_detect_float = 2131101751;
	public static final int vehicle_tire_main_cursor_black = 2131101768;
	public static final int vehicle_tire_main_data_time_out = 2131101769;
	public static final int vehicle_tire_main_power_low = 2131101770;
	public static final int vehicle_tire_main_power_off = 2131101771;
	public static final int vehicle_tire_main_ring_blue = 2131101772;
	public static final int vehicle_tire_main_ring_grey = 2131101773;
	public static final int vehicle_tire_main_vehicle_white = 2131101774;
	public static final int vehicle_troublecode_none = 2131101785;
	public static final int vehicle_voltage = 2131101786;
	public static final int vehicle_voltage_bg_blue = 2131101787;
	public static final int vehicle_voltage_bg_green = 2131101788;
	public static final int vehicle_voltage_bg_orange = 2131101789;
	public static final int vehicle_voltage_bg_red = 2131101790;
	public static final int vehicle_voltage_fire = 2131101791;
	public static final int vehicle_voltage_fire_point = 2131101792;
	public static final int vehicle_voltage_light_blue = 2131101793;
	public static final int vehicle_voltage_light_green = 2131101794;
	public static final int welcome_skip_bg = 2131101821;
}
