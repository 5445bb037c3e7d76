package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_ec_guide_conn that its screen uses.
 */
public abstract class ActivityEcGuideConnBinding extends ViewDataBinding {
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvSure;

  protected ActivityEcGuideConnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewToolbarCommonBinding toolbar, AppCompatTextView tvSure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvSure = tvSure;
  }
}
