/*
 * Binds the bike detail screen's views to one BikeDetailViewModel and shows its sixteen observable
 * values as text, as an image and as view visibility. Setting the view model, calling
 * invalidateAll, or a change reported by any registered observable sets a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits under the object lock,
 * re-reads only the affected observables, moves its listeners onto them and writes the results
 * into the views. Eleven of the string values follow one rule: an empty or null string hides that
 * row's views with View.GONE, and any other string shows them with the text. Two ObservableBoolean
 * values switch the unbind button and the firmware section between VISIBLE and GONE.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeDetailViewModel;

import net.fennora.sytaren.ec.R;

/**
 * mDirtyFlags is laid out as follows. Bits 0x1 through 0x8000 belong to local field ids 0 to 15,
 * in the order of the cases in onFieldChange. Bit 0x10000 means the view model reference was
 * replaced, and 0x20000 means invalidateAll was called, so 0x3ffff covers all eighteen. Every
 * update block in executeBindings tests its own field bit together with 0x30000, so a new view
 * model or a full invalidation refreshes every view. Bits from 0x40000 upward are set only on the
 * local copy inside executeBindings, to mark which side of a visibility test was taken.
 */
public class ActivityBikeDetailBindingImpl extends ActivityBikeDetailBinding {

    /**
     * Null here means no nested layout is resolved through an include table. The two nested
     * bindings built in the constructor come instead from plain view slots 39 and 40 of the mapped
     * array.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that mapBindings finds by id rather
     * than by a binding tag.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar view lands in slot 39, the slot the constructor wraps with
        // ViewToolbarCommonBinding.bind.
        sViewsWithIds.put(R.id.toolbar, 39);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * This is null when slot 40 of the mapped array is empty, so code touching it must check for
     * null first. No expression in executeBindings writes to it.
     */
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;
    /**
     * mboundView11 and mboundView12 both take the brand visibility, and mboundView13 shows the
     * brand text. The three change together only when bit 0x800 or 0x30000 is set.
     */
    @NonNull
    public final android.view.View mboundView11;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView12;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView13;
    /**
     * mboundView14 and mboundView15 share the frame number visibility, while the text itself goes
     * to tvFrameNum from the same block.
     */
    @NonNull
    public final android.view.View mboundView14;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView15;
    /**
     * mboundView17 and mboundView18 share the code16 visibility, and tvCode16 gets the text from
     * the same block.
     */
    @NonNull
    public final android.view.View mboundView17;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView18;
    /**
     * Receives the bike image through ImageBindingAdapter.loadImage whenever bit 0x100 or 0x30000
     * is set. There is no emptiness test, so a null url is passed through as it is.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView2;
    /**
     * mboundView20 and mboundView21 share the mac visibility, and tvMac gets the text.
     */
    @NonNull
    public final android.view.View mboundView20;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView21;
    /**
     * mboundView23 and mboundView24 share the gpsid visibility, and tvGps gets the text.
     */
    @NonNull
    public final android.view.View mboundView23;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView24;
    /**
     * mboundView26 and mboundView27 share the tftbtmac visibility, and tvTtfBt gets the text.
     */
    @NonNull
    public final android.view.View mboundView26;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView27;
    /**
     * mboundView29 and mboundView30 share the tftwifimac visibility, and tvTtfWifi gets the text.
     */
    @NonNull
    public final android.view.View mboundView29;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView30;
    /**
     * mboundView32 and mboundView33 share the tftNaviBle visibility, and tvNaviBle gets the text.
     */
    @NonNull
    public final android.view.View mboundView32;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView33;
    /**
     * Takes the same visibility as clOta, driven by isShowFirmwareVersion rather than by any
     * string being empty.
     */
    @NonNull
    public final android.view.View mboundView35;
    /**
     * Shows the firmware version text. This view's own visibility is never set here, so an empty
     * version string leaves it shown with no text.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView37;
    /**
     * Holds the nickname text, while the surrounding clNickname takes the nickname visibility.
     * Both are written under mask 0x38000.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    /**
     * mboundView5 and mboundView6 share the model number visibility, and mboundView7 shows its
     * text.
     */
    @NonNull
    public final android.view.View mboundView5;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView6;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView7;
    /**
     * mboundView8 and mboundView9 share the color visibility, and tvColor gets the text.
     */
    @NonNull
    public final android.view.View mboundView8;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView9;

    /**
     * mapBindings walks the inflated tree and fills an array of 41 slots, using the binding tags
     * and sViewsWithIds. The array is then handed to the second constructor, which depends on the
     * slot numbers matching the layout.
     */
    public ActivityBikeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    /**
     * Pulls each view out of its fixed slot and casts it to the type the layout declares. A slot
     * that holds a different view type fails here with ClassCastException. Slots 39 and 40 may be
     * null, and in that case the nested binding stays null instead of bind being called.
     */
    public ActivityBikeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 16 passed up is the number of local observable ids this binding can register. It
        // matches cases 0 to 15 in onFieldChange and the updateRegistration calls in
        // executeBindings, so adding an observable means raising it.
        super(bindingComponent, root, 16
            , (androidx.appcompat.widget.AppCompatButton) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (bindings[39] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[39]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            );
        // These setTag(null) calls clear the layout tags that mapBindings read to place each view
        // in its slot, leaving each view's own tag free for other code.
        this.btnUnbind.setTag(null);
        this.clNickname.setTag(null);
        this.clOta.setTag(null);
        // mboundView0 is slot 0, the root container, and is the view setRootTag below is applied
        // to.
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // Unlike the other views, slot 40 is not cleared with setTag, because it is wrapped whole
        // in its own binding when present.
        this.mboundView1 = (bindings[40] != null) ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[40]) : null;
        this.mboundView11 = (android.view.View) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (androidx.appcompat.widget.AppCompatTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (android.view.View) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.view.View) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView23 = (android.view.View) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView26 = (android.view.View) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView29 = (android.view.View) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView32 = (android.view.View) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView33 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[33];
        this.mboundView33.setTag(null);
        this.mboundView35 = (android.view.View) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView37 = (androidx.appcompat.widget.AppCompatTextView) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.smartRefreshLayout.setTag(null);
        this.tvCode16.setTag(null);
        this.tvColor.setTag(null);
        this.tvFrameNum.setTag(null);
        this.tvGps.setTag(null);
        this.tvMac.setTag(null);
        this.tvNaviBle.setTag(null);
        this.tvTtfBt.setTag(null);
        this.tvTtfWifi.setTag(null);
        // Links the root view back to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // This must come last. It replaces the all-ones starting value of mDirtyFlags with 0x20000
        // and requests the first bind, which needs every view field above to be assigned already.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any single-field bits already set. Nothing is
                // lost, because 0x20000 passes every block mask in executeBindings.
                mDirtyFlags = 0x20000L;
        }
        // Called outside the lock. It only asks for executeBindings to run later, and
        // executeBindings takes the lock itself when it reads the flags.
        requestRebind();
    }

    /**
     * Returns true whenever any dirty bit is still set, that is, between a change or invalidation
     * and the next executeBindings, which zeroes the field.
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
     * Only variable id 8 is handled, the same id setBikeDetailViewModel passes to
     * notifyPropertyChanged. Any other id returns false and leaves all state unchanged. A non-null
     * object of another type passed with id 8 throws ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setBikeDetailViewModel((BikeDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed. executeBindings then skips every getter, so every string reads as null and
     * hides its row, both booleans read false and hide the unbind button and the firmware section,
     * and the button text and image url become null. The reference is written before the lock is
     * taken, and only the dirty bit is set inside it.
     */
    public void setBikeDetailViewModel(@Nullable BikeDetailViewModel BikeDetailViewModel) {
        this.mBikeDetailViewModel = BikeDetailViewModel;
        synchronized(this) {
            // 0x10000 passes every block mask. The next pass therefore re-reads all sixteen
            // observables from the new model and moves each listener registration onto them,
            // dropping those on the old model's observables.
            mDirtyFlags |= 0x10000L;
        }
        // Tells observers of this binding's property 8 that the view model reference changed. This
        // is separate from updating the views, which the rebind request below handles.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot number that
     * executeBindings passed to updateRegistration, so each case here must use the same number and
     * cast as that call. An id outside 0 to 15 falls through and returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBikeDetailViewModelFirmwareVersion((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBikeDetailViewModelBikeFrameNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBikeDetailViewModelCode16((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBikeDetailViewModelIsShowUnbind((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeBikeDetailViewModelIsShowFirmwareVersion((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeBikeDetailViewModelBikeModelNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeBikeDetailViewModelMac((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeBikeDetailViewModelShareButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeBikeDetailViewModelBikeUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeBikeDetailViewModelTftbtmac((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeBikeDetailViewModelGpsid((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeBikeDetailViewModelBikeBrand((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeBikeDetailViewModelTftwifimac((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeBikeDetailViewModelColor((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeBikeDetailViewModelTftNaviBle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeBikeDetailViewModelBikeNickname((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableField and ObservableBoolean report a new value with field id 0, so only that id
     * marks bit 0x1. Any other id returns false without touching the flags. For example, setting a
     * new firmware version leaves mDirtyFlags at 0x1, and the next pass updates only mboundView37.
     */
    public final boolean onChangeBikeDetailViewModelFirmwareVersion(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelFirmwareVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 reruns only the frame number block, which recomputes its visibility and text.
     */
    public final boolean onChangeBikeDetailViewModelBikeFrameNum(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelBikeFrameNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 reruns only the code16 block.
     */
    public final boolean onChangeBikeDetailViewModelCode16(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelCode16, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives only the visibility of btnUnbind. The button's text has its own bit, 0x80, so
     * changing one never rewrites the other.
     */
    public final boolean onChangeBikeDetailViewModelIsShowUnbind(androidx.databinding.ObservableBoolean BikeDetailViewModelIsShowUnbind, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 recomputes the single visibility that clOta and mboundView35 share.
     */
    public final boolean onChangeBikeDetailViewModelIsShowFirmwareVersion(androidx.databinding.ObservableBoolean BikeDetailViewModelIsShowFirmwareVersion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 reruns the model number block, which feeds mboundView5, mboundView6 and
     * mboundView7.
     */
    public final boolean onChangeBikeDetailViewModelBikeModelNum(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelBikeModelNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeDetailViewModelMac(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelMac, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 rewrites only the btnUnbind text. The button's visibility comes from isShowUnbind
     * under bit 0x8.
     */
    public final boolean onChangeBikeDetailViewModelShareButtonText(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelShareButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 leads to a single loadImage call on mboundView2 with the new url.
     */
    public final boolean onChangeBikeDetailViewModelBikeUrl(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeDetailViewModelTftbtmac(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelTftbtmac, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeDetailViewModelGpsid(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelGpsid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeDetailViewModelBikeBrand(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelBikeBrand, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeDetailViewModelTftwifimac(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelTftwifimac, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeDetailViewModelColor(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeDetailViewModelTftNaviBle(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelTftNaviBle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 updates clNickname's visibility and mboundView4's text together, because both
     * come from the same nickname string.
     */
    public final boolean onChangeBikeDetailViewModelBikeNickname(androidx.databinding.ObservableField<java.lang.String> BikeDetailViewModelBikeNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. The first phase reads the observables whose bits are set and derives the
     * text and visibility values into locals. The second phase writes those values into the views
     * under the same masks. A view whose bits are clear keeps whatever it showed before.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. A change reported while the views
        // are being written then sets a fresh bit and causes another pass, instead of being wiped
        // by a later clear.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelFirmwareVersion = null;
        java.lang.String bikeDetailViewModelFirmwareVersionGet = null;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelBikeFrameNum = null;
        java.lang.String bikeDetailViewModelBikeFrameNumGet = null;
        boolean bikeDetailViewModelBikeFrameNumIsEmpty = false;
        int bikeDetailViewModelBikeFrameNumIsEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelCode16 = null;
        java.lang.String bikeDetailViewModelCode16Get = null;
        boolean bikeDetailViewModelCode16IsEmpty = false;
        int bikeDetailViewModelCode16IsEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean bikeDetailViewModelIsShowUnbind = null;
        boolean bikeDetailViewModelIsShowUnbindGet = false;
        int bikeDetailViewModelIsShowUnbindViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean bikeDetailViewModelIsShowFirmwareVersion = null;
        boolean bikeDetailViewModelIsShowFirmwareVersionGet = false;
        int bikeDetailViewModelIsShowFirmwareVersionViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelBikeModelNum = null;
        java.lang.String bikeDetailViewModelBikeModelNumGet = null;
        boolean bikeDetailViewModelModelNumIsEmpty = false;
        int bikeDetailViewModelModelNumIsEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelMac = null;
        java.lang.String bikeDetailViewModelMacGet = null;
        boolean bikeDetailViewModelMacIsEmpty = false;
        int bikeDetailViewModelMacIsEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelShareButtonText = null;
        java.lang.String bikeDetailViewModelShareButtonTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelBikeUrl = null;
        java.lang.String bikeDetailViewModelBikeUrlGet = null;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelTftbtmac = null;
        java.lang.String bikeDetailViewModelTftbtmacGet = null;
        boolean bikeDetailViewModelTftbtmacIsEmpty = false;
        int bikeDetailViewModelTftbtmacIsEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelGpsid = null;
        java.lang.String bikeDetailViewModelGpsidGet = null;
        boolean bikeDetailViewModelGpsidIsEmpty = false;
        int bikeDetailViewModelGpsidIsEmptyViewGONEViewVISIBLE = 0;
        // The view model is read once into a local, so the whole pass uses one model even if
        // setBikeDetailViewModel runs on another thread meanwhile.
        com.dalvero.custom.newversion.ui.viewModel.bike.BikeDetailViewModel bikeDetailViewModel = mBikeDetailViewModel;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelBikeBrand = null;
        java.lang.String bikeDetailViewModelBikeBrandGet = null;
        boolean bikeDetailViewModelBikeBrandIsEmpty = false;
        int bikeDetailViewModelBikeBrandIsEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelTftwifimac = null;
        java.lang.String bikeDetailViewModelTftwifimacGet = null;
        boolean bikeDetailViewModelTftwifimacIsEmpty = false;
        int bikeDetailViewModelTftwifimacIsEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelColor = null;
        java.lang.String bikeDetailViewModelColorGet = null;
        boolean bikeDetailViewModelColorIsEmpty = false;
        int bikeDetailViewModelColorIsEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelTftNaviBle = null;
        java.lang.String bikeDetailViewModelTftNaviBleGet = null;
        boolean bikeDetailViewModelTftNaviBleIsEmpty = false;
        int bikeDetailViewModelTftNaviBleIsEmptyViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bikeDetailViewModelBikeNickname = null;
        java.lang.String bikeDetailViewModelBikeNicknameGet = null;
        boolean bikeDetailViewModelBikeNicknameIsEmpty = false;
        int bikeDetailViewModelBikeNicknameIsEmptyViewGONEViewVISIBLE = 0;

        // When no low bit is set, every block below is skipped and all locals keep their null,
        // false or zero defaults. The apply phase tests the same masks, so it then writes nothing
        // either.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // Runs when the firmware observable changed (0x1), the model was replaced (0x10000) or
            // everything was invalidated (0x20000). For example, a dirty value of 0x1 matches here
            // but not the 0x30002 block below.
            if ((dirtyFlags & 0x30001L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.firmwareVersion
                        bikeDetailViewModelFirmwareVersion = bikeDetailViewModel.getFirmwareVersion();
                    }
                    // Moves the slot 0 listener onto the observable just read, or removes it when
                    // that is null. A replaced observable therefore no longer reaches
                    // onFieldChange, and the new one does.
                    updateRegistration(0, bikeDetailViewModelFirmwareVersion);


                    if (bikeDetailViewModelFirmwareVersion != null) {
                        // read BikeDetailViewModel.firmwareVersion.get()
                        bikeDetailViewModelFirmwareVersionGet = bikeDetailViewModelFirmwareVersion.get();
                    }
            }
            // The frame number block follows the pattern the other emptiness rows repeat: read the
            // observable, register it, get the string, then test it with TextUtils.isEmpty.
            if ((dirtyFlags & 0x30002L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.bikeFrameNum
                        bikeDetailViewModelBikeFrameNum = bikeDetailViewModel.getBikeFrameNum();
                    }
                    updateRegistration(1, bikeDetailViewModelBikeFrameNum);


                    if (bikeDetailViewModelBikeFrameNum != null) {
                        // read BikeDetailViewModel.bikeFrameNum.get()
                        bikeDetailViewModelBikeFrameNumGet = bikeDetailViewModelBikeFrameNum.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.bikeFrameNum.get())
                    bikeDetailViewModelBikeFrameNumIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelBikeFrameNumGet);
                // This test repeats the enclosing one, so it holds whenever it is reached. The bit
                // it adds stays in the local copy and is never written back to mDirtyFlags.
                if((dirtyFlags & 0x30002L) != 0) {
                    if(bikeDetailViewModelBikeFrameNumIsEmpty) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.bikeFrameNum.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelBikeFrameNumIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelBikeFrameNumIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same pattern for code16 under bit 0x4. The resulting visibility feeds mboundView17
            // and mboundView18.
            if ((dirtyFlags & 0x30004L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.code16
                        bikeDetailViewModelCode16 = bikeDetailViewModel.getCode16();
                    }
                    updateRegistration(2, bikeDetailViewModelCode16);


                    if (bikeDetailViewModelCode16 != null) {
                        // read BikeDetailViewModel.code16.get()
                        bikeDetailViewModelCode16Get = bikeDetailViewModelCode16.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.code16.get())
                    bikeDetailViewModelCode16IsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelCode16Get);
                if((dirtyFlags & 0x30004L) != 0) {
                    if(bikeDetailViewModelCode16IsEmpty) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.code16.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelCode16IsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelCode16IsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // isShowUnbind is an ObservableBoolean, so the test is its value rather than
            // emptiness. When the model or the observable is null, the local stays false.
            if ((dirtyFlags & 0x30008L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.isShowUnbind
                        bikeDetailViewModelIsShowUnbind = bikeDetailViewModel.isShowUnbind();
                    }
                    updateRegistration(3, bikeDetailViewModelIsShowUnbind);


                    if (bikeDetailViewModelIsShowUnbind != null) {
                        // read BikeDetailViewModel.isShowUnbind.get()
                        bikeDetailViewModelIsShowUnbindGet = bikeDetailViewModelIsShowUnbind.get();
                    }
                if((dirtyFlags & 0x30008L) != 0) {
                    if(bikeDetailViewModelIsShowUnbindGet) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }


                    // read BikeDetailViewModel.isShowUnbind.get() ? View.VISIBLE : View.GONE
                    bikeDetailViewModelIsShowUnbindViewVISIBLEViewGONE = ((bikeDetailViewModelIsShowUnbindGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Same boolean rule for isShowFirmwareVersion under bit 0x10, giving one visibility
            // value for two views.
            if ((dirtyFlags & 0x30010L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.isShowFirmwareVersion
                        bikeDetailViewModelIsShowFirmwareVersion = bikeDetailViewModel.isShowFirmwareVersion();
                    }
                    updateRegistration(4, bikeDetailViewModelIsShowFirmwareVersion);


                    if (bikeDetailViewModelIsShowFirmwareVersion != null) {
                        // read BikeDetailViewModel.isShowFirmwareVersion.get()
                        bikeDetailViewModelIsShowFirmwareVersionGet = bikeDetailViewModelIsShowFirmwareVersion.get();
                    }
                if((dirtyFlags & 0x30010L) != 0) {
                    if(bikeDetailViewModelIsShowFirmwareVersionGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }


                    // read BikeDetailViewModel.isShowFirmwareVersion.get() ? View.VISIBLE : View.GONE
                    bikeDetailViewModelIsShowFirmwareVersionViewVISIBLEViewGONE = ((bikeDetailViewModelIsShowFirmwareVersionGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Model number uses the emptiness rule under bit 0x20. Its locals are named ModelNum,
            // while the observable is bikeModelNum.
            if ((dirtyFlags & 0x30020L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.bikeModelNum
                        bikeDetailViewModelBikeModelNum = bikeDetailViewModel.getBikeModelNum();
                    }
                    updateRegistration(5, bikeDetailViewModelBikeModelNum);


                    if (bikeDetailViewModelBikeModelNum != null) {
                        // read BikeDetailViewModel.bikeModelNum.get()
                        bikeDetailViewModelBikeModelNumGet = bikeDetailViewModelBikeModelNum.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.bikeModelNum.get())
                    bikeDetailViewModelModelNumIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelBikeModelNumGet);
                if((dirtyFlags & 0x30020L) != 0) {
                    if(bikeDetailViewModelModelNumIsEmpty) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.bikeModelNum.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelModelNumIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelModelNumIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mac uses the emptiness rule under bit 0x40. The resulting visibility and text go to
            // mboundView20, mboundView21 and tvMac.
            if ((dirtyFlags & 0x30040L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.mac
                        bikeDetailViewModelMac = bikeDetailViewModel.getMac();
                    }
                    updateRegistration(6, bikeDetailViewModelMac);


                    if (bikeDetailViewModelMac != null) {
                        // read BikeDetailViewModel.mac.get()
                        bikeDetailViewModelMacGet = bikeDetailViewModelMac.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.mac.get())
                    bikeDetailViewModelMacIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelMacGet);
                if((dirtyFlags & 0x30040L) != 0) {
                    if(bikeDetailViewModelMacIsEmpty) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.mac.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelMacIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelMacIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The share button text is only read and registered. It has no emptiness test, so an
            // empty or null value is written to the button as it is.
            if ((dirtyFlags & 0x30080L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.shareButtonText
                        bikeDetailViewModelShareButtonText = bikeDetailViewModel.getShareButtonText();
                    }
                    updateRegistration(7, bikeDetailViewModelShareButtonText);


                    if (bikeDetailViewModelShareButtonText != null) {
                        // read BikeDetailViewModel.shareButtonText.get()
                        bikeDetailViewModelShareButtonTextGet = bikeDetailViewModelShareButtonText.get();
                    }
            }
            // The bike url is only read and registered, with no emptiness test. Whatever string
            // results, null included, goes to loadImage.
            if ((dirtyFlags & 0x30100L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.bikeUrl
                        bikeDetailViewModelBikeUrl = bikeDetailViewModel.getBikeUrl();
                    }
                    updateRegistration(8, bikeDetailViewModelBikeUrl);


                    if (bikeDetailViewModelBikeUrl != null) {
                        // read BikeDetailViewModel.bikeUrl.get()
                        bikeDetailViewModelBikeUrlGet = bikeDetailViewModelBikeUrl.get();
                    }
            }
            // tftbtmac uses the emptiness rule under bit 0x200.
            if ((dirtyFlags & 0x30200L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.tftbtmac
                        bikeDetailViewModelTftbtmac = bikeDetailViewModel.getTftbtmac();
                    }
                    updateRegistration(9, bikeDetailViewModelTftbtmac);


                    if (bikeDetailViewModelTftbtmac != null) {
                        // read BikeDetailViewModel.tftbtmac.get()
                        bikeDetailViewModelTftbtmacGet = bikeDetailViewModelTftbtmac.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.tftbtmac.get())
                    bikeDetailViewModelTftbtmacIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelTftbtmacGet);
                if((dirtyFlags & 0x30200L) != 0) {
                    if(bikeDetailViewModelTftbtmacIsEmpty) {
                            dirtyFlags |= 0x80000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.tftbtmac.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelTftbtmacIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelTftbtmacIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // gpsid uses the emptiness rule under bit 0x400.
            if ((dirtyFlags & 0x30400L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.gpsid
                        bikeDetailViewModelGpsid = bikeDetailViewModel.getGpsid();
                    }
                    updateRegistration(10, bikeDetailViewModelGpsid);


                    if (bikeDetailViewModelGpsid != null) {
                        // read BikeDetailViewModel.gpsid.get()
                        bikeDetailViewModelGpsidGet = bikeDetailViewModelGpsid.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.gpsid.get())
                    bikeDetailViewModelGpsidIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelGpsidGet);
                if((dirtyFlags & 0x30400L) != 0) {
                    if(bikeDetailViewModelGpsidIsEmpty) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.gpsid.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelGpsidIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelGpsidIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Brand uses the emptiness rule under bit 0x800. Its visibility is applied to two
            // views, mboundView11 and mboundView12.
            if ((dirtyFlags & 0x30800L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.bikeBrand
                        bikeDetailViewModelBikeBrand = bikeDetailViewModel.getBikeBrand();
                    }
                    updateRegistration(11, bikeDetailViewModelBikeBrand);


                    if (bikeDetailViewModelBikeBrand != null) {
                        // read BikeDetailViewModel.bikeBrand.get()
                        bikeDetailViewModelBikeBrandGet = bikeDetailViewModelBikeBrand.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.bikeBrand.get())
                    bikeDetailViewModelBikeBrandIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelBikeBrandGet);
                if((dirtyFlags & 0x30800L) != 0) {
                    if(bikeDetailViewModelBikeBrandIsEmpty) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.bikeBrand.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelBikeBrandIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelBikeBrandIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // tftwifimac uses the emptiness rule under bit 0x1000.
            if ((dirtyFlags & 0x31000L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.tftwifimac
                        bikeDetailViewModelTftwifimac = bikeDetailViewModel.getTftwifimac();
                    }
                    updateRegistration(12, bikeDetailViewModelTftwifimac);


                    if (bikeDetailViewModelTftwifimac != null) {
                        // read BikeDetailViewModel.tftwifimac.get()
                        bikeDetailViewModelTftwifimacGet = bikeDetailViewModelTftwifimac.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.tftwifimac.get())
                    bikeDetailViewModelTftwifimacIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelTftwifimacGet);
                if((dirtyFlags & 0x31000L) != 0) {
                    if(bikeDetailViewModelTftwifimacIsEmpty) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.tftwifimac.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelTftwifimacIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelTftwifimacIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Color uses the emptiness rule under bit 0x2000.
            if ((dirtyFlags & 0x32000L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.color
                        bikeDetailViewModelColor = bikeDetailViewModel.getColor();
                    }
                    updateRegistration(13, bikeDetailViewModelColor);


                    if (bikeDetailViewModelColor != null) {
                        // read BikeDetailViewModel.color.get()
                        bikeDetailViewModelColorGet = bikeDetailViewModelColor.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.color.get())
                    bikeDetailViewModelColorIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelColorGet);
                if((dirtyFlags & 0x32000L) != 0) {
                    if(bikeDetailViewModelColorIsEmpty) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.color.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelColorIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelColorIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // tftNaviBle uses the emptiness rule under bit 0x4000.
            if ((dirtyFlags & 0x34000L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.tftNaviBle
                        bikeDetailViewModelTftNaviBle = bikeDetailViewModel.getTftNaviBle();
                    }
                    updateRegistration(14, bikeDetailViewModelTftNaviBle);


                    if (bikeDetailViewModelTftNaviBle != null) {
                        // read BikeDetailViewModel.tftNaviBle.get()
                        bikeDetailViewModelTftNaviBleGet = bikeDetailViewModelTftNaviBle.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.tftNaviBle.get())
                    bikeDetailViewModelTftNaviBleIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelTftNaviBleGet);
                if((dirtyFlags & 0x34000L) != 0) {
                    if(bikeDetailViewModelTftNaviBleIsEmpty) {
                            dirtyFlags |= 0x20000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.tftNaviBle.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelTftNaviBleIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelTftNaviBleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Nickname uses the emptiness rule under bit 0x8000. This is the last of the sixteen
            // observable slots.
            if ((dirtyFlags & 0x38000L) != 0) {

                    if (bikeDetailViewModel != null) {
                        // read BikeDetailViewModel.bikeNickname
                        bikeDetailViewModelBikeNickname = bikeDetailViewModel.getBikeNickname();
                    }
                    updateRegistration(15, bikeDetailViewModelBikeNickname);


                    if (bikeDetailViewModelBikeNickname != null) {
                        // read BikeDetailViewModel.bikeNickname.get()
                        bikeDetailViewModelBikeNicknameGet = bikeDetailViewModelBikeNickname.get();
                    }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.bikeNickname.get())
                    bikeDetailViewModelBikeNicknameIsEmpty = android.text.TextUtils.isEmpty(bikeDetailViewModelBikeNicknameGet);
                if((dirtyFlags & 0x38000L) != 0) {
                    if(bikeDetailViewModelBikeNicknameIsEmpty) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(BikeDetailViewModel.bikeNickname.get()) ? View.GONE : View.VISIBLE
                    bikeDetailViewModelBikeNicknameIsEmptyViewGONEViewVISIBLE = ((bikeDetailViewModelBikeNicknameIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Each write below reuses the exact mask of the block that computed its values, so the
        // locals it reads were filled in this pass. A write guarded by a different mask could push
        // default nulls or a zero visibility into a view.
        if ((dirtyFlags & 0x30008L) != 0) {

            // Only the visibility is written here. The button text is written at the end under
            // 0x30080.
            this.btnUnbind.setVisibility(bikeDetailViewModelIsShowUnbindViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38000L) != 0) {

            // An empty nickname hides the whole clNickname container but still writes the empty
            // text into mboundView4.
            this.clNickname.setVisibility(bikeDetailViewModelBikeNicknameIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, bikeDetailViewModelBikeNicknameGet);
        }
        if ((dirtyFlags & 0x30010L) != 0) {

            // One boolean drives both clOta and mboundView35, so they always show or hide
            // together.
            this.clOta.setVisibility(bikeDetailViewModelIsShowFirmwareVersionViewVISIBLEViewGONE);
            this.mboundView35.setVisibility(bikeDetailViewModelIsShowFirmwareVersionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30800L) != 0) {

            // Both brand containers take the same value. For example, a brand of "" hides both and
            // sets mboundView13's text to "".
            this.mboundView11.setVisibility(bikeDetailViewModelBikeBrandIsEmptyViewGONEViewVISIBLE);
            this.mboundView12.setVisibility(bikeDetailViewModelBikeBrandIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, bikeDetailViewModelBikeBrandGet);
        }
        // Frame number: both row views take the computed visibility, and tvFrameNum gets the raw
        // string, null included.
        if ((dirtyFlags & 0x30002L) != 0) {

            this.mboundView14.setVisibility(bikeDetailViewModelBikeFrameNumIsEmptyViewGONEViewVISIBLE);
            this.mboundView15.setVisibility(bikeDetailViewModelBikeFrameNumIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFrameNum, bikeDetailViewModelBikeFrameNumGet);
        }
        // Code16: mboundView17 and mboundView18 share the visibility, and tvCode16 gets the
        // string.
        if ((dirtyFlags & 0x30004L) != 0) {

            this.mboundView17.setVisibility(bikeDetailViewModelCode16IsEmptyViewGONEViewVISIBLE);
            this.mboundView18.setVisibility(bikeDetailViewModelCode16IsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCode16, bikeDetailViewModelCode16Get);
        }
        if ((dirtyFlags & 0x30100L) != 0) {

            // The url may be null when the model or its observable is null. What loadImage does
            // with the two zero arguments is decided inside ImageBindingAdapter.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.mboundView2, bikeDetailViewModelBikeUrlGet, 0, 0);
        }
        // Mac row: mboundView20 and mboundView21 share the visibility, and tvMac shows the string.
        if ((dirtyFlags & 0x30040L) != 0) {

            this.mboundView20.setVisibility(bikeDetailViewModelMacIsEmptyViewGONEViewVISIBLE);
            this.mboundView21.setVisibility(bikeDetailViewModelMacIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMac, bikeDetailViewModelMacGet);
        }
        // GPS row: mboundView23 and mboundView24 share the visibility, and tvGps shows the string.
        if ((dirtyFlags & 0x30400L) != 0) {

            this.mboundView23.setVisibility(bikeDetailViewModelGpsidIsEmptyViewGONEViewVISIBLE);
            this.mboundView24.setVisibility(bikeDetailViewModelGpsidIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGps, bikeDetailViewModelGpsidGet);
        }
        // tftbtmac row: mboundView26 and mboundView27 share the visibility, and tvTtfBt shows the
        // string.
        if ((dirtyFlags & 0x30200L) != 0) {

            this.mboundView26.setVisibility(bikeDetailViewModelTftbtmacIsEmptyViewGONEViewVISIBLE);
            this.mboundView27.setVisibility(bikeDetailViewModelTftbtmacIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTtfBt, bikeDetailViewModelTftbtmacGet);
        }
        // tftwifimac row: mboundView29 and mboundView30 share the visibility, and tvTtfWifi shows
        // the string.
        if ((dirtyFlags & 0x31000L) != 0) {

            this.mboundView29.setVisibility(bikeDetailViewModelTftwifimacIsEmptyViewGONEViewVISIBLE);
            this.mboundView30.setVisibility(bikeDetailViewModelTftwifimacIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTtfWifi, bikeDetailViewModelTftwifimacGet);
        }
        // tftNaviBle row: mboundView32 and mboundView33 share the visibility, and tvNaviBle shows
        // the string.
        if ((dirtyFlags & 0x34000L) != 0) {

            this.mboundView32.setVisibility(bikeDetailViewModelTftNaviBleIsEmptyViewGONEViewVISIBLE);
            this.mboundView33.setVisibility(bikeDetailViewModelTftNaviBleIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNaviBle, bikeDetailViewModelTftNaviBleGet);
        }
        // Only text is set here. Whether the firmware section shows at all comes from the 0x30010
        // block above, not from this string.
        if ((dirtyFlags & 0x30001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView37, bikeDetailViewModelFirmwareVersionGet);
        }
        // Model number row: mboundView5 and mboundView6 take the visibility, and mboundView7 shows
        // the text.
        if ((dirtyFlags & 0x30020L) != 0) {

            this.mboundView5.setVisibility(bikeDetailViewModelModelNumIsEmptyViewGONEViewVISIBLE);
            this.mboundView6.setVisibility(bikeDetailViewModelModelNumIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, bikeDetailViewModelBikeModelNumGet);
        }
        // Color row: mboundView8 and mboundView9 take the visibility, and tvColor shows the text.
        if ((dirtyFlags & 0x32000L) != 0) {

            this.mboundView8.setVisibility(bikeDetailViewModelColorIsEmptyViewGONEViewVISIBLE);
            this.mboundView9.setVisibility(bikeDetailViewModelColorIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvColor, bikeDetailViewModelColorGet);
        }
        // Writes the share button text onto btnUnbind independently of its visibility. A hidden
        // button still receives its new text.
        if ((dirtyFlags & 0x30080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnUnbind, bikeDetailViewModelShareButtonTextGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
