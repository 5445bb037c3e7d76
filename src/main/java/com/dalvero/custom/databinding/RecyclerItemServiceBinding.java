/*
 * Wraps one list row's root LinearLayoutCompat for ViewBinding. getRoot returns rootView, which is
 * null until assigned.
 */
package com.dalvero.custom.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemServiceBinding implements ViewBinding {
  public LinearLayoutCompat rootView;

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
