/*
 * Keeps a ConstraintLayout as the binding root in a public mutable field, which getRoot returns as
 * is.
 */
package com.dalvero.custom.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewProfileItemBinding implements ViewBinding {
  /** The root ConstraintLayout */
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
