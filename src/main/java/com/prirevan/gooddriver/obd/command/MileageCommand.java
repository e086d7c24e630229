/*
 * Sends KM and stores the reply as a mileage integer. Support requires a valid value greater than
 * 0 and no larger than 500000.
 */
package com.prirevan.gooddriver.obd.command;

public class MileageCommand extends AtCommand {

    public MileageCommand() {
        super("KM");
    }

    //16进制
    private int mileage = -999999;

    public final int getMileage() {
        return mileage;
    }

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);
        try {
            // Only a reply of exactly six hex digits is accepted, e.g. 00C350 gives 50000; any
            // other length or a bad digit stores -989999.
            if (result.length() == 6)
                mileage = Integer.parseInt(result, 16);
            else
                mileage = -989999;
        } catch (Exception e) {
            mileage = -989999;
        }
    }

    @Override
    public final boolean isSupport() {
        // The mileage must pass isValidValue and lie in (0, 500000]; 0 and the failure codes are
        // therefore unsupported.
        return CheckItem.isValidValue(mileage) && (mileage > 0 && mileage <= 500000);
    }
}
