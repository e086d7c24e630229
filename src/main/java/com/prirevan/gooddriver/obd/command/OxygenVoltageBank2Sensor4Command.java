/*
 * Reads PID 0x1B for bank 2, sensor 4. It records the oxygen sensor voltage from the first reply
 * byte and labels it in volts. getVoltage and getTrim decode again from the raw blocks that
 * splitResultBlocks returns instead of using the recorded value. Each returns -989999 when no
 * block is usable or parsing throws.
 */
package com.prirevan.gooddriver.obd.command;

public class OxygenVoltageBank2Sensor4Command extends PidItem {

    public OxygenVoltageBank2Sensor4Command() {
        super(0x1B);
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 2) continue;
            String stringValue = pidValue.substring(0, 2);
            // raw / 200 rounded to three decimals, e.g. 0x64 = 100 gives 0.500 V.
            addValue(ValueFormat.roundThreeDecimalValue(Integer.parseInt(stringValue, 16) / 200F));
            return;
        }
    }

    @Override
    public String getUnit() {
        return "氧传感器输出电压 Bank2传感器4";
    }

    @Override
    public String getExtra() {
        return "V";
    }

    /**
     * The same decoding as analyzeValues, but applied on demand; a null block list, no block of at
     * least two digits, or any exception gives -989999.
     */
    public float getVoltage() {
        try {
            String[] pidValueList = splitResultBlocks();
            if (pidValueList != null) {
                for (String pidValue : pidValueList) {
                    if (pidValue.length() < 2) continue;
                    String stringValue = pidValue.substring(0, 2);
                    return ValueFormat.roundThreeDecimalValue(Integer.parseInt(stringValue, 16) / 200F);
                }
            }
        } catch (Exception e) {
        }
        return -989999.0F;
    }

    /**
     * The trim comes from the second byte of the first block with at least four hex digits and is
     * rounded to two decimals.
     */
    public float getTrim() {
        try {
            String[] pidValueList = splitResultBlocks();
            if (pidValueList != null) {
                for (String pidValue : pidValueList) {
                    if (pidValue.length() < 4) continue;
                    String stringValue = pidValue.substring(2, 4);
                    // raw × 100 / 128 − 100, e.g. 0xC0 = 192 gives 50.00% and 0x40 = 64 gives
                    // -50.00%.
                    return ValueFormat.roundTwoDecimalValue(Integer.parseInt(stringValue, 16) * 100 / 128F - 100F);
                }
            }
        } catch (Exception e) {
        }
        return -989999.0F;
    }
}
