package com.prirevan.gooddriver.driving.ui;

/**
 * Layout IDs use type byte 0x09 and are passed to inflate or setContentView.
 */
public final class R$layout {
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

  private R$layout() {}
}
