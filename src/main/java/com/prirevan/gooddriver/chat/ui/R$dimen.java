package com.prirevan.gooddriver.chat.ui;

/**
 * Dimension resource ids. These entries run without a gap from 2131034188 to 2131034215, but
 * nothing here promises that. Read each one through its own field.
 */
public final class R$dimen {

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
	 * Shares its name with R$color.common_top (2130968680). Picking up the wrong class still
	 * compiles because both fields are int, yet the id then names a dimension where a color was
	 * expected.
	 */
	public static final int common_top = 2131034210;
	public static final int compat_button_inset_horizontal_material = 2131034211;
	public static final int compat_button_inset_vertical_material = 2131034212;
	public static final int compat_button_padding_horizontal_material = 2131034213;
	public static final int compat_button_padding_vertical_material = 2131034214;
	public static final int compat_control_corner_material = 2131034215;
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
	
	/**
	 * Private, so no instance can be made outside this class. Only the static ids are meant to be
	 * used.
	 */
	private R$dimen() {}
	
}
