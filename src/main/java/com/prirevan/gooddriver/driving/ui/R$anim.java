package com.prirevan.gooddriver.driving.ui;

/**
 * Animation IDs use type byte 0x01, as in 0x7f01000a.
 */
public final class R$anim {
  public static final int common_rotate_360 = 0x7f01000a;

  /**
   * The private constructor keeps this a constant holder that is never instantiated.
   */
  private R$anim() {}
}
