/*
 * Shows a BindBikeViewModel's nine ObservableField<String> values in text views, an image and the
 * visibility of row containers. setBindBikeVM stores the model and sets bit 0x200, and each field
 * listener sets its own bit from 0x1 to 0x100. executeBindings takes a copy of mDirtyFlags under
 * the lock and clears it. It then re-reads and re-registers only the fields whose mask matches,
 * and writes just the views tied to those masks. For gpsId, tftbtmac, tftwifimac, mac and color,
 * an empty or null string hides the matching row container. The constructor's invalidateAll sets
 * 0x400, which every mask includes, so the first pass binds everything.
 */
package com.dalvero.custom.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.commonUI.bindingAdapter.ImageBindingAdapter;

import net.fennora.sytaren.ec.R;

public class ActivityBindBikeBindingImpl extends ActivityBindBikeBinding {

    /**
     * Null, so mapBindings resolves every slot from the view tree without included-layout
     * handling.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots for views found by id; slots missing here, such as 1 to 15, 17
        // and 19, are filled by mapBindings from tags on the views themselves.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(com.baidu.R.id.line3, 18);
        sViewsWithIds.put(com.baidu.R.id.line1, 20);
        sViewsWithIds.put(com.baidu.R.id.line2, 21);
        sViewsWithIds.put(2131366342, 22);
        sViewsWithIds.put(2131366343, 23);
        sViewsWithIds.put(R.id.btn_bind, 24);
    }
    /**
     * Row containers and text views by slot: 10/11 show gpsId, 12/13 tftbtmac, 14/15 tftwifimac,
     * 4/5 color and 8/9 mac. The containers get visibility and the text views get the string; 3, 6
     * and 7 show bikeMode, frameNum and code16 as text only.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView10;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView11;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView12;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView13;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView14;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView15;
    /**
     * Built from slots 17 and 19, not slot 2 or 21; null when no view was found there, and
     * executeBindings never touches them.
     */
    @Nullable
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding mboundView2;
    @Nullable
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding mboundView21;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView5;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView7;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView8;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView9;

    public ActivityBindBikeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots, 0 to 24, because the highest slot in sViewsWithIds is 24 (btn_bind).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public ActivityBindBikeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 local fields match registration ids 0 to 8, which updateRegistration uses in
        // executeBindings and onFieldChange dispatches on.
        super(bindingComponent, root, 9
            , (androidx.appcompat.widget.AppCompatButton) bindings[24]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , bindings[20] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[20]) : null
            , bindings[21] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[21]) : null
            , bindings[18] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[18]) : null
            , bindings[22] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[22]) : null
            , bindings[23] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[23]) : null
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , bindings[16] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[16]) : null
            );
        // Clears the tag on each bound view after mapping, as the constructor does for every
        // mboundView below.
        this.ivBike.setTag(null);
        this.llItem.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (androidx.appcompat.widget.AppCompatTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (androidx.appcompat.widget.AppCompatTextView) bindings[15];
        this.mboundView15.setTag(null);
        // Included line layouts are wrapped in their own binding, or left null when the slot is
        // empty.
        this.mboundView2 = bindings[17] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[17]) : null;
        this.mboundView21 = bindings[19] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[19]) : null;
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Queues the first binding pass so all views show the model's values once it is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 (flag 10) is part of every section mask; for example 0x400 & 0x601 =
                // 0x400, which is nonzero, so one invalidation re-reads and rewrites all nine
                // fields.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including ones left from a change since the last pass, means views are
            // stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 15 is the only id this layout knows; returning false for any other id tells the caller
        // the variable was not taken.
        boolean variableSet = true;
        // 15: id of the bindBikeVM variable
        if (15 == variableId) {
            setBindBikeVM((com.dalvero.custom.newversion.ui.viewModel.bike.BindBikeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBindBikeVM(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BindBikeViewModel BindBikeVM) {
        // The model is stored before the bit is set, so a pass that sees 0x200 also sees the new
        // model. 0x200 lies in every section mask, so a new model, or null, re-reads all nine
        // fields. notifyPropertyChanged(15) informs listeners on this binding, and requestRebind
        // schedules executeBindings.
        this.mBindBikeVM = BindBikeVM;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration for that field; ids outside 0 to 8
        // are not registered here and return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBindBikeVMTftbtmac((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBindBikeVMFrameNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBindBikeVMTftwifimac((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBindBikeVMMac((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeBindBikeVMGpsId((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeBindBikeVMCode16((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeBindBikeVMBikeUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeBindBikeVMColor((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeBindBikeVMBikeMode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the value a whole-value change such as ObservableField.set reports, marks
     * bit 0x1; returning true tells the base class to schedule a rebind.
     */
    public final boolean onChangeBindBikeVMTftbtmac(androidx.databinding.ObservableField<java.lang.String> BindBikeVMTftbtmac, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for frameNum: bit 0x2, picked up by mask 0x602.
     */
    public final boolean onChangeBindBikeVMFrameNum(androidx.databinding.ObservableField<java.lang.String> BindBikeVMFrameNum, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * tftwifimac change sets bit 0x4, picked up by mask 0x604.
     */
    public final boolean onChangeBindBikeVMTftwifimac(androidx.databinding.ObservableField<java.lang.String> BindBikeVMTftwifimac, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * mac change sets bit 0x8, picked up by mask 0x608.
     */
    public final boolean onChangeBindBikeVMMac(androidx.databinding.ObservableField<java.lang.String> BindBikeVMMac, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * gpsId change sets bit 0x10, picked up by mask 0x610.
     */
    public final boolean onChangeBindBikeVMGpsId(androidx.databinding.ObservableField<java.lang.String> BindBikeVMGpsId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * code16 change sets bit 0x20, picked up by mask 0x620.
     */
    public final boolean onChangeBindBikeVMCode16(androidx.databinding.ObservableField<java.lang.String> BindBikeVMCode16, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * bikeUrl change sets bit 0x40, picked up by mask 0x640.
     */
    public final boolean onChangeBindBikeVMBikeUrl(androidx.databinding.ObservableField<java.lang.String> BindBikeVMBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * color change sets bit 0x80, picked up by mask 0x680.
     */
    public final boolean onChangeBindBikeVMColor(androidx.databinding.ObservableField<java.lang.String> BindBikeVMColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * bikeMode change sets bit 0x100, picked up by mask 0x700.
     */
    public final boolean onChangeBindBikeVMBikeMode(androidx.databinding.ObservableField<java.lang.String> BindBikeVMBikeMode, int fieldId) {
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
        // The flags are copied and zeroed under the lock, so a change that arrives mid-pass sets a
        // fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bindBikeVMTftbtmacGetValue = null;
        int bindBikeVMTftbtmacViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bindBikeVMTftbtmac = null;
        java.lang.String bindBikeVMFrameNumGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> bindBikeVMColor = null;
        java.lang.String bindBikeVMTftwifimacGetValue = null;
        int bindBikeVMColorViewGONEViewVISIBLE = 0;
        int bindBikeVMMacViewGONEViewVISIBLE = 0;
        java.lang.String bindBikeVMGpsIdGetValue = null;
        java.lang.String bindBikeVMMacGetValue = null;
        // The model is read once into a local, so one pass works on a single model even if
        // setBindBikeVM runs meanwhile.
        com.dalvero.custom.newversion.ui.viewModel.bike.BindBikeViewModel bindBikeVM = mBindBikeVM;
        int bindBikeVMTftwifimacViewGONEViewVISIBLE = 0;
        int bindBikeVMGpsIdViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> bindBikeVMFrameNum = null;
        java.lang.String bindBikeVMBikeModeGetValue = null;
        androidx.databinding.ObservableField<java.lang.String> bindBikeVMBikeUrl = null;
        java.lang.String bindBikeVMBikeUrlGetValue = null;
        java.lang.String bindBikeVMCode16GetValue = null;
        androidx.databinding.ObservableField<java.lang.String> bindBikeVMMac = null;
        androidx.databinding.ObservableField<java.lang.String> bindBikeVMCode16 = null;
        androidx.databinding.ObservableField<java.lang.String> bindBikeVMTftwifimac = null;
        androidx.databinding.ObservableField<java.lang.String> bindBikeVMGpsId = null;
        androidx.databinding.ObservableField<java.lang.String> bindBikeVMBikeMode = null;
        java.lang.String bindBikeVMColorGetValue = null;

        // 0x7ff covers flags 0 to 10, every bit that can arrive from outside this method.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 is tftbtmac's 0x1 plus the model bit 0x200 plus the invalidate bit 0x400. For
            // example, after only a tftbtmac change the flags are 0x1: 0x1 & 0x601 = 1 runs this
            // block, while 0x1 & 0x602 = 0 skips frameNum.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (bindBikeVM != null) {
                        // read bindBikeVM.tftbtmac
                        bindBikeVMTftbtmac = bindBikeVM.getTftbtmac();
                    }
                    // Runs even when the field is null, so slot 0 drops its listener on a field
                    // from a replaced model and follows the current one.
                    updateRegistration(0, bindBikeVMTftbtmac);


                    // A null model or field leaves the value null; TextUtils.isEmpty(null) is
                    // true, so the row is hidden.
                    if (bindBikeVMTftbtmac != null) {
                        // read bindBikeVM.tftbtmac.get()
                        bindBikeVMTftbtmacGetValue = bindBikeVMTftbtmac.get();
                    }


                    // read TextUtils.isEmpty(bindBikeVM.tftbtmac.get())
                    boolean bindBikeVMTftbtmacJavaLangStringEmptyBindBikeVMTftbtmacGet = TextUtils.isEmpty(bindBikeVMTftbtmacGetValue);
                if((dirtyFlags & 0x601L) != 0) {
                    if(bindBikeVMTftbtmacJavaLangStringEmptyBindBikeVMTftbtmacGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read TextUtils.isEmpty(bindBikeVM.tftbtmac.get()) ? View.GONE : View.VISIBLE
                    bindBikeVMTftbtmacViewGONEViewVISIBLE = ((bindBikeVMTftbtmacJavaLangStringEmptyBindBikeVMTftbtmacGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // frameNum only feeds text, so no emptiness check or visibility is computed for it.
            if ((dirtyFlags & 0x602L) != 0) {

                    if (bindBikeVM != null) {
                        // read bindBikeVM.frameNum
                        bindBikeVMFrameNum = bindBikeVM.getFrameNum();
                    }
                    // Registration slot 1 ties later frameNum changes to
                    // onChangeBindBikeVMFrameNum.
                    updateRegistration(1, bindBikeVMFrameNum);


                    if (bindBikeVMFrameNum != null) {
                        // read bindBikeVM.frameNum.get()
                        bindBikeVMFrameNumGetValue = bindBikeVMFrameNum.get();
                    }
            }
            // Same steps for tftwifimac in slot 2: read, register, then GONE when the value is
            // empty.
            if ((dirtyFlags & 0x604L) != 0) {

                    if (bindBikeVM != null) {
                        // read bindBikeVM.tftwifimac
                        bindBikeVMTftwifimac = bindBikeVM.getTftwifimac();
                    }
                    updateRegistration(2, bindBikeVMTftwifimac);


                    if (bindBikeVMTftwifimac != null) {
                        // read bindBikeVM.tftwifimac.get()
                        bindBikeVMTftwifimacGetValue = bindBikeVMTftwifimac.get();
                    }


                    // read TextUtils.isEmpty(bindBikeVM.tftwifimac.get())
                    boolean bindBikeVMTftwifimacJavaLangStringEmptyBindBikeVMTftwifimacGet = TextUtils.isEmpty(bindBikeVMTftwifimacGetValue);
                if((dirtyFlags & 0x604L) != 0) {
                    if(bindBikeVMTftwifimacJavaLangStringEmptyBindBikeVMTftwifimacGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read TextUtils.isEmpty(bindBikeVM.tftwifimac.get()) ? View.GONE : View.VISIBLE
                    bindBikeVMTftwifimacViewGONEViewVISIBLE = ((bindBikeVMTftwifimacJavaLangStringEmptyBindBikeVMTftwifimacGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same steps for mac in slot 3, whose result drives containers 8 and 9.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (bindBikeVM != null) {
                        // read bindBikeVM.mac
                        bindBikeVMMac = bindBikeVM.getMac();
                    }
                    updateRegistration(3, bindBikeVMMac);


                    if (bindBikeVMMac != null) {
                        // read bindBikeVM.mac.get()
                        bindBikeVMMacGetValue = bindBikeVMMac.get();
                    }


                    // read TextUtils.isEmpty(bindBikeVM.mac.get())
                    boolean bindBikeVMMacJavaLangStringEmptyBindBikeVMMacGet = TextUtils.isEmpty(bindBikeVMMacGetValue);
                if((dirtyFlags & 0x608L) != 0) {
                    if(bindBikeVMMacJavaLangStringEmptyBindBikeVMMacGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read TextUtils.isEmpty(bindBikeVM.mac.get()) ? View.GONE : View.VISIBLE
                    bindBikeVMMacViewGONEViewVISIBLE = ((bindBikeVMMacJavaLangStringEmptyBindBikeVMMacGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Same steps for gpsId in slot 4, whose result drives containers 10 and 11.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (bindBikeVM != null) {
                        // read bindBikeVM.gpsId
                        bindBikeVMGpsId = bindBikeVM.getGpsId();
                    }
                    updateRegistration(4, bindBikeVMGpsId);


                    if (bindBikeVMGpsId != null) {
                        // read bindBikeVM.gpsId.get()
                        bindBikeVMGpsIdGetValue = bindBikeVMGpsId.get();
                    }


                    // read TextUtils.isEmpty(bindBikeVM.gpsId.get())
                    boolean bindBikeVMGpsIdJavaLangStringEmptyBindBikeVMGpsIdGet = TextUtils.isEmpty(bindBikeVMGpsIdGetValue);
                if((dirtyFlags & 0x610L) != 0) {
                    if(bindBikeVMGpsIdJavaLangStringEmptyBindBikeVMGpsIdGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read TextUtils.isEmpty(bindBikeVM.gpsId.get()) ? View.GONE : View.VISIBLE
                    bindBikeVMGpsIdViewGONEViewVISIBLE = ((bindBikeVMGpsIdJavaLangStringEmptyBindBikeVMGpsIdGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // code16 in slot 5 only feeds text, so it gets no visibility check.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (bindBikeVM != null) {
                        // read bindBikeVM.code16
                        bindBikeVMCode16 = bindBikeVM.getCode16();
                    }
                    updateRegistration(5, bindBikeVMCode16);


                    if (bindBikeVMCode16 != null) {
                        // read bindBikeVM.code16.get()
                        bindBikeVMCode16GetValue = bindBikeVMCode16.get();
                    }
            }
            // bikeUrl in slot 6 only feeds the image load below.
            if ((dirtyFlags & 0x640L) != 0) {

                    if (bindBikeVM != null) {
                        // read bindBikeVM.bikeUrl
                        bindBikeVMBikeUrl = bindBikeVM.getBikeUrl();
                    }
                    updateRegistration(6, bindBikeVMBikeUrl);


                    if (bindBikeVMBikeUrl != null) {
                        // read bindBikeVM.bikeUrl.get()
                        bindBikeVMBikeUrlGetValue = bindBikeVMBikeUrl.get();
                    }
            }
            // color in slot 7 is read and checked for emptiness like mac; a null or "" value hides
            // container 4.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (bindBikeVM != null) {
                        // read bindBikeVM.color
                        bindBikeVMColor = bindBikeVM.getColor();
                    }
                    updateRegistration(7, bindBikeVMColor);


                    if (bindBikeVMColor != null) {
                        // read bindBikeVM.color.get()
                        bindBikeVMColorGetValue = bindBikeVMColor.get();
                    }


                    // read TextUtils.isEmpty(bindBikeVM.color.get())
                    boolean bindBikeVMColorJavaLangStringEmptyBindBikeVMColorGet = TextUtils.isEmpty(bindBikeVMColorGetValue);
                if((dirtyFlags & 0x680L) != 0) {
                    if(bindBikeVMColorJavaLangStringEmptyBindBikeVMColorGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read TextUtils.isEmpty(bindBikeVM.color.get()) ? View.GONE : View.VISIBLE
                    bindBikeVMColorViewGONEViewVISIBLE = ((bindBikeVMColorJavaLangStringEmptyBindBikeVMColorGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // bikeMode in slot 8 only feeds text for mboundView3.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (bindBikeVM != null) {
                        // read bindBikeVM.bikeMode
                        bindBikeVMBikeMode = bindBikeVM.getBikeMode();
                    }
                    updateRegistration(8, bindBikeVMBikeMode);


                    if (bindBikeVMBikeMode != null) {
                        // read bindBikeVM.bikeMode.get()
                        bindBikeVMBikeModeGetValue = bindBikeVMBikeMode.get();
                    }
            }
        }
        // View writes use the same masks as the reads above; outside its mask a local stays at its
        // null or 0 default, so writing it would blank a view that did not change.
        if ((dirtyFlags & 0x640L) != 0) {

            // The bikeUrl value is passed as is, possibly null, together with two zero arguments.
            ImageBindingAdapter.loadImage(this.ivBike, bindBikeVMBikeUrlGetValue, 0, 0);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // gpsId sets its row's visibility and text in the same step, so both always come from
            // the same read.
            this.mboundView10.setVisibility(bindBikeVMGpsIdViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, bindBikeVMGpsIdGetValue);
        }
        // tftbtmac updates container 12 and text 13 together.
        if ((dirtyFlags & 0x601L) != 0) {

            this.mboundView12.setVisibility(bindBikeVMTftbtmacViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, bindBikeVMTftbtmacGetValue);
        }
        // tftwifimac updates container 14 and text 15 together.
        if ((dirtyFlags & 0x604L) != 0) {

            this.mboundView14.setVisibility(bindBikeVMTftwifimacViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, bindBikeVMTftwifimacGetValue);
        }
        // bikeMode only updates text; its row has no visibility binding.
        if ((dirtyFlags & 0x700L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, bindBikeVMBikeModeGetValue);
        }
        // color updates container 4 and text 5 together.
        if ((dirtyFlags & 0x680L) != 0) {

            this.mboundView4.setVisibility(bindBikeVMColorViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, bindBikeVMColorGetValue);
        }
        // frameNum text is written even when null.
        if ((dirtyFlags & 0x602L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, bindBikeVMFrameNumGetValue);
        }
        // code16 text goes to mboundView7.
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, bindBikeVMCode16GetValue);
        }
        // mac updates container 8 and text 9 together.
        if ((dirtyFlags & 0x608L) != 0) {

            this.mboundView8.setVisibility(bindBikeVMMacViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, bindBikeVMMacGetValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bindBikeVM.tftbtmac
        flag 1 (0x2L): bindBikeVM.frameNum
        flag 2 (0x4L): bindBikeVM.tftwifimac
        flag 3 (0x8L): bindBikeVM.mac
        flag 4 (0x10L): bindBikeVM.gpsId
        flag 5 (0x20L): bindBikeVM.code16
        flag 6 (0x40L): bindBikeVM.bikeUrl
        flag 7 (0x80L): bindBikeVM.color
        flag 8 (0x100L): bindBikeVM.bikeMode
        flag 9 (0x200L): bindBikeVM
        flag 10 (0x400L): null
        flag 11 (0x800L): TextUtils.isEmpty(bindBikeVM.mac.get()) ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): TextUtils.isEmpty(bindBikeVM.mac.get()) ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): TextUtils.isEmpty(bindBikeVM.gpsId.get()) ? View.GONE : View.VISIBLE
        flag 14 (0x4000L): TextUtils.isEmpty(bindBikeVM.gpsId.get()) ? View.GONE : View.VISIBLE
        flag 15 (0x8000L): TextUtils.isEmpty(bindBikeVM.tftbtmac.get()) ? View.GONE : View.VISIBLE
        flag 16 (0x10000L): TextUtils.isEmpty(bindBikeVM.tftbtmac.get()) ? View.GONE : View.VISIBLE
        flag 17 (0x20000L): TextUtils.isEmpty(bindBikeVM.color.get()) ? View.GONE : View.VISIBLE
        flag 18 (0x40000L): TextUtils.isEmpty(bindBikeVM.color.get()) ? View.GONE : View.VISIBLE
        flag 19 (0x80000L): TextUtils.isEmpty(bindBikeVM.tftwifimac.get()) ? View.GONE : View.VISIBLE
        flag 20 (0x100000L): TextUtils.isEmpty(bindBikeVM.tftwifimac.get()) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
