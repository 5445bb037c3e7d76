/*
 * Holds typed references to the title, content and confirm text views of the logout layout, set
 * once by the constructor, so screen code reaches them without lookups.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLogoutBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView tvConfirm;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ActivityLogoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvConfirm, AppCompatTextView tvContent, AppCompatTextView tvTitle) {
    // The local field count passed up sizes the base binding's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }
}
