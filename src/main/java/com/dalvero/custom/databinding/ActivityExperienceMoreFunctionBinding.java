/*
 * Abstract holder for the more-function screen's views: a RecyclerView, a SmartRefreshLayout, a
 * common toolbar binding and an image view, each assigned once by the constructor that a generated
 * Impl subclass calls.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ActivityExperienceMoreFunctionBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;
  @NonNull
  public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;
  @NonNull
  public final com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar;
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView tvFinishExperience;

  /**
   * The Impl casts each argument from a bindings slot, so passing the wrong slot fails only at
   * runtime, as a ClassCastException.
   */
  public ActivityExperienceMoreFunctionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.recyclerview.widget.RecyclerView recycler,
      com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout,
      com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar,
      androidx.appcompat.widget.AppCompatImageView tvFinishExperience) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvFinishExperience = tvFinishExperience;
  }
}
