package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_ota that its screen uses.
 */
public abstract class ActivityOtaBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  protected ActivityOtaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.toolbar = toolbar;
  }
}
