package com.prirevan.gooddriver.obd.i.a;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.VehicleDataHelper;

import java.util.Date;

/**
 * A check report as the older screens read it: a {@link DiagnosisRecord} with short accessors.
 */
public class CheckReport extends DiagnosisRecord
{
    /**
     * Copies a record into this type (through its JSON form). Null gives null. The days-ago count
     * is not copied; call {@link #refreshAge()} to work it out.
     */
    public static CheckReport from(DiagnosisRecord record)
    {
        if (record == null)
            return null;
        if (record instanceof CheckReport)
            return (CheckReport) record;
        CheckReport copy = new CheckReport();
        copy.parseJson(record.toJsonObject());
        return copy;
    }

    /** The quick-check record built from the vehicle's route trouble, or null. */
    public static CheckReport fromRouteTrouble(Context context, USER_VEHICLE vehicle, VEHICLE_ROUTE_TROUBLE trouble)
    {
        return from(VehicleDataHelper.createObdRecord(context, vehicle, trouble));
    }

    /** The report's title: quick or deep check report. */
    public String getReportTitle()
    {
        return getReportName();
    }

    /** The check's name: quick or deep check. */
    public String getCheckName()
    {
        return getTypeName();
    }

    /** The check type: 0 and 1 quick, 2 deep. */
    public int getCheckTypeCode()
    {
        return getType();
    }

    /** True for a deep check. */
    public boolean isDeep()
    {
        return isDeepCheck();
    }

    /** True when the report is 7 or more days old (after {@link #refreshAge()}). */
    public boolean isOutdated()
    {
        return isAtLeastWeekOld();
    }

    /** Days since the report, -1 before {@link #refreshAge()} or without a time. */
    public int getAgeInDays()
    {
        return getDaysAgo();
    }

    /** Works out the days since the report; returns {@link #isOutdated()}. */
    public boolean refreshAge()
    {
        return refreshDaysAgo();
    }

    /** The number of trouble codes, -1 when the report holds no groups. */
    public int getTroubleCodeCount()
    {
        return countDtcs();
    }

    /** The report time. */
    public Date getReportTime()
    {
        return getRecordTime();
    }

    /**
     * True when this report is at least as new as the other one (or the other has no time).
     */
    public boolean isNotOlderThan(CheckReport other)
    {
        if (other == null || other.getReportTime() == null)
            return true;
        return getReportTime() != null && getReportTime().getTime() >= other.getReportTime().getTime();
    }
}
