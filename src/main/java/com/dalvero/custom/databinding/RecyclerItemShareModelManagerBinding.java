/*
 * Declares the title view and the bindable view-model slot for a share-model manager list row; the
 * subclass maps the row's other views and binds them.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.ShareModelManagerItemVM;

public abstract class RecyclerItemShareModelManagerBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Written by the subclass's setViewModel, which also marks it dirty and schedules a rebind.
   */
  @Bindable
  protected ShareModelManagerItemVM viewModel;

  protected RecyclerItemShareModelManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }
}
