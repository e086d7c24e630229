package com.prirevan.gooddriver;

/**
 * Generated table of view ids. Every field is a static final int initialised with a literal, so
 * each is a compile-time constant. Java copies such constants into every class that reads them,
 * instead of looking them up at run time. If a value here changes and the callers are not
 * recompiled with it, they keep the old number. A class built against an older copy of this table
 * can then find the wrong view, or no view, with no error at compile time.
 */
public final class R$id {
    /**
     * This is the lowest value in the table and the list runs upward from it. 0x7f0702c6 is
     * 2131165894 in decimal. The top byte 0x7f is below 0x80, so every value here is a positive
     * int. Sorting or comparing the values as signed ints gives the same order as their hex form.
     * None of them is 0, so a caller that uses 0 to mean "no id" cannot mix it up with any entry
     * here.
     */
    public static final int fragment_driving_navi_map_route_line_iv = 0x7f0702c6;
    public static final int fragment_driving_navi_map_to_road_iv = 0x7f0702c7;
    public static final int fragment_driving_navi_map_tool_fl = 0x7f0702c8;
    public static final int fragment_driving_navi_road_actionbar_tv = 0x7f0702c9;
    public static final int fragment_driving_navi_road_camera_iv = 0x7f0702ca;
    public static final int fragment_driving_navi_road_camera_ll = 0x7f0702cb;
    public static final int fragment_driving_navi_road_camera_tv = 0x7f0702cc;
    /**
     * Each name differs from its neighbours only in a trailing segment such as _fl, _iv, _tv or
     * _ll. That segment is part of the name, and only the full name tells two entries apart. Two
     * fields may share a long stem but must still carry different values.
     */
    public static final int fragment_driving_navi_road_fl = 0x7f0702cd;
    public static final int fragment_driving_navi_road_map_mv = 0x7f0702ce;
    public static final int fragment_driving_navi_road_network_dismiss_ib = 0x7f0702cf;
    public static final int fragment_driving_navi_road_network_vs = 0x7f0702d0;
    public static final int fragment_driving_navi_road_tool_aimless_iv = 0x7f0702d1;
    public static final int fragment_driving_navi_road_tool_daynight_iv = 0x7f0702d2;
    public static final int fragment_driving_navi_road_tool_direct_iv = 0x7f0702d3;
    public static final int fragment_driving_navi_road_tool_fl = 0x7f0702d4;
    /**
     * Entries are in plain string order of the full name, not grouped by suffix or by screen
     * region. leftbottom_ll gets 0x7f0702d5 and line1_tv gets 0x7f0702d6 because "le" sorts before
     * "li". Adding or renaming one field moves the value of every name that sorts after it.
     */
    public static final int fragment_driving_navi_road_tool_leftbottom_ll = 0x7f0702d5;
    public static final int fragment_driving_navi_road_tool_line1_tv = 0x7f0702d6;
    public static final int fragment_driving_navi_road_tool_line2_tv = 0x7f0702d7;
    public static final int fragment_driving_navi_road_tool_line3_tv = 0x7f0702d8;
    public static final int fragment_driving_navi_road_tool_line_ll = 0x7f0702d9;
    public static final int fragment_driving_navi_road_tool_op_fl = 0x7f0702da;
    public static final int fragment_driving_navi_road_tool_separator_tv = 0x7f0702db;
    public static final int fragment_driving_navi_road_tool_traffic_iv = 0x7f0702dc;
    public static final int fragment_driving_navi_road_tool_voice_iv = 0x7f0702dd;
    /**
     * The prefix changes from fragment_driving_navi to fragment_driving_rearview, but numbering
     * goes on unbroken. tool_voice_iv is 0x7f0702dd and the next entry is 0x7f0702de. A group of
     * related names has no reserved block of values. So an id cannot be tested for membership in a
     * screen by checking a numeric range.
     */
    public static final int fragment_driving_rearview_road_line_ll = 0x7f0702de;
    public static final int fragment_driving_rearview_road_line_tv = 0x7f0702df;
    public static final int fragment_driving_rearview_road_mileage_info_tv = 0x7f0702e0;
    public static final int fragment_driving_rearview_road_mileage_tv = 0x7f0702e1;
    public static final int fragment_driving_rearview_road_time_info_tv = 0x7f0702e2;
    public static final int fragment_driving_rearview_road_time_tv = 0x7f0702e3;
    public static final int fragment_driving_road_aimless_iv = 0x7f0702e4;
    public static final int fragment_driving_road_aimless_ll = 0x7f0702e5;
    public static final int fragment_driving_road_end_time_tv = 0x7f0702e6;
    public static final int fragment_driving_road_left_fl = 0x7f0702e7;
    public static final int fragment_driving_road_list_ll = 0x7f0702e8;
    public static final int fragment_driving_road_list_lv = 0x7f0702e9;
    public static final int fragment_driving_road_location_address_tv = 0x7f0702ea;
    public static final int fragment_driving_road_location_ll = 0x7f0702eb;
    public static final int fragment_driving_road_location_mileage_tv = 0x7f0702ec;
    public static final int fragment_driving_tire_landscape_fl = 0x7f0702ed;
    public static final int fragment_driving_tire_portrait_fl = 0x7f0702ee;
    public static final int fragment_driving_tool_out_ll = 0x7f0702ef;
    public static final int fragment_driving_tool_road_silence_icon_tv = 0x7f0702f0;
    public static final int fragment_driving_tool_road_silence_ll = 0x7f0702f1;
    public static final int fragment_driving_tool_road_silence_tv = 0x7f0702f2;
    public static final int fragment_driving_tool_silence_icon_tv = 0x7f0702f3;
    public static final int fragment_driving_tool_silence_ll = 0x7f0702f4;
    public static final int fragment_driving_tool_silence_tv = 0x7f0702f5;
    /**
     * The fragment_driving names end at 0x7f0702f5 and fragment_main starts at 0x7f0702f6, exactly
     * one higher. This again shows that a change of top-level prefix does not start a new range.
     */
    public static final int fragment_main_csp_activity_select_tv = 0x7f0702f6;
    public static final int fragment_main_csp_gv = 0x7f0702f7;
    public static final int fragment_main_csp_lv = 0x7f0702f8;
    public static final int fragment_main_csp_sa_iv = 0x7f0702f9;
    public static final int fragment_main_csp_sa_num_tv = 0x7f0702fa;
    public static final int fragment_main_csp_sa_tv = 0x7f0702fb;
    public static final int fragment_main_csp_service_phone_tv = 0x7f0702fc;
    public static final int fragment_main_csp_service_port_iv = 0x7f0702fd;
    public static final int fragment_main_csp_service_port_tv = 0x7f0702fe;
    public static final int fragment_main_csp_srl = 0x7f0702ff;
    /**
     * The low byte carries over here. fragment_main_csp_srl is 0x7f0702ff, and this entry is
     * 0x7f070300, one higher, with the third byte going from 02 to 03. The values are one
     * continuous count and are not split into blocks of 256. Only the upper 16 bits, 0x7f07, stay
     * the same across the whole table.
     */
    public static final int fragment_main_csp_top_fl = 0x7f070300;
    public static final int fragment_main_index_card_content_tv = 0x7f070301;
    public static final int fragment_main_index_card_fl = 0x7f070302;
    public static final int fragment_main_index_card_iv = 0x7f070303;
    public static final int fragment_main_index_card_title_tv = 0x7f070304;
    public static final int fragment_main_index_connect_area_ll = 0x7f070305;
    public static final int fragment_main_index_connect_over_iv = 0x7f070306;
    public static final int fragment_main_index_connect_ring_iv = 0x7f070307;
    public static final int fragment_main_index_connect_tv = 0x7f070308;
    public static final int fragment_main_index_fl = 0x7f070309;
    public static final int fragment_main_index_gv = 0x7f07030a;
    public static final int fragment_main_index_head_connect_iv = 0x7f07030b;
    public static final int fragment_main_index_head_fl = 0x7f07030c;
    public static final int fragment_main_index_head_hudupdate_tv = 0x7f07030d;
    public static final int fragment_main_index_loading_left_iv = 0x7f07030e;
    public static final int fragment_main_index_loading_ll = 0x7f07030f;
    public static final int fragment_main_index_loading_right_iv = 0x7f070310;
    public static final int fragment_main_index_lv = 0x7f070311;
    public static final int fragment_main_index_network_error_sv = 0x7f070312;
    public static final int fragment_main_index_no_record_sv = 0x7f070313;
    public static final int fragment_main_index_phone_connect_ll = 0x7f070314;
    public static final int fragment_main_index_phone_top_location_ll = 0x7f070315;
    public static final int fragment_main_index_rearview_top_fl = 0x7f070316;
    public static final int fragment_main_index_simulation_vs = 0x7f070317;
    public static final int fragment_main_index_sv = 0x7f070318;
    public static final int fragment_main_index_top_bg_iv = 0x7f070319;
    public static final int fragment_main_index_top_cartoon_iv = 0x7f07031a;
    public static final int fragment_main_index_top_location_bg_iv = 0x7f07031b;
    public static final int fragment_main_index_top_location_car_iv = 0x7f07031c;
    public static final int fragment_main_index_top_location_tv = 0x7f07031d;
    public static final int fragment_main_index_top_state_iv = 0x7f07031e;
    public static final int fragment_main_index_vehicle_iv = 0x7f07031f;
    public static final int fragment_main_index_vehicle_tv = 0x7f070320;
    public static final int fragment_main_item_new_function_iv = 0x7f070321;
    public static final int fragment_main_item_new_iv = 0x7f070322;
    public static final int fragment_main_item_num_tv = 0x7f070323;
    public static final int fragment_main_item_type_iv = 0x7f070324;
    public static final int fragment_main_item_type_tv = 0x7f070325;
    public static final int fragment_main_message_vs = 0x7f070326;
    /**
     * Names with _lv and _srl for the same stem are separate fields with separate values.
     * fragment_main_route_lv is 0x7f070327 and fragment_main_route_srl is 0x7f070328. Code that
     * fetches one of them does not get the other.
     */
    public static final int fragment_main_route_lv = 0x7f070327;
    public static final int fragment_main_route_srl = 0x7f070328;
    public static final int fragment_main_top_user_new_iv = 0x7f070329;
    public static final int fragment_main_user_bind_weixin_vs = 0x7f07032a;
    public static final int fragment_main_user_coupon_ll = 0x7f07032b;
    public static final int fragment_main_user_coupon_tv = 0x7f07032c;
    public static final int fragment_main_user_function_tv = 0x7f07032d;
    public static final int fragment_main_user_guid_img = 0x7f07032e;
    public static final int fragment_main_user_iv = 0x7f07032f;
    public static final int fragment_main_user_level_iv = 0x7f070330;
    public static final int fragment_main_user_level_tv = 0x7f070331;
    public static final int fragment_main_user_name_tv = 0x7f070332;
    public static final int fragment_main_user_point_ll = 0x7f070333;
    public static final int fragment_main_user_point_tv = 0x7f070334;
    public static final int fragment_main_user_rank_tv = 0x7f070335;
    public static final int fragment_main_user_safe_vs = 0x7f070336;
    public static final int fragment_main_user_setting_fl = 0x7f070337;
    public static final int fragment_main_user_setting_new_iv = 0x7f070338;
    public static final int fragment_main_user_sign_tv = 0x7f070339;
    public static final int fragment_main_user_vehicle_add_tv = 0x7f07033a;
    public static final int fragment_main_user_vehicle_guide_vs = 0x7f07033b;
    public static final int fragment_main_user_vehicle_lv = 0x7f07033c;
    public static final int fragment_main_vehicle_about_iv = 0x7f07033d;
    public static final int fragment_main_vehicle_check_result_tv = 0x7f07033e;
    public static final int fragment_main_vehicle_check_time_tv = 0x7f07033f;
    public static final int fragment_main_vehicle_deep_check_iv = 0x7f070340;
    public static final int fragment_main_vehicle_detail_current_mileage_ll = 0x7f070341;
    public static final int fragment_main_vehicle_detail_current_mileage_tv = 0x7f070342;
    public static final int fragment_main_vehicle_detail_detect_gv = 0x7f070343;
    public static final int fragment_main_vehicle_detail_detect_time_tv = 0x7f070344;
    public static final int fragment_main_vehicle_detail_gv = 0x7f070345;
    public static final int fragment_main_vehicle_detail_head_fl = 0x7f070346;
    public static final int fragment_main_vehicle_detail_maintain_mileage_ll = 0x7f070347;
    public static final int fragment_main_vehicle_detail_maintain_mileage_title_tv = 0x7f070348;
    public static final int fragment_main_vehicle_detail_maintain_mileage_tv = 0x7f070349;
    public static final int fragment_main_vehicle_result_ll = 0x7f07034a;
    public static final int fragment_main_vehicle_sv = 0x7f07034b;
    public static final int fragment_main_vehicle_tab1_fl = 0x7f07034c;
    public static final int fragment_main_vehicle_tab2_fl = 0x7f07034d;
    public static final int fragment_main_vehicle_tab3_fl = 0x7f07034e;
    public static final int fragment_membership_avatar_iv = 0x7f07034f;
    public static final int fragment_membership_coupon_tv = 0x7f070350;
    /**
     * Some names end in a digit followed by _layout instead of a short suffix. They still follow
     * plain string order: layout1 through layout4 take four values in a row, 0x7f070351 to
     * 0x7f070354. Numbers inside a name sort as characters, not by numeric value. So a name with
     * 10 would sort between 1 and 2.
     */
    public static final int fragment_membership_exp_layout1 = 0x7f070351;
    public static final int fragment_membership_exp_layout2 = 0x7f070352;
    public static final int fragment_membership_exp_layout3 = 0x7f070353;
    public static final int fragment_membership_exp_layout4 = 0x7f070354;
    public static final int fragment_membership_exp_level_next_tv = 0x7f070355;
    public static final int fragment_membership_exp_level_now_tv = 0x7f070356;
    public static final int fragment_membership_exp_today_login_layout = 0x7f070357;
    public static final int fragment_membership_exp_today_route_layout = 0x7f070358;
    public static final int fragment_membership_exp_tv = 0x7f070359;
    public static final int fragment_membership_exp_value_tv = 0x7f07035a;
    public static final int fragment_membership_goods_cur1_lv = 0x7f07035b;
    public static final int fragment_membership_goods_cur1_srl = 0x7f07035c;
    public static final int fragment_membership_goods_cur2_lv = 0x7f07035d;
    public static final int fragment_membership_goods_detail_cover_fl = 0x7f07035e;
    public static final int fragment_membership_goods_detail_exchange_tv = 0x7f07035f;
    public static final int fragment_membership_goods_detail_express_cost_tv = 0x7f070360;
    public static final int fragment_membership_goods_detail_flag_tv = 0x7f070361;
    public static final int fragment_membership_goods_detail_indicator_ll = 0x7f070362;
    public static final int fragment_membership_goods_detail_info_tv = 0x7f070363;
    public static final int fragment_membership_goods_detail_point_tv = 0x7f070364;
    public static final int fragment_membership_goods_detail_shop_iv = 0x7f070365;
    public static final int fragment_membership_goods_detail_shop_ll = 0x7f070366;
    public static final int fragment_membership_goods_detail_shop_tv = 0x7f070367;
    public static final int fragment_membership_goods_detail_title_tv = 0x7f070368;
    public static final int fragment_membership_goods_detail_vp = 0x7f070369;
    public static final int fragment_membership_goods_detail_vp_ll = 0x7f07036a;
    public static final int fragment_membership_goods_next_fl = 0x7f07036b;
    public static final int fragment_membership_goods_next_vp = 0x7f07036c;
    public static final int fragment_membership_goods_order_go_tv = 0x7f07036d;
    public static final int fragment_membership_goods_order_name_tv = 0x7f07036e;
    public static final int fragment_membership_goods_order_show_tv = 0x7f07036f;
    public static final int fragment_membership_goods_order_time_tv = 0x7f070370;
    public static final int fragment_membership_level_tv = 0x7f070371;
    public static final int fragment_membership_ll = 0x7f070372;
    public static final int fragment_membership_nickname_tv = 0x7f070373;
    public static final int fragment_membership_point_coupon_fl = 0x7f070374;
    public static final int fragment_membership_point_main_add_new_tv = 0x7f070375;
    public static final int fragment_membership_point_main_add_tv = 0x7f070376;
    public static final int fragment_membership_point_main_detail_new_tv = 0x7f070377;
    public static final int fragment_membership_point_main_detail_tv = 0x7f070378;
    public static final int fragment_membership_point_main_fl = 0x7f070379;
    public static final int fragment_membership_point_main_order_new_tv = 0x7f07037a;
    public static final int fragment_membership_point_main_order_tv = 0x7f07037b;
    public static final int fragment_membership_point_main_value_new_tv = 0x7f07037c;
    public static final int fragment_membership_point_main_value_tv = 0x7f07037d;
    public static final int fragment_membership_point_month_layout = 0x7f07037e;
    public static final int fragment_membership_point_route_layout = 0x7f07037f;
    /**
     * The coupon rule titles run 0, 2, 3, 4 with no entry for 1, while the route titles run 0
     * through 4. The values stay consecutive anyway: coupon0 is 0x7f070380 and coupon2 is
     * 0x7f070381. A value cannot be worked out from the digit in a name. Each field must be read
     * by its own name.
     */
    public static final int fragment_membership_point_rule_title_coupon0_layout = 0x7f070380;
    public static final int fragment_membership_point_rule_title_coupon2_layout = 0x7f070381;
    public static final int fragment_membership_point_rule_title_coupon3_layout = 0x7f070382;
    public static final int fragment_membership_point_rule_title_coupon4_layout = 0x7f070383;
    public static final int fragment_membership_point_rule_title_route0_layout = 0x7f070384;
    public static final int fragment_membership_point_rule_title_route1_layout = 0x7f070385;
    public static final int fragment_membership_point_rule_title_route2_layout = 0x7f070386;
    public static final int fragment_membership_point_rule_title_route3_layout = 0x7f070387;
    public static final int fragment_membership_point_rule_title_route4_layout = 0x7f070388;
    public static final int fragment_membership_point_sign_layout = 0x7f070389;
    public static final int fragment_membership_point_value_tv = 0x7f07038a;
    public static final int fragment_membership_top_fl = 0x7f07038b;
    public static final int fragment_membership_top_iv = 0x7f07038c;
    public static final int fragment_mirror_file_directory_item_duration_tv = 0x7f07038d;
    public static final int fragment_mirror_file_directory_item_iv = 0x7f07038e;
    public static final int fragment_mirror_file_directory_item_type_tv = 0x7f07038f;
    public static final int fragment_mirror_file_directory_srl = 0x7f070390;
    public static final int fragment_mirror_file_grid_gv = 0x7f070391;
    public static final int fragment_mirror_file_guide_auto_bt = 0x7f070392;
    public static final int fragment_mirror_file_guide_guide_bottom_tv = 0x7f070393;
    public static final int fragment_mirror_file_guide_guide_tv = 0x7f070394;
    public static final int fragment_mirror_file_guide_info_tv = 0x7f070395;
    public static final int fragment_mirror_file_guide_retry_bt = 0x7f070396;
    public static final int fragment_mirror_file_guide_setting_bt = 0x7f070397;
    public static final int fragment_mirror_file_guide_setting_tv = 0x7f070398;
    public static final int fragment_mirror_file_guide_state_iv = 0x7f070399;
    public static final int fragment_mirror_file_guide_state_ring_iv = 0x7f07039a;
    public static final int fragment_mirror_file_guide_state_tv = 0x7f07039b;
    public static final int fragment_mirror_file_guide_tips_tv = 0x7f07039c;
    public static final int fragment_mirror_file_list_item_date_tv = 0x7f07039d;
    public static final int fragment_mirror_file_list_item_duration_tv = 0x7f07039e;
    public static final int fragment_mirror_file_list_item_length_tv = 0x7f07039f;
    public static final int fragment_mirror_file_list_item_preview_iv = 0x7f0703a0;
    public static final int fragment_mirror_file_list_item_select_iv = 0x7f0703a1;
    public static final int fragment_mirror_file_list_item_time_tv = 0x7f0703a2;
    public static final int fragment_mirror_file_view_delete_tv = 0x7f0703a3;
    public static final int fragment_mirror_file_view_download_tv = 0x7f0703a4;
    public static final int fragment_mirror_login_code_guide_iv = 0x7f0703a5;
    public static final int fragment_mirror_login_code_iv = 0x7f0703a6;
    public static final int fragment_mirror_login_code_tv = 0x7f0703a7;
    public static final int fragment_password_mobile_code_bt = 0x7f0703a8;
    public static final int fragment_password_mobile_code_et = 0x7f0703a9;
    public static final int fragment_password_mobile_number_et = 0x7f0703aa;
    public static final int fragment_password_mobile_submit_bt = 0x7f0703ab;
    public static final int fragment_password_question_account_et = 0x7f0703ac;
    public static final int fragment_password_question_answer_et = 0x7f0703ad;
    public static final int fragment_password_question_question_tv = 0x7f0703ae;
    public static final int fragment_password_question_submit_bt = 0x7f0703af;
    public static final int fragment_picture_show_iv = 0x7f0703b0;
    public static final int fragment_picture_show_pb = 0x7f0703b1;
    public static final int fragment_route_summary_data_lv = 0x7f0703b2;
    public static final int fragment_service_coupon_lv = 0x7f0703b3;
    public static final int fragment_service_coupon_srl = 0x7f0703b4;
    public static final int fragment_service_port_address_fl = 0x7f0703b5;
    public static final int fragment_service_port_address_tv = 0x7f0703b6;
    public static final int fragment_service_port_coupon_coupon_count_ring_iv = 0x7f0703b7;
    public static final int fragment_service_port_coupon_foot_vip_discount_tv = 0x7f0703b8;
    public static final int fragment_service_port_coupon_foot_vip_ll = 0x7f0703b9;
    public static final int fragment_service_port_coupon_get_coupon_tv = 0x7f0703ba;
    public static final int fragment_service_port_coupon_head_count_tv = 0x7f0703bb;
    public static final int fragment_service_port_coupon_head_ll = 0x7f0703bc;
    public static final int fragment_service_port_coupon_head_sp_name_tv = 0x7f0703bd;
    public static final int fragment_service_port_coupon_ll = 0x7f0703be;
    public static final int fragment_service_port_coupon_lv = 0x7f0703bf;
    public static final int fragment_service_port_coupon_ring_fl = 0x7f0703c0;
    public static final int fragment_service_port_coupon_unuse_count_tv = 0x7f0703c1;
    public static final int fragment_service_port_coupon_used_coupon_count_tv = 0x7f0703c2;
    public static final int fragment_service_port_info_sv = 0x7f0703c3;
    public static final int fragment_service_port_info_tv = 0x7f0703c4;
    public static final int fragment_service_port_range_tv = 0x7f0703c5;
    /**
     * Values depend only on a name's position in the sorted list, not on its text. Adding a name
     * anywhere before this point shifts this entry and every later one up by one. Any id value
     * written to storage that outlives one build, such as saved state or preferences, may point to
     * a different view after a rebuild.
     */
    public static final int fragment_user_navi_offline_city_all_lv = 0x7f0703c6;
    public static final int fragment_user_navi_offline_city_all_tv = 0x7f0703c7;
    public static final int fragment_user_navi_offline_city_hot_lv = 0x7f0703c8;
    public static final int fragment_user_navi_offline_city_hot_tv = 0x7f0703c9;
    public static final int fragment_user_navi_offline_download_lv = 0x7f0703ca;
    public static final int fragment_user_navi_search_pager_add_iv = 0x7f0703cb;
    public static final int fragment_user_navi_search_pager_address_tv = 0x7f0703cc;
    public static final int fragment_user_navi_search_pager_mileage_tv = 0x7f0703cd;
    public static final int fragment_user_navi_search_pager_name_tv = 0x7f0703ce;
    public static final int fragment_user_rank_fuel_main_pl_tv = 0x7f0703cf;
    public static final int fragment_user_rank_fuel_main_plqj_tv = 0x7f0703d0;
    public static final int fragment_user_rank_fuel_main_vehicle_tv = 0x7f0703d1;
    public static final int fragment_user_rank_fuel_main_vp = 0x7f0703d2;
    public static final int fragment_user_rank_title_lv = 0x7f0703d3;
    public static final int fragment_user_rank_week_lv = 0x7f0703d4;
    public static final int fragment_vehicle_check_report_chat_call_tv = 0x7f0703d5;
    public static final int fragment_vehicle_check_report_chat_csp_tv = 0x7f0703d6;
    public static final int fragment_vehicle_check_report_chat_expert_tv = 0x7f0703d7;
    public static final int fragment_vehicle_check_report_check_iv = 0x7f0703d8;
    public static final int fragment_vehicle_check_report_dtc_lv = 0x7f0703d9;
    public static final int fragment_vehicle_check_report_ll = 0x7f0703da;
    public static final int fragment_vehicle_check_report_result_tv = 0x7f0703db;
    public static final int fragment_vehicle_check_report_simple_deep_ll = 0x7f0703dc;
    public static final int fragment_vehicle_check_report_simple_deep_result_tv = 0x7f0703dd;
    public static final int fragment_vehicle_check_report_simple_deep_time_tv = 0x7f0703de;
    public static final int fragment_vehicle_check_report_simple_detecting_tv = 0x7f0703df;
    public static final int fragment_vehicle_check_report_simple_result_iv = 0x7f0703e0;
    public static final int fragment_vehicle_check_report_simple_result_lv = 0x7f0703e1;
    public static final int fragment_vehicle_check_report_simple_result_tv = 0x7f0703e2;
    public static final int fragment_vehicle_check_report_simple_sv = 0x7f0703e3;
    public static final int fragment_vehicle_check_report_simple_trouble_code_ignore_tv = 0x7f0703e4;
    public static final int fragment_vehicle_check_report_simple_trouble_code_search_tv = 0x7f0703e5;
    public static final int fragment_vehicle_check_report_system_lv = 0x7f0703e6;
    public static final int fragment_vehicle_check_report_trouble_code_clear_tv = 0x7f0703e7;
    public static final int fragment_vehicle_check_report_trouble_code_ignore_tv = 0x7f0703e8;
    public static final int fragment_vehicle_check_report_trouble_code_search_tv = 0x7f0703e9;
    public static final int fragment_vehicle_mileage_update_adjust_bt = 0x7f0703ea;
    public static final int fragment_vehicle_mileage_update_same_bt = 0x7f0703eb;
    public static final int fragment_vehicle_mileage_update_value_tv = 0x7f0703ec;
    public static final int fragment_vehicle_system_detail_avgfuel_fl = 0x7f0703ed;
    public static final int fragment_vehicle_system_detail_background_tv = 0x7f0703ee;
    public static final int fragment_vehicle_system_detail_chart_dlcv = 0x7f0703ef;
    public static final int fragment_vehicle_system_detail_chart_fl = 0x7f0703f0;
    public static final int fragment_vehicle_system_detail_chart_result_tv = 0x7f0703f1;
    public static final int fragment_vehicle_system_detail_check_time_tv = 0x7f0703f2;
    public static final int fragment_vehicle_system_detail_cursor_space_v = 0x7f0703f3;
    public static final int fragment_vehicle_system_detail_cursor_title1_tv = 0x7f0703f4;
    public static final int fragment_vehicle_system_detail_cursor_title2_tv = 0x7f0703f5;
    public static final int fragment_vehicle_system_detail_cursor_title3_tv = 0x7f0703f6;
    public static final int fragment_vehicle_system_detail_cursor_tv = 0x7f0703f7;
    public static final int fragment_vehicle_system_detail_cursor_value1_tv = 0x7f0703f8;
    public static final int fragment_vehicle_system_detail_cursor_value2_tv = 0x7f0703f9;
    public static final int fragment_vehicle_system_detail_cursor_value3_tv = 0x7f0703fa;
    public static final int fragment_vehicle_system_detail_cursor_value4_tv = 0x7f0703fb;
    public static final int fragment_vehicle_system_detail_result_tv = 0x7f0703fc;
    public static final int fragment_vehicle_system_detail_ruler_iv = 0x7f0703fd;
    public static final int fragment_vehicle_system_detail_title_tv = 0x7f0703fe;
    public static final int fragment_vehicle_system_detail_value_tv = 0x7f0703ff;
    /**
     * As the prefix moves from fragment_vehicle to fragment_violation, the numbering keeps
     * counting upward in name order. The value goes from 0x7f0703ff to 0x7f070400, a second carry
     * in the third byte.
     */
    public static final int fragment_violation_city_lv = 0x7f070400;
    public static final int fragment_violation_city_norecord_tv = 0x7f070401;
    public static final int fragment_voltage_detail_bcv = 0x7f070402;
    public static final int fragment_voltage_detail_check_time_tv = 0x7f070403;
    /**
     * This is the highest value in the table. 0x7f070404 is 2131166212 in decimal, well below the
     * int maximum of 2147483647. From 0x7f0702c6 to 0x7f070404 is 318 steps, so the table holds
     * 319 fields with no gaps and no value used twice. Two fields with one value would make a
     * lookup by either name return the same thing, so each value must stay unique.
     */
    public static final int fragment_voltage_detail_cursor_tv = 0x7f070404;
}
