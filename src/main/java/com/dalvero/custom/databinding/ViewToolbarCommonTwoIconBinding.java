/*
 * Gives typed access to a toolbar layout with a ConstraintLayout root, a back image, two icon
 * images (ivIcon and ivIconLeft) and a title text. bind resolves the four children by ID under the
 * supplied root and returns a binding whose fields never change afterward. If any child is absent,
 * it throws a NullPointerException carrying the resource name of the first one missing.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.sytaren.engine.map.R;

public final class ViewToolbarCommonTwoIconBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivIconLeft;

  @NonNull
  public final AppCompatTextView tvTitle;

  public ViewToolbarCommonTwoIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivIconLeft, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.ivIconLeft = ivIconLeft;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups go back, icon, ivIconLeft, title. With two or more absent, the error reports the first
   * of these. A root of any type other than ConstraintLayout survives the lookups but throws
   * ClassCastException at construction.
   */
  @NonNull
  public static ViewToolbarCommonTwoIconBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Success leaves this block through the return; only a break, taken on the first null lookup,
    // reaches the error code below.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_left;
      AppCompatImageView ivIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivIconLeft == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewToolbarCommonTwoIconBinding((ConstraintLayout) rootView, ivBack, ivIcon,
          ivIconLeft, tvTitle);
    }
    // The id still holds the failed lookup's value, and getResourceName converts it to a readable
    // package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
