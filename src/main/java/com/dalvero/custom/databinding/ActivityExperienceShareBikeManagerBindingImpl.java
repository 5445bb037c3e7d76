/*
 * Binds an ExperienceShareBikeManagerViewModel to a view tree that has been mapped into a 14-slot
 * array. It loads the bike image from the model's bikeUrl into ivBike, and writes a member label
 * built from memberCount into mboundView3. Setting the model, or a change in either observable
 * field, ORs a bit into mDirtyFlags under the object's lock and requests a rebind. executeBindings
 * then takes and clears those bits and refreshes only the views whose masks they hit. During that
 * pass it re-registers listeners on the two ObservableFields in slots 0 and 1, which is how later
 * changes reach onFieldChange.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.newversion.ui.experience.vm.ExperienceShareBikeManagerViewModel;
import com.dalvero.custom.review.bindAdapter.ImageBindingAdapter;

import net.fennora.sytaren.ec.R;

public class ActivityExperienceShareBikeManagerBindingImpl extends ActivityExperienceShareBikeManagerBinding  {

    /**
     * No include is resolved through this table; the toolbar include at index 4 is bound directly
     * in the constructor.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view ids of the layout mapped to their binding indices
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(com.dalvero.custom.R.id.iv_head, 5);
        // Some keys are raw integer ids. Only the index each maps to matters here, and the
        // constructor casts by those indices, so an id and its index must change together.
        sViewsWithIds.put(2131370816, 6);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_name, 7);
        sViewsWithIds.put(2131363799, 8);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_add, 9);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_content, 10);
        sViewsWithIds.put(2131368113, 11);
        sViewsWithIds.put(2131369424, 12);
        sViewsWithIds.put(2131369943, 13);
    }
    /**
     * Views at indices 0, 1 and 3 are found through layout tags rather than the id map. Only
     * mboundView3 receives data, the member label.
     */
    public final ConstraintLayout mboundView0;
    public final LinearLayoutCompat mboundView1;
    public final AppCompatTextView mboundView3;

    public ActivityExperienceShareBikeManagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array length 14 must be greater than the highest index used, which is 13 in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceShareBikeManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots, matching localFieldId 0 and 1 in onFieldChange.
        // Each cast must agree with what the layout puts at that index, or a ClassCastException is
        // thrown here.
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[8]
            , (AppCompatImageView) bindings[9]
            , (AppCompatImageView) bindings[2]
            , (ImageFilterView) bindings[5]
            , (RecyclerView) bindings[11]
            , (bindings[4] != null) ? ViewToolbarCommonBinding.bind((View) bindings[4]) : null
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[10]
            , (AppCompatImageView) bindings[13]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[6]
            );
        // Clears the tags that mapBindings used to locate the tagged views.
        this.ivBike.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        // Associates this binding with the root view so that it can later be looked up from that
        // view.
        setRootTag(root);
        // mDirtyFlags starts as all ones from its field initializer, which runs after the super
        // constructor. invalidateAll then replaces that value with 0x8, a bit that both 0xd and
        // 0xe test, so the first pass fills both views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Flag 3 alone is enough because every mask in
                // executeBindings includes 0x8.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Only variable id 35 is handled. Any other id returns false so that the caller knows the
        // variable was not set. A value of the wrong type throws ClassCastException at the cast.
        if (35 == variableId) {
            setExperienceShareBikeManagerVM((ExperienceShareBikeManagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before its flag is raised, so the next executeBindings reads the new
     * instance. Bit 0x4 is in both 0xd and 0xe, so both views refresh and both listener slots move
     * to the new model's fields.
     */
    public void setExperienceShareBikeManagerVM(ExperienceShareBikeManagerViewModel ExperienceShareBikeManagerVM) {
        this.mExperienceShareBikeManagerVM = ExperienceShareBikeManagerVM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is memberCount and 1 is
        // bikeUrl. Unknown slots return false, which requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeExperienceShareBikeManagerVMMemberCount((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeExperienceShareBikeManagerVMBikeUrl((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeExperienceShareBikeManagerVMMemberCount(ObservableField<String> ExperienceShareBikeManagerVMMemberCount, int fieldId) {
        // ObservableField reports a value change with field id 0. Returning true tells the base
        // class to schedule executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceShareBikeManagerVMBikeUrl(ObservableField<String> ExperienceShareBikeManagerVMBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means that a change arriving during
            // the pass sets fresh bits for another rebind instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVMBikeUrlGet = null;
        ExperienceShareBikeManagerViewModel androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVM = mExperienceShareBikeManagerVM;
        String stringBuilderToStringKongMemberManage = null;
        String androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVMMemberCountGet = null;
        ObservableField<String> ExperienceShareBikeManagerVMBikeUrl = null;
        ObservableField<String> ExperienceShareBikeManagerVMMemberCount = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is memberCount, the model and invalidate-all. A bikeUrl-only change (0x2) skips
            // this block and leaves the label untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVM != null) {
                    // read ExperienceShareBikeManagerVM.memberCount
                    ExperienceShareBikeManagerVMMemberCount = androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVM.getMemberCount();
                }
                // When the model is null this passes null, which drops the listener previously
                // held in slot 0.
                updateRegistration(0, ExperienceShareBikeManagerVMMemberCount);

                // If memberCount holds "3", the label ends in "3/6）". If the model, the field or
                // its value is null, string concatenation inserts the text null in its place.
                if (ExperienceShareBikeManagerVMMemberCount != null) {
                    // read ExperienceShareBikeManagerVM.memberCount.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVMMemberCountGet = ExperienceShareBikeManagerVMMemberCount.get();
                }

                // read ("用车成员管理（" + ExperienceShareBikeManagerVM.memberCount.get()) + "/6）"
                stringBuilderToStringKongMemberManage = "用车成员管理（" + androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVMMemberCountGet + "/6）";
            }
            // 0xe is bikeUrl, the model and invalidate-all. A memberCount-only change (0x1) skips
            // this block and does not reload the image.
            if ((dirtyFlags & 0xeL) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVM != null) {
                    // read ExperienceShareBikeManagerVM.bikeUrl
                    ExperienceShareBikeManagerVMBikeUrl = androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVM.getBikeUrl();
                }
                updateRegistration(1, ExperienceShareBikeManagerVMBikeUrl);

                if (ExperienceShareBikeManagerVMBikeUrl != null) {
                    // read ExperienceShareBikeManagerVM.bikeUrl.get()
                    androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVMBikeUrlGet = ExperienceShareBikeManagerVMBikeUrl.get();
                }
            }
        }
        // Each write uses the same mask as its read, so a view is never given the null initial
        // value of a local that this pass did not read.
        if ((dirtyFlags & 0xeL) != 0) {
            // The url passed is null whenever the model, its bikeUrl field or that field's value
            // is null.
            ImageBindingAdapter.loadImage(this.ivBike, androidxDatabindingViewDataBindingSafeUnboxExperienceShareBikeManagerVMBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, stringBuilderToStringKongMemberManage);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ExperienceShareBikeManagerVM.memberCount
        flag 1 (0x2L): ExperienceShareBikeManagerVM.bikeUrl
        flag 2 (0x4L): ExperienceShareBikeManagerVM
        flag 3 (0x8L): null
    flag mapping end*/
}
