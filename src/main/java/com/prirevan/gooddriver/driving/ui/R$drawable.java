package com.prirevan.gooddriver.driving.ui;

/**
 * Drawable IDs use type byte 0x06. For example, driving_hud_item_direct_bg = 0x7f0601cc is package
 * 0x7f, type 0x06, entry 0x01cc (460).
 */
public final class R$drawable {
  /**
   * The values are compile-time constants, inlined into callers. Any value change needs every user
   * rebuilt.
   */
  public static final int common_click_left_blue = 0x7f06009b;
  public static final int common_click_left_blue_white = 0x7f06009c;
  public static final int common_click_left_white = 0x7f06009d;
  public static final int common_click_right_blue = 0x7f06009e;
  public static final int common_click_right_blue_white = 0x7f06009f;
  public static final int common_click_right_small = 0x7f0600a0;
  public static final int common_click_right_white = 0x7f0600a4;
  /**
   * These common_color_* entries are drawable IDs under type 0x06, not R$color entries. Code that
   * needs a color value must use the R$color constants instead.
   */
  public static final int common_color_black_red = 0x7f0600aa;
  public static final int common_color_blue_red = 0x7f0600ab;
  public static final int common_color_grey_blue = 0x7f0600ac;
  public static final int common_color_grey_white = 0x7f0600ad;
  public static final int common_corner_big_black = 0x7f0600ae;
  public static final int common_corner_big_blue = 0x7f0600af;
  public static final int common_corner_big_box_grey = 0x7f0600b0;
  public static final int common_corner_big_box_none = 0x7f0600b1;
  public static final int common_corner_big_box_white = 0x7f0600b2;
  public static final int common_corner_big_cyan = 0x7f0600b3;
  public static final int common_corner_big_green = 0x7f0600b4;
  public static final int common_corner_big_red = 0x7f0600b5;
  public static final int common_corner_big_white = 0x7f0600b6;
  public static final int common_corner_box_white = 0x7f0600b7;
  public static final int common_corner_small_black = 0x7f0600b8;
  public static final int common_corner_small_blue = 0x7f0600b9;
  public static final int common_corner_small_box_grey_dark = 0x7f0600ba;
  public static final int common_corner_small_box_white = 0x7f0600bb;
  public static final int common_corner_small_cyan = 0x7f0600bc;
  public static final int common_corner_small_green = 0x7f0600bd;
  public static final int common_corner_small_grey = 0x7f0600be;
  public static final int common_corner_small_grey_blue = 0x7f0600bf;
  public static final int common_corner_small_grey_pink = 0x7f0600c0;
  public static final int common_corner_small_grey_red = 0x7f0600c1;
  public static final int common_corner_small_orange = 0x7f0600c2;
  public static final int common_corner_small_red = 0x7f0600c3;
  public static final int common_corner_small_white = 0x7f0600c4;
  public static final int common_corner_small_yellow = 0x7f0600c5;
  public static final int common_custom_dialog_bg_dark = 0x7f0600c6;
  public static final int common_custom_dialog_bg_white = 0x7f0600c7;
  public static final int common_dash_horizontal_white = 0x7f0600c8;
  public static final int common_dash_vertical_white = 0x7f0600c9;
  public static final int common_delete_round = 0x7f0600ca;
  /**
   * common_empty, common_no_record and common_none are three distinct drawable IDs. Swapping one
   * for another changes which image is shown.
   */
  public static final int common_empty = 0x7f0600ce;
  public static final int common_loading_bg_big = 0x7f0600cf;
  public static final int common_loading_icon = 0x7f0600d0;
  public static final int common_loading_progress = 0x7f0600d1;
  public static final int common_loading_ring = 0x7f0600d2;
  public static final int common_loading_ring_big = 0x7f0600d3;
  public static final int common_no_record = 0x7f0600da;
  public static final int common_none = 0x7f0600db;
  public static final int common_pop_transparent = 0x7f0600dc;
  public static final int common_pull_to_refresh_bg = 0x7f0600dd;
  public static final int common_pull_to_refresh_point = 0x7f0600de;
  public static final int common_rect_blue = 0x7f0600df;
  public static final int common_rect_box_none = 0x7f0600e0;
  public static final int common_rect_box_white = 0x7f0600e1;
  public static final int common_rect_red = 0x7f0600e2;
  public static final int common_rect_white = 0x7f0600e3;
  public static final int common_roundpoint_blue = 0x7f0600e4;
  public static final int common_roundpoint_brown = 0x7f0600e5;
  public static final int common_roundpoint_darkred = 0x7f0600e6;
  public static final int common_roundpoint_green = 0x7f0600e7;
  public static final int common_roundpoint_green_big = 0x7f0600e8;
  public static final int common_roundpoint_grey = 0x7f0600e9;
  public static final int common_roundpoint_grey_large = 0x7f0600ea;
  public static final int common_roundpoint_large_blue_red = 0x7f0600eb;
  public static final int common_roundpoint_orange = 0x7f0600ec;
  public static final int common_roundpoint_orange_big = 0x7f0600ed;
  public static final int common_roundpoint_red = 0x7f0600ee;
  public static final int common_roundpoint_red_big = 0x7f0600ef;
  public static final int common_roundpoint_red_large = 0x7f0600f0;
  public static final int common_roundpoint_red_small = 0x7f0600f1;
  public static final int common_roundpoint_white_big = 0x7f0600f2;
  public static final int common_seekbar_thumb = 0x7f0600f4;
  public static final int common_select_done_blue_big = 0x7f0600f5;
  public static final int common_select_done_blue_simple = 0x7f0600f6;
  public static final int common_select_done_blue_small = 0x7f0600f7;
  public static final int common_select_done_white_small = 0x7f0600f8;
  public static final int common_select_round_blue = 0x7f0600f9;
  public static final int common_select_round_green = 0x7f0600fa;
  public static final int common_select_round_grey = 0x7f0600fb;
  public static final int common_select_round_grey_blue = 0x7f0600fc;
  public static final int common_select_round_grey_red = 0x7f0600fd;
  public static final int common_select_round_red = 0x7f0600fe;
  public static final int common_tab_bg = 0x7f0600ff;
  public static final int common_tab_bg_white = 0x7f060100;
  public static final int common_toast_bg = 0x7f060101;
  public static final int common_top_bg = 0x7f060102;
  /**
   * Each base checkbox and radio drawable has separate _nor and _sel IDs. Changing the base ID
   * does not change the state-specific ones.
   */
  public static final int custom_checkbox = 0x7f060133;
  public static final int custom_checkbox_nor = 0x7f060134;
  public static final int custom_checkbox_round = 0x7f060135;
  public static final int custom_checkbox_round_nor = 0x7f060136;
  public static final int custom_checkbox_round_sel = 0x7f060137;
  public static final int custom_checkbox_sel = 0x7f060138;
  public static final int custom_radio = 0x7f06013a;
  public static final int custom_radio_nor = 0x7f06013b;
  public static final int custom_radio_sel = 0x7f06013c;
  public static final int driving_hud_item_direct_bg = 0x7f0601cc;
  public static final int driving_hud_item_direct_cursor = 0x7f0601cd;
  public static final int driving_hud_item_full_black_bg = 0x7f0601ce;
  public static final int driving_hud_item_full_black_rpm = 0x7f0601cf;
  public static final int driving_hud_item_full_black_rpm_cursor = 0x7f0601d0;
  public static final int driving_hud_item_full_black_vss = 0x7f0601d1;
  public static final int driving_hud_item_full_black_vss_cursor = 0x7f0601d2;
  /**
   * The numbered blue items run from 01 to 12 on IDs 0x1d3 to 0x1dd, which is eleven entries,
   * because 089 is a single entry. Past that point, the number in the name and the ID offset no
   * longer line up.
   */
  public static final int driving_hud_item_full_blue_01_ect_bg = 0x7f0601d3;
  public static final int driving_hud_item_full_blue_02_ect = 0x7f0601d4;
  public static final int driving_hud_item_full_blue_03_ect = 0x7f0601d5;
  public static final int driving_hud_item_full_blue_04_ect_bg = 0x7f0601d6;
  public static final int driving_hud_item_full_blue_05_rpm = 0x7f0601d7;
  public static final int driving_hud_item_full_blue_06_fuel = 0x7f0601d8;
  public static final int driving_hud_item_full_blue_07_bg = 0x7f0601d9;
  /**
   * The name 089 stays as it is. It is one entry, 0x7f0601da, not two.
   */
  public static final int driving_hud_item_full_blue_089_vss = 0x7f0601da;
  public static final int driving_hud_item_full_blue_10_vss = 0x7f0601db;
  public static final int driving_hud_item_full_blue_11_bg = 0x7f0601dc;
  public static final int driving_hud_item_full_blue_12_vss = 0x7f0601dd;
  public static final int driving_hud_item_full_blue_app_d_bg = 0x7f0601de;
  public static final int driving_hud_item_full_blue_app_d_over = 0x7f0601df;
  public static final int driving_hud_item_full_blue_direct_bg = 0x7f0601e0;
  public static final int driving_hud_item_full_blue_direct_cursor = 0x7f0601e1;
  public static final int driving_hud_item_full_blue_power_bg = 0x7f0601e2;
  public static final int driving_hud_item_full_blue_power_center = 0x7f0601e3;
  public static final int driving_hud_item_full_blue_power_over = 0x7f0601e4;
  public static final int driving_hud_item_full_blue_power_side = 0x7f0601e5;
  public static final int driving_hud_item_full_blue_power_value = 0x7f0601e6;
  public static final int driving_hud_item_full_blue_tcip = 0x7f0601e7;
  public static final int driving_hud_item_full_blue_tcip_bg = 0x7f0601e8;
  public static final int driving_hud_item_full_red_bg = 0x7f0601e9;
  public static final int driving_hud_item_full_red_cursor = 0x7f0601ea;
  public static final int driving_hud_item_full_red_ect = 0x7f0601eb;
  public static final int driving_hud_item_full_red_lefttop = 0x7f0601ec;
  public static final int driving_hud_item_full_red_righttop = 0x7f0601ed;
  public static final int driving_hud_item_full_red_rpm = 0x7f0601ee;
  public static final int driving_hud_item_full_red_vss_bg = 0x7f0601ef;
  public static final int driving_hud_item_full_red_vss_cursor = 0x7f0601f0;
  public static final int driving_hud_item_full_red_vss_over = 0x7f0601f1;
  public static final int driving_hud_item_rpm_over = 0x7f0601f2;
  /**
   * Landscape and portrait backgrounds are separate IDs, so the caller picks the orientation
   * explicitly. The same applies to the index_v2 bg set.
   */
  public static final int driving_index_bg_landscape = 0x7f0601f6;
  public static final int driving_index_bg_portrait = 0x7f0601f7;
  /**
   * Each _nor/_sel pair is two independent IDs one entry apart, for example 0x1f8 and 0x1f9. Both
   * must be kept when either image changes.
   */
  public static final int driving_index_break_nor = 0x7f0601f8;
  public static final int driving_index_break_sel = 0x7f0601f9;
  public static final int driving_index_data_bg = 0x7f0601fa;
  public static final int driving_index_ect = 0x7f0601fb;
  public static final int driving_index_ect_top = 0x7f0601fc;
  public static final int driving_index_fli = 0x7f0601fd;
  public static final int driving_index_fli_top = 0x7f0601fe;
  public static final int driving_index_maintain_mileage = 0x7f0601ff;
  public static final int driving_index_now_fuel = 0x7f060200;
  public static final int driving_index_now_fuel_bg = 0x7f060201;
  public static final int driving_index_rpm_bg = 0x7f060202;
  public static final int driving_index_rpm_ring = 0x7f060203;
  public static final int driving_index_tire_ring = 0x7f060204;
  public static final int driving_index_tire_vehicle = 0x7f060205;
  public static final int driving_index_troublecode_nor = 0x7f060206;
  public static final int driving_index_troublecode_sel = 0x7f060207;
  public static final int driving_index_vehicle_mileage = 0x7f060208;
  public static final int driving_index_vss_bg = 0x7f060209;
  public static final int driving_index_vss_ring = 0x7f06020a;
  public static final int driving_main_back = 0x7f06020b;
  public static final int index_v2_bg_landscape = 0x7f060331;
  public static final int index_v2_bg_landscape_top_right = 0x7f060332;
  public static final int index_v2_bg_mirror = 0x7f060333;
  public static final int index_v2_bg_mirror_bottom = 0x7f060334;
  public static final int index_v2_bg_portrait = 0x7f060335;
  public static final int index_v2_bg_portrait_bottom = 0x7f060336;
  public static final int index_v2_bg_portrait_top = 0x7f060337;
  public static final int index_v2_center_fuel_cursor = 0x7f060338;
  public static final int index_v2_center_fuel_mask = 0x7f060339;
  /**
   * The 49 frames from gif_01 (0x7f06033a) to gif_49 (0x7f06036a) sit on consecutive IDs, since
   * 0x33a + 48 = 0x36a. Stepping through them by adding 1 holds only while nothing is inserted
   * between them. A table of these constants does not depend on that.
   */
  public static final int index_v2_center_gif_01 = 0x7f06033a;
  public static final int index_v2_center_gif_02 = 0x7f06033b;
  public static final int index_v2_center_gif_03 = 0x7f06033c;
  public static final int index_v2_center_gif_04 = 0x7f06033d;
  public static final int index_v2_center_gif_05 = 0x7f06033e;
  public static final int index_v2_center_gif_06 = 0x7f06033f;
  public static final int index_v2_center_gif_07 = 0x7f060340;
  public static final int index_v2_center_gif_08 = 0x7f060341;
  public static final int index_v2_center_gif_09 = 0x7f060342;
  public static final int index_v2_center_gif_10 = 0x7f060343;
  public static final int index_v2_center_gif_11 = 0x7f060344;
  public static final int index_v2_center_gif_12 = 0x7f060345;
  public static final int index_v2_center_gif_13 = 0x7f060346;
  public static final int index_v2_center_gif_14 = 0x7f060347;
  public static final int index_v2_center_gif_15 = 0x7f060348;
  public static final int index_v2_center_gif_16 = 0x7f060349;
  public static final int index_v2_center_gif_17 = 0x7f06034a;
  public static final int index_v2_center_gif_18 = 0x7f06034b;
  public static final int index_v2_center_gif_19 = 0x7f06034c;
  public static final int index_v2_center_gif_20 = 0x7f06034d;
  public static final int index_v2_center_gif_21 = 0x7f06034e;
  public static final int index_v2_center_gif_22 = 0x7f06034f;
  public static final int index_v2_center_gif_23 = 0x7f060350;
  public static final int index_v2_center_gif_24 = 0x7f060351;
  public static final int index_v2_center_gif_25 = 0x7f060352;
  public static final int index_v2_center_gif_26 = 0x7f060353;
  public static final int index_v2_center_gif_27 = 0x7f060354;
  public static final int index_v2_center_gif_28 = 0x7f060355;
  public static final int index_v2_center_gif_29 = 0x7f060356;
  public static final int index_v2_center_gif_30 = 0x7f060357;
  public static final int index_v2_center_gif_31 = 0x7f060358;
  public static final int index_v2_center_gif_32 = 0x7f060359;
  public static final int index_v2_center_gif_33 = 0x7f06035a;
  public static final int index_v2_center_gif_34 = 0x7f06035b;
  public static final int index_v2_center_gif_35 = 0x7f06035c;
  public static final int index_v2_center_gif_36 = 0x7f06035d;
  public static final int index_v2_center_gif_37 = 0x7f06035e;
  public static final int index_v2_center_gif_38 = 0x7f06035f;
  public static final int index_v2_center_gif_39 = 0x7f060360;
  public static final int index_v2_center_gif_40 = 0x7f060361;
  public static final int index_v2_center_gif_41 = 0x7f060362;
  public static final int index_v2_center_gif_42 = 0x7f060363;
  public static final int index_v2_center_gif_43 = 0x7f060364;
  public static final int index_v2_center_gif_44 = 0x7f060365;
  public static final int index_v2_center_gif_45 = 0x7f060366;
  public static final int index_v2_center_gif_46 = 0x7f060367;
  public static final int index_v2_center_gif_47 = 0x7f060368;
  public static final int index_v2_center_gif_48 = 0x7f060369;
  public static final int index_v2_center_gif_49 = 0x7f06036a;
  /**
   * The rpm, fuel and vss cursors are separate IDs from their masks. A cursor and its mask are
   * looked up independently.
   */
  public static final int index_v2_center_rpm_cursor = 0x7f06036b;
  public static final int index_v2_center_rpm_mask = 0x7f06036c;
  public static final int index_v2_center_vss_cursor = 0x7f06036d;
  public static final int index_v2_dtc = 0x7f06036e;
  public static final int index_v2_ect_bg = 0x7f06036f;
  public static final int index_v2_ect_cursor = 0x7f060370;
  public static final int index_v2_road_left_back = 0x7f060371;
  public static final int index_v2_road_straight = 0x7f060372;
  public static final int index_v2_road_turn_left = 0x7f060373;
  public static final int index_v2_road_turn_right = 0x7f060374;
  public static final int index_v2_tire_cursor = 0x7f060375;
  public static final int index_v2_tire_error = 0x7f060376;
  public static final int index_v2_tire_normal = 0x7f060377;
  public static final int index_v2_tire_vehicle = 0x7f060378;
  public static final int notification_action_background = 0x7f0604a5;
  public static final int notification_bg = 0x7f0604a6;
  public static final int notification_bg_low = 0x7f0604a7;
  public static final int notification_bg_low_normal = 0x7f0604a8;
  public static final int notification_bg_low_pressed = 0x7f0604a9;
  public static final int notification_bg_normal = 0x7f0604aa;
  public static final int notification_bg_normal_pressed = 0x7f0604ab;
  public static final int notification_icon_background = 0x7f0604ac;
  public static final int notification_template_icon_bg = 0x7f0604ad;
  public static final int notification_template_icon_low_bg = 0x7f0604ae;
  public static final int notification_tile_bg = 0x7f0604af;
  public static final int notify_panel_notification_icon_bg = 0x7f0604b0;
  public static final int progressbar_horizontal = 0x7f0604b4;
  public static final int progressbar_horizontal_bg = 0x7f0604b5;
  /**
   * Entry 0x654 is 1620. Entry numbers only order the IDs and do not count drawables.
   */
  public static final int seekbar_horizontal = 0x7f060654;

  /**
   * The private constructor prevents instances, so only the static fields are used.
   */
  private R$drawable() {}
}
