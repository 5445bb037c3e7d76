package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_bike_jiuchang_voice_control that its screen uses.
 */
public abstract class ActivityBikeJiuchangVoiceControlBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  protected ActivityBikeJiuchangVoiceControlBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat switchCompat, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvDesc, AppCompatTextView tvName, androidx.core.widget.NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchCompat = switchCompat;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.scrollView = scrollView;
  }
}
