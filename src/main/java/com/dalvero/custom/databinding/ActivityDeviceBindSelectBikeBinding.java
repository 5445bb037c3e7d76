package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of activity_device_bind_select_bike that its screen uses.
 */
public abstract class ActivityDeviceBindSelectBikeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBindDevice;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAdd;

  protected ActivityDeviceBindSelectBikeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnBindDevice, AppCompatButton btnSure,
      RecyclerView recycler, SmartRefreshLayout smartRefreshLayout,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvAdd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBindDevice = btnBindDevice;
    this.btnSure = btnSure;
    this.recycler = recycler;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
    this.tvAdd = tvAdd;
  }
}
