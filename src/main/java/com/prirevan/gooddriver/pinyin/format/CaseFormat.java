/*
 * Type-safe enumeration of letter case. The two shared constants are compared by identity, and the
 * protected constructor stops code outside this package from creating instances except through
 * subclasses.
 */
package com.prirevan.gooddriver.pinyin.format;

public class CaseFormat {
   public static final CaseFormat                  UPPERCASE             =
      new CaseFormat("UPPERCASE");
   public static final CaseFormat                  LOWERCASE             =
      new CaseFormat("LOWERCASE");

   protected String                                label;

   protected CaseFormat(String label) {
      setLabel(label);
   }

   protected void setLabel(String label) {
      this.label = label;
   }
}
