/*
 * Exposes a NestedScrollView root through ViewBinding; getRoot returns whatever the public
 * rootView field holds, which is null until assigned.
 */
package com.dalvero.custom.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ViewSmartPowerReportBinding implements ViewBinding {
  @NonNull
  public NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
