package com.prirevan.gooddriver;

/**
 * Generated resource ids for the views of the driving screens, from the HUD and
 * tire items through the firmware, fragment and tool views.
 */
public final class R$id {

    /**
     * Values rise by exactly one in name order, from 0x7f070182 here to 0x7f0702c5 on the last
     * line. That gap is 0x143, or 323, plus one gives the 324 constants in this class. A value
     * therefore depends only on where its name sorts, not on the screen it belongs to. Adding or
     * removing one name shifts every value after it, so never store or compare these numbers
     * outside the running build. Each one is a static final int compile-time constant, so Java
     * copies it into any class that uses it, including switch case labels. A changed value only
     * reaches that code when it is recompiled too. No two values here are equal, so they can stand
     * as separate case labels in one switch and be told apart with ==.
     */
    public static final int driving_hud_item_full_black_ect_iv = 0x7f070182;
    public static final int driving_hud_item_full_black_ect_tv = 0x7f070183;
    public static final int driving_hud_item_full_black_fli_ll = 0x7f070184;
    public static final int driving_hud_item_full_black_fli_tv = 0x7f070185;
    public static final int driving_hud_item_full_black_fuel_tv = 0x7f070186;
    public static final int driving_hud_item_full_black_mileage_tv = 0x7f070187;
    public static final int driving_hud_item_full_black_nowfuel_iv = 0x7f070188;
    public static final int driving_hud_item_full_black_nowfuel_tv = 0x7f070189;
    public static final int driving_hud_item_full_black_nowfuel_unit_tv = 0x7f07018a;
    public static final int driving_hud_item_full_black_rpm_iv = 0x7f07018b;
    public static final int driving_hud_item_full_black_rpm_tv = 0x7f07018c;
    public static final int driving_hud_item_full_black_timelength_tv = 0x7f07018d;
    public static final int driving_hud_item_full_black_vss_iv = 0x7f07018e;
    public static final int driving_hud_item_full_black_vss_tv = 0x7f07018f;
    public static final int driving_hud_item_full_blue_app_d_iv = 0x7f070190;
    public static final int driving_hud_item_full_blue_app_d_ll = 0x7f070191;
    public static final int driving_hud_item_full_blue_app_d_tv = 0x7f070192;
    public static final int driving_hud_item_full_blue_direct_fl = 0x7f070193;
    public static final int driving_hud_item_full_blue_direct_iv = 0x7f070194;
    public static final int driving_hud_item_full_blue_ect_high_iv = 0x7f070195;
    public static final int driving_hud_item_full_blue_ect_low_iv = 0x7f070196;
    public static final int driving_hud_item_full_blue_fuel_iv = 0x7f070197;
    public static final int driving_hud_item_full_blue_mileage_tv = 0x7f070198;
    public static final int driving_hud_item_full_blue_power_iv = 0x7f070199;
    public static final int driving_hud_item_full_blue_power_ll = 0x7f07019a;
    public static final int driving_hud_item_full_blue_power_tv = 0x7f07019b;
    public static final int driving_hud_item_full_blue_rpm_iv = 0x7f07019c;
    public static final int driving_hud_item_full_blue_tcip_iv = 0x7f07019d;
    public static final int driving_hud_item_full_blue_tcip_ll = 0x7f07019e;
    public static final int driving_hud_item_full_blue_tcip_tv = 0x7f07019f;
    public static final int driving_hud_item_full_blue_vss_cursor_iv = 0x7f0701a0;
    public static final int driving_hud_item_full_blue_vss_high_iv = 0x7f0701a1;
    public static final int driving_hud_item_full_blue_vss_low_iv = 0x7f0701a2;
    public static final int driving_hud_item_full_blue_vss_middle_iv = 0x7f0701a3;
    public static final int driving_hud_item_full_blue_vss_tv = 0x7f0701a4;
    public static final int driving_hud_item_full_red_avgfuel_tv = 0x7f0701a5;
    public static final int driving_hud_item_full_red_currenttime_tv = 0x7f0701a6;
    public static final int driving_hud_item_full_red_ect_iv = 0x7f0701a7;
    public static final int driving_hud_item_full_red_mileage_tv = 0x7f0701a8;
    public static final int driving_hud_item_full_red_nowfuel_tv = 0x7f0701a9;
    public static final int driving_hud_item_full_red_rpm_iv = 0x7f0701aa;
    public static final int driving_hud_item_full_red_timelength_tv = 0x7f0701ab;
    public static final int driving_hud_item_full_red_vss_iv = 0x7f0701ac;
    public static final int driving_hud_item_full_red_vss_tv = 0x7f0701ad;
    /**
     * gear0_tv through gear6_tv are seven consecutive values, 0x7f0701b0 to 0x7f0701b6. gear0_ll
     * and gear0_title_tv sort just before them, and the no_support and support names just after.
     * Look each gear view up by its own constant rather than as gear0_tv plus an offset, because
     * any new name sorting among them breaks that arithmetic.
     */
    public static final int driving_hud_item_gear0_ll = 0x7f0701ae;
    public static final int driving_hud_item_gear0_title_tv = 0x7f0701af;
    public static final int driving_hud_item_gear0_tv = 0x7f0701b0;
    public static final int driving_hud_item_gear1_tv = 0x7f0701b1;
    public static final int driving_hud_item_gear2_tv = 0x7f0701b2;
    public static final int driving_hud_item_gear3_tv = 0x7f0701b3;
    public static final int driving_hud_item_gear4_tv = 0x7f0701b4;
    public static final int driving_hud_item_gear5_tv = 0x7f0701b5;
    public static final int driving_hud_item_gear6_tv = 0x7f0701b6;
    public static final int driving_hud_item_gear_no_support_fl = 0x7f0701b7;
    public static final int driving_hud_item_gear_no_support_tv = 0x7f0701b8;
    public static final int driving_hud_item_gear_support_ll = 0x7f0701b9;
    public static final int driving_hud_item_navi_arrive_time_tv = 0x7f0701ba;
    public static final int driving_hud_item_navi_distance_tv = 0x7f0701bb;
    public static final int driving_hud_item_navi_distance_unit_tv = 0x7f0701bc;
    public static final int driving_hud_item_navi_iv = 0x7f0701bd;
    public static final int driving_hud_item_navi_landscape_ll = 0x7f0701be;
    public static final int driving_hud_item_navi_portrait_ll = 0x7f0701bf;
    public static final int driving_hud_item_navi_road_tv = 0x7f0701c0;
    public static final int driving_hud_item_navi_time_tv = 0x7f0701c1;
    public static final int driving_hud_item_navi_title_arrive_tv = 0x7f0701c2;
    public static final int driving_hud_item_navi_title_guess_tv = 0x7f0701c3;
    public static final int driving_hud_item_navi_title_left_tv = 0x7f0701c4;
    public static final int driving_hud_item_navi_title_minute_tv = 0x7f0701c5;
    public static final int driving_hud_item_navi_traffic_nrsv = 0x7f0701c6;
    public static final int driving_hud_item_road_address_tv = 0x7f0701c7;
    public static final int driving_hud_item_road_distance_title_tv = 0x7f0701c8;
    public static final int driving_hud_item_road_distance_tv = 0x7f0701c9;
    public static final int driving_hud_item_road_landscape_ll = 0x7f0701ca;
    public static final int driving_hud_item_road_portrait_ll = 0x7f0701cb;
    public static final int driving_hud_item_road_time_title_tv = 0x7f0701cc;
    public static final int driving_hud_item_road_time_tv = 0x7f0701cd;
    public static final int driving_hud_item_rpm_value_iv = 0x7f0701ce;
    public static final int driving_hud_item_time_value_tv = 0x7f0701cf;
    /**
     * The four tire corner groups do not have the same members. rightbottom and leftbottom each
     * have both a temp_ll and a tire_ll. righttop has only temp_ll, and lefttop has neither. Code
     * that loops over the corners and expects the same set of ids for each finds no constant for
     * the missing ones.
     */
    public static final int driving_hud_item_tire_iv = 0x7f0701d0;
    public static final int driving_hud_item_tire_leftbottom_state_tv = 0x7f0701d1;
    public static final int driving_hud_item_tire_leftbottom_temp_ll = 0x7f0701d2;
    public static final int driving_hud_item_tire_leftbottom_temp_title_tv = 0x7f0701d3;
    public static final int driving_hud_item_tire_leftbottom_temp_unit_tv = 0x7f0701d4;
    public static final int driving_hud_item_tire_leftbottom_temp_value_tv = 0x7f0701d5;
    public static final int driving_hud_item_tire_leftbottom_tire_ll = 0x7f0701d6;
    public static final int driving_hud_item_tire_leftbottom_tire_title_tv = 0x7f0701d7;
    public static final int driving_hud_item_tire_leftbottom_tire_unit_tv = 0x7f0701d8;
    public static final int driving_hud_item_tire_leftbottom_tire_value_tv = 0x7f0701d9;
    public static final int driving_hud_item_tire_lefttop_state_tv = 0x7f0701da;
    public static final int driving_hud_item_tire_lefttop_temp_title_tv = 0x7f0701db;
    public static final int driving_hud_item_tire_lefttop_temp_unit_tv = 0x7f0701dc;
    public static final int driving_hud_item_tire_lefttop_temp_value_tv = 0x7f0701dd;
    public static final int driving_hud_item_tire_lefttop_tire_title_tv = 0x7f0701de;
    public static final int driving_hud_item_tire_lefttop_tire_unit_tv = 0x7f0701df;
    public static final int driving_hud_item_tire_lefttop_tire_value_tv = 0x7f0701e0;
    public static final int driving_hud_item_tire_rightbottom_state_tv = 0x7f0701e1;
    public static final int driving_hud_item_tire_rightbottom_temp_ll = 0x7f0701e2;
    public static final int driving_hud_item_tire_rightbottom_temp_title_tv = 0x7f0701e3;
    public static final int driving_hud_item_tire_rightbottom_temp_unit_tv = 0x7f0701e4;
    public static final int driving_hud_item_tire_rightbottom_temp_value_tv = 0x7f0701e5;
    public static final int driving_hud_item_tire_rightbottom_tire_ll = 0x7f0701e6;
    public static final int driving_hud_item_tire_rightbottom_tire_title_tv = 0x7f0701e7;
    public static final int driving_hud_item_tire_rightbottom_tire_unit_tv = 0x7f0701e8;
    public static final int driving_hud_item_tire_rightbottom_tire_value_tv = 0x7f0701e9;
    public static final int driving_hud_item_tire_righttop_state_tv = 0x7f0701ea;
    public static final int driving_hud_item_tire_righttop_temp_ll = 0x7f0701eb;
    public static final int driving_hud_item_tire_righttop_temp_title_tv = 0x7f0701ec;
    public static final int driving_hud_item_tire_righttop_temp_unit_tv = 0x7f0701ed;
    public static final int driving_hud_item_tire_righttop_temp_value_tv = 0x7f0701ee;
    public static final int driving_hud_item_tire_righttop_tire_title_tv = 0x7f0701ef;
    public static final int driving_hud_item_tire_righttop_tire_unit_tv = 0x7f0701f0;
    public static final int driving_hud_item_tire_righttop_tire_value_tv = 0x7f0701f1;
    public static final int driving_hud_item_tire_tv = 0x7f0701f2;
    /**
     * The driving_index_black, driving_index_v2 and driving_index_v3 groups sit next to each other
     * only because of sorting. They share no structure: v2 has mirror and dtc views that black
     * does not, and v3 has just two entries.
     */
    public static final int driving_index_black_break_iv = 0x7f0701f3;
    public static final int driving_index_black_dtc_iv = 0x7f0701f4;
    public static final int driving_index_black_left_layout = 0x7f0701f5;
    public static final int driving_index_black_mileage_view = 0x7f0701f6;
    public static final int driving_index_black_now_fuel_layout = 0x7f0701f7;
    public static final int driving_index_black_route_layout = 0x7f0701f8;
    public static final int driving_index_black_rpm_layout = 0x7f0701f9;
    public static final int driving_index_black_time_length_tv = 0x7f0701fa;
    public static final int driving_index_black_time_tv = 0x7f0701fb;
    public static final int driving_index_black_tire_layout = 0x7f0701fc;
    public static final int driving_index_v2_address_tv = 0x7f0701fd;
    public static final int driving_index_v2_center_layout = 0x7f0701fe;
    public static final int driving_index_v2_direct_iv = 0x7f0701ff;
    public static final int driving_index_v2_direct_tv = 0x7f070200;
    public static final int driving_index_v2_dtc_view = 0x7f070201;
    public static final int driving_index_v2_ect_view = 0x7f070202;
    public static final int driving_index_v2_fli_view = 0x7f070203;
    public static final int driving_index_v2_mirror_bottom_view = 0x7f070204;
    public static final int driving_index_v2_mirror_route_view = 0x7f070205;
    public static final int driving_index_v2_road_ll = 0x7f070206;
    public static final int driving_index_v2_route_view = 0x7f070207;
    public static final int driving_index_v2_time_tv = 0x7f070208;
    public static final int driving_index_v2_tire_layout = 0x7f070209;
    public static final int driving_index_v3_red_layout = 0x7f07020a;
    public static final int driving_index_v3_red_view = 0x7f07020b;
    public static final int driving_main_dtc_fl = 0x7f07020c;
    public static final int driving_main_fl = 0x7f07020d;
    /**
     * driving_main_theme_vs and driving_main_tool_vs sort after driving_main_fl and
     * driving_main_dtc_fl in the same run. Their values, 0x7f07020e and 0x7f07020f, say nothing
     * about how those views nest.
     */
    public static final int driving_main_theme_vs = 0x7f07020e;
    public static final int driving_main_tool_vs = 0x7f07020f;
    public static final int driving_navi_road_address_tv = 0x7f070210;
    public static final int driving_navi_road_aimless_end1_address_tv = 0x7f070211;
    public static final int driving_navi_road_aimless_end1_index_tv = 0x7f070212;
    public static final int driving_navi_road_aimless_end1_time_tv = 0x7f070213;
    public static final int driving_navi_road_aimless_end2_address_tv = 0x7f070214;
    public static final int driving_navi_road_aimless_end2_index_tv = 0x7f070215;
    public static final int driving_navi_road_aimless_end2_time_tv = 0x7f070216;
    public static final int driving_navi_road_aimless_end3_address_tv = 0x7f070217;
    public static final int driving_navi_road_aimless_end3_index_tv = 0x7f070218;
    public static final int driving_navi_road_aimless_end3_time_tv = 0x7f070219;
    public static final int driving_navi_road_aimless_iv = 0x7f07021a;
    public static final int driving_navi_road_aimless_ll = 0x7f07021b;
    public static final int driving_navi_road_aimless_ring_iv = 0x7f07021c;
    public static final int driving_navi_road_aimless_tv = 0x7f07021d;
    public static final int driving_navi_road_distance_tv = 0x7f07021e;
    public static final int driving_navi_road_landscape_fl = 0x7f07021f;
    public static final int driving_navi_road_portrait_fl = 0x7f070220;
    public static final int driving_navi_road_time_tv = 0x7f070221;
    public static final int driving_page_cool_tv = 0x7f070222;
    public static final int driving_page_hud_setting_tv = 0x7f070223;
    public static final int driving_page_hud_tv = 0x7f070224;
    public static final int driving_page_road_setting_tv = 0x7f070225;
    public static final int driving_page_road_tv = 0x7f070226;
    public static final int driving_page_theme_change_tv = 0x7f070227;
    public static final int driving_page_theme_preview_iv = 0x7f070228;
    public static final int driving_page_theme_title_tv = 0x7f070229;
    /**
     * The tire corner containers here run leftbottom, lefttop, rightbottom, righttop in
     * alphabetical order. That is not the order lefttop, righttop, leftbottom, rightbottom a loop
     * over the screen might expect. Index them by name, not by their position in this list.
     */
    public static final int driving_tire_leftbottom_fl = 0x7f07022a;
    public static final int driving_tire_lefttop_fl = 0x7f07022b;
    public static final int driving_tire_pressure_cursor_iv = 0x7f07022c;
    public static final int driving_tire_pressure_iv = 0x7f07022d;
    public static final int driving_tire_pressure_tv = 0x7f07022e;
    public static final int driving_tire_rightbottom_fl = 0x7f07022f;
    public static final int driving_tire_righttop_fl = 0x7f070230;
    public static final int driving_tire_state_tv = 0x7f070231;
    public static final int driving_tire_temp_tv = 0x7f070232;
    /**
     * From here the names leave the driving prefix, but the values carry on the same plus-one
     * sequence. Ordering is by name alone, so ids for unrelated views mix freely with the driving
     * ones.
     */
    public static final int edit_query = 0x7f070233;
    public static final int edit_tv = 0x7f070234;
    public static final int encode_failed = 0x7f070235;
    public static final int encode_succeeded = 0x7f070236;
    public static final int end = 0x7f070237;
    public static final int end_padder = 0x7f070238;
    public static final int et_functionPay_code = 0x7f070239;
    public static final int expand_activities_button = 0x7f07023a;
    public static final int expanded_menu = 0x7f07023b;
    public static final int expire_date_ll = 0x7f07023c;
    public static final int expire_date_tv = 0x7f07023d;
    /**
     * These two fargment_driving_tire names sort here, between expire_date_tv and fill. The
     * fragment_driving_main_tire names sort much later, near 0x7f0702a8. A search for the tire
     * screen's views has to cover both spellings as they stand.
     */
    public static final int fargment_driving_tire_vehicle_detect_iv = 0x7f07023e;
    public static final int fargment_driving_tire_vehicle_iv = 0x7f07023f;
    public static final int fill = 0x7f070240;
    public static final int fill_horizontal = 0x7f070241;
    public static final int fill_vertical = 0x7f070242;
    public static final int firmware_function_item_data_ll = 0x7f070243;
    public static final int firmware_function_item_nodata_tv = 0x7f070244;
    public static final int firmware_function_item_type_detail_tv = 0x7f070245;
    public static final int firmware_function_item_type_info_tv = 0x7f070246;
    public static final int firmware_function_item_type_iv = 0x7f070247;
    public static final int firmware_function_item_type_open_tv = 0x7f070248;
    public static final int firmware_function_item_type_tv = 0x7f070249;
    public static final int firmware_function_item_vehicle_ll = 0x7f07024a;
    public static final int firmware_function_item_vehicle_tv = 0x7f07024b;
    public static final int firmware_info_content_tv = 0x7f07024c;
    public static final int firmware_info_icon_iv = 0x7f07024d;
    public static final int firmware_info_image_ll = 0x7f07024e;
    public static final int firmware_info_jump_tv = 0x7f07024f;
    public static final int firmware_info_name_tv = 0x7f070250;
    public static final int firmware_info_title_tv = 0x7f070251;
    public static final int firmware_info_vehicle_tv = 0x7f070252;
    public static final int firmware_update_hint_type_tv = 0x7f070253;
    public static final int firmware_window_close_rearview_while_lock_cb = 0x7f070254;
    public static final int firmware_window_window_down_while_unlock_cb = 0x7f070255;
    public static final int firmware_window_window_up_while_fireoff_cb = 0x7f070256;
    public static final int firmware_window_window_up_while_lock_cb = 0x7f070257;
    public static final int forever = 0x7f070258;
    public static final int fragment = 0x7f070259;
    /**
     * Every fragment_ entry from here to the end keeps the same plus-one rule.
     * fragment_driving_guide_index and fragment_driving_index hold parallel sets of names, but the
     * second set has an extra vehicle_mileage_unit_tv. Because of that one extra name, the two
     * sets are not a fixed distance apart in value.
     */
    public static final int fragment_common_tab_fl = 0x7f07025a;
    public static final int fragment_common_tab_left_tv = 0x7f07025b;
    public static final int fragment_common_tab_right_tv = 0x7f07025c;
    public static final int fragment_driving_error_detail_back_iv = 0x7f07025d;
    public static final int fragment_driving_error_detail_fl = 0x7f07025e;
    public static final int fragment_driving_error_guide_advice_tv = 0x7f07025f;
    public static final int fragment_driving_error_guide_help_tv = 0x7f070260;
    public static final int fragment_driving_error_guide_message_lv = 0x7f070261;
    public static final int fragment_driving_error_guide_result_tv = 0x7f070262;
    public static final int fragment_driving_error_guide_type_iv = 0x7f070263;
    public static final int fragment_driving_error_guide_value_tv = 0x7f070264;
    public static final int fragment_driving_error_show_guide_fl = 0x7f070265;
    public static final int fragment_driving_error_show_guide_tv = 0x7f070266;
    public static final int fragment_driving_error_show_ignore_fl = 0x7f070267;
    public static final int fragment_driving_error_show_ignore_tv = 0x7f070268;
    public static final int fragment_driving_error_show_message_tv = 0x7f070269;
    public static final int fragment_driving_error_show_new_advice_tv = 0x7f07026a;
    public static final int fragment_driving_error_show_new_call_tv = 0x7f07026b;
    public static final int fragment_driving_error_show_new_ignore_tv = 0x7f07026c;
    public static final int fragment_driving_error_show_new_result_tv = 0x7f07026d;
    public static final int fragment_driving_error_show_type_iv = 0x7f07026e;
    /**
     * The portrait and landscape variants of the error value text have their own ids, and value_tv
     * has a third. Views picked by orientation look for whichever of these names their layout
     * uses.
     */
    public static final int fragment_driving_error_show_value_landscape_tv = 0x7f07026f;
    public static final int fragment_driving_error_show_value_portrait_tv = 0x7f070270;
    public static final int fragment_driving_error_show_value_tv = 0x7f070271;
    public static final int fragment_driving_guide_index_break_iv = 0x7f070272;
    public static final int fragment_driving_guide_index_left_layout = 0x7f070273;
    public static final int fragment_driving_guide_index_maintain_mileage_iv = 0x7f070274;
    public static final int fragment_driving_guide_index_maintain_mileage_ll = 0x7f070275;
    public static final int fragment_driving_guide_index_maintain_mileage_tv = 0x7f070276;
    public static final int fragment_driving_guide_index_maintain_mileage_unit_tv = 0x7f070277;
    public static final int fragment_driving_guide_index_now_fuel_layout = 0x7f070278;
    public static final int fragment_driving_guide_index_route_layout = 0x7f070279;
    public static final int fragment_driving_guide_index_rpm_layout = 0x7f07027a;
    public static final int fragment_driving_guide_index_time_tv = 0x7f07027b;
    public static final int fragment_driving_guide_index_timelength_tv = 0x7f07027c;
    public static final int fragment_driving_guide_index_troublecode_iv = 0x7f07027d;
    public static final int fragment_driving_guide_index_vehicle_mileage_ll = 0x7f07027e;
    public static final int fragment_driving_guide_index_vehicle_mileage_tv = 0x7f07027f;
    public static final int fragment_driving_guide_index_vehicle_tire_layout = 0x7f070280;
    /**
     * fragment_driving_hud_main_vp is the only entry in its run without a matching fl or iv
     * partner. Its value, 0x7f070281, falls between the guide_index and index groups purely by
     * sorting.
     */
    public static final int fragment_driving_hud_main_vp = 0x7f070281;
    public static final int fragment_driving_index_break_iv = 0x7f070282;
    public static final int fragment_driving_index_left_layout = 0x7f070283;
    public static final int fragment_driving_index_maintain_mileage_iv = 0x7f070284;
    public static final int fragment_driving_index_maintain_mileage_ll = 0x7f070285;
    public static final int fragment_driving_index_maintain_mileage_tv = 0x7f070286;
    public static final int fragment_driving_index_maintain_mileage_unit_tv = 0x7f070287;
    public static final int fragment_driving_index_now_fuel_layout = 0x7f070288;
    public static final int fragment_driving_index_route_layout = 0x7f070289;
    public static final int fragment_driving_index_rpm_layout = 0x7f07028a;
    public static final int fragment_driving_index_time_tv = 0x7f07028b;
    public static final int fragment_driving_index_timelength_tv = 0x7f07028c;
    public static final int fragment_driving_index_troublecode_iv = 0x7f07028d;
    public static final int fragment_driving_index_vehicle_mileage_ll = 0x7f07028e;
    public static final int fragment_driving_index_vehicle_mileage_tv = 0x7f07028f;
    public static final int fragment_driving_index_vehicle_mileage_unit_tv = 0x7f070290;
    public static final int fragment_driving_index_vehicle_tire_layout = 0x7f070291;
    public static final int fragment_driving_main_guide_center_fl = 0x7f070292;
    public static final int fragment_driving_main_guide_left_iv = 0x7f070293;
    public static final int fragment_driving_main_guide_right_iv = 0x7f070294;
    public static final int fragment_driving_main_hud_fl = 0x7f070295;
    public static final int fragment_driving_main_hud_to_bottom_iv = 0x7f070296;
    public static final int fragment_driving_main_hud_to_index_iv = 0x7f070297;
    public static final int fragment_driving_main_hud_to_top_iv = 0x7f070298;
    public static final int fragment_driving_main_index_fl = 0x7f070299;
    public static final int fragment_driving_main_index_to_hud_iv = 0x7f07029a;
    public static final int fragment_driving_main_index_to_navi_iv = 0x7f07029b;
    public static final int fragment_driving_main_index_to_tire_iv = 0x7f07029c;
    public static final int fragment_driving_main_navi_fl = 0x7f07029d;
    public static final int fragment_driving_main_navi_to_index_iv = 0x7f07029e;
    public static final int fragment_driving_main_speech_back_iv = 0x7f07029f;
    public static final int fragment_driving_main_speech_chat_lv = 0x7f0702a0;
    public static final int fragment_driving_main_speech_left_ll = 0x7f0702a1;
    public static final int fragment_driving_main_speech_listen_iv = 0x7f0702a2;
    public static final int fragment_driving_main_speech_listen_tv = 0x7f0702a3;
    public static final int fragment_driving_main_speech_ll = 0x7f0702a4;
    public static final int fragment_driving_main_speech_play_iv = 0x7f0702a5;
    public static final int fragment_driving_main_speech_result_lv = 0x7f0702a6;
    public static final int fragment_driving_main_speech_right_fl = 0x7f0702a7;
    public static final int fragment_driving_main_tire_fl = 0x7f0702a8;
    public static final int fragment_driving_main_tire_to_index_iv = 0x7f0702a9;
    public static final int fragment_driving_main_tool_back_tv = 0x7f0702aa;
    public static final int fragment_driving_main_tool_fl = 0x7f0702ab;
    public static final int fragment_driving_main_tool_ll = 0x7f0702ac;
    public static final int fragment_driving_main_tool_speech_ll = 0x7f0702ad;
    public static final int fragment_driving_main_tool_speech_tv = 0x7f0702ae;
    public static final int fragment_driving_main_tool_type1_tv = 0x7f0702af;
    public static final int fragment_driving_main_tool_type2_tv = 0x7f0702b0;
    public static final int fragment_driving_main_tool_type3_tv = 0x7f0702b1;
    public static final int fragment_driving_main_tool_type4_tv = 0x7f0702b2;
    public static final int fragment_driving_main_tool_type_ll = 0x7f0702b3;
    public static final int fragment_driving_more_can_back_iv = 0x7f0702b4;
    public static final int fragment_driving_more_can_data_lv = 0x7f0702b5;
    public static final int fragment_driving_more_can_data_tv = 0x7f0702b6;
    public static final int fragment_driving_more_can_dtc_lv = 0x7f0702b7;
    public static final int fragment_driving_more_can_dtc_tv = 0x7f0702b8;
    public static final int fragment_driving_more_can_fl = 0x7f0702b9;
    public static final int fragment_driving_more_gv = 0x7f0702ba;
    public static final int fragment_driving_more_obd_back_iv = 0x7f0702bb;
    public static final int fragment_driving_more_obd_fl = 0x7f0702bc;
    public static final int fragment_driving_navi_hud_back_tv = 0x7f0702bd;
    public static final int fragment_driving_navi_hud_reflect_fl = 0x7f0702be;
    public static final int fragment_driving_navi_map_amnv = 0x7f0702bf;
    public static final int fragment_driving_navi_map_obd_dimiss_ib = 0x7f0702c0;
    public static final int fragment_driving_navi_map_obd_fl = 0x7f0702c1;
    public static final int fragment_driving_navi_map_obd_title1_tv = 0x7f0702c2;
    public static final int fragment_driving_navi_map_obd_title2_tv = 0x7f0702c3;
    public static final int fragment_driving_navi_map_obd_value1_tv = 0x7f0702c4;
    /**
     * This is the highest value in the class, 0x7f0702c5. A new name that sorts after it would
     * take 0x7f0702c6 and leave every earlier value unchanged. A new name that sorts earlier would
     * move this one up by one.
     */
    public static final int fragment_driving_navi_map_obd_value2_tv = 0x7f0702c5;
}
