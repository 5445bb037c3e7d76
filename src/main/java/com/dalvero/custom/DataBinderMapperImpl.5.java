package com.dalvero.custom;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dalvero.custom.databinding.FragmentBikeHomeBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeHomeBluetoothBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeHomeExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeMileageStatisticsBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeModeBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeTripRankCityBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeTripRankCountryBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeTripRankItemCityBindingImpl;
import com.dalvero.custom.databinding.FragmentBikeTripRankItemCountryBindingImpl;
import com.dalvero.custom.databinding.FragmentBrandBannerBindingImpl;
import com.dalvero.custom.databinding.FragmentCommunityBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingDayBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingDayExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingMonthBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingMonthExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingTimeBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingTimeExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingWeekBindingImpl;
import com.dalvero.custom.databinding.FragmentCyclingWeekExperienceBindingImpl;
import com.dalvero.custom.databinding.FragmentExperienceCyclingDayBindingImpl;
import com.dalvero.custom.databinding.FragmentExperienceCyclingMonthBindingImpl;
import com.dalvero.custom.databinding.FragmentExperienceCyclingTimeBindingImpl;
import com.dalvero.custom.databinding.FragmentExperienceCyclingWeekBindingImpl;
import com.dalvero.custom.databinding.FragmentHomeBindingImpl;
import com.dalvero.custom.databinding.FragmentLookCarBindingImpl;
import com.dalvero.custom.databinding.FragmentLoveCarBindingImpl;
import com.dalvero.custom.databinding.FragmentMessageBindingImpl;
import com.dalvero.custom.databinding.FragmentNoDeviceBindingImpl;
import com.dalvero.custom.databinding.FragmentServiceBindingImpl;
import com.dalvero.custom.databinding.FragmentShopBindingImpl;
import com.dalvero.custom.databinding.FragmentUserBluetoothBindingImpl;
import com.dalvero.custom.databinding.PopAddSoundTypeBindingImpl;
import com.dalvero.custom.databinding.PopAgreeBindingImpl;
import com.dalvero.custom.databinding.PopAiScrollTextBindingImpl;
import com.dalvero.custom.databinding.PopBatteryContentBindingImpl;
import com.dalvero.custom.databinding.PopBikeChangeNumBindingImpl;
import com.dalvero.custom.databinding.PopBikeFenceBindingImpl;
import com.dalvero.custom.databinding.PopBikeFortifyChooseBindingImpl;
import com.dalvero.custom.databinding.PopBikeHasBeenBoundBindingImpl;
import com.dalvero.custom.databinding.PopBikeInternetHintBindingImpl;
import com.dalvero.custom.databinding.PopBikeInternetRemindBindingImpl;
import com.dalvero.custom.databinding.PopBikeLookBindingImpl;
import com.dalvero.custom.databinding.PopBikeNicknameBindingImpl;
import com.dalvero.custom.databinding.PopBikeSoundBindingImpl;
import com.dalvero.custom.databinding.PopBikeSoundChangeAccountBindingImpl;
import com.dalvero.custom.databinding.PopBikeUpdate4gBindingImpl;
import com.dalvero.custom.databinding.PopBindBikeActivateBindingImpl;
import com.dalvero.custom.databinding.PopBindBikeHintBindingImpl;
import com.dalvero.custom.databinding.PopBindBikeTypeBindingImpl;
import com.dalvero.custom.databinding.PopBindChargerBindingImpl;

/**
 * Maps each layout id from 201 to 250 to the binding class for that layout. Each case is one id,
 * one expected tag literal and one binding class, and all three must change together when a layout
 * is renamed or renumbered.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout ids in the 201 to 250 range to their generated binding
   * implementations, checking the layout tag for each one.
   */
  public final ViewDataBinding internalGetViewDataBinding4(DataBindingComponent component, View view, int layoutId, Object tag) {
    // Ids outside 201 to 250 fall through to the default and return null. So an id this method
    // does not handle is told apart from a handled id whose view carries the wrong tag, which
    // throws instead.
    switch(layoutId) {
        // Example: layoutId 201 with tag "layout/fragment_bike_home_0" returns a new
        // FragmentBikeHomeBindingImpl. Layout 201 with any other tag string throws.
        case  201: {
          // The literal is the receiver of equals, so a null tag gives false and reaches the throw
          // below instead of a NullPointerException. The match is exact and case-sensitive, so
          // "layout/fragment_bike_home_1" does not match.
          if ("layout/fragment_bike_home_0".equals(tag)) {
            // Every matching call builds a new binding object from the given component and view.
            // Nothing is cached or reused here.
            return new FragmentBikeHomeBindingImpl(component, view);
          }
          // String concatenation prints a null tag as "null", so the message still shows what was
          // received. The layout name in the message is a separate literal from the tag and is not
          // checked against it.
          throw new IllegalArgumentException("The tag for fragment_bike_home is invalid. Received: " + tag);
        }
        case  202: {
          if ("layout/fragment_bike_home_bluetooth_0".equals(tag)) {
            return new FragmentBikeHomeBluetoothBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_home_bluetooth is invalid. Received: " + tag);
        }
        case  203: {
          if ("layout/fragment_bike_home_experience_0".equals(tag)) {
            return new FragmentBikeHomeExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_home_experience is invalid. Received: " + tag);
        }
        case  204: {
          if ("layout/fragment_bike_mileage_statistics_0".equals(tag)) {
            return new FragmentBikeMileageStatisticsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_mileage_statistics is invalid. Received: " + tag);
        }
        case  205: {
          if ("layout/fragment_bike_mode_0".equals(tag)) {
            return new FragmentBikeModeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_mode is invalid. Received: " + tag);
        }
        case  206: {
          if ("layout/fragment_bike_trip_rank_city_0".equals(tag)) {
            return new FragmentBikeTripRankCityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_trip_rank_city is invalid. Received: " + tag);
        }
        case  207: {
          if ("layout/fragment_bike_trip_rank_country_0".equals(tag)) {
            return new FragmentBikeTripRankCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_trip_rank_country is invalid. Received: " + tag);
        }
        case  208: {
          if ("layout/fragment_bike_trip_rank_item_city_0".equals(tag)) {
            return new FragmentBikeTripRankItemCityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_trip_rank_item_city is invalid. Received: " + tag);
        }
        case  209: {
          if ("layout/fragment_bike_trip_rank_item_country_0".equals(tag)) {
            return new FragmentBikeTripRankItemCountryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bike_trip_rank_item_country is invalid. Received: " + tag);
        }
        case  210: {
          if ("layout/fragment_brand_banner_0".equals(tag)) {
            return new FragmentBrandBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_brand_banner is invalid. Received: " + tag);
        }
        case  211: {
          if ("layout/fragment_community_0".equals(tag)) {
            return new FragmentCommunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_community is invalid. Received: " + tag);
        }
        case  212: {
          if ("layout/fragment_cycling_day_0".equals(tag)) {
            return new FragmentCyclingDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_day is invalid. Received: " + tag);
        }
        case  213: {
          if ("layout/fragment_cycling_day_experience_0".equals(tag)) {
            return new FragmentCyclingDayExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_day_experience is invalid. Received: " + tag);
        }
        case  214: {
          if ("layout/fragment_cycling_month_0".equals(tag)) {
            return new FragmentCyclingMonthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_month is invalid. Received: " + tag);
        }
        case  215: {
          if ("layout/fragment_cycling_month_experience_0".equals(tag)) {
            return new FragmentCyclingMonthExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_month_experience is invalid. Received: " + tag);
        }
        case  216: {
          if ("layout/fragment_cycling_time_0".equals(tag)) {
            return new FragmentCyclingTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_time is invalid. Received: " + tag);
        }
        case  217: {
          if ("layout/fragment_cycling_time_experience_0".equals(tag)) {
            return new FragmentCyclingTimeExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_time_experience is invalid. Received: " + tag);
        }
        case  218: {
          if ("layout/fragment_cycling_week_0".equals(tag)) {
            return new FragmentCyclingWeekBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_week is invalid. Received: " + tag);
        }
        case  219: {
          if ("layout/fragment_cycling_week_experience_0".equals(tag)) {
            return new FragmentCyclingWeekExperienceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cycling_week_experience is invalid. Received: " + tag);
        }
        case  220: {
          if ("layout/fragment_experience_cycling_day_0".equals(tag)) {
            return new FragmentExperienceCyclingDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experience_cycling_day is invalid. Received: " + tag);
        }
        case  221: {
          if ("layout/fragment_experience_cycling_month_0".equals(tag)) {
            return new FragmentExperienceCyclingMonthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experience_cycling_month is invalid. Received: " + tag);
        }
        case  222: {
          if ("layout/fragment_experience_cycling_time_0".equals(tag)) {
            return new FragmentExperienceCyclingTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experience_cycling_time is invalid. Received: " + tag);
        }
        case  223: {
          if ("layout/fragment_experience_cycling_week_0".equals(tag)) {
            return new FragmentExperienceCyclingWeekBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experience_cycling_week is invalid. Received: " + tag);
        }
        // Ids are not grouped by meaning. They follow the sorted layout names, so fragment_home
        // sits between the experience cycling layouts and fragment_look_car.
        case  224: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  225: {
          if ("layout/fragment_look_car_0".equals(tag)) {
            // fragment_cycling_day_experience (213) and fragment_experience_cycling_day (220) are
            // different layouts with different ids and tags. A view tagged for one and passed with
            // the other's id throws. The same holds for the month, time and week pairs.
            return new FragmentLookCarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_look_car is invalid. Received: " + tag);
        }
        case  226: {
          if ("layout/fragment_love_car_0".equals(tag)) {
            return new FragmentLoveCarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_love_car is invalid. Received: " + tag);
        }
        case  227: {
          if ("layout/fragment_message_0".equals(tag)) {
            return new FragmentMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        case  228: {
          if ("layout/fragment_no_device_0".equals(tag)) {
            return new FragmentNoDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_no_device is invalid. Received: " + tag);
        }
        case  229: {
          if ("layout/fragment_service_0".equals(tag)) {
            return new FragmentServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service is invalid. Received: " + tag);
        }
        case  230: {
          if ("layout/fragment_shop_0".equals(tag)) {
            return new FragmentShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shop is invalid. Received: " + tag);
        }
        case  231: {
          if ("layout/fragment_user_bluetooth_0".equals(tag)) {
            return new FragmentUserBluetoothBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_bluetooth is invalid. Received: " + tag);
        }
        case  232: {
          if ("layout/pop_add_sound_type_0".equals(tag)) {
            return new PopAddSoundTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_add_sound_type is invalid. Received: " + tag);
        }
        case  233: {
          if ("layout/pop_agree_0".equals(tag)) {
            return new PopAgreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_agree is invalid. Received: " + tag);
        }
        case  234: {
          if ("layout/pop_ai_scroll_text_0".equals(tag)) {
            return new PopAiScrollTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_ai_scroll_text is invalid. Received: " + tag);
        }
        case  235: {
          if ("layout/pop_battery_content_0".equals(tag)) {
            return new PopBatteryContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_battery_content is invalid. Received: " + tag);
        }
        case  236: {
          if ("layout/pop_bike_change_num_0".equals(tag)) {
            return new PopBikeChangeNumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_change_num is invalid. Received: " + tag);
        }
        case  237: {
          if ("layout/pop_bike_fence_0".equals(tag)) {
            return new PopBikeFenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_fence is invalid. Received: " + tag);
        }
        case  238: {
          if ("layout/pop_bike_fortify_choose_0".equals(tag)) {
            return new PopBikeFortifyChooseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_fortify_choose is invalid. Received: " + tag);
        }
        case  239: {
          if ("layout/pop_bike_has_been_bound_0".equals(tag)) {
            return new PopBikeHasBeenBoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_has_been_bound is invalid. Received: " + tag);
        }
        case  240: {
          if ("layout/pop_bike_internet_hint_0".equals(tag)) {
            return new PopBikeInternetHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_internet_hint is invalid. Received: " + tag);
        }
        case  241: {
          if ("layout/pop_bike_internet_remind_0".equals(tag)) {
            return new PopBikeInternetRemindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_internet_remind is invalid. Received: " + tag);
        }
        case  242: {
          if ("layout/pop_bike_look_0".equals(tag)) {
            return new PopBikeLookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_look is invalid. Received: " + tag);
        }
        case  243: {
          if ("layout/pop_bike_nickname_0".equals(tag)) {
            return new PopBikeNicknameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_nickname is invalid. Received: " + tag);
        }
        case  244: {
          if ("layout/pop_bike_sound_0".equals(tag)) {
            return new PopBikeSoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_sound is invalid. Received: " + tag);
        }
        case  245: {
          if ("layout/pop_bike_sound_change_account_0".equals(tag)) {
            return new PopBikeSoundChangeAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_sound_change_account is invalid. Received: " + tag);
        }
        case  246: {
          if ("layout/pop_bike_update_4g_0".equals(tag)) {
            return new PopBikeUpdate4gBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bike_update_4g is invalid. Received: " + tag);
        }
        case  247: {
          if ("layout/pop_bind_bike_activate_0".equals(tag)) {
            return new PopBindBikeActivateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bind_bike_activate is invalid. Received: " + tag);
        }
        case  248: {
          if ("layout/pop_bind_bike_hint_0".equals(tag)) {
            return new PopBindBikeHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bind_bike_hint is invalid. Received: " + tag);
        }
        case  249: {
          if ("layout/pop_bind_bike_type_0".equals(tag)) {
            return new PopBindBikeTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bind_bike_type is invalid. Received: " + tag);
        }
        case  250: {
          if ("layout/pop_bind_charger_0".equals(tag)) {
            return new PopBindChargerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pop_bind_charger is invalid. Received: " + tag);
        }
      // Returning null is the only result here that is neither a binding nor an exception. Callers
      // must handle null for any id outside 201 to 250, including 200 and 251.
      default: {
        return null;
      }
    }
  }
}
