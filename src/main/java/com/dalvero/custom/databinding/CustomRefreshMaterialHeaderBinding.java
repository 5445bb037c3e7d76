/*
 * Wraps a MaterialHeader that is itself the layout root, so bind needs no child lookups. bind
 * rejects null with a NullPointerException whose message is rootView. It then casts the view,
 * which throws ClassCastException for any other view type.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.header.MaterialHeader;

public final class CustomRefreshMaterialHeaderBinding implements ViewBinding {
  @NonNull
  public final MaterialHeader rootView;

  public CustomRefreshMaterialHeaderBinding(@NonNull MaterialHeader rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialHeader getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRefreshMaterialHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CustomRefreshMaterialHeaderBinding((MaterialHeader) rootView);
  }
}
