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
public class a extends DiagnosisRecord
{
    /**
     * Copies a record into this type (through its JSON form). Null gives null. The days-ago count
     * is not copied; call {@link #g()} to work it out.
     */
    public static a a(DiagnosisRecord record)
    {
        if (record == null)
            return null;
        if (record instanceof a)
            return (a) record;
        a copy = new a();
        copy.parseJson(record.toJsonObject());
        return copy;
    }

    /** The quick-check record built from the vehicle's route trouble, or null. */
    public static a a(Context context, USER_VEHICLE vehicle, VEHICLE_ROUTE_TROUBLE trouble)
    {
        return a(VehicleDataHelper.createObdRecord(context, vehicle, trouble));
    }

    /** The report's title: quick or deep check report. */
    public String a()
    {
        return getReportName();
    }

    /** The check's name: quick or deep check. */
    public String b()
    {
        return getTypeName();
    }

    /** The check type: 0 and 1 quick, 2 deep. */
    public int c()
    {
        return getType();
    }

    /** True for a deep check. */
    public boolean d()
    {
        return isDeepCheck();
    }

    /** True when the report is 7 or more days old (after {@link #g()}). */
    public boolean e()
    {
        return isRecent();
    }

    /** Days since the report, -1 before {@link #g()} or without a time. */
    public int f()
    {
        return getDaysAgo();
    }

    /** Works out the days since the report; returns {@link #e()}. */
    public boolean g()
    {
        return refreshDaysAgo();
    }

    /** The number of trouble codes, -1 when the report holds no groups. */
    public int j()
    {
        return countDtcs();
    }

    /** The report time. */
    public Date q()
    {
        return getRecordTime();
    }

    /**
     * True when this report is at least as new as the other one (or the other has no time).
     */
    public boolean a(a other)
    {
        if (other == null || other.q() == null)
            return true;
        return q() != null && q().getTime() >= other.q().getTime();
    }
}
