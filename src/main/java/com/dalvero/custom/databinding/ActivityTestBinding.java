package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.review.widget.common.DiscreteSeekBar;
import com.dalvero.custom.review.widget.common.RulerView;

/**
 * Views of activity_test that its screen uses.
 */
public abstract class ActivityTestBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView ivTest;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RulerView rulerView;

  @NonNull
  public final DiscreteSeekBar seekbar;

  @NonNull
  public final AppCompatTextView tv12;

  protected ActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView ivTest, RecyclerView recycler, RulerView rulerView, DiscreteSeekBar seekbar,
      AppCompatTextView tv12) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTest = ivTest;
    this.recycler = recycler;
    this.rulerView = rulerView;
    this.seekbar = seekbar;
    this.tv12 = tv12;
  }
}
