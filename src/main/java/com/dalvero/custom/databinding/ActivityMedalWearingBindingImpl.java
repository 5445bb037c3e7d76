/*
 * Resolves the medal wearing layout into a 7-slot array, with the root in slot 0 and six views in
 * slots 1 to 6, and passes those views to the parent as typed fields. This binding declares no
 * variables: setVariable stores nothing, and the dirty-flag cycle only sets and clears a flag
 * without updating any view.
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
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import net.fennora.sytaren.ec.R;

public class ActivityMedalWearingBindingImpl extends ActivityMedalWearingBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.iv_light_effect, 2);
    // The pager id comes from another package's R class, just as the prize screen's pager and
    // scroll ids do.
    sViewsWithIds.put(net.sytaren.engine.map.R.id.view_pager, 3);
    sViewsWithIds.put(R.id.tv_medal_title, 4);
    sViewsWithIds.put(R.id.tv_medal_desc, 5);
    sViewsWithIds.put(R.id.tv_btn, 6);
  }
  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public ActivityMedalWearingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // An array size of 7 covers slot 0 for the root plus the six ids in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public ActivityMedalWearingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The field count is 0 because no observable fields exist; the toolbar argument is null when
    // slot 1 is empty.
    super(bindingComponent, root, 0
        , (AppCompatImageView) bindings[2]
        , (bindings[1] != null) ? ViewToolbarCommonBinding.bind((View) bindings[1]) : null
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[4]
        , (ViewPager2) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Overwrites the all-ones initial flags with 0x1 and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets 0x1; any nonzero value keeps hasPendingBindings true until executeBindings runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every variableId and stores nothing, since this class has no variable
    // field.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Only clears the flags; no view is updated.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
