/*
 * Binds the views of a bike trip info list item and can inflate that layout itself. The two static
 * inflate methods form one path. The short form fills in the default binding component and
 * delegates to the long form, which inflates recycler_item_bike_trip_info through ViewDataBinding
 * and returns it typed as this class. The constructor is reached from a subclass; it sets up the
 * base class and stores the nested line binding, a tip row and six text views.
 */
package com.dalvero.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.R;

public abstract class RecyclerItemBikeTripInfoBinding extends ViewDataBinding {
  /**
   * line is a nested binding, so its views are reached through line rather than as fields of this
   * class.
   */
  @NonNull
  public final ViewLineE7e7e7Binding line;

  @NonNull
  public final LinearLayoutCompat llTip;

  @NonNull
  public final AppCompatTextView tvCarbonemission;

  @NonNull
  public final AppCompatTextView tvCyclingDistance;

  @NonNull
  public final AppCompatTextView tvCyclingTime;

  @NonNull
  public final AppCompatTextView tvEnd;

  @NonNull
  public final AppCompatTextView tvSpeed;

  @NonNull
  public final AppCompatTextView tvStart;

  /**
   * Arguments map to fields by position, and six of them are AppCompatTextView, so swapping two
   * still compiles but wires the wrong text views.
   */
  public RecyclerItemBikeTripInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewLineE7e7e7Binding line, LinearLayoutCompat llTip,
      AppCompatTextView tvCarbonemission, AppCompatTextView tvCyclingDistance,
      AppCompatTextView tvCyclingTime, AppCompatTextView tvEnd, AppCompatTextView tvSpeed,
      AppCompatTextView tvStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.llTip = llTip;
    this.tvCarbonemission = tvCarbonemission;
    this.tvCyclingDistance = tvCyclingDistance;
    this.tvCyclingTime = tvCyclingTime;
    this.tvEnd = tvEnd;
    this.tvSpeed = tvSpeed;
    this.tvStart = tvStart;
  }

  /**
   * Use this overload when no custom DataBindingComponent is needed. getDefaultComponent returns
   * whatever was registered with DataBindingUtil.setDefaultComponent, or null if nothing was.
   */
  @NonNull
  public static RecyclerItemBikeTripInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * As with LayoutInflater, a null root means nothing is attached and no layout params are taken
   * from a parent. Inside a RecyclerView adapter, attachToRoot must be false because the
   * RecyclerView adds item views itself.
   */
  @NonNull
  public static RecyclerItemBikeTripInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // The explicit type argument makes inflateInternal's generic result come back as this binding
    // class, so callers get its typed fields without a cast.
    return ViewDataBinding.<RecyclerItemBikeTripInfoBinding>inflateInternal(inflater, R.layout.recycler_item_bike_trip_info, root, attachToRoot, component);
  }
}
