/*
 * Abstract base for one bank and sensor that decodes two readings from the same reply: an
 * equivalence ratio, which is recorded through addValue, and an oxygen sensor current, which is
 * kept in a field. Each reading is taken from the first block long enough for it, so the two
 * readings can come from different blocks. The name, unit and getter methods label the readings
 * with the bank and sensor numbers.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class EquivalenceRatioCommand extends PidItem {

    private int bank = 0;
    private int sensor = 0;
    /**
     * Holds -999999 until a block with at least eight hex digits arrives; a reply without one
     * leaves the previous current unchanged.
     */
    private float current = -999999;

    EquivalenceRatioCommand(int pid, int bank, int sensor) {
        super(pid);
        this.bank = bank;
        this.sensor = sensor;
    }

    @Override
    protected final void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 4) continue;
            String stringValue = pidValue.substring(0, 4);
            int value = Integer.parseInt(stringValue, 16);
            // A raw value of zero is reported as 1; any other value becomes 2 × raw / 65535, e.g.
            // 0x8000 = 32768 gives about 1.00002, which rounds to 1.000.
            addValue(value == 0 ? 1 : ValueFormat.roundThreeDecimalValue(2F * value / 65535F));
            break;
        }
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 8) continue;
            String stringValue = pidValue.substring(4, 8);
            int value = Integer.parseInt(stringValue, 16);
            // Hex digits 4–8 map to 128 × raw / 32768 − 128 mA, e.g. 0x8000 gives 0.00 and 0x8100
            // = 33024 gives 1.00.
            current = ValueFormat.roundTwoDecimalValue(128F * value / 32768F - 128F);
            break;
        }
    }

    @Override
    public final String getUnit() {
        return "当量比 Bank" + bank + "传感器" + sensor;
    }

    @Override
    public final String getExtra() {
        return "";
    }

    public final float getRatio() {
        return getResult();
    }

    public final String getCurrentName() {
        return "氧传感器电流 Bank" + bank + "传感器" + sensor;
    }

    public final String getCurrentUnit() {
        return "mA";
    }

    public final float getCurrent() {
        return current;
    }
}
