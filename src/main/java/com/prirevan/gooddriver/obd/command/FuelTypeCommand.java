/*
 * Reads PID 0x51 and turns the first reply byte into a Chinese fuel-type label that getFuelType
 * returns. Every analysis overwrites the label, so a reply with no usable block, or with an
 * unknown code, leaves it null. Support is not tied to the decoded label; it follows the inherited
 * validity flag.
 */
package com.prirevan.gooddriver.obd.command;

public class FuelTypeCommand extends PidItem {

    public FuelTypeCommand() {
        super(0x51);
    }

    @Override
    public final boolean isSupport() {
        // Support reports only isValid, so it can be true even when fuelType is null.
        return isValid();
    }

    private String fuelType = null;

    public String getFuelType() {
        return fuelType;
    }

    /**
     * Only the first block with at least two hex digits is examined. Codes 0x01–0x07 map to
     * petrol, methanol, ethanol, diesel, LPG, CNG and propane, 0x08 maps to battery, and 0x09–0x0F
     * map to the bi-fuel versions of those same fuels in the same order.
     */
    private String parseFuelType(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 2) continue;
            String stringValue = pidValue.substring(0, 2);
            int flagValue = Integer.parseInt(stringValue, 16);
            switch (flagValue) {
                case 0x01:
                    return "汽油";
                case 0x02:
                    return "甲醇";
                case 0x03:
                    return "乙醇";
                case 0x04:
                    return "柴油";
                case 0x05:
                    return "液化石油气";
                case 0x06:
                    return "压缩天然气";
                case 0x07:
                    return "丙烷";
                case 0x08:
                    return "电池";
                case 0x09:
                    return "使用汽油的双燃料汽车";
                case 0x0A:
                    return "使用甲醇的双燃料汽车";
                case 0x0B:
                    return "使用乙醇的双燃料汽车";
                case 0x0C:
                    return "使用液化石油气的双燃料汽车";
                case 0x0D:
                    return "使用压缩天然气的双燃料汽车";
                case 0x0E:
                    return "使用丙烷的双燃料汽车";
                case 0x0F:
                    return "使用电池的双燃料汽车";
                // An unknown code returns null at once instead of going on to later blocks.
                default:
                    return null;
            }
        }
        return null;
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {
        fuelType = parseFuelType(pidValueList);
    }
}
