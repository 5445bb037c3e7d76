package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_test that its screen uses.
 */
public abstract class ActivityTestBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivTest;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatSeekBar seekbar;

  @NonNull
  public final AppCompatTextView tv12;

  protected ActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivTest, RecyclerView recycler, AppCompatSeekBar seekbar,
      AppCompatTextView tv12) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTest = ivTest;
    this.recycler = recycler;
    this.seekbar = seekbar;
    this.tv12 = tv12;
  }
}
