/*
 * Keeps one plain View as the binding root, created through bind, which guards only against null.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewLineE6e8eaBinding implements ViewBinding {
  /** The root view */
  @NonNull
  public final View rootView;

  public ViewLineE6e8eaBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLineE6e8eaBinding bind(@NonNull View rootView) {
    // A null root stops here with message rootView; otherwise the view is stored unchanged.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLineE6e8eaBinding(rootView);
  }
}
