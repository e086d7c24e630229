package com.prirevan.gooddriver.obd.command;

// 17 Bank1, 氧传感器4（B1S4）的输出电压
// [ 0 - 200]
// 0.005v / LSB
// [ 0 - 128]
// 0.78125% / LSB
public class O2Bank1Sensor4Voltage extends PidItem {

    public O2Bank1Sensor4Voltage() {
        super(0x17);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String valueItem : values) {
            if (valueItem.length() >= 2) {
                // The first block with two digits sets the value.
                float value = Integer.parseInt(valueItem.substring(0, 2), 16);
                setValue(ValueFormat.roundThreeDecimalValue(value / 200f));
                break;
            }
        }
    }

    public String getUnit() {
        return "氧传感器输出电压 Bank1传感器4";
    }

    public String getExtra() {
        return "V";
    }

    /**
     * 电压信号值，单位：v
     */
    public float getVoltage() {
        // Reads the raw result again and takes the first block, as analyzeValues does. Returns
        // -989999.0F when there is no result, no block with two digits, or a parse error.
        try {
            String[] values = splitResultBlocks();
            if (values == null) return -989999.0F;

            for (String valueItem : values) {
                if (valueItem.length() >= 2) {
                    float value = Integer.parseInt(valueItem.substring(0, 2), 16);
                    return ValueFormat.roundThreeDecimalValue(value / 200f);
                }
            }
        } catch (Exception e) {

        }
        return -989999.0F;
    }

    /**
     * 修正值，单位%
     */
    public float getTrimValue() {
        // Needs four hex digits and uses only the second byte: 0x80 gives 0%, 0x00 gives -100%,
        // 0xFF gives 99.22%.
        try {
            String[] values = splitResultBlocks();
            if (values == null) return -989999.0F;

            for (String valueItem : values) {
                if (valueItem.length() >= 4) {
                    float value = Integer.parseInt(valueItem.substring(2, 4), 16);
                    //LSB = 0.78125 %,再减去100
                    return ValueFormat.roundTwoDecimalValue((value * 100) / 128f - 100);
                }
            }
        } catch (Exception e) {

        }
        return -989999.0F;
    }
}
