/*
 * Holds a SmartRefreshLayout root in a public mutable field. getRoot returns null until a caller
 * assigns it.
 */
package com.dalvero.custom.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ViewRefreshRecyclerBinding implements ViewBinding {
  /** The root SmartRefreshLayout */
  public SmartRefreshLayout rootView;

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }
}
