package com.prirevan.gooddriver;

/**
 * Every field here is a public static final int set from a literal, so Java treats it as a
 * compile-time constant. Classes that read one get the number copied into their own bytecode. If a
 * value changes here, those classes keep the old number until they are recompiled too. Because
 * they are constants, the fields can also serve as case labels in a switch. Each value must stay
 * unique, or a switch using two equal labels will not compile and lookups by number can no longer
 * tell the names apart.
 */
public final class R$id {
	
	/**
	 * Values run upward by exactly one per line, in the same order as the names sorted by
	 * character code. The first is 2131168338 and the last is 2131168673. That is 336 fields,
	 * since 2131168673 - 2131168338 + 1 = 336, with no gaps and no repeats. A new entry placed by
	 * name order needs renumbering everything after it to keep this rule.
	 */
	public final static int user_index_data_driving_mileage_tv = 2131168338;
	public final static int user_index_data_driving_year_fl = 2131168339;
	public final static int user_index_data_driving_year_tv = 2131168340;
	public final static int user_index_data_gooddriver_mileage_tv = 2131168341;
	public final static int user_index_data_location_fl = 2131168342;
	public final static int user_index_data_location_tv = 2131168343;
	public final static int user_index_data_vehicle_brand_tv = 2131168344;
	public final static int user_index_data_vehicle_data_tv = 2131168345;
	public final static int user_index_data_vehicle_fl = 2131168346;
	public final static int user_index_data_vehicle_iv = 2131168347;
	public final static int user_index_data_vehicle_mileage_fl = 2131168348;
	public final static int user_index_data_vehicle_mileage_tv = 2131168349;
	public final static int user_index_main_indicator_data_tv = 2131168350;
	public final static int user_index_main_indicator_record_tv = 2131168351;
	public final static int user_index_main_like_count_tv = 2131168352;
	public final static int user_index_main_like_ll = 2131168353;
	public final static int user_index_main_like_tv = 2131168354;
	public final static int user_index_main_user_experience_pb = 2131168355;
	public final static int user_index_main_user_experience_tv = 2131168356;
	public final static int user_index_main_user_iv = 2131168357;
	public final static int user_index_main_user_level_tv = 2131168358;
	public final static int user_index_main_user_name_tv = 2131168359;
	public final static int user_index_main_user_type_iv = 2131168360;
	public final static int user_index_main_vp = 2131168361;
	public final static int user_index_record_item_title_tv = 2131168362;
	public final static int user_index_record_item_type_tv = 2131168363;
	public final static int user_index_record_item_value_tv = 2131168364;
	public final static int user_index_vehicle_brand_iv = 2131168365;
	public final static int user_index_vehicle_brand_tv = 2131168366;
	public final static int user_index_vehicle_buy_time_tv = 2131168367;
	public final static int user_index_vehicle_displacement_tv = 2131168368;
	public final static int user_index_vehicle_gas_tv = 2131168369;
	public final static int user_index_vehicle_gear_tv = 2131168370;
	public final static int user_index_vehicle_model_tv = 2131168371;
	public final static int user_index_vehicle_oil_volume_tv = 2131168372;
	public final static int user_index_vehicle_series_tv = 2131168373;
	public final static int user_index_vehicle_tire_front_tv = 2131168374;
	public final static int user_index_vehicle_tire_rear_tv = 2131168375;
	public final static int user_index_vehicle_transmission_type_tv = 2131168376;
	public final static int user_index_vehicle_weight_tv = 2131168377;
	public final static int user_index_vehicle_year_tv = 2131168378;
	/**
	 * Numbering carries straight on from the previous prefix group: 2131168378 + 1 = 2131168379.
	 * Prefix groups share one sequence rather than having ranges of their own.
	 */
	public final static int user_info_account_fl = 2131168379;
	public final static int user_info_account_tv = 2131168380;
	public final static int user_info_avatar_fl = 2131168381;
	public final static int user_info_avatar_iv = 2131168382;
	public final static int user_info_gold_tv = 2131168383;
	public final static int user_info_level_fl = 2131168384;
	public final static int user_info_level_tv = 2131168385;
	public final static int user_info_nickname_fl = 2131168386;
	public final static int user_info_nickname_tv = 2131168387;
	public final static int user_info_safe_tv = 2131168388;
	public final static int user_info_skill_fl = 2131168389;
	public final static int user_info_skill_iv = 2131168390;
	public final static int user_info_vehicle_ll = 2131168391;
	public final static int user_level_avatar_iv = 2131168392;
	public final static int user_level_percent_pb = 2131168393;
	public final static int user_level_percent_tv = 2131168394;
	public final static int user_level_rule_bt = 2131168395;
	public final static int user_level_task_item_title_tv = 2131168396;
	public final static int user_level_task_item_value_ll = 2131168397;
	public final static int user_level_task_item_value_tv = 2131168398;
	public final static int user_level_task_lv = 2131168399;
	public final static int user_level_task_srl = 2131168400;
	public final static int user_level_top_ll = 2131168401;
	public final static int user_level_top_tv = 2131168402;
	public final static int user_level_tv = 2131168403;
	public final static int user_message_content_tv = 2131168404;
	public final static int user_message_detail_content_tv = 2131168405;
	public final static int user_message_detail_time_tv = 2131168406;
	public final static int user_message_detail_title_tv = 2131168407;
	public final static int user_message_icon_iv = 2131168408;
	public final static int user_message_lv = 2131168409;
	public final static int user_message_new_iv = 2131168410;
	public final static int user_message_time_tv = 2131168411;
	public final static int user_message_title_tv = 2131168412;
	public final static int user_mobile_bind_code_bt = 2131168413;
	public final static int user_mobile_bind_code_et = 2131168414;
	public final static int user_mobile_bind_ignore_tv = 2131168415;
	public final static int user_mobile_bind_number_et = 2131168416;
	public final static int user_mobile_bind_submit_bt = 2131168417;
	public final static int user_mobile_update_code_bt = 2131168418;
	public final static int user_mobile_update_code_et = 2131168419;
	public final static int user_mobile_update_number_et = 2131168420;
	public final static int user_mobile_update_number_old_tv = 2131168421;
	public final static int user_mobile_update_submit_bt = 2131168422;
	public final static int user_msg_level_rank_bt = 2131168423;
	public final static int user_msg_level_star_tv = 2131168424;
	public final static int user_msg_level_top_percent_ll = 2131168425;
	public final static int user_msg_level_top_percent_tv = 2131168426;
	public final static int user_msg_level_tv = 2131168427;
	public final static int user_msg_level_user_experience_pb = 2131168428;
	public final static int user_msg_level_user_experience_tv = 2131168429;
	public final static int user_msg_level_user_iv = 2131168430;
	public final static int user_msg_level_user_level_tv = 2131168431;
	public final static int user_msg_level_user_tv = 2131168432;
	public final static int user_msg_skill_iv = 2131168433;
	public final static int user_msg_skill_rule_bt = 2131168434;
	public final static int user_msg_skill_title_tv = 2131168435;
	public final static int user_msg_skill_tv = 2131168436;
	public final static int user_msg_skill_user_iv = 2131168437;
	public final static int user_msg_skill_user_tv = 2131168438;
	public final static int user_msg_summary_gold_tv = 2131168439;
	public final static int user_msg_summary_main_ll = 2131168440;
	public final static int user_msg_summary_mileage_tv = 2131168441;
	public final static int user_msg_summary_route_count_tv = 2131168442;
	public final static int user_msg_summary_route_num_tv = 2131168443;
	public final static int user_msg_summary_route_unupload_tv = 2131168444;
	public final static int user_msg_summary_route_upload_tv = 2131168445;
	public final static int user_msg_summary_vehicle_status_ll = 2131168446;
	public final static int user_msg_summary_vehicle_status_tv = 2131168447;
	public final static int user_msg_task_experience_tv = 2131168448;
	public final static int user_msg_task_more_bt = 2131168449;
	public final static int user_msg_task_title_tv = 2131168450;
	public final static int user_msg_task_undo_count_tv = 2131168451;
	public final static int user_msg_task_user_experience_pb = 2131168452;
	public final static int user_msg_task_user_experience_tv = 2131168453;
	public final static int user_msg_task_user_iv = 2131168454;
	public final static int user_msg_task_user_level_tv = 2131168455;
	public final static int user_msg_task_user_tv = 2131168456;
	public final static int user_msg_upload_detail_bt = 2131168457;
	public final static int user_msg_upload_experience_tv = 2131168458;
	public final static int user_msg_upload_gold_tv = 2131168459;
	public final static int user_msg_upload_iv = 2131168460;
	public final static int user_msg_upload_user_experience_pb = 2131168461;
	public final static int user_msg_upload_user_experience_tv = 2131168462;
	public final static int user_msg_upload_user_gold_tv = 2131168463;
	public final static int user_msg_upload_user_iv = 2131168464;
	public final static int user_msg_upload_user_level_tv = 2131168465;
	public final static int user_msg_upload_user_tv = 2131168466;
	public final static int user_navi_add_close_iv = 2131168467;
	public final static int user_navi_add_gas_station_tv = 2131168468;
	public final static int user_navi_add_often_location_tv = 2131168469;
	public final static int user_navi_car_location_map_mv = 2131168470;
	public final static int user_navi_car_location_map_tv = 2131168471;
	public final static int user_navi_city_city_lv = 2131168472;
	public final static int user_navi_city_province_lv = 2131168473;
	public final static int user_navi_emulator_close_iv = 2131168474;
	public final static int user_navi_emulator_play_iv = 2131168475;
	public final static int user_navi_emulator_speed_bt = 2131168476;
	public final static int user_navi_gas_station_line_map_bt = 2131168477;
	public final static int user_navi_gas_station_line_map_mv = 2131168478;
	public final static int user_navi_gas_station_line_map_name_tv = 2131168479;
	public final static int user_navi_gas_station_line_map_other_tv = 2131168480;
	public final static int user_navi_gas_station_line_map_plan_distance_ll = 2131168481;
	public final static int user_navi_gas_station_line_map_plan_distance_title_tv = 2131168482;
	public final static int user_navi_gas_station_line_map_plan_distance_tv = 2131168483;
	public final static int user_navi_gas_station_line_map_plan_speed_ll = 2131168484;
	public final static int user_navi_gas_station_line_map_plan_speed_title_tv = 2131168485;
	public final static int user_navi_gas_station_line_map_plan_speed_tv = 2131168486;
	public final static int user_navi_gas_station_line_map_plan_time_ll = 2131168487;
	public final static int user_navi_gas_station_line_map_plan_time_title_tv = 2131168488;
	public final static int user_navi_gas_station_line_map_plan_time_tv = 2131168489;
	public final static int user_navi_gas_station_line_map_zoomin_iv = 2131168490;
	public final static int user_navi_gas_station_line_map_zoomout_iv = 2131168491;
	public final static int user_navi_gv = 2131168492;
	public final static int user_navi_img = 2131168493;
	public final static int user_navi_line_edit_lv = 2131168494;
	public final static int user_navi_line_history_lv = 2131168495;
	public final static int user_navi_line_lv = 2131168496;
	public final static int user_navi_line_map_address_tv = 2131168497;
	public final static int user_navi_line_map_bt = 2131168498;
	public final static int user_navi_line_map_detail_tv = 2131168499;
	public final static int user_navi_line_map_fl = 2131168500;
	public final static int user_navi_line_map_gas_station_tv = 2131168501;
	public final static int user_navi_line_map_mv = 2131168502;
	public final static int user_navi_line_map_plan1_distance_tv = 2131168503;
	public final static int user_navi_line_map_plan1_ll = 2131168504;
	public final static int user_navi_line_map_plan1_time_tv = 2131168505;
	public final static int user_navi_line_map_plan1_title_tv = 2131168506;
	public final static int user_navi_line_map_plan1_tv = 2131168507;
	public final static int user_navi_line_map_plan2_distance_tv = 2131168508;
	public final static int user_navi_line_map_plan2_ll = 2131168509;
	public final static int user_navi_line_map_plan2_time_tv = 2131168510;
	public final static int user_navi_line_map_plan2_title_tv = 2131168511;
	public final static int user_navi_line_map_plan2_tv = 2131168512;
	public final static int user_navi_line_map_plan3_distance_tv = 2131168513;
	public final static int user_navi_line_map_plan3_ll = 2131168514;
	public final static int user_navi_line_map_plan3_time_tv = 2131168515;
	public final static int user_navi_line_map_plan3_title_tv = 2131168516;
	public final static int user_navi_line_map_plan3_tv = 2131168517;
	public final static int user_navi_line_map_traffic_iv = 2131168518;
	public final static int user_navi_line_map_zoomin_iv = 2131168519;
	public final static int user_navi_line_map_zoomout_iv = 2131168520;
	public final static int user_navi_line_search_tv = 2131168521;
	public final static int user_navi_lv = 2131168522;
	/**
	 * A name that is a prefix of another sorts before it, so user_navi_lv (2131168522) comes
	 * directly before user_navi_lv_delete_tip_tv (2131168523).
	 */
	public final static int user_navi_lv_delete_tip_tv = 2131168523;
	public final static int user_navi_map_offline_city_tv = 2131168524;
	public final static int user_navi_map_offline_down_tv = 2131168525;
	public final static int user_navi_map_offline_vp = 2131168526;
	public final static int user_navi_often_gas_vp = 2131168527;
	public final static int user_navi_oil_foot_delete_ll = 2131168528;
	public final static int user_navi_oil_foot_ll = 2131168529;
	public final static int user_navi_oil_lv = 2131168530;
	public final static int user_navi_oil_tab_near_tv = 2131168531;
	public final static int user_navi_oil_tab_often_tv = 2131168532;
	public final static int user_navi_oil_tab_pass_tv = 2131168533;
	public final static int user_navi_oil_vp = 2131168534;
	public final static int user_navi_pass_point_delete_iv = 2131168535;
	public final static int user_navi_pass_point_name_tv = 2131168536;
	public final static int user_navi_road_line_compare_map_address_tv = 2131168537;
	public final static int user_navi_road_line_compare_map_detail_tv = 2131168538;
	public final static int user_navi_road_line_compare_map_fast_ll = 2131168539;
	public final static int user_navi_road_line_compare_map_fast_title_tv = 2131168540;
	public final static int user_navi_road_line_compare_map_fast_tv = 2131168541;
	public final static int user_navi_road_line_compare_map_location_iv = 2131168542;
	public final static int user_navi_road_line_compare_map_most_ll = 2131168543;
	public final static int user_navi_road_line_compare_map_most_title_tv = 2131168544;
	public final static int user_navi_road_line_compare_map_most_tv = 2131168545;
	public final static int user_navi_road_line_compare_map_mv = 2131168546;
	public final static int user_navi_road_line_compare_map_other_ll = 2131168547;
	public final static int user_navi_road_line_compare_map_other_title_tv = 2131168548;
	public final static int user_navi_road_line_compare_map_other_tv = 2131168549;
	public final static int user_navi_road_line_compare_map_traffic_iv = 2131168550;
	public final static int user_navi_road_line_compare_map_zoomin_iv = 2131168551;
	public final static int user_navi_road_line_compare_map_zoomout_iv = 2131168552;
	public final static int user_navi_road_main_aimless_cb = 2131168553;
	public final static int user_navi_road_smart_card_address_tv = 2131168554;
	public final static int user_navi_road_smart_card_info_tv = 2131168555;
	public final static int user_navi_road_smart_card_ll = 2131168556;
	public final static int user_navi_road_smart_card_map_tv = 2131168557;
	public final static int user_navi_road_smart_card_time_tv = 2131168558;
	public final static int user_navi_road_smart_count_rotate_iv = 2131168559;
	public final static int user_navi_road_smart_count_tv = 2131168560;
	public final static int user_navi_road_smart_hour_rotate_iv = 2131168561;
	public final static int user_navi_road_smart_hour_tv = 2131168562;
	public final static int user_navi_road_smart_location_tv = 2131168563;
	public final static int user_navi_road_smart_mileage_rotate_iv = 2131168564;
	public final static int user_navi_road_smart_mileage_tv = 2131168565;
	public final static int user_navi_road_smart_thank_iv = 2131168566;
	/**
	 * The underscore has a lower character code than lowercase letters. That is why
	 * user_navi_road_smart_thank_iv (2131168566) sorts before user_navi_road_smart_thankinfo_tv
	 * (2131168567).
	 */
	public final static int user_navi_road_smart_thankinfo_tv = 2131168567;
	public final static int user_navi_road_smart_title_tv = 2131168568;
	public final static int user_navi_road_smart_u_body_iv = 2131168569;
	public final static int user_navi_road_smart_u_eye_iv = 2131168570;
	public final static int user_navi_road_state_cnrs = 2131168571;
	public final static int user_navi_route_detail_bottom_ll = 2131168572;
	public final static int user_navi_route_detail_lv = 2131168573;
	public final static int user_navi_route_detail_name_tv = 2131168574;
	public final static int user_navi_route_detail_plan1_content_distance_tv = 2131168575;
	public final static int user_navi_route_detail_plan1_content_time_tv = 2131168576;
	public final static int user_navi_route_detail_plan1_ll = 2131168577;
	public final static int user_navi_route_detail_plan1_title_tv = 2131168578;
	public final static int user_navi_route_detail_plan2_content_distance_tv = 2131168579;
	public final static int user_navi_route_detail_plan2_content_time_tv = 2131168580;
	public final static int user_navi_route_detail_plan2_ll = 2131168581;
	public final static int user_navi_route_detail_plan2_title_tv = 2131168582;
	public final static int user_navi_route_detail_plan3_content_distance_tv = 2131168583;
	public final static int user_navi_route_detail_plan3_content_time_tv = 2131168584;
	public final static int user_navi_route_detail_plan3_ll = 2131168585;
	public final static int user_navi_route_detail_plan3_title_tv = 2131168586;
	public final static int user_navi_route_detail_save_bt = 2131168587;
	public final static int user_navi_route_detail_simulation_bt = 2131168588;
	public final static int user_navi_route_line_lv = 2131168589;
	public final static int user_navi_route_line_name_tv = 2131168590;
	public final static int user_navi_search_addr_actv = 2131168591;
	public final static int user_navi_search_city_tv = 2131168592;
	public final static int user_navi_search_clear_tv = 2131168593;
	public final static int user_navi_search_history_lv = 2131168594;
	public final static int user_navi_search_list_fl = 2131168595;
	public final static int user_navi_search_lv = 2131168596;
	public final static int user_navi_search_map_fl = 2131168597;
	public final static int user_navi_search_map_message_vp = 2131168598;
	public final static int user_navi_search_mv = 2131168599;
	public final static int user_navi_search_tv = 2131168600;
	public final static int user_navi_setting_broadcast_fl = 2131168601;
	public final static int user_navi_setting_broadcast_tv = 2131168602;
	public final static int user_navi_setting_day_mode_fl = 2131168603;
	public final static int user_navi_setting_day_mode_tv = 2131168604;
	public final static int user_navi_setting_day_night_cb = 2131168605;
	public final static int user_navi_setting_map_data_cb = 2131168606;
	public final static int user_navi_setting_map_data_iv = 2131168607;
	public final static int user_navi_setting_map_data_tv = 2131168608;
	public final static int user_navi_setting_navi_hud_tv = 2131168609;
	public final static int user_navi_setting_night_mode_fl = 2131168610;
	public final static int user_navi_setting_night_mode_tv = 2131168611;
	public final static int user_navi_setting_offline_map_fl = 2131168612;
	public final static int user_navi_setting_offline_map_tv = 2131168613;
	public final static int user_navi_setting_strategy_fl = 2131168614;
	public final static int user_navi_setting_strategy_tv = 2131168615;
	public final static int user_navi_setting_traffic_cb = 2131168616;
	public final static int user_navi_tab_gas_station_tv = 2131168617;
	public final static int user_navi_tab_often_location_tv = 2131168618;
	public final static int user_noting_tv = 2131168619;
	/**
	 * The mixed-case segments sort by character code like the rest. All of them stay within this
	 * one sequence: this group starts at 2131168620 and the edit group ends at 2131168663.
	 */
	public final static int user_oil_cost_history_detail2_fuelOilTime_rl = 2131168620;
	public final static int user_oil_cost_history_detail2_fuelOilTime_tv = 2131168621;
	public final static int user_oil_cost_history_detail2_oilCost_rl = 2131168622;
	public final static int user_oil_cost_history_detail2_oilCost_tv = 2131168623;
	public final static int user_oil_cost_history_detail2_oilFill_rl = 2131168624;
	public final static int user_oil_cost_history_detail2_oilFill_tv = 2131168625;
	public final static int user_oil_cost_history_detail2_oilMileage_rl = 2131168626;
	public final static int user_oil_cost_history_detail2_oilMileage_tv = 2131168627;
	public final static int user_oil_cost_history_detail2_oilPrice_rl = 2131168628;
	public final static int user_oil_cost_history_detail2_oilPrice_tv = 2131168629;
	public final static int user_oil_cost_history_detail2_oilStation_rl = 2131168630;
	public final static int user_oil_cost_history_detail2_oilStation_tv = 2131168631;
	public final static int user_oil_cost_history_detail2_oilType_rl = 2131168632;
	public final static int user_oil_cost_history_detail2_oilType_tv = 2131168633;
	public final static int user_oil_cost_history_detail2_oilVolum_rl = 2131168634;
	public final static int user_oil_cost_history_detail2_oilVolum_tv = 2131168635;
	public final static int user_oil_cost_history_detail2_shootFirst_iv = 2131168636;
	public final static int user_oil_cost_history_detail2_shootRoot_rl = 2131168637;
	public final static int user_oil_cost_history_detail2_shootSecond_iv = 2131168638;
	public final static int user_oil_cost_history_detail2_shootTime_tv = 2131168639;
	public final static int user_oil_cost_history_detail2_warningLight_rl = 2131168640;
	public final static int user_oil_cost_history_detail2_warningLight_tv = 2131168641;
	public final static int user_oil_cost_history_edit_fuelOilTime_rl = 2131168642;
	public final static int user_oil_cost_history_edit_fuelOilTime_tv = 2131168643;
	public final static int user_oil_cost_history_edit_oilCost_rl = 2131168644;
	public final static int user_oil_cost_history_edit_oilCost_tv = 2131168645;
	public final static int user_oil_cost_history_edit_oilFill_rl = 2131168646;
	public final static int user_oil_cost_history_edit_oilFill_tv = 2131168647;
	public final static int user_oil_cost_history_edit_oilMileage_rl = 2131168648;
	public final static int user_oil_cost_history_edit_oilMileage_tv = 2131168649;
	public final static int user_oil_cost_history_edit_oilPrice_rl = 2131168650;
	public final static int user_oil_cost_history_edit_oilPrice_tv = 2131168651;
	public final static int user_oil_cost_history_edit_oilStation_rl = 2131168652;
	public final static int user_oil_cost_history_edit_oilStation_tv = 2131168653;
	public final static int user_oil_cost_history_edit_oilType_rl = 2131168654;
	public final static int user_oil_cost_history_edit_oilType_tv = 2131168655;
	public final static int user_oil_cost_history_edit_oilVolum_rl = 2131168656;
	public final static int user_oil_cost_history_edit_oilVolum_tv = 2131168657;
	public final static int user_oil_cost_history_edit_shootFirst_iv = 2131168658;
	public final static int user_oil_cost_history_edit_shootRoot_rl = 2131168659;
	public final static int user_oil_cost_history_edit_shootSecond_iv = 2131168660;
	public final static int user_oil_cost_history_edit_shootTime_tv = 2131168661;
	public final static int user_oil_cost_history_edit_warningLight_rl = 2131168662;
	public final static int user_oil_cost_history_edit_warningLight_tv = 2131168663;
	public final static int user_oil_cost_history_indicator1_iv = 2131168664;
	public final static int user_oil_cost_history_indicator2_iv = 2131168665;
	public final static int user_oil_cost_history_setting2_oilPrice_fl = 2131168666;
	public final static int user_oil_cost_history_setting2_oilPrice_tv = 2131168667;
	public final static int user_oil_cost_history_setting2_oilType_fl = 2131168668;
	public final static int user_oil_cost_history_setting2_oilType_tv = 2131168669;
	public final static int user_oil_cost_history_setting2_oilWarning_cb = 2131168670;
	public final static int user_oil_cost_history_setting2_syncByMobileNetwork_cb = 2131168671;
	public final static int user_oil_cost_history_setting2_topUpOil_cb = 2131168672;
	/**
	 * This is the highest value in the class, 2131168673, still well below Integer.MAX_VALUE
	 * (2147483647), so all values are positive ints.
	 */
	public final static int user_oil_cost_history_shoot_result2_location_tv = 2131168673;

}
