package com.prirevan.gooddriver.driving.ui;

/**
 * Color IDs carry type byte 0x04. So common_top here (0x7f040068) never equals dimen common_top
 * (0x7f050062), even though the names match.
 */
public final class R$color {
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

  private R$color() {}
}
