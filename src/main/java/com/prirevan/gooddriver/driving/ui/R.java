package com.prirevan.gooddriver.driving.ui;

public final class R {

    public static final class anim {
    /**
     * Animation IDs use type byte 0x01, as in 0x7f01000a.
     */
  public static final int common_rotate_360 = 0x7f01000a;

  /**
   * The private constructor keeps this a constant holder that is never instantiated.
   */
  private anim() {}
    }

    public static final class attr {
    /**
     * Attribute IDs use type byte 0x02. The int[] arrays in R$styleable repeat these exact values, so
     * a value changed here must also be changed there, or attribute lookup breaks.
     */
  /**
   * These are static final ints, so their values are copied into calling classes at build time.
   * Every caller must be rebuilt after any value changes.
   */
  public static final int coordinatorLayoutStyle = 0x7f020064;
  public static final int current_value = 0x7f020066;
  public static final int current_value_x = 0x7f020067;
  public static final int current_value_y = 0x7f020068;
  public static final int font = 0x7f02007d;
  public static final int fontProviderAuthority = 0x7f02007f;
  public static final int fontProviderCerts = 0x7f020080;
  public static final int fontProviderFetchStrategy = 0x7f020081;
  public static final int fontProviderFetchTimeout = 0x7f020082;
  public static final int fontProviderPackage = 0x7f020083;
  public static final int fontProviderQuery = 0x7f020084;
  public static final int fontStyle = 0x7f020085;
  public static final int fontWeight = 0x7f020086;
  public static final int from_degrees = 0x7f020088;
  public static final int heightPercent = 0x7f02008d;
  public static final int inScrollView = 0x7f020096;
  public static final int isMirror = 0x7f02009a;
  public static final int keylines = 0x7f02009c;
  public static final int layout_anchor = 0x7f0200a2;
  public static final int layout_anchorGravity = 0x7f0200a3;
  public static final int layout_behavior = 0x7f0200a4;
  public static final int layout_dodgeInsetEdges = 0x7f0200ce;
  public static final int layout_insetEdge = 0x7f0200d7;
  public static final int layout_keyline = 0x7f0200d8;
  public static final int mask_mode = 0x7f0200ea;
  public static final int maxHeight = 0x7f0200ee;
  public static final int max_length = 0x7f0200f6;
  public static final int max_value = 0x7f0200f8;
  public static final int max_value_x = 0x7f0200f9;
  public static final int max_value_y = 0x7f0200fa;
  public static final int min_value = 0x7f020103;
  public static final int min_value_x = 0x7f020104;
  public static final int min_value_y = 0x7f020105;
  /**
   * This app-level orientation (0x7f02010b) is not the platform android:orientation. The
   * gooddriver styleable refers to this one.
   */
  public static final int orientation = 0x7f02010b;
  public static final int paintColor = 0x7f020111;
  public static final int paintText = 0x7f020112;
  public static final int paintTextSize = 0x7f020113;
  public static final int percent = 0x7f020117;
  public static final int radius = 0x7f020129;
  public static final int rotate_point_type = 0x7f020130;
  public static final int rotate_point_x = 0x7f020131;
  public static final int rotate_point_y = 0x7f020132;
  public static final int scale = 0x7f020134;
  public static final int scrollable = 0x7f020135;
  public static final int src = 0x7f020146;
  public static final int statusBarBackground = 0x7f020149;
  public static final int strokeWidth = 0x7f02014b;
  public static final int to_degrees = 0x7f020176;
  public static final int value = 0x7f02017f;

  private attr() {}
    }

    public static final class bool {
  /**
   * Boolean IDs use type byte 0x03, and 0x7f030000 is entry 0.
   */
  public static final int abc_action_bar_embed_tabs = 0x7f030000;

  private bool() {}
    }

    public static final class color {
    /**
     * Color IDs carry type byte 0x04. So common_top here (0x7f040068) never equals dimen common_top
     * (0x7f050062), even though the names match.
     */
  public static final int bind_button_ = 0x7f04001e;
  public static final int common_bg = 0x7f04003b;
  public static final int common_black = 0x7f04003c;
  public static final int common_black_blue = 0x7f04003d;
  public static final int common_black_orange = 0x7f04003e;
  public static final int common_black_red = 0x7f04003f;
  public static final int common_black_white = 0x7f040040;
  public static final int common_blue = 0x7f040041;
  public static final int common_blue_brown = 0x7f040042;
  public static final int common_blue_green = 0x7f040043;
  public static final int common_blue_red = 0x7f040044;
  public static final int common_blue_white = 0x7f040045;
  public static final int common_custom_black = 0x7f040047;
  public static final int common_custom_black8 = 0x7f040048;
  public static final int common_custom_blue = 0x7f040049;
  public static final int common_custom_blue_dark = 0x7f04004a;
  public static final int common_custom_brown = 0x7f04004b;
  public static final int common_custom_dark = 0x7f04004c;
  public static final int common_custom_green = 0x7f04004d;
  public static final int common_custom_grey = 0x7f04004e;
  public static final int common_custom_line = 0x7f04004f;
  public static final int common_custom_mask = 0x7f040050;
  public static final int common_custom_orange = 0x7f040051;
  public static final int common_custom_pink = 0x7f040052;
  public static final int common_custom_red = 0x7f040053;
  public static final int common_custom_tran_pink = 0x7f040054;
  public static final int common_custom_white = 0x7f040055;
  public static final int common_custom_yellow = 0x7f040056;
  public static final int common_custom_yellow_dark = 0x7f040057;
  public static final int common_dark_blue = 0x7f040058;
  public static final int common_dark_green = 0x7f040059;
  public static final int common_dark_grey = 0x7f04005a;
  public static final int common_dark_orange = 0x7f04005b;
  public static final int common_dark_red = 0x7f04005c;
  public static final int common_gray = 0x7f04005d;
  public static final int common_green = 0x7f04005e;
  public static final int common_green_orange = 0x7f04005f;
  public static final int common_grey_black = 0x7f040060;
  public static final int common_grey_blue = 0x7f040061;
  public static final int common_grey_white = 0x7f040062;
  /**
   * common_none also exists in R$drawable as 0x7f0600db. The two IDs differ in type and are not
   * interchangeable.
   */
  public static final int common_none = 0x7f040063;
  public static final int common_red = 0x7f040064;
  public static final int common_red_none = 0x7f040065;
  public static final int common_separator_line = 0x7f040066;
  public static final int common_top = 0x7f040068;
  public static final int common_top_blue = 0x7f040069;
  public static final int common_white = 0x7f04006a;
  public static final int common_white_grey = 0x7f04006b;
  public static final int common_white_none = 0x7f04006c;
  public static final int common_white_red = 0x7f04006d;
  public static final int common_yellow = 0x7f04006e;
  /**
   * Entry indices skip values (0x74, 0x75, 0x76, 0x77, 0x78, then 0x7a). Never derive a color ID
   * by adding to another one.
   */
  public static final int driving_blue = 0x7f040074;
  public static final int driving_cyan = 0x7f040075;
  public static final int driving_cyan_v2 = 0x7f040076;
  public static final int driving_grey_v2 = 0x7f040077;
  public static final int driving_hud_blue = 0x7f040078;
  public static final int driving_hud_dark_purple = 0x7f04007a;
  public static final int driving_hud_electric_blue = 0x7f04007b;
  public static final int driving_hud_green = 0x7f040085;
  public static final int driving_hud_grey = 0x7f040086;
  public static final int driving_hud_orange = 0x7f040087;
  public static final int driving_hud_purple = 0x7f040089;
  public static final int driving_hud_red = 0x7f04008a;
  public static final int driving_hud_white = 0x7f04008c;
  public static final int driving_hud_yellow = 0x7f04008d;
  public static final int notification_action_color_filter = 0x7f0400b9;
  public static final int notification_icon_bg_color = 0x7f0400ba;
  public static final int notification_material_background_media_default_color = 0x7f0400bb;
  public static final int primary_text_default_material_dark = 0x7f0400c9;
  public static final int ripple_material_light = 0x7f0400d0;
  public static final int secondary_text_default_material_dark = 0x7f0400e3;
  public static final int secondary_text_default_material_light = 0x7f0400e4;

  private color() {}
    }

    public static final class dimen {
    /**
     * Dimension IDs use type byte 0x05. Each int is a lookup key read through Resources methods such
     * as getDimensionPixelSize, not a size in itself.
     */
  public static final int common_content = 0x7f05004c;
  public static final int common_content_small = 0x7f05004d;
  public static final int common_drawable_padding = 0x7f05004e;
  public static final int common_drawable_padding_big = 0x7f05004f;
  public static final int common_drawable_padding_small = 0x7f050050;
  /**
   * 0x7f050051 is entry 0x51, which is 81, of type 0x05. That number says nothing about the pixels
   * it resolves to.
   */
  public static final int common_line_height = 0x7f050051;
  /**
   * The negative and px variants are separate entries with their own IDs (0x7f050052, 0x7f050053).
   * Each must be looked up on its own constant.
   */
  public static final int common_line_height_negative = 0x7f050052;
  public static final int common_line_height_px = 0x7f050053;
  public static final int common_margin = 0x7f050054;
  public static final int common_margin_big = 0x7f050055;
  public static final int common_margin_small = 0x7f050056;
  public static final int common_padding = 0x7f050057;
  public static final int common_padding_big = 0x7f050058;
  public static final int common_padding_small = 0x7f050059;
  public static final int common_pb_height = 0x7f05005a;
  public static final int common_radius = 0x7f05005b;
  public static final int common_radius_big = 0x7f05005c;
  public static final int common_radius_small = 0x7f05005d;
  public static final int common_title = 0x7f05005e;
  public static final int common_title_big = 0x7f05005f;
  public static final int common_title_large = 0x7f050060;
  public static final int common_title_small = 0x7f050061;
  public static final int common_top = 0x7f050062;
  public static final int compat_button_inset_horizontal_material = 0x7f050063;
  public static final int compat_button_inset_vertical_material = 0x7f050064;
  public static final int compat_button_padding_horizontal_material = 0x7f050065;
  public static final int compat_button_padding_vertical_material = 0x7f050066;
  public static final int compat_control_corner_material = 0x7f050067;
  public static final int driving_tire_pressure_text_size = 0x7f05006a;
  public static final int driving_tire_temp_text_size = 0x7f05006b;
  public static final int driving_title_text_size = 0x7f05006c;
  public static final int driving_unit_text_size = 0x7f05006d;
  public static final int index_v2_title_text_size = 0x7f05007c;
  public static final int index_v2_title_text_size_small = 0x7f05007d;
  public static final int index_v2_unit_text_size = 0x7f05007e;
  public static final int index_v2_value_margin = 0x7f05007f;
  public static final int index_v2_value_text_size = 0x7f050080;
  public static final int notification_action_icon_size = 0x7f050087;
  public static final int notification_action_text_size = 0x7f050088;
  public static final int notification_big_circle_margin = 0x7f050089;
  public static final int notification_content_margin_start = 0x7f05008a;
  public static final int notification_large_icon_height = 0x7f05008b;
  public static final int notification_large_icon_width = 0x7f05008c;
  public static final int notification_main_column_padding_top = 0x7f05008d;
  public static final int notification_media_narrow_margin = 0x7f05008e;
  public static final int notification_right_icon_size = 0x7f05008f;
  public static final int notification_right_side_padding_top = 0x7f050090;
  public static final int notification_small_icon_background_padding = 0x7f050091;
  public static final int notification_small_icon_size_as_large = 0x7f050092;
  public static final int notification_subtext_size = 0x7f050093;
  public static final int notification_top_pad = 0x7f050094;
  public static final int notification_top_pad_large_text = 0x7f050095;

  private dimen() {}
    }

    public static final class drawable {
    /**
     * Drawable IDs use type byte 0x06. For example, driving_hud_item_direct_bg = 0x7f0601cc is package
     * 0x7f, type 0x06, entry 0x01cc (460).
     */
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
  private drawable() {}
    }

    public static final class id {
    /**
     * View IDs use type byte 0x07. findViewById matches on the whole int, so each value must equal the
     * id given to the view in its layout.
     */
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

  private id() {}
    }

    public static final class integer {
  /**
   * Integer IDs use type byte 0x08. The value is read through Resources.getInteger, not taken from
   * this constant.
   */
  public static final int cancel_button_image_alpha = 0x7f080003;
  public static final int status_bar_notification_info_maxnum = 0x7f080005;

  private integer() {}
    }

    public static final class layout {
    /**
     * Layout IDs use type byte 0x09 and are passed to inflate or setContentView.
     */
  public static final int activity_common_fragment_nosv = 0x7f09001e;
  public static final int activity_common_fragment_nosv_over = 0x7f09001f;
  public static final int activity_common_fragment_scroll = 0x7f090020;
  public static final int common_fragment_main_root = 0x7f090039;
  public static final int dialog_common_input = 0x7f09003e;
  public static final int dialog_common_loading = 0x7f09003f;
  public static final int dialog_common_loading_big = 0x7f090040;
  public static final int dialog_common_message = 0x7f090041;
  public static final int dialog_common_select = 0x7f090043;
  public static final int dialog_common_select_item = 0x7f090044;
  public static final int fragment_driving_error_detail = 0x7f090085;
  public static final int fragment_driving_guide_index = 0x7f09008b;
  /**
   * Landscape and portrait versions of the index fragment are separate IDs, not one name with
   * resource qualifiers. So the caller chooses between them.
   */
  public static final int fragment_driving_index_landscape = 0x7f09008d;
  public static final int fragment_driving_index_portrait = 0x7f09008e;
  public static final int layout_common_list = 0x7f090235;
  public static final int layout_common_no_record = 0x7f090239;
  public static final int layout_common_pager = 0x7f09023a;
  public static final int layout_common_pull_to_refresh = 0x7f09023b;
  public static final int layout_common_refresh_grid = 0x7f09023c;
  public static final int layout_common_refresh_list = 0x7f09023d;
  public static final int layout_common_tab_white = 0x7f09023e;
  public static final int layout_common_top = 0x7f090240;
  public static final int layout_common_web = 0x7f090241;
  public static final int layout_direct = 0x7f090243;
  public static final int layout_full_black = 0x7f09025d;
  public static final int layout_full_blue = 0x7f09025e;
  public static final int layout_full_red = 0x7f09025f;
  public static final int notification_action = 0x7f0902d6;
  public static final int notification_action_tombstone = 0x7f0902d7;
  public static final int notification_media_action = 0x7f0902d8;
  public static final int notification_media_cancel_action = 0x7f0902d9;
  public static final int notification_template_big_media = 0x7f0902da;
  public static final int notification_template_big_media_custom = 0x7f0902db;
  public static final int notification_template_big_media_narrow = 0x7f0902dc;
  public static final int notification_template_big_media_narrow_custom = 0x7f0902dd;
  public static final int notification_template_custom_big = 0x7f0902de;
  public static final int notification_template_icon_group = 0x7f0902df;
  public static final int notification_template_lines_media = 0x7f0902e0;
  public static final int notification_template_media = 0x7f0902e1;
  public static final int notification_template_media_custom = 0x7f0902e2;
  public static final int notification_template_part_chronometer = 0x7f0902e3;
  public static final int notification_template_part_time = 0x7f0902e4;
  /**
   * The v1 black and v3 red pages each have a landscape and a portrait layout, and v2 adds a
   * mirror one. An added orientation needs its own ID for every page version.
   */
  public static final int page_driving_index_v1_black_landscape = 0x7f0902e5;
  public static final int page_driving_index_v1_black_portrait = 0x7f0902e6;
  public static final int page_driving_index_v2_landscape = 0x7f0902e7;
  public static final int page_driving_index_v2_mirror = 0x7f0902e8;
  public static final int page_driving_index_v2_portrait = 0x7f0902e9;
  public static final int page_driving_index_v3_red_landscape = 0x7f0902ea;
  public static final int page_driving_index_v3_red_portrait = 0x7f0902eb;
  public static final int popup_common_select = 0x7f0902ee;
  public static final int popup_common_select_item = 0x7f0902ef;

  private layout() {}
    }

    public static final class string {
    /**
     * String IDs use type byte 0x0b (11). getString resolves each one to the text for the current
     * locale.
     */
  public static final int common_about = 0x7f0b0040;
  public static final int common_add = 0x7f0b0041;
  public static final int common_cancel = 0x7f0b0042;
  public static final int common_complete = 0x7f0b0043;
  public static final int common_delete = 0x7f0b0044;
  public static final int common_known = 0x7f0b0045;
  public static final int common_loading = 0x7f0b0046;
  public static final int common_max = 0x7f0b0047;
  public static final int common_min = 0x7f0b0048;
  public static final int common_modify = 0x7f0b0049;
  public static final int common_new = 0x7f0b004a;
  public static final int common_next = 0x7f0b004b;
  public static final int common_no_record = 0x7f0b004c;
  public static final int common_refresh = 0x7f0b004d;
  public static final int common_save = 0x7f0b004e;
  public static final int common_setting = 0x7f0b004f;
  public static final int common_share = 0x7f0b0050;
  public static final int common_statement = 0x7f0b0051;
  public static final int common_submit = 0x7f0b0052;
  /**
   * The name common_submiting stays as written. It is a distinct entry from common_submit
   * (0x7f0b0052 versus 0x7f0b0053).
   */
  public static final int common_submiting = 0x7f0b0053;
  public static final int common_sure = 0x7f0b0054;
  public static final int status_bar_notification_info_overflow = 0x7f0b00c0;
  public static final int title_all_cost = 0x7f0b00c2;
  public static final int title_all_fuel = 0x7f0b00c3;
  public static final int title_all_mileage = 0x7f0b00c4;
  public static final int title_avg = 0x7f0b00c5;
  public static final int title_avgcost = 0x7f0b00c6;
  public static final int title_avgfuel = 0x7f0b00c7;
  public static final int title_avgfuel_nostop = 0x7f0b00c8;
  public static final int title_avgspeed = 0x7f0b00c9;
  public static final int title_cost = 0x7f0b00ca;
  public static final int title_currenttime = 0x7f0b00cb;
  public static final int title_driving_mileage = 0x7f0b00cc;
  public static final int title_fuel = 0x7f0b00cd;
  public static final int title_green_indicator = 0x7f0b00ce;
  public static final int title_mileage = 0x7f0b00cf;
  public static final int title_nowfuel = 0x7f0b00d0;
  public static final int title_rpm = 0x7f0b00d1;
  public static final int title_timelength = 0x7f0b00d2;
  /**
   * unit_* strings are separate entries from title_* strings. Label and unit are resolved one at a
   * time.
   */
  public static final int unit_1000rpmin = 0x7f0b00d7;
  public static final int unit_c = 0x7f0b00d8;
  public static final int unit_ci = 0x7f0b00d9;
  public static final int unit_fen = 0x7f0b00da;
  public static final int unit_gpkm = 0x7f0b00db;
  public static final int unit_hour = 0x7f0b00dc;
  public static final int unit_kg = 0x7f0b00dd;
  public static final int unit_km = 0x7f0b00de;
  public static final int unit_kmph = 0x7f0b00df;
  public static final int unit_kpa = 0x7f0b00e0;
  public static final int unit_kw = 0x7f0b00e1;
  public static final int unit_l = 0x7f0b00e2;
  public static final int unit_lp100km = 0x7f0b00e3;
  public static final int unit_lph = 0x7f0b00e4;
  public static final int unit_m = 0x7f0b00e5;
  public static final int unit_ml = 0x7f0b00e6;
  public static final int unit_mps = 0x7f0b00e7;
  public static final int unit_percent = 0x7f0b00e8;
  public static final int unit_rmb = 0x7f0b00e9;
  public static final int unit_rpmin = 0x7f0b00ea;
  public static final int unit_second = 0x7f0b00eb;
  public static final int unit_yuan = 0x7f0b00ec;
  /**
   * value_0 holds the string ID 0x7f0b00f3, not zero, and value_100 is likewise not 100.
   * setText(int) loads the string, while String.valueOf would print the ID.
   */
  public static final int value_0 = 0x7f0b00f3;
  public static final int value_100 = 0x7f0b00f4;
  public static final int value_date = 0x7f0b00f5;
  public static final int value_none = 0x7f0b00f6;
  public static final int value_time = 0x7f0b00f7;
  public static final int value_time_hh_mm = 0x7f0b00f8;
  public static final int value_timelength = 0x7f0b00f9;

  private string() {}
    }

    public static final class style {
  /**
   * Style IDs use type byte 0x0c (12). The underscores in these names stand for the dots of the
   * style names, as in TextAppearance.Compat.Notification.
   */
  public static final int TextAppearance_Compat_Notification = 0x7f0c0106;
  public static final int TextAppearance_Compat_Notification_Info = 0x7f0c0107;
  public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0c0108;
  public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0c0109;
  public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0c010a;
  public static final int TextAppearance_Compat_Notification_Media = 0x7f0c010b;
  public static final int TextAppearance_Compat_Notification_Time = 0x7f0c010c;
  public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0c010d;
  public static final int TextAppearance_Compat_Notification_Title = 0x7f0c010e;
  public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0c010f;
  public static final int Widget_Compat_NotificationActionContainer = 0x7f0c0177;
  public static final int Widget_Compat_NotificationActionText = 0x7f0c0178;
  public static final int Widget_Support_CoordinatorLayout = 0x7f0c0179;
  /**
   * The common_* styles are applied through theme or style attributes. They are not
   * interchangeable with the same-named color or dimension IDs.
   */
  public static final int common_bt_bg_blue_new = 0x7f0c017a;
  public static final int common_bt_bg_blue_new_round = 0x7f0c017b;
  public static final int common_bt_bg_green = 0x7f0c017c;
  public static final int common_bt_bg_grey_blue_new = 0x7f0c017d;
  public static final int common_bt_bg_grey_red = 0x7f0c017e;
  public static final int common_bt_bg_new = 0x7f0c017f;
  public static final int common_bt_bg_red_new = 0x7f0c0180;
  public static final int common_bt_bg_white_round = 0x7f0c0181;
  public static final int common_click_right_iv = 0x7f0c0182;
  public static final int common_content_tv = 0x7f0c0183;
  public static final int common_content_tv_big_blue = 0x7f0c0184;
  public static final int common_content_tv_dark = 0x7f0c0185;
  public static final int common_content_tv_new = 0x7f0c0186;
  public static final int common_content_tv_small = 0x7f0c0187;
  public static final int common_custom_dialog = 0x7f0c0188;
  public static final int common_custom_lv = 0x7f0c0189;
  public static final int common_et_new = 0x7f0c018a;
  public static final int common_gv = 0x7f0c018c;
  public static final int common_lv = 0x7f0c018d;
  public static final int common_new_iv = 0x7f0c018f;
  public static final int common_new_right_tv = 0x7f0c0190;
  public static final int common_new_tv = 0x7f0c0191;
  public static final int common_num_tv = 0x7f0c0192;
  public static final int common_pb = 0x7f0c0193;
  public static final int common_root = 0x7f0c0194;
  public static final int common_root_fragment = 0x7f0c0195;
  public static final int common_sb = 0x7f0c0196;
  public static final int common_sb2 = 0x7f0c0197;
  public static final int common_separator_line_horizontal = 0x7f0c0198;
  public static final int common_separator_line_vertical = 0x7f0c0199;
  public static final int common_sv = 0x7f0c019a;
  public static final int common_title_tv = 0x7f0c019b;
  public static final int common_title_tv_big = 0x7f0c019c;
  public static final int common_title_tv_blue = 0x7f0c019d;
  public static final int common_title_tv_small = 0x7f0c019e;
  public static final int common_title_tv_white = 0x7f0c019f;
  /**
   * common_top_bg here (0x7f0c01a0) is a style ID, while drawable common_top_bg is 0x7f060102.
   * Each goes only to APIs for its own resource type.
   */
  public static final int common_top_bg = 0x7f0c01a0;
  public static final int common_top_center_tv = 0x7f0c01a1;
  public static final int common_top_left_ib = 0x7f0c01a2;
  public static final int common_top_left_tv = 0x7f0c01a3;
  public static final int common_top_right_ib = 0x7f0c01a4;
  public static final int common_top_right_tv = 0x7f0c01a5;
  public static final int common_tv = 0x7f0c01a6;
  /**
   * custom_checkBox, with a capital B, is a style. The drawable custom_checkbox is a different ID
   * of a different type.
   */
  public static final int custom_checkBox = 0x7f0c01a7;

  private style() {}
    }

    public static final class styleable {
    /**
     * Each int[] lists attribute IDs in the order obtainStyledAttributes returns them. Its index
     * constants point into that array, so an array and its indices must change together.
     */
  public static final int[] CenterLayout = new int[] {
    0x7f02009a, 0x7f020134
  };
  /**
   * Index 0 is 0x7f02009a (isMirror), and index 1 is 0x7f020134 (scale).
   */
  public static final int CenterLayout_isMirror = 0;
  public static final int CenterLayout_scale = 1;

  public static final int[] CoordinatorLayout = new int[] {
    0x7f02009c, 0x7f020149
  };
  public static final int CoordinatorLayout_keylines = 0;
  public static final int CoordinatorLayout_statusBarBackground = 1;

  /**
   * The platform attribute android:layout_gravity comes first. This pushes the app attributes to
   * indices 1 through 6, so layout_anchor is at 1.
   */
  public static final int[] CoordinatorLayout_Layout = new int[] {
        android.R.attr.layout_gravity,
    0x7f0200a2, 0x7f0200a3, 0x7f0200a4, 0x7f0200ce, 0x7f0200d7, 0x7f0200d8
  };
  public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
  public static final int CoordinatorLayout_Layout_layout_anchor = 1;
  public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
  public static final int CoordinatorLayout_Layout_layout_behavior = 3;
  public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
  public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
  public static final int CoordinatorLayout_Layout_layout_keyline = 6;

  public static final int[] CustomResizeNumberTextView = new int[] {
    0x7f0200f6
  };
  public static final int CustomResizeNumberTextView_max_length = 0;

  /**
   * Entries follow ascending attribute ID. The current x and y values come first (0, 1), then the
   * max values (2, 3), then the min values (4, 5).
   */
  public static final int[] CustomTranslateImageView = new int[] {
    0x7f020067, 0x7f020068, 0x7f0200f9, 0x7f0200fa, 0x7f020104, 0x7f020105
  };
  public static final int CustomTranslateImageView_current_value_x = 0;
  public static final int CustomTranslateImageView_current_value_y = 1;
  public static final int CustomTranslateImageView_max_value_x = 2;
  public static final int CustomTranslateImageView_max_value_y = 3;
  public static final int CustomTranslateImageView_min_value_x = 4;
  public static final int CustomTranslateImageView_min_value_y = 5;

  public static final int[] DrivingDstOutImageView = new int[] {
    0x7f0200ea
  };
  public static final int DrivingDstOutImageView_mask_mode = 0;

  public static final int[] FontFamily = new int[] {
    0x7f02007f, 0x7f020080, 0x7f020081, 0x7f020082, 0x7f020083, 0x7f020084
  };
  public static final int FontFamily_fontProviderAuthority = 0;
  public static final int FontFamily_fontProviderCerts = 1;
  public static final int FontFamily_fontProviderFetchStrategy = 2;
  public static final int FontFamily_fontProviderFetchTimeout = 3;
  public static final int FontFamily_fontProviderPackage = 4;
  public static final int FontFamily_fontProviderQuery = 5;

  /**
   * The platform attributes come first, in the order font, fontWeight, fontStyle. The app
   * attributes font, fontStyle and fontWeight follow at indices 3 to 5.
   */
  public static final int[] FontFamilyFont = new int[] {
        android.R.attr.font,
        android.R.attr.fontWeight,
        android.R.attr.fontStyle,
    0x7f02007d, 0x7f020085, 0x7f020086
  };
  public static final int FontFamilyFont_android_font = 0;
  /**
   * fontWeight comes before fontStyle in the array. So android_fontStyle is 2 and
   * android_fontWeight is 1, even though they are declared in the other order.
   */
  public static final int FontFamilyFont_android_fontStyle = 2;
  public static final int FontFamilyFont_android_fontWeight = 1;
  public static final int FontFamilyFont_font = 3;
  public static final int FontFamilyFont_fontStyle = 4;
  public static final int FontFamilyFont_fontWeight = 5;

  public static final int[] IndexImageView = new int[] {
    0x7f020146
  };
  public static final int IndexImageView_src = 0;

  public static final int[] MaxHeightScrollView = new int[] {
    0x7f0200ee
  };
  public static final int MaxHeightScrollView_maxHeight = 0;

  /**
   * rotate_point_type, x and y (0x7f020130 to 0x7f020132) map to indices 0 to 2 in the same order.
   */
  public static final int[] RotatePoint = new int[] {
    0x7f020130, 0x7f020131, 0x7f020132
  };
  public static final int RotatePoint_rotate_point_type = 0;
  public static final int RotatePoint_rotate_point_x = 1;
  public static final int RotatePoint_rotate_point_y = 2;

  /**
   * Order follows attribute ID, not meaning. min_value (0x7f020103) is index 3, after max_value
   * (0x7f0200f8) at index 2.
   */
  public static final int[] ValueToDegrees = new int[] {
    0x7f020066, 0x7f020088, 0x7f0200f8, 0x7f020103, 0x7f020176
  };
  public static final int ValueToDegrees_current_value = 0;
  public static final int ValueToDegrees_from_degrees = 1;
  public static final int ValueToDegrees_max_value = 2;
  public static final int ValueToDegrees_min_value = 3;
  public static final int ValueToDegrees_to_degrees = 4;

  /**
   * This array holds eleven attributes, so the valid indices run from 0 to 10. value at index 10
   * is 0x7f02017f.
   */
  public static final int[] gooddriver = new int[] {
    0x7f02008d, 0x7f020096, 0x7f02010b, 0x7f020111, 0x7f020112, 0x7f020113, 0x7f020117, 0x7f020129, 0x7f020135, 0x7f02014b, 0x7f02017f
  };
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

  private styleable() {}
    }

    public static final class xml {
  /**
   * XML resource IDs use type byte 0x0e, and 0x7f0e0000 is entry 0.
   */
  public static final int file_paths = 0x7f0e0000;

  private xml() {}
    }
}
