package com.prirevan.gooddriver.driving.ui;

public final class R$bool {
  /**
   * Boolean IDs use type byte 0x03, and 0x7f030000 is entry 0.
   */
  public static final int abc_action_bar_embed_tabs = 0x7f030000;

  private R$bool() {}
}
