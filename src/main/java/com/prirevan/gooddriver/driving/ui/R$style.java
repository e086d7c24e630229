package com.prirevan.gooddriver.driving.ui;

public final class R$style {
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

  private R$style() {}
}
