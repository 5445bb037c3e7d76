/*
 * Wraps a layout made of one StoreHouseHeader refresh header, taken as the root. bind rejects null
 * and casts, with no child lookups.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalvero.custom.review.widget.storehouse.StoreHouseHeader;

public final class ViewRefreshHeaderBinding implements ViewBinding {
  /** The root StoreHouseHeader */
  @NonNull
  public final StoreHouseHeader rootView;

  public ViewRefreshHeaderBinding(@NonNull StoreHouseHeader rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StoreHouseHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRefreshHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting to StoreHouseHeader throws ClassCastException for any other root type.
    return new ViewRefreshHeaderBinding((StoreHouseHeader) rootView);
  }
}
