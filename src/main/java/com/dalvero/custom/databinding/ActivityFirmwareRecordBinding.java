package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of activity_firmware_record that its screen uses.
 */
public abstract class ActivityFirmwareRecordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  protected ActivityFirmwareRecordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivEmpty, RecyclerView recycler,
      SmartRefreshLayout smartRefreshLayout, ViewToolbarCommonBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEmpty = ivEmpty;
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
  }
}
