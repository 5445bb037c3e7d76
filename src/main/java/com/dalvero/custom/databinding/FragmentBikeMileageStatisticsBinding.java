package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_bike_mileage_statistics that its screen uses.
 */
public abstract class FragmentBikeMileageStatisticsBinding extends ViewDataBinding {
  protected FragmentBikeMileageStatisticsBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
