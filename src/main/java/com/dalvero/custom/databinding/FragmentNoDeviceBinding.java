/*
 * Exposes sixteen views and one nested binding of a layout as public final fields, so callers use
 * them without any lookup. The only constructor passes the binding component, root view and
 * observed-field count to ViewDataBinding, then stores each argument in the field of the same
 * name. The class is abstract, so a subclass must locate the views in the inflated tree and call
 * this constructor with them.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalvero.custom.newversion.widget.common.AutoScrollRecyclerView;

public abstract class FragmentNoDeviceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCustomService;

  @NonNull
  public final ConstraintLayout clCommunity;

  @NonNull
  public final ConstraintLayout clCustomerService;

  @NonNull
  public final ConstraintLayout clService;

  @NonNull
  public final ImageFilterView ivCustomServiceHead;

  @NonNull
  public final AppCompatTextView ivCustomServiceHint;

  @NonNull
  public final LinearLayoutCompat llSale;

  @NonNull
  public final RecyclerView recycler;

  /**
   * This is the project's own list widget, not the platform RecyclerView, so the subclass's cast
   * needs the layout to declare exactly this type.
   */
  @NonNull
  public final AutoScrollRecyclerView recyclerSale;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView tvCommunityHint;

  @NonNull
  public final AppCompatTextView tvCustomServiceName;

  @NonNull
  public final AppCompatTextView tvMoreCommunity;

  @NonNull
  public final AppCompatTextView tvServiceName;

  @NonNull
  public final AppCompatTextView tvServiceNameHint;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * This is the only nullable field. It wraps an included layout and is null when that part is
   * missing from the inflated tree.
   */
  @Nullable
  public final ViewItemShopBinding viewShop;

  /**
   * Parameters follow the fields' alphabetical order. A subclass passes views by position, and
   * three ConstraintLayout and six AppCompatTextView arguments share a type, so swapped ones would
   * compile without error.
   */
  public FragmentNoDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnCustomService, ConstraintLayout clCommunity,
      ConstraintLayout clCustomerService, ConstraintLayout clService,
      ImageFilterView ivCustomServiceHead, AppCompatTextView ivCustomServiceHint,
      LinearLayoutCompat llSale, RecyclerView recycler, AutoScrollRecyclerView recyclerSale,
      TabLayout tabLayout, AppCompatTextView tvCommunityHint,
      AppCompatTextView tvCustomServiceName, AppCompatTextView tvMoreCommunity,
      AppCompatTextView tvServiceName, AppCompatTextView tvServiceNameHint, ViewPager2 viewPager2,
      ViewItemShopBinding viewShop) {
    // The count is the number of observable fields the subclass tracks;
    // FragmentNoDeviceBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCustomService = btnCustomService;
    this.clCommunity = clCommunity;
    this.clCustomerService = clCustomerService;
    this.clService = clService;
    this.ivCustomServiceHead = ivCustomServiceHead;
    this.ivCustomServiceHint = ivCustomServiceHint;
    this.llSale = llSale;
    this.recycler = recycler;
    this.recyclerSale = recyclerSale;
    this.tabLayout = tabLayout;
    this.tvCommunityHint = tvCommunityHint;
    this.tvCustomServiceName = tvCustomServiceName;
    this.tvMoreCommunity = tvMoreCommunity;
    this.tvServiceName = tvServiceName;
    this.tvServiceNameHint = tvServiceNameHint;
    this.viewPager2 = viewPager2;
    this.viewShop = viewShop;
  }
}
