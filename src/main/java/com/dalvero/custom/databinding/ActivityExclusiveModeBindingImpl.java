/*
 * Fills the exclusive-mode binding from an inflated view tree. A static table maps view ids to
 * slots, mapBindings walks the tree into an array of 25 slots, and the constructor casts each slot
 * into the matching parent field. Slot 0 is the root layout, and slot 1 is the toolbar view, which
 * is wrapped in its own binding through bind. No variables or observables are bound, so the dirty
 * flag only records that a rebind was asked for, and executeBindings just clears it.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.widget.common.DiscreteSeekBarNew;
import com.dalvero.custom.review.widget.common.RulerView;

import net.fennora.sytaren.ec.R;

public class ActivityExclusiveModeBindingImpl extends ActivityExclusiveModeBinding {

  /**
   * This is null because no layout is attached through an include table; the toolbar is found by
   * its id and bound separately.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each put maps a view id to its slot in the bindings array. Slots 1 to 24 come from this
    // table, and slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(2131365492, 2);
    sViewsWithIds.put(2131366030, 3);
    sViewsWithIds.put(2131366683, 4);
    sViewsWithIds.put(R.id.btn_save, 5);
    sViewsWithIds.put(2131365556, 6);
    sViewsWithIds.put(2131366614, 7);
    sViewsWithIds.put(2131363475, 8);
    sViewsWithIds.put(2131365555, 9);
    sViewsWithIds.put(net.sytaren.engine.map.R.id.seekbar, 10);
    sViewsWithIds.put(com.dalvero.custom.R.id.ruler_view, 11);
    sViewsWithIds.put(2131365502, 12);
    sViewsWithIds.put(2131366547, 13);
    sViewsWithIds.put(com.dalvero.custom.R.id.tv1, 14);
    sViewsWithIds.put(com.dalvero.custom.R.id.tv2, 15);
    sViewsWithIds.put(2131366598, 16);
    sViewsWithIds.put(2131363468, 17);
    sViewsWithIds.put(2131365554, 18);
    sViewsWithIds.put(2131368703, 19);
    sViewsWithIds.put(2131368580, 20);
    sViewsWithIds.put(2131365503, 21);
    sViewsWithIds.put(2131366548, 22);
    sViewsWithIds.put(2131369360, 23);
    sViewsWithIds.put(2131369361, 24);
  }

  public ActivityExclusiveModeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // An array of 25 covers exactly slots 0 to 24 used by the table and the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  /**
   * The slot order in the super call is not the table order, so changing either side means
   * checking both. The zero passed after root means no observed fields.
   */
  public ActivityExclusiveModeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (ConstraintLayout) bindings[17]
      , (ConstraintLayout) bindings[8]
      , (ConstraintLayout) bindings[5]
      , (AppCompatImageView) bindings[2]
      , (AppCompatImageView) bindings[12]
      , (AppCompatImageView) bindings[21]
      , (AppCompatImageView) bindings[18]
      , (AppCompatImageView) bindings[9]
      , (AppCompatImageView) bindings[6]
      , (AppCompatImageView) bindings[3]
      , (LinearLayoutCompat) bindings[0]
      , (LinearLayoutCompat) bindings[13]
      , (LinearLayoutCompat) bindings[22]
      , (ConstraintLayout) bindings[16]
      , (ConstraintLayout) bindings[7]
      , (LinearLayoutCompat) bindings[4]
      , (RulerView) bindings[11]
      , (RulerView) bindings[20]
      , (DiscreteSeekBarNew) bindings[10]
      , (DiscreteSeekBarNew) bindings[19]
      , bindings[1] != null ? ViewToolbarCommonBinding.bind((View) bindings[1]) : null
      , (AppCompatTextView) bindings[14]
      , (AppCompatTextView) bindings[15]
      , (AppCompatTextView) bindings[23]
      , (AppCompatTextView) bindings[24]
      );
    // Only the root's tag is cleared, because the root is the only view mapBindings finds by its
    // layout tag rather than by id.
    this.llBg.setTag(null);
    // Tags the root with this binding so the binding can be fetched from the view later.
    setRootTag(root);
    // Sets flag 0x1 and schedules the first pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones start value with the single flag bit.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Any set bit, including the one set in the constructor, means a pass is still pending.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  /**
   * No variables exist here, so every call stores nothing and still returns true.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * There is nothing to apply, so clearing the flags under the lock is the whole pass.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
