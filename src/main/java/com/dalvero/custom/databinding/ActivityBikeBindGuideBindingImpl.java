/*
 * Binds a layout that has no variables and no observable fields, so it only locates views and
 * never writes to them. The constructor fills six slots from the root, hands slots 1 to 5 to the
 * superclass and keeps the root from slot 0. The dirty-flag cycle still runs, but executeBindings
 * only clears the flag.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBikeBindGuideBindingImpl extends ActivityBikeBindGuideBinding  {


  public static final  ViewDataBinding.IncludedLayouts sIncludes;
  public static final  SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 are found by view id; slot 0 is the root, so 6 slots are allocated below.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.iv_nfc, 2);
    sViewsWithIds.put(R.id.iv_nfc1, 3);
    sViewsWithIds.put(R.id.iv_nfc2, 4);
    sViewsWithIds.put(net.sytaren.engine.map.R.id.btn_sure, 5);
  }

  public final LinearLayoutCompat mboundView0;

  public ActivityBikeBindGuideBindingImpl (DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ActivityBikeBindGuideBindingImpl (
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // Zero local fields: nothing is ever registered, which is why onFieldChange has no cases.
    super(bindingComponent, root, 0

        , (AppCompatButton) bindings[5]
        , (AppCompatImageView) bindings[2]
        , (AppCompatImageView) bindings[3]
        , (AppCompatImageView) bindings[4]
        , bindings[1] != null ? ViewToolbarCommonBinding.bind((View) bindings[1]) : null

        );
    this.mboundView0 = (LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0 is the only flag and stands for a full pass.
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
  public boolean setVariable(int variableId, Object variable)  {
    // No variables exist here; the argument is ignored and true is returned for every id.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // With nothing to write, a pass just clears the pending state that hasPendingBindings reports.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end
   */
}
