/*
 * Type-safe enumeration of three tone options, WITH_TONE_NUMBER, WITHOUT_TONE and WITH_TONE_MARK.
 * They are shared constants compared by identity, and the name field is only stored.
 */
package com.prirevan.gooddriver.pinyin.format;

public class ToneFormat {
   public static final ToneFormat                  WITH_TONE_NUMBER      =
      new ToneFormat("WITH_TONE_NUMBER");
   public static final ToneFormat                  WITHOUT_TONE          =
      new ToneFormat("WITHOUT_TONE");
   public static final ToneFormat                  WITH_TONE_MARK        =
      new ToneFormat("WITH_TONE_MARK");

   protected String                                name;

   protected ToneFormat(String name) {
      setName(name);
   }

   protected void setName(String name) {
      this.name = name;
   }
}
