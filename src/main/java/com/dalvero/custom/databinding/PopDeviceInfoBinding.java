/*
 * Holds typed references to the views of the device info pop-up so callers can reach them without
 * looking each one up by id. The class is abstract, so its instances come from a subclass that
 * calls the constructor with views it has already found. The constructor hands the root and
 * binding state to ViewDataBinding and then stores each view once in a final field, so a binding
 * keeps the same view objects for its whole life.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PopDeviceInfoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageFilterView ivImage;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final LinearLayoutCompat llModel;

  @NonNull
  public final LinearLayoutCompat llNoSupport;

  @NonNull
  public final AppCompatTextView tvDeviceName;

  @NonNull
  public final AppCompatTextView tvDeviceNum;

  @NonNull
  public final AppCompatTextView tvDeviceNumHint;

  @NonNull
  public final AppCompatTextView tvModel;

  @NonNull
  public final AppCompatTextView tvNoSupport;

  @NonNull
  public final AppCompatTextView tvSelectBike;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Arguments map to fields by position. Seven of them are AppCompatTextView and three are
   * LinearLayoutCompat, so swapping two arguments of the same type still compiles but wires the
   * wrong views.
   */
  public PopDeviceInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSure, ConstraintLayout clInfo, AppCompatImageView ivClose,
      ImageFilterView ivImage, LinearLayoutCompat llContent, LinearLayoutCompat llModel,
      LinearLayoutCompat llNoSupport, AppCompatTextView tvDeviceName,
      AppCompatTextView tvDeviceNum, AppCompatTextView tvDeviceNumHint, AppCompatTextView tvModel,
      AppCompatTextView tvNoSupport, AppCompatTextView tvSelectBike, AppCompatTextView tvTitle) {
    // Java requires the base constructor to run first; it keeps the root view and binding
    // component, and uses the local field count to size its tracking of observable variables.
    super(_bindingComponent, _root, _localFieldCount);
    // No null check happens here, so every view passed in must be non-null to honour the @NonNull
    // promise on each field.
    this.btnSure = btnSure;
    this.clInfo = clInfo;
    this.ivClose = ivClose;
    this.ivImage = ivImage;
    this.llContent = llContent;
    this.llModel = llModel;
    this.llNoSupport = llNoSupport;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceNum = tvDeviceNum;
    this.tvDeviceNumHint = tvDeviceNumHint;
    this.tvModel = tvModel;
    this.tvNoSupport = tvNoSupport;
    this.tvSelectBike = tvSelectBike;
    this.tvTitle = tvTitle;
  }
}
