/*
 * ViewBinding whose getRoot returns the public, reassignable rootView RelativeLayout field, null
 * until assigned.
 */
package com.dalvero.custom.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class EmptyControlVideoBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

}
