package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_choose_brand_bind_beidou that its screen uses.
 */
public abstract class ActivityBikeChooseBrandBindBeidouBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatEditText etChassisNumber;

  @NonNull
  public final LinearLayoutCompat llBrand;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvBrand;

  protected ActivityBikeChooseBrandBindBeidouBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSure, AppCompatEditText etChassisNumber,
      LinearLayoutCompat llBrand, ViewToolbarCommonBinding toolbar, AppCompatTextView tvBrand) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.etChassisNumber = etChassisNumber;
    this.llBrand = llBrand;
    this.toolbar = toolbar;
    this.tvBrand = tvBrand;
  }
}
