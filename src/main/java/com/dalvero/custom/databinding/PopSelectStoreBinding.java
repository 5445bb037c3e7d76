package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of pop_select_store that its screen uses.
 */
public abstract class PopSelectStoreBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvStore;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSure;

  protected PopSelectStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv, RecyclerView rvStore, AppCompatTextView tvCancel, AppCompatTextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.rvStore = rvStore;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }
}
