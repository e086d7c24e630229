/*
 * Abstract base for catalyst temperature readings tied to one bank and sensor. Only the first
 * reply block with at least four hex digits is decoded, and it becomes a single rounded value in
 * degrees Celsius. The label returned by getUnit reads "catalyst temperature Bank n sensor m" with
 * the constructor's numbers, and getExtra supplies the ℃ symbol.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class CatalystTemperatureCommand extends PidItem {

    private int bank = 0;
    private int sensor = 0;

    CatalystTemperatureCommand(int pid, int bank, int sensor) {
        super(pid);
        this.bank = bank;
        this.sensor = sensor;
    }

    @Override
    protected final void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 4) continue;
            String stringValue = pidValue.substring(0, 4);
            // The raw value is scaled by 0.1 and offset by -40, e.g. 0x0320 = 800 gives 800 × 0.1
            // − 40 = 40.0 ℃.
            addValue(ValueFormat.roundOneDecimalValue(Integer.parseInt(stringValue, 16) * 0.1F - 40.0F));
            return;
        }
    }

    @Override
    public final String getUnit() {
        return "催化器温度 Bank" + bank + "传感器" + sensor;
    }

    @Override
    public final String getExtra() {
        return "℃";
    }
}
