package com.dalvero.custom;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dalvero.custom.databinding.ActivityBikeLoseModeDetailBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeLoseModeSureBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeLoseModeTripBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMessageBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMessageSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticsBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticsDescribeBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticsShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeMileagesStatisticsBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeModeBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeScanCode16BeidouBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeShareAboutBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeShareAddUserBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeShareKeyBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSmartPowerReportBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSmartPowerReportShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSosAddContactBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSosAddOwnerBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSosBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeSoundBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeTrackExtBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeTripPortReordsBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeTripRankBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeTripRankRuleBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeTripRankSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeTripRankShareBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeUnbindBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeVoiceBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeVolumeBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeZuHePingThemeBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeZuhepingConnectBindingImpl;
import com.dalvero.custom.databinding.ActivityBikeZuhepingGuidePermissionBindingImpl;
import com.dalvero.custom.databinding.ActivityBindBikeBindingImpl;
import com.dalvero.custom.databinding.ActivityBindBikeTypeBindingImpl;
import com.dalvero.custom.databinding.ActivityBindCabinetBindingImpl;
import com.dalvero.custom.databinding.ActivityBindCabinetTypeBindingImpl;
import com.dalvero.custom.databinding.ActivityCabinetBleSearchBindingImpl;
import com.dalvero.custom.databinding.ActivityCabinetInfoBindingImpl;
import com.dalvero.custom.databinding.ActivityCabinetSettingBindingImpl;
import com.dalvero.custom.databinding.ActivityCabinetShareBindingImpl;
import com.dalvero.custom.databinding.ActivityCarTypePresentationBindingImpl;
import com.dalvero.custom.databinding.ActivityChangeGpsBindingImpl;
import com.dalvero.custom.databinding.ActivityChangeMobileBindingImpl;
import com.dalvero.custom.databinding.ActivityChangeTextBindingImpl;
import com.dalvero.custom.databinding.ActivityChargeSocHistoryBindingImpl;
import com.dalvero.custom.databinding.ActivityChargeSoeHistoryPortBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerChargeHistoryBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerChargePowerBindingImpl;
import com.dalvero.custom.databinding.ActivityChargerHistoryBindingImpl;

/**
 * Data binder mapper. The lookup below maps a layout id and tag to the
 * matching generated binding implementation.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Builds the binding object for a view when internalId is between 51 and 100. Every call creates
   * a new BindingImpl from component and view; nothing is cached or reused here. An id in range
   * with a wrong or null tag throws IllegalArgumentException. An id out of range returns null.
   */
  public final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Each case number pairs with exactly one tag literal and one BindingImpl class. Renumbering
    // or adding a layout means updating all three together. A duplicate case label does not
    // compile. A mismatched pair fails only at run time, when that layout is bound.
    switch(internalId) {
        case  51:
          // The literal is the receiver of equals, so a null tag does not throw
          // NullPointerException here. It fails the test and ends in the IllegalArgumentException
          // below, with "Received: null" in the message. The check is case-sensitive and must
          // match the whole string, including the folder prefix and the trailing "_0".
          if ("layout/activity_bike_lose_mode_detail_0".equals(tag)) {
            return new ActivityBikeLoseModeDetailBindingImpl(component, view);
          }
          // Each case ends in a throw instead of a break, so control never falls into the next
          // case or reaches the final return null. When the id matches but the tag does not, the
          // call always fails loudly and never returns a wrong binding type.
          throw new IllegalArgumentException("The tag for activity_bike_lose_mode_detail is invalid. Received: " + tag);
        case  52:
          if ("layout/activity_bike_lose_mode_sure_0".equals(tag)) {
            return new ActivityBikeLoseModeSureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_lose_mode_sure is invalid. Received: " + tag);
        case  53:
          if ("layout/activity_bike_lose_mode_trip_0".equals(tag)) {
            // "zu_he_ping" (case 81) and "zuheping" (cases 82 and 83) are written differently.
            // Each literal must follow its own layout's spelling; making them uniform would make
            // these ids throw.
            return new ActivityBikeLoseModeTripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_lose_mode_trip is invalid. Received: " + tag);
        case  54:
          if ("layout/activity_bike_message_0".equals(tag)) {
            return new ActivityBikeMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_message is invalid. Received: " + tag);
        case  55:
          if ("layout/activity_bike_message_setting_0".equals(tag)) {
            return new ActivityBikeMessageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_message_setting is invalid. Received: " + tag);
        case  56:
          if ("layout/activity_bike_mileage_statistic_share_0".equals(tag)) {
            // Case 96 ("charge_soc") and case 98 ("charger_charge") differ only by a few letters
            // from their neighbours. Each tag literal belongs to its own case number and class and
            // cannot be swapped.
            return new ActivityBikeMileageStatisticShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileage_statistic_share is invalid. Received: " + tag);
        case  57:
          if ("layout/activity_bike_mileage_statistics_0".equals(tag)) {
            return new ActivityBikeMileageStatisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileage_statistics is invalid. Received: " + tag);
        case  58:
          if ("layout/activity_bike_mileage_statistics_describe_0".equals(tag)) {
            return new ActivityBikeMileageStatisticsDescribeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileage_statistics_describe is invalid. Received: " + tag);
        case  59:
          if ("layout/activity_bike_mileage_statistics_share_0".equals(tag)) {
            return new ActivityBikeMileageStatisticsShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileage_statistics_share is invalid. Received: " + tag);
        case  60:
          if ("layout/activity_bike_mileages_statistics_0".equals(tag)) {
            return new ActivityBikeMileagesStatisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mileages_statistics is invalid. Received: " + tag);
        case  61:
          if ("layout/activity_bike_mode_0".equals(tag)) {
            return new ActivityBikeModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_mode is invalid. Received: " + tag);
        case  62:
          if ("layout/activity_bike_scan_code16_beidou_0".equals(tag)) {
            return new ActivityBikeScanCode16BeidouBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_scan_code16_beidou is invalid. Received: " + tag);
        case  63:
          if ("layout/activity_bike_share_about_0".equals(tag)) {
            return new ActivityBikeShareAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_share_about is invalid. Received: " + tag);
        case  64:
          if ("layout/activity_bike_share_add_user_0".equals(tag)) {
            return new ActivityBikeShareAddUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_share_add_user is invalid. Received: " + tag);
        case  65:
          if ("layout/activity_bike_share_key_0".equals(tag)) {
            return new ActivityBikeShareKeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_share_key is invalid. Received: " + tag);
        case  66:
          if ("layout/activity_bike_smart_power_report_0".equals(tag)) {
            return new ActivityBikeSmartPowerReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_smart_power_report is invalid. Received: " + tag);
        case  67:
          if ("layout/activity_bike_smart_power_report_share_0".equals(tag)) {
            return new ActivityBikeSmartPowerReportShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_smart_power_report_share is invalid. Received: " + tag);
        case  68:
          if ("layout/activity_bike_sos_0".equals(tag)) {
            return new ActivityBikeSosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_sos is invalid. Received: " + tag);
        case  69:
          if ("layout/activity_bike_sos_add_contact_0".equals(tag)) {
            return new ActivityBikeSosAddContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_sos_add_contact is invalid. Received: " + tag);
        case  70:
          if ("layout/activity_bike_sos_add_owner_0".equals(tag)) {
            return new ActivityBikeSosAddOwnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_sos_add_owner is invalid. Received: " + tag);
        case  71:
          if ("layout/activity_bike_sound_0".equals(tag)) {
            return new ActivityBikeSoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_sound is invalid. Received: " + tag);
        case  72:
          if ("layout/activity_bike_track_ext_0".equals(tag)) {
            return new ActivityBikeTrackExtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_track_ext is invalid. Received: " + tag);
        case  73:
          // "reords" is spelled the same way in the tag, the class name and the message. The tag
          // has to match the layout's name exactly, so correcting the spelling here alone would
          // make every bind of this layout throw.
          if ("layout/activity_bike_trip_port_reords_0".equals(tag)) {
            return new ActivityBikeTripPortReordsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_trip_port_reords is invalid. Received: " + tag);
        case  74:
          if ("layout/activity_bike_trip_rank_0".equals(tag)) {
            return new ActivityBikeTripRankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_trip_rank is invalid. Received: " + tag);
        case  75:
          if ("layout/activity_bike_trip_rank_rule_0".equals(tag)) {
            return new ActivityBikeTripRankRuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_trip_rank_rule is invalid. Received: " + tag);
        case  76:
          if ("layout/activity_bike_trip_rank_setting_0".equals(tag)) {
            return new ActivityBikeTripRankSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_trip_rank_setting is invalid. Received: " + tag);
        case  77:
          if ("layout/activity_bike_trip_rank_share_0".equals(tag)) {
            return new ActivityBikeTripRankShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_trip_rank_share is invalid. Received: " + tag);
        case  78:
          if ("layout/activity_bike_unbind_0".equals(tag)) {
            return new ActivityBikeUnbindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_unbind is invalid. Received: " + tag);
        case  79:
          if ("layout/activity_bike_voice_0".equals(tag)) {
            return new ActivityBikeVoiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_voice is invalid. Received: " + tag);
        case  80:
          // This is the only tag in this range under "layout-v26/" rather than "layout/". The
          // match is exact, so a view whose tag carries the plain "layout/" prefix is rejected for
          // id 80 with the exception below. If the folder that holds this layout changes, this
          // literal must change with it.
          if ("layout-v26/activity_bike_volume_0".equals(tag)) {
            return new ActivityBikeVolumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_volume is invalid. Received: " + tag);
        case  81:
          if ("layout/activity_bike_zu_he_ping_theme_0".equals(tag)) {
            return new ActivityBikeZuHePingThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_zu_he_ping_theme is invalid. Received: " + tag);
        case  82:
          if ("layout/activity_bike_zuheping_connect_0".equals(tag)) {
            return new ActivityBikeZuhepingConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_zuheping_connect is invalid. Received: " + tag);
        case  83:
          if ("layout/activity_bike_zuheping_guide_permission_0".equals(tag)) {
            return new ActivityBikeZuhepingGuidePermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bike_zuheping_guide_permission is invalid. Received: " + tag);
        case  84:
          if ("layout/activity_bind_bike_0".equals(tag)) {
            return new ActivityBindBikeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_bike is invalid. Received: " + tag);
        case  85:
          if ("layout/activity_bind_bike_type_0".equals(tag)) {
            return new ActivityBindBikeTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_bike_type is invalid. Received: " + tag);
        case  86:
          if ("layout/activity_bind_cabinet_0".equals(tag)) {
            return new ActivityBindCabinetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_cabinet is invalid. Received: " + tag);
        case  87:
          if ("layout/activity_bind_cabinet_type_0".equals(tag)) {
            return new ActivityBindCabinetTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_cabinet_type is invalid. Received: " + tag);
        case  88:
          if ("layout/activity_cabinet_ble_search_0".equals(tag)) {
            return new ActivityCabinetBleSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cabinet_ble_search is invalid. Received: " + tag);
        case  89:
          if ("layout/activity_cabinet_info_0".equals(tag)) {
            return new ActivityCabinetInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cabinet_info is invalid. Received: " + tag);
        case  90:
          if ("layout/activity_cabinet_setting_0".equals(tag)) {
            return new ActivityCabinetSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cabinet_setting is invalid. Received: " + tag);
        case  91:
          if ("layout/activity_cabinet_share_0".equals(tag)) {
            return new ActivityCabinetShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cabinet_share is invalid. Received: " + tag);
        case  92:
          if ("layout/activity_car_type_presentation_0".equals(tag)) {
            return new ActivityCarTypePresentationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_type_presentation is invalid. Received: " + tag);
        case  93:
          if ("layout/activity_change_gps_0".equals(tag)) {
            return new ActivityChangeGpsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_gps is invalid. Received: " + tag);
        case  94:
          if ("layout/activity_change_mobile_0".equals(tag)) {
            return new ActivityChangeMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_mobile is invalid. Received: " + tag);
        case  95:
          if ("layout/activity_change_text_0".equals(tag)) {
            return new ActivityChangeTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_text is invalid. Received: " + tag);
        case  96:
          if ("layout/activity_charge_soc_history_0".equals(tag)) {
            return new ActivityChargeSocHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charge_soc_history is invalid. Received: " + tag);
        case  97:
          // "soe" here and "soc" in case 96 are two different names, and each must keep its own
          // spelling. Making them the same would break the match for one of the two layouts.
          if ("layout/activity_charge_soe_history_port_0".equals(tag)) {
            return new ActivityChargeSoeHistoryPortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charge_soe_history_port is invalid. Received: " + tag);
        case  98:
          if ("layout/activity_charger_charge_history_0".equals(tag)) {
            return new ActivityChargerChargeHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charger_charge_history is invalid. Received: " + tag);
        case  99:
          if ("layout/activity_charger_charge_power_0".equals(tag)) {
            return new ActivityChargerChargePowerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_charger_charge_power is invalid. Received: " + tag);
        case  100:
          if ("layout/activity_charger_history_0".equals(tag)) {
            return new ActivityChargerHistoryBindingImpl(component, view);
          }
          // The last case in this range. An id of 101 or more lands on the final return null
          // rather than on an exception.
          throw new IllegalArgumentException("The tag for activity_charger_history is invalid. Received: " + tag);
    }
    // Reached only when internalId is outside 51 to 100, because every case above either returns
    // or throws. A null result therefore means "not in this range", never "tag mismatch". The
    // caller has to treat null as a miss and must not pass it on as a binding.
    return null;
  }

}
