/*
 * Exposes a LinearLayoutCompat as a view binding root; getRoot returns rootView, null until
 * someone assigns it.
 */
package com.dalvero.custom.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ViewEmptyChargerHistoryBinding implements ViewBinding {
  public LinearLayoutCompat rootView;

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }


}
