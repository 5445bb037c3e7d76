/*
 * Binds a shop-entry layout rooted at a ConstraintLayout. bind looks up thirteen child views by id
 * and keeps them in final fields. It checks each lookup in order, and the first id it can't find
 * becomes a resource name in a NullPointerException. On success it hands every view to the
 * constructor, which only stores them. clShop is the root itself, not a separate child.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.sytaren.engine.map.R;

public final class ViewItemShopBinding implements ViewBinding {
  /** The root ConstraintLayout */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnNavigation;

  @NonNull
  public final AppCompatTextView btnShopPhone;

  @NonNull
  public final ConstraintLayout clLocation;

  /**
   * Refers to the same object as rootView, because bind passes the root in for both.
   */
  @NonNull
  public final ConstraintLayout clShop;

  /**
   * Despite the iv prefix, this view is an AppCompatTextView, and bind looks it up as one.
   */
  @NonNull
  public final AppCompatTextView ivLocation;

  @NonNull
  public final ImageFilterView ivShop;

  @NonNull
  public final AppCompatTextView tvLocationHint;

  @NonNull
  public final AppCompatTextView tvLocationHint1;

  @NonNull
  public final AppCompatTextView tvMoreShop;

  @NonNull
  public final AppCompatTextView tvShopAddress;

  @NonNull
  public final AppCompatTextView tvShopDistance;

  @NonNull
  public final AppCompatTextView tvShopHint;

  @NonNull
  public final AppCompatTextView tvShopName;

  @NonNull
  public final AppCompatTextView tvShopTime;

  /**
   * Stores the references without checking them, so a caller that skips bind must supply every
   * view itself.
   */
  public ViewItemShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnNavigation, @NonNull AppCompatTextView btnShopPhone,
      @NonNull ConstraintLayout clLocation, @NonNull ConstraintLayout clShop,
      @NonNull AppCompatTextView ivLocation, @NonNull ImageFilterView ivShop,
      @NonNull AppCompatTextView tvLocationHint, @NonNull AppCompatTextView tvLocationHint1,
      @NonNull AppCompatTextView tvMoreShop, @NonNull AppCompatTextView tvShopAddress,
      @NonNull AppCompatTextView tvShopDistance, @NonNull AppCompatTextView tvShopHint,
      @NonNull AppCompatTextView tvShopName, @NonNull AppCompatTextView tvShopTime) {
    this.rootView = rootView;
    this.btnNavigation = btnNavigation;
    this.btnShopPhone = btnShopPhone;
    this.clLocation = clLocation;
    this.clShop = clShop;
    this.ivLocation = ivLocation;
    this.ivShop = ivShop;
    this.tvLocationHint = tvLocationHint;
    this.tvLocationHint1 = tvLocationHint1;
    this.tvMoreShop = tvMoreShop;
    this.tvShopAddress = tvShopAddress;
    this.tvShopDistance = tvShopDistance;
    this.tvShopHint = tvShopHint;
    this.tvShopName = tvShopName;
    this.tvShopTime = tvShopTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewItemShopBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere in this labeled block skips the return and falls through to the throw. At
    // that point id still holds the last id tried.
    missingId: {
      id = R.id.btn_navigation;
      // findChildViewById searches below rootView for the id and gives null when nothing matches,
      // which ends the block.
      AppCompatTextView btnNavigation = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigation == null) {
        break missingId;
      }

      id = R.id.btn_shop_phone;
      AppCompatTextView btnShopPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnShopPhone == null) {
        break missingId;
      }

      id = R.id.cl_location;
      ConstraintLayout clLocation = ViewBindings.findChildViewById(rootView, id);
      if (clLocation == null) {
        break missingId;
      }

      // The root itself serves as clShop. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout clShop = (ConstraintLayout) rootView;

      id = R.id.iv_location;
      AppCompatTextView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_shop;
      ImageFilterView ivShop = ViewBindings.findChildViewById(rootView, id);
      if (ivShop == null) {
        break missingId;
      }

      id = R.id.tv_location_hint;
      AppCompatTextView tvLocationHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationHint == null) {
        break missingId;
      }

      id = R.id.tv_location_hint1;
      AppCompatTextView tvLocationHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationHint1 == null) {
        break missingId;
      }

      id = R.id.tv_more_shop;
      AppCompatTextView tvMoreShop = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreShop == null) {
        break missingId;
      }

      id = R.id.tv_shop_address;
      AppCompatTextView tvShopAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShopAddress == null) {
        break missingId;
      }

      id = R.id.tv_shop_distance;
      AppCompatTextView tvShopDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvShopDistance == null) {
        break missingId;
      }

      id = R.id.tv_shop_hint;
      AppCompatTextView tvShopHint = ViewBindings.findChildViewById(rootView, id);
      if (tvShopHint == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      AppCompatTextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      id = R.id.tv_shop_time;
      AppCompatTextView tvShopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShopTime == null) {
        break missingId;
      }

      // The arguments must keep the constructor's parameter order, since several share the
      // AppCompatTextView type and a swap would still compile.
      return new ViewItemShopBinding((ConstraintLayout) rootView, btnNavigation, btnShopPhone,
          clLocation, clShop, ivLocation, ivShop, tvLocationHint, tvLocationHint1, tvMoreShop,
          tvShopAddress, tvShopDistance, tvShopHint, tvShopName, tvShopTime);
    }
    // getResourceName turns the numeric id into its name for the message. For example, if
    // tv_shop_hint is absent, id stays R.id.tv_shop_hint and that resource is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
