/*
 * Decodes a fuel trim percentage as (byte × 100 / 128) − 100 and picks the label suffix from the
 * length of the chunk read.
 */
package com.prirevan.gooddriver.obd.command;

public class ShortTermFuelTrimBank23 extends PidItem {
    private static final String BASE_NAME = "短期燃油修正";

    /**
     * Holds the bare base text until a chunk is decoded, then keeps the last suffix across later
     * calls.
     */
    private String trimText = null;

    public ShortTermFuelTrimBank23() {
        super(8);
        this.trimText = BASE_NAME;
    }

    @Override
    public String getUnit() {
        return this.trimText;
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            // Checked before the shorter case, so a chunk of four or more digits always uses its
            // second byte and -Bank3; "00A0" gives 160 × 100 / 128 − 100 = 25.0.
            if (str.length() >= 4) {
                int parseInt = Integer.parseInt(str.substring(2, 4), 16);
                this.trimText = BASE_NAME + " -Bank3";
                setValue(PidItem.ValueFormat.roundOneDecimalValue((((float) (parseInt * 100)) / 128.0f) - 100.0f));
                return;
            } else if (str.length() >= 2) {
                int parseInt2 = Integer.parseInt(str.substring(0, 2), 16);
                this.trimText = BASE_NAME + " -Bank2";
                setValue(PidItem.ValueFormat.roundOneDecimalValue((((float) (parseInt2 * 100)) / 128.0f) - 100.0f));
                return;
            }
        }
    }

    @Override
    public String getExtra() {
        return "%";
    }
}
