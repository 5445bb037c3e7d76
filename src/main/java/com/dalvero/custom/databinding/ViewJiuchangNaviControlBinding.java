/*
 * Wraps a LinearLayoutCompat root. rootView is public and mutable, and getRoot returns null until
 * a caller assigns it.
 */
package com.dalvero.custom.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ViewJiuchangNaviControlBinding implements ViewBinding {
  /** The root LinearLayoutCompat */
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
