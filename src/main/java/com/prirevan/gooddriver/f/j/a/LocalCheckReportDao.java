package com.prirevan.gooddriver.f.j.a;

import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.obd.i.a.CheckReport;

/**
 * The locally stored check reports of a vehicle, read through {@link CheckReportAgent}.
 */
public class LocalCheckReportDao
{
    /** The newest report of the vehicle (a quick one is replaced by its matching deep one), or null. */
    public static CheckReport getLastReport(int vehicleId)
    {
        return CheckReport.from(CheckReportAgent.getLastReport(vehicleId));
    }

    /** The newest deep check report, or null. */
    public static CheckReport getLastDeepReport(int vehicleId)
    {
        return CheckReport.from(CheckReportAgent.getLastDeepReport(vehicleId));
    }

    /** The newest quick check report, or null. */
    public static CheckReport getLastQuickReport(int vehicleId)
    {
        return CheckReport.from(CheckReportAgent.getLastSimpleReport(vehicleId));
    }
}
