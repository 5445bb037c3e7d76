/*
 * ViewBinding whose getRoot returns the public, reassignable rootView LinearLayout field, null
 * until assigned.
 */
package com.dalvero.custom.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogEditShareBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
