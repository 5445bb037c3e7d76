/*
 * Binds a layout that consists of one plain View, kept as the root and returned by getRoot.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewLineE5e6ebBinding implements ViewBinding {
  /** The root view */
  @NonNull
  public final View rootView;

  public ViewLineE5e6ebBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLineE5e6ebBinding bind(@NonNull View rootView) {
    // A null root fails here with message rootView rather than later at first use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLineE5e6ebBinding(rootView);
  }
}
