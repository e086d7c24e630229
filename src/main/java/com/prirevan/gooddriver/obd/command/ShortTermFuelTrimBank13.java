package com.prirevan.gooddriver.obd.command;

/**
 * 短期燃料修正
 */
public class ShortTermFuelTrimBank13 extends PidItem
{
    private static final String BASE_NAME = "短时燃油修正";

    private String description = null;

    public ShortTermFuelTrimBank13() {
        super(6);
        this.description = BASE_NAME;
    }

    @Override
    protected void analyzeValues(String[] lines) {
        for (String line : lines) {
            if (line.length() >= 4) {
                // Computed as byte*100/128 - 100, so 0x80 gives 0.0 and 0x00 gives -100.0.
                // Two-byte lines use the second byte and append Bank3. One-byte lines use the
                // first byte and append Bank1.
                setValue(ValueFormat.roundOneDecimalValue((((float) (Integer.parseInt(line.substring(2, 4), 16) * 100)) / 128.0f) - 100.0f));
                this.description = BASE_NAME + " -Bank3";
                return;
            } else if (line.length() >= 2) {
                setValue(ValueFormat.roundOneDecimalValue((((float) (Integer.parseInt(line.substring(0, 2), 16) * 100)) / 128.0f) - 100.0f));
                this.description = BASE_NAME + " -Bank1";
                return;

            }
        }

    }

    @Override
    public String getUnit() {
        return this.description;
    }

    @Override
    public String getExtra() {
        return "%";
    }
}
