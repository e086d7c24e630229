/*
 * Type-safe enumeration of three v-character options, WITH_U_AND_COLON, WITH_V and WITH_U_UNICODE.
 * They are shared constants compared by identity, and the name field is only stored.
 */
package com.prirevan.gooddriver.pinyin.format;

public class VCharFormat {
   public static final VCharFormat                 WITH_U_AND_COLON      =
      new VCharFormat("WITH_U_AND_COLON");
   public static final VCharFormat                 WITH_V                =
      new VCharFormat("WITH_V");
   public static final VCharFormat                 WITH_U_UNICODE        =
      new VCharFormat("WITH_U_UNICODE");

   protected String                                name;

   protected VCharFormat(String name) {
      setName(name);
   }

   protected void setName(String name) {
      this.name = name;
   }
}
