package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of pop_show_acc_connect that its screen uses.
 */
public abstract class PopShowAccConnectBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvContent;

  protected PopShowAccConnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
  }
}
