/*
 * Exposes a ConstraintLayout to the ViewBinding interface; getRoot returns whatever rootView
 * holds, which is null until a caller assigns it.
 */
package com.dalvero.custom.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class ActivityPushBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
