/*
 * Gives typed access to the views of the insensibility verify pop-up, which has two matching
 * groups named keen and middle plus btnSure. Each group has a card, a constraint container, a
 * background image, a picture, a button image and two text views. The class is abstract, so it is
 * built by a subclass that passes in views it has found. The constructor first initialises
 * ViewDataBinding and then fills each final field once.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PopInsensibilityVerifyBinding extends ViewDataBinding {
  /**
   * btnKeen and btnMiddle are declared as image views, not buttons, despite their prefix; only
   * btnSure is an AppCompatButton.
   */
  @NonNull
  public final AppCompatImageView btnKeen;

  @NonNull
  public final AppCompatImageView btnMiddle;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ConstraintLayout clKeen;

  @NonNull
  public final ConstraintLayout clMiddle;

  @NonNull
  public final CardView cvKeen;

  @NonNull
  public final CardView cvMiddle;

  @NonNull
  public final AppCompatImageView ivBgKeen;

  @NonNull
  public final AppCompatImageView ivBgMiddle;

  @NonNull
  public final ImageFilterView ivKeen;

  @NonNull
  public final ImageFilterView ivMiddle;

  @NonNull
  public final AppCompatTextView tvKeen;

  @NonNull
  public final AppCompatTextView tvKeenDesc;

  @NonNull
  public final AppCompatTextView tvMiddle;

  @NonNull
  public final AppCompatTextView tvMiddleDesc;

  /**
   * Arguments bind to fields by position. Both groups use the same view types in the same order,
   * so swapping a keen argument with its middle counterpart compiles silently and crosses the two
   * groups.
   */
  public PopInsensibilityVerifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView btnKeen, AppCompatImageView btnMiddle,
      AppCompatButton btnSure, ConstraintLayout clKeen, ConstraintLayout clMiddle,
      CardView cvKeen, CardView cvMiddle, AppCompatImageView ivBgKeen,
      AppCompatImageView ivBgMiddle, ImageFilterView ivKeen, ImageFilterView ivMiddle,
      AppCompatTextView tvKeen, AppCompatTextView tvKeenDesc, AppCompatTextView tvMiddle,
      AppCompatTextView tvMiddleDesc) {
    // The base constructor stores the root and binding component and sizes its observer slots from
    // the local field count; it must finish before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Every view is stored without a null check, so the caller must supply all fifteen to keep the
    // @NonNull fields honest.
    this.btnKeen = btnKeen;
    this.btnMiddle = btnMiddle;
    this.btnSure = btnSure;
    this.clKeen = clKeen;
    this.clMiddle = clMiddle;
    this.cvKeen = cvKeen;
    this.cvMiddle = cvMiddle;
    this.ivBgKeen = ivBgKeen;
    this.ivBgMiddle = ivBgMiddle;
    this.ivKeen = ivKeen;
    this.ivMiddle = ivMiddle;
    this.tvKeen = tvKeen;
    this.tvKeenDesc = tvKeenDesc;
    this.tvMiddle = tvMiddle;
    this.tvMiddleDesc = tvMiddleDesc;
  }
}
