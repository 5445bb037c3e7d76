/*
 * Binds a layout whose only view is a MaterialHeader refresh header, used as the root. bind checks
 * for null, casts the view and stores it; there are no child lookups.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.header.MaterialHeader;

public final class ViewRefreshHeadCommonBinding implements ViewBinding {
  /** The root MaterialHeader */
  @NonNull
  public final MaterialHeader rootView;

  public ViewRefreshHeadCommonBinding(@NonNull MaterialHeader rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRefreshHeadCommonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a MaterialHeader.
    return new ViewRefreshHeadCommonBinding((MaterialHeader) rootView);
  }
}
