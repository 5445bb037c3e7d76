package com.dalvero.custom;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.databinding.ActivityAboutUsBindingImpl;
import com.dalvero.custom.databinding.ActivityAccountManagerBindingImpl;
import com.dalvero.custom.databinding.ActivityAdBindingImpl;
import com.dalvero.custom.databinding.ActivityAddBikeBindingImpl;
import com.dalvero.custom.databinding.ActivityAddDeviceHintBindingImpl;
import com.dalvero.custom.databinding.ActivityAllProblemBindingImpl;
import com.dalvero.custom.databinding.ActivityBatteryConfigBindingImpl;
import com.dalvero.custom.databinding.ActivityBatteryConfigSuccessBindingImpl;
import com.dalvero.custom.databinding.ActivityBatteryHealthReportBindingImpl;
import com.dalvero.custom.databinding.ActivityBatteryHealthReportShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBatteryManagerBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeAiYuanGenieBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBaiduBicycleGuideBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBaiduBicycleRoutePlanBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBaiduGuideBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBaiduRoutePlanBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBaiduSelectNaviBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBindBeiDouBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBindGuideBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBindSuccessBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBindSuccessNoCustomCardBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeBleSearchBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeChangeCyclingRecordBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeChangeCyclingTrackBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeChangeDeviceBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCheckBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeChooseBrandBindBeidouBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingReportBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingReportShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingStatisticsBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingStatisticsPortBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingTrackBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeCyclingTrackPortBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeDetailBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFenceBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFenceDetailBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFrameNumBeidouBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFrameNumBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeFunctionBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeInstrumentSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeJiuchangConnectBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeJiuchangMirrorBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeJiuchangSelectNaviBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeJiuchangSmartFirmwareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeJiuchangThemeBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeJiuchangVoiceControlBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeLocationBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeLocationExperienceBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeLoseModeBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeLoseModeCloseBindingImpl;

/**
 * Maps layout ids to the generated binding implementations,
 * checking each tag before creating the binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Builds the binding for layoutId only when the view's tag names that same layout with the
     * "_0" suffix. Each case pairs one number, one tag string and one binding class, and all three
     * must change together: a number paired with the wrong string throws for every view, and a
     * string paired with the wrong class binds the view to the wrong fields. Ids 1 through 50 are
     * the only ones handled here.
     */
    public final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int layoutId, Object tag) {
                // Each case either returns a new binding or throws, so no case falls through into
                // the next and none reaches the final return.
                switch (layoutId) {
                    // The literal is the receiver of equals, so a null tag or a non-String tag
                    // gives false and leads to the exception instead of a NullPointerException. A
                    // tag that is the right name with another suffix is also rejected.
                    case 1: {
                        if ("layout/activity_about_us_0".equals(tag)) {
                            return new ActivityAboutUsBindingImpl(component, view);
                        }
                        // The received tag goes into the message as is, so a missing tag reads
                        // "Received: null". This exception tells a view with the wrong tag apart
                        // from an id this method does not handle, which returns null.
                        throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
                    }
                    case 2: {
                        if ("layout/activity_account_manager_0".equals(tag)) {
                            return new ActivityAccountManagerBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_account_manager is invalid. Received: " + tag);
                    }
                    case 3: {
                        if ("layout/activity_ad_0".equals(tag)) {
                            return new ActivityAdBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_ad is invalid. Received: " + tag);
                    }
                    case 4: {
                        if ("layout/activity_add_bike_0".equals(tag)) {
                            return new ActivityAddBikeBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_add_bike is invalid. Received: " + tag);
                    }
                    case 5: {
                        if ("layout/activity_add_device_hint_0".equals(tag)) {
                            return new ActivityAddDeviceHintBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_add_device_hint is invalid. Received: " + tag);
                    }
                    case 6: {
                        if ("layout/activity_all_problem_0".equals(tag)) {
                            return new ActivityAllProblemBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_all_problem is invalid. Received: " + tag);
                    }
                    case 7: {
                        if ("layout/activity_battery_config_0".equals(tag)) {
                            return new ActivityBatteryConfigBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_config is invalid. Received: " + tag);
                    }
                    case 8: {
                        if ("layout/activity_battery_config_success_0".equals(tag)) {
                            return new ActivityBatteryConfigSuccessBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_config_success is invalid. Received: " + tag);
                    }
                    case 9: {
                        if ("layout/activity_battery_health_report_0".equals(tag)) {
                            return new ActivityBatteryHealthReportBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_health_report is invalid. Received: " + tag);
                    }
                    case 10: {
                        if ("layout/activity_battery_health_report_share_0".equals(tag)) {
                            return new ActivityBatteryHealthReportShareBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_health_report_share is invalid. Received: " + tag);
                    }
                    case 11: {
                        if ("layout/activity_battery_manager_0".equals(tag)) {
                            return new ActivityBatteryManagerBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_battery_manager is invalid. Received: " + tag);
                    }
                    case 12: {
                        if ("layout/activity_bike_ai_yuan_genie_0".equals(tag)) {
                            return new ActivityBikeAiYuanGenieBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_ai_yuan_genie is invalid. Received: " + tag);
                    }
                    // Cases 13 and 15 differ only by "bicycle", and 14 and 16 likewise. The match
                    // is on the whole string, so neither tag can be taken for the other, but the
                    // pairing of number and class needs care when editing.
                    case 13: {
                        if ("layout/activity_bike_baidu_bicycle_guide_0".equals(tag)) {
                            return new ActivityBikeBaiduBicycleGuideBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_baidu_bicycle_guide is invalid. Received: " + tag);
                    }
                    case 14: {
                        if ("layout/activity_bike_baidu_bicycle_route_plan_0".equals(tag)) {
                            return new ActivityBikeBaiduBicycleRoutePlanBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_baidu_bicycle_route_plan is invalid. Received: " + tag);
                    }
                    case 15: {
                        if ("layout/activity_bike_baidu_guide_0".equals(tag)) {
                            return new ActivityBikeBaiduGuideBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_baidu_guide is invalid. Received: " + tag);
                    }
                    case 16: {
                        if ("layout/activity_bike_baidu_route_plan_0".equals(tag)) {
                            return new ActivityBikeBaiduRoutePlanBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_baidu_route_plan is invalid. Received: " + tag);
                    }
                    case 17: {
                        if ("layout/activity_bike_baidu_select_navi_0".equals(tag)) {
                            return new ActivityBikeBaiduSelectNaviBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_baidu_select_navi is invalid. Received: " + tag);
                    }
                    // The class name capitalizes "BeiDou", while the tag keeps the underscored
                    // "bei_dou". Case 27 spells the same word "beidou" without the underscore, and
                    // each tag must match its layout name exactly.
                    case 18: {
                        if ("layout/activity_bike_bind_bei_dou_0".equals(tag)) {
                            return new ActivityBikeBindBeiDouBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_bind_bei_dou is invalid. Received: " + tag);
                    }
                    case 19: {
                        if ("layout/activity_bike_bind_guide_0".equals(tag)) {
                            return new ActivityBikeBindGuideBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_bind_guide is invalid. Received: " + tag);
                    }
                    // The tag of case 20 is a prefix of the tag in case 21. The exact equals keeps
                    // a view tagged for case 21 from being accepted under id 20.
                    case 20: {
                        if ("layout/activity_bike_bind_success_0".equals(tag)) {
                            return new ActivityBikeBindSuccessBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_bind_success is invalid. Received: " + tag);
                    }
                    case 21: {
                        if ("layout/activity_bike_bind_success_no_custom_card_0".equals(tag)) {
                            return new ActivityBikeBindSuccessNoCustomCardBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_bind_success_no_custom_card is invalid. Received: " + tag);
                    }
                    case 22: {
                        if ("layout/activity_bike_ble_search_0".equals(tag)) {
                            return new ActivityBikeBleSearchBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_ble_search is invalid. Received: " + tag);
                    }
                    case 23: {
                        if ("layout/activity_bike_change_cycling_record_0".equals(tag)) {
                            return new ActivityBikeChangeCyclingRecordBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_change_cycling_record is invalid. Received: " + tag);
                    }
                    case 24: {
                        if ("layout/activity_bike_change_cycling_track_0".equals(tag)) {
                            return new ActivityBikeChangeCyclingTrackBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_change_cycling_track is invalid. Received: " + tag);
                    }
                    case 25: {
                        if ("layout/activity_bike_change_device_0".equals(tag)) {
                            return new ActivityBikeChangeDeviceBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_change_device is invalid. Received: " + tag);
                    }
                    case 26: {
                        if ("layout/activity_bike_check_0".equals(tag)) {
                            return new ActivityBikeCheckBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_check is invalid. Received: " + tag);
                    }
                    case 27: {
                        if ("layout/activity_bike_choose_brand_bind_beidou_0".equals(tag)) {
                            return new ActivityBikeChooseBrandBindBeidouBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_choose_brand_bind_beidou is invalid. Received: " + tag);
                    }
                    case 28: {
                        if ("layout/activity_bike_cycling_report_0".equals(tag)) {
                            return new ActivityBikeCyclingReportBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_report is invalid. Received: " + tag);
                    }
                    case 29: {
                        if ("layout/activity_bike_cycling_report_share_0".equals(tag)) {
                            return new ActivityBikeCyclingReportShareBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_report_share is invalid. Received: " + tag);
                    }
                    // Cases 30 and 31 are separate layouts that differ only by the "_port" suffix,
                    // each with its own binding class. The tag, not the id alone, decides which
                    // one is accepted, so a view from one layout passed with the other's id
                    // throws.
                    case 30: {
                        if ("layout/activity_bike_cycling_statistics_0".equals(tag)) {
                            return new ActivityBikeCyclingStatisticsBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_statistics is invalid. Received: " + tag);
                    }
                    case 31: {
                        if ("layout/activity_bike_cycling_statistics_port_0".equals(tag)) {
                            return new ActivityBikeCyclingStatisticsPortBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_statistics_port is invalid. Received: " + tag);
                    }
                    // Cases 32 and 33 follow the same plain and "_port" pairing as cases 30 and
                    // 31.
                    case 32: {
                        if ("layout/activity_bike_cycling_track_0".equals(tag)) {
                            return new ActivityBikeCyclingTrackBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_track is invalid. Received: " + tag);
                    }
                    case 33: {
                        if ("layout/activity_bike_cycling_track_port_0".equals(tag)) {
                            return new ActivityBikeCyclingTrackPortBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_cycling_track_port is invalid. Received: " + tag);
                    }
                    case 34: {
                        if ("layout/activity_bike_detail_0".equals(tag)) {
                            return new ActivityBikeDetailBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_detail is invalid. Received: " + tag);
                    }
                    case 35: {
                        if ("layout/activity_bike_fence_0".equals(tag)) {
                            return new ActivityBikeFenceBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_fence is invalid. Received: " + tag);
                    }
                    case 36: {
                        if ("layout/activity_bike_fence_detail_0".equals(tag)) {
                            return new ActivityBikeFenceDetailBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_fence_detail is invalid. Received: " + tag);
                    }
                    // Cases 37 and 38 number the plain frame_num layout first, while the imports
                    // list the Beidou class first. Only the pairing inside each case matters, not
                    // the order of the imports.
                    case 37: {
                        if ("layout/activity_bike_frame_num_0".equals(tag)) {
                            return new ActivityBikeFrameNumBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_frame_num is invalid. Received: " + tag);
                    }
                    case 38: {
                        if ("layout/activity_bike_frame_num_beidou_0".equals(tag)) {
                            return new ActivityBikeFrameNumBeidouBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_frame_num_beidou is invalid. Received: " + tag);
                    }
                    case 39: {
                        if ("layout/activity_bike_function_0".equals(tag)) {
                            return new ActivityBikeFunctionBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_function is invalid. Received: " + tag);
                    }
                    case 40: {
                        if ("layout/activity_bike_instrument_setting_0".equals(tag)) {
                            return new ActivityBikeInstrumentSettingBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_instrument_setting is invalid. Received: " + tag);
                    }
                    // Cases 41 through 46 share the "jiuchang" prefix. Each tag still has to equal
                    // its full layout name.
                    case 41: {
                        if ("layout/activity_bike_jiuchang_connect_0".equals(tag)) {
                            return new ActivityBikeJiuchangConnectBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_jiuchang_connect is invalid. Received: " + tag);
                    }
                    case 42: {
                        if ("layout/activity_bike_jiuchang_mirror_0".equals(tag)) {
                            return new ActivityBikeJiuchangMirrorBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_jiuchang_mirror is invalid. Received: " + tag);
                    }
                    case 43: {
                        if ("layout/activity_bike_jiuchang_select_navi_0".equals(tag)) {
                            return new ActivityBikeJiuchangSelectNaviBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_jiuchang_select_navi is invalid. Received: " + tag);
                    }
                    case 44: {
                        if ("layout/activity_bike_jiuchang_smart_firmware_0".equals(tag)) {
                            return new ActivityBikeJiuchangSmartFirmwareBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_jiuchang_smart_firmware is invalid. Received: " + tag);
                    }
                    case 45: {
                        if ("layout/activity_bike_jiuchang_theme_0".equals(tag)) {
                            return new ActivityBikeJiuchangThemeBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_jiuchang_theme is invalid. Received: " + tag);
                    }
                    case 46: {
                        if ("layout/activity_bike_jiuchang_voice_control_0".equals(tag)) {
                            return new ActivityBikeJiuchangVoiceControlBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_jiuchang_voice_control is invalid. Received: " + tag);
                    }
                    case 47: {
                        if ("layout/activity_bike_location_0".equals(tag)) {
                            return new ActivityBikeLocationBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_location is invalid. Received: " + tag);
                    }
                    case 48: {
                        if ("layout/activity_bike_location_experience_0".equals(tag)) {
                            return new ActivityBikeLocationExperienceBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_location_experience is invalid. Received: " + tag);
                    }
                    // The tag of case 49 is also a prefix of the tag in case 50. The exact
                    // comparison keeps them apart.
                    case 49: {
                        if ("layout/activity_bike_lose_mode_0".equals(tag)) {
                            return new ActivityBikeLoseModeBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_lose_mode is invalid. Received: " + tag);
                    }
                    // Case 50 is the highest id handled here.
                    case 50: {
                        if ("layout/activity_bike_lose_mode_close_0".equals(tag)) {
                            return new ActivityBikeLoseModeCloseBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_bike_lose_mode_close is invalid. Received: " + tag);
                    }
                }
                // This is reached for any layoutId outside 1 to 50, including zero and negative
                // values. It returns null rather than throwing, so callers must check for null and
                // look up the id elsewhere or report it as unknown.
                return null;
            }
}
