/*
 * Shows battery readings from an ExperienceBatteryManagerVM: an arc progress driven by an int, and
 * four text views driven by string fields, next to an included toolbar binding. Setting the view
 * model, or a change in an observed field, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then copies and clears the bits under the lock, re-reads and re-registers only
 * the fields whose masks match, writes the values to the views, and runs the toolbar's own pass
 * last. Bit 0x40 (new view model) and bit 0x80 (full invalidate) are part of every field mask, so
 * either one refreshes all five values at once.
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
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.dalvero.custom.bindAdapter.ViewBindingAdapter;
import com.dalvero.custom.review.ui.experience.vm.ExperienceBatteryManagerVM;

import net.fennora.sytaren.ec.R;

public class ActivityExperienceBatteryManagerBindingImpl extends ActivityExperienceBatteryManagerBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // The include table has 15 entries, one per bindings slot. The toolbar layout is included from
    // the root (index 0) and lands in slot 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_bike"},
            new int[] {6},
            new int[] {2131560792});
    // These views are found by id and placed in slots 7 to 14. None of them gets its tag cleared,
    // because none carries a bound value.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131363817, 7);
    sViewsWithIds.put(R.id.iv_bg, 8);
    sViewsWithIds.put(2131369889, 9);
    sViewsWithIds.put(com.baidu.R.id.line1, 10);
    sViewsWithIds.put(2131370729, 11);
    sViewsWithIds.put(2131370728, 12);
    sViewsWithIds.put(2131370755, 13);
    sViewsWithIds.put(2131370753, 14);
  }
  /**
   * The root layout from slot 0. Its tag is cleared in the constructor like the other bound views.
   */
  @NonNull
  public final ConstraintLayout mboundView0;

  public ActivityExperienceBatteryManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  public ActivityExperienceBatteryManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Six local fields: id 0 is the toolbar and ids 1 to 5 are the view model's observables,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 6
      , (ArcProgress) bindings[1]
      , (ConstraintLayout) bindings[7]
      , (AppCompatImageView) bindings[8]
      , (View) bindings[10]
      , (ViewActivityToolbarBikeBinding) bindings[6]
      , (AppCompatTextView) bindings[2]
      , (AppCompatTextView) bindings[9]
      , (AppCompatTextView) bindings[4]
      , (AppCompatTextView) bindings[12]
      , (AppCompatTextView) bindings[11]
      , (AppCompatTextView) bindings[5]
      , (AppCompatTextView) bindings[14]
      , (AppCompatTextView) bindings[13]
      , (AppCompatTextView) bindings[3]
      );
    // Clears the tags on the views whose values are bound. Views listed only by id keep their
    // tags.
    this.arcProgress.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Links the toolbar to this binding, so its rebind requests go through this binding and both
    // passes run together.
    setContainedBinding(this.toolbar);
    this.tvElectricNum.setTag(null);
    this.tvTemperature.setTag(null);
    this.tvTime.setTag(null);
    this.tvUpdateTime.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 is in every field mask, so the next pass re-reads all five values.
        mDirtyFlags = 0x80L;
    }
    // The toolbar keeps its own flags, so it has to be invalidated separately.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the toolbar counts as pending here too, since executeBindings also runs the
    // toolbar's pass.
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the view-model id is handled. Any other id returns false, which tells the caller the
    // variable was not set.
    if (27 == variableId) {
      setExperienceBatteryManagerVM((ExperienceBatteryManagerVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * A null model is allowed. The next pass then drops the listeners on all five fields and shows
   * null texts and zero progress.
   */
  public void setExperienceBatteryManagerVM(@Nullable ExperienceBatteryManagerVM ExperienceBatteryManagerVM) {
    this.mExperienceBatteryManagerVM = ExperienceBatteryManagerVM;
    synchronized(this) {
        // 0x40 is part of all five field masks, so every field is re-read from the new model and
        // re-registered.
        mDirtyFlags |= 0x40L;
    }
    // Tells listeners registered on this binding that the property with this id changed.
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passed on so the included toolbar uses the same lifecycle owner as this binding.
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Called when a registered observable changes. localFieldId is the slot given to
    // updateRegistration, and each handler sets that slot's bit. Returning true lets the library
    // schedule a rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeToolbar((ViewActivityToolbarBikeBinding) object, fieldId);
      case 1 :
        return onChangeExperienceBatteryManagerVMCycleTimes((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeExperienceBatteryManagerVMStrElectricNum((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeExperienceBatteryManagerVMBatteryTemperature((ObservableField<String>) object, fieldId);
      case 4 :
        return onChangeExperienceBatteryManagerVMElectricNum((ObservableInt) object, fieldId);
      case 5 :
        return onChangeExperienceBatteryManagerVMUpdateTime((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeToolbar(ViewActivityToolbarBikeBinding Toolbar, int fieldId) {
    // Only field id 0 (the whole object) sets the bit. Any other id returns false and asks for no
    // rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Follows the same pattern as the toolbar handler but sets 0x2 for cycleTimes. The next four
   * handlers differ only in the bit they set.
   */
  public final boolean onChangeExperienceBatteryManagerVMCycleTimes(ObservableField<String> ExperienceBatteryManagerVMCycleTimes, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeExperienceBatteryManagerVMStrElectricNum(ObservableField<String> ExperienceBatteryManagerVMStrElectricNum, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeExperienceBatteryManagerVMBatteryTemperature(ObservableField<String> ExperienceBatteryManagerVMBatteryTemperature, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeExperienceBatteryManagerVMElectricNum(ObservableInt ExperienceBatteryManagerVMElectricNum, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeExperienceBatteryManagerVMUpdateTime(ObservableField<String> ExperienceBatteryManagerVMUpdateTime, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under the lock means a change that arrives during the pass sets
        // fresh bits and starts another pass, instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // These defaults are used when the model or a field is null: null text and zero progress.
    String exPerienceBatteryManagerVMCycleTimesGet = null;
    int exPerienceBatteryManagerVMElectricNumGet = 0;
    String exPerienceBatteryManagerVMBatteryTemperatureGet = null;
    String exPerienceBatteryManagerVMUpdateTimeGet = null;
    String exPerienceBatteryManagerVMStrElectricNumGet = null;
    ExperienceBatteryManagerVM ExperienceBatteryManagerVM = mExperienceBatteryManagerVM;

    // 0xfe is every bit except the toolbar's 0x1, so a change only inside the toolbar skips all
    // the reading here.
    if ((dirtyFlags & 0xfeL) != 0) {
            // 0xc2 is 0x80 | 0x40 | 0x2. For example, if only cycleTimes changes, dirtyFlags is
            // 0x2: 0x2 & 0xc2 is nonzero, so cycleTimes is re-read. 0x2 & 0xc4, 0xc8, 0xd0 and
            // 0xe0 are all zero, so the other fields are skipped.
            if ((dirtyFlags & 0xc2L) != 0) {
                    ObservableField exPerienceBatteryManagerVMCycleTimes = null;
                    if (ExperienceBatteryManagerVM != null) {
                        // read ExPerienceBatteryManagerVM.cycleTimes
                        exPerienceBatteryManagerVMCycleTimes = ExperienceBatteryManagerVM.cycleTimes;
                    }
                    // Moves the slot-1 listener to the current field object, or drops it when the
                    // field is null. A replaced model's old field therefore no longer causes
                    // rebinds.
                    updateRegistration(1, exPerienceBatteryManagerVMCycleTimes);
                    if (exPerienceBatteryManagerVMCycleTimes != null) {
                        exPerienceBatteryManagerVMCycleTimesGet = (String) exPerienceBatteryManagerVMCycleTimes.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                    ObservableField exPerienceBatteryManagerVMStrElectricNum = null;
                    if (ExperienceBatteryManagerVM != null) {
                        // read ExPerienceBatteryManagerVM.strElectricNum
                        exPerienceBatteryManagerVMStrElectricNum = ExperienceBatteryManagerVM.strElectricNum;
                    }
                    updateRegistration(2, exPerienceBatteryManagerVMStrElectricNum);
                    if (exPerienceBatteryManagerVMStrElectricNum != null) {
                        exPerienceBatteryManagerVMStrElectricNumGet = (String) exPerienceBatteryManagerVMStrElectricNum.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                    ObservableField exPerienceBatteryManagerVMBatteryTemperature = null;
                    if (ExperienceBatteryManagerVM != null) {
                        // read ExPerienceBatteryManagerVM.batteryTemperature
                        exPerienceBatteryManagerVMBatteryTemperature = ExperienceBatteryManagerVM.batteryTemperature;
                    }
                    updateRegistration(3, exPerienceBatteryManagerVMBatteryTemperature);
                    if (exPerienceBatteryManagerVMBatteryTemperature != null) {
                        exPerienceBatteryManagerVMBatteryTemperatureGet = (String) exPerienceBatteryManagerVMBatteryTemperature.get();
                    }
            }
            // electricNum is an ObservableInt; with no model the progress stays at 0.
            if ((dirtyFlags & 0xd0L) != 0) {
                    ObservableInt exPerienceBatteryManagerVMElectricNum = null;
                    if (ExperienceBatteryManagerVM != null) {
                        // read ExPerienceBatteryManagerVM.electricNum
                        exPerienceBatteryManagerVMElectricNum = ExperienceBatteryManagerVM.electricNum;
                    }
                    updateRegistration(4, exPerienceBatteryManagerVMElectricNum);
                    if (exPerienceBatteryManagerVMElectricNum != null) {
                        exPerienceBatteryManagerVMElectricNumGet = exPerienceBatteryManagerVMElectricNum.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                    ObservableField exPerienceBatteryManagerVMUpdateTime = null;
                    if (ExperienceBatteryManagerVM != null) {
                        // read ExPerienceBatteryManagerVM.updateTime
                        exPerienceBatteryManagerVMUpdateTime = ExperienceBatteryManagerVM.updateTime;
                    }
                    updateRegistration(5, exPerienceBatteryManagerVMUpdateTime);
                    if (exPerienceBatteryManagerVMUpdateTime != null) {
                        exPerienceBatteryManagerVMUpdateTimeGet = (String) exPerienceBatteryManagerVMUpdateTime.get();
                    }
            }
    }
    // Each write mask equals its read mask, so a view is written only when its value was just
    // read; otherwise the local default would overwrite the view.
    if ((dirtyFlags & 0xd0L) != 0) {
        ViewBindingAdapter.setProgress(this.arcProgress, exPerienceBatteryManagerVMElectricNumGet);
    }
    if ((dirtyFlags & 0xc4L) != 0) {
        TextViewBindingAdapter.setText(this.tvElectricNum, exPerienceBatteryManagerVMStrElectricNumGet);
    }
    if ((dirtyFlags & 0xc8L) != 0) {
        TextViewBindingAdapter.setText(this.tvTemperature, exPerienceBatteryManagerVMBatteryTemperatureGet);
    }
    if ((dirtyFlags & 0xc2L) != 0) {
        TextViewBindingAdapter.setText(this.tvTime, exPerienceBatteryManagerVMCycleTimesGet);
    }
    if ((dirtyFlags & 0xe0L) != 0) {
        TextViewBindingAdapter.setText(this.tvUpdateTime, exPerienceBatteryManagerVMUpdateTimeGet);
    }
    // Runs the included toolbar's pending bindings last, after this layout's own views are set.
    executeBindingsOn(toolbar);
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): ExperienceBatteryManagerVM.cycleTimes
        flag 2 (0x4L): ExperienceBatteryManagerVM.strElectricNum
        flag 3 (0x8L): ExperienceBatteryManagerVM.batteryTemperature
        flag 4 (0x10L): ExperienceBatteryManagerVM.electricNum
        flag 5 (0x20L): ExperienceBatteryManagerVM.updateTime
        flag 6 (0x40L): ExperienceBatteryManagerVM
        flag 7 (0x80L): null
    flag mapping end*/
}
