package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Views of pop_bike_fence that its screen uses.
 */
public abstract class PopBikeFenceBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final LottieAnimationView lottie;

  protected PopBikeFenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, LottieAnimationView lottie) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSure = btnSure;
    this.lottie = lottie;
  }
}
