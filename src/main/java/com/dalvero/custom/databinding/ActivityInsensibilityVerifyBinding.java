/*
 * Holds the views of a screen that reuses most of the Keen and Middle field groups found in
 * ActivityInsensibilitySettingBinding. It adds a status group (ivStatus, ivStatus1, tvStatus,
 * tvStatusDesc), a tvRssi text view and btnSure, the only AppCompatButton here. ViewDataBinding
 * gets the component, root and field count first. The constructor then fixes every view reference
 * in a final field.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityInsensibilityVerifyBinding extends ViewDataBinding {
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
  public final AppCompatImageView ivStatus;

  @NonNull
  public final AppCompatImageView ivStatus1;

  @NonNull
  public final LinearLayoutCompat llSwitch;

  @NonNull
  public final ViewToolbarCommonBinding toolbar;

  /**
   * tvKeen has tvKeenDesc as a partner, but tvMiddle has no description field here, so code shared
   * with the settings binding must not expect tvMiddleDesc.
   */
  @NonNull
  public final AppCompatTextView tvKeen;

  @NonNull
  public final AppCompatTextView tvKeenDesc;

  @NonNull
  public final AppCompatTextView tvMiddle;

  /**
   * A plain text view; whatever value it shows is set by callers, as this class holds no
   * formatting logic.
   */
  @NonNull
  public final AppCompatTextView tvRssi;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final AppCompatTextView tvStatusDesc;

  public ActivityInsensibilityVerifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView btnKeen, AppCompatImageView btnMiddle,
      AppCompatButton btnSure, ConstraintLayout clKeen, ConstraintLayout clMiddle, CardView cvKeen,
      CardView cvMiddle, AppCompatImageView ivBgKeen, AppCompatImageView ivBgMiddle,
      ImageFilterView ivKeen, ImageFilterView ivMiddle, AppCompatImageView ivStatus,
      AppCompatImageView ivStatus1, LinearLayoutCompat llSwitch, ViewToolbarCommonBinding toolbar,
      AppCompatTextView tvKeen, AppCompatTextView tvKeenDesc, AppCompatTextView tvMiddle,
      AppCompatTextView tvRssi, AppCompatTextView tvStatus, AppCompatTextView tvStatusDesc) {
    // Only the superclass call has a required position, first; each following line stores the
    // argument with the same name.
    super(_bindingComponent, _root, _localFieldCount);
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
    this.ivStatus = ivStatus;
    this.ivStatus1 = ivStatus1;
    this.llSwitch = llSwitch;
    this.toolbar = toolbar;
    this.tvKeen = tvKeen;
    this.tvKeenDesc = tvKeenDesc;
    this.tvMiddle = tvMiddle;
    this.tvRssi = tvRssi;
    this.tvStatus = tvStatus;
    this.tvStatusDesc = tvStatusDesc;
  }
}
