package com.dalvero.custom;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dalvero.custom.databinding.ActivityInstrumentLightAdjustBindingImpl;
import com.dalvero.custom.databinding.ActivityJiuchangScreenMirroringSelectBindingImpl;
import com.dalvero.custom.databinding.ActivityLaboratoryBindingImpl;
import com.dalvero.custom.databinding.ActivityLightAdjustBindingImpl;
import com.dalvero.custom.databinding.ActivityLogOffBindingImpl;
import com.dalvero.custom.databinding.ActivityLogOffExplainBindingImpl;
import com.dalvero.custom.databinding.ActivityLoginBindingImpl;
import com.dalvero.custom.databinding.ActivityLogoutBindingImpl;
import com.dalvero.custom.databinding.ActivityMainNewBindingImpl;
import com.dalvero.custom.databinding.ActivityMedalPrizeBindingImpl;
import com.dalvero.custom.databinding.ActivityMedalWearingBindingImpl;
import com.dalvero.custom.databinding.ActivityMessageBindingImpl;
import com.dalvero.custom.databinding.ActivityMessageSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityMoreFunctionBindingImpl;
import com.dalvero.custom.databinding.ActivityMyMedalBindingImpl;
import com.dalvero.custom.databinding.ActivityMyMedalShareBindingImpl;
import com.dalvero.custom.databinding.ActivityNearbyDuduShopBindingImpl;
import com.dalvero.custom.databinding.ActivityNearbyShopBindingImpl;
import com.dalvero.custom.databinding.ActivityNewWebviewBindingImpl;
import com.dalvero.custom.databinding.ActivityOtaBindingImpl;
import com.dalvero.custom.databinding.ActivityPcdsBindingImpl;
import com.dalvero.custom.databinding.ActivityPowerModeBindingImpl;
import com.dalvero.custom.databinding.ActivityPressureDetailBindingImpl;
import com.dalvero.custom.databinding.ActivityPressureMonitoringBindingImpl;
import com.dalvero.custom.databinding.ActivityPushMessageSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityReceiveInsuranceSuccessBindingImpl;
import com.dalvero.custom.databinding.ActivityRecycleBindingImpl;
import com.dalvero.custom.databinding.ActivityScanBleUnfoundDeviceGuideBindingImpl;
import com.dalvero.custom.databinding.ActivityScanCode16GuideBindingImpl;
import com.dalvero.custom.databinding.ActivitySecuritySettingBindingImpl;
import com.dalvero.custom.databinding.ActivityServiceCardBindingImpl;
import com.dalvero.custom.databinding.ActivitySettingBindingImpl;
import com.dalvero.custom.databinding.ActivityShareBikeManagerBindingImpl;
import com.dalvero.custom.databinding.ActivityShopBindingImpl;
import com.dalvero.custom.databinding.ActivitySmartFirmwareBindingImpl;
import com.dalvero.custom.databinding.ActivitySocBatteryManagerBindingImpl;
import com.dalvero.custom.databinding.ActivitySplashBindingImpl;
import com.dalvero.custom.databinding.ActivitySuperPerformanceModeBindingImpl;
import com.dalvero.custom.databinding.ActivityTestBindingImpl;
import com.dalvero.custom.databinding.ActivityTestDoubleBleBindingImpl;
import com.dalvero.custom.databinding.ActivityTripInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityUpdateAppBindingImpl;
import com.dalvero.custom.databinding.ActivityUserInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityWebBindingImpl;
import com.dalvero.custom.databinding.ActivityWebNox5BindingImpl;
import com.dalvero.custom.databinding.ActivityYilianReminderBindingImpl;
import com.dalvero.custom.databinding.ActivityYouzanAuthorizationBindingImpl;
import com.dalvero.custom.databinding.ActivityYouzanWebBindingImpl;
import com.dalvero.custom.databinding.DialogOpenBleBindingImpl;
import com.dalvero.custom.databinding.ExperienceActivityBatteryManagerBindingImpl;

/**
 * Looks up a binding for an internal layout id and the root view's tag. Each case ties one id, one
 * tag string and one binding class together. All three must change together: an id paired with the
 * wrong tag makes every inflation of that layout throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps an internal layout id (151 to 200) and its tag to the matching generated binding
   * implementation, from activity_instrument_light_adjust through experience_activity_battery_manager.
   */
  public final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Ids are compared exactly and run without gaps, so this switch covers 200 - 151 + 1 = 50
    // layouts. Case order does not affect the result. Keeping the cases ascending keeps them easy
    // to check against the stated range.
    switch(internalId) {
      case  151: {
        // The literal is the receiver of equals, so a null tag gives false instead of a
        // NullPointerException. The call then falls through to the throw below, with "Received:
        // null" in the message. Only the "_0" tag is accepted; any other suffix for the same
        // layout also throws.
        if ("layout/activity_instrument_light_adjust_0".equals(tag)) {
          // A new binding object is built on every call and nothing is cached here. Two calls with
          // the same view therefore give two separate instances.
          return new ActivityInstrumentLightAdjustBindingImpl(component, view);
        }
        // Throwing here, rather than returning null, separates two failures: the id is known but
        // the view's tag does not match, versus an unknown id, which returns null at the end.
        throw new IllegalArgumentException("The tag for activity_instrument_light_adjust is invalid. Received: " + tag);
      }
      case  152: {
        if ("layout/activity_jiuchang_screen_mirroring_select_0".equals(tag)) {
          return new ActivityJiuchangScreenMirroringSelectBindingImpl(component, view);
        }
        // The message names the layout without the "layout/" prefix and "_0" suffix, so it never
        // quotes the expected tag word for word. When a layout is renamed, update the tag literal,
        // the message and the binding class together.
        throw new IllegalArgumentException("The tag for activity_jiuchang_screen_mirroring_select is invalid. Received: " + tag);
      }
      case  153: {
        if ("layout/activity_laboratory_0".equals(tag)) {
          return new ActivityLaboratoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_laboratory is invalid. Received: " + tag);
      }
      case  154: {
        if ("layout/activity_light_adjust_0".equals(tag)) {
          return new ActivityLightAdjustBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_light_adjust is invalid. Received: " + tag);
      }
      case  155: {
        if ("layout/activity_log_off_0".equals(tag)) {
          return new ActivityLogOffBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_log_off is invalid. Received: " + tag);
      }
      case  156: {
        if ("layout/activity_log_off_explain_0".equals(tag)) {
          return new ActivityLogOffExplainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_log_off_explain is invalid. Received: " + tag);
      }
      case  157: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  158: {
        if ("layout/activity_logout_0".equals(tag)) {
          return new ActivityLogoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_logout is invalid. Received: " + tag);
      }
      case  159: {
        if ("layout/activity_main_new_0".equals(tag)) {
          return new ActivityMainNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_new is invalid. Received: " + tag);
      }
      case  160: {
        if ("layout/activity_medal_prize_0".equals(tag)) {
          return new ActivityMedalPrizeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medal_prize is invalid. Received: " + tag);
      }
      case  161: {
        if ("layout/activity_medal_wearing_0".equals(tag)) {
          return new ActivityMedalWearingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_medal_wearing is invalid. Received: " + tag);
      }
      case  162: {
        if ("layout/activity_message_0".equals(tag)) {
          return new ActivityMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
      }
      case  163: {
        if ("layout/activity_message_setting_0".equals(tag)) {
          return new ActivityMessageSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_setting is invalid. Received: " + tag);
      }
      case  164: {
        if ("layout/activity_more_function_0".equals(tag)) {
          return new ActivityMoreFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_more_function is invalid. Received: " + tag);
      }
      case  165: {
        if ("layout/activity_my_medal_0".equals(tag)) {
          return new ActivityMyMedalBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_medal is invalid. Received: " + tag);
      }
      case  166: {
        if ("layout/activity_my_medal_share_0".equals(tag)) {
          return new ActivityMyMedalShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_medal_share is invalid. Received: " + tag);
      }
      case  167: {
        if ("layout/activity_nearby_dudu_shop_0".equals(tag)) {
          return new ActivityNearbyDuduShopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_nearby_dudu_shop is invalid. Received: " + tag);
      }
      case  168: {
        if ("layout/activity_nearby_shop_0".equals(tag)) {
          return new ActivityNearbyShopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_nearby_shop is invalid. Received: " + tag);
      }
      case  169: {
        if ("layout/activity_new_webview_0".equals(tag)) {
          return new ActivityNewWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_new_webview is invalid. Received: " + tag);
      }
      case  170: {
        if ("layout/activity_ota_0".equals(tag)) {
          return new ActivityOtaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ota is invalid. Received: " + tag);
      }
      case  171: {
        if ("layout/activity_pcds_0".equals(tag)) {
          return new ActivityPcdsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pcds is invalid. Received: " + tag);
      }
      // "activity_web_0" and "activity_web_nox5_0" are separate tags. Because equals requires a
      // full match, neither tag is accepted by the other's case.
      case  172: {
        if ("layout/activity_power_mode_0".equals(tag)) {
          return new ActivityPowerModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_power_mode is invalid. Received: " + tag);
      }
      case  173: {
        if ("layout/activity_pressure_detail_0".equals(tag)) {
          return new ActivityPressureDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pressure_detail is invalid. Received: " + tag);
      }
      case  174: {
        if ("layout/activity_pressure_monitoring_0".equals(tag)) {
          return new ActivityPressureMonitoringBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pressure_monitoring is invalid. Received: " + tag);
      }
      case  175: {
        if ("layout/activity_push_message_setting_0".equals(tag)) {
          return new ActivityPushMessageSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_push_message_setting is invalid. Received: " + tag);
      }
      case  176: {
        if ("layout/activity_receive_insurance_success_0".equals(tag)) {
          return new ActivityReceiveInsuranceSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_receive_insurance_success is invalid. Received: " + tag);
      }
      case  177: {
        if ("layout/activity_recycle_0".equals(tag)) {
          return new ActivityRecycleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_recycle is invalid. Received: " + tag);
      }
      case  178: {
        if ("layout/activity_scan_ble_unfound_device_guide_0".equals(tag)) {
          return new ActivityScanBleUnfoundDeviceGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan_ble_unfound_device_guide is invalid. Received: " + tag);
      }
      case  179: {
        // The tag is matched character for character, including the digits in the name, so any
        // change to the layout file name must be copied here exactly.
        if ("layout/activity_scan_code16_guide_0".equals(tag)) {
          return new ActivityScanCode16GuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_scan_code16_guide is invalid. Received: " + tag);
      }
      case  180: {
        if ("layout/activity_security_setting_0".equals(tag)) {
          return new ActivitySecuritySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_security_setting is invalid. Received: " + tag);
      }
      case  181: {
        if ("layout/activity_service_card_0".equals(tag)) {
          return new ActivityServiceCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_service_card is invalid. Received: " + tag);
      }
      case  182: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  183: {
        if ("layout/activity_share_bike_manager_0".equals(tag)) {
          return new ActivityShareBikeManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_bike_manager is invalid. Received: " + tag);
      }
      case  184: {
        if ("layout/activity_shop_0".equals(tag)) {
          return new ActivityShopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_shop is invalid. Received: " + tag);
      }
      case  185: {
        if ("layout/activity_smart_firmware_0".equals(tag)) {
          return new ActivitySmartFirmwareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_firmware is invalid. Received: " + tag);
      }
      case  186: {
        if ("layout/activity_soc_battery_manager_0".equals(tag)) {
          return new ActivitySocBatteryManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_soc_battery_manager is invalid. Received: " + tag);
      }
      case  187: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  188: {
        if ("layout/activity_super_performance_mode_0".equals(tag)) {
          return new ActivitySuperPerformanceModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_super_performance_mode is invalid. Received: " + tag);
      }
      case  189: {
        if ("layout/activity_test_0".equals(tag)) {
          return new ActivityTestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
      }
      case  190: {
        if ("layout/activity_test_double_ble_0".equals(tag)) {
          return new ActivityTestDoubleBleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_test_double_ble is invalid. Received: " + tag);
      }
      case  191: {
        if ("layout/activity_trip_info_0".equals(tag)) {
          return new ActivityTripInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_trip_info is invalid. Received: " + tag);
      }
      case  192: {
        if ("layout/activity_update_app_0".equals(tag)) {
          return new ActivityUpdateAppBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_app is invalid. Received: " + tag);
      }
      case  193: {
        if ("layout/activity_user_info_0".equals(tag)) {
          return new ActivityUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
      }
      case  194: {
        if ("layout/activity_web_0".equals(tag)) {
          return new ActivityWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
      }
      case  195: {
        // As with every case, the digits and letters in this name must match the tag exactly; no
        // case folding or trimming is applied.
        if ("layout/activity_web_nox5_0".equals(tag)) {
          return new ActivityWebNox5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_web_nox5 is invalid. Received: " + tag);
      }
      case  196: {
        if ("layout/activity_yilian_reminder_0".equals(tag)) {
          return new ActivityYilianReminderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_yilian_reminder is invalid. Received: " + tag);
      }
      case  197: {
        if ("layout/activity_youzan_authorization_0".equals(tag)) {
          return new ActivityYouzanAuthorizationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_youzan_authorization is invalid. Received: " + tag);
      }
      case  198: {
        if ("layout/activity_youzan_web_0".equals(tag)) {
          return new ActivityYouzanWebBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_youzan_web is invalid. Received: " + tag);
      }
      // This is the only dialog layout in the range. It follows the same "layout/<name>_0" rule as
      // the activity layouts, and a mismatch throws the same way.
      case  199: {
        if ("layout/dialog_open_ble_0".equals(tag)) {
          return new DialogOpenBleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_open_ble is invalid. Received: " + tag);
      }
      // Id 200 is the upper bound of this method's range. A layout added with id 201 or higher
      // needs a case elsewhere, because this switch would return null for it.
      case  200: {
        // This tag starts with "experience_" rather than "activity_", yet it follows the same
        // prefix-and-suffix pattern; nothing here depends on the "activity_" prefix.
        if ("layout/experience_activity_battery_manager_0".equals(tag)) {
          return new ExperienceActivityBatteryManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for experience_activity_battery_manager is invalid. Received: " + tag);
      }
    }
    // Ids below 151, above 200, or with no case land here. A null return is the only signal that
    // this range does not handle the id. No exception is raised, so callers must check for null
    // before using the result.
    return null;
  }

}
