/*
 * Wraps a LinearLayoutCompat as a view binding root; getRoot returns the public rootView field
 * directly.
 */
package com.dalvero.custom.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ViewDuduExchangeBinding implements ViewBinding {
  public LinearLayoutCompat rootView;

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }


}
