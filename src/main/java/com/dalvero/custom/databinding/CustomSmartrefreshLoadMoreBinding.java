/*
 * Binds a load-more footer whose ConstraintLayout root holds a loading container, a circular
 * progress bar and four status texts: loading, complete, end and fail. bind looks up each child by
 * id in a fixed order inside a labeled block. The first lookup that returns null breaks out of the
 * block, with id still holding that child's id. The code after the block turns the id into its
 * resource name and throws, so a binding is built only when all six children exist.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvero.custom.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class CustomSmartrefreshLoadMoreBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final CircularProgressBar cpbLoading;

  @NonNull
  public final AppCompatTextView tvLoadComplete;

  @NonNull
  public final AppCompatTextView tvLoadEnd;

  @NonNull
  public final AppCompatTextView tvLoadFail;

  @NonNull
  public final AppCompatTextView tvLoading;

  public CustomSmartrefreshLoadMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoading, @NonNull CircularProgressBar cpbLoading,
      @NonNull AppCompatTextView tvLoadComplete, @NonNull AppCompatTextView tvLoadEnd,
      @NonNull AppCompatTextView tvLoadFail, @NonNull AppCompatTextView tvLoading) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.cpbLoading = cpbLoading;
    this.tvLoadComplete = tvLoadComplete;
    this.tvLoadEnd = tvLoadEnd;
    this.tvLoadFail = tvLoadFail;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSmartrefreshLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    // Returning inside this labeled block is the success path; breaking out of it is the failure
    // path.
    missingId: {
      // id is set before each lookup so that it names the failing view after a break. For example,
      // if tv_load_end is missing, id equals R.id.tv_load_end and the three lookups before it have
      // already succeeded.
      id = R.id.cl_loading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.cpb_loading;
      CircularProgressBar cpbLoading = ViewBindings.findChildViewById(rootView, id);
      if (cpbLoading == null) {
        break missingId;
      }

      id = R.id.tv_load_complete;
      AppCompatTextView tvLoadComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadComplete == null) {
        break missingId;
      }

      id = R.id.tv_load_end;
      AppCompatTextView tvLoadEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadEnd == null) {
        break missingId;
      }

      id = R.id.tv_load_fail;
      AppCompatTextView tvLoadFail = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadFail == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      AppCompatTextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or the cast throws.
      return new CustomSmartrefreshLoadMoreBinding((ConstraintLayout) rootView, clLoading,
          cpbLoading, tvLoadComplete, tvLoadEnd, tvLoadFail, tvLoading);
    }
    // This String missingId does not clash with the block label missingId, because Java keeps
    // labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
