/*
 * Builds the medal prize binding by resolving the inflated layout into a 31-slot array and passing
 * those slots to the parent constructor as typed views. The static table maps each view id to its
 * slot; slot 0 is the root container, and the toolbar slot is wrapped in its own binding. The
 * dirty flags drive the rebind cycle: invalidateAll sets a bit and requests a rebind,
 * hasPendingBindings reports any nonzero flags, and executeBindings clears them without changing
 * any view. The view model setter only stores the reference.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvero.custom.newversion.ui.viewModel.user.MedalPrizeViewModel;

import net.fennora.sytaren.ec.R;

public class ActivityMedalPrizeBindingImpl extends ActivityMedalPrizeBinding {
  /**
   * There is no included-layout table; the toolbar is bound from its slot in the constructor
   * instead.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Maps view ids to slot indices 1 to 30. Index 0 is kept for the root, which is why mapBindings
   * is given an array size of 31. Some of the ids come from a different package's R class.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.iv_light_effect, 2);
    sViewsWithIds.put(net.sytaren.engine.map.R.id.scroll_view, 3);
    sViewsWithIds.put(net.sytaren.engine.map.R.id.view_pager, 4);
    sViewsWithIds.put(R.id.tv_medal_title, 5);
    sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_content, 6);
    sViewsWithIds.put(R.id.tv_medal_desc_front, 7);
    sViewsWithIds.put(R.id.tv_medal_desc, 8);
    sViewsWithIds.put(R.id.tv_medal_desc_back, 9);
    sViewsWithIds.put(R.id.tv_get_time, 10);
    sViewsWithIds.put(R.id.cl_prize_pop, 11);
    sViewsWithIds.put(R.id.iv_title, 12);
    sViewsWithIds.put(R.id.tv_discount, 13);
    sViewsWithIds.put(R.id.tv_discount_hint, 14);
    sViewsWithIds.put(R.id.tv_coupon_name, 15);
    sViewsWithIds.put(R.id.tv_time_validity, 16);
    sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_time, 17);
    sViewsWithIds.put(R.id.tv_coupon_get_state, 18);
    sViewsWithIds.put(R.id.cl_medal_1, 19);
    sViewsWithIds.put(R.id.iv_medal_1, 20);
    sViewsWithIds.put(R.id.iv_gift_1, 21);
    sViewsWithIds.put(R.id.tv_line_1, 22);
    sViewsWithIds.put(R.id.cl_medal_2, 23);
    sViewsWithIds.put(R.id.iv_medal_2, 24);
    sViewsWithIds.put(R.id.iv_gift_2, 25);
    sViewsWithIds.put(R.id.tv_line_2, 26);
    sViewsWithIds.put(R.id.cl_medal_3, 27);
    sViewsWithIds.put(R.id.iv_medal_3, 28);
    sViewsWithIds.put(R.id.iv_gift_3, 29);
    sViewsWithIds.put(R.id.tv_line_3, 30);
  }
  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public ActivityMedalPrizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree and fills each slot whose view id appears in sViewsWithIds;
    // for example, the view with id view_pager goes into slot 4 and becomes viewPager.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }
  public ActivityMedalPrizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked, which matches onFieldChange
    // returning false. The slots are cast in the parent's field order, e.g. slot 19 to clMedal1,
    // 23 to clMedal2 and 27 to clMedal3. The toolbar argument is null when slot 1 is empty.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[19]
        , (ConstraintLayout) bindings[23]
        , (ConstraintLayout) bindings[27]
        , (ConstraintLayout) bindings[11]
        , (AppCompatImageView) bindings[21]
        , (AppCompatImageView) bindings[25]
        , (AppCompatImageView) bindings[29]
        , (AppCompatImageView) bindings[2]
        , (AppCompatImageView) bindings[20]
        , (AppCompatImageView) bindings[24]
        , (AppCompatImageView) bindings[28]
        , (AppCompatImageView) bindings[12]
        , (LinearLayoutCompat) bindings[6]
        , (NestedScrollView) bindings[3]
        , (bindings[1] != null) ? ViewToolbarCommonBinding.bind((View) bindings[1]) : null
        , (AppCompatTextView) bindings[18]
        , (AppCompatTextView) bindings[15]
        , (AppCompatTextView) bindings[13]
        , (AppCompatTextView) bindings[14]
        , (AppCompatTextView) bindings[10]
        , (AppCompatTextView) bindings[22]
        , (AppCompatTextView) bindings[26]
        , (AppCompatTextView) bindings[30]
        , (AppCompatTextView) bindings[8]
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[7]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[17]
        , (AppCompatTextView) bindings[16]
        , (ViewPager2) bindings[4]
        );
    // Clears the root container's tag; setRootTag then records this binding on the root view so it
    // can be found from that view later.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // By this point the field initializer has set mDirtyFlags to all ones; invalidateAll replaces
    // that with 0x2 and schedules the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value marks bindings as pending; this method uses 0x2.
        mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    // Only variable id 39 is accepted, and a value of another type makes the cast throw
    // ClassCastException. Any other id returns false, so the caller knows the variable was not
    // set.
    if (39 == variableId) {
      setMedalPrizeVM((MedalPrizeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMedalPrizeVM(@Nullable MedalPrizeViewModel MedalPrizeVM) {
    // Only stores the reference; it sets no dirty bit and requests no rebind.
    this.mMedalPrizeVM = MedalPrizeVM;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Clears all flags so hasPendingBindings returns false; no view changes because no expression
    // here reads the view model.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
