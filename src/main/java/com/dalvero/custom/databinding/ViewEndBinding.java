/*
 * Exposes a LinearLayoutCompat as the view binding root; getRoot returns rootView exactly as
 * assigned.
 */
package com.dalvero.custom.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ViewEndBinding implements ViewBinding {
  public LinearLayoutCompat rootView;

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }


}
