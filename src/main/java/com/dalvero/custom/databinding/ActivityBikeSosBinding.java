/*
 * Collects final references to a screen's views: four ConstraintLayout groups, four image views,
 * two LinearLayoutCompat rows, a RecyclerView, a NestedScrollView, a SmartRefreshLayout, a
 * SwitchCompat, six text views and a nested toolbar binding. The constructor is the one place any
 * field is assigned, and it copies each argument into the field of the same name. The @NonNull
 * marks are annotations only and are not checked at run time, so a null argument would be stored
 * as it is.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityBikeSosBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContact;

  @NonNull
  public final ConstraintLayout clOwner;

  @NonNull
  public final ConstraintLayout clOwnerInfo;

  @NonNull
  public final ConstraintLayout clSwitch;

  @NonNull
  public final AppCompatImageView ivContact;

  @NonNull
  public final AppCompatImageView ivFunction;

  @NonNull
  public final AppCompatImageView ivOwner;

  @NonNull
  public final AppCompatImageView ivSos;

  @NonNull
  public final LinearLayoutCompat llAddContact;

  @NonNull
  public final LinearLayoutCompat llAddOwner;

  @NonNull
  public final RecyclerView recyclerContact;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Nothing here reads or sets the switch's checked state; that is left to the code holding the
   * binding.
   */
  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvContactHint;

  @NonNull
  public final AppCompatTextView tvFunctionHint;

  @NonNull
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOwnerHint;

  @NonNull
  public final AppCompatTextView tvPhone;

  /**
   * Arguments must follow the field order above; several share a type, such as the four
   * ConstraintLayout and six AppCompatTextView ones, so two swapped in the wrong slot still
   * compile and end up bound to the wrong view.
   */
  public ActivityBikeSosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContact, ConstraintLayout clOwner, ConstraintLayout clOwnerInfo,
      ConstraintLayout clSwitch, AppCompatImageView ivContact, AppCompatImageView ivFunction,
      AppCompatImageView ivOwner, AppCompatImageView ivSos, LinearLayoutCompat llAddContact,
      LinearLayoutCompat llAddOwner, RecyclerView recyclerContact, NestedScrollView scrollView,
      SmartRefreshLayout smartRefreshLayout, SwitchCompat switchCompat, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvContactHint, AppCompatTextView tvFunctionHint, AppCompatTextView tvHint,
      AppCompatTextView tvName, AppCompatTextView tvOwnerHint, AppCompatTextView tvPhone) {
    // Base state is set up before any field.
    super(_bindingComponent, _root, _localFieldCount);
    this.clContact = clContact;
    this.clOwner = clOwner;
    this.clOwnerInfo = clOwnerInfo;
    this.clSwitch = clSwitch;
    this.ivContact = ivContact;
    this.ivFunction = ivFunction;
    this.ivOwner = ivOwner;
    this.ivSos = ivSos;
    this.llAddContact = llAddContact;
    this.llAddOwner = llAddOwner;
    this.recyclerContact = recyclerContact;
    this.scrollView = scrollView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.switchCompat = switchCompat;
    this.toolbar = toolbar;
    this.tvContactHint = tvContactHint;
    this.tvFunctionHint = tvFunctionHint;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.tvOwnerHint = tvOwnerHint;
    this.tvPhone = tvPhone;
  }
}
