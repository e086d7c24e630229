package com.prirevan.gooddriver.chat.ui;

/**
 * Drawable resource ids. They are compile-time constants, so code that uses them holds its own
 * copy of each number. Edits here only reach callers that are rebuilt. An id with no packaged
 * drawable behind it makes the lookup throw Resources.NotFoundException.
 */
public final class R$drawable {

	public static final int common_click_left_blue = 2131099803;
	public static final int common_click_left_blue_white = 2131099804;
	public static final int common_click_left_white = 2131099805;
	public static final int common_click_right_blue = 2131099806;
	public static final int common_click_right_blue_white = 2131099807;
	public static final int common_click_right_small = 2131099808;
	/**
	 * The ids jump from 2131099808 to 2131099812, so drawables in this class are not contiguous.
	 * Adding 1 to a neighbour's id does not give the next listed drawable.
	 */
	public static final int common_click_right_white = 2131099812;
	public static final int common_color_black_red = 2131099818;
	public static final int common_color_blue_red = 2131099819;
	public static final int common_color_grey_blue = 2131099820;
	public static final int common_color_grey_white = 2131099821;
	public static final int common_corner_big_black = 2131099822;
	public static final int common_corner_big_blue = 2131099823;
	public static final int common_corner_big_box_grey = 2131099824;
	public static final int common_corner_big_box_none = 2131099825;
	public static final int common_corner_big_box_white = 2131099826;
	public static final int common_corner_big_cyan = 2131099827;
	public static final int common_corner_big_green = 2131099828;
	public static final int common_corner_big_red = 2131099829;
	public static final int common_corner_big_white = 2131099830;
	public static final int common_corner_box_white = 2131099831;
	public static final int common_corner_small_black = 2131099832;
	public static final int common_corner_small_blue = 2131099833;
	public static final int common_corner_small_box_grey_dark = 2131099834;
	public static final int common_corner_small_box_white = 2131099835;
	public static final int common_corner_small_cyan = 2131099836;
	public static final int common_corner_small_green = 2131099837;
	public static final int common_corner_small_grey = 2131099838;
	public static final int common_corner_small_grey_blue = 2131099839;
	public static final int common_corner_small_grey_pink = 2131099840;
	public static final int common_corner_small_grey_red = 2131099841;
	public static final int common_corner_small_orange = 2131099842;
	public static final int common_corner_small_red = 2131099843;
	public static final int common_corner_small_white = 2131099844;
	public static final int common_corner_small_yellow = 2131099845;
	public static final int common_custom_dialog_bg_dark = 2131099846;
	public static final int common_custom_dialog_bg_white = 2131099847;
	public static final int common_dash_horizontal_white = 2131099848;
	public static final int common_dash_vertical_white = 2131099849;
	public static final int common_delete_round = 2131099850;
	public static final int common_empty = 2131099854;
	public static final int common_loading_bg_big = 2131099855;
	public static final int common_loading_icon = 2131099856;
	public static final int common_loading_progress = 2131099857;
	public static final int common_loading_ring = 2131099858;
	public static final int common_loading_ring_big = 2131099859;
	public static final int common_msg_state_fail = 2131099863;
	public static final int common_no_record = 2131099866;
	/**
	 * Same name as R$color.common_none (2130968675) but a different value. Only the enclosing
	 * class tells a drawable from a color.
	 */
	public static final int common_none = 2131099867;
	public static final int common_pop_transparent = 2131099868;
	public static final int common_pull_to_refresh_bg = 2131099869;
	public static final int common_pull_to_refresh_point = 2131099870;
	public static final int common_rect_blue = 2131099871;
	public static final int common_rect_box_none = 2131099872;
	public static final int common_rect_box_white = 2131099873;
	public static final int common_rect_red = 2131099874;
	public static final int common_rect_white = 2131099875;
	public static final int common_roundpoint_blue = 2131099876;
	public static final int common_roundpoint_brown = 2131099877;
	public static final int common_roundpoint_darkred = 2131099878;
	public static final int common_roundpoint_green = 2131099879;
	public static final int common_roundpoint_green_big = 2131099880;
	public static final int common_roundpoint_grey = 2131099881;
	public static final int common_roundpoint_grey_large = 2131099882;
	public static final int common_roundpoint_large_blue_red = 2131099883;
	public static final int common_roundpoint_orange = 2131099884;
	public static final int common_roundpoint_orange_big = 2131099885;
	public static final int common_roundpoint_red = 2131099886;
	public static final int common_roundpoint_red_big = 2131099887;
	public static final int common_roundpoint_red_large = 2131099888;
	public static final int common_roundpoint_red_small = 2131099889;
	public static final int common_roundpoint_white_big = 2131099890;
	public static final int common_seekbar_thumb = 2131099892;
	public static final int common_select_done_blue_big = 2131099893;
	public static final int common_select_done_blue_simple = 2131099894;
	public static final int common_select_done_blue_small = 2131099895;
	public static final int common_select_done_white_small = 2131099896;
	public static final int common_select_round_blue = 2131099897;
	public static final int common_select_round_green = 2131099898;
	public static final int common_select_round_grey = 2131099899;
	public static final int common_select_round_grey_blue = 2131099900;
	public static final int common_select_round_grey_red = 2131099901;
	public static final int common_select_round_red = 2131099902;
	public static final int common_tab_bg = 2131099903;
	public static final int common_tab_bg_white = 2131099904;
	public static final int common_toast_bg = 2131099905;
	public static final int common_top_bg = 2131099906;
	public static final int contact_chat_capture = 2131099912;
	public static final int contact_chat_capture_nor = 2131099913;
	public static final int contact_chat_capture_sel = 2131099914;
	public static final int contact_chat_expression = 2131099915;
	public static final int contact_chat_image = 2131099916;
	public static final int contact_chat_image_nor = 2131099917;
	public static final int contact_chat_image_sel = 2131099918;
	public static final int contact_chat_input_bg = 2131099919;
	public static final int contact_chat_location = 2131099920;
	public static final int contact_chat_location_msg = 2131099921;
	public static final int contact_chat_location_nor = 2131099922;
	public static final int contact_chat_location_sel = 2131099923;
	public static final int contact_chat_more = 2131099924;
	/**
	 * The fourteen frames take consecutive ids from 2131099925 to 2131099938. Because the
	 * two-digit names sort in numeric order, frame _01 plus 13 equals frame _14 (2131099925 + 13 =
	 * 2131099938). That holds only while every frame is listed and nothing sorts between them, so
	 * an array of the fields is the sturdier way to step through them.
	 */
	public static final int contact_chat_record_animate_01 = 2131099925;
	public static final int contact_chat_record_animate_02 = 2131099926;
	public static final int contact_chat_record_animate_03 = 2131099927;
	public static final int contact_chat_record_animate_04 = 2131099928;
	public static final int contact_chat_record_animate_05 = 2131099929;
	public static final int contact_chat_record_animate_06 = 2131099930;
	public static final int contact_chat_record_animate_07 = 2131099931;
	public static final int contact_chat_record_animate_08 = 2131099932;
	public static final int contact_chat_record_animate_09 = 2131099933;
	public static final int contact_chat_record_animate_10 = 2131099934;
	public static final int contact_chat_record_animate_11 = 2131099935;
	public static final int contact_chat_record_animate_12 = 2131099936;
	public static final int contact_chat_record_animate_13 = 2131099937;
	public static final int contact_chat_record_animate_14 = 2131099938;
	public static final int contact_chat_voice_green = 2131099939;
	public static final int custom_checkbox = 2131099955;
	public static final int custom_checkbox_nor = 2131099956;
	public static final int custom_checkbox_round = 2131099957;
	public static final int custom_checkbox_round_nor = 2131099958;
	public static final int custom_checkbox_round_sel = 2131099959;
	public static final int custom_checkbox_sel = 2131099960;
	public static final int custom_radio = 2131099962;
	public static final int custom_radio_nor = 2131099963;
	public static final int custom_radio_sel = 2131099964;
	
	/**
	 * These 36 ids follow the string order of the names, not their numbers: ee_0, ee_1, ee_10 …
	 * ee_19, ee_2, ee_20 and so on. So ee_10 is ee_1 + 1 (2131100273), and ee_2 is ee_0 + 12
	 * (2131100283), not ee_0 + 2. Code that needs the n-th item should index a list of these
	 * fields rather than add n to ee_0.
	 */
	public static final int ee_0 = 2131100271;
	public static final int ee_1 = 2131100272;
	public static final int ee_10 = 2131100273;
	public static final int ee_11 = 2131100274;
	public static final int ee_12 = 2131100275;
	public static final int ee_13 = 2131100276;
	public static final int ee_14 = 2131100277;
	public static final int ee_15 = 2131100278;
	public static final int ee_16 = 2131100279;
	public static final int ee_17 = 2131100280;
	public static final int ee_18 = 2131100281;
	public static final int ee_19 = 2131100282;
	/**
	 * Comes after ee_19 in value, because "ee_2" sorts after "ee_19".
	 */
	public static final int ee_2 = 2131100283;
	public static final int ee_20 = 2131100284;
	public static final int ee_21 = 2131100285;
	public static final int ee_22 = 2131100286;
	public static final int ee_23 = 2131100287;
	public static final int ee_24 = 2131100288;
	public static final int ee_25 = 2131100289;
	public static final int ee_26 = 2131100290;
	public static final int ee_27 = 2131100291;
	public static final int ee_28 = 2131100292;
	public static final int ee_29 = 2131100293;
	public static final int ee_3 = 2131100294;
	public static final int ee_30 = 2131100295;
	public static final int ee_31 = 2131100296;
	public static final int ee_32 = 2131100297;
	public static final int ee_33 = 2131100298;
	public static final int ee_34 = 2131100299;
	public static final int ee_35 = 2131100300;
	public static final int ee_4 = 2131100301;
	public static final int ee_5 = 2131100302;
	public static final int ee_6 = 2131100303;
	public static final int ee_7 = 2131100304;
	public static final int ee_8 = 2131100305;
	public static final int ee_9 = 2131100306;
	
	/**
	 * The values jump from ee_9 at 2131100306 to 2131100837 here. Other drawables fill that gap
	 * but are not listed, so nothing may count on these numbers being adjacent.
	 */
	public static final int notification_action_background = 2131100837;
	public static final int notification_bg = 2131100838;
	public static final int notification_bg_low = 2131100839;
	public static final int notification_bg_low_normal = 2131100840;
	public static final int notification_bg_low_pressed = 2131100841;
	public static final int notification_bg_normal = 2131100842;
	public static final int notification_bg_normal_pressed = 2131100843;
	public static final int notification_icon_background = 2131100844;
	public static final int notification_template_icon_bg = 2131100845;
	public static final int notification_template_icon_low_bg = 2131100846;
	public static final int notification_tile_bg = 2131100847;
	public static final int notify_panel_notification_icon_bg = 2131100848;
	public static final int progressbar_horizontal = 2131100852;
	public static final int progressbar_horizontal_bg = 2131100853;
	public static final int seekbar_horizontal = 2131101268;
	
	private R$drawable() {}
	
}
