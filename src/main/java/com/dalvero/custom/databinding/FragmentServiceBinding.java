/*
 * Holds typed references to the views of one service screen layout, so callers reach them as
 * fields instead of looking each one up by id. The abstract class extends the data binding base
 * type ViewDataBinding, and a concrete subclass supplies every view through the single
 * constructor. That constructor first hands the binding component, root view and tracked field
 * count to the base class, then stores each view in a final field. No listeners, data or bound
 * variables are set up in this class, so all behaviour comes from the code that reads these
 * fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentServiceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBikeInternetModel;

  @NonNull
  public final ConstraintLayout clCustomerService;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ConstraintLayout clProblem;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * Flow is a ConstraintLayout helper that positions the views it references as a chain or wrapped
   * grid; it holds no children itself, so each arranged item is still reached through its own
   * field.
   */
  @NonNull
  public final Flow flowServices;

  @NonNull
  public final AppCompatImageView ivCustom;

  /**
   * ImageFilterView is the ConstraintLayout image view that can also round corners and adjust
   * saturation, contrast, warmth and crossfade, which is why this field keeps that type instead of
   * a plain image view.
   */
  @NonNull
  public final ImageFilterView ivInternetModel;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final AppCompatImageView ivOnline;

  @NonNull
  public final LinearLayoutCompat llAddValue;

  @NonNull
  public final LinearLayoutCompat llBikeNet;

  @NonNull
  public final LinearLayoutCompat llOrder;

  @NonNull
  public final LinearLayoutCompat llPlayWithIntelligence;

  @NonNull
  public final LinearLayoutCompat llRentCar;

  @NonNull
  public final LinearLayoutCompat llRepair;

  @NonNull
  public final LinearLayoutCompat llRoadside;

  @NonNull
  public final LinearLayoutCompat llSurroundings;

  @NonNull
  public final LinearLayoutCompat llWarrantyInstructions;

  /**
   * This class attaches no adapter to the RecyclerView, so the code using the binding has to set
   * one before any rows appear.
   */
  @NonNull
  public final RecyclerView recyclerProblem;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final AppCompatTextView tvAllProblem;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvInternetHint;

  @NonNull
  public final AppCompatTextView tvProblemHint;

  @NonNull
  public final AppCompatTextView tvTime1;

  @NonNull
  public final AppCompatTextView tvTime2;

  @NonNull
  public final AppCompatTextView tvTime3;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatImageView viewBg;

  /**
   * viewShop is itself a binding object, not a View, so the views of that nested layout are
   * reached through its own fields, as in viewShop.someField.
   */
  @NonNull
  public final ViewItemShopBinding viewShop;

  /**
   * Arguments follow the field order, and many share a type (five ConstraintLayouts, nine
   * LinearLayoutCompats, eight AppCompatTextViews, four AppCompatImageViews), so swapping two of
   * the same type still compiles but binds the wrong view; keep the order in step when adding one.
   */
  public FragmentServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBikeInternetModel, ConstraintLayout clCustomerService,
      ConstraintLayout clItem, ConstraintLayout clProblem, ConstraintLayout clTop,
      Flow flowServices, AppCompatImageView ivCustom, ImageFilterView ivInternetModel,
      AppCompatImageView ivLogo, AppCompatImageView ivOnline, LinearLayoutCompat llAddValue,
      LinearLayoutCompat llBikeNet, LinearLayoutCompat llOrder,
      LinearLayoutCompat llPlayWithIntelligence, LinearLayoutCompat llRentCar,
      LinearLayoutCompat llRepair, LinearLayoutCompat llRoadside, LinearLayoutCompat llSurroundings,
      LinearLayoutCompat llWarrantyInstructions, RecyclerView recyclerProblem,
      NestedScrollView scrollview, AppCompatTextView tvAllProblem, AppCompatTextView tvContent,
      AppCompatTextView tvInternetHint, AppCompatTextView tvProblemHint, AppCompatTextView tvTime1,
      AppCompatTextView tvTime2, AppCompatTextView tvTime3, AppCompatTextView tvTitle,
      AppCompatImageView viewBg, ViewItemShopBinding viewShop) {
    // Java requires the base constructor to run first; it records the root view, the binding
    // component and the count the base class uses to size its table of observed fields, before any
    // field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored as given with no null check, so the @NonNull promise on these fields
    // holds only if the caller passes real views.
    this.clBikeInternetModel = clBikeInternetModel;
    this.clCustomerService = clCustomerService;
    this.clItem = clItem;
    this.clProblem = clProblem;
    this.clTop = clTop;
    this.flowServices = flowServices;
    this.ivCustom = ivCustom;
    this.ivInternetModel = ivInternetModel;
    this.ivLogo = ivLogo;
    this.ivOnline = ivOnline;
    this.llAddValue = llAddValue;
    this.llBikeNet = llBikeNet;
    this.llOrder = llOrder;
    this.llPlayWithIntelligence = llPlayWithIntelligence;
    this.llRentCar = llRentCar;
    this.llRepair = llRepair;
    this.llRoadside = llRoadside;
    this.llSurroundings = llSurroundings;
    this.llWarrantyInstructions = llWarrantyInstructions;
    this.recyclerProblem = recyclerProblem;
    this.scrollview = scrollview;
    this.tvAllProblem = tvAllProblem;
    this.tvContent = tvContent;
    this.tvInternetHint = tvInternetHint;
    this.tvProblemHint = tvProblemHint;
    this.tvTime1 = tvTime1;
    this.tvTime2 = tvTime2;
    this.tvTime3 = tvTime3;
    this.tvTitle = tvTitle;
    this.viewBg = viewBg;
    this.viewShop = viewShop;
  }
}
