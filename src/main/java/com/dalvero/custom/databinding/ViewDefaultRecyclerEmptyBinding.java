/*
 * Gives a ConstraintLayout root to the view binding contract; getRoot reads rootView, which starts
 * null.
 */
package com.dalvero.custom.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewDefaultRecyclerEmptyBinding implements ViewBinding {
  public ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }


}
