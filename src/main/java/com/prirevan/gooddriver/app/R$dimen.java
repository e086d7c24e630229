package com.prirevan.gooddriver.app;

/**
 * These ids follow the same packed layout and compile-time inlining as the color ids, so changing
 * one means recompiling every class that reads it.
 */
public final class R$dimen {
    /**
     * 2131034188 is 0x7F05004C: type 0x05 for dimens, entry 76. Use an id only with dimension
     * lookups such as getDimensionPixelSize. A dimen id passed to getColor resolves to the wrong
     * type and fails.
     */
    public static final int common_content = 2131034188;
    public static final int common_content_small = 2131034189;
    public static final int common_drawable_padding = 2131034190;
    public static final int common_drawable_padding_big = 2131034191;
    public static final int common_drawable_padding_small = 2131034192;
    public static final int common_line_height = 2131034193;
    public static final int common_line_height_negative = 2131034194;
    public static final int common_line_height_px = 2131034195;
    public static final int common_margin = 2131034196;
    public static final int common_margin_big = 2131034197;
    public static final int common_margin_small = 2131034198;
    public static final int common_padding = 2131034199;
    public static final int common_padding_big = 2131034200;
    public static final int common_padding_small = 2131034201;
    public static final int common_pb_height = 2131034202;
    public static final int common_radius = 2131034203;
    public static final int common_radius_big = 2131034204;
    public static final int common_radius_small = 2131034205;
    public static final int common_title = 2131034206;
    public static final int common_title_big = 2131034207;
    public static final int common_title_large = 2131034208;
    public static final int common_title_small = 2131034209;
    /**
     * The name matches R$color.common_top, but this is a separate dimen id. Confusing the two
     * sends a lookup to the wrong resource type.
     */
    public static final int common_top = 2131034210;
    public static final int compat_button_inset_horizontal_material = 2131034211;
    public static final int compat_button_inset_vertical_material = 2131034212;
    public static final int compat_button_padding_horizontal_material = 2131034213;
    public static final int compat_button_padding_vertical_material = 2131034214;
    public static final int compat_control_corner_material = 2131034215;
    public static final int driving_tire_pressure_text_size = 2131034218;
    public static final int driving_tire_temp_text_size = 2131034219;
    public static final int driving_title_text_size = 2131034220;
    public static final int driving_unit_text_size = 2131034221;
    public static final int index_card_button_text_size = 2131034229;
    public static final int index_card_button_top_margin = 2131034230;
    public static final int index_card_content_bottom_padding = 2131034231;
    public static final int index_card_content_left_right_padding = 2131034232;
    public static final int index_card_content_top_padding = 2131034233;
    public static final int index_card_margin_top = 2131034234;
    public static final int index_card_margin_top_small = 2131034235;
    public static final int index_v2_title_text_size = 2131034236;
    public static final int index_v2_title_text_size_small = 2131034237;
    public static final int index_v2_unit_text_size = 2131034238;
    public static final int index_v2_value_margin = 2131034239;
    public static final int index_v2_value_text_size = 2131034240;
    public static final int notification_action_icon_size = 2131034247;
    public static final int notification_action_text_size = 2131034248;
    public static final int notification_big_circle_margin = 2131034249;
    public static final int notification_content_margin_start = 2131034250;
    public static final int notification_large_icon_height = 2131034251;
    public static final int notification_large_icon_width = 2131034252;
    public static final int notification_main_column_padding_top = 2131034253;
    public static final int notification_media_narrow_margin = 2131034254;
    public static final int notification_right_icon_size = 2131034255;
    public static final int notification_right_side_padding_top = 2131034256;
    public static final int notification_small_icon_background_padding = 2131034257;
    public static final int notification_small_icon_size_as_large = 2131034258;
    public static final int notification_subtext_size = 2131034259;
    public static final int notification_top_pad = 2131034260;
    public static final int notification_top_pad_large_text = 2131034261;
    public static final int route_compare_data_item_height = 2131034267;
    public static final int setting_content_margin_right = 2131034268;
    public static final int setting_content_margin_top = 2131034269;
    public static final int setting_left_margin = 2131034270;
    public static final int setting_right_margin = 2131034271;
    public static final int setting_top_margin = 2131034272;
    public static final int user_avatar = 2131034281;
    public static final int user_avatar_big = 2131034282;
    public static final int user_avatar_large = 2131034283;
    public static final int user_avatar_small = 2131034284;
    public static final int user_vehicle = 2131034285;
    public static final int user_vehicle_big = 2131034286;
    public static final int user_vehicle_detail = 2131034287;
    public static final int user_vehicle_large = 2131034288;
    public static final int user_vehicle_small = 2131034289;

    /**
     * The private constructor blocks instances of this id holder.
     */
    private R$dimen() {
    }
}
