package com.prirevan.gooddriver.driving.ui;

/**
 * Dimension IDs use type byte 0x05. Each int is a lookup key read through Resources methods such
 * as getDimensionPixelSize, not a size in itself.
 */
public final class R$dimen {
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

  private R$dimen() {}
}
