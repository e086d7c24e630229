package com.prirevan.gooddriver.driving.ui;

public final class R$integer {
  /**
   * Integer IDs use type byte 0x08. The value is read through Resources.getInteger, not taken from
   * this constant.
   */
  public static final int cancel_button_image_alpha = 0x7f080003;
  public static final int status_bar_notification_info_maxnum = 0x7f080005;

  private R$integer() {}
}
