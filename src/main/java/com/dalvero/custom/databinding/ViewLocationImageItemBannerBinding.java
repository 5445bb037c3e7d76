/*
 * Holds an AppCompatImageView as the binding root. The field is public and not final, so getRoot
 * reflects whatever was last assigned.
 */
package com.dalvero.custom.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ViewLocationImageItemBannerBinding implements ViewBinding {
  /** The root AppCompatImageView */
  public AppCompatImageView rootView;

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }
}
