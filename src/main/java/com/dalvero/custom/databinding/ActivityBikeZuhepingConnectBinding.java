package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_zuheping_connect that its screen uses.
 */
public abstract class ActivityBikeZuhepingConnectBinding extends ViewDataBinding {
  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvMarquee;

  protected ActivityBikeZuhepingConnectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewToolbarCommonBinding toolbar, AppCompatTextView tvMarquee) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvMarquee = tvMarquee;
  }
}
