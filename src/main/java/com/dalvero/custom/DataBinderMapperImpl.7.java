package com.dalvero.custom;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dalvero.custom.databinding.PopUploadChargerItemBindingImpl;
import com.dalvero.custom.databinding.PopYuanElfBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemAdBannerBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemAiVoiceMessageBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemBikeChangeCyclingRecordChildBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemBikeTripInfoBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemBikeTripInfoTitleBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemTitleBikeMessageSettingBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemTitleBikeMoreFunctionBindingImpl;
import com.dalvero.custom.databinding.RecyclerItemUserVoiceMessageBindingImpl;
import com.dalvero.custom.databinding.ViewActivityToolbarBikeBindingImpl;
import com.dalvero.custom.databinding.ViewActivityToolbarBindingImpl;
import com.dalvero.custom.databinding.ViewActivityToolbarWhiteBindingImpl;
import com.dalvero.custom.databinding.ViewFragmentToolbarWhiteBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to an internal id from 1 to 314; 314 is the initial capacity, one
   * slot per internal id.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(314);

  /**
   * Handles internal ids 301 to 314 only; any other id falls through to null. The tag must equal
   * "layout/<name>_0" exactly; a wrong non-null tag throws instead of returning null.
   */
  public final ViewDataBinding internalGetViewDataBinding6(DataBindingComponent component, View view, int internalId,
      Object tag) {
    switch(internalId) {
      case  301: {
        if ("layout/pop_upload_charger_item_0".equals(tag)) {
          return new PopUploadChargerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_upload_charger_item is invalid. Received: " + tag);
      }
      case  302: {
        if ("layout/pop_yuan_elf_0".equals(tag)) {
          return new PopYuanElfBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pop_yuan_elf is invalid. Received: " + tag);
      }
      case  303: {
        if ("layout/recycler_item_ad_banner_0".equals(tag)) {
          return new RecyclerItemAdBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_ad_banner is invalid. Received: " + tag);
      }
      case  304: {
        if ("layout/recycler_item_ai_voice_message_0".equals(tag)) {
          return new RecyclerItemAiVoiceMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_ai_voice_message is invalid. Received: " + tag);
      }
      case  305: {
        if ("layout/recycler_item_bike_change_cycling_record_child_0".equals(tag)) {
          return new RecyclerItemBikeChangeCyclingRecordChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_bike_change_cycling_record_child is invalid. Received: " + tag);
      }
      case  306: {
        if ("layout/recycler_item_bike_trip_info_0".equals(tag)) {
          return new RecyclerItemBikeTripInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_bike_trip_info is invalid. Received: " + tag);
      }
      case  307: {
        if ("layout/recycler_item_bike_trip_info_title_0".equals(tag)) {
          return new RecyclerItemBikeTripInfoTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_bike_trip_info_title is invalid. Received: " + tag);
      }
      case  308: {
        if ("layout/recycler_item_title_bike_message_setting_0".equals(tag)) {
          return new RecyclerItemTitleBikeMessageSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_title_bike_message_setting is invalid. Received: " + tag);
      }
      case  309: {
        // The layout name itself ends in an underscore, so this tag has two underscores before the
        // 0.
        if ("layout/recycler_item_title_bike_more_function__0".equals(tag)) {
          return new RecyclerItemTitleBikeMoreFunctionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_title_bike_more_function_ is invalid. Received: " + tag);
      }
      case  310: {
        if ("layout/recycler_item_user_voice_message_0".equals(tag)) {
          return new RecyclerItemUserVoiceMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for recycler_item_user_voice_message is invalid. Received: " + tag);
      }
      case  311: {
        if ("layout/view_activity_toolbar_0".equals(tag)) {
          return new ViewActivityToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_activity_toolbar is invalid. Received: " + tag);
      }
      case  312: {
        if ("layout/view_activity_toolbar_bike_0".equals(tag)) {
          return new ViewActivityToolbarBikeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_activity_toolbar_bike is invalid. Received: " + tag);
      }
      case  313: {
        if ("layout/view_activity_toolbar_white_0".equals(tag)) {
          return new ViewActivityToolbarWhiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_activity_toolbar_white is invalid. Received: " + tag);
      }
      case  314: {
        if ("layout/view_fragment_toolbar_white_0".equals(tag)) {
          return new ViewFragmentToolbarWhiteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_fragment_toolbar_white is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // SparseIntArray.get returns 0 for an unregistered layout, so 0 means "not from this module".
    // That case returns null without reading the view's tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tag is required only for known layouts. It is checked before dispatch, so a missing tag
      // fails here rather than as a mismatch inside a group method.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are grouped by 50, one group per internalGetViewDataBinding method
      switch((localizedLayoutId - 1) / 50) {
        case  0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case  1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case  2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        case  3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
        case  4: {
          return internalGetViewDataBinding4(component, view, localizedLayoutId, tag);
        }
        case  5: {
          return internalGetViewDataBinding5(component, view, localizedLayoutId, tag);
        }
        case  6: {
          return internalGetViewDataBinding6(component, view, localizedLayoutId, tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object rootTag = views[0].getTag();
      if(rootTag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is returned both for null and for an unknown tag, the same value the lookup table uses for
    // "not registered".
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = (String) InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.adapter.old.DataBinderMapperImpl());
    return result;
  }

  public abstract static class InnerLayoutIdLookup {
    /**
     * Keyed by tag string such as "layout/pop_yuan_elf_0"; the capacity matches the 314 internal
     * ids.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(314);
  }
}
