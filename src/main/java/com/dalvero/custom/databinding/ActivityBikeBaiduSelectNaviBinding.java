package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_bike_baidu_select_navi that its screen uses.
 */
public abstract class ActivityBikeBaiduSelectNaviBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clNavi;

  @NonNull
  public final ConstraintLayout clRecords;

  @NonNull
  public final AppCompatEditText etNavi;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerNavi;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvRecordsNo;

  protected ActivityBikeBaiduSelectNaviBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clNavi, ConstraintLayout clRecords,
      AppCompatEditText etNavi, AppCompatImageView ivClear, AppCompatImageView ivDelete,
      RecyclerView recycler, RecyclerView recyclerNavi, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvAddress, AppCompatTextView tvRecordsNo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clNavi = clNavi;
    this.clRecords = clRecords;
    this.etNavi = etNavi;
    this.ivClear = ivClear;
    this.ivDelete = ivDelete;
    this.recycler = recycler;
    this.recyclerNavi = recyclerNavi;
    this.toolbar = toolbar;
    this.tvAddress = tvAddress;
    this.tvRecordsNo = tvRecordsNo;
  }
}
