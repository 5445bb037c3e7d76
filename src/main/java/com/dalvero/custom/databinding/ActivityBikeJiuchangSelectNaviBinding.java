/*
 * Holds the views of the navigation-select screen: two constraint areas, an edit field, two image
 * buttons, two recycler views, an included common toolbar binding and three text views. The
 * subclass passes all eleven references into the constructor, which stores each in a public final
 * field. Callers use these fields directly for input, lists and clearing.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityBikeJiuchangSelectNaviBinding extends ViewDataBinding {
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
  public final AppCompatTextView tvHint;

  @NonNull
  public final AppCompatTextView tvRecordsNo;

  /**
   * The parameters follow alphabetical field order, not the order of slots in the bindings array,
   * so the subclass must pass each slot to the matching parameter.
   */
  public ActivityBikeJiuchangSelectNaviBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clNavi, ConstraintLayout clRecords,
      AppCompatEditText etNavi, AppCompatImageView ivClear, AppCompatImageView ivDelete,
      RecyclerView recycler, RecyclerView recyclerNavi, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvAddress, AppCompatTextView tvHint, AppCompatTextView tvRecordsNo) {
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
    this.tvHint = tvHint;
    this.tvRecordsNo = tvRecordsNo;
  }
}
