/*
 * Builds the binding for a mileage statistics screen that uses charts. It maps a 30-slot view
 * array with the root in slot 0 and passes 28 slot entries in parent-parameter order, including
 * two bar charts, a list, a refresh layout and many text views. Slot 2 becomes a child toolbar
 * binding and slot 3 a refresh header binding, each only if its view was found. With no variables
 * or observed fields, invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear one dirty bit.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBikeMileagesStatisticsBindingImpl extends ActivityBikeMileagesStatisticsBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    public final LinearLayoutCompat mboundView0;
    @Nullable
    public final CustomRefreshMaterialHeaderBinding mboundView1;

    public long mDirtyFlags = -1;
    static {
        sIncludes = null;

        // Keys slot 2 and slots 4 to 29 by view ID, while slots 0, 1 and 3 have no entry here.
        // Slot 2 is found through this same table even though its view is then wrapped as a child
        // binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(2131363952, 4);
        sViewsWithIds.put(2131366044, 5);
        sViewsWithIds.put(2131365914, 6);
        sViewsWithIds.put(2131365916, 7);
        sViewsWithIds.put(2131370490, 8);
        sViewsWithIds.put(2131370488, 9);
        sViewsWithIds.put(2131370489, 10);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_arrow, 11);
        sViewsWithIds.put(2131366715, 12);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_day, 13);
        sViewsWithIds.put(2131370893, 14);
        sViewsWithIds.put(2131370217, 15);
        sViewsWithIds.put(2131369467, 16);
        sViewsWithIds.put(2131362094, 17);
        sViewsWithIds.put(2131369459, 18);
        sViewsWithIds.put(2131362093, 19);
        sViewsWithIds.put(R.id.ll_card, 20);
        sViewsWithIds.put(R.id.tv_mileage, 21);
        sViewsWithIds.put(2131370196, 22);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_duration, 23);
        sViewsWithIds.put(2131369879, 24);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_speed, 25);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_speed_unit, 26);
        sViewsWithIds.put(2131369890, 27);
        sViewsWithIds.put(2131369892, 28);
        sViewsWithIds.put(R.id.recycler, 29);
    }

    public ActivityBikeMileagesStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the array size, covering slots 0 through 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public ActivityBikeMileagesStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two bar charts are the first two arguments, taken from slots 19 and 17 in that
        // order. Slot numbers mostly don't follow argument order, so a reordered table needs every
        // index here checked one by one.
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.BarChart) bindings[19]
            , (com.github.mikephil.charting.charts.BarChart) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , bindings[2] != null ? ViewToolbarCommonTwoIconBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.TextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        Object tempBinding;
        // Slot 3 becomes the header's child binding only when a view is there. Otherwise
        // mboundView1 stays null, as its @Nullable mark allows.
        tempBinding = bindings[3];
        this.mboundView1 = tempBinding != null ? CustomRefreshMaterialHeaderBinding.bind((android.view.View) tempBinding) : null;
        // Only the root child and this refresh layout have their tags cleared.
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x1 is the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flag is checked; the slot 2 toolbar binding is not asked
            // whether it has pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Clearing the bit is all this step does, and no view is written here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
