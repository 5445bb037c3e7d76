/*
 * Declares the views of a layout and a bindable SocBatteryManagerVM. The views are a
 * SmartRefreshLayout, a NestedScrollView, a circular progress indicator, two ConstraintLayouts, a
 * LinearLayoutCompat, four text views and an included toolbar. It is an abstract base: a concrete
 * binding passes each view in through the constructor. All view fields are final and set once, and
 * only the view-model field can change later. The toolbar is kept as its own binding object rather
 * than as a raw view.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalvero.custom.newversion.ui.viewModel.bike.SocBatteryManagerVM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivitySocBatteryManagerBinding extends ViewDataBinding {
  @NonNull
  public final CircularProgressIndicator arcProgress;

  @NonNull
  public final ConstraintLayout clBgParent;

  @NonNull
  public final ConstraintLayout clRange;

  @NonNull
  public final LinearLayoutCompat llElectricNum;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvElectricNum;

  @NonNull
  public final AppCompatTextView tvElectricNumHint;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvUpdateTime;

  @Bindable
  public SocBatteryManagerVM mSocBatteryManager;

  public ActivitySocBatteryManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircularProgressIndicator arcProgress,
      ConstraintLayout clBgParent, ConstraintLayout clRange, LinearLayoutCompat llElectricNum,
      NestedScrollView scrollView, SmartRefreshLayout smartRefreshLayout,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvElectricNum,
      AppCompatTextView tvElectricNumHint, AppCompatTextView tvHint,
      AppCompatTextView tvUpdateTime) {
    // The superclass is initialised first; the local field count it receives sets how many
    // observable slots the binding can register.
    super(_bindingComponent, _root, _localFieldCount);
    this.arcProgress = arcProgress;
    this.clBgParent = clBgParent;
    this.clRange = clRange;
    this.llElectricNum = llElectricNum;
    this.scrollView = scrollView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvElectricNum = tvElectricNum;
    this.tvElectricNumHint = tvElectricNumHint;
    this.tvHint = tvHint;
    this.tvUpdateTime = tvUpdateTime;
  }
}
