/*
 * Orders DiagnosisRecords newest first by record time, with null times placed last.
 */
package com.prirevan.gooddriver.obd.report;

import java.util.Comparator;
import java.util.Date;

final class DescDateComparator implements Comparator<DiagnosisRecord> {

    @Override
    public int compare(DiagnosisRecord arg0, DiagnosisRecord arg1) {
        Date a = arg0.getRecordTime();
        Date b = arg1.getRecordTime();

        if (a == null) {
            return (b == null) ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        // The operands are reversed to sort in descending order: a later b gives a positive
        // result, so b comes first.
        return b.compareTo(a);
    }
}
