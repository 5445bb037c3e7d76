/*
 * Holds the views of a confirmation popup: an AppCompatCheckBox, a container with title,
 * description and number texts, agreement text, cancel text and a confirm button. The constructor
 * passes the binding component, root and field count to ViewDataBinding, then stores every view in
 * a final field; no variable is bound.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class PopBindBikeActivateBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cb;

  @NonNull
  public final LinearLayoutCompat llContent1;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvDesc2;

  @NonNull
  public final AppCompatTextView tvNum;

  /**
   * Despite the tv prefix, tvSure is declared as AppCompatButton, so casts must follow that type
   * and not the name.
   */
  @NonNull
  public final AppCompatButton tvSure;

  @NonNull
  public final AppCompatTextView tvTitle;

  public PopBindBikeActivateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cb, LinearLayoutCompat llContent1, AppCompatTextView tvAgreement,
      AppCompatTextView tvCancel, AppCompatTextView tvDesc, AppCompatTextView tvDesc2,
      AppCompatTextView tvNum, AppCompatButton tvSure, AppCompatTextView tvTitle) {
    // The base constructor runs first so the root view and binding component are recorded before
    // any field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.llContent1 = llContent1;
    this.tvAgreement = tvAgreement;
    this.tvCancel = tvCancel;
    this.tvDesc = tvDesc;
    this.tvDesc2 = tvDesc2;
    this.tvNum = tvNum;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
  }
}
