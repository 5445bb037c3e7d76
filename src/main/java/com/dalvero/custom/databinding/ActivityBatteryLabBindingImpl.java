/*
 * Binds the battery-lab screen's layout to a BatteryLabVM, pushing its observable values into view
 * visibility and text. Each observable, the view model itself and a full invalidation own one bit
 * of mDirtyFlags. Setters and onFieldChange set bits and ask for a rebind. executeBindings then
 * snapshots and clears the bits, re-reads only the values whose bits are set, re-registers their
 * listeners and updates the matching views. The included toolbar binding is invalidated, given the
 * lifecycle owner and executed together with this one.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityBatteryLabBindingImpl extends ActivityBatteryLabBinding {

    /**
     * Describes the single included layout: root slot 0 contains view_activity_toolbar, whose
     * binding is stored at index 10 of the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 21 matches the array size passed to mapBindings, so valid binding indices run from 0
        // to 20.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar"},
            new int[] {10},
            new int[] {com.dalvero.custom.R.layout.view_activity_toolbar});
        // Gives fixed array indices 11 to 20 to views that have ids but no binding expressions, so
        // mapBindings can place them in the array alongside the slots found from the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dalvero.custom.R.id.temperature_b_text_view, 11);
        sViewsWithIds.put(com.dalvero.custom.R.id.maximum_temperature_bar_chart, 12);
        sViewsWithIds.put(com.dalvero.custom.R.id.radar_chart, 13);
        sViewsWithIds.put(com.dalvero.custom.R.id.total_temperature_group, 14);
        sViewsWithIds.put(com.dalvero.custom.R.id.max_seven_btn, 15);
        sViewsWithIds.put(com.dalvero.custom.R.id.max_nine_btn, 16);
        sViewsWithIds.put(com.dalvero.custom.R.id.seven_maximum_temperature_line_chart, 17);
        sViewsWithIds.put(com.dalvero.custom.R.id.maximum_temperature_line_chart, 18);
        sViewsWithIds.put(com.dalvero.custom.R.id.minimum_temperature_bar_chart, 19);
        sViewsWithIds.put(com.dalvero.custom.R.id.maximum_temperature_bar_running_line_chart, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;

    /**
     * Walks the inflated root once through mapBindings to collect all 21 views into one array,
     * then hands that array to the private constructor.
     */
    public ActivityBatteryLabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityBatteryLabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of local observable slots, matching localFieldId 0 to 8 in
        // onFieldChange; the array indices listed here pair each view with a field of the base
        // binding.
        super(bindingComponent, root, 9
            , (com.github.mikephil.charting.charts.BarChart) bindings[8]
            , (com.github.mikephil.charting.charts.BarChart) bindings[9]
            , (com.github.mikephil.charting.charts.BarChart) bindings[19]
            , (com.github.mikephil.charting.charts.LineChart) bindings[12]
            , (com.github.mikephil.charting.charts.LineChart) bindings[18]
            , (com.github.mikephil.charting.charts.LineChart) bindings[20]
            , (android.widget.RadioButton) bindings[15]
            , (android.widget.RadioButton) bindings[16]
            , (com.github.mikephil.charting.charts.RadarChart) bindings[13]
            , (android.widget.RadioGroup) bindings[14]
            , (com.dalvero.custom.databinding.ViewActivityToolbarBinding) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        // Clears the tag on every view located through its layout tag, leaving the tag free for
        // other use; the id-mapped views at indices 11 to 20 are not touched.
        this.firstBarChart.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.secondBarChart.setTag(null);
        // Links the toolbar binding as a child so that its rebind requests run through this
        // binding.
        setContainedBinding(this.toolbarBinding);
        // Stores this binding on the root view so the library can look it up from the root later.
        setRootTag(root);
        // Forces a complete first pass, so every view is filled even before any observable
        // changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x400 rather than OR-ing is enough, because every mask tested in
                // executeBindings includes bit 0x400, for example 0x604 & 0x400 != 0.
                mDirtyFlags = 0x400L;
        }
        // The toolbar has its own flags, so it is invalidated separately so that it also redraws
        // in full.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any local bit is set; otherwise the answer depends on the
        // toolbar binding.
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
        // Variable id 4 is the view model, the same id passed to notifyPropertyChanged; any other
        // id is refused by returning false.
        if (4 == variableId) {
            setViewModel((com.dalvero.custom.review.viewModel.BatteryLabVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.dalvero.custom.review.viewModel.BatteryLabVM ViewModel) {
        // Sets no observable directly; the 0x200 bit is part of every section mask, so the next
        // pass re-reads and re-registers all observables from the new view model.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar binding receives the same owner, so both bindings follow one lifecycle.
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings, and
        // each case sets the bit listed in the flag mapping; any unknown slot returns false, so no
        // rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelIsShowMaxTemperatureSeven((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelIsShowtemperatureDot((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelTemperatureC((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTemperatureD((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelTemperatureE((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelTemperatureF((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelTemperatureA((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelTemperatureB((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-object change sent when an observable's value is set, marks the
     * bit and returns true; other field ids are ignored. The handlers below follow the same rule.
     */
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowMaxTemperatureSeven(androidx.databinding.ObservableBoolean ViewModelIsShowMaxTemperatureSeven, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsShowtemperatureDot(androidx.databinding.ObservableBoolean ViewModelIsShowtemperatureDot, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTemperatureC(androidx.databinding.ObservableField<java.lang.String> ViewModelTemperatureC, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTemperatureD(androidx.databinding.ObservableField<java.lang.String> ViewModelTemperatureD, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTemperatureE(androidx.databinding.ObservableField<java.lang.String> ViewModelTemperatureE, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTemperatureF(androidx.databinding.ObservableField<java.lang.String> ViewModelTemperatureF, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTemperatureA(androidx.databinding.ObservableField<java.lang.String> ViewModelTemperatureA, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTemperatureB(androidx.databinding.ObservableField<java.lang.String> ViewModelTemperatureB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and reset happen under the lock, so a change that arrives during this pass
        // sets a new bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works against one view model, even if
        // setViewModel runs in the meantime.
        com.dalvero.custom.review.viewModel.BatteryLabVM viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelTemperatureC = null;
        java.lang.String viewModelTemperatureCGet = null;
        // These defaults apply whenever the view model or an observable is null: booleans stay
        // false and strings stay null.
        int viewModelIsShowMaxTemperatureSevenGoneBarFirstBarMaximumTemperatureRunningRunningBarViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelTemperatureF = null;
        java.lang.String viewModelTemperatureFGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTemperatureD = null;
        java.lang.String viewModelTemperatureDGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTemperatureA = null;
        java.lang.String viewModelTemperatureAGet = null;
        int viewModelIsShowtemperatureDotVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelTemperatureE = null;
        java.lang.String viewModelTemperatureEGet = null;
        androidx.databinding.ObservableBoolean viewModelIsShowMaxTemperatureSeven = null;
        boolean viewModelIsShowMaxTemperatureSevenGet0 = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelTemperatureB = null;
        java.lang.String viewModelTemperatureBGet = null;
        int viewModelIsShowMaxTemperatureSevenVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean viewModelIsShowtemperatureDot = null;
        boolean viewModelIsShowtemperatureDotGet0 = false;

        // 0x7fe covers bits 1 to 10, meaning any observable, the view model or invalidateAll; bit
        // 0x1, the toolbar, is left out.
        if ((dirtyFlags & 0x7feL) != 0) {


            // 0x602 combines this observable's bit 0x2 with the view model bit 0x200 and the
            // invalidateAll bit 0x400; each section below pairs its own bit with these two in the
            // same way.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowMaxTemperatureSeven
                        viewModelIsShowMaxTemperatureSeven = viewModel.isShowMaxTemperatureSeven;
                    }
                    // Moves slot 1's listener to the current observable, or removes it when the
                    // observable is null, so that a replaced view model stops driving this
                    // binding.
                    updateRegistration(1, viewModelIsShowMaxTemperatureSeven);


                    // With no view model or observable the value stays false, which shows
                    // secondBarChart and hides firstBarChart.
                    if (viewModelIsShowMaxTemperatureSeven != null) {
                        // read viewModel.isShowMaxTemperatureSeven.get()
                        viewModelIsShowMaxTemperatureSevenGet0 = viewModelIsShowMaxTemperatureSeven.get();
                    }
                    if ((dirtyFlags & 0x602L) != 0) {
                        if (viewModelIsShowMaxTemperatureSevenGet0) {
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x8000L;
                        }
                    }

                        // read viewModel.isShowMaxTemperatureSeven.get() ? View.GONE : View.VISIBLE
                        viewModelIsShowMaxTemperatureSevenGoneBarFirstBarMaximumTemperatureRunningRunningBarViewVISIBLEViewGONE = ((viewModelIsShowMaxTemperatureSevenGet0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                        // read viewModel.isShowMaxTemperatureSeven.get() ? View.VISIBLE : View.GONE
                        viewModelIsShowMaxTemperatureSevenVISIBLEViewGONE = ((viewModelIsShowMaxTemperatureSevenGet0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // For example, a false or missing isShowtemperatureDot gives View.INVISIBLE, so
            // mboundView1 stays hidden but still takes up its layout space.
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isShowtemperatureDot
                        viewModelIsShowtemperatureDot = viewModel.isShowtemperatureDot;
                    }
                    updateRegistration(2, viewModelIsShowtemperatureDot);


                    if (viewModelIsShowtemperatureDot != null) {
                        // read viewModel.isShowtemperatureDot.get()
                        viewModelIsShowtemperatureDotGet0 = viewModelIsShowtemperatureDot.get();
                    }
                    if ((dirtyFlags & 0x604L) != 0) {
                        if (viewModelIsShowtemperatureDotGet0) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }

                        // read viewModel.isShowtemperatureDot.get() ? View.VISIBLE : View.INVISIBLE
                        viewModelIsShowtemperatureDotVISIBLEViewINVISIBLE = ((viewModelIsShowtemperatureDotGet0) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // The six strings map to text views in this order: temperatureA to mboundView2, B to
            // mboundView3, C to mboundView4, D to mboundView5, E to mboundView6 and F to
            // mboundView7.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.temperatureC
                        viewModelTemperatureC = viewModel.temperatureC;
                    }
                    updateRegistration(3, viewModelTemperatureC);


                    // A null observable leaves the string null, so the text view receives null as
                    // its text.
                    if (viewModelTemperatureC != null) {
                        // read viewModel.temperatureC.get()
                        viewModelTemperatureCGet = viewModelTemperatureC.get();
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.temperatureD
                        viewModelTemperatureD = viewModel.temperatureD;
                    }
                    updateRegistration(4, viewModelTemperatureD);


                    if (viewModelTemperatureD != null) {
                        // read viewModel.temperatureD.get()
                        viewModelTemperatureDGet = viewModelTemperatureD.get();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.temperatureE
                        viewModelTemperatureE = viewModel.temperatureE;
                    }
                    updateRegistration(5, viewModelTemperatureE);


                    if (viewModelTemperatureE != null) {
                        // read viewModel.temperatureE.get()
                        viewModelTemperatureEGet = viewModelTemperatureE.get();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.temperatureF
                        viewModelTemperatureF = viewModel.temperatureF;
                    }
                    updateRegistration(6, viewModelTemperatureF);


                    if (viewModelTemperatureF != null) {
                        // read viewModel.temperatureF.get()
                        viewModelTemperatureFGet = viewModelTemperatureF.get();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.temperatureA
                        viewModelTemperatureA = viewModel.temperatureA;
                    }
                    updateRegistration(7, viewModelTemperatureA);


                    if (viewModelTemperatureA != null) {
                        // read viewModel.temperatureA.get()
                        viewModelTemperatureAGet = viewModelTemperatureA.get();
                    }
            }
            // 0x700 is 0x100, the temperatureB bit, combined with 0x200 and 0x400.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.temperatureB
                        viewModelTemperatureB = viewModel.temperatureB;
                    }
                    updateRegistration(8, viewModelTemperatureB);


                    if (viewModelTemperatureB != null) {
                        // read viewModel.temperatureB.get()
                        viewModelTemperatureBGet = viewModelTemperatureB.get();
                    }
            }
        }
        // Views are written only after all reads are done, and each view only when its mask
        // matches; a change to temperatureA alone sets 0x80, which updates mboundView2 and nothing
        // else.
        if ((dirtyFlags & 0x602L) != 0) {

            // The two charts always receive opposite visibilities: true shows firstBarChart and
            // hides secondBarChart with View.GONE, and false does the reverse.
            this.firstBarChart.setVisibility(viewModelIsShowMaxTemperatureSevenVISIBLEViewGONE);
            this.secondBarChart.setVisibility(viewModelIsShowMaxTemperatureSevenGoneBarFirstBarMaximumTemperatureRunningRunningBarViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.mboundView1.setVisibility(viewModelIsShowtemperatureDotVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // text, so repeated passes do not reset unchanged views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTemperatureAGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTemperatureBGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelTemperatureCGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelTemperatureDGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelTemperatureEGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelTemperatureFGet);
        }
        // batch finished
        executeBindingsOn(toolbarBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): viewModel.isShowMaxTemperatureSeven
        flag 2 (0x4L): viewModel.isShowtemperatureDot
        flag 3 (0x8L): viewModel.temperatureC
        flag 4 (0x10L): viewModel.temperatureD
        flag 5 (0x20L): viewModel.temperatureE
        flag 6 (0x40L): viewModel.temperatureF
        flag 7 (0x80L): viewModel.temperatureA
        flag 8 (0x100L): viewModel.temperatureB
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): invalidateAll
    flag mapping end*/
}
