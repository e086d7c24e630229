package com.prirevan.gooddriver;

// Resource identifier constants for views.
public final class R$id {
  /**
   * Each value uses the Android resource ID layout 0xPPTTEEEE: a package byte (0x7f), a type byte
   * (0x07) and a 16-bit entry index. Here the entry index is 0x0981, which is 2433. Every ID in
   * this class shares the 0x7f07 prefix, so only the low 16 bits tell entries apart.
   */
  public static final int route_detail_stop_detail_qiting_fuel_tv=0x7f070981;

  /**
   * Fields run in ascending name order, and each value is exactly one more than the one before, as
   * 0x7f070981 is followed by 0x7f070982. Inserting a name anywhere means every later value must
   * move up by one to keep the sequence gap-free and still sorted.
   */
  public static final int route_detail_stop_detail_qiting_ll=0x7f070982;

  /**
   * These are static final int fields with constant initializers, so Java copies the number into
   * every class that reads them. A class compiled against an older value keeps that old number
   * until it is recompiled, even after this file changes.
   */
  public static final int route_detail_stop_detail_time_tv=0x7f070983;

  /**
   * No two fields may share a value. A lookup that passes the number has no way to tell two names
   * with the same ID apart.
   */
  public static final int route_detail_vss_rate_detail_add_wave_lv=0x7f070984;

  public static final int route_detail_vss_rate_detail_dex_wave_lv=0x7f070985;

  public static final int route_detail_vss_rate_detail_other_mileage_tv=0x7f070986;

  public static final int route_detail_vss_rate_detail_piechart_ll=0x7f070987;

  public static final int route_detail_vss_rate_detail_rate_tv=0x7f070988;

  public static final int route_detail_vss_rate_detail_steady_mileage_tv=0x7f070989;

  public static final int route_detail_vss_rate_detail_wave_mileage_tv=0x7f07098a;

  /**
   * Names compare character by character, so route_detail_ comes before route_favorite_ because
   * 'd' sorts before 'f'.
   */
  public static final int route_favorite_lv=0x7f07098b;

  public static final int route_favorite_srl=0x7f07098c;

  public static final int route_item_acc_ib=0x7f07098d;

  public static final int route_item_acc_tv=0x7f07098e;

  public static final int route_item_avg_fuel_tv=0x7f07098f;

  public static final int route_item_avg_fuel_unit_tv=0x7f070990;

  public static final int route_item_bottom_line_tv=0x7f070991;

  public static final int route_item_center_ll=0x7f070992;

  public static final int route_item_cost_tv=0x7f070993;

  public static final int route_item_data_click_iv=0x7f070994;

  public static final int route_item_data_rl=0x7f070995;

  public static final int route_item_delete_ib=0x7f070996;

  public static final int route_item_dex_ib=0x7f070997;

  public static final int route_item_dex_tv=0x7f070998;

  public static final int route_item_end_address_tv=0x7f070999;

  public static final int route_item_end_time_tv=0x7f07099a;

  public static final int route_item_favorite_tv=0x7f07099b;

  public static final int route_item_fuel_tv=0x7f07099c;

  public static final int route_item_long_ib=0x7f07099d;

  public static final int route_item_long_tv=0x7f07099e;

  public static final int route_item_map_iv=0x7f07099f;

  public static final int route_item_mileage_tv=0x7f0709a0;

  public static final int route_item_operation_ll=0x7f0709a1;

  public static final int route_item_phone_ib=0x7f0709a2;

  public static final int route_item_phone_tv=0x7f0709a3;

  public static final int route_item_safe_tv=0x7f0709a4;

  public static final int route_item_score_ll=0x7f0709a5;

  public static final int route_item_score_tv=0x7f0709a6;

  public static final int route_item_show_click_iv=0x7f0709a7;

  public static final int route_item_show_short_tv=0x7f0709a8;

  public static final int route_item_sms_ib=0x7f0709a9;

  public static final int route_item_sms_tv=0x7f0709aa;

  public static final int route_item_start_address_tv=0x7f0709ab;

  public static final int route_item_start_time_tv=0x7f0709ac;

  public static final int route_item_tag_add_tv=0x7f0709ad;

  public static final int route_item_time_tv=0x7f0709ae;

  public static final int route_item_top_line_tv=0x7f0709af;

  public static final int route_item_top_rl=0x7f0709b0;

  public static final int route_item_turn_ib=0x7f0709b1;

  public static final int route_item_turn_tv=0x7f0709b2;

  public static final int route_item_unupload_experience_tv=0x7f0709b3;

  public static final int route_item_unupload_fl=0x7f0709b4;

  public static final int route_item_unupload_gold_tv=0x7f0709b5;

  public static final int route_item_upload_ib=0x7f0709b6;

  public static final int route_item_upload_tv=0x7f0709b7;

  public static final int route_item_vehicle_tv=0x7f0709b8;

  public static final int route_item_vss_ib=0x7f0709b9;

  public static final int route_item_vss_tv=0x7f0709ba;

  public static final int route_local_count_tv=0x7f0709bb;

  public static final int route_local_fl=0x7f0709bc;

  public static final int route_local_lv=0x7f0709bd;

  public static final int route_map_main_camera_num_tv=0x7f0709be;

  public static final int route_map_main_camera_tv=0x7f0709bf;

  public static final int route_map_main_fuelgreen_num_tv=0x7f0709c0;

  public static final int route_map_main_fuelgreen_tv=0x7f0709c1;

  public static final int route_map_main_safe_num_tv=0x7f0709c2;

  public static final int route_map_main_safe_tv=0x7f0709c3;

  public static final int route_map_main_skill_bad_num_tv=0x7f0709c4;

  public static final int route_map_main_skill_bad_tv=0x7f0709c5;

  public static final int route_map_main_skill_good_num_tv=0x7f0709c6;

  public static final int route_map_main_skill_good_tv=0x7f0709c7;

  public static final int route_map_main_vehicle_num_tv=0x7f0709c8;

  public static final int route_map_main_vehicle_tv=0x7f0709c9;

  /**
   * route_map_mv sits between the route_map_main_ and route_map_pop_ groups because 'm' then 'v'
   * falls after "ma" and before 'p'.
   */
  public static final int route_map_mv=0x7f0709ca;

  public static final int route_map_pop_camera_ll=0x7f0709cb;

  public static final int route_map_pop_camera_monitor_num_tv=0x7f0709cc;

  public static final int route_map_pop_camera_monitor_tv=0x7f0709cd;

  public static final int route_map_pop_camera_road_num_tv=0x7f0709ce;

  public static final int route_map_pop_camera_road_tv=0x7f0709cf;

  public static final int route_map_pop_camera_speedlimit_num_tv=0x7f0709d0;

  public static final int route_map_pop_camera_speedlimit_tv=0x7f0709d1;

  public static final int route_map_pop_camera_trafficlight_num_tv=0x7f0709d2;

  public static final int route_map_pop_camera_trafficlight_tv=0x7f0709d3;

  public static final int route_map_pop_camera_trafficlightcapture_num_tv=0x7f0709d4;

  public static final int route_map_pop_camera_trafficlightcapture_tv=0x7f0709d5;

  public static final int route_map_pop_fuelgreen_diandong_fl=0x7f0709d6;

  public static final int route_map_pop_fuelgreen_diandong_num_tv=0x7f0709d7;

  public static final int route_map_pop_fuelgreen_diandong_tv=0x7f0709d8;

  public static final int route_map_pop_fuelgreen_lingyouhao_num_tv=0x7f0709d9;

  public static final int route_map_pop_fuelgreen_lingyouhao_tv=0x7f0709da;

  public static final int route_map_pop_fuelgreen_ll=0x7f0709db;

  public static final int route_map_pop_fuelgreen_none_fl=0x7f0709dc;

  public static final int route_map_pop_fuelgreen_qiting_fl=0x7f0709dd;

  public static final int route_map_pop_fuelgreen_qiting_num_tv=0x7f0709de;

  public static final int route_map_pop_fuelgreen_qiting_tv=0x7f0709df;

  public static final int route_map_pop_fuelgreen_stop_num_tv=0x7f0709e0;

  public static final int route_map_pop_fuelgreen_stop_tv=0x7f0709e1;

  public static final int route_map_pop_fuelgreen_xunhang_num_tv=0x7f0709e2;

  public static final int route_map_pop_fuelgreen_xunhang_tv=0x7f0709e3;

  public static final int route_map_pop_fuelgreen_zztt_num_tv=0x7f0709e4;

  public static final int route_map_pop_fuelgreen_zztt_tv=0x7f0709e5;

  public static final int route_map_pop_safe_acc_num_tv=0x7f0709e6;

  public static final int route_map_pop_safe_acc_tv=0x7f0709e7;

  public static final int route_map_pop_safe_break_num_tv=0x7f0709e8;

  public static final int route_map_pop_safe_break_tv=0x7f0709e9;

  public static final int route_map_pop_safe_kdhx_num_tv=0x7f0709ea;

  public static final int route_map_pop_safe_kdhx_tv=0x7f0709eb;

  public static final int route_map_pop_safe_ll=0x7f0709ec;

  public static final int route_map_pop_safe_long_num_tv=0x7f0709ed;

  public static final int route_map_pop_safe_long_tv=0x7f0709ee;

  public static final int route_map_pop_safe_phone_num_tv=0x7f0709ef;

  public static final int route_map_pop_safe_phone_tv=0x7f0709f0;

  public static final int route_map_pop_safe_sms_num_tv=0x7f0709f1;

  public static final int route_map_pop_safe_sms_tv=0x7f0709f2;

  public static final int route_map_pop_safe_turn_num_tv=0x7f0709f3;

  public static final int route_map_pop_safe_turn_tv=0x7f0709f4;

  public static final int route_map_pop_safe_vss_num_tv=0x7f0709f5;

  public static final int route_map_pop_safe_vss_tv=0x7f0709f6;

  public static final int route_map_pop_skill_bad_add_num_tv=0x7f0709f7;

  public static final int route_map_pop_skill_bad_add_tv=0x7f0709f8;

  public static final int route_map_pop_skill_bad_break_num_tv=0x7f0709f9;

  public static final int route_map_pop_skill_bad_break_tv=0x7f0709fa;

  public static final int route_map_pop_skill_bad_gear_num_tv=0x7f0709fb;

  public static final int route_map_pop_skill_bad_gear_tv=0x7f0709fc;

  public static final int route_map_pop_skill_bad_ll=0x7f0709fd;

  public static final int route_map_pop_skill_bad_wave_num_tv=0x7f0709fe;

  /**
   * This is the last value whose entry index starts with 0x09: 0x09ff is 2559.
   */
  public static final int route_map_pop_skill_bad_wave_tv=0x7f0709ff;

  /**
   * The entry index carries from 0x09ff to 0x0a00, which is 2560. The carry stays inside the low
   * 16 bits, so the 0x7f package byte and 0x07 type byte do not change.
   */
  public static final int route_map_pop_skill_good_break_num_tv=0x7f070a00;

  public static final int route_map_pop_skill_good_break_tv=0x7f070a01;

  public static final int route_map_pop_skill_good_ll=0x7f070a02;

  public static final int route_map_pop_skill_good_pingwen_num_tv=0x7f070a03;

  public static final int route_map_pop_skill_good_pingwen_tv=0x7f070a04;

  public static final int route_map_pop_skill_good_slideturn_num_tv=0x7f070a05;

  public static final int route_map_pop_skill_good_slideturn_tv=0x7f070a06;

  public static final int route_map_pop_vehicle_ll=0x7f070a07;

  public static final int route_map_pop_vehicle_max_acc_tv=0x7f070a08;

  public static final int route_map_pop_vehicle_max_app_d_tv=0x7f070a09;

  public static final int route_map_pop_vehicle_max_ect_tv=0x7f070a0a;

  public static final int route_map_pop_vehicle_max_rpm_tv=0x7f070a0b;

  public static final int route_map_pop_vehicle_max_tp_tv=0x7f070a0c;

  public static final int route_map_pop_vehicle_max_vss_tv=0x7f070a0d;

  public static final int route_map_pop_vehicle_min_acc_tv=0x7f070a0e;

  public static final int route_map_pop_vehicle_min_ect_tv=0x7f070a0f;

  public static final int route_map_pop_vehicle_min_rpm_tv=0x7f070a10;

  /**
   * route_map_popview_ follows every route_map_pop_ name because '_' sorts before the lowercase
   * 'v'. The shared "pop" prefix does not keep these groups together.
   */
  public static final int route_map_popview_content_tv=0x7f070a11;

  public static final int route_map_popview_mod_camera_bt=0x7f070a12;

  public static final int route_map_popview_title_tv=0x7f070a13;

  public static final int route_map_replay_double_tv=0x7f070a14;

  public static final int route_map_replay_half_tv=0x7f070a15;

  public static final int route_map_replay_ll=0x7f070a16;

  public static final int route_map_replay_normal_tv=0x7f070a17;

  public static final int route_map_replay_tv=0x7f070a18;

  public static final int route_safe_coding_bt=0x7f070a19;

  public static final int route_safe_coding_ll=0x7f070a1a;

  public static final int route_safe_coding_password_double_et=0x7f070a1b;

  public static final int route_safe_coding_password_et=0x7f070a1c;

  public static final int route_safe_coding_status_tv=0x7f070a1d;

  public static final int route_safe_delete_bt=0x7f070a1e;

  public static final int route_share_description_ev=0x7f070a1f;

  public static final int route_share_title_ev=0x7f070a20;

  /**
   * route_sum_ comes before route_summary_ for the same reason: at the fourth letter of "sum", '_'
   * sorts before 'm'.
   */
  public static final int route_sum_avg_fuel_tv=0x7f070a21;

  public static final int route_sum_cost_tv=0x7f070a22;

  public static final int route_sum_fuel_tv=0x7f070a23;

  public static final int route_sum_mileage_tv=0x7f070a24;

  public static final int route_summary_statistic_item_all_time_tv=0x7f070a25;

  public static final int route_summary_statistic_item_cost_avg_tv=0x7f070a26;

  public static final int route_summary_statistic_item_cost_tv=0x7f070a27;

  public static final int route_summary_statistic_item_fuel_avg_tv=0x7f070a28;

  public static final int route_summary_statistic_item_fuel_tv=0x7f070a29;

  public static final int route_summary_statistic_item_ll=0x7f070a2a;

  public static final int route_summary_statistic_item_mileage_tv=0x7f070a2b;

  public static final int route_summary_statistic_item_month_time_tv=0x7f070a2c;

  public static final int route_summary_statistic_item_rank_ll=0x7f070a2d;

  public static final int route_summary_trend_avg_cost_tv=0x7f070a2e;

  public static final int route_summary_trend_avg_fuel_tv=0x7f070a2f;

  public static final int route_summary_trend_cost_tv=0x7f070a30;

  public static final int route_summary_trend_fuel_tv=0x7f070a31;

  public static final int route_summary_trend_line_chart_ll=0x7f070a32;

  public static final int route_summary_trend_line_chart_unit_tv=0x7f070a33;

  public static final int route_summary_trend_list_ll=0x7f070a34;

  public static final int route_summary_trend_ll=0x7f070a35;

  public static final int route_summary_trend_max_time_tv=0x7f070a36;

  public static final int route_summary_trend_max_unit_tv=0x7f070a37;

  public static final int route_summary_trend_max_value_tv=0x7f070a38;

  public static final int route_summary_trend_max_word_tv=0x7f070a39;

  public static final int route_summary_trend_mileage_tv=0x7f070a3a;

  public static final int route_summary_trend_min_time_tv=0x7f070a3b;

  public static final int route_summary_trend_min_unit_tv=0x7f070a3c;

  public static final int route_summary_trend_min_value_tv=0x7f070a3d;

  public static final int route_summary_trend_min_word_tv=0x7f070a3e;

  public static final int route_summary_trend_title_ll=0x7f070a3f;

  public static final int route_summary_trend_title_tv=0x7f070a40;

  /**
   * rv_topbar follows the whole route_ block because "ro" sorts before "rv". A prefix that reads
   * as a different group still lands wherever the characters place it.
   */
  public static final int rv_topbar=0x7f070a41;

  /**
   * saving_ sorts before scan_ since 'a' comes before 'c' in the second letter.
   */
  public static final int saving_power_tips_alarm_cb=0x7f070a42;

  public static final int saving_power_tips_battery_percent_tv=0x7f070a43;

  public static final int saving_power_tips_cancel_connect_cb=0x7f070a44;

  public static final int saving_power_tips_route_tv=0x7f070a45;

  public static final int saving_power_tips_sb=0x7f070a46;

  public static final int scan_img=0x7f070a47;

  public static final int scanner_view=0x7f070a48;

  /**
   * screen precedes the scroll names because 'e' sorts before 'o' at the third letter.
   */
  public static final int screen=0x7f070a49;

  /**
   * Case is part of the comparison. scrollIndicatorDown comes before scrollIndicatorUp ('D' before
   * 'U'), and both come before scrollView ('I' before 'V').
   */
  public static final int scrollIndicatorDown=0x7f070a4a;

  public static final int scrollIndicatorUp=0x7f070a4b;

  public static final int scrollView=0x7f070a4c;

  public static final int search_badge=0x7f070a4d;

  public static final int search_bar=0x7f070a4e;

  public static final int search_book_contents_failed=0x7f070a4f;

  public static final int search_book_contents_succeeded=0x7f070a50;

  public static final int search_button=0x7f070a51;

  public static final int search_close_btn=0x7f070a52;

  public static final int search_edit_frame=0x7f070a53;

  public static final int search_go_btn=0x7f070a54;

  public static final int search_mag_icon=0x7f070a55;

  public static final int search_plate=0x7f070a56;

  public static final int search_src_text=0x7f070a57;

  public static final int search_voice_btn=0x7f070a58;

  /**
   * second follows the search_ names because "sea" sorts before "sec".
   */
  public static final int second=0x7f070a59;

  public static final int select_dialog_listview=0x7f070a5a;

  public static final int service_coupon_detail_category_ll=0x7f070a5b;

  public static final int service_coupon_detail_code_ll=0x7f070a5c;

  public static final int service_coupon_detail_code_tv=0x7f070a5d;

  public static final int service_coupon_detail_describe_tv=0x7f070a5e;

  public static final int service_coupon_detail_limit_tv=0x7f070a5f;

  public static final int service_coupon_detail_message_tv=0x7f070a60;

  public static final int service_coupon_detail_paper_iv=0x7f070a61;

  public static final int service_coupon_detail_phone_tv=0x7f070a62;

  public static final int service_coupon_detail_price_tv=0x7f070a63;

  public static final int service_coupon_detail_qrcode_iv=0x7f070a64;

  public static final int service_coupon_detail_qrcode_ll=0x7f070a65;

  public static final int service_coupon_detail_sp_name_tv=0x7f070a66;

  public static final int service_coupon_detail_state_iv=0x7f070a67;

  public static final int service_coupon_detail_timeline_tv=0x7f070a68;

  public static final int service_coupon_detail_title_tv=0x7f070a69;

  public static final int service_coupon_detail_type_ll=0x7f070a6a;

  public static final int service_coupon_detail_type_tv=0x7f070a6b;

  public static final int service_coupon_fl=0x7f070a6c;

  public static final int service_coupon_timeout_tv=0x7f070a6d;

  public static final int service_coupon_unuse_tv=0x7f070a6e;

  public static final int service_coupon_use_like_tv=0x7f070a6f;

  /**
   * service_coupon_used_tv comes after service_coupon_use_like_tv because '_' sorts before 'd'
   * once "use" matches.
   */
  public static final int service_coupon_used_tv=0x7f070a70;

  public static final int service_maintain_after_bt=0x7f070a71;

  public static final int service_maintain_after_date_tv=0x7f070a72;

  public static final int service_maintain_after_ll=0x7f070a73;

  public static final int service_maintain_after_remark_tv=0x7f070a74;

  public static final int service_maintain_before_bt=0x7f070a75;

  public static final int service_maintain_before_date_fl=0x7f070a76;

  public static final int service_maintain_before_date_tv=0x7f070a77;

  public static final int service_maintain_before_ll=0x7f070a78;

  public static final int service_maintain_before_remark_et=0x7f070a79;

  public static final int service_member_card_discount_ll=0x7f070a7a;

  public static final int service_member_card_discount_materia_ll=0x7f070a7b;

  public static final int service_member_card_discount_materia_tv=0x7f070a7c;

  public static final int service_member_card_discount_separator_line_tv=0x7f070a7d;

  public static final int service_member_card_discount_time_ll=0x7f070a7e;

  public static final int service_member_card_discount_time_tv=0x7f070a7f;

  public static final int service_member_card_iv=0x7f070a80;

  public static final int service_member_card_right_ll=0x7f070a81;

  public static final int service_member_card_right_tv=0x7f070a82;

  public static final int service_member_card_tv=0x7f070a83;

  public static final int service_port_address_fl=0x7f070a84;

  public static final int service_port_address_tv=0x7f070a85;

  public static final int service_port_bind_logo_iv=0x7f070a86;

  public static final int service_port_bind_name_tv=0x7f070a87;

  public static final int service_port_bind_tab_coupon_tv=0x7f070a88;

  public static final int service_port_bind_tab_info_tv=0x7f070a89;

  public static final int service_port_business_ll=0x7f070a8a;

  public static final int service_port_business_tv=0x7f070a8b;

  public static final int service_port_city_lv=0x7f070a8c;

  public static final int service_port_giveup_bt=0x7f070a8d;

  public static final int service_port_giveup_reason_less_tv=0x7f070a8e;

  public static final int service_port_giveup_reason_nofound_tv=0x7f070a8f;

  public static final int service_port_giveup_reason_nohabit_tv=0x7f070a90;

  public static final int service_port_giveup_reason_other_et=0x7f070a91;

  public static final int service_port_image_fl=0x7f070a92;

  public static final int service_port_image_indicator_ll=0x7f070a93;

  public static final int service_port_image_vp=0x7f070a94;

  public static final int service_port_introduction_ll=0x7f070a95;

  public static final int service_port_introduction_tv=0x7f070a96;

  public static final int service_port_phone_jy_fl=0x7f070a97;

  public static final int service_port_phone_jy_tv=0x7f070a98;

  public static final int service_port_phone_kf_fl=0x7f070a99;

  public static final int service_port_phone_kf_tv=0x7f070a9a;

  public static final int service_port_phone_sh_fl=0x7f070a9b;

  public static final int service_port_phone_sh_tv=0x7f070a9c;

  public static final int service_port_phone_xs_fl=0x7f070a9d;

  public static final int service_port_phone_xs_tv=0x7f070a9e;

  public static final int service_port_search_count_tv=0x7f070a9f;

  public static final int service_port_search_location_iv=0x7f070aa0;

  public static final int service_port_search_location_pb=0x7f070aa1;

  public static final int service_port_search_location_tv=0x7f070aa2;

  public static final int service_port_search_lv=0x7f070aa3;

  public static final int service_port_search_sv=0x7f070aa4;

  public static final int service_port_search_title_tv=0x7f070aa5;

  public static final int service_port_search_unsign_lv=0x7f070aa6;

  public static final int service_port_type_main_ll=0x7f070aa7;

  public static final int service_port_type_main_tv=0x7f070aa8;

  public static final int service_port_type_other_ll=0x7f070aa9;

  public static final int service_port_type_other_tv=0x7f070aaa;

  public static final int service_port_unbind_bt=0x7f070aab;

  public static final int service_port_unbind_reason_cost_tv=0x7f070aac;

  public static final int service_port_unbind_reason_distance_tv=0x7f070aad;

  public static final int service_port_unbind_reason_less_tv=0x7f070aae;

  public static final int service_port_unbind_reason_no_tv=0x7f070aaf;

  public static final int service_port_unbind_reason_other_et=0x7f070ab0;

  public static final int service_port_unbind_reason_service_tv=0x7f070ab1;

  public static final int service_port_unsign_logo_iv=0x7f070ab2;

  public static final int service_port_unsign_name_tv=0x7f070ab3;

  public static final int service_port_unsign_num_tv=0x7f070ab4;

  public static final int service_port_unsign_support_tv=0x7f070ab5;

  public static final int service_road_ass_introduction_tv=0x7f070ab6;

  public static final int service_road_ass_main_ll=0x7f070ab7;

  public static final int service_road_ass_phone_fl=0x7f070ab8;

  public static final int service_road_ass_phone_tv=0x7f070ab9;

  public static final int service_road_ass_price_tv=0x7f070aba;

  public static final int setting_about_contact_tv=0x7f070abb;

  public static final int setting_about_function_tv=0x7f070abc;

  public static final int setting_about_privacy_tv=0x7f070abd;

  public static final int setting_about_rule_tv=0x7f070abe;

  public static final int setting_about_us_tv=0x7f070abf;

  public static final int setting_about_version_name_tv=0x7f070ac0;

  public static final int setting_about_version_new_iv=0x7f070ac1;

  public static final int setting_about_version_tv=0x7f070ac2;

  public static final int setting_camera_detail_capture_cb=0x7f070ac3;

  public static final int setting_camera_detail_ll=0x7f070ac4;

  public static final int setting_camera_detail_modify_fl=0x7f070ac5;

  public static final int setting_camera_detail_monitor_cb=0x7f070ac6;

  public static final int setting_camera_detail_road_sign_cb=0x7f070ac7;

  public static final int setting_camera_detail_speed_interval_cb=0x7f070ac8;

  public static final int setting_camera_detail_speed_limit_cb=0x7f070ac9;

  public static final int setting_camera_detail_speed_variable_cb=0x7f070aca;

  public static final int setting_camera_detail_traffic_light_cb=0x7f070acb;

  public static final int setting_camera_main_cb=0x7f070acc;

  public static final int setting_camera_main_update_fl=0x7f070acd;

  public static final int setting_camera_main_update_tv=0x7f070ace;

  public static final int setting_connect_alarm_sure_bt=0x7f070acf;

  public static final int setting_connect_all_protocol_cb=0x7f070ad0;

  public static final int setting_connect_auto_check_cb=0x7f070ad1;

  public static final int setting_connect_auto_check_rule_cb=0x7f070ad2;

  public static final int setting_connect_auto_check_rule_time_sb=0x7f070ad3;

  public static final int setting_connect_auto_check_time_fl=0x7f070ad4;

  public static final int setting_connect_auto_out_cb=0x7f070ad5;

  public static final int setting_connect_auto_out_fl=0x7f070ad6;

  public static final int setting_connect_close_bluetooth_cb=0x7f070ad7;

  public static final int setting_connect_driving_onbackground_cb=0x7f070ad8;

  public static final int setting_connect_manual_out_time_ll=0x7f070ad9;

  public static final int setting_connect_mix_power_cb=0x7f070ada;

  public static final int setting_connect_mix_power_fl=0x7f070adb;

  public static final int setting_connect_start_stop_cb=0x7f070adc;

  public static final int setting_connect_start_stop_fl=0x7f070add;

  public static final int setting_device_adjust_acc_cb=0x7f070ade;

  public static final int setting_device_adjust_acc_rl=0x7f070adf;

  public static final int setting_device_adjust_acc_tv=0x7f070ae0;

  public static final int setting_device_adjust_device_message_tv=0x7f070ae1;

  public static final int setting_device_adjust_device_model_iv=0x7f070ae2;

  public static final int setting_device_adjust_device_model_tv=0x7f070ae3;

  public static final int setting_device_adjust_turn_cb=0x7f070ae4;

  public static final int setting_device_adjust_turn_tv=0x7f070ae5;

  public static final int setting_driving_hud_index_add_item_tv=0x7f070ae6;

  public static final int setting_driving_hud_index_back_tv=0x7f070ae7;

  public static final int setting_driving_hud_index_center=0x7f070ae8;

  /**
   * This is the highest value in the class, 0x7f070ae9, with entry index 2793. From 0x0981 through
   * 0x0ae9 there are 2793 − 2433 + 1 = 361 values. That matches the 361 fields here, one per
   * consecutive index with no gaps.
   */
  public static final int setting_driving_hud_index_delete_item_ib=0x7f070ae9;
}
