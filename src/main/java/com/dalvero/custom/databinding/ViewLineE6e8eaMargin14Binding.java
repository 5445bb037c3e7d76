/*
 * Exposes a mutable public root View. getRoot returns null until a caller assigns rootView.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewLineE6e8eaMargin14Binding implements ViewBinding {
  /** The root view */
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
