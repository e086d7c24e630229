package com.prirevan.gooddriver.app;

/**
 * Holds the integer IDs of layout resources, which are looked up at runtime through
 * LayoutInflater.inflate or setContentView. Every field is a compile-time constant, so javac
 * copies its value into each class that reads it. Changing a number here without rebuilding those
 * classes leaves them holding the old value. Each value has to match its entry in the resource
 * table shipped with the app. Otherwise inflation throws Resources.NotFoundException or loads a
 * different layout.
 */
public final class R$layout {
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
  private R$layout() {}
}
