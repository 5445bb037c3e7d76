/*
 * Exposes an AppCompatTextView root through ViewBinding; getRoot returns the public rootView
 * field, which is null until a caller assigns it.
 */
package com.dalvero.custom.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ViewSlideToggleBlockBinding implements ViewBinding {
  @NonNull
  public AppCompatTextView rootView;

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
