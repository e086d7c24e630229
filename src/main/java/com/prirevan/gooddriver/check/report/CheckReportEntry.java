/*
 * Wraps a DiagnosisRecord as the ValueEntity type that CheckReportDao reads and writes.
 */
package com.prirevan.gooddriver.check.report;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;

class CheckReportEntry extends ValueEntity<DiagnosisRecord> {

    CheckReportEntry(DiagnosisRecord record) {
        super(record);
    }
}
