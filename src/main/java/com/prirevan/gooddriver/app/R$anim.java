package com.prirevan.gooddriver.app;

/**
 * Values use Android's packed id layout 0xPPTTEEEE. 2130771978 is 0x7F01000A: package 0x7F, type
 * 0x01, entry 10.
 */
public final class R$anim {
    public static final int common_rotate_360 = 2130771978;
    public static final int driving_guide_fade_out = 2130771981;
    public static final int fragment_slide_in_from_bottom = 2130771982;
    public static final int fragment_slide_in_from_left = 2130771983;
    public static final int fragment_slide_in_from_right = 2130771984;
    public static final int fragment_slide_in_from_top = 2130771985;
    public static final int fragment_slide_out_to_bottom = 2130771986;
    public static final int fragment_slide_out_to_left = 2130771987;
    public static final int fragment_slide_out_to_right = 2130771988;
    public static final int fragment_slide_out_to_top = 2130771989;

    private R$anim() {
    }
}
