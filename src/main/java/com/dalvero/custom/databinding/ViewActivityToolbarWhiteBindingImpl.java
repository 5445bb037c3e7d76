/*
 * Keeps a six-view toolbar layout (the toolbar root, back, close and right image views, a title
 * and a right button) in step with an ActivityToolbarWhiteStyle whose fields are observables.
 * Setting the style, or a change in any of its eighteen watched fields, only ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits, re-reads
 * only the fields whose bits are set, re-registers their observables and pushes the values into
 * the views through plain setters and the CommonBindingAdapter, ImageBindingAdapter and
 * TextViewBindingAdapter helpers. onFieldChange is where observable changes arrive, and four
 * cached click listeners route taps back into the current style. Every method that touches
 * mDirtyFlags does so inside synchronized(this).
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvero.custom.review.bindAdapter.CommonBindingAdapter;
import com.dalvero.custom.review.bindAdapter.ImageBindingAdapter;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;

/**
 * Binds the style's observables to the toolbar views. Nothing is written to a view at the moment a
 * field changes; the write happens on the next executeBindings, driven by which dirty bits are
 * set.
 */
public class ViewActivityToolbarWhiteBindingImpl extends ViewActivityToolbarWhiteBinding {

    /**
     * With no included layouts, mapBindings only has to collect the views of this layout itself.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only entries, every view mapBindings returns is one found through its binding
     * tag.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;
    // listeners
    public OnClickListenerImpl1 mActivityToolbarWhiteStyleOnRightBtnClickAndroidViewViewOnClickListener;
    /**
     * These four listener fields start null and are created once, the first time executeBindings
     * runs with a non-null style. After that the same instances are reused, and only the style
     * they point at is swapped through setValue.
     */
    public OnClickListenerImpl mActivityToolbarWhiteStyleOnBackAndroidViewViewOnClickListener;
    public OnClickListenerImpl3 mActivityToolbarWhiteStyleOnCloseAndroidViewViewOnClickListener;
    public OnClickListenerImpl2 mActivityToolbarWhiteStyleOnRightImageViewClickAndroidViewViewOnClickListener;
    /**
     * Bit layout: bits 0x1 through 0x20000 each stand for one observable slot, in the same order
     * as the onFieldChange cases 0 to 17. 0x40000 means the style object itself was replaced, and
     * 0x80000 means a full invalidation. The constructor's invalidateAll overwrites the starting
     * -1 with 0x80000 before any binding runs.
     */
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a six-slot array with the tagged views; the other
     * constructor then casts them into the typed fields.
     */
    public ViewActivityToolbarWhiteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The 18 passed to the superclass is the number of observable registration slots, matching the
     * localFieldId values 0 to 17 used by updateRegistration and onFieldChange. bindings[0] is the
     * toolbar root itself.
     */
    public ViewActivityToolbarWhiteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 18
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // The tags were only needed so mapBindings could find these views; once the views sit in
        // fields, the tags are cleared.
        this.btnRight.setTag(null);
        this.clToolbar.setTag(null);
        this.ivBack.setTag(null);
        this.ivClose.setTag(null);
        this.ivRight.setTag(null);
        this.tvTitle.setTag(null);
        // Links the root view back to this binding object.
        setRootTag(root);
        // Without this call, no view would be filled until some field changed. Setting 0x80000
        // makes the first executeBindings run every branch.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with the single full-invalidation bit. Every mask tested in
     * executeBindings contains 0x80000 (through 0xc0000, 0xd0000 or 0xe0000), so this one bit is
     * enough to redo every read and every view write.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80000L;
        }
        // Only schedules the binding pass; the views change when executeBindings later runs.
        requestRebind();
    }

    /**
     * Returns true from the moment any bit is set until executeBindings takes the bits and zeroes
     * mDirtyFlags at its start.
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
     * Only variable id 2, the same id that the setter passes to notifyPropertyChanged, is
     * accepted. Any other id returns false so the caller knows this layout has no such variable. A
     * non-null value of the wrong class fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setActivityToolbarWhiteStyle((com.dalvero.custom.review.style.ActivityToolbarWhiteStyle) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null style is allowed. On the next pass every observable slot is unregistered and each
     * view gets its default: null text, disabled button, 0 for colours and resource ids, 0f alpha,
     * INVISIBLE or GONE visibility and no click listeners.
     */
    @Override
    public void setActivityToolbarWhiteStyle(@Nullable com.dalvero.custom.review.style.ActivityToolbarWhiteStyle ActivityToolbarWhiteStyle) {
        this.mActivityToolbarWhiteStyle = ActivityToolbarWhiteStyle;
        synchronized(this) {
            // 0x40000 is included in every mask in executeBindings, so replacing the style
            // re-reads all eighteen fields and also re-points the listeners.
            mDirtyFlags |= 0x40000L;
        }
        // Tells callbacks registered on this binding that variable 2 changed, before the rebind is
        // requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number that executeBindings gave to updateRegistration for the
     * observable that fired. The handler it dispatches to returns true only when it set a dirty
     * bit, and true tells the caller a rebind is needed. An unknown slot returns false and changes
     * nothing.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActivityToolbarWhiteStyleRightBtnText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeActivityToolbarWhiteStyleRightBtnEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeActivityToolbarWhiteStyleToolbarColor((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeActivityToolbarWhiteStyleBackNavigationShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeActivityToolbarWhiteStyleCloseNavigationResId((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeActivityToolbarWhiteStyleRightBtnShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeActivityToolbarWhiteStyleToolbarAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 7 :
                return onChangeActivityToolbarWhiteStyleRightImageResId((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeActivityToolbarWhiteStyleRightImageShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeActivityToolbarWhiteStyleRightBtnTextBgDrawableRes((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeActivityToolbarWhiteStyleCloseNavigationShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeActivityToolbarWhiteStyleTitleShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeActivityToolbarWhiteStyleTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeActivityToolbarWhiteStyleBackNavigationResId((androidx.databinding.ObservableInt) object, fieldId);
            case 14 :
                return onChangeActivityToolbarWhiteStyleRightBgAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 15 :
                return onChangeActivityToolbarWhiteStyleTitleColor((androidx.databinding.ObservableInt) object, fieldId);
            case 16 :
                return onChangeActivityToolbarWhiteStyleRightBtnTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 17 :
                return onChangeActivityToolbarWhiteStyleTitleBgAlpha((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    /**
     * Marks slot 0 when the observable reports field id 0, meaning its whole value changed; any
     * other id is ignored and returns false. Example: when rightBtnText is set, bit 0x1 is set.
     * The next pass passes the 0x1 & 0xc0001 test and calls setText on btnRight, while 0x1 &
     * 0xc0000 is zero, so the listeners are left alone.
     */
    public final boolean onChangeActivityToolbarWhiteStyleRightBtnText(androidx.databinding.ObservableField<java.lang.String> ActivityToolbarWhiteStyleRightBtnText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives only btnRight.setEnabled, guarded by mask 0xc0002.
     */
    public final boolean onChangeActivityToolbarWhiteStyleRightBtnEnabled(androidx.databinding.ObservableBoolean ActivityToolbarWhiteStyleRightBtnEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 shares one branch with the toolbar alpha bit 0x40, because both values feed the same
     * setBgRes call on clToolbar.
     */
    public final boolean onChangeActivityToolbarWhiteStyleToolbarColor(androidx.databinding.ObservableInt ActivityToolbarWhiteStyleToolbarColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleBackNavigationShow(androidx.databinding.ObservableBoolean ActivityToolbarWhiteStyleBackNavigationShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleCloseNavigationResId(androidx.databinding.ObservableInt ActivityToolbarWhiteStyleCloseNavigationResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleRightBtnShow(androidx.databinding.ObservableBoolean ActivityToolbarWhiteStyleRightBtnShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: an alpha change sets 0x40. Since 0x40 & 0xc0044 is non-zero, toolbarColor is
     * re-read as well, and setBgRes gets both current values instead of a default 0 for the
     * colour.
     */
    public final boolean onChangeActivityToolbarWhiteStyleToolbarAlpha(androidx.databinding.ObservableFloat ActivityToolbarWhiteStyleToolbarAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleRightImageResId(androidx.databinding.ObservableInt ActivityToolbarWhiteStyleRightImageResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleRightImageShow(androidx.databinding.ObservableBoolean ActivityToolbarWhiteStyleRightImageShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 pairs with rightBgAlpha's bit 0x4000 under mask 0xc4200, so btnRight's background
     * is always set from both the resource and the alpha together.
     */
    public final boolean onChangeActivityToolbarWhiteStyleRightBtnTextBgDrawableRes(androidx.databinding.ObservableInt ActivityToolbarWhiteStyleRightBtnTextBgDrawableRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleCloseNavigationShow(androidx.databinding.ObservableBoolean ActivityToolbarWhiteStyleCloseNavigationShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleTitleShow(androidx.databinding.ObservableBoolean ActivityToolbarWhiteStyleTitleShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleTitle(androidx.databinding.ObservableField<java.lang.String> ActivityToolbarWhiteStyleTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleBackNavigationResId(androidx.databinding.ObservableInt ActivityToolbarWhiteStyleBackNavigationResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 re-reads rightBtnTextBgDrawableRes too, as it shares the 0xc4200 branch.
     */
    public final boolean onChangeActivityToolbarWhiteStyleRightBgAlpha(androidx.databinding.ObservableFloat ActivityToolbarWhiteStyleRightBgAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeActivityToolbarWhiteStyleTitleColor(androidx.databinding.ObservableInt ActivityToolbarWhiteStyleTitleColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 is tested with mask 0xd0000, which is 0x10000 plus the style and
     * full-invalidation bits.
     */
    public final boolean onChangeActivityToolbarWhiteStyleRightBtnTextColor(androidx.databinding.ObservableInt ActivityToolbarWhiteStyleRightBtnTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 is tested with mask 0xe0000 and drives only the title's text alpha.
     */
    public final boolean onChangeActivityToolbarWhiteStyleTitleBgAlpha(androidx.databinding.ObservableFloat ActivityToolbarWhiteStyleTitleBgAlpha, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First it snapshots the dirty bits and, for each group whose mask hits,
     * reads the observables from the current style, re-registers them and computes the values.
     * Then it writes to each view only the values whose group was dirty.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and zeroing them in one locked step means a change that arrives while
        // the views are being written sets a fresh bit and triggers another pass, so it is not
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand for every field when the style or a particular observable is null,
        // because each read below is skipped in that case.
        java.lang.String activityToolbarWhiteStyleRightBtnTextGet = null;
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle = mActivityToolbarWhiteStyle;
        boolean activityToolbarWhiteStyleRightBtnEnabledGet = false;
        int activityToolbarWhiteStyleToolbarColorGet = 0;
        float activityToolbarWhiteStyleToolbarAlphaGet = 0f;
        int activityToolbarWhiteStyleBackNavigationShowViewVISIBLEViewINVISIBLE = 0;
        int activityToolbarWhiteStyleCloseNavigationResIdGet = 0;
        int activityToolbarWhiteStyleRightBtnShowViewVISIBLEViewINVISIBLE = 0;
        int activityToolbarWhiteStyleRightImageResIdGet = 0;
        int activityToolbarWhiteStyleRightImageShowViewVISIBLEViewGONE = 0;
        int activityToolbarWhiteStyleRightBtnTextBgDrawableResGet = 0;
        float activityToolbarWhiteStyleRightBgAlphaGet = 0f;
        int activityToolbarWhiteStyleCloseNavigationShowViewVISIBLEViewGONE = 0;
        int activityToolbarWhiteStyleTitleShowViewVISIBLEViewINVISIBLE = 0;
        java.lang.String activityToolbarWhiteStyleTitleGet = null;
        int activityToolbarWhiteStyleBackNavigationResIdGet = 0;
        int activityToolbarWhiteStyleTitleColorGet = 0;
        int activityToolbarWhiteStyleRightBtnTextColorGet = 0;
        float activityToolbarWhiteStyleTitleBgAlphaGet = 0f;
        OnClickListenerImpl activityToolbarWhiteStyleOnBackClick = null;
        OnClickListenerImpl1 activityToolbarWhiteStyleOnRightBtnClick = null;
        OnClickListenerImpl2 activityToolbarWhiteStyleOnRightImageViewClick = null;
        OnClickListenerImpl3 activityToolbarWhiteStyleOnCloseClick = null;

        // 0xfffff covers all twenty defined bits. When none is set, no read happens, and every
        // write guard below also fails.
        if ((dirtyFlags & 0xfffffL) != 0) {
            // Each read mask is the slot's own bit ORed with 0xc0000, so a group is re-read when
            // its observable fired, when the style was replaced, or when everything was
            // invalidated.
            if ((dirtyFlags & 0xc0001L) != 0) {
                ObservableField<java.lang.String> activityToolbarWhiteStyleRightBtnText = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.rightBtnText
                    activityToolbarWhiteStyleRightBtnText = activityToolbarWhiteStyle.rightBtnText;
                }
                // Registering the observable found now in slot 0 makes later changes to it arrive
                // in onFieldChange as localFieldId 0. Passing null when the style is null stops
                // watching the one that was there before.
                updateRegistration(0, activityToolbarWhiteStyleRightBtnText);

                if (activityToolbarWhiteStyleRightBtnText != null) {
                    // read activityToolbarWhiteStyle.rightBtnText.get()
                    activityToolbarWhiteStyleRightBtnTextGet = activityToolbarWhiteStyleRightBtnText.get();
                }
            }
            // Listeners are re-pointed only when the style itself was replaced or everything was
            // invalidated. With a null style the four locals stay null, so the views below lose
            // their click listeners.
            if ((dirtyFlags & 0xc0000L) != 0 && activityToolbarWhiteStyle != null) {
                // listener instances are cached and rebound to the current style
                if (mActivityToolbarWhiteStyleOnBackAndroidViewViewOnClickListener == null) {
                    mActivityToolbarWhiteStyleOnBackAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns the cached instance itself for a non-null style, so the same
                // object stays attached across rebinds.
                activityToolbarWhiteStyleOnBackClick = mActivityToolbarWhiteStyleOnBackAndroidViewViewOnClickListener.setValue(activityToolbarWhiteStyle);
                if (mActivityToolbarWhiteStyleOnRightBtnClickAndroidViewViewOnClickListener == null) {
                    mActivityToolbarWhiteStyleOnRightBtnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                activityToolbarWhiteStyleOnRightBtnClick = mActivityToolbarWhiteStyleOnRightBtnClickAndroidViewViewOnClickListener.setValue(activityToolbarWhiteStyle);
                if (mActivityToolbarWhiteStyleOnRightImageViewClickAndroidViewViewOnClickListener == null) {
                    mActivityToolbarWhiteStyleOnRightImageViewClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                activityToolbarWhiteStyleOnRightImageViewClick = mActivityToolbarWhiteStyleOnRightImageViewClickAndroidViewViewOnClickListener.setValue(activityToolbarWhiteStyle);
                if (mActivityToolbarWhiteStyleOnCloseAndroidViewViewOnClickListener == null) {
                    mActivityToolbarWhiteStyleOnCloseAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                }
                activityToolbarWhiteStyleOnCloseClick = mActivityToolbarWhiteStyleOnCloseAndroidViewViewOnClickListener.setValue(activityToolbarWhiteStyle);
            }
            // rightBtnEnabled defaults to false, so a missing style or observable leaves the
            // button disabled.
            if ((dirtyFlags & 0xc0002L) != 0) {
                ObservableBoolean activityToolbarWhiteStyleRightBtnEnabled = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.rightBtnEnabled
                    activityToolbarWhiteStyleRightBtnEnabled = activityToolbarWhiteStyle.rightBtnEnabled;
                }
                updateRegistration(1, activityToolbarWhiteStyleRightBtnEnabled);

                if (activityToolbarWhiteStyleRightBtnEnabled != null) {
                    // read activityToolbarWhiteStyle.rightBtnEnabled.get()
                    activityToolbarWhiteStyleRightBtnEnabledGet = activityToolbarWhiteStyleRightBtnEnabled.get();
                }
            }
            // toolbarColor and toolbarAlpha use slots 2 and 6 and are always read together, since
            // a single view write consumes both.
            if ((dirtyFlags & 0xc0044L) != 0) {
                ObservableInt activityToolbarWhiteStyleToolbarColor = null;
                ObservableFloat activityToolbarWhiteStyleToolbarAlpha = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.toolbarColor
                    activityToolbarWhiteStyleToolbarColor = activityToolbarWhiteStyle.toolbarColor;
                    // read activityToolbarWhiteStyle.toolbarAlpha
                    activityToolbarWhiteStyleToolbarAlpha = activityToolbarWhiteStyle.toolbarAlpha;
                }
                updateRegistration(2, activityToolbarWhiteStyleToolbarColor);
                updateRegistration(6, activityToolbarWhiteStyleToolbarAlpha);

                if (activityToolbarWhiteStyleToolbarColor != null) {
                    // read activityToolbarWhiteStyle.toolbarColor.get()
                    activityToolbarWhiteStyleToolbarColorGet = activityToolbarWhiteStyleToolbarColor.get();
                }
                if (activityToolbarWhiteStyleToolbarAlpha != null) {
                    // read activityToolbarWhiteStyle.toolbarAlpha.get()
                    activityToolbarWhiteStyleToolbarAlphaGet = activityToolbarWhiteStyleToolbarAlpha.get();
                }
            }
            // Back navigation visibility falls back to INVISIBLE, not GONE, when false or missing,
            // so the back icon keeps its space in the layout.
            if ((dirtyFlags & 0xc0008L) != 0) {
                ObservableBoolean activityToolbarWhiteStyleBackNavigationShow = null;
                boolean activityToolbarWhiteStyleBackNavigationShowGet = false;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.backNavigationShow
                    activityToolbarWhiteStyleBackNavigationShow = activityToolbarWhiteStyle.backNavigationShow;
                }
                updateRegistration(3, activityToolbarWhiteStyleBackNavigationShow);

                if (activityToolbarWhiteStyleBackNavigationShow != null) {
                    // read activityToolbarWhiteStyle.backNavigationShow.get()
                    activityToolbarWhiteStyleBackNavigationShowGet = activityToolbarWhiteStyleBackNavigationShow.get();
                }
                if((dirtyFlags & 0xc0008L) != 0) {
                    if(activityToolbarWhiteStyleBackNavigationShowGet){
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }

                // read activityToolbarWhiteStyle.backNavigationShow.get() ? View.VISIBLE : View.INVISIBLE
                activityToolbarWhiteStyleBackNavigationShowViewVISIBLEViewINVISIBLE = ((activityToolbarWhiteStyleBackNavigationShowGet) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            // The close icon's resource id defaults to 0 when the style or observable is null, and
            // that 0 is what loadImage then receives.
            if ((dirtyFlags & 0xc0010L) != 0) {
                ObservableInt activityToolbarWhiteStyleCloseNavigationResId = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.closeNavigationResId
                    activityToolbarWhiteStyleCloseNavigationResId = activityToolbarWhiteStyle.closeNavigationResId;
                }
                updateRegistration(4, activityToolbarWhiteStyleCloseNavigationResId);

                if (activityToolbarWhiteStyleCloseNavigationResId != null) {
                    // read activityToolbarWhiteStyle.closeNavigationResId.get()
                    activityToolbarWhiteStyleCloseNavigationResIdGet = activityToolbarWhiteStyleCloseNavigationResId.get();
                }
            }
            // rightBtnShow also maps false to INVISIBLE, so a hidden button still keeps its space.
            if ((dirtyFlags & 0xc0020L) != 0) {
                ObservableBoolean activityToolbarWhiteStyleRightBtnShow = null;
                boolean activityToolbarWhiteStyleRightBtnShowGet = false;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.rightBtnShow
                    activityToolbarWhiteStyleRightBtnShow = activityToolbarWhiteStyle.rightBtnShow;
                }
                updateRegistration(5, activityToolbarWhiteStyleRightBtnShow);

                if (activityToolbarWhiteStyleRightBtnShow != null) {
                    // read activityToolbarWhiteStyle.rightBtnShow.get()
                    activityToolbarWhiteStyleRightBtnShowGet = activityToolbarWhiteStyleRightBtnShow.get();
                }

                // read activityToolbarWhiteStyle.rightBtnShow.get() ? View.VISIBLE : View.INVISIBLE
                activityToolbarWhiteStyleRightBtnShowViewVISIBLEViewINVISIBLE = ((activityToolbarWhiteStyleRightBtnShowGet) ? (View.VISIBLE) : (View.INVISIBLE));
                if((dirtyFlags & 0xc0020L) != 0) {
                    if(activityToolbarWhiteStyleRightBtnShowGet){
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
            }
            // The right image's resource id is read from slot 7 on its own, separate from its
            // visibility in slot 8.
            if ((dirtyFlags & 0xc0080L) != 0) {
                ObservableInt activityToolbarWhiteStyleRightImageResId = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.rightImageResId
                    activityToolbarWhiteStyleRightImageResId = activityToolbarWhiteStyle.rightImageResId;
                }
                updateRegistration(7, activityToolbarWhiteStyleRightImageResId);

                if (activityToolbarWhiteStyleRightImageResId != null) {
                    // read activityToolbarWhiteStyle.rightImageResId.get()
                    activityToolbarWhiteStyleRightImageResIdGet = activityToolbarWhiteStyleRightImageResId.get();
                }
            }
            // Unlike the back icon and the right button, the right image maps false to GONE and
            // gives up its space.
            if ((dirtyFlags & 0xc0100L) != 0) {
                ObservableBoolean activityToolbarWhiteStyleRightImageShow = null;
                boolean activityToolbarWhiteStyleRightImageShowGet = false;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.rightImageShow
                    activityToolbarWhiteStyleRightImageShow = activityToolbarWhiteStyle.rightImageShow;
                }
                updateRegistration(8, activityToolbarWhiteStyleRightImageShow);

                if (activityToolbarWhiteStyleRightImageShow != null) {
                    // read activityToolbarWhiteStyle.rightImageShow.get()
                    activityToolbarWhiteStyleRightImageShowGet = activityToolbarWhiteStyleRightImageShow.get();
                }
                if((dirtyFlags & 0xc0100L) != 0) {
                    if(activityToolbarWhiteStyleRightImageShowGet){
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                // read activityToolbarWhiteStyle.rightImageShow.get() ? View.VISIBLE : View.GONE
                activityToolbarWhiteStyleRightImageShowViewVISIBLEViewGONE = ((activityToolbarWhiteStyleRightImageShowGet) ? (View.VISIBLE) : (View.GONE));
            }
            // The button background's resource (slot 9) and alpha (slot 14) are registered
            // together, because setBgRes below needs both.
            if ((dirtyFlags & 0xc4200L) != 0) {
                ObservableInt activityToolbarWhiteStyleRightBtnTextBgDrawableRes = null;
                ObservableFloat activityToolbarWhiteStyleRightBgAlpha = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.rightBtnTextBgDrawableRes
                    activityToolbarWhiteStyleRightBtnTextBgDrawableRes = activityToolbarWhiteStyle.rightBtnTextBgDrawableRes;
                    // read activityToolbarWhiteStyle.rightBgAlpha
                    activityToolbarWhiteStyleRightBgAlpha = activityToolbarWhiteStyle.rightBgAlpha;
                }
                updateRegistration(9, activityToolbarWhiteStyleRightBtnTextBgDrawableRes);
                updateRegistration(14, activityToolbarWhiteStyleRightBgAlpha);

                if (activityToolbarWhiteStyleRightBtnTextBgDrawableRes != null) {
                    // read activityToolbarWhiteStyle.rightBtnTextBgDrawableRes.get()
                    activityToolbarWhiteStyleRightBtnTextBgDrawableResGet = activityToolbarWhiteStyleRightBtnTextBgDrawableRes.get();
                }
                if (activityToolbarWhiteStyleRightBgAlpha != null) {
                    // read activityToolbarWhiteStyle.rightBgAlpha.get()
                    activityToolbarWhiteStyleRightBgAlphaGet = activityToolbarWhiteStyleRightBgAlpha.get();
                }
            }
            // The close icon also maps false to GONE.
            if ((dirtyFlags & 0xc0400L) != 0) {
                ObservableBoolean activityToolbarWhiteStyleCloseNavigationShow = null;
                boolean activityToolbarWhiteStyleCloseNavigationShowGet = false;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.closeNavigationShow
                    activityToolbarWhiteStyleCloseNavigationShow = activityToolbarWhiteStyle.closeNavigationShow;
                }
                updateRegistration(10, activityToolbarWhiteStyleCloseNavigationShow);

                if (activityToolbarWhiteStyleCloseNavigationShow != null) {
                    // read activityToolbarWhiteStyle.closeNavigationShow.get()
                    activityToolbarWhiteStyleCloseNavigationShowGet = activityToolbarWhiteStyleCloseNavigationShow.get();
                }
                if((dirtyFlags & 0xc0400L) != 0) {
                    if(activityToolbarWhiteStyleCloseNavigationShowGet){
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }

                // read activityToolbarWhiteStyle.closeNavigationShow.get() ? View.VISIBLE : View.GONE
                activityToolbarWhiteStyleCloseNavigationShowViewVISIBLEViewGONE = ((activityToolbarWhiteStyleCloseNavigationShowGet) ? (View.VISIBLE) : (View.GONE));
            }
            // The title maps false to INVISIBLE, so the surrounding layout keeps its position when
            // the title is hidden.
            if ((dirtyFlags & 0xc0800L) != 0) {
                ObservableBoolean activityToolbarWhiteStyleTitleShow = null;
                boolean activityToolbarWhiteStyleTitleShowGet = false;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.titleShow
                    activityToolbarWhiteStyleTitleShow = activityToolbarWhiteStyle.titleShow;
                }
                updateRegistration(11, activityToolbarWhiteStyleTitleShow);

                if (activityToolbarWhiteStyleTitleShow != null) {
                    // read activityToolbarWhiteStyle.titleShow.get()
                    activityToolbarWhiteStyleTitleShowGet = activityToolbarWhiteStyleTitleShow.get();
                }
                if((dirtyFlags & 0xc0800L) != 0) {
                    if(activityToolbarWhiteStyleTitleShowGet){
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }

                // read activityToolbarWhiteStyle.titleShow.get() ? View.VISIBLE : View.INVISIBLE
                activityToolbarWhiteStyleTitleShowViewVISIBLEViewINVISIBLE = ((activityToolbarWhiteStyleTitleShowGet) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            // A null style or a null title value leaves activityToolbarWhiteStyleTitleGet as null,
            // and that null is passed to setText.
            if ((dirtyFlags & 0xc1000L) != 0) {
                ObservableField<java.lang.String> activityToolbarWhiteStyleTitle = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.title
                    activityToolbarWhiteStyleTitle = activityToolbarWhiteStyle.title;
                }
                updateRegistration(12, activityToolbarWhiteStyleTitle);

                if (activityToolbarWhiteStyleTitle != null) {
                    // read activityToolbarWhiteStyle.title.get()
                    activityToolbarWhiteStyleTitleGet = activityToolbarWhiteStyleTitle.get();
                }
            }
            // The back icon's resource id is read from slot 13, apart from its visibility in slot
            // 3.
            if ((dirtyFlags & 0xc2000L) != 0) {
                ObservableInt activityToolbarWhiteStyleBackNavigationResId = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.backNavigationResId
                    activityToolbarWhiteStyleBackNavigationResId = activityToolbarWhiteStyle.backNavigationResId;
                }
                updateRegistration(13, activityToolbarWhiteStyleBackNavigationResId);

                if (activityToolbarWhiteStyleBackNavigationResId != null) {
                    // read activityToolbarWhiteStyle.backNavigationResId.get()
                    activityToolbarWhiteStyleBackNavigationResIdGet = activityToolbarWhiteStyleBackNavigationResId.get();
                }
            }
            // The title colour falls back to 0 when the style or observable is null.
            if ((dirtyFlags & 0xc8000L) != 0) {
                ObservableInt activityToolbarWhiteStyleTitleColor = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.titleColor
                    activityToolbarWhiteStyleTitleColor = activityToolbarWhiteStyle.titleColor;
                }
                updateRegistration(15, activityToolbarWhiteStyleTitleColor);

                if (activityToolbarWhiteStyleTitleColor != null) {
                    // read activityToolbarWhiteStyle.titleColor.get()
                    activityToolbarWhiteStyleTitleColorGet = activityToolbarWhiteStyleTitleColor.get();
                }
            }
            // The right button's text colour has its own slot, 16, and is read only under 0xd0000.
            if ((dirtyFlags & 0xd0000L) != 0) {
                ObservableInt activityToolbarWhiteStyleRightBtnTextColor = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.rightBtnTextColor
                    activityToolbarWhiteStyleRightBtnTextColor = activityToolbarWhiteStyle.rightBtnTextColor;
                }
                updateRegistration(16, activityToolbarWhiteStyleRightBtnTextColor);

                if (activityToolbarWhiteStyleRightBtnTextColor != null) {
                    // read activityToolbarWhiteStyle.rightBtnTextColor.get()
                    activityToolbarWhiteStyleRightBtnTextColorGet = activityToolbarWhiteStyleRightBtnTextColor.get();
                }
            }
            // The title alpha falls back to 0f when the style or observable is missing.
            if ((dirtyFlags & 0xe0000L) != 0) {
                ObservableFloat activityToolbarWhiteStyleTitleBgAlpha = null;
                if (activityToolbarWhiteStyle != null) {
                    // read activityToolbarWhiteStyle.titleBgAlpha
                    activityToolbarWhiteStyleTitleBgAlpha = activityToolbarWhiteStyle.titleBgAlpha;
                }
                updateRegistration(17, activityToolbarWhiteStyleTitleBgAlpha);

                if (activityToolbarWhiteStyleTitleBgAlpha != null) {
                    // read activityToolbarWhiteStyle.titleBgAlpha.get()
                    activityToolbarWhiteStyleTitleBgAlphaGet = activityToolbarWhiteStyleTitleBgAlpha.get();
                }
            }
        }
        // Each view write uses exactly the same mask as the read that produced its value.
        // Otherwise a group that was not re-read would push its untouched default (0, false or
        // null) over the view's current state.
        if ((dirtyFlags & 0xc0002L) != 0) {
            this.btnRight.setEnabled(activityToolbarWhiteStyleRightBtnEnabledGet);
        }
        // Runs whenever the style was replaced, even to null, so the old style's listeners are
        // removed along with it.
        if ((dirtyFlags & 0xc0000L) != 0) {
            this.btnRight.setOnClickListener(activityToolbarWhiteStyleOnRightBtnClick);
            this.ivBack.setOnClickListener(activityToolbarWhiteStyleOnBackClick);
            this.ivClose.setOnClickListener(activityToolbarWhiteStyleOnCloseClick);
            this.ivRight.setOnClickListener(activityToolbarWhiteStyleOnRightImageViewClick);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {
            // Uses the same 0xc0001 guard as the text read above, so the button text changes only
            // when its own slot or the style changed.
            TextViewBindingAdapter.setText(this.btnRight, activityToolbarWhiteStyleRightBtnTextGet);
        }
        if ((dirtyFlags & 0xc0020L) != 0) {
            // Visibility comes from the INVISIBLE-based mapping computed in the rightBtnShow
            // branch.
            this.btnRight.setVisibility(activityToolbarWhiteStyleRightBtnShowViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xd0000L) != 0) {
            // Guarded by 0xd0000 to match the read of rightBtnTextColor.
            CommonBindingAdapter.setTextColor(this.btnRight, activityToolbarWhiteStyleRightBtnTextColorGet);
        }
        if ((dirtyFlags & 0xc4200L) != 0) {
            // The two values come from one read branch (0xc4200), so the resource and alpha passed
            // here are always current together.
            CommonBindingAdapter.setBgRes(this.btnRight, activityToolbarWhiteStyleRightBtnTextBgDrawableResGet, activityToolbarWhiteStyleRightBgAlphaGet);
        }
        if ((dirtyFlags & 0xc0044L) != 0) {
            // The toolbar root gets the same adapter, this time with the toolbar colour and alpha
            // read together under 0xc0044.
            CommonBindingAdapter.setBgRes(this.clToolbar, activityToolbarWhiteStyleToolbarColorGet, activityToolbarWhiteStyleToolbarAlphaGet);
        }
        if ((dirtyFlags & 0xc0008L) != 0) {
            // Applies the back icon visibility computed under the 0xc0008 branch.
            this.ivBack.setVisibility(activityToolbarWhiteStyleBackNavigationShowViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xc2000L) != 0) {
            // The image resource and visibility of each icon use separate masks, so changing one
            // leaves the other untouched.
            ImageBindingAdapter.loadImage(this.ivBack, activityToolbarWhiteStyleBackNavigationResIdGet, 0, 0);
        }
        if ((dirtyFlags & 0xc0400L) != 0) {
            // Applies the GONE-based close icon visibility.
            this.ivClose.setVisibility(activityToolbarWhiteStyleCloseNavigationShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc0010L) != 0) {
            // Loads the close icon only when slot 4 or the style changed.
            ImageBindingAdapter.loadImage(this.ivClose, activityToolbarWhiteStyleCloseNavigationResIdGet, 0, 0);
        }
        if ((dirtyFlags & 0xc0100L) != 0) {
            // Applies the right image visibility computed under 0xc0100.
            this.ivRight.setVisibility(activityToolbarWhiteStyleRightImageShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc0080L) != 0) {
            // Reloads the right image only when its resource slot 7 or the style changed.
            ImageBindingAdapter.loadImage(this.ivRight, activityToolbarWhiteStyleRightImageResIdGet, 0, 0);
        }
        if ((dirtyFlags & 0xc1000L) != 0) {
            // Title text uses mask 0xc1000, independent of its visibility, colour and alpha.
            TextViewBindingAdapter.setText(this.tvTitle, activityToolbarWhiteStyleTitleGet);
        }
        if ((dirtyFlags & 0xc0800L) != 0) {
            // Applies the INVISIBLE-based title visibility.
            this.tvTitle.setVisibility(activityToolbarWhiteStyleTitleShowViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xe0000L) != 0) {
            // Title alpha is applied through the text-alpha adapter under the 0xe0000 guard.
            CommonBindingAdapter.setTextAlpha(this.tvTitle, activityToolbarWhiteStyleTitleBgAlphaGet);
        }
        if ((dirtyFlags & 0xc8000L) != 0) {
            // Title colour is applied under 0xc8000, the slot 15 bit plus the style and
            // full-invalidation bits.
            CommonBindingAdapter.setTextColor(this.tvTitle, activityToolbarWhiteStyleTitleColorGet);
        }
    }
    /**
     * Forwards a click on btnRight to the style's onRightBtnClick. setValue returns null for a
     * null style, so the caller then attaches no listener.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.style.ActivityToolbarWhiteStyle value;
        public OnClickListenerImpl1 setValue(com.dalvero.custom.review.style.ActivityToolbarWhiteStyle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This listener is only attached after setValue received a non-null style, because
            // executeBindings re-points it only inside a null-checked block.
            this.value.onRightBtnClick(arg0); 
        }
    }
    /**
     * Forwards a click on ivBack to the style's onBack, following the same setValue rule.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.style.ActivityToolbarWhiteStyle value;
        public OnClickListenerImpl setValue(com.dalvero.custom.review.style.ActivityToolbarWhiteStyle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value here is the style from the most recent re-pointing pass, because the cached
            // instance is updated in place rather than replaced.
            this.value.onBack(arg0); 
        }
    }
    /**
     * Forwards a click on ivClose to the style's onClose.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.style.ActivityToolbarWhiteStyle value;
        public OnClickListenerImpl3 setValue(com.dalvero.custom.review.style.ActivityToolbarWhiteStyle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reaches onClose on whichever style last went through setValue.
            this.value.onClose(arg0); 
        }
    }
    /**
     * Forwards a click on ivRight to the style's onRightImageViewClick.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.style.ActivityToolbarWhiteStyle value;
        public OnClickListenerImpl2 setValue(com.dalvero.custom.review.style.ActivityToolbarWhiteStyle value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Like the other three, it calls into the style that was current at the last pass that
            // re-pointed the listeners.
            this.value.onRightImageViewClick(arg0); 
        }
    }
}
