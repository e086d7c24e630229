package com.prirevan.gooddriver;

// Generated resource identifiers for views and layout attributes.
public final class R$id
{

    /**
     * Each value follows the Android resource id layout 0xPPTTEEEE. PP is the package byte (0x7f
     * marks the app's own resources), TT is the type byte (0x07 for every id in this class), and
     * EEEE is the entry index. Here 0x7f070405 is package 0x7f, type 0x07, entry 0x0405 = 1029.
     */
    public static final int fragment_voltage_detail_level_low_tv = 0x7f070405;
    public static final int fragment_voltage_detail_level_toolow_tv = 0x7f070406;
    public static final int fragment_voltage_detail_result_tv = 0x7f070407;
    public static final int fragment_voltage_detail_value_tv = 0x7f070408;
    /**
     * Ids from different layouts share one flat namespace and one counter. The long screen-style
     * prefixes keep the names unique, since two ids with the same name would map to a single
     * value.
     */
    public static final int fragment_wifi_upload_check_again_bt = 0x7f070409;
    public static final int fragment_wifi_upload_check_again_ll = 0x7f07040a;
    public static final int fragment_wifi_upload_check_circle_animation_long_iv = 0x7f07040b;
    public static final int fragment_wifi_upload_check_circle_animation_middle_iv = 0x7f07040c;
    public static final int fragment_wifi_upload_check_circle_animation_short_iv = 0x7f07040d;
    public static final int fragment_wifi_upload_check_connect_info_tv = 0x7f07040e;
    public static final int fragment_wifi_upload_check_connect_last_day_tv = 0x7f07040f;
    public static final int fragment_wifi_upload_check_content_tv = 0x7f070410;
    public static final int fragment_wifi_upload_check_guide_bt = 0x7f070411;
    public static final int fragment_wifi_upload_check_guide_ll = 0x7f070412;
    public static final int fragment_wifi_upload_check_guide_ssid_tv = 0x7f070413;
    public static final int fragment_wifi_upload_check_rotate_iv = 0x7f070414;
    public static final int fragment_wifi_upload_check_select_tv = 0x7f070415;
    public static final int fragment_wifi_upload_check_setting_bt = 0x7f070416;
    public static final int fragment_wifi_upload_check_start_bt = 0x7f070417;
    public static final int fragment_wifi_upload_check_title_tv = 0x7f070418;
    public static final int fragment_wifi_upload_check_wait_ll = 0x7f070419;
    public static final int fragment_wifi_upload_check_wait_tv = 0x7f07041a;
    public static final int fragment_wifi_upload_result_advice_tv = 0x7f07041b;
    public static final int fragment_wifi_upload_result_again_bt = 0x7f07041c;
    public static final int fragment_wifi_upload_result_animation_iv = 0x7f07041d;
    public static final int fragment_wifi_upload_result_count_tv = 0x7f07041e;
    public static final int fragment_wifi_upload_result_flag_iv = 0x7f07041f;
    public static final int fragment_wifi_upload_result_route_bt = 0x7f070420;
    public static final int fragment_wifi_upload_result_title_tv = 0x7f070421;
    public static final int fragment_wifi_upload_select_all_tv = 0x7f070422;
    public static final int fragment_wifi_upload_select_circle_animation_long_iv = 0x7f070423;
    public static final int fragment_wifi_upload_select_circle_animation_middle_iv = 0x7f070424;
    public static final int fragment_wifi_upload_select_circle_animation_short_iv = 0x7f070425;
    public static final int fragment_wifi_upload_select_failed_circle_animation_long_iv = 0x7f070426;
    public static final int fragment_wifi_upload_select_failed_circle_animation_middle_iv = 0x7f070427;
    public static final int fragment_wifi_upload_select_failed_circle_animation_short_iv = 0x7f070428;
    public static final int fragment_wifi_upload_select_failed_connect_last_day_tv = 0x7f070429;
    public static final int fragment_wifi_upload_select_failed_refresh_bt = 0x7f07042a;
    public static final int fragment_wifi_upload_select_info_tv = 0x7f07042b;
    public static final int fragment_wifi_upload_select_last_day_tv = 0x7f07042c;
    public static final int fragment_wifi_upload_select_lv = 0x7f07042d;
    public static final int fragment_wifi_upload_select_start_delete_bt = 0x7f07042e;
    public static final int fragment_wifi_upload_select_start_upload_bt = 0x7f07042f;
    public static final int fragment_wifi_upload_start_circle_animation_long_iv = 0x7f070430;
    public static final int fragment_wifi_upload_start_circle_animation_middle_iv = 0x7f070431;
    public static final int fragment_wifi_upload_start_circle_animation_short_iv = 0x7f070432;
    public static final int fragment_wifi_upload_start_progress_pb = 0x7f070433;
    public static final int fragment_wifi_upload_start_progress_percent_tv = 0x7f070434;
    public static final int fragment_wifi_upload_start_progress_tv = 0x7f070435;
    public static final int fragment_wifi_upload_start_rotate_iv = 0x7f070436;
    public static final int fragment_wifi_upload_start_time_tv = 0x7f070437;
    /**
     * Names are ordered by raw character code, not case-insensitively. "fromMax" sorts after every
     * "fragment_" name because 'o' (0x6F) is greater than 'a' (0x61).
     */
    public static final int fromMax = 0x7f070438;
    public static final int fromMin = 0x7f070439;
    public static final int function_buy_main_by_coupon_fl = 0x7f07043a;
    public static final int function_buy_main_by_free_content_tv = 0x7f07043b;
    public static final int function_buy_main_by_free_fl = 0x7f07043c;
    public static final int function_buy_main_by_share_fl = 0x7f07043d;
    public static final int function_buy_main_by_weixin_fl = 0x7f07043e;
    public static final int function_buy_main_name_tv = 0x7f07043f;
    public static final int function_buy_main_price_show_tv = 0x7f070440;
    public static final int function_buy_main_price_tv = 0x7f070441;
    /**
     * Bare words such as this one are numbered in the same sequence as the view ids around them.
     * Lookups by value cannot tell the two kinds apart.
     */
    public static final int gone = 0x7f070442;
    public static final int groups = 0x7f070443;
    public static final int guide_app_go_bt = 0x7f070444;
    public static final int guide_app_go_v = 0x7f070445;
    public static final int guide_app_indicator_ll = 0x7f070446;
    public static final int guide_app_vp = 0x7f070447;
    public static final int guide_version_go_bt = 0x7f070448;
    public static final int guide_version_go_v = 0x7f070449;
    public static final int guide_version_indicator_ll = 0x7f07044a;
    public static final int guide_version_vp = 0x7f07044b;
    public static final int h1_setting_main_fl = 0x7f07044c;
    public static final int h1_setting_main_state_fl = 0x7f07044d;
    public static final int h1_setting_main_state_iv = 0x7f07044e;
    public static final int h1_setting_main_state_rearview_tv = 0x7f07044f;
    public static final int h1_setting_main_state_tv = 0x7f070450;
    public static final int h1_setting_mode_left_rpm_iv = 0x7f070451;
    public static final int h1_setting_mode_left_rpm_ll = 0x7f070452;
    public static final int h1_setting_mode_left_rpm_normal_tv = 0x7f070453;
    public static final int h1_setting_mode_left_rpm_reflect_tv = 0x7f070454;
    public static final int h1_setting_mode_left_vss_iv = 0x7f070455;
    public static final int h1_setting_mode_mask_view = 0x7f070456;
    public static final int h1_setting_mode_right_ect_tv = 0x7f070457;
    public static final int h1_setting_mode_right_fuel_tv = 0x7f070458;
    public static final int h1_setting_mode_right_iv = 0x7f070459;
    public static final int h1_setting_mode_right_ll = 0x7f07045a;
    public static final int h1_setting_mode_right_mileage_tv = 0x7f07045b;
    public static final int h1_setting_mode_right_rpm_tv = 0x7f07045c;
    public static final int h1_setting_mode_right_time_length_tv = 0x7f07045d;
    public static final int h1_setting_mode_right_time_tv = 0x7f07045e;
    public static final int h1_setting_mode_right_voltage_tv = 0x7f07045f;
    public static final int h1_setting_mode_right_vss_tv = 0x7f070460;
    public static final int h1_setting_mode_type_all_tv = 0x7f070461;
    public static final int h1_setting_mode_type_number_tv = 0x7f070462;
    public static final int h1_setting_mode_type_simple_tv = 0x7f070463;
    public static final int h1_setting_mode_type_standard_tv = 0x7f070464;
    public static final int h1_setting_value_item_title_tv = 0x7f070465;
    public static final int h1_setting_value_item_value_tv = 0x7f070466;
    public static final int h1_setting_value_lv = 0x7f070467;
    public static final int h1_setting_value_mask_view = 0x7f070468;
    public static final int help = 0x7f070469;
    public static final int help_doc_fl = 0x7f07046a;
    /**
     * "home" comes before "homeAsUp" because a name that is a prefix of another sorts first. That
     * gives 0x7f07046b and then 0x7f07046c.
     */
    public static final int home = 0x7f07046b;
    /**
     * An uppercase letter (0x41 to 0x5A) sorts before '_' (0x5F). So "homeAsUp" takes 0x7f07046c
     * and "home_address_tv" takes the next value, 0x7f07046d.
     */
    public static final int homeAsUp = 0x7f07046c;
    public static final int home_address_tv = 0x7f07046d;
    public static final int home_company_tv = 0x7f07046e;
    public static final int home_item_click_img = 0x7f07046f;
    public static final int home_tv = 0x7f070470;
    public static final int horizontal = 0x7f070471;
    public static final int hour = 0x7f070472;
    public static final int hudTeaching = 0x7f070473;
    public static final int hud_detail_background_update_btn = 0x7f070474;
    public static final int hud_detail_bluetooth_connect = 0x7f070475;
    public static final int hud_detail_cancel_tv = 0x7f070476;
    public static final int hud_detail_content_ll = 0x7f070477;
    public static final int hud_detail_content_tv = 0x7f070478;
    public static final int hud_detail_current_version_fg = 0x7f070479;
    public static final int hud_detail_current_version_tv = 0x7f07047a;
    public static final int hud_detail_isnewversion_tv = 0x7f07047b;
    public static final int hud_detail_loadprogresslayiout = 0x7f07047c;
    public static final int hud_detail_new_version_fg = 0x7f07047d;
    public static final int hud_detail_new_version_tv = 0x7f07047e;
    public static final int hud_detail_update_btn = 0x7f07047f;
    public static final int hud_detail_update_content_fg = 0x7f070480;
    public static final int hud_detail_update_info_tv = 0x7f070481;
    public static final int hud_detail_update_time_fg = 0x7f070482;
    public static final int hud_detail_update_time_tv = 0x7f070483;
    public static final int hud_detail_version_fl = 0x7f070484;
    public static final int hud_detail_version_tv = 0x7f070485;
    /**
     * Digits sort before letters, and a shorter prefix sorts first. That yields the run hud_ima1,
     * hud_ima2, hud_imag, hud_image, hud_img at 0x486 through 0x48a, with no gaps.
     */
    public static final int hud_ima1 = 0x7f070486;
    public static final int hud_ima2 = 0x7f070487;
    public static final int hud_imag = 0x7f070488;
    public static final int hud_image = 0x7f070489;
    public static final int hud_img = 0x7f07048a;
    public static final int hud_ins_setting_ll = 0x7f07048b;
    /**
     * "hud_ll" is a prefix of "hud_ll2", so it takes the lower value: 0x7f07048c against
     * 0x7f07048d.
     */
    public static final int hud_ll = 0x7f07048c;
    public static final int hud_ll2 = 0x7f07048d;
    public static final int hud_manul_btn = 0x7f07048e;
    public static final int hud_new_iv = 0x7f07048f;
    public static final int hud_number_et = 0x7f070490;
    public static final int hud_recover_ll = 0x7f070491;
    public static final int hud_setting_mode_mask_view = 0x7f070492;
    public static final int hud_sum_cost_minute_tv = 0x7f070493;
    public static final int hud_sum_cost_time_ll = 0x7f070494;
    public static final int hud_update_percent_tv = 0x7f070495;
    /**
     * "icon" and "icon_group" sit next to each other for the same prefix rule. "ifRoom" follows
     * them because 'f' (0x66) sorts after 'c' (0x63).
     */
    public static final int icon = 0x7f070496;
    public static final int icon_group = 0x7f070497;
    public static final int ifRoom = 0x7f070498;
    public static final int image = 0x7f070499;
    public static final int images_ll = 0x7f07049a;
    public static final int img0_iv = 0x7f07049b;
    public static final int img1_iv = 0x7f07049c;
    public static final int img2_iv = 0x7f07049d;
    public static final int index_phone_img = 0x7f07049e;
    public static final int info = 0x7f07049f;
    public static final int inner_driving_hud_item_tire_lefttop_ll = 0x7f0704a0;
    public static final int inner_driving_hud_item_tire_lefttop_temp_ll = 0x7f0704a1;
    public static final int inner_driving_hud_item_tire_righttop_tire_ll = 0x7f0704a2;
    /**
     * "inner_driving_..." sorts before "inner_id_ll" because 'd' sorts before 'i' at the first
     * character where they differ. The sort works per character, not per underscore-separated
     * word.
     */
    public static final int inner_id_ll = 0x7f0704a3;
    public static final int inner_item_maintain_project_times_ll = 0x7f0704a4;
    public static final int inner_item_vehicle_perform_record_center_ll = 0x7f0704a5;
    public static final int inner_item_vehicle_perform_record_top_rl = 0x7f0704a6;
    public static final int inner_maintain_init_record_list_ll = 0x7f0704a7;
    public static final int inner_route_brief_avgfuel_best_ll = 0x7f0704a8;
    public static final int inner_route_brief_avgfuel_worst_ll = 0x7f0704a9;
    public static final int inner_route_detail_data_avgfuel_best_ll = 0x7f0704aa;
    public static final int inner_route_detail_data_avgfuel_worst_ll = 0x7f0704ab;
    public static final int inner_route_item_end_ll = 0x7f0704ac;
    public static final int inner_route_item_main_ll = 0x7f0704ad;
    public static final int inner_route_item_main_rl = 0x7f0704ae;
    public static final int inner_route_item_start_ll = 0x7f0704af;
    public static final int inner_setting_voice_play_vss_tv = 0x7f0704b0;
    /**
     * "invisible", "isrearview_lin" and "italic" fall between the "inner_" and "item_" names
     * purely by character order: 'n' < 's' < 't', and "ita" < "ite".
     */
    public static final int invisible = 0x7f0704b1;
    public static final int isrearview_lin = 0x7f0704b2;
    public static final int italic = 0x7f0704b3;
    /**
     * The "item_" block starts here at entry 0x04b4. Its order inside the block again follows the
     * raw characters, so "item_click_img" comes before "item_common_..." because 'l' < 'o'.
     */
    public static final int item_click_img = 0x7f0704b4;
    public static final int item_common_city_tv = 0x7f0704b5;
    public static final int item_common_province_head_tv = 0x7f0704b6;
    public static final int item_common_province_ll = 0x7f0704b7;
    public static final int item_common_province_tv = 0x7f0704b8;
    public static final int item_common_title_tv = 0x7f0704b9;
    public static final int item_contact_chat_fl = 0x7f0704ba;
    public static final int item_contact_chat_iv = 0x7f0704bb;
    public static final int item_contact_chat_ll = 0x7f0704bc;
    public static final int item_contact_chat_location_tv = 0x7f0704bd;
    public static final int item_contact_chat_receiver_iv = 0x7f0704be;
    public static final int item_contact_chat_sender_iv = 0x7f0704bf;
    public static final int item_contact_chat_sender_pb = 0x7f0704c0;
    public static final int item_contact_chat_sender_state_iv = 0x7f0704c1;
    public static final int item_contact_chat_time_tv = 0x7f0704c2;
    public static final int item_contact_chat_tv = 0x7f0704c3;
    public static final int item_driving_more_can_dtc_code_level_tv = 0x7f0704c4;
    public static final int item_driving_more_can_dtc_code_lv = 0x7f0704c5;
    public static final int item_driving_more_can_dtc_code_tv = 0x7f0704c6;
    public static final int item_driving_more_can_dtc_count_tv = 0x7f0704c7;
    public static final int item_driving_more_can_dtc_line_tv = 0x7f0704c8;
    public static final int item_driving_more_can_dtc_name_tv = 0x7f0704c9;
    public static final int item_driving_more_title_tv = 0x7f0704ca;
    public static final int item_driving_more_value_tv = 0x7f0704cb;
    public static final int item_driving_rearview_road_list_address_tv = 0x7f0704cc;
    public static final int item_driving_rearview_road_list_num_tv = 0x7f0704cd;
    public static final int item_driving_rearview_road_list_time_tv = 0x7f0704ce;
    public static final int item_driving_speech_chat_answer_iv = 0x7f0704cf;
    public static final int item_driving_speech_chat_answer_ll = 0x7f0704d0;
    public static final int item_driving_speech_chat_answer_tv = 0x7f0704d1;
    public static final int item_driving_speech_chat_question_iv = 0x7f0704d2;
    public static final int item_driving_speech_chat_question_ll = 0x7f0704d3;
    public static final int item_driving_speech_chat_question_tv = 0x7f0704d4;
    public static final int item_driving_speech_search_result_address_tv = 0x7f0704d5;
    public static final int item_driving_speech_search_result_distance_tv = 0x7f0704d6;
    public static final int item_driving_speech_search_result_name_tv = 0x7f0704d7;
    public static final int item_fragment_user_navi_offline_city_click_iv = 0x7f0704d8;
    public static final int item_fragment_user_navi_offline_city_content_tv = 0x7f0704d9;
    public static final int item_fragment_user_navi_offline_city_percent_pb = 0x7f0704da;
    public static final int item_fragment_user_navi_offline_city_percent_tv = 0x7f0704db;
    public static final int item_fragment_user_navi_offline_city_right_tv = 0x7f0704dc;
    public static final int item_fragment_user_navi_offline_city_title_tv = 0x7f0704dd;
    public static final int item_index_tool_box_iv = 0x7f0704de;
    public static final int item_index_tool_box_new_iv = 0x7f0704df;
    public static final int item_index_tool_box_time_tv = 0x7f0704e0;
    public static final int item_index_tool_box_type_tv = 0x7f0704e1;
    public static final int item_maintain_item_ll = 0x7f0704e2;
    public static final int item_maintain_item_title_tv = 0x7f0704e3;
    public static final int item_maintain_project_category_tv = 0x7f0704e4;
    public static final int item_maintain_project_content_tv = 0x7f0704e5;
    public static final int item_maintain_project_isexpired_tv = 0x7f0704e6;
    public static final int item_maintain_project_ll = 0x7f0704e7;
    public static final int item_maintain_project_mileage_content_tv = 0x7f0704e8;
    public static final int item_maintain_project_mileage_ll = 0x7f0704e9;
    public static final int item_maintain_project_mileage_pb = 0x7f0704ea;
    public static final int item_maintain_project_mileage_title_tv = 0x7f0704eb;
    public static final int item_maintain_project_period_ll = 0x7f0704ec;
    public static final int item_maintain_project_time_content_tv = 0x7f0704ed;
    public static final int item_maintain_project_time_ll = 0x7f0704ee;
    public static final int item_maintain_project_time_pb = 0x7f0704ef;
    public static final int item_maintain_project_time_tv = 0x7f0704f0;
    public static final int item_maintain_project_times_tv = 0x7f0704f1;
    public static final int item_maintain_project_title_iv = 0x7f0704f2;
    public static final int item_maintain_project_title_tv = 0x7f0704f3;
    public static final int item_maintain_recommend_content_tv = 0x7f0704f4;
    public static final int item_maintain_recommend_head_tv = 0x7f0704f5;
    public static final int item_maintain_recommend_iv = 0x7f0704f6;
    public static final int item_maintain_recommend_title_tv = 0x7f0704f7;
    public static final int item_maintain_record_cost_tv = 0x7f0704f8;
    public static final int item_maintain_record_data_fl = 0x7f0704f9;
    public static final int item_maintain_record_detail_item_title_tv = 0x7f0704fa;
    public static final int item_maintain_record_item_gv = 0x7f0704fb;
    public static final int item_maintain_record_item_iv = 0x7f0704fc;
    public static final int item_maintain_record_itemcount_tv = 0x7f0704fd;
    public static final int item_maintain_record_mileage_tv = 0x7f0704fe;
    public static final int item_maintain_record_picture_ll = 0x7f0704ff;
    public static final int item_maintain_record_time_tv = 0x7f070500;
    public static final int item_maintain_record_type_tv = 0x7f070501;
    public static final int item_manual_custom_cycle_mileage_fl = 0x7f070502;
    public static final int item_manual_custom_cycle_mileage_tv = 0x7f070503;
    public static final int item_manual_custom_cycle_month_fl = 0x7f070504;
    public static final int item_manual_custom_cycle_month_tv = 0x7f070505;
    public static final int item_manual_custom_cycle_title_tv = 0x7f070506;
    public static final int item_manual_detail_custom_gv = 0x7f070507;
    public static final int item_manual_detail_custom_item_tv = 0x7f070508;
    public static final int item_manual_detail_custom_title_tv = 0x7f070509;
    public static final int item_manual_detail_custom_type_tv = 0x7f07050a;
    public static final int item_manual_detail_cycle_cell_tv = 0x7f07050b;
    public static final int item_manual_detail_cycle_title_tv = 0x7f07050c;
    public static final int item_manual_detail_item_title_tv = 0x7f07050d;
    public static final int item_manual_item_gv = 0x7f07050e;
    public static final int item_manual_mileage_tv = 0x7f07050f;
    public static final int item_manual_modify_item_mileage_rl = 0x7f070510;
    public static final int item_manual_modify_item_mileage_tv = 0x7f070511;
    public static final int item_manual_modify_item_month_rl = 0x7f070512;
    public static final int item_manual_modify_item_month_tv = 0x7f070513;
    public static final int item_manual_modify_item_title_tv = 0x7f070514;
    public static final int item_manual_recommend_brand_iv = 0x7f070515;
    public static final int item_manual_recommend_brand_tv = 0x7f070516;
    public static final int item_manual_recommend_interval_tv = 0x7f070517;
    public static final int item_manual_recommend_user_tv = 0x7f070518;
    public static final int item_manual_recommend_vehicle_tv = 0x7f070519;
    public static final int item_manual_type_tv = 0x7f07051a;
    public static final int item_mirror_deep_check_detail_name_tv = 0x7f07051b;
    public static final int item_mirror_deep_check_detail_result_iv = 0x7f07051c;
    public static final int item_mirror_deep_check_detail_result_tv = 0x7f07051d;
    public static final int item_mirror_main_tool_new_iv = 0x7f07051e;
    public static final int item_mirror_main_tool_num_tv = 0x7f07051f;
    public static final int item_mirror_main_tool_type_iv = 0x7f070520;
    public static final int item_mirror_main_tool_type_tv = 0x7f070521;
    public static final int item_notice_center_content_ll = 0x7f070522;
    public static final int item_notice_center_content_tv = 0x7f070523;
    public static final int item_notice_center_iv = 0x7f070524;
    public static final int item_notice_center_link_ll = 0x7f070525;
    public static final int item_notice_center_time_tv = 0x7f070526;
    public static final int item_notice_center_title_tv = 0x7f070527;
    public static final int item_route_compare_add_ll = 0x7f070528;
    public static final int item_route_compare_avgfuel_tv = 0x7f070529;
    public static final int item_route_compare_avgspeed_tv = 0x7f07052a;
    public static final int item_route_compare_end_address_tv = 0x7f07052b;
    public static final int item_route_compare_favorite_bt = 0x7f07052c;
    public static final int item_route_compare_favorite_note_tv = 0x7f07052d;
    public static final int item_route_compare_favorite_route1_address_tv = 0x7f07052e;
    public static final int item_route_compare_favorite_route1_ll = 0x7f07052f;
    public static final int item_route_compare_favorite_route1_time_tv = 0x7f070530;
    public static final int item_route_compare_favorite_route2_address_tv = 0x7f070531;
    public static final int item_route_compare_favorite_route2_ll = 0x7f070532;
    public static final int item_route_compare_favorite_route2_time_tv = 0x7f070533;
    public static final int item_route_compare_favorite_route3_address_tv = 0x7f070534;
    public static final int item_route_compare_favorite_route3_ll = 0x7f070535;
    public static final int item_route_compare_favorite_route3_time_tv = 0x7f070536;
    public static final int item_route_compare_mileage_tv = 0x7f070537;
    public static final int item_route_compare_start_address_tv = 0x7f070538;
    public static final int item_route_compare_time_tv = 0x7f070539;
    public static final int item_route_compare_timelength_tv = 0x7f07053a;
    public static final int item_route_detail_data_tire_chart_index_tv = 0x7f07053b;
    public static final int item_route_detail_data_tire_chart_left_unit_tv = 0x7f07053c;
    public static final int item_route_detail_data_tire_chart_ll = 0x7f07053d;
    public static final int item_route_detail_data_tire_chart_unit_tv = 0x7f07053e;
    public static final int item_route_detail_tag_ib = 0x7f07053f;
    public static final int item_route_detail_tag_tv = 0x7f070540;
    public static final int item_route_favorite_avgfuel_tv = 0x7f070541;
    public static final int item_route_favorite_avgspeed_tv = 0x7f070542;
    public static final int item_route_favorite_end_address_tv = 0x7f070543;
    public static final int item_route_favorite_mileage_tv = 0x7f070544;
    public static final int item_route_favorite_start_address_tv = 0x7f070545;
    public static final int item_route_favorite_tag_ll = 0x7f070546;
    public static final int item_route_favorite_time_tv = 0x7f070547;
    public static final int item_route_favorite_timelength_tv = 0x7f070548;
    public static final int item_route_local_avgfuel_tv = 0x7f070549;
    public static final int item_route_local_avgfuel_unit_tv = 0x7f07054a;
    public static final int item_route_local_cost_tv = 0x7f07054b;
    public static final int item_route_local_data_fl = 0x7f07054c;
    public static final int item_route_local_delete_ib = 0x7f07054d;
    public static final int item_route_local_end_address_tv = 0x7f07054e;
    public static final int item_route_local_end_time_tv = 0x7f07054f;
    public static final int item_route_local_experience_tv = 0x7f070550;
    public static final int item_route_local_fuel_tv = 0x7f070551;
    public static final int item_route_local_gold_tv = 0x7f070552;
    public static final int item_route_local_mileage_tv = 0x7f070553;
    public static final int item_route_local_safe_tv = 0x7f070554;
    public static final int item_route_local_start_address_tv = 0x7f070555;
    public static final int item_route_local_start_time_tv = 0x7f070556;
    public static final int item_route_local_time_tv = 0x7f070557;
    public static final int item_route_local_upload_ib = 0x7f070558;
    public static final int item_route_local_upload_tv = 0x7f070559;
    public static final int item_route_local_vehicle_tv = 0x7f07055a;
    public static final int item_service_coupon_describe_tv = 0x7f07055b;
    public static final int item_service_coupon_limit_tv = 0x7f07055c;
    public static final int item_service_coupon_paper_iv = 0x7f07055d;
    public static final int item_service_coupon_price_tv = 0x7f07055e;
    public static final int item_service_coupon_state_iv = 0x7f07055f;
    public static final int item_service_coupon_timeline_tv = 0x7f070560;
    public static final int item_service_coupon_title_tv = 0x7f070561;
    public static final int item_service_coupon_type_ll = 0x7f070562;
    public static final int item_service_coupon_type_tv = 0x7f070563;
    public static final int item_service_notice_click_iv = 0x7f070564;
    public static final int item_service_notice_content_tv = 0x7f070565;
    public static final int item_service_notice_like_tv = 0x7f070566;
    /**
     * This is the last value in the run, with entry 0x0567 = 1383. From 0x0405 through 0x0567
     * there are 0x163 = 355 consecutive entries, one per field in this class.
     */
    public static final int item_service_notice_ll = 0x7f070567;
}
