package com.prirevan.gooddriver.app;

/**
 * Each value is a static final int with a constant initializer, so javac copies the number into
 * every caller at compile time. If an id changes, every class that reads it has to be recompiled,
 * or it keeps the old number. An id that matches no resource makes lookups such as
 * Resources.getColor throw Resources.NotFoundException.
 */
public final class R$color {
    /**
     * 2130968606 is 0x7F04001E: type 0x04 for colors, entry 30. The numbers rise in name order but
     * have holes, so never step from one id to the next.
     */
    public static final int bind_button_ = 2130968606;
    public static final int colorAccent = 2130968632;
    public static final int colorPrimary = 2130968633;
    public static final int colorPrimaryDark = 2130968634;
    public static final int common_bg = 2130968635;
    public static final int common_black = 2130968636;
    public static final int common_black_blue = 2130968637;
    public static final int common_black_orange = 2130968638;
    public static final int common_black_red = 2130968639;
    public static final int common_black_white = 2130968640;
    public static final int common_blue = 2130968641;
    public static final int common_blue_brown = 2130968642;
    public static final int common_blue_green = 2130968643;
    public static final int common_blue_red = 2130968644;
    public static final int common_blue_white = 2130968645;
    public static final int common_box_line = 2130968646;
    public static final int common_custom_black = 2130968647;
    public static final int common_custom_black8 = 2130968648;
    public static final int common_custom_blue = 2130968649;
    public static final int common_custom_blue_dark = 2130968650;
    public static final int common_custom_brown = 2130968651;
    public static final int common_custom_dark = 2130968652;
    public static final int common_custom_green = 2130968653;
    public static final int common_custom_grey = 2130968654;
    public static final int common_custom_line = 2130968655;
    public static final int common_custom_mask = 2130968656;
    public static final int common_custom_orange = 2130968657;
    public static final int common_custom_pink = 2130968658;
    public static final int common_custom_red = 2130968659;
    public static final int common_custom_tran_pink = 2130968660;
    public static final int common_custom_white = 2130968661;
    public static final int common_custom_yellow = 2130968662;
    public static final int common_custom_yellow_dark = 2130968663;
    public static final int common_dark_blue = 2130968664;
    public static final int common_dark_green = 2130968665;
    public static final int common_dark_grey = 2130968666;
    public static final int common_dark_orange = 2130968667;
    public static final int common_dark_red = 2130968668;
    public static final int common_gray = 2130968669;
    public static final int common_green = 2130968670;
    public static final int common_green_orange = 2130968671;
    public static final int common_grey_black = 2130968672;
    public static final int common_grey_blue = 2130968673;
    public static final int common_grey_white = 2130968674;
    public static final int common_none = 2130968675;
    public static final int common_red = 2130968676;
    public static final int common_red_none = 2130968677;
    public static final int common_separator_line = 2130968678;
    /**
     * The id jumps from 2130968678 to 2130968680, so entry 0x28 has no constant in this class.
     * R$dimen.common_top is a different resource with its own id.
     */
    public static final int common_top = 2130968680;
    public static final int common_top_blue = 2130968681;
    public static final int common_white = 2130968682;
    public static final int common_white_grey = 2130968683;
    public static final int common_white_none = 2130968684;
    public static final int common_white_red = 2130968685;
    public static final int common_yellow = 2130968686;
    /**
     * The color id is distinct from R$attr.corner_color. A styleable attribute points at a color;
     * it does not share the color's id.
     */
    public static final int corner_color = 2130968687;
    public static final int driving_blue = 2130968692;
    public static final int driving_cyan = 2130968693;
    public static final int driving_cyan_v2 = 2130968694;
    public static final int driving_grey_v2 = 2130968695;
    public static final int driving_hud_blue = 2130968696;
    public static final int driving_hud_camera_color = 2130968697;
    public static final int driving_hud_dark_purple = 2130968698;
    public static final int driving_hud_electric_blue = 2130968699;
    public static final int driving_hud_gear_color_blue = 2130968700;
    public static final int driving_hud_gear_color_dark_purple = 2130968701;
    public static final int driving_hud_gear_color_electric_blue = 2130968702;
    public static final int driving_hud_gear_color_green = 2130968703;
    public static final int driving_hud_gear_color_orange = 2130968704;
    public static final int driving_hud_gear_color_purple = 2130968705;
    public static final int driving_hud_gear_color_red = 2130968706;
    public static final int driving_hud_gear_color_white = 2130968707;
    public static final int driving_hud_gear_color_yellow = 2130968708;
    public static final int driving_hud_green = 2130968709;
    public static final int driving_hud_grey = 2130968710;
    public static final int driving_hud_orange = 2130968711;
    public static final int driving_hud_page_eye_speed_color = 2130968712;
    public static final int driving_hud_purple = 2130968713;
    public static final int driving_hud_red = 2130968714;
    public static final int driving_hud_tire_green_red = 2130968715;
    public static final int driving_hud_white = 2130968716;
    public static final int driving_hud_yellow = 2130968717;
    public static final int driving_main_text_color = 2130968718;
    public static final int driving_navi_road_textcolor = 2130968719;
    public static final int index_card_connect_ring_blue = 2130968727;
    public static final int index_card_connect_ring_grey = 2130968728;
    public static final int laser_color = 2130968734;
    public static final int mirror_common_bg = 2130968749;
    public static final int mirror_common_bg_dark = 2130968750;
    public static final int mirror_common_bg_grey = 2130968751;
    public static final int mirror_common_blue = 2130968752;
    public static final int mirror_common_cyan = 2130968753;
    public static final int mirror_common_grey = 2130968754;
    public static final int mirror_common_red = 2130968755;
    public static final int mirror_common_separate_line = 2130968756;
    public static final int mirror_common_yellow = 2130968757;
    public static final int notification_action_color_filter = 2130968761;
    public static final int notification_icon_bg_color = 2130968762;
    public static final int notification_material_background_media_default_color = 2130968763;
    public static final int primary_text_default_material_dark = 2130968777;
    public static final int result_point_color = 2130968781;
    public static final int result_view = 2130968782;
    public static final int ripple_material_light = 2130968784;
    public static final int secondary_text_default_material_dark = 2130968803;
    public static final int secondary_text_default_material_light = 2130968804;
    public static final int setting_driving_hud_thumbnail_text_color = 2130968811;
    public static final int setting_driving_page_black_white = 2130968812;
    public static final int tire_error = 2130968819;
    public static final int tire_slowdown_warn_red = 2130968820;
    public static final int tire_unnormal = 2130968821;
    public static final int viewfinder_frame = 2130968837;
    public static final int viewfinder_mask = 2130968838;
    public static final int voltage_blue = 2130968840;
    public static final int voltage_orange = 2130968841;
    public static final int voltage_red = 2130968842;

    /**
     * The private constructor blocks instances; callers only read the constants.
     */
    private R$color() {
    }
}
