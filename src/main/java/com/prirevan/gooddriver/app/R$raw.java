package com.prirevan.gooddriver.app;

/**
 * IDs of files stored as raw resources, opened through Resources.openRawResource or
 * MediaPlayer.create.
 */
public final class R$raw {
  /**
   * 2131361792 is 0x7F0A0000: type 0x0A, entry 0, the first raw entry.
   */
  public static final int beep = 2131361792;
  public static final int common_alarm = 2131361793;
  public static final int common_click = 2131361794;
  public static final int driving_gooddriver_ganxienindeshiyong_zaijian = 2131361795;
  public static final int driving_gooddriver_youjiaweininfuwu_zhuninlvtuyukuai = 2131361796;
  public static final int driving_voice_voltage_xudianchidianyaguodi = 2131361797;
  public static final int road_alarm = 2131361798;

  private R$raw() {}
}
