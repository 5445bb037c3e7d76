/*
 * Keeps a battery status screen in step with a view model whose values are all observable fields.
 * Each of the nine observables owns one bit of mDirtyFlags (0x1 to 0x100), the view model itself
 * owns 0x200 and a full invalidation owns 0x400. Change callbacks and setters only set bits and
 * request a rebind. executeBindings later takes and clears the bits, re-reads and re-registers
 * each observable whose own bit, the view-model bit or the invalidation bit is set, and writes the
 * values into the progress arc, texts, text colours and visibilities. A new view model must go
 * through setVariable or setSocBatteryManager so that its bit is raised.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivitySocBatteryManagerBindingImpl extends ActivitySocBatteryManagerBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings is given no included-layout table for this layout.
        sIncludes = null;
        // Views listed here are found by id rather than by tag and take slots 14 to 18 of the 19
        // slots the constructor allocates.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 15);
        sViewsWithIds.put(2131363817, 16);
        sViewsWithIds.put(2131366518, 17);
        sViewsWithIds.put(2131369889, 18);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView10;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView11;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView7;
    @Nullable
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding mboundView71;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView9;

    /**
     * Fills a 19-slot array with the root's tagged and id-mapped views, then hands it to the array
     * constructor.
     */
    public ActivitySocBatteryManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ActivitySocBatteryManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observables this binding watches, matching localFieldId 0 to 8 in
        // onFieldChange and the registration slots in executeBindings; each cast picks one slot,
        // and the argument order must match the parent constructor's parameter order.
        super(bindingComponent, root, 9
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , bindings[14] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[14]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Tags on the bound views are cleared once the views have been collected into the array.
        this.arcProgress.setTag(null);
        this.clRange.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 12 may be empty; the child binding is then null rather than failing.
        Object childView = bindings[12];
        this.mboundView1 = childView != null ? CustomRefreshMaterialHeaderBinding.bind((android.view.View) childView) : null;
        this.mboundView10 = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[7];
        this.mboundView7.setTag(null);
        // Same null check for the child view in slot 13.
        Object childView1 = bindings[13];
        this.mboundView71 = childView1 != null ? ViewLineE7e7e7Binding.bind((android.view.View) childView1) : null;
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.smartRefreshLayout.setTag(null);
        this.tvElectricNum.setTag(null);
        this.tvHint.setTag(null);
        this.tvUpdateTime.setTag(null);
        // Ties this binding to the root view; invalidateAll then replaces the initial all-ones
        // flag value with 0x400 so the first pass fills every view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs; 0x400 is part of every mask in executeBindings, so the next
        // pass re-reads and writes all nine values.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including field bits and the view-model bit, until
        // executeBindings clears them.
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
        // Only id 46 is accepted, the same id that setSocBatteryManager notifies; any other id
        // leaves state untouched and returns false, and a value of another type makes the cast
        // throw ClassCastException.
        if (46 == variableId) {
            setSocBatteryManager((com.dalvero.custom.newversion.ui.viewModel.bike.SocBatteryManagerVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model, then sets 0x200, which is in every read mask, so the next pass
     * re-reads all nine observables from the new object and moves each registration to them.
     * Passing null makes that pass register null in every slot and write defaults: null texts,
     * colour 0, progress 0 and GONE for both flags.
     */
    public void setSocBatteryManager(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.SocBatteryManagerVM SocBatteryManager) {
        this.mSocBatteryManager = SocBatteryManager;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSocBatteryManagerBatteryTemperature((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSocBatteryManagerElectricColor((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeSocBatteryManagerIsShowHint((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeSocBatteryManagerStrElectricNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeSocBatteryManagerRange((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeSocBatteryManagerUpdateTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeSocBatteryManagerIsShowRange((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeSocBatteryManagerElectricNum((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeSocBatteryManagerCycleTimes((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below has this form: only fieldId 0 sets the handler's bit, here 0x1; any
     * other fieldId returns false and leaves the flags alone.
     */
    public final boolean onChangeSocBatteryManagerBatteryTemperature(androidx.databinding.ObservableField<java.lang.String> SocBatteryManagerBatteryTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSocBatteryManagerElectricColor(androidx.databinding.ObservableInt SocBatteryManagerElectricColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSocBatteryManagerIsShowHint(androidx.databinding.ObservableBoolean SocBatteryManagerIsShowHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSocBatteryManagerStrElectricNum(androidx.databinding.ObservableField<java.lang.String> SocBatteryManagerStrElectricNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSocBatteryManagerRange(androidx.databinding.ObservableField<java.lang.String> SocBatteryManagerRange, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSocBatteryManagerUpdateTime(androidx.databinding.ObservableField<java.lang.String> SocBatteryManagerUpdateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSocBatteryManagerIsShowRange(androidx.databinding.ObservableBoolean SocBatteryManagerIsShowRange, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x80; a change to electricNum alone makes the next pass run only the 0x680 blocks, so
     * arcProgress is the only view written.
     */
    public final boolean onChangeSocBatteryManagerElectricNum(androidx.databinding.ObservableInt SocBatteryManagerElectricNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x100, the highest field bit; 0x200 and 0x400 are left for the view model and full
     * invalidation.
     */
    public final boolean onChangeSocBatteryManagerCycleTimes(androidx.databinding.ObservableField<java.lang.String> SocBatteryManagerCycleTimes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change arriving while views are
        // being written sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String socBatteryManagerStrElectricNumGet = null;
        java.lang.String socBatteryManagerBatteryTemperatureGetPlush = null;
        java.lang.String socBatteryManagerCycleTimesGet = null;
        androidx.databinding.ObservableInt socBatteryManagerElectricColor = null;
        boolean socBatteryManagerIsShowRangeGet = false;
        androidx.databinding.ObservableField<java.lang.String> socBatteryManagerCycleTimes = null;
        int socBatteryManagerElectricColorGet = 0;
        androidx.databinding.ObservableField<java.lang.String> socBatteryManagerUpdateTime = null;
        java.lang.String socBatteryManagerBatteryTemperatureGet = null;
        boolean socBatteryManagerIsShowHintGet = false;
        androidx.databinding.ObservableBoolean socBatteryManagerIsShowHint = null;
        // Read once into a local so the whole pass works on one view model even if the setter runs
        // meanwhile.
        com.dalvero.custom.newversion.ui.viewModel.bike.SocBatteryManagerVM socBatteryManager = mSocBatteryManager;
        int socBatteryManagerIsShowHintGetIntVisibilityGone = 0;
        androidx.databinding.ObservableField<java.lang.String> socBatteryManagerStrElectricNum = null;
        androidx.databinding.ObservableBoolean socBatteryManagerIsShowRange = null;
        int socBatteryManagerIsShowRangeGetIntVisibilityGone = 0;
        androidx.databinding.ObservableInt socBatteryManagerElectricNum = null;
        java.lang.String socBatteryManagerCycleTimesGetPlush = null;
        int socBatteryManagerElectricNumGet = 0;
        androidx.databinding.ObservableField<java.lang.String> socBatteryManagerRange = null;
        androidx.databinding.ObservableField<java.lang.String> socBatteryManagerBatteryTemperature = null;
        java.lang.String socBatteryManagerUpdateTimeGet = null;
        java.lang.String socBatteryManagerRangeGet = null;

        // 0x7ff covers the nine field bits plus 0x200 and 0x400; with none of them set nothing is
        // read.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each block runs when its own field bit, the view-model bit or the invalidation bit
            // is set, for example 0x601 = 0x1 | 0x200 | 0x400.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (socBatteryManager != null) {
                        // read socBatteryManager.batteryTemperature
                        socBatteryManagerBatteryTemperature = socBatteryManager.getBatteryTemperature();
                    }
                    // Registration happens even when the value is null, so a missing view model or
                    // field drops the listener on slot 0; otherwise the listener follows the
                    // current observable.
                    updateRegistration(0, socBatteryManagerBatteryTemperature);


                    // With no view model or no field the value stays null, and the concatenation
                    // below then gives the text null followed by the unit sign.
                    if (socBatteryManagerBatteryTemperature != null) {
                        // read socBatteryManager.batteryTemperature.get()
                        socBatteryManagerBatteryTemperatureGet = socBatteryManagerBatteryTemperature.get();
                    }


                    // read (socBatteryManager.batteryTemperature.get()) + (\u2103)
                    socBatteryManagerBatteryTemperatureGetPlush = (socBatteryManagerBatteryTemperatureGet) + ("℃");
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (socBatteryManager != null) {
                        // read socBatteryManager.electricColor
                        socBatteryManagerElectricColor = socBatteryManager.getElectricColor();
                    }
                    updateRegistration(1, socBatteryManagerElectricColor);


                    // A missing view model or field leaves colour 0, which is then passed to the
                    // adapter as is.
                    if (socBatteryManagerElectricColor != null) {
                        // read socBatteryManager.electricColor.get()
                        socBatteryManagerElectricColorGet = socBatteryManagerElectricColor.get();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (socBatteryManager != null) {
                        // read socBatteryManager.isShowHint
                        socBatteryManagerIsShowHint = socBatteryManager.isShowHint();
                    }
                    updateRegistration(2, socBatteryManagerIsShowHint);


                    // A null observable leaves the flag false, so tvHint ends up GONE.
                    if (socBatteryManagerIsShowHint != null) {
                        // read socBatteryManager.isShowHint.get()
                        socBatteryManagerIsShowHintGet = socBatteryManagerIsShowHint.get();
                    }
                if((dirtyFlags & 0x604L) != 0) {
                    if(socBatteryManagerIsShowHintGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read socBatteryManager.isShowHint.get()?View.VISIBLE:View.GONE
                    socBatteryManagerIsShowHintGetIntVisibilityGone = ((socBatteryManagerIsShowHintGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (socBatteryManager != null) {
                        // read socBatteryManager.strElectricNum
                        socBatteryManagerStrElectricNum = socBatteryManager.getStrElectricNum();
                    }
                    updateRegistration(3, socBatteryManagerStrElectricNum);


                    // Absent text stays null and is passed to setText as null.
                    if (socBatteryManagerStrElectricNum != null) {
                        // read socBatteryManager.strElectricNum.get()
                        socBatteryManagerStrElectricNumGet = socBatteryManagerStrElectricNum.get();
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (socBatteryManager != null) {
                        // read socBatteryManager.range
                        socBatteryManagerRange = socBatteryManager.getRange();
                    }
                    updateRegistration(4, socBatteryManagerRange);


                    if (socBatteryManagerRange != null) {
                        // read socBatteryManager.range.get()
                        socBatteryManagerRangeGet = socBatteryManagerRange.get();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (socBatteryManager != null) {
                        // read socBatteryManager.updateTime
                        socBatteryManagerUpdateTime = socBatteryManager.getUpdateTime();
                    }
                    updateRegistration(5, socBatteryManagerUpdateTime);


                    if (socBatteryManagerUpdateTime != null) {
                        // read socBatteryManager.updateTime.get()
                        socBatteryManagerUpdateTimeGet = socBatteryManagerUpdateTime.get();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (socBatteryManager != null) {
                        // read socBatteryManager.isShowRange
                        socBatteryManagerIsShowRange = socBatteryManager.isShowRange();
                    }
                    updateRegistration(6, socBatteryManagerIsShowRange);


                    // As with the hint, a missing flag means false, so clRange is hidden with
                    // GONE.
                    if (socBatteryManagerIsShowRange != null) {
                        // read socBatteryManager.isShowRange.get()
                        socBatteryManagerIsShowRangeGet = socBatteryManagerIsShowRange.get();
                    }
                if((dirtyFlags & 0x640L) != 0) {
                    if(socBatteryManagerIsShowRangeGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read socBatteryManager.isShowRange.get()?View.VISIBLE:View.GONE
                    socBatteryManagerIsShowRangeGetIntVisibilityGone = ((socBatteryManagerIsShowRangeGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (socBatteryManager != null) {
                        // read socBatteryManager.electricNum
                        socBatteryManagerElectricNum = socBatteryManager.getElectricNum();
                    }
                    updateRegistration(7, socBatteryManagerElectricNum);


                    // A missing number leaves 0, so the arc shows 0 progress.
                    if (socBatteryManagerElectricNum != null) {
                        // read socBatteryManager.electricNum.get()
                        socBatteryManagerElectricNumGet = socBatteryManagerElectricNum.get();
                    }
            }
            if ((dirtyFlags & 0x700L) != 0) {

                    if (socBatteryManager != null) {
                        // read socBatteryManager.cycleTimes
                        socBatteryManagerCycleTimes = socBatteryManager.getCycleTimes();
                    }
                    updateRegistration(8, socBatteryManagerCycleTimes);


                    // The cycle count gets a one-character suffix appended; a null count becomes
                    // the text null plus that suffix.
                    if (socBatteryManagerCycleTimes != null) {
                        // read socBatteryManager.cycleTimes.get()
                        socBatteryManagerCycleTimesGet = socBatteryManagerCycleTimes.get();
                    }


                    // read (socBatteryManager.cycleTimes.get()) + (\u6b21)
                    socBatteryManagerCycleTimesGetPlush = (socBatteryManagerCycleTimesGet) + ("次");
            }
        }
        // The write phase uses the same masks as the read phase, so a view is written only when
        // the value feeding it was recomputed in this pass.
        if ((dirtyFlags & 0x680L) != 0) {

            // Example: electricNum set to 75 and a rebind with bit 0x80 gives setProgress(75).
            this.arcProgress.setProgress(socBatteryManagerElectricNumGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.clRange.setVisibility(socBatteryManagerIsShowRangeGetIntVisibilityGone);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, socBatteryManagerCycleTimesGetPlush);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, socBatteryManagerBatteryTemperatureGetPlush);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            // One colour value drives both mboundView4 and tvElectricNum, so the two always change
            // colour together.
            com.dalvero.custom.newversion.commonUI.bindingAdapter.CommonBindingAdapter.setTextColor(this.mboundView4, socBatteryManagerElectricColorGet);
            com.dalvero.custom.newversion.commonUI.bindingAdapter.CommonBindingAdapter.setTextColor(this.tvElectricNum, socBatteryManagerElectricColorGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, socBatteryManagerRangeGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // tvElectricNum takes its text from strElectricNum (bit 0x8) but its colour from
            // electricColor (bit 0x2); a change to either updates only that property.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvElectricNum, socBatteryManagerStrElectricNumGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.tvHint.setVisibility(socBatteryManagerIsShowHintGetIntVisibilityGone);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            // The update time text is written unchanged, with no suffix added.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateTime, socBatteryManagerUpdateTimeGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
