/*
 * Wraps an AeRefreshHeader that is itself the layout root, so bind needs no child lookups. bind
 * rejects null with a NullPointerException whose message is rootView. It then casts the view,
 * which throws ClassCastException for any other view type.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalvero.custom.newversion.widget.common.AeRefreshHeader;

public final class CustomRefreshAeHeaderBinding implements ViewBinding {
  @NonNull
  public final AeRefreshHeader rootView;

  public CustomRefreshAeHeaderBinding(@NonNull AeRefreshHeader rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AeRefreshHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRefreshAeHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CustomRefreshAeHeaderBinding((AeRefreshHeader) rootView);
  }
}
