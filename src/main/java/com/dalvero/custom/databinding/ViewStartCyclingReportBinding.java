/*
 * Exposes a LinearLayoutCompat root through ViewBinding; getRoot hands back the public rootView
 * field, which is null until something assigns it.
 */
package com.dalvero.custom.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ViewStartCyclingReportBinding implements ViewBinding {
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
