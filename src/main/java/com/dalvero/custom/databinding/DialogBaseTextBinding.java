/*
 * ViewBinding whose getRoot returns the public, reassignable rootView ConstraintLayout field,
 * which is null until assigned.
 */
package com.dalvero.custom.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogBaseTextBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
