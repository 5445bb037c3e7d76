/*
 * Keeps the views of a battery screen in step with an ExperienceBatteryManagerVM. Five observable
 * values on the view model (electricNum, updateTime, strElectricNum, batteryTemperature,
 * cycleTimes) feed one progress indicator and four text views. Each observable and the view model
 * itself own one bit in mDirtyFlags, and one more bit means refresh everything. Setters and change
 * callbacks only set bits and request a rebind; executeBindings later takes and clears the bits
 * and touches only the views whose bits are set. Every flag change happens under the instance
 * lock, so a bit set while a pass runs is kept for the next pass.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ExperienceActivityBatteryManagerBindingImpl extends ExperienceActivityBatteryManagerBinding  {

    /**
     * Null, so mapBindings gets no include table; the included layouts in slots 8, 9 and 10 are
     * wrapped in their own bindings by the constructor instead.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; views that have an id but no bound expression
     * get slots 10 to 15, after the slots of bound views.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 10 is the one the constructor wraps in ViewToolbarCommonBinding when a view was
        // found there.
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.toolbar, 10);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 11);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.clSlide, 12);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.llContent, 13);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tvDetail, 14);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.tvDetail100, 15);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Wraps the included layout found in slot 8 of the bindings array, not slot 1; null when that
     * slot is empty.
     */
    @Nullable
    public final CustomRefreshMaterialHeaderBinding mboundView1;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView5;
    /**
     * Wraps the included layout found in slot 9; null when that slot is empty.
     */
    @Nullable
    public final ViewLineE7e7e7Binding mboundView51;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView7;

    /**
     * mapBindings walks the view tree under root and fills an array of 16 slots, matching indices
     * 0 to 15 used below, then hands it to the second constructor.
     */
    public ExperienceActivityBatteryManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public ExperienceActivityBatteryManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots this binding registers, 0 to 4 in
        // updateRegistration and onFieldChange. Array slots must line up with the superclass
        // constructor's parameter order; slots 11 to 15 come from sViewsWithIds and slot 10
        // becomes a toolbar binding.
        super(bindingComponent, root, 5
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (bindings[10] != null) ? ViewToolbarCommonBinding.bind((View) bindings[10]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Bound views carry a tag in the inflated layout that lets mapBindings find them; setting
        // it to null clears that marker once the view is held in a field.
        this.arcProgress.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Included layouts are optional here: a missing slot leaves the field null instead of
        // throwing.
        this.mboundView1 = (bindings[8] != null) ? CustomRefreshMaterialHeaderBinding.bind((View) bindings[8]) : null;
        this.mboundView5 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView51 = (bindings[9] != null) ? ViewLineE7e7e7Binding.bind((View) bindings[9]) : null;
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.smartRefreshLayout.setTag(null);
        this.tvElectricNum.setTag(null);
        this.tvUpdateTime.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind finds every view field assigned; it leaves only flag 6
        // set, which every block in executeBindings responds to.
        invalidateAll();
    }

    /**
     * Assigns instead of OR-ing: bit 0x40 alone is enough, because every mask tested in
     * executeBindings (0x61, 0x62, 0x64, 0x68, 0x70) includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit waits for executeBindings; it reads under the same lock that every
     * writer uses.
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
     * Only variable id 26 is handled, routed to setExperienceBatteryManager; any other id returns
     * false and changes nothing. A value of another type under id 26 makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (26 == variableId) {
            setExperienceBatteryManager((com.dalvero.custom.newversion.ui.experience.vm.ExperienceBatteryManagerVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x20, which every mask in executeBindings also includes, so swapping the view model
     * re-reads and re-registers all five observables and rewrites every bound view.
     * notifyPropertyChanged(26) tells listeners on this binding that the variable changed.
     */
    public void setExperienceBatteryManager(@Nullable com.dalvero.custom.newversion.ui.experience.vm.ExperienceBatteryManagerVM ExperienceBatteryManager) {
        this.mExperienceBatteryManager = ExperienceBatteryManager;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration: 0 electricNum, 1 updateTime, 2
     * strElectricNum, 3 batteryTemperature, 4 cycleTimes. A true result means a bit was set and a
     * rebind is wanted; an unknown slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeExperienceBatteryManagerElectricNum((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeExperienceBatteryManagerUpdateTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeExperienceBatteryManagerStrElectricNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeExperienceBatteryManagerBatteryTemperature((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeExperienceBatteryManagerCycleTimes((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change; other field ids return false. Example: electricNum firing
     * with fieldId 0 sets 0x1, so the next executeBindings runs only the 0x61 blocks and updates
     * arcProgress alone.
     */
    public final boolean onChangeExperienceBatteryManagerElectricNum(androidx.databinding.ObservableInt ExperienceBatteryManagerElectricNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x2, which selects only the 0x62 blocks: re-read updateTime and rewrite tvUpdateTime.
     */
    public final boolean onChangeExperienceBatteryManagerUpdateTime(androidx.databinding.ObservableField<java.lang.String> ExperienceBatteryManagerUpdateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which selects only the 0x64 blocks: re-read strElectricNum and rewrite
     * tvElectricNum.
     */
    public final boolean onChangeExperienceBatteryManagerStrElectricNum(androidx.databinding.ObservableField<java.lang.String> ExperienceBatteryManagerStrElectricNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which selects only the 0x68 blocks: re-read batteryTemperature and rewrite
     * mboundView7.
     */
    public final boolean onChangeExperienceBatteryManagerBatteryTemperature(androidx.databinding.ObservableField<java.lang.String> ExperienceBatteryManagerBatteryTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x10, which selects only the 0x70 blocks: re-read cycleTimes and rewrite mboundView6.
     */
    public final boolean onChangeExperienceBatteryManagerCycleTimes(androidx.databinding.ObservableField<java.lang.String> ExperienceBatteryManagerCycleTimes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags in one locked step, so a change arriving mid-pass sets a fresh
     * bit rather than being lost. All values are read into locals first; views are written in a
     * second phase using the same masks.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the view model or an observable is null: progress 0, texts
        // null.
        int experienceBatteryManagerElectricNumGet = 0;
        java.lang.String experienceBatteryManagerUpdateTimeGet = null;
        androidx.databinding.ObservableField<java.lang.String> experienceBatteryManagerCycleTimes = null;
        androidx.databinding.ObservableInt experienceBatteryManagerElectricNum = null;
        java.lang.String experienceBatteryManagerBatteryTemperatureGet = null;
        java.lang.String experienceBatteryManagerCycleTimesGet = null;
        java.lang.String experienceBatteryManagerStrElectricNumGet = null;
        com.dalvero.custom.newversion.ui.experience.vm.ExperienceBatteryManagerVM experienceBatteryManager = mExperienceBatteryManager;
        java.lang.String experienceBatteryManagerBatteryTemperatureText = null;
        java.lang.String experienceBatteryManagerCycleTimesText = null;
        androidx.databinding.ObservableField<java.lang.String> experienceBatteryManagerBatteryTemperature = null;
        androidx.databinding.ObservableField<java.lang.String> experienceBatteryManagerUpdateTime = null;
        androidx.databinding.ObservableField<java.lang.String> experienceBatteryManagerStrElectricNum = null;

        // 0x7f covers all seven flag bits; with none set nothing is read.
        if ((dirtyFlags & 0x7fL) != 0) {

            // 0x61 is flag 0 (electricNum), flag 5 (view model replaced) or flag 6 (refresh all).
            if ((dirtyFlags & 0x61L) != 0) {

                    if (experienceBatteryManager != null) {
                        // read experienceBatteryManager.electricNum
                        experienceBatteryManagerElectricNum = experienceBatteryManager.getElectricNum();
                    }
                    // Runs even when the observable is null, so slot 0 always follows whatever the
                    // current view model holds, or nothing when it has none.
                    updateRegistration(0, experienceBatteryManagerElectricNum);


                    if (experienceBatteryManagerElectricNum != null) {
                        // read experienceBatteryManager.electricNum.get()
                        experienceBatteryManagerElectricNumGet = experienceBatteryManagerElectricNum.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (experienceBatteryManager != null) {
                        // read experienceBatteryManager.updateTime
                        experienceBatteryManagerUpdateTime = experienceBatteryManager.getUpdateTime();
                    }
                    updateRegistration(1, experienceBatteryManagerUpdateTime);


                    if (experienceBatteryManagerUpdateTime != null) {
                        // read experienceBatteryManager.updateTime.get()
                        experienceBatteryManagerUpdateTimeGet = experienceBatteryManagerUpdateTime.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (experienceBatteryManager != null) {
                        // read experienceBatteryManager.strElectricNum
                        experienceBatteryManagerStrElectricNum = experienceBatteryManager.getStrElectricNum();
                    }
                    updateRegistration(2, experienceBatteryManagerStrElectricNum);


                    if (experienceBatteryManagerStrElectricNum != null) {
                        // read experienceBatteryManager.strElectricNum.get()
                        experienceBatteryManagerStrElectricNumGet = experienceBatteryManagerStrElectricNum.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (experienceBatteryManager != null) {
                        // read experienceBatteryManager.batteryTemperature
                        experienceBatteryManagerBatteryTemperature = experienceBatteryManager.getBatteryTemperature();
                    }
                    updateRegistration(3, experienceBatteryManagerBatteryTemperature);


                    if (experienceBatteryManagerBatteryTemperature != null) {
                        // read experienceBatteryManager.batteryTemperature.get()
                        experienceBatteryManagerBatteryTemperatureGet = experienceBatteryManagerBatteryTemperature.get();
                    }

                // Example: a temperature value "36" gives "36℃"; a null value gives "null℃" by
                // Java string concatenation.
                experienceBatteryManagerBatteryTemperatureText = experienceBatteryManagerBatteryTemperatureGet + "℃";
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (experienceBatteryManager != null) {
                        // read experienceBatteryManager.cycleTimes
                        experienceBatteryManagerCycleTimes = experienceBatteryManager.getCycleTimes();
                    }
                    updateRegistration(4, experienceBatteryManagerCycleTimes);


                    if (experienceBatteryManagerCycleTimes != null) {
                        // read experienceBatteryManager.cycleTimes.get()
                        experienceBatteryManagerCycleTimesGet = experienceBatteryManagerCycleTimes.get();
                    }

                // Example: a cycleTimes value "12" gives "12次".
                experienceBatteryManagerCycleTimesText = experienceBatteryManagerCycleTimesGet + "次";
            }
        }
        // Each view is written only when its source was re-read in this pass; after flag 0x10
        // alone, mboundView6 is the only view touched.
        if ((dirtyFlags & 0x61L) != 0) {

            // Receives the int from electricNum, or 0 when the view model or observable is null.
            this.arcProgress.setProgress(experienceBatteryManagerElectricNumGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, experienceBatteryManagerCycleTimesText);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, experienceBatteryManagerBatteryTemperatureText);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvElectricNum, experienceBatteryManagerStrElectricNumGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateTime, experienceBatteryManagerUpdateTimeGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): experienceBatteryManager.electricNum
        flag 1 (0x2L): experienceBatteryManager.updateTime
        flag 2 (0x4L): experienceBatteryManager.strElectricNum
        flag 3 (0x8L): experienceBatteryManager.batteryTemperature
        flag 4 (0x10L): experienceBatteryManager.cycleTimes
        flag 5 (0x20L): experienceBatteryManager
        flag 6 (0x40L): null
    flag mapping end*/
}
