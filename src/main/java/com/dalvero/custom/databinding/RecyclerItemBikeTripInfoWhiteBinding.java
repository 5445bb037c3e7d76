/*
 * Wraps one list row's root ConstraintLayout for ViewBinding. getRoot returns rootView, which is
 * null until assigned.
 */
package com.dalvero.custom.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemBikeTripInfoWhiteBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
