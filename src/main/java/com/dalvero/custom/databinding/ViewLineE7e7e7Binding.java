package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a one-View layout in which the view exposed as line is the root itself. bind checks only
 * for null, then stores the same reference twice.
 */
public final class ViewLineE7e7e7Binding implements ViewBinding {
  /** The root view */
  @NonNull
  public final View rootView;

  @NonNull
  public final View line;

  public ViewLineE7e7e7Binding(@NonNull View rootView, @NonNull View line) {
    this.rootView = rootView;
    this.line = line;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLineE7e7e7Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup happens: line and rootView end up as the same object.
    View line = rootView;

    return new ViewLineE7e7e7Binding(rootView, line);
  }
}
