/*
 * Base binding for the cabinet share screen. It holds the account list, the included toolbar
 * binding, the two share text views and the current CabinetShareVM. The view references come in
 * through the constructor and are final.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.review.viewModel.cabinet.CabinetShareVM;

public abstract class ActivityCabinetShareBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerAccount;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  @NonNull
  public final AppCompatTextView tvShareQq;

  @NonNull
  public final AppCompatTextView tvShareWeixin;

  /**
   * Written by setCabinetShareVM in the implementing subclass and read there on each
   * executeBindings.
   */
  public CabinetShareVM mCabinetShareVM;

  public ActivityCabinetShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerAccount, ViewActivityToolbarWhiteBinding toolbar,
      AppCompatTextView tvShareQq, AppCompatTextView tvShareWeixin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerAccount = recyclerAccount;
    this.toolbar = toolbar;
    this.tvShareQq = tvShareQq;
    this.tvShareWeixin = tvShareWeixin;
  }
}
