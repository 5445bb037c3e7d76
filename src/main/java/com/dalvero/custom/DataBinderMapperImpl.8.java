package com.dalvero.custom;

import androidx.databinding.DataBinderMapper;
import java.util.HashMap;

/**
 * Only the tag-to-id table is defined here. It sits in a nested abstract class so that the table
 * is built when that class is first used, not when this mapper is loaded. The class is never
 * instantiated; only its static field is read.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    // Static table mapping data binding layout tags to their layout resource ids.
    public abstract static class InnerLayoutIdLookup {
        /**
         * The capacity 314 equals the number of put calls below. HashMap rounds it up to a power
         * of two, 512, and at the default 0.75 load factor the resize threshold is 384. All 314
         * entries therefore fit without rehashing, and 70 more could be added before the first
         * resize. The values are R.layout ids, which can change between builds, so they should be
         * looked up by tag at run time and never stored.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(314);

        static {
            // This block runs once, when InnerLayoutIdLookup is first initialised. Class
            // initialisation makes the filled map visible to every thread that reads sKeys
            // afterwards, as long as nothing writes to it later. Each key is the directory, a
            // slash, the layout name and the suffix _0, and a tag must match it exactly.
            // HashMap.get returns null for any other string, so "layout/activity_about_us" without
            // _0 finds nothing. Putting the same key twice keeps only the later value, and order
            // does not matter otherwise.
            sKeys.put("layout/activity_about_us_0", R.layout.activity_about_us);
            sKeys.put("layout/activity_account_manager_0", R.layout.activity_account_manager);
            sKeys.put("layout/activity_ad_0", R.layout.activity_ad);
            sKeys.put("layout/activity_add_bike_0", R.layout.activity_add_bike);
            sKeys.put("layout/activity_add_device_hint_0", R.layout.activity_add_device_hint);
            sKeys.put("layout/activity_all_problem_0", R.layout.activity_all_problem);
            sKeys.put("layout/activity_battery_config_0", R.layout.activity_battery_config);
            sKeys.put("layout/activity_battery_config_success_0", R.layout.activity_battery_config_success);
            sKeys.put("layout/activity_battery_health_report_0", R.layout.activity_battery_health_report);
            sKeys.put("layout/activity_battery_health_report_share_0", R.layout.activity_battery_health_report_share);
            sKeys.put("layout/activity_battery_manager_0", R.layout.activity_battery_manager);
            sKeys.put("layout/activity_bike_ai_yuan_genie_0", R.layout.activity_bike_ai_yuan_genie);
            sKeys.put("layout/activity_bike_baidu_bicycle_guide_0", R.layout.activity_bike_baidu_bicycle_guide);
            sKeys.put("layout/activity_bike_baidu_bicycle_route_plan_0", R.layout.activity_bike_baidu_bicycle_route_plan);
            sKeys.put("layout/activity_bike_baidu_guide_0", R.layout.activity_bike_baidu_guide);
            sKeys.put("layout/activity_bike_baidu_route_plan_0", R.layout.activity_bike_baidu_route_plan);
            sKeys.put("layout/activity_bike_baidu_select_navi_0", R.layout.activity_bike_baidu_select_navi);
            sKeys.put("layout/activity_bike_bind_bei_dou_0", R.layout.activity_bike_bind_bei_dou);
            sKeys.put("layout/activity_bike_bind_guide_0", R.layout.activity_bike_bind_guide);
            sKeys.put("layout/activity_bike_bind_success_0", R.layout.activity_bike_bind_success);
            sKeys.put("layout/activity_bike_bind_success_no_custom_card_0", R.layout.activity_bike_bind_success_no_custom_card);
            sKeys.put("layout/activity_bike_ble_search_0", R.layout.activity_bike_ble_search);
            sKeys.put("layout/activity_bike_change_cycling_record_0", R.layout.activity_bike_change_cycling_record);
            sKeys.put("layout/activity_bike_change_cycling_track_0", R.layout.activity_bike_change_cycling_track);
            sKeys.put("layout/activity_bike_change_device_0", R.layout.activity_bike_change_device);
            sKeys.put("layout/activity_bike_check_0", R.layout.activity_bike_check);
            sKeys.put("layout/activity_bike_choose_brand_bind_beidou_0", R.layout.activity_bike_choose_brand_bind_beidou);
            sKeys.put("layout/activity_bike_cycling_report_0", R.layout.activity_bike_cycling_report);
            sKeys.put("layout/activity_bike_cycling_report_share_0", R.layout.activity_bike_cycling_report_share);
            sKeys.put("layout/activity_bike_cycling_statistics_0", R.layout.activity_bike_cycling_statistics);
            // The _port ending is part of the layout name, not a layout-port resource directory.
            // So it has its own key and its own id, separate from
            // activity_bike_cycling_statistics.
            sKeys.put("layout/activity_bike_cycling_statistics_port_0", R.layout.activity_bike_cycling_statistics_port);
            sKeys.put("layout/activity_bike_cycling_track_0", R.layout.activity_bike_cycling_track);
            sKeys.put("layout/activity_bike_cycling_track_port_0", R.layout.activity_bike_cycling_track_port);
            sKeys.put("layout/activity_bike_detail_0", R.layout.activity_bike_detail);
            sKeys.put("layout/activity_bike_fence_0", R.layout.activity_bike_fence);
            sKeys.put("layout/activity_bike_fence_detail_0", R.layout.activity_bike_fence_detail);
            sKeys.put("layout/activity_bike_frame_num_0", R.layout.activity_bike_frame_num);
            sKeys.put("layout/activity_bike_frame_num_beidou_0", R.layout.activity_bike_frame_num_beidou);
            sKeys.put("layout/activity_bike_function_0", R.layout.activity_bike_function);
            sKeys.put("layout/activity_bike_instrument_setting_0", R.layout.activity_bike_instrument_setting);
            sKeys.put("layout/activity_bike_jiuchang_connect_0", R.layout.activity_bike_jiuchang_connect);
            sKeys.put("layout/activity_bike_jiuchang_mirror_0", R.layout.activity_bike_jiuchang_mirror);
            sKeys.put("layout/activity_bike_jiuchang_select_navi_0", R.layout.activity_bike_jiuchang_select_navi);
            sKeys.put("layout/activity_bike_jiuchang_smart_firmware_0", R.layout.activity_bike_jiuchang_smart_firmware);
            sKeys.put("layout/activity_bike_jiuchang_theme_0", R.layout.activity_bike_jiuchang_theme);
            sKeys.put("layout/activity_bike_jiuchang_voice_control_0", R.layout.activity_bike_jiuchang_voice_control);
            sKeys.put("layout/activity_bike_location_0", R.layout.activity_bike_location);
            sKeys.put("layout/activity_bike_location_experience_0", R.layout.activity_bike_location_experience);
            sKeys.put("layout/activity_bike_lose_mode_0", R.layout.activity_bike_lose_mode);
            sKeys.put("layout/activity_bike_lose_mode_close_0", R.layout.activity_bike_lose_mode_close);
            sKeys.put("layout/activity_bike_lose_mode_detail_0", R.layout.activity_bike_lose_mode_detail);
            sKeys.put("layout/activity_bike_lose_mode_sure_0", R.layout.activity_bike_lose_mode_sure);
            sKeys.put("layout/activity_bike_lose_mode_trip_0", R.layout.activity_bike_lose_mode_trip);
            sKeys.put("layout/activity_bike_message_0", R.layout.activity_bike_message);
            sKeys.put("layout/activity_bike_message_setting_0", R.layout.activity_bike_message_setting);
            // This name differs by one letter from activity_bike_mileage_statistics_share a few
            // lines below. Each is its own key mapped to its own id, so a tag must use the exact
            // spelling of its layout.
            sKeys.put("layout/activity_bike_mileage_statistic_share_0", R.layout.activity_bike_mileage_statistic_share);
            sKeys.put("layout/activity_bike_mileage_statistics_0", R.layout.activity_bike_mileage_statistics);
            sKeys.put("layout/activity_bike_mileage_statistics_describe_0", R.layout.activity_bike_mileage_statistics_describe);
            sKeys.put("layout/activity_bike_mileage_statistics_share_0", R.layout.activity_bike_mileage_statistics_share);
            // Here "mileages" is plural, unlike activity_bike_mileage_statistics above, and the
            // two are distinct keys with distinct ids.
            sKeys.put("layout/activity_bike_mileages_statistics_0", R.layout.activity_bike_mileages_statistics);
            sKeys.put("layout/activity_bike_mode_0", R.layout.activity_bike_mode);
            sKeys.put("layout/activity_bike_scan_code16_beidou_0", R.layout.activity_bike_scan_code16_beidou);
            sKeys.put("layout/activity_bike_share_about_0", R.layout.activity_bike_share_about);
            sKeys.put("layout/activity_bike_share_add_user_0", R.layout.activity_bike_share_add_user);
            sKeys.put("layout/activity_bike_share_key_0", R.layout.activity_bike_share_key);
            sKeys.put("layout/activity_bike_smart_power_report_0", R.layout.activity_bike_smart_power_report);
            sKeys.put("layout/activity_bike_smart_power_report_share_0", R.layout.activity_bike_smart_power_report_share);
            sKeys.put("layout/activity_bike_sos_0", R.layout.activity_bike_sos);
            sKeys.put("layout/activity_bike_sos_add_contact_0", R.layout.activity_bike_sos_add_contact);
            sKeys.put("layout/activity_bike_sos_add_owner_0", R.layout.activity_bike_sos_add_owner);
            sKeys.put("layout/activity_bike_sound_0", R.layout.activity_bike_sound);
            sKeys.put("layout/activity_bike_track_ext_0", R.layout.activity_bike_track_ext);
            sKeys.put("layout/activity_bike_trip_port_reords_0", R.layout.activity_bike_trip_port_reords);
            sKeys.put("layout/activity_bike_trip_rank_0", R.layout.activity_bike_trip_rank);
            sKeys.put("layout/activity_bike_trip_rank_rule_0", R.layout.activity_bike_trip_rank_rule);
            sKeys.put("layout/activity_bike_trip_rank_setting_0", R.layout.activity_bike_trip_rank_setting);
            sKeys.put("layout/activity_bike_trip_rank_share_0", R.layout.activity_bike_trip_rank_share);
            sKeys.put("layout/activity_bike_unbind_0", R.layout.activity_bike_unbind);
            sKeys.put("layout/activity_bike_voice_0", R.layout.activity_bike_voice);
            // This is the only key under layout-v26 rather than layout. Only the tag
            // "layout-v26/activity_bike_volume_0" finds it, and "layout/activity_bike_volume_0"
            // returns null. The value is still the single id R.layout.activity_bike_volume,
            // because the qualified directory shares the resource name.
            sKeys.put("layout-v26/activity_bike_volume_0", R.layout.activity_bike_volume);
            // zu_he_ping here and zuheping on the next line are different layout names and
            // different keys. A tag written with one spelling never resolves to the other's id.
            sKeys.put("layout/activity_bike_zu_he_ping_theme_0", R.layout.activity_bike_zu_he_ping_theme);
            sKeys.put("layout/activity_bike_zuheping_connect_0", R.layout.activity_bike_zuheping_connect);
            sKeys.put("layout/activity_bike_zuheping_guide_permission_0", R.layout.activity_bike_zuheping_guide_permission);
            sKeys.put("layout/activity_bind_bike_0", R.layout.activity_bind_bike);
            sKeys.put("layout/activity_bind_bike_type_0", R.layout.activity_bind_bike_type);
            sKeys.put("layout/activity_bind_cabinet_0", R.layout.activity_bind_cabinet);
            sKeys.put("layout/activity_bind_cabinet_type_0", R.layout.activity_bind_cabinet_type);
            sKeys.put("layout/activity_cabinet_ble_search_0", R.layout.activity_cabinet_ble_search);
            sKeys.put("layout/activity_cabinet_info_0", R.layout.activity_cabinet_info);
            sKeys.put("layout/activity_cabinet_setting_0", R.layout.activity_cabinet_setting);
            sKeys.put("layout/activity_cabinet_share_0", R.layout.activity_cabinet_share);
            sKeys.put("layout/activity_car_type_presentation_0", R.layout.activity_car_type_presentation);
            sKeys.put("layout/activity_change_gps_0", R.layout.activity_change_gps);
            sKeys.put("layout/activity_change_mobile_0", R.layout.activity_change_mobile);
            sKeys.put("layout/activity_change_text_0", R.layout.activity_change_text);
            sKeys.put("layout/activity_charge_soc_history_0", R.layout.activity_charge_soc_history);
            sKeys.put("layout/activity_charge_soe_history_port_0", R.layout.activity_charge_soe_history_port);
            sKeys.put("layout/activity_charger_charge_history_0", R.layout.activity_charger_charge_history);
            sKeys.put("layout/activity_charger_charge_power_0", R.layout.activity_charger_charge_power);
            sKeys.put("layout/activity_charger_history_0", R.layout.activity_charger_history);
            sKeys.put("layout/activity_charger_info_0", R.layout.activity_charger_info);
            sKeys.put("layout/activity_charger_soe_charge_history_0", R.layout.activity_charger_soe_charge_history);
            sKeys.put("layout/activity_charger_soe_history_0", R.layout.activity_charger_soe_history);
            sKeys.put("layout/activity_charger_soe_history_port_0", R.layout.activity_charger_soe_history_port);
            sKeys.put("layout/activity_charging_cabinet_0", R.layout.activity_charging_cabinet);
            sKeys.put("layout/activity_charging_power_set_0", R.layout.activity_charging_power_set);
            sKeys.put("layout/activity_cycle_function_0", R.layout.activity_cycle_function);
            sKeys.put("layout/activity_device_bind_select_bike_0", R.layout.activity_device_bind_select_bike);
            sKeys.put("layout/activity_device_digital_battery_0", R.layout.activity_device_digital_battery);
            sKeys.put("layout/activity_device_list_0", R.layout.activity_device_list);
            sKeys.put("layout/activity_device_num_0", R.layout.activity_device_num);
            sKeys.put("layout/activity_digital_battery_0", R.layout.activity_digital_battery);
            sKeys.put("layout/activity_digital_battery_lithium_0", R.layout.activity_digital_battery_lithium);
            sKeys.put("layout/activity_digital_battery_soc_0", R.layout.activity_digital_battery_soc);
            sKeys.put("layout/activity_digital_battery_soe_0", R.layout.activity_digital_battery_soe);
            sKeys.put("layout/activity_digital_battery_soe_port_0", R.layout.activity_digital_battery_soe_port);
            sKeys.put("layout/activity_ec_guide_conn_0", R.layout.activity_ec_guide_conn);
            sKeys.put("layout/activity_exclusive_mode_0", R.layout.activity_exclusive_mode);
            // activity_experience_battery_manager and experience_activity_battery_manager, listed
            // further down, are two separate entries with separate ids, despite sharing the same
            // words.
            sKeys.put("layout/activity_experience_battery_manager_0", R.layout.activity_experience_battery_manager);
            sKeys.put("layout/activity_experience_bike_0", R.layout.activity_experience_bike);
            sKeys.put("layout/activity_experience_bike_cycling_statistics_0", R.layout.activity_experience_bike_cycling_statistics);
            sKeys.put("layout/activity_experience_bike_cycling_statistics_port_0", R.layout.activity_experience_bike_cycling_statistics_port);
            sKeys.put("layout/activity_experience_bike_cycling_track_0", R.layout.activity_experience_bike_cycling_track);
            sKeys.put("layout/activity_experience_bike_cycling_track_port_0", R.layout.activity_experience_bike_cycling_track_port);
            sKeys.put("layout/activity_experience_bike_function_0", R.layout.activity_experience_bike_function);
            sKeys.put("layout/activity_experience_bike_home_0", R.layout.activity_experience_bike_home);
            sKeys.put("layout/activity_experience_bike_location_0", R.layout.activity_experience_bike_location);
            sKeys.put("layout/activity_experience_bike_message_0", R.layout.activity_experience_bike_message);
            sKeys.put("layout/activity_experience_bike_trip_info_0", R.layout.activity_experience_bike_trip_info);
            sKeys.put("layout/activity_experience_insensibility_setting_0", R.layout.activity_experience_insensibility_setting);
            sKeys.put("layout/activity_experience_message_0", R.layout.activity_experience_message);
            sKeys.put("layout/activity_experience_more_function_0", R.layout.activity_experience_more_function);
            sKeys.put("layout/activity_experience_pressure_monitoring_0", R.layout.activity_experience_pressure_monitoring);
            sKeys.put("layout/activity_experience_share_bike_manager_0", R.layout.activity_experience_share_bike_manager);
            sKeys.put("layout/activity_experience_trip_info_0", R.layout.activity_experience_trip_info);
            sKeys.put("layout/activity_finish_user_info_0", R.layout.activity_finish_user_info);
            sKeys.put("layout/activity_firmware_list_0", R.layout.activity_firmware_list);
            sKeys.put("layout/activity_firmware_record_0", R.layout.activity_firmware_record);
            sKeys.put("layout/activity_hms_scan_add_gps_0", R.layout.activity_hms_scan_add_gps);
            sKeys.put("layout/activity_hms_scan_bind_location_0", R.layout.activity_hms_scan_bind_location);
            sKeys.put("layout/activity_hms_scan_cabinet_0", R.layout.activity_hms_scan_cabinet);
            sKeys.put("layout/activity_hms_scan_change_device_0", R.layout.activity_hms_scan_change_device);
            sKeys.put("layout/activity_hms_scan_change_gps_0", R.layout.activity_hms_scan_change_gps);
            sKeys.put("layout/activity_hms_scan_charger_0", R.layout.activity_hms_scan_charger);
            sKeys.put("layout/activity_hms_scan_code16_0", R.layout.activity_hms_scan_code16);
            sKeys.put("layout/activity_hms_scan_device_0", R.layout.activity_hms_scan_device);
            sKeys.put("layout/activity_insensibility_guide_pair_0", R.layout.activity_insensibility_guide_pair);
            sKeys.put("layout/activity_insensibility_guide_permission_0", R.layout.activity_insensibility_guide_permission);
            sKeys.put("layout/activity_insensibility_setting_0", R.layout.activity_insensibility_setting);
            sKeys.put("layout/activity_insensibility_verify_0", R.layout.activity_insensibility_verify);
            sKeys.put("layout/activity_instrument_light_adjust_0", R.layout.activity_instrument_light_adjust);
            sKeys.put("layout/activity_jiuchang_screen_mirroring_select_0", R.layout.activity_jiuchang_screen_mirroring_select);
            sKeys.put("layout/activity_laboratory_0", R.layout.activity_laboratory);
            sKeys.put("layout/activity_light_adjust_0", R.layout.activity_light_adjust);
            sKeys.put("layout/activity_log_off_0", R.layout.activity_log_off);
            sKeys.put("layout/activity_log_off_explain_0", R.layout.activity_log_off_explain);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_logout_0", R.layout.activity_logout);
            sKeys.put("layout/activity_main_new_0", R.layout.activity_main_new);
            sKeys.put("layout/activity_medal_prize_0", R.layout.activity_medal_prize);
            sKeys.put("layout/activity_medal_wearing_0", R.layout.activity_medal_wearing);
            sKeys.put("layout/activity_message_0", R.layout.activity_message);
            sKeys.put("layout/activity_message_setting_0", R.layout.activity_message_setting);
            sKeys.put("layout/activity_more_function_0", R.layout.activity_more_function);
            sKeys.put("layout/activity_my_medal_0", R.layout.activity_my_medal);
            sKeys.put("layout/activity_my_medal_share_0", R.layout.activity_my_medal_share);
            sKeys.put("layout/activity_nearby_dudu_shop_0", R.layout.activity_nearby_dudu_shop);
            sKeys.put("layout/activity_nearby_shop_0", R.layout.activity_nearby_shop);
            sKeys.put("layout/activity_new_webview_0", R.layout.activity_new_webview);
            sKeys.put("layout/activity_ota_0", R.layout.activity_ota);
            sKeys.put("layout/activity_pcds_0", R.layout.activity_pcds);
            sKeys.put("layout/activity_power_mode_0", R.layout.activity_power_mode);
            sKeys.put("layout/activity_pressure_detail_0", R.layout.activity_pressure_detail);
            sKeys.put("layout/activity_pressure_monitoring_0", R.layout.activity_pressure_monitoring);
            sKeys.put("layout/activity_push_message_setting_0", R.layout.activity_push_message_setting);
            sKeys.put("layout/activity_receive_insurance_success_0", R.layout.activity_receive_insurance_success);
            sKeys.put("layout/activity_recycle_0", R.layout.activity_recycle);
            sKeys.put("layout/activity_scan_ble_unfound_device_guide_0", R.layout.activity_scan_ble_unfound_device_guide);
            sKeys.put("layout/activity_scan_code16_guide_0", R.layout.activity_scan_code16_guide);
            sKeys.put("layout/activity_security_setting_0", R.layout.activity_security_setting);
            sKeys.put("layout/activity_service_card_0", R.layout.activity_service_card);
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            sKeys.put("layout/activity_share_bike_manager_0", R.layout.activity_share_bike_manager);
            sKeys.put("layout/activity_shop_0", R.layout.activity_shop);
            sKeys.put("layout/activity_smart_firmware_0", R.layout.activity_smart_firmware);
            sKeys.put("layout/activity_soc_battery_manager_0", R.layout.activity_soc_battery_manager);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/activity_super_performance_mode_0", R.layout.activity_super_performance_mode);
            // This is the only value read from another package's R class rather than the R of this
            // package. The key records only the directory and name, not the R class. A second put
            // with "layout/activity_test_0" would silently replace this id.
            sKeys.put("layout/activity_test_0", net.sytaren.engine.map.R.layout.activity_test);
            sKeys.put("layout/activity_test_double_ble_0", R.layout.activity_test_double_ble);
            sKeys.put("layout/activity_trip_info_0", R.layout.activity_trip_info);
            sKeys.put("layout/activity_update_app_0", R.layout.activity_update_app);
            sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
            sKeys.put("layout/activity_web_0", R.layout.activity_web);
            sKeys.put("layout/activity_web_nox5_0", R.layout.activity_web_nox5);
            sKeys.put("layout/activity_yilian_reminder_0", R.layout.activity_yilian_reminder);
            sKeys.put("layout/activity_youzan_authorization_0", R.layout.activity_youzan_authorization);
            sKeys.put("layout/activity_youzan_web_0", R.layout.activity_youzan_web);
            // dialog_open_ble is distinct from pop_open_ble further down. Each tag resolves only
            // to its own layout's id.
            sKeys.put("layout/dialog_open_ble_0", R.layout.dialog_open_ble);
            sKeys.put("layout/experience_activity_battery_manager_0", R.layout.experience_activity_battery_manager);
            sKeys.put("layout/fragment_bike_home_0", R.layout.fragment_bike_home);
            sKeys.put("layout/fragment_bike_home_bluetooth_0", R.layout.fragment_bike_home_bluetooth);
            sKeys.put("layout/fragment_bike_home_experience_0", R.layout.fragment_bike_home_experience);
            sKeys.put("layout/fragment_bike_mileage_statistics_0", R.layout.fragment_bike_mileage_statistics);
            sKeys.put("layout/fragment_bike_mode_0", R.layout.fragment_bike_mode);
            sKeys.put("layout/fragment_bike_trip_rank_city_0", R.layout.fragment_bike_trip_rank_city);
            sKeys.put("layout/fragment_bike_trip_rank_country_0", R.layout.fragment_bike_trip_rank_country);
            sKeys.put("layout/fragment_bike_trip_rank_item_city_0", R.layout.fragment_bike_trip_rank_item_city);
            sKeys.put("layout/fragment_bike_trip_rank_item_country_0", R.layout.fragment_bike_trip_rank_item_country);
            sKeys.put("layout/fragment_brand_banner_0", R.layout.fragment_brand_banner);
            sKeys.put("layout/fragment_community_0", R.layout.fragment_community);
            sKeys.put("layout/fragment_cycling_day_0", R.layout.fragment_cycling_day);
            sKeys.put("layout/fragment_cycling_day_experience_0", R.layout.fragment_cycling_day_experience);
            sKeys.put("layout/fragment_cycling_month_0", R.layout.fragment_cycling_month);
            sKeys.put("layout/fragment_cycling_month_experience_0", R.layout.fragment_cycling_month_experience);
            sKeys.put("layout/fragment_cycling_time_0", R.layout.fragment_cycling_time);
            sKeys.put("layout/fragment_cycling_time_experience_0", R.layout.fragment_cycling_time_experience);
            sKeys.put("layout/fragment_cycling_week_0", R.layout.fragment_cycling_week);
            sKeys.put("layout/fragment_cycling_week_experience_0", R.layout.fragment_cycling_week_experience);
            sKeys.put("layout/fragment_experience_cycling_day_0", R.layout.fragment_experience_cycling_day);
            sKeys.put("layout/fragment_experience_cycling_month_0", R.layout.fragment_experience_cycling_month);
            sKeys.put("layout/fragment_experience_cycling_time_0", R.layout.fragment_experience_cycling_time);
            sKeys.put("layout/fragment_experience_cycling_week_0", R.layout.fragment_experience_cycling_week);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_look_car_0", R.layout.fragment_look_car);
            sKeys.put("layout/fragment_love_car_0", R.layout.fragment_love_car);
            sKeys.put("layout/fragment_message_0", R.layout.fragment_message);
            sKeys.put("layout/fragment_no_device_0", R.layout.fragment_no_device);
            sKeys.put("layout/fragment_service_0", R.layout.fragment_service);
            sKeys.put("layout/fragment_shop_0", R.layout.fragment_shop);
            sKeys.put("layout/fragment_user_bluetooth_0", R.layout.fragment_user_bluetooth);
            sKeys.put("layout/pop_add_sound_type_0", R.layout.pop_add_sound_type);
            sKeys.put("layout/pop_agree_0", R.layout.pop_agree);
            sKeys.put("layout/pop_ai_scroll_text_0", R.layout.pop_ai_scroll_text);
            sKeys.put("layout/pop_battery_content_0", R.layout.pop_battery_content);
            sKeys.put("layout/pop_bike_change_num_0", R.layout.pop_bike_change_num);
            sKeys.put("layout/pop_bike_fence_0", R.layout.pop_bike_fence);
            sKeys.put("layout/pop_bike_fortify_choose_0", R.layout.pop_bike_fortify_choose);
            sKeys.put("layout/pop_bike_has_been_bound_0", R.layout.pop_bike_has_been_bound);
            sKeys.put("layout/pop_bike_internet_hint_0", R.layout.pop_bike_internet_hint);
            sKeys.put("layout/pop_bike_internet_remind_0", R.layout.pop_bike_internet_remind);
            sKeys.put("layout/pop_bike_look_0", R.layout.pop_bike_look);
            sKeys.put("layout/pop_bike_nickname_0", R.layout.pop_bike_nickname);
            sKeys.put("layout/pop_bike_sound_0", R.layout.pop_bike_sound);
            sKeys.put("layout/pop_bike_sound_change_account_0", R.layout.pop_bike_sound_change_account);
            sKeys.put("layout/pop_bike_update_4g_0", R.layout.pop_bike_update_4g);
            sKeys.put("layout/pop_bind_bike_activate_0", R.layout.pop_bind_bike_activate);
            sKeys.put("layout/pop_bind_bike_hint_0", R.layout.pop_bind_bike_hint);
            sKeys.put("layout/pop_bind_bike_type_0", R.layout.pop_bind_bike_type);
            sKeys.put("layout/pop_bind_charger_0", R.layout.pop_bind_charger);
            sKeys.put("layout/pop_bind_device_type_0", R.layout.pop_bind_device_type);
            sKeys.put("layout/pop_ble_connect_bottom_0", R.layout.pop_ble_connect_bottom);
            sKeys.put("layout/pop_bottom_sex_0", R.layout.pop_bottom_sex);
            sKeys.put("layout/pop_capture_sound_0", R.layout.pop_capture_sound);
            sKeys.put("layout/pop_change_bike_0", R.layout.pop_change_bike);
            sKeys.put("layout/pop_change_phone_0", R.layout.pop_change_phone);
            sKeys.put("layout/pop_change_phone_success_0", R.layout.pop_change_phone_success);
            sKeys.put("layout/pop_charger_info_0", R.layout.pop_charger_info);
            sKeys.put("layout/pop_close_advert_0", R.layout.pop_close_advert);
            sKeys.put("layout/pop_content_0", R.layout.pop_content);
            sKeys.put("layout/pop_custom_service_0", R.layout.pop_custom_service);
            sKeys.put("layout/pop_delete_share_0", R.layout.pop_delete_share);
            sKeys.put("layout/pop_device_info_0", R.layout.pop_device_info);
            sKeys.put("layout/pop_dial_phone_0", R.layout.pop_dial_phone);
            sKeys.put("layout/pop_error_0", R.layout.pop_error);
            sKeys.put("layout/pop_find_car_bottom_0", R.layout.pop_find_car_bottom);
            sKeys.put("layout/pop_firmware_upgrade_0", R.layout.pop_firmware_upgrade);
            sKeys.put("layout/pop_fortify_hint_0", R.layout.pop_fortify_hint);
            sKeys.put("layout/pop_go_to_settings_0", R.layout.pop_go_to_settings);
            sKeys.put("layout/pop_hello_0", R.layout.pop_hello);
            sKeys.put("layout/pop_insensibility_failure_0", R.layout.pop_insensibility_failure);
            sKeys.put("layout/pop_insensibility_verify_0", R.layout.pop_insensibility_verify);
            sKeys.put("layout/pop_login_privacy_0", R.layout.pop_login_privacy);
            sKeys.put("layout/pop_logoff_0", R.layout.pop_logoff);
            sKeys.put("layout/pop_map_navigation_bottom_0", R.layout.pop_map_navigation_bottom);
            sKeys.put("layout/pop_one_button_0", R.layout.pop_one_button);
            sKeys.put("layout/pop_one_button_new_0", R.layout.pop_one_button_new);
            sKeys.put("layout/pop_open_ble_0", R.layout.pop_open_ble);
            sKeys.put("layout/pop_open_insensibility_0", R.layout.pop_open_insensibility);
            sKeys.put("layout/pop_open_location_permissions_0", R.layout.pop_open_location_permissions);
            sKeys.put("layout/pop_ota_update_remind_0", R.layout.pop_ota_update_remind);
            sKeys.put("layout/pop_permission_desc_0", R.layout.pop_permission_desc);
            sKeys.put("layout/pop_recording_0", R.layout.pop_recording);
            sKeys.put("layout/pop_request_permisssion_0", R.layout.pop_request_permisssion);
            sKeys.put("layout/pop_scan_code_hint_0", R.layout.pop_scan_code_hint);
            sKeys.put("layout/pop_select_birthday_0", R.layout.pop_select_birthday);
            sKeys.put("layout/pop_select_brand_0", R.layout.pop_select_brand);
            sKeys.put("layout/pop_select_location_0", R.layout.pop_select_location);
            sKeys.put("layout/pop_select_share_validity_0", R.layout.pop_select_share_validity);
            sKeys.put("layout/pop_select_store_0", R.layout.pop_select_store);
            sKeys.put("layout/pop_show_acc_connect_0", R.layout.pop_show_acc_connect);
            sKeys.put("layout/pop_slope_check_way_0", R.layout.pop_slope_check_way);
            sKeys.put("layout/pop_sound_privacy_0", R.layout.pop_sound_privacy);
            sKeys.put("layout/pop_speed_up_guide_0", R.layout.pop_speed_up_guide);
            sKeys.put("layout/pop_splash_privacy_0", R.layout.pop_splash_privacy);
            sKeys.put("layout/pop_success_0", R.layout.pop_success);
            sKeys.put("layout/pop_title_content_0", R.layout.pop_title_content);
            sKeys.put("layout/pop_trip_rank_0", R.layout.pop_trip_rank);
            sKeys.put("layout/pop_unbind_device_0", R.layout.pop_unbind_device);
            sKeys.put("layout/pop_update_user_nickname_0", R.layout.pop_update_user_nickname);
            sKeys.put("layout/pop_upload_charger_item_0", R.layout.pop_upload_charger_item);
            sKeys.put("layout/pop_yuan_elf_0", R.layout.pop_yuan_elf);
            sKeys.put("layout/recycler_item_ad_banner_0", R.layout.recycler_item_ad_banner);
            sKeys.put("layout/recycler_item_ai_voice_message_0", R.layout.recycler_item_ai_voice_message);
            sKeys.put("layout/recycler_item_bike_change_cycling_record_child_0", R.layout.recycler_item_bike_change_cycling_record_child);
            sKeys.put("layout/recycler_item_bike_trip_info_0", R.layout.recycler_item_bike_trip_info);
            sKeys.put("layout/recycler_item_bike_trip_info_title_0", R.layout.recycler_item_bike_trip_info_title);
            sKeys.put("layout/recycler_item_title_bike_message_setting_0", R.layout.recycler_item_title_bike_message_setting);
            // The layout name already ends in an underscore, so adding _0 doubles it.
            // recycler_item_title_bike_more_function_ plus _0 gives
            // recycler_item_title_bike_more_function__0. A key with a single underscore before 0
            // would not match this layout's tag.
            sKeys.put("layout/recycler_item_title_bike_more_function__0", R.layout.recycler_item_title_bike_more_function_);
            sKeys.put("layout/recycler_item_user_voice_message_0", R.layout.recycler_item_user_voice_message);
            sKeys.put("layout/view_activity_toolbar_0", R.layout.view_activity_toolbar);
            sKeys.put("layout/view_activity_toolbar_bike_0", R.layout.view_activity_toolbar_bike);
            sKeys.put("layout/view_activity_toolbar_white_0", R.layout.view_activity_toolbar_white);
            sKeys.put("layout/view_fragment_toolbar_white_0", R.layout.view_fragment_toolbar_white);
        }
    }
}
