/*
 * Holds int resource identifiers for the drawables named index_v2_*: cursor and mask entries, a
 * numbered gif series, and dtc, ect and tire entries. Each is a compile-time constant, so Java
 * copies the value into every class that reads it. Changing a number here reaches those callers
 * only once they are recompiled. The class is final with a private constructor and serves only as
 * a holder for these values.
 */
package com.prirevan.gooddriver.driving.ui.res;

public final class R$drawable {
    /**
     * Names are in alphabetical order, and the values rise by one in that order up to
     * index_v2_ect_cursor.
     */
    public static final int index_v2_center_fuel_cursor = 2131100472;
    public static final int index_v2_center_fuel_mask = 2131100473;
    /**
     * gif_01 through gif_49 hold consecutive values, so gif_01 plus n minus 1 equals gif_n for n
     * from 1 to 49. Code that relies on this arithmetic depends on every frame keeping its place
     * in the series.
     */
    public static final int index_v2_center_gif_01 = 2131100474;
    public static final int index_v2_center_gif_02 = 2131100475;
    public static final int index_v2_center_gif_03 = 2131100476;
    public static final int index_v2_center_gif_04 = 2131100477;
    public static final int index_v2_center_gif_05 = 2131100478;
    public static final int index_v2_center_gif_06 = 2131100479;
    public static final int index_v2_center_gif_07 = 2131100480;
    public static final int index_v2_center_gif_08 = 2131100481;
    public static final int index_v2_center_gif_09 = 2131100482;
    public static final int index_v2_center_gif_10 = 2131100483;
    public static final int index_v2_center_gif_11 = 2131100484;
    public static final int index_v2_center_gif_12 = 2131100485;
    public static final int index_v2_center_gif_13 = 2131100486;
    public static final int index_v2_center_gif_14 = 2131100487;
    public static final int index_v2_center_gif_15 = 2131100488;
    public static final int index_v2_center_gif_16 = 2131100489;
    public static final int index_v2_center_gif_17 = 2131100490;
    public static final int index_v2_center_gif_18 = 2131100491;
    public static final int index_v2_center_gif_19 = 2131100492;
    public static final int index_v2_center_gif_20 = 2131100493;
    public static final int index_v2_center_gif_21 = 2131100494;
    public static final int index_v2_center_gif_22 = 2131100495;
    public static final int index_v2_center_gif_23 = 2131100496;
    public static final int index_v2_center_gif_24 = 2131100497;
    public static final int index_v2_center_gif_25 = 2131100498;
    public static final int index_v2_center_gif_26 = 2131100499;
    public static final int index_v2_center_gif_27 = 2131100500;
    public static final int index_v2_center_gif_28 = 2131100501;
    public static final int index_v2_center_gif_29 = 2131100502;
    public static final int index_v2_center_gif_30 = 2131100503;
    public static final int index_v2_center_gif_31 = 2131100504;
    public static final int index_v2_center_gif_32 = 2131100505;
    public static final int index_v2_center_gif_33 = 2131100506;
    public static final int index_v2_center_gif_34 = 2131100507;
    public static final int index_v2_center_gif_35 = 2131100508;
    public static final int index_v2_center_gif_36 = 2131100509;
    public static final int index_v2_center_gif_37 = 2131100510;
    public static final int index_v2_center_gif_38 = 2131100511;
    public static final int index_v2_center_gif_39 = 2131100512;
    public static final int index_v2_center_gif_40 = 2131100513;
    public static final int index_v2_center_gif_41 = 2131100514;
    public static final int index_v2_center_gif_42 = 2131100515;
    public static final int index_v2_center_gif_43 = 2131100516;
    public static final int index_v2_center_gif_44 = 2131100517;
    public static final int index_v2_center_gif_45 = 2131100518;
    public static final int index_v2_center_gif_46 = 2131100519;
    public static final int index_v2_center_gif_47 = 2131100520;
    public static final int index_v2_center_gif_48 = 2131100521;
    public static final int index_v2_center_gif_49 = 2131100522;
    public static final int index_v2_center_rpm_cursor = 2131100523;
    public static final int index_v2_center_rpm_mask = 2131100524;
    public static final int index_v2_center_vss_cursor = 2131100525;
    public static final int index_v2_dtc = 2131100526;
    public static final int index_v2_ect_bg = 2131100527;
    public static final int index_v2_ect_cursor = 2131100528;
    /**
     * Values jump by five here, so arithmetic that spans the ect and tire entries does not hold.
     */
    public static final int index_v2_tire_cursor = 2131100533;
    public static final int index_v2_tire_error = 2131100534;
    public static final int index_v2_tire_normal = 2131100535;
    public static final int index_v2_tire_vehicle = 2131100536;

    /**
     * Private and empty, so no instance can be created from outside the class.
     */
    private R$drawable() {}
}
