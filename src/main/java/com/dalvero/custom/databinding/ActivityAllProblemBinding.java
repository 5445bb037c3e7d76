package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of activity_all_problem that its screen uses.
 */
public abstract class ActivityAllProblemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  protected ActivityAllProblemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, SmartRefreshLayout smartRefreshLayout,
      ViewActivityToolbarWhiteBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
  }
}
