package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of activity_cycle_function that its screen uses.
 */
public abstract class ActivityCycleFunctionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerOne;

  @NonNull
  public final RecyclerView recyclerTwo;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  protected ActivityCycleFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerOne, RecyclerView recyclerTwo, SmartRefreshLayout smartRefreshLayout,
      ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerOne = recyclerOne;
    this.recyclerTwo = recyclerTwo;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
  }
}
