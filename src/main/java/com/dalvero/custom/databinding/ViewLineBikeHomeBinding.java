/*
 * Wraps a single plain View as the whole binding. There are no child lookups; the root is all
 * there is.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewLineBikeHomeBinding implements ViewBinding {
  /** The root view */
  @NonNull
  public final View rootView;

  public ViewLineBikeHomeBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLineBikeHomeBinding bind(@NonNull View rootView) {
    // Rejects a null root at once with a NullPointerException whose message is rootView. Any other
    // view is wrapped as is.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLineBikeHomeBinding(rootView);
  }
}
