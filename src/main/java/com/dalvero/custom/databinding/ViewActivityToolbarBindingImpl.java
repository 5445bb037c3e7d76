/*
 * Keeps a toolbar layout in step with an ActivityToolbarStyle object and its seventeen observable
 * fields. The layout has six views: a Toolbar container, back, close and right image views, a
 * title text and a right button. setToolbarVM and each observable's change callback only set bits
 * in the shared mDirtyFlags word and request a rebind, and onFieldChange routes a callback by its
 * registration id to the method that owns the matching bit. executeBindings later copies and
 * clears that word under the lock. It re-reads and re-registers only the observables whose own
 * bit, the view-model bit 0x20000 or the invalidate-all bit 0x40000 is set, then writes those
 * values into the views. Four nested listener classes forward clicks on the back, close, right
 * image and right button views to the current view-model.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import com.dalvero.custom.review.style.ActivityToolbarStyle;

/**
 * Extends ViewActivityToolbarBinding, which declares the six view fields and mToolbarVM used here;
 * the mutable state of this class is mDirtyFlags and the four cached listeners.
 */
public class ViewActivityToolbarBindingImpl extends ViewActivityToolbarBinding {

    /**
     * Both tables are null: there are no included layouts and no views found by id alone, so
     * mapBindings fills its array only from the tagged views.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    public OnClickListenerImpl mToolbarVMOnBackAndroidViewViewOnClickListener;
    /**
     * These four fields each cache one listener object, created the first time a non-null
     * view-model is bound and reused afterwards; executeBindings only swaps the view-model held
     * inside them, so replacing the view-model allocates no new listeners.
     */
    public OnClickListenerImpl1 mToolbarVMOnRightBtnClickAndroidViewViewOnClickListener;
    public OnClickListenerImpl2 mToolbarVMOnRightImageViewClickAndroidViewViewOnClickListener;
    public OnClickListenerImpl3 mToolbarVMOnCloseAndroidViewViewOnClickListener;

    /**
     * mapBindings walks root and returns an array of exactly 6 views. Its order fixes the casts in
     * the next constructor: 0 toolbar, 1 back, 2 close, 3 title, 4 right button, 5 right image.
     */
    public ViewActivityToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ViewActivityToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of observable slots, matching registration ids 0 to 16 used by
        // updateRegistration and onFieldChange; adding an observable field to the binding means
        // raising this count along with a new id and bit.
        super(bindingComponent, root, 17
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The binding tags were only needed so mapBindings could find the views; once the views
        // are stored, each tag is reset to null.
        this.btnRight.setTag(null);
        this.clToolbar.setTag(null);
        this.ivBack.setTag(null);
        this.ivClose.setTag(null);
        this.ivRight.setTag(null);
        this.tvTitle.setTag(null);
        // setRootTag links root back to this binding. invalidateAll then marks everything dirty
        // and schedules the first executeBindings, so the views are filled even before a
        // view-model is set, using null, 0 and hidden defaults.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x40000 rather than ORing it, which drops any pending field bits; this is harmless
     * because every block and setter in executeBindings also tests 0x40000, so all views are
     * refreshed anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        // requestRebind is called after leaving the synchronized block, so scheduling never runs
        // while this binding's monitor is held.
        requestRebind();
    }

    /**
     * Reports pending work whenever any bit of mDirtyFlags is set; because executeBindings zeroes
     * the word as its first step, this turns false as soon as a rebind takes its snapshot.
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
     * Generic setter by variable id. Only id 47 is recognised; any other id leaves the binding
     * untouched and returns false, telling the caller this layout has no such variable. An object
     * under id 47 must be an ActivityToolbarStyle or the cast throws.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 47 is the id of the toolbarVM variable
        if (47 == variableId) {
            setToolbarVM((com.dalvero.custom.review.style.ActivityToolbarStyle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToolbarVM(com.dalvero.custom.review.style.ActivityToolbarStyle ToolbarVM) {
        // Bit 0x20000 is part of every block mask in executeBindings, so replacing the view-model
        // re-reads and re-registers all seventeen observables and rebuilds the click listeners.
        // Null is accepted: the next bind then drops every registration and shows default values.
        this.mToolbarVM = ToolbarVM;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        // Observers of this binding itself are told property 47 changed before the rebind is
        // requested.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the id that
     * executeBindings passed to updateRegistration, so case n must stay paired with
     * updateRegistration(n, ...) and with dirty bit 1 << n. Returning true tells the caller the
     * change was recorded and a rebind should follow.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarVMRightImageShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeToolbarVMRightBtnShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeToolbarVMCloseNavigationResId((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeToolbarVMTitleColor((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onChangeToolbarVMCloseNavigationShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeToolbarVMRightBtnText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeToolbarVMTitleShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeToolbarVMBackNavigationResId((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeToolbarVMBackNavigationShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeToolbarVMToolbarColor((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeToolbarVMToolbarAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 11 :
                return onChangeToolbarVMRightBtnTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 12 :
                return onChangeToolbarVMRightBgAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 13 :
                return onChangeToolbarVMTitleBgAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 14 :
                return onChangeToolbarVMTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeToolbarVMRightImageResId((androidx.databinding.ObservableInt) object, fieldId);
            case 16 :
                return onChangeToolbarVMRightBtnTextBgDrawableRes((androidx.databinding.ObservableInt) object, fieldId);
        }
        // Ids outside 0 to 16 are never registered by this binding, so false is returned and
        // nothing is marked dirty.
        return false;
    }
    // fieldId 0 means the whole observable changed
    public final boolean onChangeToolbarVMRightImageShow(androidx.databinding.ObservableBoolean ToolbarVMRightImageShow, int fieldId) {
        // Only fieldId 0, a whole-value change, marks bit 0x1; any other fieldId returns false, so
        // no rebind is requested for it. The same rule holds for all seventeen onChange methods
        // below.
        if (fieldId == 0) {
            // The lock is the same monitor executeBindings holds while copying and clearing
            // mDirtyFlags. A change arriving mid-bind therefore sets its bit either before the
            // snapshot or after the clear, and is never lost.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMRightBtnShow(androidx.databinding.ObservableBoolean ToolbarVMRightBtnShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 pairs with localFieldId 1; each method in this series uses bit 1 <<
                    // id for its own id.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMCloseNavigationResId(androidx.databinding.ObservableInt ToolbarVMCloseNavigationResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMTitleColor(androidx.databinding.ObservableInt ToolbarVMTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMCloseNavigationShow(androidx.databinding.ObservableBoolean ToolbarVMCloseNavigationShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMRightBtnText(androidx.databinding.ObservableField<java.lang.String> ToolbarVMRightBtnText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMTitleShow(androidx.databinding.ObservableBoolean ToolbarVMTitleShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMBackNavigationResId(androidx.databinding.ObservableInt ToolbarVMBackNavigationResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMBackNavigationShow(androidx.databinding.ObservableBoolean ToolbarVMBackNavigationShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMToolbarColor(androidx.databinding.ObservableInt ToolbarVMToolbarColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x200 and bit 0x400, of the next method, land in one executeBindings
                    // block, so a change to either re-applies the toolbar background.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMToolbarAlpha(androidx.databinding.ObservableFloat ToolbarVMToolbarAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMRightBtnTextColor(androidx.databinding.ObservableInt ToolbarVMRightBtnTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMRightBgAlpha(androidx.databinding.ObservableFloat ToolbarVMRightBgAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1000 shares the 0x71000 block with bit 0x10000, so either one
                    // refreshes the right button background.
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMTitleBgAlpha(androidx.databinding.ObservableFloat ToolbarVMTitleBgAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMTitle(androidx.databinding.ObservableField<java.lang.String> ToolbarVMTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMRightImageResId(androidx.databinding.ObservableInt ToolbarVMRightImageResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeToolbarVMRightBtnTextBgDrawableRes(androidx.databinding.ObservableInt ToolbarVMRightBtnTextBgDrawableRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x10000 is the highest field bit (id 16); the next bits, 0x20000 and
                    // 0x40000, belong to the view-model and to invalidateAll.
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: after only onChangeToolbarVMTitle fired, the snapshot is 0x4000. The outer test
     * 0x4000 & 0x7ffff is non-zero, only the 0x64000 block reads title.get(), and only
     * tvTitle.setText runs, because every other mask ANDs with 0x4000 to zero.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock; all later tests use the local copy, and any bit
        // another thread sets after this point waits for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts at a default (null, 0, 0.0f or false). A block that runs while
        // toolbarVM or one of its observables is null passes that default to its view.
        float toolbarVMToolbarAlphaGet = 0.0f;
        androidx.databinding.ObservableFloat toolbarVMRightBgAlpha = null;
        androidx.databinding.ObservableBoolean toolbarVMRightImageShow = null;
        int toolbarVMBackNavigationResIdGet = 0;
        float toolbarVMRightBgAlphaGet = 0.0f;
        androidx.databinding.ObservableInt toolbarVMCloseNavigationResId = null;
        int toolbarVMToolbarColorGet = 0;
        androidx.databinding.ObservableBoolean toolbarVMCloseNavigationShow = null;
        java.lang.String toolbarVMTitleGet = null;
        androidx.databinding.ObservableFloat toolbarVMToolbarAlpha = null;
        int toolbarVMRightBtnTextBgDrawableResGet = 0;
        androidx.databinding.ObservableInt toolbarVMRightBtnTextBgDrawableRes = null;
        int toolbarVMRightBtnTextColorGet = 0;
        androidx.databinding.ObservableInt toolbarVMRightBtnTextColor = null;
        androidx.databinding.ObservableField<java.lang.String> toolbarVMRightBtnText = null;
        int toolbarVMCloseNavigationResIdGet = 0;
        androidx.databinding.ObservableBoolean toolbarVMBackNavigationShow = null;
        boolean toolbarVMBackNavigationShowGet = false;
        androidx.databinding.ObservableBoolean toolbarVMRightBtnShow = null;
        androidx.databinding.ObservableBoolean toolbarVMTitleShow = null;
        boolean toolbarVMTitleShowGet = false;
        // Read once into a local, so the whole pass works against one view-model even if
        // setToolbarVM runs meanwhile.
        com.dalvero.custom.review.style.ActivityToolbarStyle toolbarVM = mToolbarVM;
        androidx.databinding.ObservableInt toolbarVMTitleColor = null;
        int toolbarVMTitleColorGet = 0;
        int toolbarVMRightImageShowViewVISIBLEViewGONE = 0;
        java.lang.String toolbarVMRightBtnTextGet = null;
        boolean toolbarVMRightBtnShowGet = false;
        android.view.View.OnClickListener toolbarVMOnBackAndroidViewViewOnClickListener = null;
        int toolbarVMTitleShowViewVISIBLEViewINVISIBLE = 0;
        boolean toolbarVMRightImageShowGet = false;
        int toolbarVMBackNavigationShowViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableFloat toolbarVMTitleBgAlpha = null;
        androidx.databinding.ObservableInt toolbarVMRightImageResId = null;
        int toolbarVMRightImageResIdGet = 0;
        float toolbarVMTitleBgAlphaGet = 0.0f;
        android.view.View.OnClickListener toolbarVMOnRightBtnClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener toolbarVMOnRightImageViewClickAndroidViewViewOnClickListener = null;
        int rightBtnShowViewVISIBLEViewINVISIBLE = 0;
        boolean toolbarVMCloseNavigationShowGet = false;
        int toolbarVMCloseNavigationShowViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> toolbarVMTitle = null;
        android.view.View.OnClickListener toolbarVMOnCloseAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableInt toolbarVMToolbarColor = null;
        androidx.databinding.ObservableInt toolbarVMBackNavigationResId = null;

        // 0x7ffff is the seventeen field bits (0x1 to 0x10000) plus 0x20000 and 0x40000. When none
        // is set, no value is read, and every setter block below is skipped too, since all their
        // masks lie inside 0x7ffff.
        if ((dirtyFlags & 0x7ffffL) != 0) {


            // Mask 0x60001 is this block's own bit 0x1 plus the view-model and invalidate-all
            // bits. Every block follows this pattern: it runs when its observable changed, when
            // the view-model was replaced, or when everything was invalidated.
            if ((dirtyFlags & 0x60001L) != 0) {
                    // With a null toolbarVM the observable local stays null, get() is skipped and
                    // the default false remains, so ivRight ends up GONE.
                    if (toolbarVM != null) {
                        // read toolbarVM.rightImageShow
                        toolbarVMRightImageShow = toolbarVM.rightImageShow;
                    }
                // Re-registering on each run moves the change listener to the observable toolbarVM
                // holds now. Passing null drops the old registration, so a previous view-model's
                // field no longer triggers rebinds.
                updateRegistration(0, toolbarVMRightImageShow);


                if ((dirtyFlags & 0x60001L) != 0) {
                    if (toolbarVMRightImageShow != null) {
                        // read toolbarVM.rightImageShow.get()
                        toolbarVMRightImageShowGet = toolbarVMRightImageShow.get();
                    }
                    if((dirtyFlags & 0x60001L) != 0) {
                        if(toolbarVMRightImageShowGet) {
                                // These branch bits (0x100000 for visible, 0x80000 for gone) are
                                // ORed only into the local copy, never into mDirtyFlags, and the
                                // setter blocks below test only the low bits.
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }


                    // read toolbarVM.rightImageShow.get() ? View.VISIBLE : View.GONE
                    toolbarVMRightImageShowViewVISIBLEViewGONE = ((toolbarVMRightImageShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // rightBtnShow maps false to INVISIBLE rather than GONE, so a hidden right button
            // keeps its space in the layout, unlike ivRight and ivClose, which use GONE.
            if ((dirtyFlags & 0x60002L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.rightBtnShow
                        toolbarVMRightBtnShow = toolbarVM.rightBtnShow;
                    }
                updateRegistration(1, toolbarVMRightBtnShow);


                if ((dirtyFlags & 0x60002L) != 0) {
                    if (toolbarVMRightBtnShow != null) {
                        // read toolbarVM.rightBtnShow.get()
                        toolbarVMRightBtnShowGet = toolbarVMRightBtnShow.get();
                    }
                    if((dirtyFlags & 0x60002L) != 0) {
                        if(toolbarVMRightBtnShowGet) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                    }


                    // read toolbarVM.rightBtnShow.get() ? View.VISIBLE : View.INVISIBLE
                    rightBtnShowViewVISIBLEViewINVISIBLE = ((toolbarVMRightBtnShowGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
            }
            // Only the resource int is read here; ImageBindingAdapter.loadImage turns it into the
            // image on ivClose.
            if ((dirtyFlags & 0x60004L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.closeNavigationResId
                        toolbarVMCloseNavigationResId = toolbarVM.closeNavigationResId;
                    }
                updateRegistration(2, toolbarVMCloseNavigationResId);


                if ((dirtyFlags & 0x60004L) != 0) {
                    if (toolbarVMCloseNavigationResId != null) {
                        // read toolbarVM.closeNavigationResId.get()
                        toolbarVMCloseNavigationResIdGet = toolbarVMCloseNavigationResId.get();
                    }
                }
            }
            if ((dirtyFlags & 0x60008L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.titleColor
                        toolbarVMTitleColor = toolbarVM.titleColor;
                    }
                updateRegistration(3, toolbarVMTitleColor);


                if ((dirtyFlags & 0x60008L) != 0) {
                    if (toolbarVMTitleColor != null) {
                        // read toolbarVM.titleColor.get()
                        toolbarVMTitleColorGet = toolbarVMTitleColor.get();
                    }
                }
            }
            // closeNavigationShow maps false to GONE, so a hidden close view takes no layout
            // space.
            if ((dirtyFlags & 0x60010L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.closeNavigationShow
                        toolbarVMCloseNavigationShow = toolbarVM.closeNavigationShow;
                    }
                updateRegistration(4, toolbarVMCloseNavigationShow);


                if ((dirtyFlags & 0x60010L) != 0) {
                    if (toolbarVMCloseNavigationShow != null) {
                        // read toolbarVM.closeNavigationShow.get()
                        toolbarVMCloseNavigationShowGet = toolbarVMCloseNavigationShow.get();
                    }
                    if((dirtyFlags & 0x60010L) != 0) {
                        if(toolbarVMCloseNavigationShowGet) {
                                // Local branch bit: 0x10000000 when the close view will be
                                // VISIBLE, 0x8000000 when it will be GONE.
                                dirtyFlags |= 0x10000000L;
                        }
                        else {
                                dirtyFlags |= 0x8000000L;
                        }
                    }


                    // read toolbarVM.closeNavigationShow.get() ? View.VISIBLE : View.GONE
                    toolbarVMCloseNavigationShowViewVISIBLEViewGONE = ((toolbarVMCloseNavigationShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // A null ObservableField and a null stored string both leave toolbarVMRightBtnTextGet
            // null, and that null is what setText receives for btnRight.
            if ((dirtyFlags & 0x60020L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.rightBtnText
                        toolbarVMRightBtnText = toolbarVM.rightBtnText;
                    }
                updateRegistration(5, toolbarVMRightBtnText);


                if ((dirtyFlags & 0x60020L) != 0) {
                    if (toolbarVMRightBtnText != null) {
                        // read toolbarVM.rightBtnText.get()
                        toolbarVMRightBtnTextGet = toolbarVMRightBtnText.get();
                    }
                }
            }
            // Listeners depend only on which view-model is bound, so this block tests just 0x60000
            // and no field bit; a change inside an observable never rebuilds them.
            if ((dirtyFlags & 0x60000L) != 0) {


                    // The cached listener is created on first use and gets the current view-model.
                    // This branch runs only for a non-null view-model, so with a null one the
                    // listener locals stay null and the views below receive null listeners.
                    if (toolbarVM != null) {
                        // read (v) -> { toolbarVM.onBack(v); }
                        toolbarVMOnBackAndroidViewViewOnClickListener = ((mToolbarVMOnBackAndroidViewViewOnClickListener == null) ? (mToolbarVMOnBackAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mToolbarVMOnBackAndroidViewViewOnClickListener).setValue(toolbarVM);
                    }
                    if (toolbarVM != null) {
                        // read (v) -> {toolbarVM.onRightBtnClick(v);}
                        toolbarVMOnRightBtnClickAndroidViewViewOnClickListener = ((mToolbarVMOnRightBtnClickAndroidViewViewOnClickListener == null) ? (mToolbarVMOnRightBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mToolbarVMOnRightBtnClickAndroidViewViewOnClickListener).setValue(toolbarVM);
                    }
                    if (toolbarVM != null) {
                        // read (v) -> {toolbarVM.onRightImageViewClick(v);}
                        toolbarVMOnRightImageViewClickAndroidViewViewOnClickListener = ((mToolbarVMOnRightImageViewClickAndroidViewViewOnClickListener == null) ? (mToolbarVMOnRightImageViewClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mToolbarVMOnRightImageViewClickAndroidViewViewOnClickListener).setValue(toolbarVM);
                    }
                    if (toolbarVM != null) {
                        // read (v) -> {toolbarVM.onClose(v);}
                        toolbarVMOnCloseAndroidViewViewOnClickListener = ((mToolbarVMOnCloseAndroidViewViewOnClickListener == null) ? (mToolbarVMOnCloseAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mToolbarVMOnCloseAndroidViewViewOnClickListener).setValue(toolbarVM);
                    }
            }
            // titleShow maps false to INVISIBLE, so a hidden title still takes its space in the
            // toolbar.
            if ((dirtyFlags & 0x60040L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.titleShow
                        toolbarVMTitleShow = toolbarVM.titleShow;
                    }
                updateRegistration(6, toolbarVMTitleShow);


                if ((dirtyFlags & 0x60040L) != 0) {
                    if (toolbarVMTitleShow != null) {
                        // read toolbarVM.titleShow.get()
                        toolbarVMTitleShowGet = toolbarVMTitleShow.get();
                    }
                    if((dirtyFlags & 0x60040L) != 0) {
                        if(toolbarVMTitleShowGet) {
                                dirtyFlags |= 0x4000000L;
                        }
                        else {
                                dirtyFlags |= 0x2000000L;
                        }
                    }


                    // read toolbarVM.titleShow.get() ? View.VISIBLE : View.INVISIBLE
                    toolbarVMTitleShowViewVISIBLEViewINVISIBLE = ((toolbarVMTitleShowGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
            }
            // The back icon resource is read here and applied by loadImage on ivBack further down.
            if ((dirtyFlags & 0x60080L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.backNavigationResId
                        toolbarVMBackNavigationResId = toolbarVM.backNavigationResId;
                    }
                updateRegistration(7, toolbarVMBackNavigationResId);


                if ((dirtyFlags & 0x60080L) != 0) {
                    if (toolbarVMBackNavigationResId != null) {
                        // read toolbarVM.backNavigationResId.get()
                        toolbarVMBackNavigationResIdGet = toolbarVMBackNavigationResId.get();
                    }
                }
            }
            // backNavigationShow maps false to INVISIBLE, keeping the back icon's space when it is
            // hidden.
            if ((dirtyFlags & 0x60100L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.backNavigationShow
                        toolbarVMBackNavigationShow = toolbarVM.backNavigationShow;
                    }
                updateRegistration(8, toolbarVMBackNavigationShow);


                if ((dirtyFlags & 0x60100L) != 0) {
                    if (toolbarVMBackNavigationShow != null) {
                        // read toolbarVM.backNavigationShow.get()
                        toolbarVMBackNavigationShowGet = toolbarVMBackNavigationShow.get();
                    }
                    if((dirtyFlags & 0x60100L) != 0) {
                        if(toolbarVMBackNavigationShowGet) {
                                dirtyFlags |= 0x1000000L;
                        }
                        else {
                                dirtyFlags |= 0x800000L;
                        }
                    }


                    // read toolbarVM.backNavigationShow.get() ? View.VISIBLE : View.INVISIBLE
                    toolbarVMBackNavigationShowViewVISIBLEViewINVISIBLE = ((toolbarVMBackNavigationShowGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
            }
            // toolbarColor (bit 0x200, id 9) and toolbarAlpha (bit 0x400, id 10) share one block
            // because a single setBgRes call takes both. Example: alpha alone changes, the
            // snapshot is 0x400, 0x400 & 0x60600 is non-zero, both get() calls run, and clToolbar
            // gets the current color with the new alpha.
            if ((dirtyFlags & 0x60600L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.toolbarColor
                        toolbarVMToolbarColor = toolbarVM.toolbarColor;
                        // read toolbarVM.toolbarAlpha
                        toolbarVMToolbarAlpha = toolbarVM.toolbarAlpha;
                    }
                // Each observable keeps its own registration id, so each reports through its own
                // onFieldChange case even though the two share this block.
                updateRegistration(9, toolbarVMToolbarColor);
                updateRegistration(10, toolbarVMToolbarAlpha);


                if ((dirtyFlags & 0x60600L) != 0) {
                    if (toolbarVMToolbarColor != null) {
                        // read toolbarVM.toolbarColor.get()
                        toolbarVMToolbarColorGet = toolbarVMToolbarColor.get();
                    }
                    if (toolbarVMToolbarAlpha != null) {
                        // read toolbarVM.toolbarAlpha.get()
                        toolbarVMToolbarAlphaGet = toolbarVMToolbarAlpha.get();
                    }
                }
            }
            // The right button's text color is read here and applied through
            // CommonBindingAdapter.setTextColor.
            if ((dirtyFlags & 0x60800L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.rightBtnTextColor
                        toolbarVMRightBtnTextColor = toolbarVM.rightBtnTextColor;
                    }
                updateRegistration(11, toolbarVMRightBtnTextColor);


                if ((dirtyFlags & 0x60800L) != 0) {
                    if (toolbarVMRightBtnTextColor != null) {
                        // read toolbarVM.rightBtnTextColor.get()
                        toolbarVMRightBtnTextColorGet = toolbarVMRightBtnTextColor.get();
                    }
                }
            }
            // Mask 0x71000 joins rightBgAlpha (0x1000, id 12) and rightBtnTextBgDrawableRes
            // (0x10000, id 16), since both feed one setBgRes call on btnRight. Registration ids
            // need not be adjacent to share a block.
            if ((dirtyFlags & 0x71000L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.rightBgAlpha
                        toolbarVMRightBgAlpha = toolbarVM.rightBgAlpha;
                        // read toolbarVM.rightBtnTextBgDrawableRes
                        toolbarVMRightBtnTextBgDrawableRes = toolbarVM.rightBtnTextBgDrawableRes;
                    }
                updateRegistration(12, toolbarVMRightBgAlpha);
                updateRegistration(16, toolbarVMRightBtnTextBgDrawableRes);


                if ((dirtyFlags & 0x71000L) != 0) {
                    if (toolbarVMRightBgAlpha != null) {
                        // read toolbarVM.rightBgAlpha.get()
                        toolbarVMRightBgAlphaGet = toolbarVMRightBgAlpha.get();
                    }
                    if (toolbarVMRightBtnTextBgDrawableRes != null) {
                        // read toolbarVM.rightBtnTextBgDrawableRes.get()
                        toolbarVMRightBtnTextBgDrawableResGet = toolbarVMRightBtnTextBgDrawableRes.get();
                    }
                }
            }
            // The title alpha is read here and applied to tvTitle through
            // CommonBindingAdapter.setTextAlpha.
            if ((dirtyFlags & 0x62000L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.titleBgAlpha
                        toolbarVMTitleBgAlpha = toolbarVM.titleBgAlpha;
                    }
                updateRegistration(13, toolbarVMTitleBgAlpha);


                if ((dirtyFlags & 0x62000L) != 0) {
                    if (toolbarVMTitleBgAlpha != null) {
                        // read toolbarVM.titleBgAlpha.get()
                        toolbarVMTitleBgAlphaGet = toolbarVMTitleBgAlpha.get();
                    }
                }
            }
            // The title string is read here and applied with setText on tvTitle.
            if ((dirtyFlags & 0x64000L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.title
                        toolbarVMTitle = toolbarVM.title;
                    }
                updateRegistration(14, toolbarVMTitle);


                if ((dirtyFlags & 0x64000L) != 0) {
                    if (toolbarVMTitle != null) {
                        // read toolbarVM.title.get()
                        toolbarVMTitleGet = toolbarVMTitle.get();
                    }
                }
            }
            // Mask 0x68000 is bit 0x8000 (id 15) plus the view-model and invalidate-all bits; the
            // value reaches ivRight through loadImage.
            if ((dirtyFlags & 0x68000L) != 0) {
                    if (toolbarVM != null) {
                        // read toolbarVM.rightImageResId
                        toolbarVMRightImageResId = toolbarVM.rightImageResId;
                    }
                updateRegistration(15, toolbarVMRightImageResId);


                if ((dirtyFlags & 0x68000L) != 0) {
                    if (toolbarVMRightImageResId != null) {
                        // read toolbarVM.rightImageResId.get()
                        toolbarVMRightImageResIdGet = toolbarVMRightImageResId.get();
                    }
                }
            }
        }
        // Setter phase: each view property is written only under the same mask as the block that
        // computed its value. Locals left at defaults by skipped blocks are therefore never
        // written to the views.
        if ((dirtyFlags & 0x60000L) != 0) {

            // When toolbarVM is null all four locals are null, and setOnClickListener(null)
            // removes any listener bound to a previous view-model.
            this.btnRight.setOnClickListener(toolbarVMOnRightBtnClickAndroidViewViewOnClickListener);
            this.ivBack.setOnClickListener(toolbarVMOnBackAndroidViewViewOnClickListener);
            this.ivClose.setOnClickListener(toolbarVMOnCloseAndroidViewViewOnClickListener);
            this.ivRight.setOnClickListener(toolbarVMOnRightImageViewClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x60020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnRight, toolbarVMRightBtnTextGet);
        }
        if ((dirtyFlags & 0x60002L) != 0) {

            // Visibility is VISIBLE or INVISIBLE, as chosen in the 0x60002 block.
            this.btnRight.setVisibility(rightBtnShowViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x60800L) != 0) {

            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setTextColor(this.btnRight, toolbarVMRightBtnTextColorGet);
        }
        if ((dirtyFlags & 0x71000L) != 0) {

            // btnRight gets the drawable resource and the alpha in one call, both taken from the
            // shared 0x71000 block.
            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setBgRes(this.btnRight, toolbarVMRightBtnTextBgDrawableResGet, toolbarVMRightBgAlphaGet);
        }
        if ((dirtyFlags & 0x60600L) != 0) {

            // The same adapter method receives the toolbar color int and alpha, both read in the
            // 0x60600 block.
            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setBgRes(this.clToolbar, toolbarVMToolbarColorGet, toolbarVMToolbarAlphaGet);
        }
        if ((dirtyFlags & 0x60100L) != 0) {

            this.ivBack.setVisibility(toolbarVMBackNavigationShowViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x60080L) != 0) {

            // loadImage receives the back icon resource id, which is 0 when toolbarVM or its
            // observable is null, plus two fixed zero arguments.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivBack, toolbarVMBackNavigationResIdGet, 0, 0);
        }
        if ((dirtyFlags & 0x60010L) != 0) {

            // Visibility is VISIBLE or GONE, as chosen in the 0x60010 block.
            this.ivClose.setVisibility(toolbarVMCloseNavigationShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60004L) != 0) {

            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivClose, toolbarVMCloseNavigationResIdGet, 0, 0);
        }
        if ((dirtyFlags & 0x60001L) != 0) {

            // Visibility is VISIBLE or GONE, as chosen in the 0x60001 block.
            this.ivRight.setVisibility(toolbarVMRightImageShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x68000L) != 0) {

            // The right image resource id, 0 when toolbarVM or its observable is null, is passed
            // to loadImage with the same two fixed zeros.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivRight, toolbarVMRightImageResIdGet, 0, 0);
        }
        if ((dirtyFlags & 0x64000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, toolbarVMTitleGet);
        }
        if ((dirtyFlags & 0x60040L) != 0) {

            // Visibility is VISIBLE or INVISIBLE, as chosen in the 0x60040 block.
            this.tvTitle.setVisibility(toolbarVMTitleShowViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x62000L) != 0) {

            // Alpha defaults to 0.0f when toolbarVM or titleBgAlpha is null, and that value is
            // still passed on when this block runs.
            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setTextAlpha(this.tvTitle, toolbarVMTitleBgAlphaGet);
        }
        if ((dirtyFlags & 0x60008L) != 0) {

            // Title color defaults to 0 when toolbarVM or titleColor is null, and that value is
            // passed to setTextColor.
            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setTextColor(this.tvTitle, toolbarVMTitleColorGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the view-model that onClick forwards to; setValue assigns it before deciding
         * whether to hand the listener back.
         */
        public ActivityToolbarStyle value;
        public OnClickListenerImpl setValue(ActivityToolbarStyle value) {
            this.value = value;
            // Returning null for a null value lets the result go straight to setOnClickListener,
            // so no listener is attached without a view-model.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Clicks on ivBack reach the view-model's onBack with the clicked view.
            value.onBack(arg0); 
        }
    }
    /**
     * Forwards btnRight clicks to onRightBtnClick, with the same caching and setValue rule as
     * OnClickListenerImpl.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public ActivityToolbarStyle value;
        public OnClickListenerImpl1 setValue(ActivityToolbarStyle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onRightBtnClick(arg0); 
        }
    }
    /**
     * Forwards ivRight clicks to onRightImageViewClick, with the same caching and setValue rule.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public ActivityToolbarStyle value;
        public OnClickListenerImpl2 setValue(ActivityToolbarStyle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onRightImageViewClick(arg0); 
        }
    }
    /**
     * Forwards ivClose clicks to onClose, with the same caching and setValue rule.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public ActivityToolbarStyle value;
        public OnClickListenerImpl3 setValue(ActivityToolbarStyle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onClose(arg0); 
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1: toolbarVM.rightImageShow
        0x2: toolbarVM.rightBtnShow
        0x4: toolbarVM.closeNavigationResId
        0x8: toolbarVM.titleColor
        0x10: toolbarVM.closeNavigationShow
        0x20: toolbarVM.rightBtnText
        0x40: toolbarVM.titleShow
        0x80: toolbarVM.backNavigationResId
        0x100: toolbarVM.backNavigationShow
        0x200: toolbarVM.toolbarColor
        0x400: toolbarVM.toolbarAlpha
        0x800: toolbarVM.rightBtnTextColor
        0x1000: toolbarVM.rightBgAlpha
        0x2000: toolbarVM.titleBgAlpha
        0x4000: toolbarVM.title
        0x8000: toolbarVM.rightImageResId
        0x10000: toolbarVM.rightBtnTextBgDrawableRes
        0x20000: toolbarVM
        0x40000: invalidate all
        0x80000, 0x100000: toolbarVM.rightImageShow.get() ? View.VISIBLE : View.GONE
        0x200000, 0x400000: toolbarVM.rightBtnShow.get() ? View.VISIBLE : View.INVISIBLE
        0x800000, 0x1000000: toolbarVM.backNavigationShow.get() ? View.VISIBLE : View.INVISIBLE
        0x2000000, 0x4000000: toolbarVM.titleShow.get() ? View.VISIBLE : View.INVISIBLE
        0x8000000, 0x10000000: toolbarVM.closeNavigationShow.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
