/*
 * Declares the view handles and the bindable view-model slot for a list footer made of a load-more
 * row, a progress bar and a no-more-items text. The subclass supplies the view lookup and the
 * rebind logic.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.RecycleFooterVM;

public abstract class FooterRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout loadMoreLayout;

  @NonNull
  public final ProgressBar loadMoreProgress;

  @NonNull
  public final TextView noMoreText;

  /**
   * Written by the subclass's setViewModel, which also marks the binding dirty and schedules a
   * rebind.
   */
  @Bindable
  protected RecycleFooterVM viewModel;

  protected FooterRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout loadMoreLayout, ProgressBar loadMoreProgress, TextView noMoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadMoreLayout = loadMoreLayout;
    this.loadMoreProgress = loadMoreProgress;
    this.noMoreText = noMoreText;
  }
}
