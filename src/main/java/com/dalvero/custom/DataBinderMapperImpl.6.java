package com.dalvero.custom;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dalvero.custom.databinding.PopBindDeviceTypeBindingImpl;
import com.dalvero.custom.databinding.PopBleConnectBottomBindingImpl;
import com.dalvero.custom.databinding.PopBottomSexBindingImpl;
import com.dalvero.custom.databinding.PopCaptureSoundBindingImpl;
import com.dalvero.custom.databinding.PopChangeBikeBindingImpl;
import com.dalvero.custom.databinding.PopChangePhoneBindingImpl;
import com.dalvero.custom.databinding.PopChangePhoneSuccessBindingImpl;
import com.dalvero.custom.databinding.PopChargerInfoBindingImpl;
import com.dalvero.custom.databinding.PopCloseAdvertBindingImpl;
import com.dalvero.custom.databinding.PopContentBindingImpl;
import com.dalvero.custom.databinding.PopCustomServiceBindingImpl;
import com.dalvero.custom.databinding.PopDeleteShareBindingImpl;
import com.dalvero.custom.databinding.PopDeviceInfoBindingImpl;
import com.dalvero.custom.databinding.PopDialPhoneBindingImpl;
import com.dalvero.custom.databinding.PopErrorBindingImpl;
import com.dalvero.custom.databinding.PopFindCarBottomBindingImpl;
import com.dalvero.custom.databinding.PopFirmwareUpgradeBindingImpl;
import com.dalvero.custom.databinding.PopFortifyHintBindingImpl;
import com.dalvero.custom.databinding.PopGoToSettingsBindingImpl;
import com.dalvero.custom.databinding.PopHelloBindingImpl;
import com.dalvero.custom.databinding.PopInsensibilityFailureBindingImpl;
import com.dalvero.custom.databinding.PopInsensibilityVerifyBindingImpl;
import com.dalvero.custom.databinding.PopLoginPrivacyBindingImpl;
import com.dalvero.custom.databinding.PopLogoffBindingImpl;
import com.dalvero.custom.databinding.PopMapNavigationBottomBindingImpl;
import com.dalvero.custom.databinding.PopOneButtonBindingImpl;
import com.dalvero.custom.databinding.PopOneButtonNewBindingImpl;
import com.dalvero.custom.databinding.PopOpenBleBindingImpl;
import com.dalvero.custom.databinding.PopOpenInsensibilityBindingImpl;
import com.dalvero.custom.databinding.PopOpenLocationPermissionsBindingImpl;
import com.dalvero.custom.databinding.PopOtaUpdateRemindBindingImpl;
import com.dalvero.custom.databinding.PopPermissionDescBindingImpl;
import com.dalvero.custom.databinding.PopRecordingBindingImpl;
import com.dalvero.custom.databinding.PopRequestPermisssionBindingImpl;
import com.dalvero.custom.databinding.PopScanCodeHintBindingImpl;
import com.dalvero.custom.databinding.PopSelectBirthdayBindingImpl;
import com.dalvero.custom.databinding.PopSelectBrandBindingImpl;
import com.dalvero.custom.databinding.PopSelectLocationBindingImpl;
import com.dalvero.custom.databinding.PopSelectShareValidityBindingImpl;
import com.dalvero.custom.databinding.PopSelectStoreBindingImpl;
import com.dalvero.custom.databinding.PopShowAccConnectBindingImpl;
import com.dalvero.custom.databinding.PopSlopeCheckWayBindingImpl;
import com.dalvero.custom.databinding.PopSoundPrivacyBindingImpl;
import com.dalvero.custom.databinding.PopSpeedUpGuideBindingImpl;
import com.dalvero.custom.databinding.PopSplashPrivacyBindingImpl;
import com.dalvero.custom.databinding.PopSuccessBindingImpl;
import com.dalvero.custom.databinding.PopTitleContentBindingImpl;
import com.dalvero.custom.databinding.PopTripRankBindingImpl;
import com.dalvero.custom.databinding.PopUnbindDeviceBindingImpl;
import com.dalvero.custom.databinding.PopUpdateUserNicknameBindingImpl;

/**
 * Resolves a layout id to the binding class generated for that layout. Each id is tied to exactly
 * one tag string and one Impl class, and all three must stay in step. For example, 251 must go
 * with "layout/pop_bind_device_type_0" and PopBindDeviceTypeBindingImpl. Renumbering ids without
 * updating both the case label and the tag would construct the wrong binding or throw.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout ids in the 251-300 range to their generated binding classes,
  // checking each layout tag and returning null for any other id.
  public final ViewDataBinding internalGetViewDataBinding5(DataBindingComponent component, View view, int layoutId, Object tag) {
    // Every case either returns a new binding or throws, so no case can fall through into the next
    // one. A case added here must keep that shape, or a mismatched id would silently run the
    // following case's check.
    switch(layoutId) {
      // Case labels run without gaps from 251 to 300, one per imported Impl class, which gives 50
      // cases. Inserting a layout in the middle of this range shifts every later id by one.
      case 251: {
        // The tag is compared by calling equals on the string literal, so a null tag simply fails
        // the match and ends in the exception below rather than a NullPointerException. The match
        // is exact: the "layout/" prefix, the layout name and the "_0" suffix must all agree with
        // what the view carries.
        if ("layout/pop_bind_device_type_0".equals(tag)) {
          // Each binding is built fresh from the given component and root view. Nothing is cached,
          // so every call for the same view creates a new binding object.
          return new PopBindDeviceTypeBindingImpl(component, view);
        }
        // A known id with an unexpected tag is treated as a hard error, not as "not found". The
        // message includes whatever tag was received; a null tag prints as "null". Returning null
        // here instead would make the mismatch look like an unknown layout id.
        throw new IllegalArgumentException("The tag for pop_bind_device_type is invalid. Received: " + tag);
      }
      case 252: {
        if ("layout/pop_ble_connect_bottom_0".equals(tag)) {
          return new PopBleConnectBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_ble_connect_bottom is invalid. Received: " + tag);
      }
      case 253: {
        if ("layout/pop_bottom_sex_0".equals(tag)) {
          return new PopBottomSexBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_bottom_sex is invalid. Received: " + tag);
      }
      case 254: {
        if ("layout/pop_capture_sound_0".equals(tag)) {
          return new PopCaptureSoundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_capture_sound is invalid. Received: " + tag);
      }
      case 255: {
        if ("layout/pop_change_bike_0".equals(tag)) {
          return new PopChangeBikeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_change_bike is invalid. Received: " + tag);
      }
      case 256: {
        if ("layout/pop_change_phone_0".equals(tag)) {
          return new PopChangePhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_change_phone is invalid. Received: " + tag);
      }
      case 257: {
        if ("layout/pop_change_phone_success_0".equals(tag)) {
          return new PopChangePhoneSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_change_phone_success is invalid. Received: " + tag);
      }
      case 258: {
        if ("layout/pop_charger_info_0".equals(tag)) {
          return new PopChargerInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_charger_info is invalid. Received: " + tag);
      }
      case 259: {
        if ("layout/pop_close_advert_0".equals(tag)) {
          return new PopCloseAdvertBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_close_advert is invalid. Received: " + tag);
      }
      case 260: {
        if ("layout/pop_content_0".equals(tag)) {
          return new PopContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_content is invalid. Received: " + tag);
      }
      case 261: {
        if ("layout/pop_custom_service_0".equals(tag)) {
          return new PopCustomServiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_custom_service is invalid. Received: " + tag);
      }
      case 262: {
        if ("layout/pop_delete_share_0".equals(tag)) {
          return new PopDeleteShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_delete_share is invalid. Received: " + tag);
      }
      case 263: {
        if ("layout/pop_device_info_0".equals(tag)) {
          return new PopDeviceInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_device_info is invalid. Received: " + tag);
      }
      case 264: {
        if ("layout/pop_dial_phone_0".equals(tag)) {
          return new PopDialPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_dial_phone is invalid. Received: " + tag);
      }
      case 265: {
        if ("layout/pop_error_0".equals(tag)) {
          return new PopErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_error is invalid. Received: " + tag);
      }
      case 266: {
        if ("layout/pop_find_car_bottom_0".equals(tag)) {
          return new PopFindCarBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_find_car_bottom is invalid. Received: " + tag);
      }
      case 267: {
        if ("layout/pop_firmware_upgrade_0".equals(tag)) {
          return new PopFirmwareUpgradeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_firmware_upgrade is invalid. Received: " + tag);
      }
      case 268: {
        if ("layout/pop_fortify_hint_0".equals(tag)) {
          return new PopFortifyHintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_fortify_hint is invalid. Received: " + tag);
      }
      case 269: {
        if ("layout/pop_go_to_settings_0".equals(tag)) {
          return new PopGoToSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_go_to_settings is invalid. Received: " + tag);
      }
      case 270: {
        if ("layout/pop_hello_0".equals(tag)) {
          return new PopHelloBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_hello is invalid. Received: " + tag);
      }
      case 271: {
        if ("layout/pop_insensibility_failure_0".equals(tag)) {
          return new PopInsensibilityFailureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_insensibility_failure is invalid. Received: " + tag);
      }
      case 272: {
        if ("layout/pop_insensibility_verify_0".equals(tag)) {
          return new PopInsensibilityVerifyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_insensibility_verify is invalid. Received: " + tag);
      }
      case 273: {
        if ("layout/pop_login_privacy_0".equals(tag)) {
          return new PopLoginPrivacyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_login_privacy is invalid. Received: " + tag);
      }
      case 274: {
        if ("layout/pop_logoff_0".equals(tag)) {
          return new PopLogoffBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_logoff is invalid. Received: " + tag);
      }
      case 275: {
        if ("layout/pop_map_navigation_bottom_0".equals(tag)) {
          return new PopMapNavigationBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_map_navigation_bottom is invalid. Received: " + tag);
      }
      case 276: {
        if ("layout/pop_one_button_0".equals(tag)) {
          return new PopOneButtonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_one_button is invalid. Received: " + tag);
      }
      case 277: {
        if ("layout/pop_one_button_new_0".equals(tag)) {
          return new PopOneButtonNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_one_button_new is invalid. Received: " + tag);
      }
      case 278: {
        if ("layout/pop_open_ble_0".equals(tag)) {
          return new PopOpenBleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_open_ble is invalid. Received: " + tag);
      }
      case 279: {
        if ("layout/pop_open_insensibility_0".equals(tag)) {
          return new PopOpenInsensibilityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_open_insensibility is invalid. Received: " + tag);
      }
      case 280: {
        if ("layout/pop_open_location_permissions_0".equals(tag)) {
          return new PopOpenLocationPermissionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_open_location_permissions is invalid. Received: " + tag);
      }
      case 281: {
        if ("layout/pop_ota_update_remind_0".equals(tag)) {
          return new PopOtaUpdateRemindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_ota_update_remind is invalid. Received: " + tag);
      }
      case 282: {
        if ("layout/pop_permission_desc_0".equals(tag)) {
          return new PopPermissionDescBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_permission_desc is invalid. Received: " + tag);
      }
      case 283: {
        if ("layout/pop_recording_0".equals(tag)) {
          return new PopRecordingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_recording is invalid. Received: " + tag);
      }
      case 284: {
        // The tag string and class name must be kept exactly as spelled here, because the match is
        // a plain string comparison. Correcting the spelling in only one place would make this
        // case throw for every view of this layout.
        if ("layout/pop_request_permisssion_0".equals(tag)) {
          return new PopRequestPermisssionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_request_permisssion is invalid. Received: " + tag);
      }
      case 285: {
        if ("layout/pop_scan_code_hint_0".equals(tag)) {
          return new PopScanCodeHintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_scan_code_hint is invalid. Received: " + tag);
      }
      case 286: {
        if ("layout/pop_select_birthday_0".equals(tag)) {
          return new PopSelectBirthdayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_select_birthday is invalid. Received: " + tag);
      }
      case 287: {
        if ("layout/pop_select_brand_0".equals(tag)) {
          return new PopSelectBrandBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_select_brand is invalid. Received: " + tag);
      }
      case 288: {
        if ("layout/pop_select_location_0".equals(tag)) {
          return new PopSelectLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_select_location is invalid. Received: " + tag);
      }
      case 289: {
        if ("layout/pop_select_share_validity_0".equals(tag)) {
          return new PopSelectShareValidityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_select_share_validity is invalid. Received: " + tag);
      }
      case 290: {
        if ("layout/pop_select_store_0".equals(tag)) {
          // The tag is checked before the constructor runs, so a view with a wrong tag never
          // reaches any Impl constructor in this method.
          return new PopSelectStoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_select_store is invalid. Received: " + tag);
      }
      case 291: {
        if ("layout/pop_show_acc_connect_0".equals(tag)) {
          return new PopShowAccConnectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_show_acc_connect is invalid. Received: " + tag);
      }
      case 292: {
        if ("layout/pop_slope_check_way_0".equals(tag)) {
          return new PopSlopeCheckWayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_slope_check_way is invalid. Received: " + tag);
      }
      case 293: {
        if ("layout/pop_sound_privacy_0".equals(tag)) {
          return new PopSoundPrivacyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_sound_privacy is invalid. Received: " + tag);
      }
      case 294: {
        if ("layout/pop_speed_up_guide_0".equals(tag)) {
          return new PopSpeedUpGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_speed_up_guide is invalid. Received: " + tag);
      }
      case 295: {
        if ("layout/pop_splash_privacy_0".equals(tag)) {
          return new PopSplashPrivacyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_splash_privacy is invalid. Received: " + tag);
      }
      case 296: {
        if ("layout/pop_success_0".equals(tag)) {
          return new PopSuccessBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_success is invalid. Received: " + tag);
      }
      case 297: {
        if ("layout/pop_title_content_0".equals(tag)) {
          return new PopTitleContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_title_content is invalid. Received: " + tag);
      }
      case 298: {
        if ("layout/pop_trip_rank_0".equals(tag)) {
          return new PopTripRankBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_trip_rank is invalid. Received: " + tag);
      }
      case 299: {
        if ("layout/pop_unbind_device_0".equals(tag)) {
          return new PopUnbindDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_unbind_device is invalid. Received: " + tag);
      }
      // This is the upper end of the range this method handles. Id 301 or any higher id is not
      // matched here and returns null.
      case 300: {
        if ("layout/pop_update_user_nickname_0".equals(tag)) {
          return new PopUpdateUserNicknameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_update_user_nickname is invalid. Received: " + tag);
      }
    }
    // Only ids outside 251 to 300 reach this line. Null means "no mapping in this method", not a
    // bad tag. A known id with a wrong tag never gets here because its case has already thrown.
    return null;
  }

}
