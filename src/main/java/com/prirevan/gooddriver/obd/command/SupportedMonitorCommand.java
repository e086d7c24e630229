/*
 * Reads PID 0x4F and takes four bytes from the first block with at least eight hex digits, storing
 * them as floats in the values field. Support follows the inherited validity flag, not whether
 * values were filled.
 */
package com.prirevan.gooddriver.obd.command;

public class SupportedMonitorCommand extends PidItem {

    public SupportedMonitorCommand() {
        super(0x4F);
    }

    private float[] values = null;

    @Override
    public final boolean isSupport() {
        return isValid();
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 8) continue;
            String value_Supported = pidValue.substring(0, 2);
            String value_Completed = pidValue.substring(2, 4);
            String value_Available = pidValue.substring(4, 6);
            String value_Unavailable = pidValue.substring(6, 8);
            // The bytes come from offsets 0, 2, 4 and 6; only the fourth is multiplied by ten,
            // e.g. 0x03 gives 30.
            values = new float[]{Integer.parseInt(value_Supported, 16), Integer.parseInt(value_Completed, 16), Integer.parseInt(value_Available, 16), Integer.parseInt(value_Unavailable, 16)*10};
            return;
        }
    }
}
