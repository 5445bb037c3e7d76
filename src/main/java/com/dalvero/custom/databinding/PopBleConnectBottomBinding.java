/*
 * Holds the views of a bottom popup that pairs a Lottie animation with a static image, a status
 * icon, two titles, a success text and close actions. The constructor passes the binding
 * component, root and field count to ViewDataBinding, then stores each view in a final field. No
 * variable is bound, so switching between states is done by the code using the binding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class PopBleConnectBottomBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivStatus;

  @NonNull
  public final LinearLayoutCompat llBottom;

  /**
   * lvBleSearch is a LottieAnimationView that plays a Lottie animation, while lvBleSearchImage,
   * despite the same prefix, is a plain AppCompatImageView.
   */
  @NonNull
  public final LottieAnimationView lvBleSearch;

  @NonNull
  public final AppCompatImageView lvBleSearchImage;

  @NonNull
  public final AppCompatTextView tvBottomClose;

  @NonNull
  public final AppCompatTextView tvBottomTryOrHelp;

  /**
   * tvClose and tvBottomClose are distinct views, so each needs its own click handler.
   */
  @NonNull
  public final AppCompatTextView tvClose;

  @NonNull
  public final AppCompatTextView tvSuccess;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitle2;

  public PopBleConnectBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivStatus, LinearLayoutCompat llBottom, LottieAnimationView lvBleSearch,
      AppCompatImageView lvBleSearchImage, AppCompatTextView tvBottomClose,
      AppCompatTextView tvBottomTryOrHelp, AppCompatTextView tvClose, AppCompatTextView tvSuccess,
      AppCompatTextView tvTitle, AppCompatTextView tvTitle2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivStatus = ivStatus;
    this.llBottom = llBottom;
    this.lvBleSearch = lvBleSearch;
    this.lvBleSearchImage = lvBleSearchImage;
    this.tvBottomClose = tvBottomClose;
    this.tvBottomTryOrHelp = tvBottomTryOrHelp;
    this.tvClose = tvClose;
    this.tvSuccess = tvSuccess;
    this.tvTitle = tvTitle;
    this.tvTitle2 = tvTitle2;
  }
}
