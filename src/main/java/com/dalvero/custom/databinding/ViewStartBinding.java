/*
 * Exposes a LinearLayoutCompat root through ViewBinding; getRoot returns the public rootView
 * field, which is null until a caller sets it.
 */
package com.dalvero.custom.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ViewStartBinding implements ViewBinding {
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
