package com.dalvero.custom;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dalvero.custom.databinding.ActivityChargerInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerSoeChargeHistoryBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerSoeHistoryBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerSoeHistoryPortBindingImpl;
import com.dalvero.custom.databinding.ActivityChargingCabinetBindingImpl;
import com.dalvero.custom.databinding.ActivityChargingPowerSetBindingImpl;
import com.dalvero.custom.databinding.ActivityCycleFunctionBindingImpl;
import com.dalvero.custom.databinding.ActivityDeviceBindSelectBikeBindingImpl;
import com.dalvero.custom.databinding.ActivityDeviceDigitalBatteryBindingImpl;
import com.dalvero.custom.databinding.ActivityDeviceListBindingImpl;
import com.dalvero.custom.databinding.ActivityDeviceNumBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatteryBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatteryLithiumBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatterySocBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatterySoeBindingImpl;
import com.dalvero.custom.databinding.ActivityDigitalBatterySoePortBindingImpl;
import com.dalvero.custom.databinding.ActivityEcGuideConnBindingImpl;
import com.dalvero.custom.databinding.ActivityExclusiveModeBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBatteryManagerBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingStatisticsBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingStatisticsPortBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingTrackBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeCyclingTrackPortBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeFunctionBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeHomeBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeLocationBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeMessageBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceBikeTripInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceInsensibilitySettingBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceMessageBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceMoreFunctionBindingImpl;
import com.dalvero.custom.databinding.ActivityExperiencePressureMonitoringBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceShareBikeManagerBindingImpl;
import com.dalvero.custom.databinding.ActivityExperienceTripInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityFinishUserInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityFirmwareListBindingImpl;
import com.dalvero.custom.databinding.ActivityFirmwareRecordBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanAddGpsBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanBindLocationBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanCabinetBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanChangeDeviceBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanChangeGpsBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanChargerBindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanCode16BindingImpl;
import com.dalvero.custom.databinding.ActivityHmsScanDeviceBindingImpl;
import com.dalvero.custom.databinding.ActivityInsensibilityGuidePairBindingImpl;
import com.dalvero.custom.databinding.ActivityInsensibilityGuidePermissionBindingImpl;
import com.dalvero.custom.databinding.ActivityInsensibilitySettingBindingImpl;
import com.dalvero.custom.databinding.ActivityInsensibilityVerifyBindingImpl;

 /**
  * Turns an internal layout id, together with the tag stored on a root view, into a concrete
  * ViewDataBinding. The method shown handles only ids 101..150 and returns null for any other id.
  */
 public class DataBinderMapperImpl extends DataBinderMapper {

  // Creates the binding for internal layout ids 101..150 after checking the view's layout tag
  public final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Each id from 101 to 150 is tied to exactly one layout and one binding class, and the cases
    // run in alphabetical order of layout name. The case label, the tag string it checks and the
    // class it constructs must all name the same layout. If only one of them changes, every view
    // of that layout is rejected, or a view gets bound by a class meant for another layout.
    switch(internalId) {
      case  101: {
        // The constant is the receiver of equals, so a null or non-String tag simply fails the
        // comparison and reaches the throw below instead of raising a NullPointerException. The
        // match is exact and case-sensitive, and only the "_0" form of the tag is accepted. A view
        // tagged with the same layout name and any other suffix is rejected here, and the same
        // rule holds in every case below.
        if ("layout/activity_charger_info_0".equals(tag)) {
          // Each call constructs a new binding for the given view, and nothing is cached here.
          // Calling again for the same view creates another instance.
          return new ActivityChargerInfoBindingImpl(component, view);
        }
        // Thrown when the id names this layout but the view carries a different tag or none at
        // all. The message appends the received tag by string concatenation, so a null tag shows
        // up as "Received: null". No fallback binding is created for a mismatched view; the caller
        // gets the exception.
        throw new IllegalArgumentException("The tag for activity_charger_info is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/activity_charger_soe_charge_history_0".equals(tag)) {
          return new ActivityChargerSoeChargeHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charger_soe_charge_history is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/activity_charger_soe_history_0".equals(tag)) {
          return new ActivityChargerSoeHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charger_soe_history is invalid. Received: " + tag);
      }
      // The "_port" layouts have their own ids and binding classes, separate from their base
      // layouts: 103 and 104 here, and likewise 115/116, 121/122 and 123/124. A tag for one of
      // these layouts is never accepted under the id of the other.
      case  104: {
        if ("layout/activity_charger_soe_history_port_0".equals(tag)) {
          return new ActivityChargerSoeHistoryPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charger_soe_history_port is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/activity_charging_cabinet_0".equals(tag)) {
          return new ActivityChargingCabinetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charging_cabinet is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/activity_charging_power_set_0".equals(tag)) {
          return new ActivityChargingPowerSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_charging_power_set is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/activity_cycle_function_0".equals(tag)) {
          return new ActivityCycleFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cycle_function is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/activity_device_bind_select_bike_0".equals(tag)) {
          return new ActivityDeviceBindSelectBikeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_bind_select_bike is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/activity_device_digital_battery_0".equals(tag)) {
          return new ActivityDeviceDigitalBatteryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_digital_battery is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/activity_device_list_0".equals(tag)) {
          return new ActivityDeviceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_list is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/activity_device_num_0".equals(tag)) {
          return new ActivityDeviceNumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_num is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/activity_digital_battery_0".equals(tag)) {
          return new ActivityDigitalBatteryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/activity_digital_battery_lithium_0".equals(tag)) {
          return new ActivityDigitalBatteryLithiumBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery_lithium is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/activity_digital_battery_soc_0".equals(tag)) {
          return new ActivityDigitalBatterySocBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery_soc is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/activity_digital_battery_soe_0".equals(tag)) {
          return new ActivityDigitalBatterySoeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery_soe is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/activity_digital_battery_soe_port_0".equals(tag)) {
          return new ActivityDigitalBatterySoePortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_digital_battery_soe_port is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/activity_ec_guide_conn_0".equals(tag)) {
          return new ActivityEcGuideConnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ec_guide_conn is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/activity_exclusive_mode_0".equals(tag)) {
          return new ActivityExclusiveModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_exclusive_mode is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/activity_experience_battery_manager_0".equals(tag)) {
          return new ActivityExperienceBatteryManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_battery_manager is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/activity_experience_bike_0".equals(tag)) {
          return new ActivityExperienceBikeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/activity_experience_bike_cycling_statistics_0".equals(tag)) {
          return new ActivityExperienceBikeCyclingStatisticsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_cycling_statistics is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/activity_experience_bike_cycling_statistics_port_0".equals(tag)) {
          return new ActivityExperienceBikeCyclingStatisticsPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_cycling_statistics_port is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/activity_experience_bike_cycling_track_0".equals(tag)) {
          return new ActivityExperienceBikeCyclingTrackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_cycling_track is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/activity_experience_bike_cycling_track_port_0".equals(tag)) {
          return new ActivityExperienceBikeCyclingTrackPortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_cycling_track_port is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/activity_experience_bike_function_0".equals(tag)) {
          return new ActivityExperienceBikeFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_function is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/activity_experience_bike_home_0".equals(tag)) {
          return new ActivityExperienceBikeHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_home is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/activity_experience_bike_location_0".equals(tag)) {
          return new ActivityExperienceBikeLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_location is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/activity_experience_bike_message_0".equals(tag)) {
          return new ActivityExperienceBikeMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_message is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/activity_experience_bike_trip_info_0".equals(tag)) {
          return new ActivityExperienceBikeTripInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_bike_trip_info is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/activity_experience_insensibility_setting_0".equals(tag)) {
          return new ActivityExperienceInsensibilitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_insensibility_setting is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/activity_experience_message_0".equals(tag)) {
          return new ActivityExperienceMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_message is invalid. Received: " + tag);
      }
      case  132: {
        if ("layout/activity_experience_more_function_0".equals(tag)) {
          return new ActivityExperienceMoreFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_more_function is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/activity_experience_pressure_monitoring_0".equals(tag)) {
          return new ActivityExperiencePressureMonitoringBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_pressure_monitoring is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/activity_experience_share_bike_manager_0".equals(tag)) {
          return new ActivityExperienceShareBikeManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_share_bike_manager is invalid. Received: " + tag);
      }
      case  135: {
        if ("layout/activity_experience_trip_info_0".equals(tag)) {
          return new ActivityExperienceTripInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_experience_trip_info is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/activity_finish_user_info_0".equals(tag)) {
          return new ActivityFinishUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_finish_user_info is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/activity_firmware_list_0".equals(tag)) {
          return new ActivityFirmwareListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_firmware_list is invalid. Received: " + tag);
      }
      case  138: {
        if ("layout/activity_firmware_record_0".equals(tag)) {
          return new ActivityFirmwareRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_firmware_record is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/activity_hms_scan_add_gps_0".equals(tag)) {
          return new ActivityHmsScanAddGpsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_add_gps is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/activity_hms_scan_bind_location_0".equals(tag)) {
          return new ActivityHmsScanBindLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_bind_location is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/activity_hms_scan_cabinet_0".equals(tag)) {
          return new ActivityHmsScanCabinetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_cabinet is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/activity_hms_scan_change_device_0".equals(tag)) {
          return new ActivityHmsScanChangeDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_change_device is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/activity_hms_scan_change_gps_0".equals(tag)) {
          return new ActivityHmsScanChangeGpsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_change_gps is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/activity_hms_scan_charger_0".equals(tag)) {
          return new ActivityHmsScanChargerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_charger is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/activity_hms_scan_code16_0".equals(tag)) {
          return new ActivityHmsScanCode16BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_code16 is invalid. Received: " + tag);
      }
      case  146: {
        if ("layout/activity_hms_scan_device_0".equals(tag)) {
          return new ActivityHmsScanDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hms_scan_device is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/activity_insensibility_guide_pair_0".equals(tag)) {
          return new ActivityInsensibilityGuidePairBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_insensibility_guide_pair is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/activity_insensibility_guide_permission_0".equals(tag)) {
          return new ActivityInsensibilityGuidePermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_insensibility_guide_permission is invalid. Received: " + tag);
      }
      case  149: {
        if ("layout/activity_insensibility_setting_0".equals(tag)) {
          return new ActivityInsensibilitySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_insensibility_setting is invalid. Received: " + tag);
      }
      // 150 is the highest id handled here, so 151 and above take the null return after the
      // switch.
      case  150: {
        if ("layout/activity_insensibility_verify_0".equals(tag)) {
          return new ActivityInsensibilityVerifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_insensibility_verify is invalid. Received: " + tag);
      }
    }
    // Ids outside 101..150 fall through the switch to here and get null rather than an exception.
    // A null result therefore means only that this method does not handle the id. An id inside the
    // range never yields null, because each case either returns a binding or throws.
    return null;
  }

}
