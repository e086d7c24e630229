package com.prirevan.gooddriver.driving.ui;

/**
 * Attribute IDs use type byte 0x02. The int[] arrays in R$styleable repeat these exact values, so
 * a value changed here must also be changed there, or attribute lookup breaks.
 */
public final class R$attr {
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

  private R$attr() {}
}
