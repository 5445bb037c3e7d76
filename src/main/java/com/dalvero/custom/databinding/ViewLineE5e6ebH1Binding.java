/*
 * Holds a single-View layout as its own root. bind only checks for null before wrapping it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewLineE5e6ebH1Binding implements ViewBinding {
  /** The root view */
  @NonNull
  public final View rootView;

  public ViewLineE5e6ebH1Binding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLineE5e6ebH1Binding bind(@NonNull View rootView) {
    // Throws NullPointerException naming rootView when given null; no cast is done, so any View
    // type is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewLineE5e6ebH1Binding(rootView);
  }
}
