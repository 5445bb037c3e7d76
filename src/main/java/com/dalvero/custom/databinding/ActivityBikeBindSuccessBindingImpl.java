/*
 * Locates the views of a bike binding result layout and passes them to the superclass: 37 are
 * found by id, plus the root. The layout declares no variables or observable fields, so
 * setVariable stores nothing. onFieldChange has no cases, and executeBindings only clears the
 * dirty flag set by invalidateAll.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBikeBindSuccessBindingImpl extends ActivityBikeBindSuccessBinding {



  public static final  ViewDataBinding.IncludedLayouts sIncludes;
  public static final  SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Every view except the root is found by id; the value is its slot in the bindings array, 1 to
    // 37 here.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.iv_bike, 2);
    sViewsWithIds.put(R.id.cl_bike_type, 3);
    sViewsWithIds.put(R.id.tv_chassisnumber, 4);
    sViewsWithIds.put(R.id.et_name, 5);
    sViewsWithIds.put(R.id.cl_buy_car_time, 6);
    sViewsWithIds.put(R.id.tv_mode, 7);
    sViewsWithIds.put(R.id.tv_mode_tips, 8);
    sViewsWithIds.put(R.id.tv_mode_use_tips, 9);
    sViewsWithIds.put(R.id.cl_nickname_hint, 10);
    sViewsWithIds.put(R.id.tv_nickname_hint_1, 11);
    sViewsWithIds.put(R.id.tv_nickname_hint_2, 12);
    sViewsWithIds.put(R.id.tv_nickname_hint_3, 13);
    sViewsWithIds.put(R.id.cl_nickname, 14);
    sViewsWithIds.put(R.id.tv_nickname, 15);
    sViewsWithIds.put(R.id.tv_nickname_tips, 16);
    sViewsWithIds.put(R.id.et_tel, 17);
    sViewsWithIds.put(R.id.rl_custom_card, 18);
    sViewsWithIds.put(R.id.tv_service_card, 19);
    sViewsWithIds.put(R.id.ll_service_card, 20);
    sViewsWithIds.put(R.id.left_guideline, 21);
    sViewsWithIds.put(R.id.right_guideline, 22);
    sViewsWithIds.put(R.id.ll_add1, 23);
    sViewsWithIds.put(R.id.tv_add1, 24);
    sViewsWithIds.put(R.id.tv_add1_fee, 25);
    sViewsWithIds.put(R.id.ll_add2, 26);
    sViewsWithIds.put(R.id.tv_add2, 27);
    sViewsWithIds.put(R.id.tv_add2_fee, 28);
    sViewsWithIds.put(R.id.ll_add3, 29);
    sViewsWithIds.put(R.id.tv_add3, 30);
    sViewsWithIds.put(R.id.tv_add3_fee, 31);
    sViewsWithIds.put(R.id.tv_tips, 32);
    sViewsWithIds.put(R.id.tv_tips_err, 33);
    sViewsWithIds.put(R.id.iv_clear, 34);
    sViewsWithIds.put(R.id.tv_tips_btn, 35);
    sViewsWithIds.put(R.id.btn_no, 36);
    sViewsWithIds.put(R.id.tv_sure_btn, 37);
  }

  public final LinearLayoutCompat mboundView0;

  public ActivityBikeBindSuccessBindingImpl (DataBindingComponent bindingComponent, View root) {
    // 38 slots: 37 id-mapped views plus slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
  }

  public ActivityBikeBindSuccessBindingImpl (
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // Zero local fields because nothing is observed. Arguments follow the superclass constructor's
    // parameter order, not slot order, so slot 36 (btn_no) comes first and slot 18
    // (rl_custom_card) last; reordering one side without the other hands views to the wrong fields
    // or fails at a cast.
    super(bindingComponent, root, 0

        , (AppCompatButton) bindings[36]
        , (ConstraintLayout) bindings[14]
        , (ConstraintLayout) bindings[10]
        , (ConstraintLayout) bindings[3]
        , (ConstraintLayout) bindings[20]
        , (ConstraintLayout) bindings[6]
        , (AppCompatEditText) bindings[17]
        , (AppCompatEditText) bindings[5]
        , (AppCompatEditText) bindings[33]
        , (Guideline) bindings[21]
        , (Guideline) bindings[22]
        , (AppCompatImageView) bindings[2]
        , (AppCompatImageView) bindings[34]
        , (AppCompatImageView) bindings[24]
        , (AppCompatImageView) bindings[27]
        , (AppCompatImageView) bindings[30]
        , (LinearLayoutCompat) bindings[23]
        , (LinearLayoutCompat) bindings[26]
        , (LinearLayoutCompat) bindings[29]
        , bindings[1] != null ? ViewToolbarCommonBinding.bind((View) bindings[1]) : null
        , (AppCompatTextView) bindings[15]
        , (AppCompatTextView) bindings[16]
        , (AppCompatTextView) bindings[13]
        , (AppCompatTextView) bindings[11]
        , (AppCompatTextView) bindings[12]
        , (AppCompatTextView) bindings[37]
        , (AppCompatTextView) bindings[4]
        , (AppCompatTextView) bindings[32]
        , (AppCompatTextView) bindings[35]
        , (AppCompatTextView) bindings[25]
        , (AppCompatTextView) bindings[28]
        , (AppCompatTextView) bindings[31]
        , (AppCompatTextView) bindings[19]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[18]
        );
    // The root stays in this class; its tag, which marked it for mapBindings, is cleared.
    this.mboundView0 = (LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    // Registers this binding on the root so it can be looked up from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single flag marks a pending full pass; there are no per-field flags to set.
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
    // The layout has no variables, so any id is reported as set without storing the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No registrations are ever made, so no change notification can match a case.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // There are no expressions to evaluate; clearing the flag is the whole pass.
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
