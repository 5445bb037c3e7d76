/*
 * Keeps a toolbar layout (a Toolbar root, a back image, a right-side image and a title text) in
 * step with a style variable through a bit mask of dirty flags. Setting the style variable, or a
 * change reported on any of ten observable slots, ORs one bit into mDirtyFlags and asks for a
 * rebind. Later, executeBindings takes and clears the mask and updates only the views whose bits
 * are set. Bits 0x1 to 0x200 map one to one onto slots 0 to 9, 0x400 marks the style variable and
 * 0x800 marks a full invalidation. Every read and write of the mask happens inside
 * synchronized(this).
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;

public class ViewFragmentToolbarWhiteBindingImpl extends ViewFragmentToolbarWhiteBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both tables are null, so mapBindings gets no included layouts and no extra id map to
        // resolve.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView3;

    public ViewFragmentToolbarWhiteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root for 4 tagged views and returns them in an array indexed by tag;
        // the other constructor reads slots 0 to 3 from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ViewFragmentToolbarWhiteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 passed to the base class is the number of observable slots, matching cases 0 to 9
        // in onFieldChange.
        super(bindingComponent, root, 10
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Each captured view has its tag cleared once it is held in a field, so the tag no longer
        // marks it for binding.
        this.clToolbar.setTag(null);
        this.ivBack.setTag(null);
        // The right-side image has no field in the base class, so this class keeps it itself from
        // slot 3.
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvTitle.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // Starts with every bit dirty, so the first executeBindings pass writes to every bound
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced. Every mask
                // tested in executeBindings contains 0x800 (0xc00 = 0x800 | 0x400, and 0xd00 and
                // 0xe00 hold both too), so one invalidation refreshes every view.
                mDirtyFlags = 0x800L;
        }
        // Schedules a later executeBindings pass rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero mask means some bit is waiting for the next executeBindings pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any other id, so the caller can tell that this binding has no such
        // variable.
        boolean variableSet = true;
        // 36 is the id of the fragmentToolbarWhiteStyle variable
        if (36 == variableId) {
            // The cast throws ClassCastException if a value of another type is passed under id 36.
            setFragmentToolbarWhiteStyle((com.dalvero.custom.review.style.FragmentToolbarWhiteStyle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x400, which every mask in executeBindings contains, so setting the style makes the
     * next pass refresh all views. It then notifies listeners of property 36 and schedules that
     * pass.
     */
    public void setFragmentToolbarWhiteStyle(@Nullable com.dalvero.custom.review.style.FragmentToolbarWhiteStyle FragmentToolbarWhiteStyle) {
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number used with updateRegistration. Each case casts to the
        // observable type of that slot and returns whether it marked a dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentToolbarWhiteStyleTitleColor((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeFragmentToolbarWhiteStyleBackNavigationShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeFragmentToolbarWhiteStyleBackNavigationResId((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeFragmentToolbarWhiteStyleToolbarColor((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeFragmentToolbarWhiteStyleToolbarAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 5 :
                return onChangeFragmentToolbarWhiteStyleRightImageResId((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeFragmentToolbarWhiteStyleTitleShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeFragmentToolbarWhiteStyleTitleBgAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 8 :
                return onChangeFragmentToolbarWhiteStyleTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeFragmentToolbarWhiteStyleRightImageShow((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown slot marks nothing, so no rebind follows.
        return false;
    }
    /**
     * Only fieldId 0 (the whole value changed) sets a bit here. It sets 0x1, which executeBindings
     * ties to the title text color through mask 0xc01; other field ids return false and trigger
     * nothing.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleTitleColor(androidx.databinding.ObservableInt FragmentToolbarWhiteStyleTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2, which drives the back image's visibility through mask 0xc02.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleBackNavigationShow(androidx.databinding.ObservableBoolean FragmentToolbarWhiteStyleBackNavigationShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4, which reloads the back image through mask 0xc04.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleBackNavigationResId(androidx.databinding.ObservableInt FragmentToolbarWhiteStyleBackNavigationResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets 0x8. It shares mask 0xc18 with slot 4, so either change re-runs setBgRes on the
     * toolbar and re-registers both slots.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleToolbarColor(androidx.databinding.ObservableInt FragmentToolbarWhiteStyleToolbarColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10, the other half of mask 0xc18.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleToolbarAlpha(androidx.databinding.ObservableFloat FragmentToolbarWhiteStyleToolbarAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets 0x20, which reloads the right-side image source through mask 0xc20.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleRightImageResId(androidx.databinding.ObservableInt FragmentToolbarWhiteStyleRightImageResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets 0x40, which drives the title's visibility through mask 0xc40.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleTitleShow(androidx.databinding.ObservableBoolean FragmentToolbarWhiteStyleTitleShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 sets 0x80, which re-runs setTextAlpha on the title through mask 0xc80.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleTitleBgAlpha(androidx.databinding.ObservableFloat FragmentToolbarWhiteStyleTitleBgAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets 0x100, which resets the title text through mask 0xd00.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleTitle(androidx.databinding.ObservableField<java.lang.String> FragmentToolbarWhiteStyleTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 sets 0x200, which drives the right-side image's visibility through mask 0xe00.
     */
    public final boolean onChangeFragmentToolbarWhiteStyleRightImageShow(androidx.databinding.ObservableBoolean FragmentToolbarWhiteStyleRightImageShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int FragmentToolbarWhiteStyleBackNavigationShowVisibility = 0;
        int FragmentToolbarWhiteStyleRightImageShowVisibility = 0;
        int FragmentToolbarWhiteStyleTitleShowVisibility = 0;

        // 0xfff covers bits 0x1 to 0x800, so this block runs for any slot change, the style bit or
        // a full invalidation.
        if ((dirtyFlags & 0xfffL) != 0) {


            if ((dirtyFlags & 0xc01L) != 0) {
                    // Passing null to updateRegistration drops whatever observable was listened to
                    // on slot 0.
                    updateRegistration(0, (Observable) null);
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                    updateRegistration(1, (Observable) null);


                    if((dirtyFlags & 0xc02L) != 0) {
                                dirtyFlags |= 0x10000L;
                    }
                    // The back image's visibility becomes INVISIBLE whenever mask 0xc02 is hit.
                    // The value is applied further down under the same mask.
                    FragmentToolbarWhiteStyleBackNavigationShowVisibility = View.INVISIBLE;
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                    updateRegistration(2, (Observable) null);
            }
            if ((dirtyFlags & 0xc18L) != 0) {
                    updateRegistration(3, (Observable) null);
                    updateRegistration(4, (Observable) null);
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                    updateRegistration(5, (Observable) null);
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                    updateRegistration(6, (Observable) null);


                    if((dirtyFlags & 0xc40L) != 0) {
                                dirtyFlags |= 0x4000L;
                    }
                    // The title is likewise made INVISIBLE whenever mask 0xc40 is hit.
                    FragmentToolbarWhiteStyleTitleShowVisibility = View.INVISIBLE;
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                    updateRegistration(7, (Observable) null);
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                    updateRegistration(8, (Observable) null);
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                    updateRegistration(9, (Observable) null);


                    if((dirtyFlags & 0xe00L) != 0) {
                                dirtyFlags |= 0x1000L;
                    }
                    // The right-side image is made INVISIBLE whenever mask 0xe00 is hit.
                    FragmentToolbarWhiteStyleRightImageShowVisibility = View.INVISIBLE;
            }
        }
        // Example: after setFragmentToolbarWhiteStyle the mask is 0x400. Since 0x400 & 0xc18 is
        // nonzero, setBgRes runs on the toolbar with 0 and 0.0F.
        if ((dirtyFlags & 0xc18L) != 0) {

            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setBgRes(this.clToolbar, 0, 0.0F);
        }
        // Mask 0xc00 is hit only by the style bit or a full invalidation. When it is, both image
        // views lose any click listener.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.ivBack.setOnClickListener(null);
            this.mboundView3.setOnClickListener(null);
        }
        if ((dirtyFlags & 0xc02L) != 0) {

            this.ivBack.setVisibility(FragmentToolbarWhiteStyleBackNavigationShowVisibility);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            // Reloads the back image through the adapter with three zero arguments.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivBack, 0, 0, 0);
        }
        if ((dirtyFlags & 0xe00L) != 0) {

            this.mboundView3.setVisibility(FragmentToolbarWhiteStyleRightImageShowVisibility);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // Sets the right-side image source through the adapter with 0.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImageSrc(this.mboundView3, 0);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            // Sets the title text to null through the standard TextView adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, null);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            this.tvTitle.setVisibility(FragmentToolbarWhiteStyleTitleShowVisibility);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setTextAlpha(this.tvTitle, 0.0F);
        }
        // Applies text color 0 to the title; it runs on slot 0 changes and on full refreshes.
        if ((dirtyFlags & 0xc01L) != 0) {

            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setTextColor(this.tvTitle, 0);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
