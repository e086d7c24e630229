package com.prirevan.gooddriver;

/**
 * Each field is an Android view id constant, the number that layout android:id entries and
 * findViewById calls resolve to. The fields are static final int with constant initializers, so
 * javac copies each number into every class that reads it. Changing a value here has no effect on
 * callers that are already compiled until they are rebuilt as well. A mismatch makes a lookup
 * return a different view or null.
 */
public final class R$id {
	/**
	 * Values follow Android's 0xPPTTEEEE resource id layout. For example, 2131167202 is
	 * 0x7F0707E2: package byte 0x7F, type byte 0x07 and entry 0x07E2, which is 2018. Every field
	 * here shares the 0x7F07 prefix, so fields differ only in the low 16 bits. Each value in
	 * 2131166899..2131167272 is used exactly once, 374 names for 374 numbers. A hand-picked new
	 * value would therefore collide with an existing one.
	 */
	public static final int never = 2131167202;
	public static final int new_fg = 2131167203;
	public static final int next_time_update = 2131167204;
	public static final int no_warning_frame = 2131167205;
	public static final int no_warning_img = 2131167206;
	public static final int no_warning_tv = 2131167207;
	public static final int none = 2131167208;
	public static final int normal = 2131167209;
	public static final int notification_background = 2131167210;
	public static final int notification_main_column = 2131167211;
	public static final int notification_main_column_container = 2131167212;
	public static final int number_tv = 2131167213;
	/**
	 * Declaration order in this file does not follow value order. parent (2131167220) appears
	 * above options1 (2131167214), and options1..packed fill the numbers 214-219 between number_tv
	 * and parent. Look fields up by name, not by position.
	 */
	public static final int parent = 2131167220;
	public static final int parentPanel = 2131167221;
	/**
	 * Numbers rise with the names sorted as strings, character by character.
	 * pickup_main_useravatar_tv (…233) falls between pickup_main_user_tv (…232) and
	 * pickup_main_welcome_fl (…234) because '_' sorts before 'a'.
	 */
	public static final int pickup_main_useravatar_tv = 2131167233;
	/**
	 * The string ordering gives point_1080p_iv the lower number (…235) and point_720p_iv the next
	 * (…236), because '1' sorts before '7'. The numeric sizes in the names play no part.
	 */
	public static final int point_1080p_iv = 2131167235;
	public static final int point_720p_iv = 2131167236;

	/**
	 * 2131166899 is the smallest value in this class. title2_tv comes before title_ll (…900)
	 * because '2' sorts before '_'.
	 */
	public static final int layout_widget_vehicle_road_title2_tv = 2131166899;
	public static final int layout_widget_vehicle_road_title_ll = 2131166900;
	public static final int layout_widget_vehicle_road_troublecode_iv = 2131166901;
	public static final int left = 2131166902;
	public static final int line1 = 2131166903;
	public static final int line3 = 2131166904;
	public static final int listMode = 2131166905;
	public static final int list_item = 2131166906;
	public static final int location_mv = 2131166907;
	public static final int login_account_clear_iv = 2131166908;
	public static final int login_account_et = 2131166909;
	public static final int login_check_code_tv = 2131166910;
	public static final int login_forget_account_tv = 2131166911;
	public static final int login_forget_password_tv = 2131166912;
	public static final int login_gooddriver_user_tv = 2131166913;
	public static final int login_login_bt = 2131166914;
	public static final int login_main_llt = 2131166915;
	public static final int login_password_clear_iv = 2131166916;
	public static final int login_password_et = 2131166917;
	public static final int login_register_tv = 2131166918;
	public static final int login_weixin_iv = 2131166919;
	public static final int lukou_cb = 2131166920;
	public static final int lukou_fl = 2131166921;
	public static final int lv_vehicleList = 2131166922;
	public static final int main_fragment_fl = 2131166923;
	public static final int main_fragment_simulation_out_vs = 2131166924;
	public static final int main_fragment_simulation_show_vs = 2131166925;
	public static final int maintain_init_record_list_addrecord_bt = 2131166926;
	public static final int maintain_init_record_list_lv = 2131166927;
	public static final int maintain_init_record_list_norecord_bt = 2131166928;
	public static final int maintain_init_record_list_rl = 2131166929;
	public static final int maintain_init_record_normal_addrecord_bt = 2131166930;
	public static final int maintain_init_record_normal_ll = 2131166931;
	public static final int maintain_init_record_normal_norecord_bt = 2131166932;
	public static final int maintain_insurance_lv = 2131166933;
	public static final int maintain_project_record_count_tv = 2131166934;
	public static final int maintain_project_record_lv = 2131166935;
	public static final int maintain_project_record_timeout_tv = 2131166936;
	public static final int maintain_project_record_title_tv = 2131166937;
	public static final int maintain_project_record_type_iv = 2131166938;
	public static final int maintain_recommend_addrecord_bt = 2131166939;
	public static final int maintain_recommend_chat_fl = 2131166940;
	public static final int maintain_recommend_cost_tv = 2131166941;
	public static final int maintain_recommend_lv = 2131166942;
	public static final int maintain_recommend_next_count_tv = 2131166943;
	public static final int maintain_recommend_next_ll = 2131166944;
	public static final int maintain_recommend_next_mileage_tv = 2131166945;
	public static final int maintain_recommend_next_time_tv = 2131166946;
	public static final int maintain_recommend_next_type_tv = 2131166947;
	public static final int maintain_record_detail_cost_tv = 2131166948;
	public static final int maintain_record_detail_delete_bt = 2131166949;
	public static final int maintain_record_detail_item_ll = 2131166950;
	public static final int maintain_record_detail_item_lv = 2131166951;
	public static final int maintain_record_detail_mileage_tv = 2131166952;
	public static final int maintain_record_detail_modify_bt = 2131166953;
	public static final int maintain_record_detail_note_ll = 2131166954;
	public static final int maintain_record_detail_note_tv = 2131166955;
	public static final int maintain_record_detail_price_tv = 2131166956;
	public static final int maintain_record_detail_time_tv = 2131166957;
	public static final int maintain_record_detail_type_tv = 2131166958;
	public static final int maintain_record_detail_upload_gv = 2131166959;
	public static final int maintain_record_edit_add_extra_item_tv = 2131166960;
	public static final int maintain_record_edit_cost_fl = 2131166961;
	public static final int maintain_record_edit_cost_tv = 2131166962;
	/**
	 * The item_9.._14 ids are not in item-number order. item_10 through item_14 take …963-…967 and
	 * item_9 takes …968, so an id for item n cannot be computed as a base plus n. Map each item to
	 * its field explicitly.
	 */
	public static final int maintain_record_edit_item_10_gv = 2131166963;
	public static final int maintain_record_edit_item_11_gv = 2131166964;
	public static final int maintain_record_edit_item_12_gv = 2131166965;
	public static final int maintain_record_edit_item_13_gv = 2131166966;
	public static final int maintain_record_edit_item_14_gv = 2131166967;
	/**
	 * item_9 is numbered after item_14 because '9' sorts after '1'.
	 */
	public static final int maintain_record_edit_item_9_gv = 2131166968;
	public static final int maintain_record_edit_item_fl = 2131166969;
	public static final int maintain_record_edit_item_title_tv = 2131166970;
	public static final int maintain_record_edit_mileage_fl = 2131166971;
	public static final int maintain_record_edit_mileage_tv = 2131166972;
	public static final int maintain_record_edit_note_et = 2131166973;
	public static final int maintain_record_edit_save_bt = 2131166974;
	public static final int maintain_record_edit_time_fl = 2131166975;
	public static final int maintain_record_edit_time_tv = 2131166976;
	public static final int maintain_record_edit_upload_gv = 2131166977;
	public static final int maintain_record_head_recommend_addrecord_tv = 2131166978;
	public static final int maintain_record_head_recommend_data_fl = 2131166979;
	public static final int maintain_record_head_recommend_data_itemcount_tv = 2131166980;
	public static final int maintain_record_head_recommend_data_mileage_tv = 2131166981;
	public static final int maintain_record_head_recommend_mileage_tv = 2131166982;
	public static final int maintain_record_head_recommend_time_tv = 2131166983;
	public static final int maintain_record_head_recommend_type_tv = 2131166984;
	/**
	 * The name is used exactly as spelled. Any layout or code that refers to it must use the same
	 * spelling, or the field will not match.
	 */
	public static final int maintain_record_head_vehilce_mileage_tv = 2131166985;
	public static final int maintain_upload_item_iv = 2131166986;
	public static final int manual_custom_firstsecond_item_gv = 2131166987;
	public static final int manual_custom_firstsecond_mileage_interval_fl = 2131166988;
	public static final int manual_custom_firstsecond_mileage_interval_tv = 2131166989;
	public static final int manual_custom_firstsecond_month_interval_fl = 2131166990;
	public static final int manual_custom_firstsecond_month_interval_tv = 2131166991;
	public static final int manual_custom_one_first_fl = 2131166992;
	public static final int manual_custom_one_first_tv = 2131166993;
	public static final int manual_custom_one_mileage_interval_fl = 2131166994;
	public static final int manual_custom_one_mileage_interval_tv = 2131166995;
	public static final int manual_custom_one_month_interval_fl = 2131166996;
	public static final int manual_custom_one_month_interval_tv = 2131166997;
	public static final int manual_custom_one_next_bt = 2131166998;
	public static final int manual_custom_one_second_fl = 2131166999;
	public static final int manual_custom_one_second_tv = 2131167000;
	public static final int manual_custom_one_step_ll = 2131167001;
	public static final int manual_custom_three_complete_bt = 2131167002;
	public static final int manual_custom_three_lv = 2131167003;
	public static final int manual_custom_two_end_bt = 2131167004;
	public static final int manual_custom_two_lv = 2131167005;
	public static final int manual_custom_two_next_bt = 2131167006;
	public static final int manual_detail_custom_brand_iv = 2131167007;
	public static final int manual_detail_custom_brand_tv = 2131167008;
	public static final int manual_detail_custom_cb = 2131167009;
	public static final int manual_detail_custom_head_tv = 2131167010;
	public static final int manual_detail_custom_lv = 2131167011;
	public static final int manual_detail_custom_vehicle_tv = 2131167012;
	public static final int manual_detail_dict_brand_iv = 2131167013;
	public static final int manual_detail_dict_brand_tv = 2131167014;
	public static final int manual_detail_dict_cycle_title_ll = 2131167015;
	public static final int manual_detail_dict_first_tv = 2131167016;
	public static final int manual_detail_dict_interval_tv = 2131167017;
	public static final int manual_detail_dict_item_cycle_hsv = 2131167018;
	public static final int manual_detail_dict_item_cycle_lv = 2131167019;
	public static final int manual_detail_dict_item_title_ll = 2131167020;
	public static final int manual_detail_dict_quality_tv = 2131167021;
	public static final int manual_detail_dict_second_tv = 2131167022;
	public static final int manual_detail_dict_sure_bt = 2131167023;
	public static final int manual_detail_dict_vehicle_tv = 2131167024;
	public static final int manual_input_tv = 2131167025;
	public static final int manual_main_custom_fl = 2131167026;
	public static final int manual_main_custom_title_tv = 2131167027;
	public static final int manual_main_ll = 2131167028;
	public static final int manual_main_recommend_content_tv = 2131167029;
	public static final int manual_main_recommend_fl = 2131167030;
	public static final int manual_main_recommend_title_tv = 2131167031;
	public static final int manual_main_title_tv = 2131167032;
	public static final int manual_recommend_lv = 2131167033;
	public static final int map_container = 2131167034;
	public static final int media_actions = 2131167035;
	public static final int membership_coupon_content_tv = 2131167036;
	public static final int membership_coupon_discount_tv = 2131167037;
	public static final int membership_coupon_share_tv = 2131167038;
	public static final int membership_coupon_time_tv = 2131167039;
	public static final int membership_coupon_title_tv = 2131167040;
	public static final int membership_exp_add_tv = 2131167041;
	public static final int membership_exp_content_tv = 2131167042;
	public static final int membership_exp_state_iv = 2131167043;
	public static final int membership_exp_title_tv = 2131167044;
	public static final int membership_goods_exchange_time_tv = 2131167045;
	public static final int membership_goods_flag_tv = 2131167046;
	public static final int membership_goods_history_coupon_tv = 2131167047;
	public static final int membership_goods_history_disable_tv = 2131167048;
	public static final int membership_goods_history_iv = 2131167049;
	public static final int membership_goods_history_mask_view = 2131167050;
	public static final int membership_goods_history_price_tv = 2131167051;
	public static final int membership_goods_history_title_tv = 2131167052;
	public static final int membership_goods_iv = 2131167053;
	public static final int membership_goods_new_iv = 2131167054;
	public static final int membership_goods_next_iv = 2131167055;
	public static final int membership_goods_point_tv = 2131167056;
	public static final int membership_goods_status_ll = 2131167057;
	public static final int membership_goods_title_tv = 2131167058;
	public static final int membership_order_express_number_tv = 2131167059;
	public static final int membership_order_goods_flag_tv = 2131167060;
	public static final int membership_order_goods_iv = 2131167061;
	public static final int membership_order_goods_title_tv = 2131167062;
	public static final int membership_order_number_tv = 2131167063;
	public static final int membership_order_state_tv = 2131167064;
	public static final int membership_order_time_tv = 2131167065;
	public static final int membership_point_add_content_tv = 2131167066;
	public static final int membership_point_add_sign_tv = 2131167067;
	public static final int membership_point_add_state_iv = 2131167068;
	public static final int membership_point_add_title_tv = 2131167069;
	public static final int membership_point_add_value_tv = 2131167070;
	public static final int membership_point_content_tv = 2131167071;
	public static final int membership_point_title_tv = 2131167072;
	public static final int membership_point_value_tv = 2131167073;
	public static final int membership_right_content_tv = 2131167074;
	public static final int membership_right_iv = 2131167075;
	public static final int membership_right_title_tv = 2131167076;
	public static final int message = 2131167077;
	public static final int message_show_dismiss_ib = 2131167078;
	public static final int message_show_iv = 2131167079;
	public static final int middle = 2131167080;
	public static final int min = 2131167081;
	public static final int mirrorTeaching = 2131167082;
	public static final int mirror_app_update_bt = 2131167083;
	public static final int mirror_app_update_new_tv = 2131167084;
	public static final int mirror_app_update_version_tv = 2131167085;
	public static final int mirror_deep_check_index_loading_iv = 2131167086;
	public static final int mirror_deep_check_index_message_tv = 2131167087;
	public static final int mirror_deep_check_index_result_tv = 2131167088;
	public static final int mirror_deep_check_index_start_bt = 2131167089;
	public static final int mirror_deep_check_index_state_iv = 2131167090;
	public static final int mirror_deep_check_loading_iv = 2131167091;
	public static final int mirror_deep_check_loading_tv = 2131167092;
	public static final int mirror_deep_check_lv = 2131167093;
	public static final int mirror_deep_check_out_tv = 2131167094;
	public static final int mirror_deep_check_system_loading_iv = 2131167095;
	public static final int mirror_deep_check_system_type_iv = 2131167096;
	public static final int mirror_deep_check_system_type_tv = 2131167097;
	public static final int mirror_help_app_tv = 2131167098;
	public static final int mirror_help_device_tv = 2131167099;
	public static final int mirror_help_sync_ll = 2131167100;
	public static final int mirror_help_upload_ll = 2131167101;
	public static final int mirror_help_user_tv = 2131167102;
	public static final int mirror_img = 2131167103;
	public static final int mirror_location_map_bottom_fl = 2131167104;
	public static final int mirror_location_map_capture_iv = 2131167105;
	public static final int mirror_location_map_car_iv = 2131167106;
	public static final int mirror_location_map_location_address_tv = 2131167107;
	public static final int mirror_location_map_location_distance_tv = 2131167108;
	public static final int mirror_location_map_location_ll = 2131167109;
	public static final int mirror_location_map_location_parking_tv = 2131167110;
	public static final int mirror_location_map_location_time_tv = 2131167111;
	public static final int mirror_location_map_location_timelength_tv = 2131167112;
	public static final int mirror_location_map_map_tv = 2131167113;
	public static final int mirror_location_map_mv = 2131167114;
	public static final int mirror_location_map_phone_iv = 2131167115;
	public static final int mirror_location_map_refresh_tv = 2131167116;
	public static final int mirror_location_map_share_btn = 2131167117;
	public static final int mirror_location_map_weixing_tv = 2131167118;
	public static final int mirror_location_map_zoomin_iv = 2131167119;
	public static final int mirror_location_map_zoomout_iv = 2131167120;
	public static final int mirror_location_share_btn = 2131167121;
	public static final int mirror_location_share_iv = 2131167122;
	public static final int mirror_location_share_picker_cancel_tv = 2131167123;
	public static final int mirror_location_share_picker_hour_pv = 2131167124;
	public static final int mirror_location_share_picker_ll = 2131167125;
	public static final int mirror_location_share_picker_minute_pv = 2131167126;
	public static final int mirror_location_share_picker_sure_tv = 2131167127;
	public static final int mirror_location_share_time_fl = 2131167128;
	public static final int mirror_location_share_time_tv = 2131167129;
	public static final int mirror_main_card_road_address_tv = 2131167130;
	public static final int mirror_main_card_road_iv = 2131167131;
	public static final int mirror_main_card_road_time_tv = 2131167132;
	public static final int mirror_main_card_road_title_tv = 2131167133;
	public static final int mirror_main_card_road_tv = 2131167134;
	public static final int mirror_main_card_tool_gv = 2131167135;
	public static final int mirror_main_card_vehicle_advice_tv = 2131167136;
	public static final int mirror_main_card_vehicle_ll = 2131167137;
	public static final int mirror_main_card_vehicle_result_tv = 2131167138;
	public static final int mirror_main_card_vehicle_title_tv = 2131167139;
	public static final int mirror_main_connect_iv = 2131167140;
	public static final int mirror_main_connect_ring_iv = 2131167141;
	public static final int mirror_main_guide_connect_tv = 2131167142;
	public static final int mirror_main_vehicle_centertop_ll = 2131167143;
	public static final int mirror_main_vehicle_centertop_state_tv = 2131167144;
	public static final int mirror_main_vehicle_centertop_tv = 2131167145;
	public static final int mirror_main_vehicle_leftbottom_ll = 2131167146;
	public static final int mirror_main_vehicle_leftbottom_state_tv = 2131167147;
	public static final int mirror_main_vehicle_leftbottom_tv = 2131167148;
	public static final int mirror_main_vehicle_rightbottom_ll = 2131167149;
	public static final int mirror_main_vehicle_rightbottom_state_tv = 2131167150;
	public static final int mirror_main_vehicle_rightbottom_tv = 2131167151;
	public static final int mirror_navi_result_lv = 2131167152;
	public static final int mirror_navi_search_addr_actv = 2131167153;
	public static final int mirror_navi_search_list_fl = 2131167154;
	public static final int mirror_navi_search_lv = 2131167155;
	public static final int mirror_navi_search_map_ll = 2131167156;
	public static final int mirror_navi_search_mv = 2131167157;
	public static final int mirror_navi_search_old_address_tv = 2131167158;
	public static final int mirror_navi_search_old_delete_img = 2131167159;
	public static final int mirror_navi_search_old_delete_tv = 2131167160;
	public static final int mirror_navi_search_old_ll = 2131167161;
	public static final int mirror_navi_search_old_time_tv = 2131167162;
	public static final int mirror_navi_select_btn = 2131167163;
	public static final int mirror_navi_send_btn = 2131167164;
	public static final int mirror_navi_send_btn_02 = 2131167165;
	public static final int mirror_navi_setting_btn = 2131167166;
	public static final int mirror_navi_tv = 2131167167;
	public static final int mirror_offline_btn = 2131167168;
	public static final int mirror_offline_content_tv = 2131167169;
	public static final int mirror_offline_title_tv = 2131167170;
	public static final int mirror_route_local_none_ll = 2131167171;
	public static final int mirror_route_local_upload_bt = 2131167172;
	public static final int mirror_route_local_upload_count_tv = 2131167173;
	public static final int mirror_route_local_upload_fl = 2131167174;
	public static final int mirror_route_local_upload_rotate_iv = 2131167175;
	public static final int mirror_route_local_upload_title_tv = 2131167176;
	public static final int mirror_setting_avatar_iv = 2131167177;
	public static final int mirror_setting_help_ll = 2131167178;
	public static final int mirror_setting_more_ll = 2131167179;
	public static final int mirror_setting_nickname_tv = 2131167180;
	public static final int mirror_setting_silence_ll = 2131167181;
	public static final int mirror_setting_silence_logo_tv = 2131167182;
	public static final int mirror_setting_silence_tv = 2131167183;
	public static final int mirror_setting_user_ll = 2131167184;
	public static final int mirror_usage_bottom_fl = 2131167185;
	public static final int mirror_usage_leftday_tv = 2131167186;
	public static final int mirror_usage_result_tv = 2131167187;
	public static final int mirror_usage_ring_iv = 2131167188;
	public static final int mirror_usage_state_iv = 2131167189;
	public static final int mirror_usage_sum_tv = 2131167190;
	public static final int mirror_vehicle_ect_tv = 2131167191;
	public static final int mirror_vehicle_in_tv = 2131167192;
	public static final int mirror_vehicle_iv = 2131167193;
	public static final int mirror_vehicle_out_tv = 2131167194;
	public static final int mirror_vehicle_rpm_tv = 2131167195;
	public static final int mirror_vehicle_tire_tv = 2131167196;
	public static final int mirror_vehicle_trouble_code_tv = 2131167197;
	public static final int mirror_vehicle_voltage_tv = 2131167198;
	public static final int month = 2131167199;
	public static final int months_infinite_pager = 2131167200;
	public static final int multiply = 2131167201;

	/**
	 * options1, options2 and options3 take …214-…216 and optionspicker takes …217, since the
	 * digits sort before 'p'.
	 */
	public static final int options1 = 2131167214;
	public static final int options2 = 2131167215;
	public static final int options3 = 2131167216;
	public static final int optionspicker = 2131167217;
	public static final int outmost_container = 2131167218;
	public static final int packed = 2131167219;
	public static final int pay_for_tv = 2131167222;
	public static final int percent = 2131167223;
	public static final int photoView = 2131167224;
	public static final int pickup_main_address_tv = 2131167225;
	public static final int pickup_main_cancel_bt = 2131167226;
	public static final int pickup_main_location_map_car_iv = 2131167227;
	public static final int pickup_main_location_map_user_iv = 2131167228;
	public static final int pickup_main_map_ll = 2131167229;
	public static final int pickup_main_mv = 2131167230;
	public static final int pickup_main_send_bt = 2131167231;
	public static final int pickup_main_user_tv = 2131167232;
	public static final int pickup_main_welcome_fl = 2131167234;
	public static final int popup_common_select_item_iv = 2131167237;
	public static final int popup_common_select_item_tv = 2131167238;
	public static final int popup_common_select_lv = 2131167239;
	public static final int popwindow_card_ignore_category_tv = 2131167240;
	public static final int popwindow_card_ignore_notice_tv = 2131167241;
	public static final int popwindow_index_card_box_gv = 2131167242;
	public static final int popwindow_index_card_box_voice_silence_cb = 2131167243;
	public static final int popwindow_index_vehicle_lv = 2131167244;
	/**
	 * The mileage options are numbered in string order: _0 (…245), _10 (…246), _3 (…247), _50
	 * (…248), _all (…249). The id sequence does not follow the numeric thresholds, so code that
	 * picks an option from a threshold needs an explicit id-to-value mapping.
	 */
	public static final int popwindow_route_compare_mileage_0_tv = 2131167245;
	public static final int popwindow_route_compare_mileage_10_tv = 2131167246;
	public static final int popwindow_route_compare_mileage_3_tv = 2131167247;
	public static final int popwindow_route_compare_mileage_50_tv = 2131167248;
	public static final int popwindow_route_compare_mileage_all_tv = 2131167249;
	public static final int popwindow_route_compare_mileage_ll = 2131167250;
	public static final int popwindow_route_compare_sort_asc_tv = 2131167251;
	public static final int popwindow_route_compare_sort_desc_tv = 2131167252;
	/**
	 * The speed options _0, _30 and _50 happen to fall in numeric order only because their numbers
	 * sort the same way as strings. Do not rely on that when adding options.
	 */
	public static final int popwindow_route_compare_speed_0_tv = 2131167253;
	public static final int popwindow_route_compare_speed_30_tv = 2131167254;
	public static final int popwindow_route_compare_speed_50_tv = 2131167255;
	public static final int popwindow_route_compare_speed_all_tv = 2131167256;
	public static final int popwindow_route_compare_speed_ll = 2131167257;
	/**
	 * The time-length options show the string ordering again: _0 (…258), _120 (…259), _30 (…260),
	 * _60 (…261), _all (…262). 120 is numbered before 30.
	 */
	public static final int popwindow_route_compare_timelength_0_tv = 2131167258;
	public static final int popwindow_route_compare_timelength_120_tv = 2131167259;
	public static final int popwindow_route_compare_timelength_30_tv = 2131167260;
	public static final int popwindow_route_compare_timelength_60_tv = 2131167261;
	public static final int popwindow_route_compare_timelength_all_tv = 2131167262;
	public static final int popwindow_route_compare_timelength_ll = 2131167263;
	public static final int popwindow_route_more_compare_tv = 2131167264;
	public static final int popwindow_route_more_favorite_tv = 2131167265;
	public static final int popwindow_route_more_oil_tv = 2131167266;
	public static final int popwindow_route_more_summary_tv = 2131167267;
	public static final int popwindow_route_more_track_tv = 2131167268;
	public static final int popwindow_service_activity_favourable_tv = 2131167269;
	public static final int popwindow_service_activity_member_tv = 2131167270;
	public static final int popwindow_service_activity_news_tv = 2131167271;
	/**
	 * 2131167272, or 0x7F070828, is the largest value in this class.
	 */
	public static final int popwindow_user_navi_strategy_cancel_bt = 2131167272;
}
