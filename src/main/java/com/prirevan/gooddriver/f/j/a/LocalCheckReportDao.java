package com.prirevan.gooddriver.f.j.a;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.obd.i.a.a;

/**
 * The locally stored check reports of a vehicle, read through {@link CheckReportAgent}.
 */
public class LocalCheckReportDao
{
    /** The newest report of the vehicle (a quick one is replaced by its matching deep one), or null. */
    public static a getLastReport(int vehicleId)
    {
        return a.a(CheckReportAgent.getLastReport(vehicleId));
    }

    /** The newest deep check report, or null. */
    public static a getLastDeepReport(int vehicleId)
    {
        return a.a(CheckReportAgent.getLastDeepReport(vehicleId));
    }

    /** The newest quick check report, or null. */
    public static a getLastQuickReport(int vehicleId)
    {
        return a.a(CheckReportAgent.getLastSimpleReport(vehicleId));
    }
}
