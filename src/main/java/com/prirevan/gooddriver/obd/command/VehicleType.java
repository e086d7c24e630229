package com.prirevan.gooddriver.obd.command;

/**
 * Tells the adapter the vehicle's make, so that it can read the real odometer ({@link MileageCommand}).
 * Sent as "ATVT" followed by the brand code and, where the make has more than one variant, the
 * variant digit, e.g. "ATVT41". The adapter answers "OK" when it knows the make.
 */
public class VehicleType extends AtCommand2 {
    /** Brand name parts and their codes; the first part found in the brand name wins. */
    private static final String[][] BRANDS = {
            {"大众", "1"}, {"奥迪", "1"}, {"斯柯达", "1"},
            {"丰田", "2"}, {"雷克萨斯", "2"},
            {"本田", "3"}, {"讴歌", "3"},
            {"别克", "4"}, {"雪佛兰", "4"}, {"凯迪拉克", "4"},
            {"日产", "5"}, {"英菲尼迪", "5"},
            {"现代", "6"}, {"起亚", "6"},
            {"福特", "7"}, {"马自达", "7"},
    };

    private final int brandCode;

    /**
     * @param brandCode the make's code (1 to 7)
     * @param variant   the make's variant, 0 for none
     */
    public VehicleType(int brandCode, int variant) {
        super("VT" + brandCode + (variant > 0 ? String.valueOf(variant) : ""));
        this.brandCode = brandCode;
    }

    /**
     * @param brand  the vehicle's brand name
     * @param series the vehicle's series name; a brand name that names no known make is looked
     *               for in the series too
     * @return the command for the make, or null when the make has no odometer reading
     */
    public static VehicleType fromBrandModel(String brand, String series) {
        int code = findCode(brand);
        if (code == 0) {
            code = findCode(series);
        }
        return code == 0 ? null : new VehicleType(code, 0);
    }

    private static int findCode(String name) {
        if (name == null) {
            return 0;
        }
        for (String[] entry : BRANDS) {
            if (name.contains(entry[0])) {
                return Integer.parseInt(entry[1]);
            }
        }
        return 0;
    }

    public final int getBrandCode() {
        return brandCode;
    }
}
