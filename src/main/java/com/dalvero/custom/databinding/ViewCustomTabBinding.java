/*
 * Uses a single AppCompatTextView as the whole view binding root, returned by getRoot as stored.
 */
package com.dalvero.custom.databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ViewCustomTabBinding implements ViewBinding {
  public AppCompatTextView rootView;

  @Override
  public AppCompatTextView getRoot() {
    return rootView;
  }


}
