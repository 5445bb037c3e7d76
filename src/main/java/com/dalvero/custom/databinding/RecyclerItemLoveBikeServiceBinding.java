/*
 * Wraps one list row's root CardView for ViewBinding. getRoot returns rootView, which is null
 * until assigned.
 */
package com.dalvero.custom.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemLoveBikeServiceBinding implements ViewBinding {
  public CardView rootView;

  @Override
  public CardView getRoot() {
    return rootView;
  }
}
