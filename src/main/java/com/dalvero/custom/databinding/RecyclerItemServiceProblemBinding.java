/*
 * Wraps a list row whose root is a single text view. getRoot returns rootView, which is null until
 * assigned.
 */
package com.dalvero.custom.databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemServiceProblemBinding implements ViewBinding {
  public AppCompatTextView rootView;

  @Override
  public AppCompatTextView getRoot() {
    return rootView;
  }
}
