package com.prirevan.gooddriver.chat.ui;

public final class R {

    public static final class anim {
    /**
     * Animation resource ids. Load them with AnimationUtils.loadAnimation rather than using the number
     * itself.
     */

	public static final int common_rotate_360 = 2130771978;
	
	private anim() {}
    }

    public static final class attr {
    /**
     * Attribute resource ids. These are compile-time constants, so every caller keeps the number it
     * was built with. Changing a value here without rebuilding the callers leaves them pointing at a
     * different attribute.
     */
    public static final int coordinatorLayoutStyle = 2130837604;
    /**
     * Values here skip numbers: font is 2130837629 and fontProviderAuthority is 2130837631. No
     * code may step from one id to the next.
     */
    public static final int font = 2130837629;
    public static final int fontProviderAuthority = 2130837631;
    public static final int fontProviderCerts = 2130837632;
    public static final int fontProviderFetchStrategy = 2130837633;
    public static final int fontProviderFetchTimeout = 2130837634;
    public static final int fontProviderPackage = 2130837635;
    public static final int fontProviderQuery = 2130837636;
    public static final int fontStyle = 2130837637;
    public static final int fontWeight = 2130837638;
    public static final int heightPercent = 2130837645;
    public static final int inScrollView = 2130837654;
    public static final int keylines = 2130837660;
    public static final int layout_anchor = 2130837666;
    public static final int layout_anchorGravity = 2130837667;
    public static final int layout_behavior = 2130837668;
    public static final int layout_dodgeInsetEdges = 2130837710;
    public static final int layout_insetEdge = 2130837719;
    public static final int layout_keyline = 2130837720;
    public static final int maxHeight = 2130837742;
    public static final int orientation = 2130837771;
    public static final int paintColor = 2130837777;
    public static final int paintText = 2130837778;
    public static final int paintTextSize = 2130837779;
    public static final int percent = 2130837783;
    public static final int radius = 2130837801;
    public static final int scrollable = 2130837813;
    public static final int statusBarBackground = 2130837833;
    public static final int strokeWidth = 2130837835;
    public static final int value = 2130837887;

    private attr() {}
    }

    public static final class bool {
    /**
     * Boolean resource ids. Resources.getBoolean returns the value, and that value can differ by
     * device configuration while the id stays the same.
     */

	public static final int abc_action_bar_embed_tabs = 2130903040;
	
	private bool() {}
    }

    public static final class color {
    /**
     * Color resource ids, resolved at runtime against the packaged resources. An id with no matching
     * entry makes the lookup throw Resources.NotFoundException.
     */

	public static final int bind_button_ = 2130968606;
	public static final int common_bg = 2130968635;
	public static final int common_black = 2130968636;
	public static final int common_black_blue = 2130968637;
	public static final int common_black_orange = 2130968638;
	public static final int common_black_red = 2130968639;
	public static final int common_black_white = 2130968640;
	/**
	 * The next id skips 2130968646, so ids in this class are not contiguous. Look each color up by
	 * its field, never by an offset.
	 */
	public static final int common_blue = 2130968641;
	public static final int common_blue_brown = 2130968642;
	public static final int common_blue_green = 2130968643;
	public static final int common_blue_red = 2130968644;
	public static final int common_blue_white = 2130968645;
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
	/**
	 * R$drawable.common_none has the same name but a different id, 2131099867. The enclosing
	 * class, not the field name, decides which resource type is meant.
	 */
	public static final int common_none = 2130968675;
	public static final int common_red = 2130968676;
	public static final int common_red_none = 2130968677;
	public static final int common_separator_line = 2130968678;
	/**
	 * R$dimen.common_top is 2131034210, not 2130968680. Both fields are int, so passing the wrong
	 * one to a color lookup still compiles.
	 */
	public static final int common_top = 2130968680;
	public static final int common_top_blue = 2130968681;
	public static final int common_white = 2130968682;
	public static final int common_white_grey = 2130968683;
	public static final int common_white_none = 2130968684;
	public static final int common_white_red = 2130968685;
	public static final int common_yellow = 2130968686;
	public static final int notification_action_color_filter = 2130968761;
	public static final int notification_icon_bg_color = 2130968762;
	public static final int notification_material_background_media_default_color = 2130968763;
	public static final int primary_text_default_material_dark = 2130968777;
	public static final int ripple_material_light = 2130968784;
	public static final int secondary_text_default_material_dark = 2130968803;
	public static final int secondary_text_default_material_light = 2130968804;
	
	private color() {}
    }

    public static final class dimen {
    /**
     * Dimension resource ids. These entries run without a gap from 2131034188 to 2131034215, but
     * nothing here promises that. Read each one through its own field.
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
	private dimen() {}
    }

    public static final class drawable {
    /**
     * Drawable resource ids. They are compile-time constants, so code that uses them holds its own
     * copy of each number. Edits here only reach callers that are rebuilt. An id with no packaged
     * drawable behind it makes the lookup throw Resources.NotFoundException.
     */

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
	
	private drawable() {}
    }

    public static final class id {
    /**
     * View ids for findViewById on an inflated layout. If the id is not in that layout's tree, the
     * call returns null instead of throwing, so a mismatched id shows up later as a
     * NullPointerException. Because the fields are static final ints, they can serve as switch case
     * labels. Making them non-final would stop such switches from compiling.
     */
	
	public static final int action0 = 2131165190;
	public static final int action_container = 2131165198;
	public static final int action_divider = 2131165200;
	public static final int action_image = 2131165201;
	public static final int action_text = 2131165207;
	public static final int actions = 2131165208;
	public static final int async = 2131165216;
	public static final int blocking = 2131165222;
	public static final int bottom = 2131165223;
	public static final int cancel_action = 2131165235;
	public static final int chronometer = 2131165250;
	
	/**
	 * Values rise with the field names in alphabetical order and jump where unlisted ids fall
	 * between them. For example, common_fragment_vs is 2131165262 and common_refresh_grid_gv is
	 * 2131165264.
	 */
	public static final int common_fragment_layout = 2131165260;
	public static final int common_fragment_main_root_fl = 2131165261;
	public static final int common_fragment_vs = 2131165262;
	
	public static final int common_refresh_grid_gv = 2131165264;
	public static final int common_refresh_grid_srl = 2131165265;
	public static final int common_refresh_list_lv = 2131165266;
	public static final int common_refresh_list_srl = 2131165267;
	
	public static final int common_top_center_tv = 2131165272;
	public static final int common_top_fl = 2131165273;
	public static final int common_top_left_ib = 2131165274;
	public static final int common_top_left_tv = 2131165275;
	public static final int common_top_right_tv = 2131165277;
	
	/**
	 * Several ids share the contact_chat prefix, but each one names a separate view. Only a layout
	 * that actually declares the id can return a view for it.
	 */
	public static final int contact_chat_et = 2131165282;
	public static final int contact_chat_expression_iv = 2131165285;
	public static final int contact_chat_expression_vp = 2131165286;
	
	public static final int contact_chat_lv = 2131165292;
	public static final int contact_chat_more_capture_tv = 2131165293;
	public static final int contact_chat_more_image_tv = 2131165294;
	public static final int contact_chat_more_iv = 2131165295;
	public static final int contact_chat_more_ll = 2131165296;
	public static final int contact_chat_more_location_tv = 2131165297;
	public static final int contact_chat_send_bt = 2131165298;
	
	public static final int dialog_common_input_sure_tv = 2131165379;
	public static final int dialog_common_input_title_tv = 2131165380;
	public static final int dialog_common_input_value_et = 2131165381;
	
	public static final int dialog_common_loading_fl = 2131165382;
	public static final int dialog_common_loading_iv = 2131165383;
	public static final int dialog_common_loading_tv = 2131165384;
	
	public static final int dialog_common_message_content_tv = 2131165385;
	public static final int dialog_common_message_left_tv = 2131165386;
	public static final int dialog_common_message_line_tv = 2131165387;
	public static final int dialog_common_message_right_tv = 2131165388;
	public static final int dialog_common_message_title_tv = 2131165389;
	
	public static final int dialog_common_select_item_iv = 2131165390;
	public static final int dialog_common_select_item_tv = 2131165391;
	public static final int dialog_common_select_lv = 2131165392;
	public static final int dialog_common_select_title_tv = 2131165393;

	/**
	 * end follows dialog_common_select_title_tv (2131165393) at 2131165751, a gap of 358 unlisted
	 * ids. No loop or offset over these values stays valid.
	 */
	public static final int end = 2131165751;
	public static final int end_padder = 2131165752;
	
	public static final int forever = 2131165784;
	
	public static final int horizontal = 2131166321;
	public static final int icon = 2131166358;
	
	public static final int icon_group = 2131166359;
	public static final int info = 2131166367;
	public static final int italic = 2131166387;
	
	/**
	 * These item ids sit together from 2131165394 upward in this list. Their order tells nothing
	 * about where the views sit in a layout.
	 */
	public static final int item_contact_chat_fl = 2131166394;
	public static final int item_contact_chat_iv = 2131166395;
	public static final int item_contact_chat_ll = 2131166396;
	public static final int item_contact_chat_location_tv = 2131166397;
	public static final int item_contact_chat_receiver_iv = 2131166398;
	public static final int item_contact_chat_sender_iv = 2131166399;
	public static final int item_contact_chat_sender_pb = 2131166400;
	public static final int item_contact_chat_sender_state_iv = 2131166401;
	public static final int item_contact_chat_time_tv = 2131166402;
	public static final int item_contact_chat_tv = 2131166403;
	
	public static final int landscape = 2131166773;
	
	public static final int layout_common_lv = 2131166777;
	public static final int layout_common_no_record_tv = 2131166781;
	public static final int layout_common_pager = 2131166782;
	public static final int layout_common_pull_to_refresh_left_iv = 2131166783;
	public static final int layout_common_pull_to_refresh_ll = 2131166784;
	public static final int layout_common_pull_to_refresh_right_iv = 2131166785;
	public static final int layout_common_pull_to_refresh_tv = 2131166786;
	public static final int layout_common_tab_left_tv = 2131166787;
	public static final int layout_common_tab_ll = 2131166788;
	public static final int layout_common_tab_right_tv = 2131166789;
	
	public static final int layout_common_web_error_vs = 2131166790;
	public static final int layout_common_web_pb = 2131166791;
	public static final int layout_common_web_wv = 2131166792;
	
	public static final int layout_contact_chat_expession_gv = 2131166793;
	
	public static final int left = 2131166902;
	
	public static final int line1 = 2131166903;
	public static final int line3 = 2131166904;
	
	public static final int media_actions = 2131167035;
	public static final int none = 2131167208;
	
	public static final int normal = 2131167209;
	public static final int notification_background = 2131167210;
	
	public static final int notification_main_column = 2131167211;
	public static final int notification_main_column_container = 2131167212;
	public static final int popup_common_select_item_iv = 2131167237;
	
	public static final int popup_common_select_item_tv = 2131167238;
	public static final int popup_common_select_lv = 2131167239;
	public static final int portrait = 2131167275;
	
	public static final int right = 2131167324;
	public static final int right_icon = 2131167325;
	public static final int right_side = 2131167326;
	public static final int start = 2131168282;
	
	public static final int status_bar_latest_event_content = 2131168285;
	public static final int tag_transition_group = 2131168290;
	
	public static final int text = 2131168291;
	public static final int text2 = 2131168292;
	public static final int time = 2131168296;
	public static final int title = 2131168299;
	
	public static final int top = 2131168302;
	
	public static final int vertical = 2131169281;
	
	/**
	 * Private, so no instance can be made outside this class. Only the static ids are used.
	 */
	private id() {}
    }

    public static final class integer {
    /**
     * Integer resource ids. Resources.getInteger returns the stored value; these numbers themselves
     * are not the value.
     */

	public static final int cancel_button_image_alpha = 2131230723;
    public static final int status_bar_notification_info_maxnum = 2131230725;
    
    private integer() {}
    }

    public static final class layout {
        public static final int fragment_contact_chat = 0x7f090075;
        public static final int item_contact_chat = 0x7f0901b8;
        public static final int layout_contact_chat_expession = 0x7f090242;
    }
}
