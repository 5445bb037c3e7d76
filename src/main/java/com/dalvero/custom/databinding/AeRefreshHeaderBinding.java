/*
 * ViewBinding whose getRoot returns the public, reassignable rootView LinearLayoutCompat field,
 * which is null until assigned.
 */
package com.dalvero.custom.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class AeRefreshHeaderBinding implements ViewBinding {
  public LinearLayoutCompat rootView;

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

}
