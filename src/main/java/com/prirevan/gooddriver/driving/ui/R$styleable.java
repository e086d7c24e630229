package com.prirevan.gooddriver.driving.ui;

/**
 * Each int[] lists attribute IDs in the order obtainStyledAttributes returns them. Its index
 * constants point into that array, so an array and its indices must change together.
 */
public final class R$styleable {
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

  private R$styleable() {}
}
