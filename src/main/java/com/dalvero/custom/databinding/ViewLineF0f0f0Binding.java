/*
 * Returns a public, assignable root View from getRoot, which is null before assignment.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewLineF0f0f0Binding implements ViewBinding {
  /** The root view */
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
