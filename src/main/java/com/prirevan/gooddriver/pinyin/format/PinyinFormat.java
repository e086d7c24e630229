/*
 * Mutable set of the three output options that is passed to PinyinLookup. Each new instance starts
 * from resetDefaults.
 */
package com.prirevan.gooddriver.pinyin.format;

public final class PinyinFormat {
   private VCharFormat vCharType;
   private CaseFormat caseType;
   private ToneFormat toneType;

   public PinyinFormat() {
      resetDefaults();
   }

   public CaseFormat getCaseType() {
      return caseType;
   }

   public void setCaseType(final CaseFormat caseType) {
      this.caseType = caseType;
   }

   public void setToneType(final ToneFormat toneType) {
      this.toneType = toneType;
   }

   public void setVCharType(final VCharFormat vCharType) {
      this.vCharType = vCharType;
   }

   public ToneFormat getToneType() {
      return toneType;
   }

   public VCharFormat getVCharType() {
      return vCharType;
   }

   /**
    * The defaults are WITH_U_AND_COLON, LOWERCASE and WITH_TONE_NUMBER. ChineseToPinyin replaces
    * the tone and v-character choices after construction.
    */
   public void resetDefaults() {
      vCharType = VCharFormat.WITH_U_AND_COLON;
      caseType = CaseFormat.LOWERCASE;
      toneType = ToneFormat.WITH_TONE_NUMBER;
   }
}
