/*
 * Binds a layout's views to typed fields and sets one image. The id table maps view ids to slots
 * of a 32-element array, mapBindings fills that array from the inflated tree, and the
 * three-argument constructor passes the slots to the superclass in its parameter order. The
 * binding has no variables and observes nothing, so only invalidateAll sets its single dirty flag.
 * The matching executeBindings pass loads a fixed drawable into ivHead through
 * ImageBindingAdapter.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.bindAdapter.ImageBindingAdapter;

import net.fennora.sytaren.ec.R;

public class ActivityBikeMileageStatisticShareBindingImpl extends ActivityBikeMileageStatisticShareBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 31 are keyed by view id, with some keys written as literal numbers rather
        // than R constants. Slot 0 is the root, and slot 1, ivHead, is not in this table, so it is
        // filled from its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(2131366695, 3);
        sViewsWithIds.put(R.id.iv_bg, 4);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_title, 5);
        sViewsWithIds.put(2131370772, 6);
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_bike_name, 7);
        sViewsWithIds.put(2131363914, 8);
        sViewsWithIds.put(R.id.tv_mileage, 9);
        sViewsWithIds.put(2131370194, 10);
        sViewsWithIds.put(2131363986, 11);
        sViewsWithIds.put(2131366519, 12);
        sViewsWithIds.put(2131369890, 13);
        sViewsWithIds.put(2131369892, 14);
        sViewsWithIds.put(2131366516, 15);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_duration, 16);
        sViewsWithIds.put(2131369879, 17);
        sViewsWithIds.put(2131366703, 18);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_speed, 19);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_speed_unit, 20);
        sViewsWithIds.put(2131364006, 21);
        sViewsWithIds.put(2131370849, 22);
        sViewsWithIds.put(2131365494, 23);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_bottom, 24);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_wechat, 25);
        sViewsWithIds.put(2131370888, 26);
        sViewsWithIds.put(2131366757, 27);
        sViewsWithIds.put(2131370889, 28);
        sViewsWithIds.put(2131366683, 29);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_save, 30);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_cancel, 31);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityBikeMileageStatisticShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 32 is one more than the highest slot, 31. An id missing from the tree leaves its slot
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    public ActivityBikeMileageStatisticShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // 0 observable fields are tracked. Arguments run in the superclass parameter order, so
        // slot 8 comes first and slot 1 becomes the image view. Slot 2 is wrapped with
        // ViewToolbarCommonBinding.bind only when present, else null.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[25]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[27]
            , bindings[2] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            );
        // ivHead and the root are the tag-mapped views here, so these two have their marker tags
        // cleared once resolved.
        this.ivHead.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after all fields are set: it marks flag 0x1 so the first rebind loads the image.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. It replaces the all-ones initial value and is the bit
                // executeBindings checks.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the value is dropped and every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so within this class only invalidateAll can make the binding dirty
        // again.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a concurrent invalidateAll is not lost between the
        // read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This branch runs on the first pass after construction and after each later
        // invalidateAll; otherwise the pass does nothing.
        if ((dirtyFlags & 0x1L) != 0) {

            // The inputs are fixed: a null second argument, a drawable resource and 0. A repeat
            // call after another invalidateAll therefore makes the same request again.
            ImageBindingAdapter.loadBurlImage(this.ivHead, null, com.dalvero.custom.R.drawable.share_bike_manager_activity_drawable, 0);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
