/*
 * Binds the battery health layout to a BatteryHealthVM: five text views show the total, mileage,
 * battery, charge and temperature scores, and a SmartRefreshLayout takes its two enabled switches
 * and its refresh listener from the view model. Each observable is registered under a local slot
 * id, and when it changes onFieldChange sets that slot's bit in mDirtyFlags. executeBindings then
 * takes and clears the bits under the lock, rereads only the values behind set bits and writes
 * them to their views. Setting the view model or calling invalidateAll sets a high bit that every
 * mask includes, so everything is reread. The included toolbar binding is invalidated, rebound and
 * given the lifecycle owner along with this one.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.dalvero.custom.review.base.style.SmartRefreshStyle;

import com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ActivityBatteryHealthBindingImpl extends ActivityBatteryHealthBinding  {

  /**
   * Describes one include: the view in slot 0 contains the toolbar layout, and its binding goes
   * into slot 7; it is filled in the static block below.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Slot 1; executeBindings sets its refresh and load-more switches from
   * viewModel.smartRefreshStyle and its listener from viewModel.onRefreshListener.
   */
  @NonNull
  private final SmartRefreshLayout mboundView1;

  /**
   * Slots 2 to 6 show totalScore, mileageScore, batteryCoincideScore, chargeScore and
   * temperatureCoincideScore in that order; a null field or view model sets the text to null.
   */
  @NonNull
  private final AppCompatTextView mboundView2;

  @NonNull
  private final AppCompatTextView mboundView3;

  @NonNull
  private final AppCompatTextView mboundView4;

  @NonNull
  private final AppCompatTextView mboundView5;

  @NonNull
  private final AppCompatTextView mboundView6;

  static {
    // Eight binding slots: 0 to 6 for this layout's own views and 7 for the toolbar binding.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar"},
            new int[] {7},
            new int[] {com.dalvero.custom.R.layout.view_activity_toolbar});
    sViewsWithIds = null;
  }

  /**
   * mapBindings walks root once and gathers the seven views and the include binding into an
   * eight-slot array, which the private constructor unpacks by index.
   */
  public ActivityBatteryHealthBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ActivityBatteryHealthBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 7 becomes toolbarBinding in the base class; the 8 is the number of local observable
    // slots, matching ids 0 to 7 in onFieldChange.
    super(bindingComponent, root, 8
        , (com.dalvero.custom.databinding.ViewActivityToolbarBinding) bindings[7]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (SmartRefreshLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (AppCompatTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (AppCompatTextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (AppCompatTextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (AppCompatTextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (AppCompatTextView) bindings[6];
    this.mboundView6.setTag(null);
    setContainedBinding(this.toolbarBinding);
    setRootTag(root);
    // Queues the first full bind; mDirtyFlags, all ones from its initializer, is overwritten here
    // with 0x200.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x200L;
    }
    toolbarBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (toolbarBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (3 == variableId) {
      setViewModel((com.dalvero.custom.review.viewModel.BatteryHealthVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.dalvero.custom.review.viewModel.BatteryHealthVM ViewModel) {
    // The field is written before the bit is set so the queued pass sees the new model. Bit 0x100
    // is in every mask, so all values are reread and every registration moves to the new model's
    // fields; a null model clears the texts and turns both refresh switches off.
    this.viewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // Forwarding keeps the toolbar's lifecycle-aware bindings on the same owner as this one.
    super.setLifecycleOwner(lifecycleOwner);
    this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelSmartRefreshStyleRefreshEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeToolbarBinding((com.dalvero.custom.databinding.ViewActivityToolbarBinding) object, fieldId);
      case 2 :
        return onChangeViewModelMileageScore((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelChargeScore((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 4 :
        return onChangeViewModelTemperatureCoincideScore((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 5 :
        return onChangeViewModelBatteryCoincideScore((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 6 :
        return onChangeViewModelSmartRefreshStyleLoadMoreEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
      case 7 :
        return onChangeViewModelTotalScore((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0, the whole-value change that ObservableBoolean and ObservableField send from
   * set, marks the bit; other property ids return false. Every handler below follows the same
   * rule.
   */
  private boolean onChangeViewModelSmartRefreshStyleRefreshEnabled(androidx.databinding.ObservableBoolean ViewModelSmartRefreshStyleRefreshEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Bit 0x2 is outside 0x3fd and every view mask, so it triggers a pass without rewriting any view
   * here; the toolbar's values are applied by executeBindingsOn.
   */
  private boolean onChangeToolbarBinding(com.dalvero.custom.databinding.ViewActivityToolbarBinding ToolbarBinding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Example: mileageScore.set arrives as slot 2 and sets 0x4; in executeBindings 0x4 & 0x3fd and
   * 0x4 & 0x304 are nonzero, so only mboundView3 is rewritten.
   */
  private boolean onChangeViewModelMileageScore(androidx.databinding.ObservableField<java.lang.String> ViewModelMileageScore, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelChargeScore(androidx.databinding.ObservableField<java.lang.String> ViewModelChargeScore, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTemperatureCoincideScore(androidx.databinding.ObservableField<java.lang.String> ViewModelTemperatureCoincideScore, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelBatteryCoincideScore(androidx.databinding.ObservableField<java.lang.String> ViewModelBatteryCoincideScore, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSmartRefreshStyleLoadMoreEnabled(androidx.databinding.ObservableBoolean ViewModelSmartRefreshStyleLoadMoreEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTotalScore(androidx.databinding.ObservableField<java.lang.String> ViewModelTotalScore, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.dalvero.custom.review.viewModel.BatteryHealthVM viewModel = this.viewModel;
    // Locals start null or false; the masks that skip a read also skip its view write, so these
    // defaults reach a view only when its bits are set and the model or field is null.
    java.lang.String viewModelMileageScoreGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelTotalScore = null;
    androidx.databinding.ObservableBoolean viewModelSmartRefreshStyleLoadMoreEnabled = null;
    java.lang.String viewModelChargeScoreGet = null;
    java.lang.String viewModelTotalScoreGet = null;
    androidx.databinding.ObservableBoolean viewModelSmartRefreshStyleRefreshEnabled = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelMileageScore = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelTemperatureCoincideScore = null;
    OnRefreshListener viewModelOnRefreshListener = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelChargeScore = null;
    java.lang.String viewModelTemperatureCoincideScoreGet = null;
    java.lang.String viewModelBatteryCoincideScoreGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelBatteryCoincideScore = null;
    boolean viewModelSmartRefreshStyleLoadMoreEnabledGet = false;
    SmartRefreshStyle viewModelSmartRefreshStyle = null;
    boolean viewModelSmartRefreshStyleRefreshEnabledGet = false;

    // 0x3fd is every bit except 0x2, the toolbar bit, so a toolbar-only change reads nothing here.
    if ((dirtyFlags & 0x3fdL) != 0) {

        // onRefreshListener is a plain field, not an observable, so it is reread only for a new
        // view model (0x100) or a full invalidate (0x200).
        if ((dirtyFlags & 0x300L) != 0) {

                if (viewModel != null) {
                  // read viewModel.onRefreshListener
                  viewModelOnRefreshListener = viewModel.onRefreshListener;
                }
        }
        if ((dirtyFlags & 0x304L) != 0) {

                if (viewModel != null) {
                  // read viewModel.mileageScore
                  viewModelMileageScore = viewModel.mileageScore;
                }
                // Moves listener slot 2 to the field now held; a null field drops the old
                // registration.
                updateRegistration(2, viewModelMileageScore);


                if (viewModelMileageScore != null) {
                  // read viewModel.mileageScore.get()
                  viewModelMileageScoreGet = viewModelMileageScore.get();
                }
        }
        if ((dirtyFlags & 0x308L) != 0) {

                if (viewModel != null) {
                  // read viewModel.chargeScore
                  viewModelChargeScore = viewModel.chargeScore;
                }
                updateRegistration(3, viewModelChargeScore);


                if (viewModelChargeScore != null) {
                  // read viewModel.chargeScore.get()
                  viewModelChargeScoreGet = viewModelChargeScore.get();
                }
        }
        if ((dirtyFlags & 0x310L) != 0) {

                if (viewModel != null) {
                  // read viewModel.temperatureCoincideScore
                  viewModelTemperatureCoincideScore = viewModel.temperatureCoincideScore;
                }
                updateRegistration(4, viewModelTemperatureCoincideScore);


                if (viewModelTemperatureCoincideScore != null) {
                  // read viewModel.temperatureCoincideScore.get()
                  viewModelTemperatureCoincideScoreGet = viewModelTemperatureCoincideScore.get();
                }
        }
        if ((dirtyFlags & 0x320L) != 0) {

                if (viewModel != null) {
                  // read viewModel.batteryCoincideScore
                  viewModelBatteryCoincideScore = viewModel.batteryCoincideScore;
                }
                updateRegistration(5, viewModelBatteryCoincideScore);


                if (viewModelBatteryCoincideScore != null) {
                  // read viewModel.batteryCoincideScore.get()
                  viewModelBatteryCoincideScoreGet = viewModelBatteryCoincideScore.get();
                }
        }
        if ((dirtyFlags & 0x380L) != 0) {

                if (viewModel != null) {
                  // read viewModel.totalScore
                  viewModelTotalScore = viewModel.totalScore;
                }
                updateRegistration(7, viewModelTotalScore);


                if (viewModelTotalScore != null) {
                  // read viewModel.totalScore.get()
                  viewModelTotalScoreGet = viewModelTotalScore.get();
                }
        }
        // 0x341 joins both switch bits with 0x300, so smartRefreshStyle is read if either switch
        // or the model changed, and the inner masks pick which switch to reread. The style object
        // itself has no slot, so replacing it inside the model is seen only after setViewModel or
        // invalidateAll.
        if ((dirtyFlags & 0x341L) != 0) {

                if (viewModel != null) {
                  // read viewModel.smartRefreshStyle
                  viewModelSmartRefreshStyle = viewModel.smartRefreshStyle;
                }
            if ((dirtyFlags & 0x301L) != 0) {

                if (viewModelSmartRefreshStyle != null) {
                  // read viewModel.smartRefreshStyle.refreshEnabled
                  viewModelSmartRefreshStyleRefreshEnabled = viewModelSmartRefreshStyle.enableRefresh;
                }
                // Slot 0 tracks the enableRefresh observable; its set marks bit 0x1.
                updateRegistration(0, viewModelSmartRefreshStyleRefreshEnabled);


                if (viewModelSmartRefreshStyleRefreshEnabled != null) {
                  // read viewModel.smartRefreshStyle.refreshEnabled.get()
                  viewModelSmartRefreshStyleRefreshEnabledGet = viewModelSmartRefreshStyleRefreshEnabled.get();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                if (viewModelSmartRefreshStyle != null) {
                  // read viewModel.smartRefreshStyle.loadMoreEnabled
                  viewModelSmartRefreshStyleLoadMoreEnabled = viewModelSmartRefreshStyle.enableLoadMore;
                }
                updateRegistration(6, viewModelSmartRefreshStyleLoadMoreEnabled);


                if (viewModelSmartRefreshStyleLoadMoreEnabled != null) {
                  // read viewModel.smartRefreshStyle.loadMoreEnabled.get()
                  viewModelSmartRefreshStyleLoadMoreEnabledGet = viewModelSmartRefreshStyleLoadMoreEnabled.get();
                }
            }
        }
    }
    // Writes come after all reads and use the same masks, so each view is touched only when a
    // value behind it was reread.
    if ((dirtyFlags & 0x340L) != 0) {

        this.mboundView1.setEnableLoadMore(viewModelSmartRefreshStyleLoadMoreEnabledGet);
    }
    if ((dirtyFlags & 0x301L) != 0) {

        this.mboundView1.setEnableRefresh(viewModelSmartRefreshStyleRefreshEnabledGet);
    }
    if ((dirtyFlags & 0x300L) != 0) {

        // The listener goes in as the first argument and null as the second, on the same 0x300
        // bits as the read of onRefreshListener.
        RefreshBindingAdapter.setRefreshAndLoadMoreListener(this.mboundView1, viewModelOnRefreshListener, null);
    }
    if ((dirtyFlags & 0x380L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTotalScoreGet);
    }
    if ((dirtyFlags & 0x304L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelMileageScoreGet);
    }
    if ((dirtyFlags & 0x320L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelBatteryCoincideScoreGet);
    }
    if ((dirtyFlags & 0x308L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelChargeScoreGet);
    }
    if ((dirtyFlags & 0x310L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelTemperatureCoincideScoreGet);
    }
    // Runs the toolbar's pending bindings after this layout's own views are updated.
    executeBindingsOn(toolbarBinding);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.smartRefreshStyle.refreshEnabled
      flag 1 (0x2L): toolbarBinding
      flag 2 (0x4L): viewModel.mileageScore
      flag 3 (0x8L): viewModel.chargeScore
      flag 4 (0x10L): viewModel.temperatureCoincideScore
      flag 5 (0x20L): viewModel.batteryCoincideScore
      flag 6 (0x40L): viewModel.smartRefreshStyle.loadMoreEnabled
      flag 7 (0x80L): viewModel.totalScore
      flag 8 (0x100L): viewModel
      flag 9 (0x200L): null
    flag mapping end*/
}
