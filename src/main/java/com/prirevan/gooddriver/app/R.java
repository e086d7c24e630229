package com.prirevan.gooddriver.app;

public final class R {

    public static final class anim {
    /**
     * Values use Android's packed id layout 0xPPTTEEEE. 2130771978 is 0x7F01000A: package 0x7F, type
     * 0x01, entry 10.
     */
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

    private anim() {
    }
    }

    public static final class attr {
    /**
     * Each constant must equal the id that the compiled resource table gives this attribute. A value
     * that disagrees resolves to some other resource, or to none at all.
     */
    /**
     * 2130837591 is 0x7F020057: type 0x02 for every attr here, entry 0x57 (87). The entry numbers
     * skip values, so never compute one id by adding an offset to another.
     */
    public static final int column = 2130837591;
    public static final int coordinatorLayoutStyle = 2130837604;
    /**
     * This id is separate from R$color.corner_color. Attribute and color share the name but live
     * in different types, so the two values never collide.
     */
    public static final int corner_color = 2130837605;
    public static final int current_value = 2130837606;
    public static final int current_value_x = 2130837607;
    public static final int current_value_y = 2130837608;
    public static final int degree = 2130837611;
    public static final int font = 2130837629;
    public static final int fontProviderAuthority = 2130837631;
    public static final int fontProviderCerts = 2130837632;
    public static final int fontProviderFetchStrategy = 2130837633;
    public static final int fontProviderFetchTimeout = 2130837634;
    public static final int fontProviderPackage = 2130837635;
    public static final int fontProviderQuery = 2130837636;
    public static final int fontStyle = 2130837637;
    public static final int fontWeight = 2130837638;
    public static final int frame_color = 2130837639;
    public static final int from_degrees = 2130837640;
    public static final int gridcolor = 2130837643;
    public static final int heightPercent = 2130837645;
    public static final int inScrollView = 2130837654;
    public static final int isMirror = 2130837658;
    public static final int keylines = 2130837660;
    public static final int label_text = 2130837661;
    public static final int label_text_color = 2130837662;
    public static final int label_text_size = 2130837663;
    /**
     * This attr and R$color.laser_color share a name, and result_point_color repeats the pattern.
     * Pass the id from the class that matches the lookup.
     */
    public static final int laser_color = 2130837664;
    public static final int layout_anchor = 2130837666;
    public static final int layout_anchorGravity = 2130837667;
    public static final int layout_behavior = 2130837668;
    public static final int layout_dodgeInsetEdges = 2130837710;
    public static final int layout_insetEdge = 2130837719;
    public static final int layout_keyline = 2130837720;
    public static final int linewidth = 2130837723;
    public static final int mask_color = 2130837737;
    public static final int mask_mode = 2130837738;
    public static final int max = 2130837739;
    public static final int maxHeight = 2130837742;
    public static final int max_column = 2130837748;
    public static final int max_degrees = 2130837749;
    public static final int max_length = 2130837750;
    public static final int max_row = 2130837751;
    public static final int max_value = 2130837752;
    public static final int max_value_x = 2130837753;
    public static final int max_value_y = 2130837754;
    public static final int min_degrees = 2130837762;
    public static final int min_value = 2130837763;
    public static final int min_value_x = 2130837764;
    public static final int min_value_y = 2130837765;
    public static final int orientation = 2130837771;
    public static final int paintColor = 2130837777;
    public static final int paintText = 2130837778;
    public static final int paintTextSize = 2130837779;
    public static final int percent = 2130837783;
    public static final int progress = 2130837794;
    public static final int progressDrawable = 2130837797;
    public static final int radius = 2130837801;
    public static final int result_color = 2130837805;
    public static final int result_point_color = 2130837806;
    public static final int rotate_point_type = 2130837808;
    public static final int rotate_point_x = 2130837809;
    public static final int rotate_point_y = 2130837810;
    public static final int row = 2130837811;
    public static final int scale = 2130837812;
    public static final int scrollable = 2130837813;
    public static final int show_grid = 2130837824;
    public static final int src = 2130837830;
    public static final int statusBarBackground = 2130837833;
    public static final int strokeWidth = 2130837835;
    public static final int to_degrees = 2130837878;
    public static final int value = 2130837887;

    /**
     * Only the static ids are meant for use, so the private constructor keeps the class from being
     * instantiated.
     */
    private attr() {
    }
    }

    public static final class bool {
    /**
     * 0x7F030000 is type 0x03 with entry 0, the first bool.
     */
    public static final int abc_action_bar_embed_tabs = 2130903040;

    private bool() {
    }
    }

    public static final class color {
    /**
     * Each value is a static final int with a constant initializer, so javac copies the number into
     * every caller at compile time. If an id changes, every class that reads it has to be recompiled,
     * or it keeps the old number. An id that matches no resource makes lookups such as
     * Resources.getColor throw Resources.NotFoundException.
     */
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
    private color() {
    }
        public static final int rearview_blue = 0x7f040167;
        public static final int rearview_grey = 0x7f040168;
        public static final int rearview_red = 0x7f040169;
    }

    public static final class dimen {
    /**
     * These ids follow the same packed layout and compile-time inlining as the color ids, so changing
     * one means recompiling every class that reads it.
     */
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
    private dimen() {
    }
    }

    public static final class drawable {
    /** 资源引用类，可以获得程序的drawable资源id<br>
     */
	/**
	 * The constructor is private and empty, so the class can never be instantiated. Because the
	 * class is also final, it cannot be subclassed either; it serves only as a holder of
	 * constants.
	 */
	private drawable()
	{

	}

	/**
	 * Every value is a static final int, so javac copies the number into each class that reads it.
	 * Changing a number here does nothing for callers compiled against the old value until they
	 * are rebuilt too. Each value must match the id of the same name in the packaged resource
	 * table, or a lookup returns another drawable or fails.
	 */
	public static final int amap_map_type_day = 2131099745;
	public static final int amap_map_type_day_big = 2131099746;
	public static final int amap_map_type_night = 2131099747;
	public static final int amap_map_type_night_big = 2131099748;
	public static final int amap_navi_traffic_bar_thumb = 2131099749;
	public static final int amap_traffic_close = 2131099750;
	public static final int amap_traffic_open = 2131099751;
	public static final int back = 2131099775;
	public static final int common_about_blue = 2131099786;
	public static final int common_about_white = 2131099787;
	public static final int common_action_failed = 2131099788;
	public static final int common_action_succeed = 2131099789;
	public static final int common_click_down_big = 2131099792;
	public static final int common_click_down_small_black = 2131099794;
	public static final int common_click_down_up_big = 2131099797;
	public static final int common_click_down_up_small_black = 2131099799;
	public static final int common_click_left_blue = 2131099803;
	public static final int common_click_left_blue_white = 2131099804;
	public static final int common_click_left_white = 2131099805;
	public static final int common_click_right_blue = 2131099806;
	public static final int common_click_right_blue_white = 2131099807;
	public static final int common_click_right_small = 2131099808;
	public static final int common_click_right_small_black = 2131099809;
	public static final int common_click_right_small_white = 2131099811;
	public static final int common_click_right_white = 2131099812;
	public static final int common_click_up_big = 2131099814;
	public static final int common_click_up_small_black = 2131099816;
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
	public static final int common_dismiss_grey = 2131099852;
	public static final int common_dismiss_white = 2131099853;
	public static final int common_empty = 2131099854;
	public static final int common_loading_bg_big = 2131099855;
	public static final int common_loading_icon = 2131099856;
	public static final int common_loading_progress = 2131099857;
	public static final int common_loading_ring = 2131099858;
	public static final int common_loading_ring_big = 2131099859;
	public static final int common_no_record = 2131099866;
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
	public static final int common_search = 2131099891;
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
	/**
	 * custom_checkbox_nor (2131099956) and custom_checkbox_sel (2131099960) are four apart, with
	 * the round variants between them. Unlike the HUD item pairs, a selected variant here has to
	 * be referenced by name, not by offset.
	 */
	public static final int custom_checkbox = 2131099955;
	public static final int custom_checkbox_nor = 2131099956;
	public static final int custom_checkbox_round = 2131099957;
	public static final int custom_checkbox_round_nor = 2131099958;
	public static final int custom_checkbox_round_sel = 2131099959;
	public static final int custom_checkbox_sel = 2131099960;
	public static final int custom_message_dialog_bg = 2131099961;
	public static final int custom_radio = 2131099962;
	public static final int custom_radio_nor = 2131099963;
	public static final int custom_radio_sel = 2131099964;
	public static final int dialog_auto_connect_bg = 2131099980;
	public static final int driving_bg_black = 2131100005;
	public static final int driving_error_bg_blue = 2131100006;
	public static final int driving_error_bg_white = 2131100007;
	public static final int driving_error_guide_box = 2131100008;
	public static final int driving_error_guide_dtc = 2131100009;
	public static final int driving_error_guide_ect = 2131100010;
	public static final int driving_error_guide_help_bg = 2131100011;
	public static final int driving_error_guide_help_left_bg = 2131100012;
	public static final int driving_error_guide_help_right_bg = 2131100013;
	public static final int driving_error_show_bg = 2131100014;
	public static final int driving_error_show_bg_new_small = 2131100015;
	public static final int driving_error_show_dtc = 2131100016;
	public static final int driving_error_show_dtc_new = 2131100017;
	public static final int driving_error_show_ect = 2131100018;
	/**
	 * The colour sets differ between families. driving_hud_box_* has nine colours.
	 * driving_hud_gear_bg_* has the same nine plus grey_sel, red_sel and white_sel.
	 * driving_hud_gear_border_* has no dark_purple or red. driving_hud_item_color_* adds grey. A
	 * lookup keyed by colour must handle a colour that has no entry in the family it reads.
	 */
	public static final int driving_hud_box_blue = 2131100019;
	public static final int driving_hud_box_dark_purple = 2131100020;
	public static final int driving_hud_box_electric_blue = 2131100021;
	public static final int driving_hud_box_green = 2131100022;
	public static final int driving_hud_box_orange = 2131100023;
	public static final int driving_hud_box_purple = 2131100024;
	public static final int driving_hud_box_red = 2131100025;
	public static final int driving_hud_box_white = 2131100026;
	public static final int driving_hud_box_yellow = 2131100027;
	public static final int driving_hud_gear_bg_blue = 2131100028;
	public static final int driving_hud_gear_bg_dark_purple = 2131100029;
	public static final int driving_hud_gear_bg_electric_blue = 2131100030;
	public static final int driving_hud_gear_bg_green = 2131100031;
	public static final int driving_hud_gear_bg_grey_sel = 2131100032;
	public static final int driving_hud_gear_bg_orange = 2131100033;
	public static final int driving_hud_gear_bg_purple = 2131100034;
	public static final int driving_hud_gear_bg_red = 2131100035;
	public static final int driving_hud_gear_bg_red_sel = 2131100036;
	public static final int driving_hud_gear_bg_white = 2131100037;
	public static final int driving_hud_gear_bg_white_sel = 2131100038;
	public static final int driving_hud_gear_bg_yellow = 2131100039;
	/**
	 * There is no border for dark_purple or red, though driving_hud_gear_bg_dark_purple and
	 * driving_hud_gear_bg_red exist. A theme using either colour has a background here but no
	 * matching border.
	 */
	public static final int driving_hud_gear_border_blue = 2131100040;
	public static final int driving_hud_gear_border_electric_blue = 2131100041;
	public static final int driving_hud_gear_border_green = 2131100042;
	public static final int driving_hud_gear_border_grey_sel = 2131100043;
	public static final int driving_hud_gear_border_orange = 2131100044;
	public static final int driving_hud_gear_border_purple = 2131100045;
	public static final int driving_hud_gear_border_white = 2131100046;
	public static final int driving_hud_gear_border_yellow = 2131100047;
	/**
	 * Most HUD item icons come in pairs whose _sel id is the plain id plus one, e.g.
	 * acc_break_left 2131100048 and acc_break_left_sel 2131100049. Entries without a pair break
	 * this. Adding one to driving_hud_item_acc_none (2131100062) gives driving_hud_item_acc_right
	 * (2131100063), not a selected variant. Code that derives the selected id by offset must skip
	 * the unpaired entries.
	 */
	public static final int driving_hud_item_acc_break_left = 2131100048;
	public static final int driving_hud_item_acc_break_left_sel = 2131100049;
	public static final int driving_hud_item_acc_break_right = 2131100050;
	public static final int driving_hud_item_acc_break_right_sel = 2131100051;
	public static final int driving_hud_item_acc_continue_left = 2131100052;
	public static final int driving_hud_item_acc_continue_left_sel = 2131100053;
	public static final int driving_hud_item_acc_continue_right = 2131100054;
	public static final int driving_hud_item_acc_continue_right_sel = 2131100055;
	public static final int driving_hud_item_acc_fierce_left = 2131100056;
	public static final int driving_hud_item_acc_fierce_left_sel = 2131100057;
	public static final int driving_hud_item_acc_fierce_right = 2131100058;
	public static final int driving_hud_item_acc_fierce_right_sel = 2131100059;
	public static final int driving_hud_item_acc_left = 2131100060;
	public static final int driving_hud_item_acc_left_sel = 2131100061;
	public static final int driving_hud_item_acc_none = 2131100062;
	public static final int driving_hud_item_acc_right = 2131100063;
	public static final int driving_hud_item_acc_right_sel = 2131100064;
	public static final int driving_hud_item_acc_sline_left = 2131100065;
	public static final int driving_hud_item_acc_sline_left_sel = 2131100066;
	public static final int driving_hud_item_acc_sline_right = 2131100067;
	public static final int driving_hud_item_acc_sline_right_sel = 2131100068;
	public static final int driving_hud_item_acc_turn_left = 2131100069;
	public static final int driving_hud_item_acc_turn_left_sel = 2131100070;
	public static final int driving_hud_item_acc_turn_right = 2131100071;
	public static final int driving_hud_item_acc_turn_right_sel = 2131100072;
	public static final int driving_hud_item_avg_fuel_over = 2131100073;
	public static final int driving_hud_item_camera_capture = 2131100074;
	public static final int driving_hud_item_camera_capture_sel = 2131100075;
	public static final int driving_hud_item_camera_forbitoverline = 2131100076;
	public static final int driving_hud_item_camera_forbitoverline_sel = 2131100077;
	public static final int driving_hud_item_camera_highaccidentarea = 2131100078;
	public static final int driving_hud_item_camera_highaccidentarea_sel = 2131100079;
	public static final int driving_hud_item_camera_highwayentrance = 2131100080;
	public static final int driving_hud_item_camera_highwayentrance_sel = 2131100081;
	public static final int driving_hud_item_camera_intervalend = 2131100082;
	public static final int driving_hud_item_camera_intervalend_sel = 2131100083;
	public static final int driving_hud_item_camera_monitor = 2131100084;
	public static final int driving_hud_item_camera_monitor_sel = 2131100085;
	/**
	 * driving_hud_item_camera_none and driving_hud_item_camera_tansparent have no _sel partner.
	 * The id one above each of them belongs to the next camera icon, so the plus-one rule for
	 * selected icons does not apply to them.
	 */
	public static final int driving_hud_item_camera_none = 2131100086;
	public static final int driving_hud_item_camera_railwaycossing = 2131100087;
	public static final int driving_hud_item_camera_railwaycossing_sel = 2131100088;
	public static final int driving_hud_item_camera_speed = 2131100089;
	public static final int driving_hud_item_camera_speed_sel = 2131100090;
	public static final int driving_hud_item_camera_tansparent = 2131100091;
	public static final int driving_hud_item_camera_trafficlight = 2131100092;
	public static final int driving_hud_item_camera_trafficlight_sel = 2131100093;
	public static final int driving_hud_item_camera_trafficlightcapture = 2131100094;
	public static final int driving_hud_item_camera_trafficlightcapture_sel = 2131100095;
	public static final int driving_hud_item_camera_tunnel = 2131100096;
	public static final int driving_hud_item_camera_tunnel_sel = 2131100097;
	public static final int driving_hud_item_color_blue = 2131100098;
	public static final int driving_hud_item_color_dark_purple = 2131100099;
	public static final int driving_hud_item_color_electric_blue = 2131100100;
	public static final int driving_hud_item_color_green = 2131100101;
	public static final int driving_hud_item_color_grey = 2131100102;
	public static final int driving_hud_item_color_orange = 2131100103;
	public static final int driving_hud_item_color_purple = 2131100104;
	public static final int driving_hud_item_color_red = 2131100105;
	public static final int driving_hud_item_color_white = 2131100106;
	public static final int driving_hud_item_color_yellow = 2131100107;
	public static final int driving_hud_item_direct_bg = 2131100108;
	public static final int driving_hud_item_direct_cursor = 2131100109;
	public static final int driving_hud_item_full_black_bg = 2131100110;
	public static final int driving_hud_item_full_black_rpm = 2131100111;
	public static final int driving_hud_item_full_black_rpm_cursor = 2131100112;
	public static final int driving_hud_item_full_black_vss = 2131100113;
	public static final int driving_hud_item_full_black_vss_cursor = 2131100114;
	public static final int driving_hud_item_full_blue_01_ect_bg = 2131100115;
	public static final int driving_hud_item_full_blue_02_ect = 2131100116;
	public static final int driving_hud_item_full_blue_03_ect = 2131100117;
	public static final int driving_hud_item_full_blue_04_ect_bg = 2131100118;
	public static final int driving_hud_item_full_blue_05_rpm = 2131100119;
	public static final int driving_hud_item_full_blue_06_fuel = 2131100120;
	public static final int driving_hud_item_full_blue_07_bg = 2131100121;
	public static final int driving_hud_item_full_blue_089_vss = 2131100122;
	public static final int driving_hud_item_full_blue_10_vss = 2131100123;
	public static final int driving_hud_item_full_blue_11_bg = 2131100124;
	public static final int driving_hud_item_full_blue_12_vss = 2131100125;
	public static final int driving_hud_item_full_blue_app_d_bg = 2131100126;
	public static final int driving_hud_item_full_blue_app_d_over = 2131100127;
	public static final int driving_hud_item_full_blue_direct_bg = 2131100128;
	public static final int driving_hud_item_full_blue_direct_cursor = 2131100129;
	public static final int driving_hud_item_full_blue_power_bg = 2131100130;
	public static final int driving_hud_item_full_blue_power_center = 2131100131;
	public static final int driving_hud_item_full_blue_power_over = 2131100132;
	public static final int driving_hud_item_full_blue_power_side = 2131100133;
	public static final int driving_hud_item_full_blue_power_value = 2131100134;
	public static final int driving_hud_item_full_blue_tcip = 2131100135;
	public static final int driving_hud_item_full_blue_tcip_bg = 2131100136;
	public static final int driving_hud_item_full_red_bg = 2131100137;
	public static final int driving_hud_item_full_red_cursor = 2131100138;
	public static final int driving_hud_item_full_red_ect = 2131100139;
	public static final int driving_hud_item_full_red_lefttop = 2131100140;
	public static final int driving_hud_item_full_red_righttop = 2131100141;
	public static final int driving_hud_item_full_red_rpm = 2131100142;
	public static final int driving_hud_item_full_red_vss_bg = 2131100143;
	public static final int driving_hud_item_full_red_vss_cursor = 2131100144;
	public static final int driving_hud_item_full_red_vss_over = 2131100145;
	public static final int driving_hud_item_rpm_over = 2131100146;
	public static final int driving_hud_item_tire = 2131100147;
	public static final int driving_hud_item_tire_nor = 2131100148;
	public static final int driving_hud_item_tire_sel = 2131100149;
	public static final int driving_index_bg_landscape = 2131100150;
	public static final int driving_index_bg_portrait = 2131100151;
	public static final int driving_index_break_nor = 2131100152;
	public static final int driving_index_break_sel = 2131100153;
	public static final int driving_index_data_bg = 2131100154;
	public static final int driving_index_ect = 2131100155;
	public static final int driving_index_ect_top = 2131100156;
	public static final int driving_index_fli = 2131100157;
	public static final int driving_index_fli_top = 2131100158;
	public static final int driving_index_maintain_mileage = 2131100159;
	public static final int driving_index_now_fuel = 2131100160;
	public static final int driving_index_now_fuel_bg = 2131100161;
	public static final int driving_index_rpm_bg = 2131100162;
	public static final int driving_index_rpm_ring = 2131100163;
	public static final int driving_index_tire_ring = 2131100164;
	public static final int driving_index_tire_vehicle = 2131100165;
	public static final int driving_index_troublecode_nor = 2131100166;
	public static final int driving_index_troublecode_sel = 2131100167;
	public static final int driving_index_vehicle_mileage = 2131100168;
	public static final int driving_index_vss_bg = 2131100169;
	public static final int driving_index_vss_ring = 2131100170;
	public static final int driving_main_back = 2131100171;
	public static final int driving_main_gps_border_bg = 2131100172;
	public static final int driving_main_guide_arrow_to_bottom = 2131100173;
	public static final int driving_main_guide_arrow_to_left = 2131100174;
	public static final int driving_main_guide_arrow_to_right = 2131100175;
	public static final int driving_main_guide_arrow_to_top = 2131100176;
	public static final int driving_main_guide_hud = 2131100177;
	public static final int driving_main_guide_hud_to_index = 2131100178;
	public static final int driving_main_guide_index = 2131100179;
	public static final int driving_main_guide_index_to_hud = 2131100180;
	public static final int driving_main_guide_index_to_navi = 2131100181;
	public static final int driving_main_guide_index_to_tire = 2131100182;
	public static final int driving_main_guide_navi = 2131100183;
	public static final int driving_main_guide_navi_to_index = 2131100184;
	public static final int driving_main_guide_tire_to_index = 2131100185;
	public static final int driving_main_portrait_center = 2131100186;
	public static final int driving_main_portrait_left = 2131100187;
	public static final int driving_main_portrait_right = 2131100188;
	/**
	 * listen1 to listen4 are consecutive ids, 2131100190 to 2131100193, and play1 to play3 are
	 * 2131100195 to 2131100197. The two animations have four and three frames, so any loop
	 * stepping through them must take its length from each set, not share one count.
	 */
	public static final int driving_main_speech_listen = 2131100189;
	public static final int driving_main_speech_listen1 = 2131100190;
	public static final int driving_main_speech_listen2 = 2131100191;
	public static final int driving_main_speech_listen3 = 2131100192;
	public static final int driving_main_speech_listen4 = 2131100193;
	public static final int driving_main_speech_play = 2131100194;
	public static final int driving_main_speech_play1 = 2131100195;
	public static final int driving_main_speech_play2 = 2131100196;
	public static final int driving_main_speech_play3 = 2131100197;
	public static final int driving_main_tool_hud2 = 2131100198;
	public static final int driving_main_tool_more2 = 2131100199;
	public static final int driving_main_tool_navi2 = 2131100200;
	public static final int driving_main_tool_out2 = 2131100201;
	public static final int driving_main_tool_road2 = 2131100202;
	public static final int driving_main_tool_road_silent2 = 2131100203;
	public static final int driving_main_tool_speech2 = 2131100204;
	public static final int driving_main_tool_voice2 = 2131100205;
	public static final int driving_main_tool_voice_slient2 = 2131100206;
	public static final int driving_navi_map_dismiss = 2131100207;
	public static final int driving_navi_map_dismiss_blue = 2131100208;
	public static final int driving_navi_map_dismiss_green = 2131100209;
	public static final int driving_navi_map_route_line = 2131100210;
	public static final int driving_navi_navi_to_road = 2131100211;
	public static final int driving_navi_obd_bg = 2131100212;
	public static final int driving_navi_road_aimless_end_point = 2131100213;
	public static final int driving_navi_road_aimless_float = 2131100214;
	public static final int driving_navi_road_aimless_ring = 2131100215;
	public static final int driving_navi_road_aimless_round_point = 2131100216;
	public static final int driving_navi_road_aimless_to_bottom_big = 2131100217;
	public static final int driving_navi_road_aimless_to_top_big = 2131100218;
	public static final int driving_navi_road_bar = 2131100219;
	public static final int driving_navi_road_bar_small = 2131100220;
	public static final int driving_navi_road_gooddirver = 2131100221;
	public static final int driving_navi_road_map_pop_bg = 2131100222;
	public static final int driving_navi_road_map_pop_smallroundpoint = 2131100223;
	public static final int driving_navi_road_tool_aimless = 2131100224;
	public static final int driving_navi_road_tool_bg = 2131100225;
	public static final int driving_navi_road_tool_direct_north = 2131100226;
	public static final int driving_navi_road_tool_direct_vehicle = 2131100227;
	public static final int driving_navi_road_tool_road = 2131100228;
	public static final int driving_navi_road_tool_tonavi = 2131100229;
	public static final int driving_navi_road_tool_traffic_big_close = 2131100230;
	public static final int driving_navi_road_tool_traffic_big_open = 2131100231;
	public static final int driving_navi_road_tool_voice_close = 2131100232;
	public static final int driving_navi_road_tool_voice_open = 2131100233;
	/**
	 * The run goes 02 to 09 and then 11 to 19, with no type01 or type10. Yet type09 (2131100241)
	 * and type11 (2131100242) are adjacent ids. Mapping a type number n to driving_navi_type02 +
	 * (n - 2) is therefore right up to 9 and off by one from 11 on: n = 11 gives 2131100243, which
	 * is type12.
	 */
	public static final int driving_navi_type02 = 2131100234;
	public static final int driving_navi_type03 = 2131100235;
	public static final int driving_navi_type04 = 2131100236;
	public static final int driving_navi_type05 = 2131100237;
	public static final int driving_navi_type06 = 2131100238;
	public static final int driving_navi_type07 = 2131100239;
	public static final int driving_navi_type08 = 2131100240;
	public static final int driving_navi_type09 = 2131100241;
	public static final int driving_navi_type11 = 2131100242;
	public static final int driving_navi_type12 = 2131100243;
	public static final int driving_navi_type13 = 2131100244;
	public static final int driving_navi_type14 = 2131100245;
	public static final int driving_navi_type15 = 2131100246;
	public static final int driving_navi_type16 = 2131100247;
	public static final int driving_navi_type17 = 2131100248;
	public static final int driving_navi_type18 = 2131100249;
	public static final int driving_navi_type19 = 2131100250;
	public static final int driving_setting_page_cool = 2131100251;
	public static final int driving_setting_page_hud = 2131100252;
	public static final int driving_setting_page_road = 2131100253;
	public static final int driving_speech_chat_left = 2131100254;
	public static final int driving_speech_chat_right = 2131100255;
	public static final int driving_speech_chat_u = 2131100256;
	public static final int driving_speech_chat_user = 2131100257;
	public static final int driving_speech_main_u = 2131100258;
	public static final int driving_theme_preview_default_landscape = 2131100259;
	public static final int driving_theme_preview_default_portrait = 2131100260;
	public static final int driving_tire_bg_error = 2131100261;
	public static final int driving_tire_bg_unnormal = 2131100262;
	public static final int driving_tire_cursor_red = 2131100263;
	public static final int driving_tire_cursor_white = 2131100264;
	public static final int driving_tire_data_out_time = 2131100265;
	public static final int driving_tire_power_low = 2131100266;
	public static final int driving_tire_power_off = 2131100267;
	public static final int driving_tire_ring_green = 2131100268;
	public static final int driving_tire_ring_grey = 2131100269;
	public static final int driving_tire_vehicle_black = 2131100270;
	public static final int hud023 = 2131100349;
	public static final int hud03 = 2131100350;
	public static final int hud_shape = 2131100359;
	public static final int hudupdate = 2131100364;
	public static final int index_v2_bg_landscape = 2131100465;
	public static final int index_v2_bg_landscape_top_right = 2131100466;
	public static final int index_v2_bg_mirror = 2131100467;
	public static final int index_v2_bg_mirror_bottom = 2131100468;
	public static final int index_v2_bg_portrait = 2131100469;
	public static final int index_v2_bg_portrait_bottom = 2131100470;
	public static final int index_v2_bg_portrait_top = 2131100471;
	public static final int index_v2_center_fuel_cursor = 2131100472;
	public static final int index_v2_center_fuel_mask = 2131100473;
	/**
	 * Frames gif_01 to gif_49 have consecutive ids, 2131100474 through 2131100522. Frame n is
	 * index_v2_center_gif_01 + (n - 1), so frame 49 = 2131100474 + 48 = 2131100522. This
	 * arithmetic holds only while the run stays unbroken; naming each constant does not depend on
	 * it.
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
	public static final int index_v2_road_left_back = 2131100529;
	public static final int index_v2_road_straight = 2131100530;
	public static final int index_v2_road_turn_left = 2131100531;
	public static final int index_v2_road_turn_right = 2131100532;
	public static final int index_v2_tire_cursor = 2131100533;
	public static final int index_v2_tire_error = 2131100534;
	public static final int index_v2_tire_normal = 2131100535;
	public static final int index_v2_tire_vehicle = 2131100536;
	public static final int main_icon = 2131100546;
	public static final int main_icon_user = 2131100563;
	public static final int mirror_common_bg = 2131100740;
	public static final int mirror_driving_error_guide = 2131100758;
	public static final int mirror_driving_error_ignore = 2131100759;
	public static final int mirror_driving_road_aimless_bg = 2131100760;
	public static final int mirror_driving_road_aimless_rotate = 2131100761;
	public static final int mirror_driving_road_clock = 2131100762;
	public static final int mirror_driving_road_direct_north = 2131100763;
	public static final int mirror_driving_road_direct_vehicle = 2131100764;
	public static final int mirror_driving_road_distance = 2131100765;
	public static final int mirror_driving_road_exception_bg = 2131100766;
	public static final int mirror_driving_road_exception_close = 2131100767;
	public static final int mirror_driving_road_exception_warn = 2131100768;
	public static final int mirror_driving_road_location = 2131100769;
	public static final int mirror_driving_tool_out = 2131100770;
	public static final int mirror_driving_tool_road_voice_off = 2131100771;
	public static final int mirror_driving_tool_road_voice_on = 2131100772;
	public static final int mirror_driving_tool_voice_off = 2131100773;
	public static final int mirror_driving_tool_voice_on = 2131100774;
	public static final int mirror_progressbar_horizontal = 2131100808;
	public static final int mirror_progressbar_horizontal_bg = 2131100809;
	public static final int mirror_tool_bg_bottom = 2131100815;
	public static final int mirror_tool_bg_top = 2131100816;
	public static final int navi_hud_connect = 2131100833;
	public static final int navi_hud_disconnect = 2131100834;
	public static final int navi_road_item_bg_rearview = 2131100835;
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
	public static final int pull_refresh_arrow_down = 2131100859;
	public static final int pull_refresh_arrow_up = 2131100860;
	public static final int search_text_bg = 2131101267;
	public static final int seekbar_horizontal = 2131101268;
	public static final int setting_driving_hud_add = 2131101292;
	public static final int setting_driving_hud_border_bg = 2131101293;
	public static final int setting_driving_hud_border_bg_nor = 2131101294;
	public static final int setting_driving_hud_box_bg_nor = 2131101295;
	public static final int setting_driving_hud_delete = 2131101296;
	public static final int setting_driving_hud_delete_bg = 2131101297;
	public static final int setting_driving_hud_delete_nor = 2131101298;
	public static final int setting_driving_hud_delete_sel = 2131101299;
	public static final int setting_driving_hud_guid1 = 2131101300;
	public static final int setting_driving_hud_guid2 = 2131101301;
	public static final int setting_driving_hud_guid3 = 2131101302;
	public static final int setting_driving_hud_guid4 = 2131101303;
	public static final int setting_driving_hud_item_avg_fuel = 2131101304;
	public static final int setting_driving_hud_item_box_bg = 2131101305;
	public static final int setting_driving_hud_map = 2131101306;
	public static final int setting_driving_hud_page_setting_full_black = 2131101307;
	public static final int setting_driving_hud_page_setting_full_blue = 2131101308;
	public static final int setting_driving_hud_page_setting_full_red = 2131101309;
	public static final int setting_driving_hud_page_setting_full_tire = 2131101310;
	public static final int setting_driving_hud_page_setting_full_tire_new = 2131101311;
	public static final int setting_driving_hud_tool_bg = 2131101312;
	public static final int setting_driving_page_bg_white_green = 2131101313;
	public static final int tire_ignore_grey = 2131101352;
	public static final int tire_ignore_red = 2131101353;
	public static final int tire_learn_banner_down = 2131101354;
	public static final int trouble_code_detail_bg = 2131101357;
	public static final int trouble_code_level_high_bg = 2131101358;
	public static final int trouble_code_level_ignore_bg = 2131101359;
	public static final int trouble_code_level_low_bg = 2131101360;
	public static final int trouble_code_level_middle_bg = 2131101361;
	public static final int user_navi_end_point = 2131101423;
	public static final int user_navi_start_point_blue = 2131101473;
	/**
	 * This family has the same gap at 10 as driving_navi_type, but it also has type20
	 * (2131101493), which driving_navi_type lacks. A lookup shared by both families cannot assume
	 * type20 exists for each of them.
	 */
	public static final int user_navi_type02 = 2131101476;
	public static final int user_navi_type03 = 2131101477;
	public static final int user_navi_type04 = 2131101478;
	public static final int user_navi_type05 = 2131101479;
	public static final int user_navi_type06 = 2131101480;
	public static final int user_navi_type07 = 2131101481;
	public static final int user_navi_type08 = 2131101482;
	public static final int user_navi_type09 = 2131101483;
	public static final int user_navi_type11 = 2131101484;
	public static final int user_navi_type12 = 2131101485;
	public static final int user_navi_type13 = 2131101486;
	public static final int user_navi_type14 = 2131101487;
	public static final int user_navi_type15 = 2131101488;
	public static final int user_navi_type16 = 2131101489;
	public static final int user_navi_type17 = 2131101490;
	public static final int user_navi_type18 = 2131101491;
	public static final int user_navi_type19 = 2131101492;
	public static final int user_navi_type20 = 2131101493;
	public static final int user_rank_fuel_tab_left = 2131101517;
	public static final int user_rank_fuel_tab_right = 2131101518;
	public static final int vehicle_state_bad_small = 2131101698;
	public static final int vehicle_system_detail_ruler_avgfuel = 2131101741;
	public static final int vehicle_system_detail_ruler_blue_orange = 2131101742;
	public static final int vehicle_system_detail_ruler_blue_orange_red = 2131101743;
	public static final int vehicle_system_detail_ruler_orange_blue_orange = 2131101744;
	public static final int vehicle_tire = 2131101745;
	public static final int vehicle_tire_bar = 2131101746;
	public static final int vehicle_tire_detect_float = 2131101751;
	public static final int vehicle_tire_main_cursor_black = 2131101768;
	public static final int vehicle_tire_main_data_time_out = 2131101769;
	public static final int vehicle_tire_main_power_low = 2131101770;
	public static final int vehicle_tire_main_power_off = 2131101771;
	public static final int vehicle_tire_main_ring_blue = 2131101772;
	public static final int vehicle_tire_main_ring_grey = 2131101773;
	public static final int vehicle_tire_main_vehicle_white = 2131101774;
	public static final int vehicle_troublecode_none = 2131101785;
	public static final int vehicle_voltage = 2131101786;
	public static final int vehicle_voltage_bg_blue = 2131101787;
	public static final int vehicle_voltage_bg_green = 2131101788;
	public static final int vehicle_voltage_bg_orange = 2131101789;
	public static final int vehicle_voltage_bg_red = 2131101790;
	public static final int vehicle_voltage_fire = 2131101791;
	public static final int vehicle_voltage_fire_point = 2131101792;
	public static final int vehicle_voltage_light_blue = 2131101793;
	public static final int vehicle_voltage_light_green = 2131101794;
	public static final int welcome_skip_bg = 2131101821;
        public static final int driving_tire_cursor_black = 0x7f060bad;
        public static final int driving_tire_ring_blue = 0x7f060bae;
        public static final int driving_tire_vehicle_white = 0x7f060baf;
        public static final int ic_launcher = 0x7f060bb0;
        public static final int index_uploading_gif = 0x7f060bb1;
        public static final int rearview_driving_direct_north = 0x7f060bb2;
        public static final int rearview_driving_direct_vehicle = 0x7f060bb3;
        public static final int rearview_setting_road_voice_off = 0x7f060bb4;
        public static final int rearview_setting_road_voice_on = 0x7f060bb5;
        public static final int rearview_setting_voice_off = 0x7f060bb6;
        public static final int rearview_setting_voice_on = 0x7f060bb7;
    }

    public static final class integer {
    /**
     * 2131230723 is 0x7F080003: type 0x08, entry 3.
     */
    public static final int cancel_button_image_alpha = 2131230723;
    public static final int status_bar_notification_info_maxnum = 2131230725;

    private integer() {
    }
    }

    public static final class layout {
    /**
     * Holds the integer IDs of layout resources, which are looked up at runtime through
     * LayoutInflater.inflate or setContentView. Every field is a compile-time constant, so javac
     * copies its value into each class that reads it. Changing a number here without rebuilding those
     * classes leaves them holding the old value. Each value has to match its entry in the resource
     * table shipped with the app. Otherwise inflation throws Resources.NotFoundException or loads a
     * different layout.
     */
  /**
   * The value packs three fields in the usual Android 0xPPTTEEEE form. 2131296284 is 0x7F09001C:
   * package 0x7F, type 0x09 and entry 0x1C (28). Every constant in this class shares the 0x7F09
   * prefix.
   */
  public static final int activity_capture = 2131296284;
  /**
   * Entries are not contiguous: activity_capture is entry 28 and this one is entry 30. Adding one
   * to a neighbour's ID is therefore not a valid way to reach a layout, so always refer to the
   * constant by name.
   */
  public static final int activity_common_fragment_nosv = 2131296286;
  public static final int activity_common_fragment_nosv_over = 2131296287;
  public static final int activity_common_fragment_scroll = 2131296288;
  public static final int activity_common_text_show = 2131296289;
  public static final int activity_driving_main2 = 2131296292;
  public static final int activity_vehicle_voltage = 2131296306;
  public static final int common_fragment_main_root = 2131296313;
  public static final int common_top_right_new_flag_view = 2131296314;
  public static final int dialog_common_input = 2131296318;
  public static final int dialog_common_loading = 2131296319;
  public static final int dialog_common_loading_big = 2131296320;
  public static final int dialog_common_message = 2131296321;
  public static final int dialog_common_message_mirror = 2131296322;
  public static final int dialog_common_select = 2131296323;
  public static final int dialog_common_select_item = 2131296324;
  public static final int dialog_index_card_auto_connect = 2131296329;
  public static final int dialog_mirror_download = 2131296332;
  public static final int dialog_mirror_update = 2131296334;
  public static final int dialog_qrcode = 2131296337;
  public static final int dialog_trouble_code_clear = 2131296344;
  public static final int dialog_trouble_code_tip = 2131296345;
  public static final int dialog_vehicle_mileage_input = 2131296346;
  public static final int driving_hud_item_acc = 2131296351;
  public static final int driving_hud_item_avg_fuel = 2131296352;
  public static final int driving_hud_item_camera = 2131296353;
  public static final int driving_hud_item_common_title_unit = 2131296354;
  public static final int driving_hud_item_data = 2131296355;
  public static final int driving_hud_item_direct = 2131296356;
  public static final int driving_hud_item_gear = 2131296357;
  public static final int driving_hud_item_navi = 2131296358;
  public static final int driving_hud_item_navi_landscape = 2131296359;
  public static final int driving_hud_item_navi_portrait = 2131296360;
  public static final int driving_hud_item_road = 2131296361;
  public static final int driving_hud_item_road_landscape = 2131296362;
  public static final int driving_hud_item_road_portrait = 2131296363;
  public static final int driving_hud_item_rpm = 2131296364;
  public static final int driving_hud_item_time = 2131296365;
  public static final int driving_hud_item_tire = 2131296366;
  public static final int fragment_driving_error_detail = 2131296389;
  /**
   * The landscape and portrait forms are separate resources with separate IDs, not one name with
   * configuration qualifiers. Android will not swap between them on rotation, so the code that
   * inflates them has to pick one itself.
   */
  public static final int fragment_driving_error_detail_landscape = 2131296390;
  public static final int fragment_driving_error_detail_portrait = 2131296391;
  public static final int fragment_driving_error_show = 2131296392;
  public static final int fragment_driving_error_show_mirror = 2131296393;
  public static final int fragment_driving_error_show_new = 2131296394;
  public static final int fragment_driving_guide_index = 2131296395;
  public static final int fragment_driving_hud_page = 2131296396;
  public static final int fragment_driving_index_landscape = 2131296397;
  public static final int fragment_driving_index_portrait = 2131296398;
  public static final int fragment_driving_main_guide = 2131296399;
  public static final int fragment_driving_main_hud = 2131296400;
  public static final int fragment_driving_main_hud_new = 2131296401;
  public static final int fragment_driving_main_index = 2131296402;
  public static final int fragment_driving_main_navi = 2131296403;
  public static final int fragment_driving_main_speech = 2131296404;
  public static final int fragment_driving_main_theme_change = 2131296405;
  public static final int fragment_driving_main_tire = 2131296406;
  public static final int fragment_driving_main_tool = 2131296407;
  public static final int fragment_driving_main_tool_landscape = 2131296408;
  public static final int fragment_driving_main_tool_mirror = 2131296409;
  public static final int fragment_driving_main_tool_orientation = 2131296410;
  public static final int fragment_driving_main_tool_portrait = 2131296411;
  public static final int fragment_driving_more_can = 2131296412;
  public static final int fragment_driving_more_can_data = 2131296413;
  public static final int fragment_driving_more_can_dtc = 2131296414;
  public static final int fragment_driving_more_landscape = 2131296415;
  public static final int fragment_driving_more_obd = 2131296416;
  public static final int fragment_driving_more_portrait = 2131296417;
  public static final int fragment_driving_navi_hud = 2131296418;
  public static final int fragment_driving_navi_map = 2131296419;
  public static final int fragment_driving_navi_road = 2131296420;
  public static final int fragment_driving_navi_road_mirror = 2131296421;
  public static final int fragment_driving_tire_landscape = 2131296422;
  public static final int fragment_driving_tire_portrait = 2131296423;
  /**
   * The values rise in the same order as the names sort, but the gaps between them vary. This
   * entry is 2131296542 against 2131296423 just before it, so neighbouring names say nothing about
   * the distance between their IDs.
   */
  public static final int fragment_setting_about_new = 2131296542;
  public static final int fragment_setting_camera_main_rearview = 2131296545;
  public static final int fragment_setting_connect_rearview = 2131296550;
  public static final int fragment_setting_driving_ass_rearview = 2131296551;
  public static final int fragment_setting_driving_page = 2131296552;
  public static final int fragment_setting_driving_page_road = 2131296553;
  public static final int fragment_setting_route_rearview = 2131296568;
  public static final int fragment_setting_voice_acc = 2131296571;
  public static final int fragment_setting_voice_fuel = 2131296572;
  public static final int fragment_setting_voice_play = 2131296573;
  public static final int fragment_setting_voice_turn = 2131296574;
  public static final int fragment_troublecode_detail = 2131296577;
  public static final int fragment_troublecode_search = 2131296578;
  public static final int fragment_user_navi_route_line = 2131296606;
  public static final int fragment_vehicle_mileage_update = 2131296642;
  public static final int fragment_vehicle_system_detail = 2131296658;
  public static final int fragment_vehicle_system_detail_main = 2131296659;
  public static final int fragment_vehicle_tire_detail = 2131296660;
  public static final int fragment_vehicle_tire_main = 2131296665;
  public static final int fragment_vehicle_troublecode_clear = 2131296669;
  public static final int fragment_vehicle_troublecode_clear_record = 2131296670;
  public static final int fragment_vehicle_troublecode_detail = 2131296671;
  public static final int fragment_vehicle_troublecode_ignore = 2131296672;
  public static final int fragment_vehicle_voltage_reason_failed = 2131296673;
  public static final int fragment_vehicle_voltage_reason_low = 2131296674;
  public static final int item_common_title = 2131296695;
  public static final int item_driving_more = 2131296703;
  public static final int item_driving_more_can_dtc = 2131296704;
  public static final int item_driving_more_can_dtc_code = 2131296705;
  public static final int item_driving_rearview_road_list = 2131296706;
  public static final int item_driving_speech_chat = 2131296707;
  public static final int item_driving_speech_search_result = 2131296708;
  public static final int item_setting_voice_custom = 2131296758;
  public static final int item_trouble_code_detail = 2131296759;
  public static final int item_user_navi_route = 2131296789;
  public static final int item_vehicle_trouble_code = 2131296810;
  public static final int item_vehicle_trouble_code_clear_record = 2131296811;
  public static final int item_vehicle_trouble_code_ignore = 2131296812;
  public static final int layout_common_list = 2131296821;
  public static final int layout_common_no_record = 2131296825;
  public static final int layout_common_pager = 2131296826;
  public static final int layout_common_pull_to_refresh = 2131296827;
  public static final int layout_common_refresh_grid = 2131296828;
  public static final int layout_common_refresh_list = 2131296829;
  public static final int layout_common_tab_white = 2131296830;
  public static final int layout_common_toast = 2131296831;
  public static final int layout_common_top = 2131296832;
  public static final int layout_common_web = 2131296833;
  public static final int layout_direct = 2131296835;
  public static final int layout_driving_error_guide_message_item = 2131296838;
  public static final int layout_driving_hud_item_tire_full = 2131296839;
  public static final int layout_driving_hud_item_tire_full_new = 2131296840;
  public static final int layout_driving_hud_item_tire_leftbottom = 2131296841;
  public static final int layout_driving_hud_item_tire_lefttop = 2131296842;
  public static final int layout_driving_hud_item_tire_rightbottom = 2131296843;
  public static final int layout_driving_hud_item_tire_righttop = 2131296844;
  public static final int layout_driving_navi_road_landscape = 2131296845;
  public static final int layout_driving_navi_road_map_centerpoint = 2131296846;
  public static final int layout_driving_navi_road_map_endpoint = 2131296847;
  public static final int layout_driving_navi_road_network = 2131296848;
  public static final int layout_driving_navi_road_portrait = 2131296849;
  public static final int layout_driving_navi_road_tool = 2131296850;
  public static final int layout_driving_tire_landscape_leftbottom = 2131296851;
  public static final int layout_driving_tire_landscape_lefttop = 2131296852;
  public static final int layout_driving_tire_landscape_rightbottom = 2131296853;
  public static final int layout_driving_tire_landscape_righttop = 2131296854;
  public static final int layout_driving_tire_portrait_leftbottom = 2131296855;
  public static final int layout_driving_tire_portrait_lefttop = 2131296856;
  public static final int layout_driving_tire_portrait_rightbottom = 2131296857;
  public static final int layout_driving_tire_portrait_righttop = 2131296858;
  public static final int layout_full_black = 2131296861;
  public static final int layout_full_blue = 2131296862;
  public static final int layout_full_red = 2131296863;
  public static final int layout_pull_to_refresh_bottom = 2131296887;
  public static final int layout_pull_to_refresh_top = 2131296888;
  public static final int layout_setting_camera_detail = 2131296917;
  public static final int layout_user_navi_route_lv_foot = 2131296944;
  public static final int layout_user_navi_route_lv_head = 2131296945;
  public static final int layout_vehicle_tire_detail_advise = 2131296968;
  public static final int layout_vehicle_tire_detail_chart = 2131296969;
  public static final int layout_vehicle_tire_detail_content = 2131296970;
  public static final int layout_vehicle_tire_detail_result = 2131296971;
  public static final int layout_voltage_check = 2131296976;
  public static final int layout_voltage_data = 2131296977;
  public static final int layout_voltage_main = 2131296978;
  public static final int layout_voltage_none = 2131296979;
  public static final int layout_voltage_top = 2131296980;
  public static final int notification_action = 2131296982;
  public static final int notification_action_tombstone = 2131296983;
  public static final int notification_media_action = 2131296984;
  public static final int notification_media_cancel_action = 2131296985;
  public static final int notification_template_big_media = 2131296986;
  public static final int notification_template_big_media_custom = 2131296987;
  public static final int notification_template_big_media_narrow = 2131296988;
  public static final int notification_template_big_media_narrow_custom = 2131296989;
  public static final int notification_template_custom_big = 2131296990;
  public static final int notification_template_icon_group = 2131296991;
  public static final int notification_template_lines_media = 2131296992;
  public static final int notification_template_media = 2131296993;
  public static final int notification_template_media_custom = 2131296994;
  public static final int notification_template_part_chronometer = 2131296995;
  public static final int notification_template_part_time = 2131296996;
  /**
   * Each v1, v2 and v3 page variant has its own ID. Referring to one does not bring in the others.
   */
  public static final int page_driving_index_v1_black_landscape = 2131296997;
  public static final int page_driving_index_v1_black_portrait = 2131296998;
  public static final int page_driving_index_v2_landscape = 2131296999;
  public static final int page_driving_index_v2_mirror = 2131297000;
  public static final int page_driving_index_v2_portrait = 2131297001;
  public static final int page_driving_index_v3_red_landscape = 2131297002;
  public static final int page_driving_index_v3_red_portrait = 2131297003;
  public static final int popup_common_select = 2131297006;
  public static final int popup_common_select_item = 2131297007;
  public static final int setting_driving_hud_index = 2131297046;
  public static final int setting_driving_hud_index_page_thumbnail = 2131297047;
  public static final int setting_driving_hud_item_setting_data = 2131297048;
  public static final int setting_driving_hud_item_setting_main = 2131297050;
  public static final int setting_driving_hud_main = 2131297051;
  public static final int setting_driving_hud_page_setting = 2131297052;
  public static final int setting_driving_hud_page_setting_custom_item = 2131297053;
  public static final int setting_driving_hud_page_setting_full = 2131297054;
  public static final int setting_driving_hud_page_setting_full_item = 2131297055;
  public static final int setting_driving_hud_page_setting_main = 2131297056;
  /**
   * This is the highest value here: 2131297057 is 0x7F090321, entry 801. That is well inside the
   * 16-bit entry field, which allows up to 65535 entries per type.
   */
  public static final int setting_driving_hud_page_setting_template_item = 2131297057;

  /**
   * The private constructor keeps this constants-only holder from being instantiated.
   */
  private layout() {}
        public static final int activity_common = 0x7f090605;
        public static final int activity_common_nosv = 0x7f090606;
        public static final int activity_vehicle_system_detail = 0x7f090607;
        public static final int activity_vehicle_tire_detail = 0x7f090608;
        public static final int activity_vehicle_tire_main2 = 0x7f090609;
        public static final int dialog_discover_goods = 0x7f090045;
        public static final int dialog_hud_color = 0x7f09060a;
        public static final int dialog_location_share = 0x7f09004a;
        public static final int dialog_message = 0x7f09060b;
        public static final int dialog_message_pop = 0x7f09060c;
        public static final int dialog_picture = 0x7f09004f;
        public static final int dialog_rearview_download = 0x7f09060d;
        public static final int dialog_rearview_driving_update = 0x7f09060e;
        public static final int dialog_share = 0x7f09060f;
        public static final int fragment_connect_alarm = 0x7f090610;
        public static final int fragment_driving_error_guide = 0x7f090611;
        public static final int fragment_driving_error_guide_landscape = 0x7f090612;
        public static final int fragment_driving_error_guide_portrait = 0x7f090613;
        public static final int fragment_driving_rearview_error_show = 0x7f090614;
        public static final int fragment_driving_rearview_road = 0x7f090615;
        public static final int fragment_trouble_code_list = 0x7f090616;
        public static final int fragment_user_camera_modify = 0x7f090617;
        public static final int fragment_vehicle_hud = 0x7f090618;
        public static final int fragment_vehicle_system_detect_chart = 0x7f090619;
        public static final int fragment_vehicle_troublecode = 0x7f09019c;
        public static final int layout_car_icon = 0x7f09061a;
    }

    public static final class raw {
    /**
     * IDs of files stored as raw resources, opened through Resources.openRawResource or
     * MediaPlayer.create.
     */
  /**
   * 2131361792 is 0x7F0A0000: type 0x0A, entry 0, the first raw entry.
   */
  public static final int beep = 2131361792;
  public static final int common_alarm = 2131361793;
  public static final int common_click = 2131361794;
  public static final int driving_gooddriver_ganxienindeshiyong_zaijian = 2131361795;
  public static final int driving_gooddriver_youjiaweininfuwu_zhuninlvtuyukuai = 2131361796;
  public static final int driving_voice_voltage_xudianchidianyaguodi = 2131361797;
  public static final int road_alarm = 2131361798;

  private raw() {}
    }

    public static final class string {
    /**
     * IDs of string resources, read with Context.getString or Resources.getString. The text lives in
     * the resource table and can differ per locale while the ID stays the same. These are compile-time
     * constants inlined into their readers, so callers must be rebuilt whenever a value here changes.
     */
  /**
   * 2131427369 is 0x7F0B0029: type 0x0B for strings, entry 41. Every constant in this class shares
   * the 0x7F0B prefix.
   */
  public static final int amap_key = 2131427369;
  public static final int app_name = 2131427370;
  public static final int background = 2131427384;
  public static final int category = 2131427389;
  public static final int chinese_name = 2131427391;
  public static final int common_about = 2131427392;
  public static final int common_add = 2131427393;
  public static final int common_cancel = 2131427394;
  public static final int common_complete = 2131427395;
  public static final int common_delete = 2131427396;
  public static final int common_known = 2131427397;
  public static final int common_loading = 2131427398;
  public static final int common_max = 2131427399;
  public static final int common_min = 2131427400;
  public static final int common_modify = 2131427401;
  public static final int common_new = 2131427402;
  public static final int common_next = 2131427403;
  public static final int common_no_record = 2131427404;
  public static final int common_refresh = 2131427405;
  public static final int common_save = 2131427406;
  public static final int common_setting = 2131427407;
  public static final int common_share = 2131427408;
  public static final int common_statement = 2131427409;
  public static final int common_submit = 2131427410;
  public static final int common_submiting = 2131427411;
  public static final int common_sure = 2131427412;
  public static final int comprehensive = 2131427413;
  public static final int english_name = 2131427417;
  public static final int login_prompt = 2131427424;
  public static final int map = 2131427435;
  /**
   * These names sort as text, not as numbers, so minute10 gets a lower ID than minute3. Code must
   * not treat ID order as duration order.
   */
  public static final int minute10 = 2131427441;
  public static final int minute15 = 2131427442;
  public static final int minute20 = 2131427443;
  public static final int minute3 = 2131427444;
  public static final int minute30 = 2131427445;
  public static final int minute5 = 2131427446;
  public static final int road_status_prompt = 2131427460;
  public static final int scan_device_prompt = 2131427501;
  public static final int set_connect = 2131427506;
  public static final int standard_fuel_value_prompt = 2131427518;
  public static final int standard_fuel_value_title = 2131427519;
  public static final int status_bar_notification_info_overflow = 2131427520;
  public static final int suburbs = 2131427521;
  public static final int title_all_cost = 2131427522;
  public static final int title_all_fuel = 2131427523;
  public static final int title_all_mileage = 2131427524;
  public static final int title_avg = 2131427525;
  public static final int title_avgcost = 2131427526;
  public static final int title_avgfuel = 2131427527;
  public static final int title_avgfuel_nostop = 2131427528;
  public static final int title_avgspeed = 2131427529;
  public static final int title_cost = 2131427530;
  public static final int title_currenttime = 2131427531;
  public static final int title_driving_mileage = 2131427532;
  public static final int title_fuel = 2131427533;
  public static final int title_green_indicator = 2131427534;
  public static final int title_mileage = 2131427535;
  public static final int title_nowfuel = 2131427536;
  public static final int title_rpm = 2131427537;
  public static final int title_timelength = 2131427538;
  public static final int title_unit_g_g = 2131427539;
  public static final int title_unit_speed_kmph = 2131427540;
  public static final int unit_1000rpmin = 2131427543;
  public static final int unit_c = 2131427544;
  public static final int unit_ci = 2131427545;
  public static final int unit_fen = 2131427546;
  public static final int unit_gpkm = 2131427547;
  public static final int unit_hour = 2131427548;
  public static final int unit_kg = 2131427549;
  public static final int unit_km = 2131427550;
  public static final int unit_kmph = 2131427551;
  public static final int unit_kpa = 2131427552;
  public static final int unit_kw = 2131427553;
  public static final int unit_l = 2131427554;
  public static final int unit_lp100km = 2131427555;
  public static final int unit_lph = 2131427556;
  public static final int unit_m = 2131427557;
  public static final int unit_ml = 2131427558;
  public static final int unit_mps = 2131427559;
  public static final int unit_percent = 2131427560;
  public static final int unit_rmb = 2131427561;
  public static final int unit_rpmin = 2131427562;
  public static final int unit_second = 2131427563;
  public static final int unit_yuan = 2131427564;
  public static final int urban = 2131427566;
  public static final int value_0 = 2131427571;
  public static final int value_100 = 2131427572;
  public static final int value_date = 2131427573;
  public static final int value_none = 2131427574;
  public static final int value_time = 2131427575;
  public static final int value_time_hh_mm = 2131427576;
  public static final int value_timelength = 2131427577;

  /**
   * The private constructor keeps this constants-only holder from being instantiated.
   */
  private string() {}
    }

    public static final class id {
        public static final int FUCM_AddNumTextView = 0x7f072420;
        public static final int FUCM_AddTextView = 0x7f072421;
        public static final int FUCM_DeleteNumTextView = 0x7f072422;
        public static final int FUCM_DeleteTextView = 0x7f072423;
        public static final int FUCM_MapView = 0x7f072424;
        public static final int FUCM_ModifyNumTextView = 0x7f072425;
        public static final int FUCM_ModifyTextView = 0x7f072426;
        public static final int FUCM_NormalNumTextView = 0x7f072427;
        public static final int FUCM_NormalTextView = 0x7f072428;
        public static final int FUCM_OffNumTextView = 0x7f072429;
        public static final int FUCM_OffTextView = 0x7f07242a;
        public static final int common_fragment_main_root_fl = 0x7f07004d;
        public static final int common_fragment_vs = 0x7f07004e;
        public static final int common_ll = 0x7f07242b;
        public static final int common_refresh_list_lv = 0x7f070052;
        public static final int common_refresh_list_srl = 0x7f070053;
        public static final int common_text_show_tv = 0x7f07242c;
        public static final int common_title_list_lv = 0x7f07242d;
        public static final int common_toast_iv = 0x7f07242e;
        public static final int common_toast_tv = 0x7f07242f;
        public static final int connect_alarm_ensure_but = 0x7f072430;
        public static final int detect_trouble_code_clear_record_item_time_tv = 0x7f071914;
        public static final int detect_trouble_code_clear_record_item_title_tv = 0x7f071915;
        public static final int dialog_discover_goods_buy_btn = 0x7f072431;
        public static final int dialog_discover_goods_content_tv = 0x7f072432;
        public static final int dialog_discover_goods_iv = 0x7f072433;
        public static final int dialog_discover_goods_title_tv = 0x7f072434;
        public static final int dialog_hud_color_1_v = 0x7f072435;
        public static final int dialog_hud_color_2_v = 0x7f072436;
        public static final int dialog_hud_color_3_v = 0x7f072437;
        public static final int dialog_hud_color_4_v = 0x7f072438;
        public static final int dialog_hud_color_5_v = 0x7f072439;
        public static final int dialog_hud_color_6_v = 0x7f07243a;
        public static final int dialog_hud_color_7_v = 0x7f07243b;
        public static final int dialog_hud_color_8_v = 0x7f07243c;
        public static final int dialog_hud_color_9_v = 0x7f07243d;
        public static final int dialog_index_card_auto_connect_ring_v = 0x7f07243e;
        public static final int dialog_index_card_auto_connect_tv = 0x7f07243f;
        public static final int dialog_message_content_tv = 0x7f072440;
        public static final int dialog_message_dimiss_iv = 0x7f072441;
        public static final int dialog_message_dismiss = 0x7f072442;
        public static final int dialog_message_image = 0x7f072443;
        public static final int dialog_message_sure_bt = 0x7f072444;
        public static final int dialog_message_title_tv = 0x7f072445;
        public static final int dialog_mirror_download_background_tv = 0x7f072446;
        public static final int dialog_mirror_download_cancel_tv = 0x7f072447;
        public static final int dialog_mirror_download_pb = 0x7f072448;
        public static final int dialog_mirror_download_percent_tv = 0x7f072449;
        public static final int dialog_mirror_update_clock_tv = 0x7f07244a;
        public static final int dialog_mirror_update_content_tv = 0x7f07244b;
        public static final int dialog_mirror_update_left_tv = 0x7f07244c;
        public static final int dialog_mirror_update_right_tv = 0x7f07244d;
        public static final int dialog_mirror_update_title_tv = 0x7f07244e;
        public static final int dialog_picture_cancel = 0x7f07244f;
        public static final int dialog_picture_capture = 0x7f072450;
        public static final int dialog_picture_picture = 0x7f072451;
        public static final int dialog_picture_title = 0x7f072452;
        public static final int dialog_qrcode_iv = 0x7f072453;
        public static final int dialog_rearview_download_background_tv = 0x7f072454;
        public static final int dialog_rearview_download_cancel_tv = 0x7f072455;
        public static final int dialog_rearview_download_pb = 0x7f072456;
        public static final int dialog_rearview_download_percent_tv = 0x7f072457;
        public static final int dialog_rearview_driving_update_clock_tv = 0x7f072458;
        public static final int dialog_rearview_driving_update_content_tv = 0x7f072459;
        public static final int dialog_rearview_driving_update_install_tip_tv = 0x7f07245a;
        public static final int dialog_rearview_driving_update_left_bt = 0x7f07245b;
        public static final int dialog_rearview_driving_update_right_bt = 0x7f07245c;
        public static final int dialog_rearview_driving_update_title_tv = 0x7f07245d;
        public static final int dialog_share_cancel = 0x7f07245e;
        public static final int dialog_share_session = 0x7f07245f;
        public static final int dialog_share_timeline = 0x7f072460;
        public static final int dialog_trouble_code_clear_known_tv = 0x7f072461;
        public static final int dialog_trouble_code_clear_sure_bt = 0x7f072462;
        public static final int dialog_trouble_code_clear_time_tv = 0x7f072463;
        public static final int dialog_trouble_code_tip_bt = 0x7f072464;
        public static final int dialog_vehicle_mileage_input_sure_tv = 0x7f072465;
        public static final int dialog_vehicle_mileage_input_value_et = 0x7f072466;
        public static final int driving_hud_item_acc_iv = 0x7f071963;
        public static final int driving_hud_item_acc_tv = 0x7f071964;
        public static final int driving_hud_item_avg_fuel_value1_iv = 0x7f071965;
        public static final int driving_hud_item_avg_fuel_value2_iv = 0x7f071966;
        public static final int driving_hud_item_avg_fuel_value3_iv = 0x7f071967;
        public static final int driving_hud_item_avg_fuel_value4_iv = 0x7f071968;
        public static final int driving_hud_item_avg_fuel_value5_iv = 0x7f071969;
        public static final int driving_hud_item_avg_fuel_xlabel1_tv = 0x7f07196a;
        public static final int driving_hud_item_avg_fuel_xlabel2_tv = 0x7f07196b;
        public static final int driving_hud_item_avg_fuel_xlabel3_tv = 0x7f07196c;
        public static final int driving_hud_item_avg_fuel_xlabel4_tv = 0x7f07196d;
        public static final int driving_hud_item_avg_fuel_xlabel5_tv = 0x7f07196e;
        public static final int driving_hud_item_avg_fuel_xline_tv = 0x7f07196f;
        public static final int driving_hud_item_avg_fuel_ylabel12_tv = 0x7f071970;
        public static final int driving_hud_item_avg_fuel_ylabel16_tv = 0x7f071971;
        public static final int driving_hud_item_avg_fuel_ylabel4_tv = 0x7f071972;
        public static final int driving_hud_item_avg_fuel_ylabel8_tv = 0x7f071973;
        public static final int driving_hud_item_avg_fuel_yline_tv = 0x7f071974;
        public static final int driving_hud_item_avg_fuel_ypoint12_tv = 0x7f071975;
        public static final int driving_hud_item_avg_fuel_ypoint16_tv = 0x7f071976;
        public static final int driving_hud_item_avg_fuel_ypoint4_tv = 0x7f071977;
        public static final int driving_hud_item_avg_fuel_ypoint8_tv = 0x7f071978;
        public static final int driving_hud_item_avg_fuel_yunit_tv = 0x7f071979;
        public static final int driving_hud_item_camera_distance_unit_ll = 0x7f07197a;
        public static final int driving_hud_item_camera_distance_unit_tv = 0x7f07197b;
        public static final int driving_hud_item_camera_distance_value_tv = 0x7f07197c;
        public static final int driving_hud_item_camera_iv = 0x7f07197d;
        public static final int driving_hud_item_camera_main_fl = 0x7f07197e;
        public static final int driving_hud_item_camera_tv = 0x7f07197f;
        public static final int driving_hud_item_common_title_tv = 0x7f071980;
        public static final int driving_hud_item_common_unit_tv = 0x7f071981;
        public static final int driving_hud_item_data_main_fl = 0x7f071982;
        public static final int driving_hud_item_data_speedlimit_ll = 0x7f072467;
        public static final int driving_hud_item_data_speedlimit_tv = 0x7f072468;
        public static final int driving_hud_item_data_value_tv = 0x7f071983;
        public static final int driving_hud_item_direct_dv = 0x7f072469;
        public static final int driving_hud_item_gear0_ll = 0x7f0701ae;
        public static final int driving_hud_item_gear1_tv = 0x7f0701b1;
        public static final int driving_hud_item_gear2_tv = 0x7f0701b2;
        public static final int driving_hud_item_gear3_tv = 0x7f0701b3;
        public static final int driving_hud_item_gear4_tv = 0x7f0701b4;
        public static final int driving_hud_item_gear5_tv = 0x7f0701b5;
        public static final int driving_hud_item_gear6_tv = 0x7f0701b6;
        public static final int driving_hud_item_gear_no_support_fl = 0x7f0701b7;
        public static final int driving_hud_item_gear_no_support_tv = 0x7f0701b8;
        public static final int driving_hud_item_gear_support_ll = 0x7f0701b9;
        public static final int driving_hud_item_navi_arrive_time_tv = 0x7f0701ba;
        public static final int driving_hud_item_navi_distance_tv = 0x7f0701bb;
        public static final int driving_hud_item_navi_distance_unit_tv = 0x7f0701bc;
        public static final int driving_hud_item_navi_iv = 0x7f0701bd;
        public static final int driving_hud_item_navi_landscape_ll = 0x7f0701be;
        public static final int driving_hud_item_navi_portrait_ll = 0x7f0701bf;
        public static final int driving_hud_item_navi_road_tv = 0x7f0701c0;
        public static final int driving_hud_item_navi_time_tv = 0x7f0701c1;
        public static final int driving_hud_item_navi_title_arrive_tv = 0x7f0701c2;
        public static final int driving_hud_item_navi_title_guess_tv = 0x7f0701c3;
        public static final int driving_hud_item_navi_title_left_tv = 0x7f0701c4;
        public static final int driving_hud_item_navi_title_minute_tv = 0x7f0701c5;
        public static final int driving_hud_item_navi_traffic_nrsv = 0x7f0701c6;
        public static final int driving_hud_item_road_address_tv = 0x7f0701c7;
        public static final int driving_hud_item_road_distance_title_tv = 0x7f0701c8;
        public static final int driving_hud_item_road_distance_tv = 0x7f0701c9;
        public static final int driving_hud_item_road_landscape_ll = 0x7f0701ca;
        public static final int driving_hud_item_road_portrait_ll = 0x7f0701cb;
        public static final int driving_hud_item_road_time_title_tv = 0x7f0701cc;
        public static final int driving_hud_item_road_time_tv = 0x7f0701cd;
        public static final int driving_hud_item_rpm_value_iv = 0x7f0701ce;
        public static final int driving_hud_item_time_value_tv = 0x7f0701cf;
        public static final int driving_hud_item_tire_iv = 0x7f0701d0;
        public static final int driving_hud_item_tire_tv = 0x7f0701f2;
        public static final int driving_main_dtc_fl = 0x7f07020c;
        public static final int driving_main_fl = 0x7f07020d;
        public static final int driving_main_theme_vs = 0x7f07020e;
        public static final int driving_main_tool_vs = 0x7f07020f;
        public static final int driving_navi_road_address_tv = 0x7f070210;
        public static final int driving_navi_road_aimless_end1_address_tv = 0x7f070211;
        public static final int driving_navi_road_aimless_end1_index_tv = 0x7f070212;
        public static final int driving_navi_road_aimless_end1_time_tv = 0x7f070213;
        public static final int driving_navi_road_aimless_end2_address_tv = 0x7f070214;
        public static final int driving_navi_road_aimless_end2_index_tv = 0x7f070215;
        public static final int driving_navi_road_aimless_end2_time_tv = 0x7f070216;
        public static final int driving_navi_road_aimless_end3_address_tv = 0x7f070217;
        public static final int driving_navi_road_aimless_end3_index_tv = 0x7f070218;
        public static final int driving_navi_road_aimless_end3_time_tv = 0x7f070219;
        public static final int driving_navi_road_aimless_iv = 0x7f07021a;
        public static final int driving_navi_road_aimless_ll = 0x7f07021b;
        public static final int driving_navi_road_distance_tv = 0x7f07021e;
        public static final int driving_navi_road_landscape_fl = 0x7f07021f;
        public static final int driving_navi_road_portrait_fl = 0x7f070220;
        public static final int driving_navi_road_time_tv = 0x7f070221;
        public static final int driving_page_cool_tv = 0x7f070222;
        public static final int driving_page_hud_setting_tv = 0x7f070223;
        public static final int driving_page_hud_tv = 0x7f070224;
        public static final int driving_page_road_setting_tv = 0x7f070225;
        public static final int driving_page_road_tv = 0x7f070226;
        public static final int driving_page_theme_change_tv = 0x7f070227;
        public static final int driving_page_theme_preview_iv = 0x7f070228;
        public static final int driving_page_theme_title_tv = 0x7f070229;
        public static final int driving_tire_leftbottom_fl = 0x7f07022a;
        public static final int driving_tire_lefttop_fl = 0x7f07022b;
        public static final int driving_tire_pressure_cursor_iv = 0x7f07022c;
        public static final int driving_tire_pressure_iv = 0x7f07022d;
        public static final int driving_tire_pressure_tv = 0x7f07022e;
        public static final int driving_tire_rightbottom_fl = 0x7f07022f;
        public static final int driving_tire_righttop_fl = 0x7f070230;
        public static final int driving_tire_state_tv = 0x7f070231;
        public static final int driving_tire_temp_tv = 0x7f070232;
        public static final int fargment_driving_tire_vehicle_detect_iv = 0x7f07023e;
        public static final int fargment_driving_tire_vehicle_iv = 0x7f07023f;
        public static final int fragment_driving_error_detail_back_iv = 0x7f07025d;
        public static final int fragment_driving_error_detail_fl = 0x7f07025e;
        public static final int fragment_driving_error_guide_advice_tv = 0x7f07025f;
        public static final int fragment_driving_error_guide_back_iv = 0x7f07246a;
        public static final int fragment_driving_error_guide_fl = 0x7f07246b;
        public static final int fragment_driving_error_guide_help_tv = 0x7f070260;
        public static final int fragment_driving_error_guide_message_lv = 0x7f070261;
        public static final int fragment_driving_error_guide_result_tv = 0x7f070262;
        public static final int fragment_driving_error_guide_type_iv = 0x7f070263;
        public static final int fragment_driving_error_guide_value_tv = 0x7f070264;
        public static final int fragment_driving_error_show_guide_fl = 0x7f070265;
        public static final int fragment_driving_error_show_guide_tv = 0x7f070266;
        public static final int fragment_driving_error_show_ignore_fl = 0x7f070267;
        public static final int fragment_driving_error_show_ignore_tv = 0x7f070268;
        public static final int fragment_driving_error_show_new_advice_tv = 0x7f07026a;
        public static final int fragment_driving_error_show_new_call_tv = 0x7f07026b;
        public static final int fragment_driving_error_show_new_ignore_tv = 0x7f07026c;
        public static final int fragment_driving_error_show_new_result_tv = 0x7f07026d;
        public static final int fragment_driving_error_show_type_iv = 0x7f07026e;
        public static final int fragment_driving_error_show_value_landscape_tv = 0x7f07026f;
        public static final int fragment_driving_error_show_value_portrait_tv = 0x7f070270;
        public static final int fragment_driving_error_show_value_tv = 0x7f070271;
        public static final int fragment_driving_main_guide_center_fl = 0x7f070292;
        public static final int fragment_driving_main_hud_fl = 0x7f070295;
        public static final int fragment_driving_main_hud_to_bottom_iv = 0x7f070296;
        public static final int fragment_driving_main_hud_to_index_iv = 0x7f070297;
        public static final int fragment_driving_main_hud_to_top_iv = 0x7f070298;
        public static final int fragment_driving_main_index_fl = 0x7f070299;
        public static final int fragment_driving_main_index_to_hud_iv = 0x7f07029a;
        public static final int fragment_driving_main_index_to_navi_iv = 0x7f07029b;
        public static final int fragment_driving_main_index_to_tire_iv = 0x7f07029c;
        public static final int fragment_driving_main_navi_fl = 0x7f07029d;
        public static final int fragment_driving_main_navi_to_index_iv = 0x7f07029e;
        public static final int fragment_driving_main_speech_back_iv = 0x7f07029f;
        public static final int fragment_driving_main_speech_chat_lv = 0x7f0702a0;
        public static final int fragment_driving_main_speech_left_ll = 0x7f0702a1;
        public static final int fragment_driving_main_speech_listen_iv = 0x7f0702a2;
        public static final int fragment_driving_main_speech_listen_tv = 0x7f0702a3;
        public static final int fragment_driving_main_speech_ll = 0x7f0702a4;
        public static final int fragment_driving_main_speech_play_iv = 0x7f0702a5;
        public static final int fragment_driving_main_speech_result_lv = 0x7f0702a6;
        public static final int fragment_driving_main_speech_right_fl = 0x7f0702a7;
        public static final int fragment_driving_main_tire_fl = 0x7f0702a8;
        public static final int fragment_driving_main_tire_to_index_iv = 0x7f0702a9;
        public static final int fragment_driving_main_tool_back_tv = 0x7f0702aa;
        public static final int fragment_driving_main_tool_ll = 0x7f0702ac;
        public static final int fragment_driving_main_tool_speech_ll = 0x7f0702ad;
        public static final int fragment_driving_main_tool_speech_tv = 0x7f0702ae;
        public static final int fragment_driving_main_tool_type1_tv = 0x7f0702af;
        public static final int fragment_driving_main_tool_type2_tv = 0x7f0702b0;
        public static final int fragment_driving_main_tool_type3_tv = 0x7f0702b1;
        public static final int fragment_driving_main_tool_type4_tv = 0x7f0702b2;
        public static final int fragment_driving_main_tool_type_ll = 0x7f0702b3;
        public static final int fragment_driving_more_can_back_iv = 0x7f0702b4;
        public static final int fragment_driving_more_can_data_lv = 0x7f0702b5;
        public static final int fragment_driving_more_can_data_tv = 0x7f0702b6;
        public static final int fragment_driving_more_can_dtc_lv = 0x7f0702b7;
        public static final int fragment_driving_more_can_dtc_tv = 0x7f0702b8;
        public static final int fragment_driving_more_can_fl = 0x7f0702b9;
        public static final int fragment_driving_more_gv = 0x7f0702ba;
        public static final int fragment_driving_more_obd_back_iv = 0x7f0702bb;
        public static final int fragment_driving_more_obd_fl = 0x7f0702bc;
        public static final int fragment_driving_navi_hud_back_tv = 0x7f0702bd;
        public static final int fragment_driving_navi_hud_reflect_fl = 0x7f0702be;
        public static final int fragment_driving_navi_map_amnv = 0x7f0702bf;
        public static final int fragment_driving_navi_map_obd_dimiss_ib = 0x7f0702c0;
        public static final int fragment_driving_navi_map_obd_fl = 0x7f0702c1;
        public static final int fragment_driving_navi_map_obd_title1_tv = 0x7f0702c2;
        public static final int fragment_driving_navi_map_obd_title2_tv = 0x7f0702c3;
        public static final int fragment_driving_navi_map_obd_value1_tv = 0x7f0702c4;
        public static final int fragment_driving_navi_map_obd_value2_tv = 0x7f0702c5;
        public static final int fragment_driving_navi_map_route_line_iv = 0x7f0702c6;
        public static final int fragment_driving_navi_map_to_road_iv = 0x7f0702c7;
        public static final int fragment_driving_navi_map_tool_fl = 0x7f0702c8;
        public static final int fragment_driving_navi_road_actionbar_tv = 0x7f0702c9;
        public static final int fragment_driving_navi_road_camera_iv = 0x7f0702ca;
        public static final int fragment_driving_navi_road_camera_ll = 0x7f0702cb;
        public static final int fragment_driving_navi_road_camera_tv = 0x7f0702cc;
        public static final int fragment_driving_navi_road_fl = 0x7f0702cd;
        public static final int fragment_driving_navi_road_map_mv = 0x7f0702ce;
        public static final int fragment_driving_navi_road_network_dismiss_ib = 0x7f0702cf;
        public static final int fragment_driving_navi_road_network_vs = 0x7f0702d0;
        public static final int fragment_driving_navi_road_tool_aimless_iv = 0x7f0702d1;
        public static final int fragment_driving_navi_road_tool_daynight_iv = 0x7f0702d2;
        public static final int fragment_driving_navi_road_tool_direct_iv = 0x7f0702d3;
        public static final int fragment_driving_navi_road_tool_fl = 0x7f0702d4;
        public static final int fragment_driving_navi_road_tool_line1_tv = 0x7f0702d6;
        public static final int fragment_driving_navi_road_tool_line2_tv = 0x7f0702d7;
        public static final int fragment_driving_navi_road_tool_line3_tv = 0x7f0702d8;
        public static final int fragment_driving_navi_road_tool_line_ll = 0x7f0702d9;
        public static final int fragment_driving_navi_road_tool_op_fl = 0x7f0702da;
        public static final int fragment_driving_navi_road_tool_separator_tv = 0x7f0702db;
        public static final int fragment_driving_navi_road_tool_traffic_iv = 0x7f0702dc;
        public static final int fragment_driving_navi_road_tool_voice_iv = 0x7f0702dd;
        public static final int fragment_driving_rearview_error_show_guide_ll = 0x7f07246c;
        public static final int fragment_driving_rearview_error_show_ignore_ll = 0x7f07246d;
        public static final int fragment_driving_rearview_error_show_type_iv = 0x7f07246e;
        public static final int fragment_driving_rearview_error_show_value_tv = 0x7f07246f;
        public static final int fragment_driving_rearview_road_aimless_iv = 0x7f072470;
        public static final int fragment_driving_rearview_road_aimless_ll = 0x7f072471;
        public static final int fragment_driving_rearview_road_end_time_tv = 0x7f072472;
        public static final int fragment_driving_rearview_road_gesture_fl = 0x7f072473;
        public static final int fragment_driving_rearview_road_line_ll = 0x7f0702de;
        public static final int fragment_driving_rearview_road_line_tv = 0x7f0702df;
        public static final int fragment_driving_rearview_road_list_ll = 0x7f072474;
        public static final int fragment_driving_rearview_road_list_lv = 0x7f072475;
        public static final int fragment_driving_rearview_road_location_address_tv = 0x7f072476;
        public static final int fragment_driving_rearview_road_location_ll = 0x7f072477;
        public static final int fragment_driving_rearview_road_location_mileage_tv = 0x7f072478;
        public static final int fragment_driving_rearview_road_mileage_info_tv = 0x7f0702e0;
        public static final int fragment_driving_rearview_road_mileage_tv = 0x7f0702e1;
        public static final int fragment_driving_rearview_road_time_info_tv = 0x7f0702e2;
        public static final int fragment_driving_rearview_road_time_tv = 0x7f0702e3;
        public static final int fragment_driving_rearview_tool_back_iv = 0x7f072479;
        public static final int fragment_driving_rearview_tool_road_silence_icon_tv = 0x7f07247a;
        public static final int fragment_driving_rearview_tool_road_silence_ll = 0x7f07247b;
        public static final int fragment_driving_rearview_tool_road_silence_tv = 0x7f07247c;
        public static final int fragment_driving_rearview_tool_silence_icon_tv = 0x7f07247d;
        public static final int fragment_driving_rearview_tool_silence_ll = 0x7f07247e;
        public static final int fragment_driving_rearview_tool_silence_tv = 0x7f07247f;
        public static final int fragment_driving_rearview_tool_terminal_ll = 0x7f072480;
        public static final int fragment_driving_road_aimless_iv = 0x7f0702e4;
        public static final int fragment_driving_road_aimless_ll = 0x7f0702e5;
        public static final int fragment_driving_road_end_time_tv = 0x7f0702e6;
        public static final int fragment_driving_road_left_fl = 0x7f0702e7;
        public static final int fragment_driving_road_list_ll = 0x7f0702e8;
        public static final int fragment_driving_road_list_lv = 0x7f0702e9;
        public static final int fragment_driving_road_location_address_tv = 0x7f0702ea;
        public static final int fragment_driving_road_location_ll = 0x7f0702eb;
        public static final int fragment_driving_road_location_mileage_tv = 0x7f0702ec;
        public static final int fragment_driving_tire_landscape_fl = 0x7f0702ed;
        public static final int fragment_driving_tire_portrait_fl = 0x7f0702ee;
        public static final int fragment_driving_tool_out_ll = 0x7f0702ef;
        public static final int fragment_driving_tool_road_silence_icon_tv = 0x7f0702f0;
        public static final int fragment_driving_tool_road_silence_ll = 0x7f0702f1;
        public static final int fragment_driving_tool_road_silence_tv = 0x7f0702f2;
        public static final int fragment_driving_tool_silence_icon_tv = 0x7f0702f3;
        public static final int fragment_driving_tool_silence_ll = 0x7f0702f4;
        public static final int fragment_driving_tool_silence_tv = 0x7f0702f5;
        public static final int fragment_main_root_fl = 0x7f072481;
        public static final int fragment_vehicle_mileage_update_adjust_bt = 0x7f0703ea;
        public static final int fragment_vehicle_mileage_update_same_bt = 0x7f0703eb;
        public static final int fragment_vehicle_mileage_update_value_tv = 0x7f0703ec;
        public static final int fragment_vehicle_system_detail_avgfuel_fl = 0x7f0703ed;
        public static final int fragment_vehicle_system_detail_background_tv = 0x7f0703ee;
        public static final int fragment_vehicle_system_detail_chart_fl = 0x7f0703f0;
        public static final int fragment_vehicle_system_detail_check_time_tv = 0x7f0703f2;
        public static final int fragment_vehicle_system_detail_cursor_space_v = 0x7f0703f3;
        public static final int fragment_vehicle_system_detail_cursor_title1_tv = 0x7f0703f4;
        public static final int fragment_vehicle_system_detail_cursor_title2_tv = 0x7f0703f5;
        public static final int fragment_vehicle_system_detail_cursor_title3_tv = 0x7f0703f6;
        public static final int fragment_vehicle_system_detail_cursor_tv = 0x7f0703f7;
        public static final int fragment_vehicle_system_detail_cursor_value1_tv = 0x7f0703f8;
        public static final int fragment_vehicle_system_detail_cursor_value2_tv = 0x7f0703f9;
        public static final int fragment_vehicle_system_detail_cursor_value3_tv = 0x7f0703fa;
        public static final int fragment_vehicle_system_detail_cursor_value4_tv = 0x7f0703fb;
        public static final int fragment_vehicle_system_detail_result_tv = 0x7f0703fc;
        public static final int fragment_vehicle_system_detail_ruler_iv = 0x7f0703fd;
        public static final int fragment_vehicle_system_detail_title_tv = 0x7f0703fe;
        public static final int fragment_vehicle_system_detail_value_tv = 0x7f0703ff;
        public static final int hud_image = 0x7f070489;
        public static final int item_common_title_tv = 0x7f0704b9;
        public static final int item_driving_more_can_dtc_code_level_tv = 0x7f0704c4;
        public static final int item_driving_more_can_dtc_code_lv = 0x7f0704c5;
        public static final int item_driving_more_can_dtc_code_tv = 0x7f0704c6;
        public static final int item_driving_more_can_dtc_count_tv = 0x7f0704c7;
        public static final int item_driving_more_can_dtc_line_tv = 0x7f0704c8;
        public static final int item_driving_more_can_dtc_name_tv = 0x7f0704c9;
        public static final int item_driving_more_title_tv = 0x7f0704ca;
        public static final int item_driving_more_value_tv = 0x7f0704cb;
        public static final int item_driving_rearview_road_list_address_tv = 0x7f0704cc;
        public static final int item_driving_rearview_road_list_num_tv = 0x7f0704cd;
        public static final int item_driving_rearview_road_list_time_tv = 0x7f0704ce;
        public static final int item_driving_speech_chat_answer_ll = 0x7f0704d0;
        public static final int item_driving_speech_chat_answer_tv = 0x7f0704d1;
        public static final int item_driving_speech_chat_question_ll = 0x7f0704d3;
        public static final int item_driving_speech_chat_question_tv = 0x7f0704d4;
        public static final int item_driving_speech_search_result_address_tv = 0x7f0704d5;
        public static final int item_driving_speech_search_result_distance_tv = 0x7f0704d6;
        public static final int item_driving_speech_search_result_name_tv = 0x7f0704d7;
        public static final int item_trouble_code_clear_record_time_tv = 0x7f071453;
        public static final int item_trouble_code_clear_record_title_tv = 0x7f071454;
        public static final int item_trouble_code_detail_background_tv = 0x7f072482;
        public static final int item_trouble_code_detail_car_tv = 0x7f072483;
        public static final int item_trouble_code_detail_category_tv = 0x7f072484;
        public static final int item_trouble_code_detail_level_tv = 0x7f072485;
        public static final int item_trouble_code_detail_name_cn_tv = 0x7f072486;
        public static final int item_trouble_code_detail_name_en_tv = 0x7f072487;
        public static final int item_user_navi_route_icon_iv = 0x7f071458;
        public static final int item_user_navi_route_location_tv = 0x7f071459;
        public static final int item_user_navi_route_mileage_tv = 0x7f07145a;
        public static final int item_vehicle_trouble_code_ignore_code_tv = 0x7f072488;
        public static final int item_vehicle_trouble_code_ignore_iv = 0x7f072489;
        public static final int item_vehicle_trouble_code_ignore_level_tv = 0x7f07248a;
        public static final int item_vehicle_trouble_code_ignore_time_tv = 0x7f07248b;
        public static final int item_vehicle_troublecode_code_tv = 0x7f070622;
        public static final int item_vehicle_troublecode_level_tv = 0x7f070623;
        public static final int layout_car_icon_iv = 0x7f07248c;
        public static final int layout_driving_error_guide_message_item_content_tv = 0x7f07248d;
        public static final int layout_driving_error_guide_message_item_title_tv = 0x7f07248e;
        public static final int layout_driving_navi_road_map_centerpoint_tv = 0x7f07248f;
        public static final int layout_driving_navi_road_map_endpoint_index_tv = 0x7f072490;
        public static final int layout_driving_navi_road_map_endpoint_time_tv = 0x7f072491;
        public static final int layout_pull_to_refresh_top_iv = 0x7f071492;
        public static final int layout_pull_to_refresh_top_pb = 0x7f071494;
        public static final int layout_pull_to_refresh_top_tv = 0x7f071495;
        public static final int layout_voltage_check_back_ib = 0x7f072492;
        public static final int layout_voltage_check_bt = 0x7f072493;
        public static final int layout_voltage_check_fl = 0x7f072494;
        public static final int layout_voltage_check_over_v = 0x7f072495;
        public static final int layout_voltage_check_point_iv = 0x7f072496;
        public static final int layout_voltage_check_time_tv = 0x7f072497;
        public static final int layout_voltage_content_tv = 0x7f072498;
        public static final int layout_voltage_data_ll = 0x7f072499;
        public static final int layout_voltage_end_fl = 0x7f07249a;
        public static final int layout_voltage_end_state_tv = 0x7f07249b;
        public static final int layout_voltage_end_value_tv = 0x7f07249c;
        public static final int layout_voltage_main_ll = 0x7f07249d;
        public static final int layout_voltage_min_fl = 0x7f07249e;
        public static final int layout_voltage_min_state_tv = 0x7f07249f;
        public static final int layout_voltage_min_value_tv = 0x7f0724a0;
        public static final int layout_voltage_none_ll = 0x7f0724a1;
        public static final int layout_voltage_reason_tv = 0x7f0724a2;
        public static final int layout_voltage_start_fl = 0x7f0724a3;
        public static final int layout_voltage_start_state_tv = 0x7f0724a4;
        public static final int layout_voltage_start_value_tv = 0x7f0724a5;
        public static final int layout_voltage_title_tv = 0x7f0724a6;
        public static final int layout_voltage_top_ll = 0x7f0724a7;
        public static final int location_share_item_cancel_tv = 0x7f0724a8;
        public static final int location_share_item_line_tv = 0x7f0724a9;
        public static final int location_share_item_point_tv = 0x7f0724aa;
        public static final int setting_about_contact_tv = 0x7f070abb;
        public static final int setting_about_function_tv = 0x7f070abc;
        public static final int setting_about_privacy_tv = 0x7f070abd;
        public static final int setting_about_rule_tv = 0x7f070abe;
        public static final int setting_about_us_tv = 0x7f070abf;
        public static final int setting_about_version_name_tv = 0x7f070ac0;
        public static final int setting_about_version_new_iv = 0x7f070ac1;
        public static final int setting_about_version_tv = 0x7f070ac2;
        public static final int setting_camera_detail_capture_cb = 0x7f070ac3;
        public static final int setting_camera_detail_ll = 0x7f070ac4;
        public static final int setting_camera_detail_modify_fl = 0x7f070ac5;
        public static final int setting_camera_detail_monitor_cb = 0x7f070ac6;
        public static final int setting_camera_detail_road_sign_cb = 0x7f070ac7;
        public static final int setting_camera_detail_speed_interval_cb = 0x7f070ac8;
        public static final int setting_camera_detail_speed_limit_cb = 0x7f070ac9;
        public static final int setting_camera_detail_speed_variable_cb = 0x7f070aca;
        public static final int setting_camera_detail_traffic_light_cb = 0x7f070acb;
        public static final int setting_camera_main_cb = 0x7f070acc;
        public static final int setting_connect_all_protocol_cb = 0x7f070ad0;
        public static final int setting_connect_auto_out_cb = 0x7f070ad5;
        public static final int setting_connect_auto_out_fl = 0x7f070ad6;
        public static final int setting_connect_driving_onbackground_cb = 0x7f070ad8;
        public static final int setting_connect_mix_power_cb = 0x7f070ada;
        public static final int setting_connect_mix_power_fl = 0x7f070adb;
        public static final int setting_connect_start_stop_cb = 0x7f070adc;
        public static final int setting_connect_start_stop_fl = 0x7f070add;
        public static final int setting_driving_hud_index_page_thumbnail_iv = 0x7f0724ab;
        public static final int setting_driving_hud_index_page_thumbnail_tv = 0x7f0724ac;
        public static final int setting_driving_page_road_night_cb = 0x7f070b2d;
        public static final int setting_driving_page_road_silence_cb = 0x7f070b2e;
        public static final int setting_route_merge_cb = 0x7f070b97;
        public static final int setting_route_merge_time_ll = 0x7f070b98;
        public static final int setting_route_merge_time_sb = 0x7f070b99;
        public static final int setting_route_upload_limit_cb = 0x7f070b9b;
        public static final int setting_voice_acc_break_cb = 0x7f070bad;
        public static final int setting_voice_acc_continue_cb = 0x7f070bae;
        public static final int setting_voice_acc_fierce_cb = 0x7f070baf;
        public static final int setting_voice_acc_half_moon_cb = 0x7f070bb0;
        public static final int setting_voice_acc_normal_cb = 0x7f070bb1;
        public static final int setting_voice_acc_normal_tv = 0x7f070bb2;
        public static final int setting_voice_acc_sline_cb = 0x7f070bb3;
        public static final int setting_voice_custom_item_cb = 0x7f070bb5;
        public static final int setting_voice_custom_item_content_tv = 0x7f070bb6;
        public static final int setting_voice_custom_item_ll = 0x7f070bb7;
        public static final int setting_voice_custom_item_time1_tv = 0x7f070bb8;
        public static final int setting_voice_custom_item_time2_tv = 0x7f070bb9;
        public static final int setting_voice_custom_item_time3_tv = 0x7f070bba;
        public static final int setting_voice_custom_item_time_ll = 0x7f070bbb;
        public static final int setting_voice_custom_item_time_sb = 0x7f070bbc;
        public static final int setting_voice_custom_item_title_tv = 0x7f070bbd;
        public static final int setting_voice_custom_item_type_time_tv = 0x7f070bbe;
        public static final int setting_voice_custom_item_type_value_tv = 0x7f070bbf;
        public static final int setting_voice_custom_item_value_fl = 0x7f070bc0;
        public static final int setting_voice_custom_item_value_title_tv = 0x7f070bc1;
        public static final int setting_voice_custom_item_value_tv = 0x7f070bc2;
        public static final int setting_voice_driving_acc_cb = 0x7f070bc3;
        public static final int setting_voice_driving_acc_ll = 0x7f070bc4;
        public static final int setting_voice_driving_acc_new_tv = 0x7f070bc5;
        public static final int setting_voice_driving_acc_vehicle_message_ll = 0x7f070bc6;
        public static final int setting_voice_driving_device_message_tv = 0x7f070bc7;
        public static final int setting_voice_driving_fuel_cb = 0x7f070bc8;
        public static final int setting_voice_driving_fuel_ll = 0x7f070bc9;
        public static final int setting_voice_driving_gear_cb = 0x7f070bca;
        public static final int setting_voice_driving_gear_content_tv = 0x7f070bcb;
        public static final int setting_voice_driving_gear_ll = 0x7f070bcc;
        public static final int setting_voice_driving_gear_over_fl = 0x7f070bcd;
        public static final int setting_voice_driving_hill_over_fl = 0x7f070bce;
        public static final int setting_voice_driving_turn_cb = 0x7f070bcf;
        public static final int setting_voice_driving_turn_ll = 0x7f070bd0;
        public static final int setting_voice_driving_turn_new_tv = 0x7f070bd1;
        public static final int setting_voice_driving_vprs_ll = 0x7f070bd2;
        public static final int setting_voice_driving_vprs_over_fl = 0x7f070bd3;
        public static final int setting_voice_fuel_sfh_tv = 0x7f070bd4;
        public static final int setting_voice_fuel_sfl_tv = 0x7f070bd5;
        public static final int setting_voice_fuel_sfm_tv = 0x7f070bd6;
        public static final int setting_voice_fuel_type0_tv = 0x7f070bd7;
        public static final int setting_voice_fuel_type1_tv = 0x7f070bd8;
        public static final int setting_voice_fuel_type2_tv = 0x7f070bd9;
        public static final int setting_voice_play_cost_ll = 0x7f070bda;
        public static final int setting_voice_play_cost_play_tv = 0x7f070bdb;
        public static final int setting_voice_play_driving_detect_cb = 0x7f070bdc;
        public static final int setting_voice_play_driving_gps_cb = 0x7f070bdd;
        public static final int setting_voice_play_driving_hello_cb = 0x7f070bde;
        public static final int setting_voice_play_driving_play_tv = 0x7f070bdf;
        public static final int setting_voice_play_dtc_cb = 0x7f070be0;
        public static final int setting_voice_play_dtc_play_tv = 0x7f070be1;
        public static final int setting_voice_play_ect_cb = 0x7f070be2;
        public static final int setting_voice_play_ect_ll = 0x7f070be3;
        public static final int setting_voice_play_ect_play_tv = 0x7f070be4;
        public static final int setting_voice_play_fli_cb = 0x7f070be5;
        public static final int setting_voice_play_fli_fl = 0x7f070be6;
        public static final int setting_voice_play_fuel_ll = 0x7f070be7;
        public static final int setting_voice_play_fuel_play_tv = 0x7f070be8;
        public static final int setting_voice_play_fv_sb = 0x7f070be9;
        public static final int setting_voice_play_mileage_ll = 0x7f070bea;
        public static final int setting_voice_play_mileage_play_tv = 0x7f070beb;
        public static final int setting_voice_play_seekbar_ll = 0x7f070bec;
        public static final int setting_voice_play_speed_ll = 0x7f070bed;
        public static final int setting_voice_play_speed_play_tv = 0x7f070bee;
        public static final int setting_voice_play_time_ll = 0x7f070bef;
        public static final int setting_voice_play_time_play_tv = 0x7f070bf0;
        public static final int setting_voice_play_vpwr_cb = 0x7f070bf1;
        public static final int setting_voice_play_vss_cb = 0x7f070bf2;
        public static final int setting_voice_play_vss_ll = 0x7f070bf3;
        public static final int setting_voice_play_vss_sb = 0x7f070bf4;
        public static final int setting_voice_play_wait_cb = 0x7f070bf5;
        public static final int setting_voice_turn_fierce_cb = 0x7f070bf6;
        public static final int setting_voice_turn_normal_cb = 0x7f070bfa;
        public static final int setting_voice_turn_normal_tv = 0x7f070bfb;
        public static final int show_hud_ll = 0x7f070c00;
        public static final int theme_gallery_vp = 0x7f070c27;
        public static final int trouble_code_clear_bt = 0x7f070c30;
        public static final int trouble_code_detail_lv = 0x7f070c31;
        public static final int trouble_code_search_et = 0x7f070c32;
        public static final int trouble_code_search_lv = 0x7f070c33;
        public static final int user_navi_route_line_lv = 0x7f070d4d;
        public static final int user_navi_route_line_name_tv = 0x7f070d4e;
        public static final int vehicle_hud_auto_color_cb = 0x7f0724ad;
        public static final int vehicle_hud_highlight_bg_cb = 0x7f0724ae;
        public static final int vehicle_hud_landscape_normal = 0x7f0724af;
        public static final int vehicle_hud_landscape_reverse = 0x7f0724b0;
        public static final int vehicle_hud_landscape_sensor = 0x7f0724b1;
        public static final int vehicle_hud_reflect_cb = 0x7f0724b2;
        public static final int vehicle_hud_reflect_time_tv = 0x7f0724b3;
        public static final int vehicle_hud_scroll_cb = 0x7f0724b4;
        public static final int vehicle_hud_scroll_time_rl = 0x7f0724b5;
        public static final int vehicle_hud_scroll_time_sb = 0x7f0724b6;
        public static final int vehicle_hud_setting_tv = 0x7f0724b7;
        public static final int vehicle_hud_view_sensor = 0x7f0724b8;
        public static final int vehicle_system_chart_dlcv = 0x7f0724b9;
        public static final int vehicle_system_chart_result_tv = 0x7f0724ba;
        public static final int vehicle_system_detail_main_chat_fl = 0x7f070f75;
        public static final int vehicle_system_detail_main_fl = 0x7f070f76;
        public static final int vehicle_tire_detail_advise_ll = 0x7f070f77;
        public static final int vehicle_tire_detail_advise_tv = 0x7f070f78;
        public static final int vehicle_tire_detail_battery_tv = 0x7f070f79;
        public static final int vehicle_tire_detail_chart_ll = 0x7f070f7a;
        public static final int vehicle_tire_detail_chart_main_ll = 0x7f070f7b;
        public static final int vehicle_tire_detail_chart_pressure_unit_tv = 0x7f070f7c;
        public static final int vehicle_tire_detail_chart_pressure_y1_title_tv = 0x7f070f7d;
        public static final int vehicle_tire_detail_chart_title_tv = 0x7f070f7e;
        public static final int vehicle_tire_detail_content_ll = 0x7f070f7f;
        public static final int vehicle_tire_detail_content_tv = 0x7f070f80;
        public static final int vehicle_tire_detail_current_main_ll = 0x7f070f81;
        public static final int vehicle_tire_detail_current_tv = 0x7f070f82;
        public static final int vehicle_tire_detail_max_tv = 0x7f070f83;
        public static final int vehicle_tire_detail_min_tv = 0x7f070f84;
        public static final int vehicle_tire_detail_pressure_unit_tv = 0x7f070f85;
        public static final int vehicle_tire_detail_pressure_value_tv = 0x7f070f86;
        public static final int vehicle_tire_detail_signal_tv = 0x7f070f87;
        public static final int vehicle_tire_detail_state_advice_tv = 0x7f070f88;
        public static final int vehicle_tire_detail_state_content_tv = 0x7f070f89;
        public static final int vehicle_tire_detail_state_tv = 0x7f070f8a;
        public static final int vehicle_tire_detail_temperature_value_tv = 0x7f070f8b;
        public static final int vehicle_tire_detail_time_tv = 0x7f070f8c;
        public static final int vehicle_tire_main_show_tv = 0x7f0724bb;
        public static final int vehicle_tire_main_time_tv = 0x7f070fb4;
        public static final int vehicle_tire_slowdown_ignore_tv = 0x7f070ff0;
        public static final int vehicle_troublecode_chat_fl = 0x7f070ff1;
        public static final int vehicle_troublecode_clear_record_lv = 0x7f070ff2;
        public static final int vehicle_troublecode_clear_record_srl = 0x7f070ff3;
        public static final int vehicle_troublecode_detail_bt = 0x7f070ff4;
        public static final int vehicle_troublecode_detail_lv = 0x7f070ff5;
        public static final int vehicle_troublecode_ignore_bt = 0x7f070ff6;
        public static final int vehicle_troublecode_ignore_lv = 0x7f070ff7;
        public static final int vehicle_troublecode_ignore_tv = 0x7f070ff8;
        public static final int vehicle_troublecode_lv = 0x7f070ff9;
        public static final int vehicle_troublecode_none_tv = 0x7f070ffa;
        public static final int vehicle_troublecode_search_tv = 0x7f070ffb;
        public static final int vehicle_troublecode_time_tv = 0x7f070ffc;
    }

    public static final class styleable {
        public static final int[] CustomGridLinearLayout = {0x7f020057, 0x7f02008b, 0x7f0200db, 0x7f020133};
        public static final int CustomGridLinearLayout_column = 0;
        public static final int CustomGridLinearLayout_gridcolor = 1;
        public static final int CustomGridLinearLayout_linewidth = 2;
        public static final int CustomGridLinearLayout_row = 3;
        public static final int[] CustomRectangleView = {0x7f020193, 0x7f020194, 0x7f020195};
        public static final int CustomRectangleView_color = 0;
        public static final int CustomRectangleView_rectangleHeight = 1;
        public static final int CustomRectangleView_rectangleWidth = 2;
        public static final int[] CustomResizeNumberTextView = {0x7f0200f6};
        public static final int CustomResizeNumberTextView_max_length = 0;
        public static final int[] CustomRotateImageView = {0x7f020066, 0x7f0200f5, 0x7f0200f8, 0x7f020102, 0x7f020103};
        public static final int CustomRotateImageView_current_value = 0;
        public static final int CustomRotateImageView_max_degrees = 1;
        public static final int CustomRotateImageView_max_value = 2;
        public static final int CustomRotateImageView_min_degrees = 3;
        public static final int CustomRotateImageView_min_value = 4;
        public static final int[] CustomTranslateImageView = {0x7f020067, 0x7f020068, 0x7f0200f9, 0x7f0200fa, 0x7f020104, 0x7f020105};
        public static final int CustomTranslateImageView_current_value_x = 0;
        public static final int CustomTranslateImageView_current_value_y = 1;
        public static final int CustomTranslateImageView_max_value_x = 2;
        public static final int CustomTranslateImageView_max_value_y = 3;
        public static final int CustomTranslateImageView_min_value_x = 4;
        public static final int CustomTranslateImageView_min_value_y = 5;
        public static final int[] gooddriver = {0x7f02008d, 0x7f020096, 0x7f02010b, 0x7f020111, 0x7f020112, 0x7f020113, 0x7f020117, 0x7f020129, 0x7f020135, 0x7f02014b, 0x7f02017f};
        public static final int gooddriver_heightPercent = 0;
        public static final int gooddriver_inScrollView = 1;
        public static final int gooddriver_orientation = 2;
        public static final int gooddriver_paintColor = 3;
        public static final int gooddriver_paintText = 4;
        public static final int gooddriver_paintTextSize = 5;
        public static final int gooddriver_percent = 6;
        public static final int gooddriver_radius = 7;
        public static final int gooddriver_scrollable = 8;
        public static final int gooddriver_strokeWidth = 9;
        public static final int gooddriver_value = 10;
    }
}
