package com.prirevan.gooddriver.driving.ui;

/**
 * View IDs use type byte 0x07. findViewById matches on the whole int, so each value must equal the
 * id given to the view in its layout.
 */
public final class R$id {
  /**
   * Being static final ints, these values are inlined into callers. Callers must be rebuilt
   * whenever a value changes.
   */
  public static final int action0 = 0x7f070006;
  public static final int action_container = 0x7f07000e;
  public static final int action_divider = 0x7f070010;
  public static final int action_image = 0x7f070011;
  public static final int action_text = 0x7f070017;
  public static final int actions = 0x7f070018;
  public static final int async = 0x7f070020;
  public static final int blocking = 0x7f070026;
  public static final int bottom = 0x7f070027;
  public static final int cancel_action = 0x7f070033;
  public static final int chronometer = 0x7f070042;
  /**
   * The common_* view IDs are shared across layouts. findViewById returns the first match within
   * the searched view subtree, so the subtree has to be the intended one.
   */
  public static final int common_fragment_layout = 0x7f07004c;
  public static final int common_fragment_main_root_fl = 0x7f07004d;
  public static final int common_fragment_vs = 0x7f07004e;
  public static final int common_refresh_grid_gv = 0x7f070050;
  public static final int common_refresh_grid_srl = 0x7f070051;
  public static final int common_refresh_list_lv = 0x7f070052;
  public static final int common_refresh_list_srl = 0x7f070053;
  public static final int common_top_center_tv = 0x7f070058;
  public static final int common_top_fl = 0x7f070059;
  public static final int common_top_left_ib = 0x7f07005a;
  public static final int common_top_left_tv = 0x7f07005b;
  public static final int common_top_right_tv = 0x7f07005d;
  /**
   * Dialog view IDs are looked up on the dialog's own view. Searching an activity's content view
   * for them finds nothing.
   */
  public static final int dialog_common_input_sure_tv = 0x7f0700c3;
  public static final int dialog_common_input_title_tv = 0x7f0700c4;
  public static final int dialog_common_input_value_et = 0x7f0700c5;
  public static final int dialog_common_loading_fl = 0x7f0700c6;
  public static final int dialog_common_loading_iv = 0x7f0700c7;
  public static final int dialog_common_loading_tv = 0x7f0700c8;
  public static final int dialog_common_message_content_tv = 0x7f0700c9;
  public static final int dialog_common_message_left_tv = 0x7f0700ca;
  public static final int dialog_common_message_line_tv = 0x7f0700cb;
  public static final int dialog_common_message_right_tv = 0x7f0700cc;
  public static final int dialog_common_message_title_tv = 0x7f0700cd;
  public static final int dialog_common_select_item_iv = 0x7f0700ce;
  public static final int dialog_common_select_item_tv = 0x7f0700cf;
  public static final int dialog_common_select_lv = 0x7f0700d0;
  public static final int dialog_common_select_title_tv = 0x7f0700d1;
  public static final int direct_in_iv = 0x7f070124;
  public static final int direct_out_iv = 0x7f070125;
  /**
   * Each HUD skin has its own prefixed IDs. A view in layout_full_black is never found through a
   * blue or red ID, and the reverse also holds.
   */
  public static final int driving_hud_item_full_black_avgfuel_tv = 0x7f07017e;
  public static final int driving_hud_item_full_black_avgspeed_tv = 0x7f07017f;
  public static final int driving_hud_item_full_black_currenttime_tv = 0x7f070180;
  public static final int driving_hud_item_full_black_direct_tv = 0x7f070181;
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
  /**
   * The blue skin uses iv, ll and tv triples, such as app_d, power and tcip. Each part is a
   * separate ID, so showing or hiding a group touches each view.
   */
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
   * The black, v2 and v3 index pages keep separate ID sets. Code that serves several pages must
   * look up each page's own constants.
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
  public static final int end = 0x7f070237;
  public static final int end_padder = 0x7f070238;
  public static final int forever = 0x7f070258;
  /**
   * The fragment_driving_guide_index set has no counterpart to
   * fragment_driving_index_vehicle_mileage_unit_tv. Code shared by both fragments must not assume
   * that view exists.
   */
  public static final int fragment_driving_error_detail_back_iv = 0x7f07025d;
  public static final int fragment_driving_error_detail_fl = 0x7f07025e;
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
   * fragment_driving_index_* and fragment_driving_guide_index_* are parallel but distinct IDs. The
   * same view name in the two fragments has different ints.
   */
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
  public static final int fromMax = 0x7f070438;
  public static final int fromMin = 0x7f070439;
  public static final int horizontal = 0x7f070471;
  public static final int icon = 0x7f070496;
  public static final int icon_group = 0x7f070497;
  public static final int info = 0x7f07049f;
  public static final int italic = 0x7f0704b3;
  /**
   * landscape (0x7f070635) and portrait (0x7f07082b) here are view IDs of type 0x07. They are not
   * the layout IDs in R$layout.
   */
  public static final int landscape = 0x7f070635;
  public static final int layout_common_lv = 0x7f070639;
  public static final int layout_common_no_record_tv = 0x7f07063d;
  public static final int layout_common_pager = 0x7f07063e;
  public static final int layout_common_pull_to_refresh_left_iv = 0x7f07063f;
  public static final int layout_common_pull_to_refresh_ll = 0x7f070640;
  public static final int layout_common_pull_to_refresh_right_iv = 0x7f070641;
  public static final int layout_common_pull_to_refresh_tv = 0x7f070642;
  public static final int layout_common_tab_left_tv = 0x7f070643;
  public static final int layout_common_tab_ll = 0x7f070644;
  public static final int layout_common_tab_right_tv = 0x7f070645;
  public static final int layout_common_web_error_vs = 0x7f070646;
  public static final int layout_common_web_pb = 0x7f070647;
  public static final int layout_common_web_wv = 0x7f070648;
  public static final int left = 0x7f0706b6;
  public static final int line1 = 0x7f0706b7;
  public static final int line3 = 0x7f0706b8;
  public static final int media_actions = 0x7f07073b;
  public static final int none = 0x7f0707e8;
  public static final int normal = 0x7f0707e9;
  public static final int notification_background = 0x7f0707ea;
  public static final int notification_main_column = 0x7f0707eb;
  public static final int notification_main_column_container = 0x7f0707ec;
  public static final int popup_common_select_item_iv = 0x7f070805;
  public static final int popup_common_select_item_tv = 0x7f070806;
  public static final int popup_common_select_lv = 0x7f070807;
  public static final int portrait = 0x7f07082b;
  public static final int right = 0x7f07085c;
  public static final int right_icon = 0x7f07085d;
  public static final int right_side = 0x7f07085e;
  public static final int start = 0x7f070c1a;
  public static final int status_bar_latest_event_content = 0x7f070c1d;
  public static final int tag_transition_group = 0x7f070c22;
  public static final int text = 0x7f070c23;
  public static final int text2 = 0x7f070c24;
  public static final int time = 0x7f070c28;
  public static final int title = 0x7f070c2b;
  public static final int top = 0x7f070c2e;
  /**
   * vertical is entry 0x1001 (4097), well past top at 0x0c2e (3118). The entry number does not
   * give a count of views.
   */
  public static final int vertical = 0x7f071001;

  private R$id() {}
}
