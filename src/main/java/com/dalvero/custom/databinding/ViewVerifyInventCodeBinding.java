/*
 * Exposes a RelativeLayout root through ViewBinding; getRoot just returns the public rootView
 * field, which is null until set.
 */
package com.dalvero.custom.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewVerifyInventCodeBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
