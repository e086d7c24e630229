package com.prirevan.gooddriver.driving.ui;

public final class R$xml {
  /**
   * XML resource IDs use type byte 0x0e, and 0x7f0e0000 is entry 0.
   */
  public static final int file_paths = 0x7f0e0000;

  private R$xml() {}
}
