package com.prirevan.gooddriver.driving.ui;

/**
 * String IDs use type byte 0x0b (11). getString resolves each one to the text for the current
 * locale.
 */
public final class R$string {
  public static final int common_about = 0x7f0b0040;
  public static final int common_add = 0x7f0b0041;
  public static final int common_cancel = 0x7f0b0042;
  public static final int common_complete = 0x7f0b0043;
  public static final int common_delete = 0x7f0b0044;
  public static final int common_known = 0x7f0b0045;
  public static final int common_loading = 0x7f0b0046;
  public static final int common_max = 0x7f0b0047;
  public static final int common_min = 0x7f0b0048;
  public static final int common_modify = 0x7f0b0049;
  public static final int common_new = 0x7f0b004a;
  public static final int common_next = 0x7f0b004b;
  public static final int common_no_record = 0x7f0b004c;
  public static final int common_refresh = 0x7f0b004d;
  public static final int common_save = 0x7f0b004e;
  public static final int common_setting = 0x7f0b004f;
  public static final int common_share = 0x7f0b0050;
  public static final int common_statement = 0x7f0b0051;
  public static final int common_submit = 0x7f0b0052;
  /**
   * The name common_submiting stays as written. It is a distinct entry from common_submit
   * (0x7f0b0052 versus 0x7f0b0053).
   */
  public static final int common_submiting = 0x7f0b0053;
  public static final int common_sure = 0x7f0b0054;
  public static final int status_bar_notification_info_overflow = 0x7f0b00c0;
  public static final int title_all_cost = 0x7f0b00c2;
  public static final int title_all_fuel = 0x7f0b00c3;
  public static final int title_all_mileage = 0x7f0b00c4;
  public static final int title_avg = 0x7f0b00c5;
  public static final int title_avgcost = 0x7f0b00c6;
  public static final int title_avgfuel = 0x7f0b00c7;
  public static final int title_avgfuel_nostop = 0x7f0b00c8;
  public static final int title_avgspeed = 0x7f0b00c9;
  public static final int title_cost = 0x7f0b00ca;
  public static final int title_currenttime = 0x7f0b00cb;
  public static final int title_driving_mileage = 0x7f0b00cc;
  public static final int title_fuel = 0x7f0b00cd;
  public static final int title_green_indicator = 0x7f0b00ce;
  public static final int title_mileage = 0x7f0b00cf;
  public static final int title_nowfuel = 0x7f0b00d0;
  public static final int title_rpm = 0x7f0b00d1;
  public static final int title_timelength = 0x7f0b00d2;
  /**
   * unit_* strings are separate entries from title_* strings. Label and unit are resolved one at a
   * time.
   */
  public static final int unit_1000rpmin = 0x7f0b00d7;
  public static final int unit_c = 0x7f0b00d8;
  public static final int unit_ci = 0x7f0b00d9;
  public static final int unit_fen = 0x7f0b00da;
  public static final int unit_gpkm = 0x7f0b00db;
  public static final int unit_hour = 0x7f0b00dc;
  public static final int unit_kg = 0x7f0b00dd;
  public static final int unit_km = 0x7f0b00de;
  public static final int unit_kmph = 0x7f0b00df;
  public static final int unit_kpa = 0x7f0b00e0;
  public static final int unit_kw = 0x7f0b00e1;
  public static final int unit_l = 0x7f0b00e2;
  public static final int unit_lp100km = 0x7f0b00e3;
  public static final int unit_lph = 0x7f0b00e4;
  public static final int unit_m = 0x7f0b00e5;
  public static final int unit_ml = 0x7f0b00e6;
  public static final int unit_mps = 0x7f0b00e7;
  public static final int unit_percent = 0x7f0b00e8;
  public static final int unit_rmb = 0x7f0b00e9;
  public static final int unit_rpmin = 0x7f0b00ea;
  public static final int unit_second = 0x7f0b00eb;
  public static final int unit_yuan = 0x7f0b00ec;
  /**
   * value_0 holds the string ID 0x7f0b00f3, not zero, and value_100 is likewise not 100.
   * setText(int) loads the string, while String.valueOf would print the ID.
   */
  public static final int value_0 = 0x7f0b00f3;
  public static final int value_100 = 0x7f0b00f4;
  public static final int value_date = 0x7f0b00f5;
  public static final int value_none = 0x7f0b00f6;
  public static final int value_time = 0x7f0b00f7;
  public static final int value_time_hh_mm = 0x7f0b00f8;
  public static final int value_timelength = 0x7f0b00f9;

  private R$string() {}
}
