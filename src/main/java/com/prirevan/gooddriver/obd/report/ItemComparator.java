/*
 * Orders trouble-code groups first by level and then by system code, with null codes placed last.
 */
package com.prirevan.gooddriver.obd.report;

import java.util.Comparator;

/**
 * TroubleCodeGroup 比较器。规则如下
 * <p>
 *     1、level相等，按字母升序。
 *     2、level不等时，level0大于0按level升序，否则排在前面
 * </p>
 */
final class ItemComparator implements Comparator<DiagnosisRecord.TroubleCodeGroup> {

    @Override
    public int compare(DiagnosisRecord.TroubleCodeGroup arg0, DiagnosisRecord.TroubleCodeGroup arg1) {

        int level0 = arg0.getLevel();
        int level1 = arg1.getLevel();

        if (level0 == level1) {
            String code0 = arg0.getSystemCode();
            String code1 = arg1.getSystemCode();
            if (code0 == null) {
                return code1 == null ? 0 : 1;
            }
            if(code1 == null) {
                return -1;
            }

            return code0.compareTo(code1);
        } else {
            // For example, levels 0 and 2 give -1, so the level-0 group comes first. Levels 3 and
            // 1 give 2, so the level-1 group comes first.
            return (level0 > 0) ? (level0 - level1) : -1;
        }
    }

}
