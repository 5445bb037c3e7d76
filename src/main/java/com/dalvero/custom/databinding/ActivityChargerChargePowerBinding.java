/*
 * Binds five radio buttons, a RadioGroup and a common toolbar binding of one layout, each assigned
 * once by the constructor.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityChargerChargePowerBinding extends ViewDataBinding {
  /**
   * Fields and parameters run btn12A, btn3A, btn4A, btn6A, btn8A, ordered as text sorts and not by
   * number, so keep that order when passing the five radio buttons to the constructor.
   */
  @NonNull
  public final AppCompatRadioButton btn12A;

  @NonNull
  public final AppCompatRadioButton btn3A;

  @NonNull
  public final AppCompatRadioButton btn4A;

  @NonNull
  public final AppCompatRadioButton btn6A;

  @NonNull
  public final AppCompatRadioButton btn8A;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  public ActivityChargerChargePowerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatRadioButton btn12A, AppCompatRadioButton btn3A,
      AppCompatRadioButton btn4A, AppCompatRadioButton btn6A, AppCompatRadioButton btn8A,
      RadioGroup radioGroup, ViewToolbarCommonBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn12A = btn12A;
    this.btn3A = btn3A;
    this.btn4A = btn4A;
    this.btn6A = btn6A;
    this.btn8A = btn8A;
    this.radioGroup = radioGroup;
    this.toolbar = toolbar;
  }
}
