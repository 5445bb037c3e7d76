/*
 * Abstract binding that holds the change-text screen's three views: a SuperClearEditText, a
 * NestedScrollView kept under the name smartRefreshLayout, and the included white toolbar's own
 * binding. The constructor passes the local field count up to ViewDataBinding and then stores
 * these three references.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.utils.widget.superedittext.SuperClearEditText;

public abstract class ActivityChangeTextBinding extends ViewDataBinding {
  @NonNull
  public final SuperClearEditText editText;

  @NonNull
  public final NestedScrollView smartRefreshLayout;

  @NonNull
  public final ViewActivityToolbarWhiteBinding toolbar;

  public ActivityChangeTextBinding(Object bindingComponent, View root,
      int localFieldCount, SuperClearEditText editText, NestedScrollView smartRefreshLayout,
      ViewActivityToolbarWhiteBinding toolbar) {
    super(bindingComponent, root, localFieldCount);
    this.editText = editText;
    this.smartRefreshLayout = smartRefreshLayout;
    this.toolbar = toolbar;
  }


}
