/*
 * Drives the bike toolbar from an ActivityToolbarBikeStyle. Setting the style sets dirty bit 0x2,
 * and a change in its observable title sets 0x1. executeBindings clears the flags, then pushes the
 * title into the middle text view and the style's onBack into the back button. One
 * OnClickListenerImpl is reused across rebinds and only repointed at the current style.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvero.custom.review.style.ActivityToolbarBikeStyle;

public class ViewActivityToolbarBikeBindingImpl extends ViewActivityToolbarBikeBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * All three views are placed at array slots 0 to 2 by their binding tags, none by id.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  public OnClickListenerImpl mActivityToolbarBikeStyleOnBackAndroidViewViewOnClickListener;

  @NonNull
  public final ConstraintLayout mboundView0;
  @NonNull
  public final AppCompatTextView mboundView2;

  public ViewActivityToolbarBikeBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes,
        sViewsWithIds));
  }

  public ViewActivityToolbarBikeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (AppCompatImageView) bindings[1]
    );
    this.ivBack.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (AppCompatTextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x4 is a full refresh: executeBindings tests 0x7 and 0x6, so it updates both the title
      // and the listener.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any id but 1 returns false, telling the caller this layout has no such variable.
    if (1 == variableId) {
      setActivityToolbarBikeStyle((ActivityToolbarBikeStyle) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivityToolbarBikeStyle(
      @Nullable ActivityToolbarBikeStyle ActivityToolbarBikeStyle) {
    this.mActivityToolbarBikeStyle = ActivityToolbarBikeStyle;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeActivityToolbarBikeStyleTitle((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  public final boolean onChangeActivityToolbarBikeStyleTitle(ObservableField<String> ActivityToolbarBikeStyleTitle,
      int fieldId) {
    // Field id 0 means the whole observable changed; only then is 0x1 set, which refreshes the
    // title but not the listener.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock lets a change that arrives mid-rebind set new bits for
      // another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String activityToolbarBikeStyleTitleGet = null;
    ActivityToolbarBikeStyle activityToolbarBikeStyle = mActivityToolbarBikeStyle;
    ObservableField<java.lang.String> activityToolbarBikeStyleTitle = null;
    OnClickListenerImpl activityToolbarBikeStyleOnBackAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x7L) != 0) {

      // read activityToolbarBikeStyle.title
      if (activityToolbarBikeStyle != null) {
        activityToolbarBikeStyleTitle = activityToolbarBikeStyle.title;
      }
      // Called even with null, which drops the watch on a previous style's title and watches the
      // current one as local field 0.
      updateRegistration(0, activityToolbarBikeStyleTitle);

      // read activityToolbarBikeStyle.title.get()
      if (activityToolbarBikeStyleTitle != null) {
        activityToolbarBikeStyleTitleGet = activityToolbarBikeStyleTitle.get();
      }

      if ((dirtyFlags & 0x6L) != 0 && activityToolbarBikeStyle != null) {
        if (mActivityToolbarBikeStyleOnBackAndroidViewViewOnClickListener == null) {
          mActivityToolbarBikeStyleOnBackAndroidViewViewOnClickListener = new OnClickListenerImpl();
        }

        activityToolbarBikeStyleOnBackAndroidViewViewOnClickListener = mActivityToolbarBikeStyleOnBackAndroidViewViewOnClickListener.setValue(
            activityToolbarBikeStyle);
      }
    }
    // Example: after invalidateAll the flags are 0x4, and 0x4 & 0x6 is non-zero, so the listener
    // is set; a title-only change gives 0x1 & 0x6 = 0 and skips it. A null style passes null,
    // removing the click.
    if ((dirtyFlags & 0x6L) != 0) {
      this.ivBack.setOnClickListener(activityToolbarBikeStyleOnBackAndroidViewViewOnClickListener);
    }
    // Every trigger refreshes the title; a null style or unset title passes null to the adapter.
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2,
          activityToolbarBikeStyleTitleGet);
    }
  }

  public static class OnClickListenerImpl implements View.OnClickListener {

    public ActivityToolbarBikeStyle value;

    public OnClickListenerImpl setValue(ActivityToolbarBikeStyle value) {
      this.value = value;
      // Returning null for a null style lets callers clear the click listener rather than install
      // one with nothing to call.
      return value == null ? null : this;
    }

    @Override
    public void onClick(View view) {
      value.onBack(view);
    }
  }

  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): activityToolbarBikeStyle.title
        flag 1 (0x2L): activityToolbarBikeStyle
        flag 2 (0x4L): null
    flag mapping end*/
}
