/*
 * Keeps final references to the eighteen views of one screen layout: four buttons, two constraint
 * layouts, a progress bar, a page indicator, an image view, a pull-to-refresh container, six text
 * views, a ViewPager2 and a LinearLayoutCompat. Being abstract, it is used through a subclass,
 * which must resolve every view and pass them to the constructor. The constructor forwards the
 * binding component, root and local field count to ViewDataBinding and then stores each view once.
 * The class adds no listeners or behaviour, so all wiring between these views happens in callers.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.indicator.IndicatorView;

public abstract class FragmentLookCarBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBindCar;

  @NonNull
  public final AppCompatButton btnCall;

  @NonNull
  public final AppCompatButton btnExperience;

  @NonNull
  public final AppCompatButton btnGo;

  @NonNull
  public final ConstraintLayout clData;

  @NonNull
  public final ConstraintLayout clShop;

  /**
   * A plain ProgressBar; nothing in this class shows or hides it.
   */
  @NonNull
  public final ProgressBar exoBuffering;

  /**
   * The indicator and viewPager2 are independent fields; this class does not link them, so a
   * caller must feed page changes to the indicator.
   */
  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final ImageFilterView ivImage;

  /**
   * Only the reference is stored; no refresh or load listener is registered here.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvLook;

  @NonNull
  public final AppCompatTextView tvNearbyShop;

  @NonNull
  public final AppCompatTextView tvNearbyShopHint;

  @NonNull
  public final AppCompatTextView tvShopName;

  @NonNull
  public final ViewPager2 viewPager2;

  @NonNull
  public final LinearLayoutCompat viewParent;

  /**
   * Arguments bind to fields by position; four buttons and six text views share types, so a
   * reordered call compiles yet wires the wrong views.
   */
  public FragmentLookCarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBindCar, AppCompatButton btnCall, AppCompatButton btnExperience,
      AppCompatButton btnGo, ConstraintLayout clData, ConstraintLayout clShop,
      ProgressBar exoBuffering, IndicatorView indicatorView, ImageFilterView ivImage,
      SmartRefreshLayout smartRefreshLayout, AppCompatTextView tvAddress,
      AppCompatTextView tvDistance, AppCompatTextView tvLook, AppCompatTextView tvNearbyShop,
      AppCompatTextView tvNearbyShopHint, AppCompatTextView tvShopName, ViewPager2 viewPager2,
      LinearLayoutCompat viewParent) {
    // Must run before the assignments; ViewDataBinding keeps the root view and the binding
    // component.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBindCar = btnBindCar;
    this.btnCall = btnCall;
    this.btnExperience = btnExperience;
    this.btnGo = btnGo;
    this.clData = clData;
    this.clShop = clShop;
    this.exoBuffering = exoBuffering;
    this.indicatorView = indicatorView;
    this.ivImage = ivImage;
    this.smartRefreshLayout = smartRefreshLayout;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvLook = tvLook;
    this.tvNearbyShop = tvNearbyShop;
    this.tvNearbyShopHint = tvNearbyShopHint;
    this.tvShopName = tvShopName;
    this.viewPager2 = viewPager2;
    this.viewParent = viewParent;
  }
}
