/*
 * Gives typed access to 32 views of one screen, plus a ChargingCabinetVM reference marked
 * @Bindable for the data binding library. The views are four ConstraintLayouts, two
 * LinearLayoutCompat rows, eight AppCompatImageViews, an ImageFilterView, a MotionLayout, a
 * RecyclerView, a NestedScrollView, a SmartRefreshLayout, 11 AppCompatTextViews, a nested
 * ViewLineBikeHomeBinding and a plain View. The constructor lets ViewDataBinding set up first and
 * then fills the view fields in declaration order. It never touches the view model field, which
 * stays null until something assigns it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.review.viewModel.cabinet.ChargingCabinetVM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityChargingCabinetBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout clCabinet;

  @NonNull
  public final ConstraintLayout clMessage;

  @NonNull
  public final ConstraintLayout clMessage1;

  @NonNull
  public final LinearLayoutCompat clMessageBottom;

  @NonNull
  public final LinearLayoutCompat clMessageTop;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final AppCompatImageView ivBattery;

  @NonNull
  public final AppCompatImageView ivBatteryCharge;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivBikeBg;

  @NonNull
  public final AppCompatImageView ivBluetooth;

  @NonNull
  public final AppCompatImageView ivDevice;

  @NonNull
  public final AppCompatImageView ivExit;

  /**
   * Unlike every other iv field, this one is an ImageFilterView rather than an AppCompatImageView,
   * so code that handles the image fields together must allow for its different type.
   */
  @NonNull
  public final ImageFilterView ivOpenBg;

  @NonNull
  public final AppCompatImageView ivOpenDoorIcon;

  /**
   * This class only stores the MotionLayout and starts no transitions on it; any animation of it
   * is left to callers.
   */
  @NonNull
  public final MotionLayout mlOpenDoor;

  @NonNull
  public final RecyclerView rvFunction;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final AppCompatTextView tvBattery;

  @NonNull
  public final AppCompatTextView tvBatteryNum;

  @NonNull
  public final AppCompatTextView tvBatteryNumHint;

  @NonNull
  public final AppCompatTextView tvBluetooth;

  @NonNull
  public final AppCompatTextView tvCurrentChargeTime;

  @NonNull
  public final AppCompatTextView tvCurrentChargeTimeHint;

  @NonNull
  public final AppCompatTextView tvLeftChargeTime;

  @NonNull
  public final AppCompatTextView tvLeftChargeTimeHint;

  @NonNull
  public final AppCompatTextView tvOpenDoorText;

  @NonNull
  public final AppCompatTextView tvTemperatureNum;

  @NonNull
  public final AppCompatTextView tvTemperatureNumHint;

  /**
   * Holds a ViewLineBikeHomeBinding, a binding object rather than a View, whereas viewLineTop
   * below is a plain View; the two are not interchangeable despite their similar names.
   */
  @NonNull
  public final ViewLineBikeHomeBinding viewLine;

  @NonNull
  public final View viewLineTop;

  @Bindable
  public ChargingCabinetVM mChargingCabinetVM;

  /**
   * Takes 35 arguments: 3 for the base class and 32 views. Several types repeat, with four
   * ConstraintLayouts, eight AppCompatImageViews and 11 AppCompatTextViews, so an argument placed
   * out of order compiles silently and binds the wrong view.
   */
  public ActivityChargingCabinetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clCabinet, ConstraintLayout clMessage,
      ConstraintLayout clMessage1, LinearLayoutCompat clMessageBottom,
      LinearLayoutCompat clMessageTop, ConstraintLayout clTop, AppCompatImageView ivBattery,
      AppCompatImageView ivBatteryCharge, AppCompatImageView ivBg, AppCompatImageView ivBikeBg,
      AppCompatImageView ivBluetooth, AppCompatImageView ivDevice, AppCompatImageView ivExit,
      ImageFilterView ivOpenBg, AppCompatImageView ivOpenDoorIcon, MotionLayout mlOpenDoor,
      RecyclerView rvFunction, NestedScrollView scrollView, SmartRefreshLayout smartRefreshLayout,
      AppCompatTextView tvBattery, AppCompatTextView tvBatteryNum,
      AppCompatTextView tvBatteryNumHint, AppCompatTextView tvBluetooth,
      AppCompatTextView tvCurrentChargeTime, AppCompatTextView tvCurrentChargeTimeHint,
      AppCompatTextView tvLeftChargeTime, AppCompatTextView tvLeftChargeTimeHint,
      AppCompatTextView tvOpenDoorText, AppCompatTextView tvTemperatureNum,
      AppCompatTextView tvTemperatureNumHint, ViewLineBikeHomeBinding viewLine, View viewLineTop) {
    // Must run before the assignments below, so none of these fields is set yet while
    // ViewDataBinding's constructor runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.clCabinet = clCabinet;
    this.clMessage = clMessage;
    this.clMessage1 = clMessage1;
    this.clMessageBottom = clMessageBottom;
    this.clMessageTop = clMessageTop;
    this.clTop = clTop;
    this.ivBattery = ivBattery;
    this.ivBatteryCharge = ivBatteryCharge;
    this.ivBg = ivBg;
    this.ivBikeBg = ivBikeBg;
    this.ivBluetooth = ivBluetooth;
    this.ivDevice = ivDevice;
    this.ivExit = ivExit;
    this.ivOpenBg = ivOpenBg;
    this.ivOpenDoorIcon = ivOpenDoorIcon;
    this.mlOpenDoor = mlOpenDoor;
    this.rvFunction = rvFunction;
    this.scrollView = scrollView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvBattery = tvBattery;
    this.tvBatteryNum = tvBatteryNum;
    this.tvBatteryNumHint = tvBatteryNumHint;
    this.tvBluetooth = tvBluetooth;
    this.tvCurrentChargeTime = tvCurrentChargeTime;
    this.tvCurrentChargeTimeHint = tvCurrentChargeTimeHint;
    this.tvLeftChargeTime = tvLeftChargeTime;
    this.tvLeftChargeTimeHint = tvLeftChargeTimeHint;
    this.tvOpenDoorText = tvOpenDoorText;
    this.tvTemperatureNum = tvTemperatureNum;
    this.tvTemperatureNumHint = tvTemperatureNumHint;
    this.viewLine = viewLine;
    this.viewLineTop = viewLineTop;
  }
}
