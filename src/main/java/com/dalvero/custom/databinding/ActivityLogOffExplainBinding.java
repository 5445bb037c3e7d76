/*
 * Declares typed references for the log-off explanation layout: a button, two text views and the
 * included white toolbar's binding. The constructor passes the component, root and observed-field
 * count to ViewDataBinding and stores the views as given, and a subclass does the binding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLogOffExplainBinding extends ViewDataBinding {
  public final AppCompatButton btnLogOff;

  public final ViewActivityToolbarWhiteBinding toolbar;

  public final AppCompatTextView tv1;

  public final AppCompatTextView tv3;

  public ActivityLogOffExplainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnLogOff, ViewActivityToolbarWhiteBinding toolbar,
      AppCompatTextView tv1, AppCompatTextView tv3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogOff = btnLogOff;
    this.toolbar = toolbar;
    this.tv1 = tv1;
    this.tv3 = tv3;
  }
}
