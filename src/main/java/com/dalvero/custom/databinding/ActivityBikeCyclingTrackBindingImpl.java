/*
 * Binds the cycling-track screen's views to a view model that holds seven observable strings:
 * distance, carbon emission, start address, end address, bike image URL, speed and time. Setting
 * the model through setVariable or setBikeCyclingTrackVM raises one dirty bit. Each change that an
 * ObservableField reports through onFieldChange raises its own bit, and invalidateAll raises a bit
 * that stands for everything. executeBindings then takes and clears those bits, re-registers
 * listeners on the fields it reads, and pushes the fresh values into six text views and one image
 * view. After construction, every write of mDirtyFlags in this class happens inside
 * synchronized(this).
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityBikeCyclingTrackBindingImpl extends ActivityBikeCyclingTrackBinding  {

    /**
     * Stays null because no included layout goes through the include mechanism; the toolbar and
     * line layouts are bound by calling bind on their views directly in the constructor.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9–14 of the array that mapBindings fills; slots 0–8 are found
        // through layout tags instead, which is why only those views have their tags cleared in
        // the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(com.baidu.R.id.line, 10);
        sViewsWithIds.put(R.id.map_view, 11);
        sViewsWithIds.put(R.id.container_layout, 12);
        // Raw numeric ids fill slots 13 and 14; the super call casts slot 13 to a text view and
        // slot 14 to a LinearLayoutCompat.
        sViewsWithIds.put(2131369790, 13);
        sViewsWithIds.put(2131366723, 14);
    }
    /**
     * Root layout taken from slot 0.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Image view in slot 8, filled by loadImage from the bikeUrl field.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView8;

    /**
     * mapBindings walks the inflated tree and returns a 15-element array, and indexes 0–14 are the
     * slot numbers used throughout this class.
     */
    public ActivityBikeCyclingTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    public ActivityBikeCyclingTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the count of observable local fields and matches registration slots 0–6 in
        // updateRegistration and onFieldChange. Arguments are positional, so swapping two slots of
        // the same view type compiles and hands the wrong view to a field. An included layout
        // whose slot is null yields a null binding rather than a crash.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , bindings[10] != null ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[10]) : null
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
            , (com.amap.api.maps.MapView) bindings[11]
            , bindings[9] != null ? ViewToolbarCommonWhiteBinding.bind((android.view.View) bindings[9]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the marker tag that mapBindings used to find this view, which frees setTag for
        // other code.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
        this.mboundView8.setTag(null);
        // The six text views are inherited fields assigned by the super call; their tags are
        // cleared for the same reason.
        this.tvCarbonemission.setTag(null);
        this.tvCyclingTime.setTag(null);
        this.tvDistance.setTag(null);
        this.tvEnd.setTag(null);
        this.tvSpeed.setTag(null);
        this.tvStart.setTag(null);
        // Stores this binding on the root, so looking up the binding from the root view returns
        // this instance.
        setRootTag(root);
        // Runs last so that the first binding pass sees every view assigned; it also replaces the
        // all-ones initial flag value with 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x100 is part of every mask in executeBindings
                // and already selects every branch, so older bits add nothing.
                mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass cost one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including one raised during a running pass after that pass took its
            // snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 7 is accepted; any other id returns false, so the caller learns that
        // the variable does not belong to this layout.
        if (7 == variableId) {
            setBikeCyclingTrackVM((com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingTrackVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBikeCyclingTrackVM(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingTrackVM BikeCyclingTrackVM) {
        // A null model is allowed; executeBindings then unregisters all seven fields and writes
        // null to every bound view.
        this.mBikeCyclingTrackVM = BikeCyclingTrackVM;
        synchronized(this) {
            // 0x80 is in every per-field mask from 0x181 to 0x1c0, so replacing the model rereads
            // all seven fields and moves every listener to the new model's fields.
            mDirtyFlags |= 0x80L;
        }
        // Uses the same id 7 as setVariable to tell this binding's own observers that the variable
        // changed.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and slot n raises bit 1<<n; for
        // example, slot 5 (speed) raises 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeBikeCyclingTrackVMCyclingDistance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBikeCyclingTrackVMCarbonEmission((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBikeCyclingTrackVMStartaddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBikeCyclingTrackVMBikeUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeBikeCyclingTrackVMEndaddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeBikeCyclingTrackVMCyclingSpeed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeBikeCyclingTrackVMCyclingTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // Slots outside 0–6 are not registered here, so they report no change.
        return false;
    }
    public final boolean onChangeBikeCyclingTrackVMCyclingDistance(androidx.databinding.ObservableField<java.lang.String> BikeCyclingTrackVMCyclingDistance, int fieldId) {
        // Only field id 0 counts; ObservableField.set notifies with id 0, so every set marks the
        // bit. Returning true makes the base class schedule a rebind, while false leaves it alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeCyclingTrackVMCarbonEmission(androidx.databinding.ObservableField<java.lang.String> BikeCyclingTrackVMCarbonEmission, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeCyclingTrackVMStartaddress(androidx.databinding.ObservableField<java.lang.String> BikeCyclingTrackVMStartaddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeCyclingTrackVMBikeUrl(androidx.databinding.ObservableField<java.lang.String> BikeCyclingTrackVMBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeCyclingTrackVMEndaddress(androidx.databinding.ObservableField<java.lang.String> BikeCyclingTrackVMEndaddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeBikeCyclingTrackVMCyclingSpeed(androidx.databinding.ObservableField<java.lang.String> BikeCyclingTrackVMCyclingSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * The last of the seven handlers; its bit 0x40 joins 0x80 and 0x100 in the 0x1c0 mask that
     * drives tvCyclingTime.
     */
    public final boolean onChangeBikeCyclingTrackVMCyclingTime(androidx.databinding.ObservableField<java.lang.String> BikeCyclingTrackVMCyclingTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and zeroes them atomically, so a change that arrives during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bikeCyclingTrackVMCarbonEmissionGet = null;
        // Reads the model once, so a setBikeCyclingTrackVM that runs mid-pass cannot mix fields
        // from two models; its own 0x80 bit forces the next pass.
        com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingTrackVM bikeCyclingTrackVM = mBikeCyclingTrackVM;
        java.lang.String bikeCyclingTrackVMEndaddressGet = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingTrackVMCyclingDistance = null;
        java.lang.String bikeCyclingTrackVMCyclingSpeedGet = null;
        java.lang.String bikeCyclingTrackVMStartaddressGet = null;
        java.lang.String bikeCyclingTrackVMCyclingTimeGet = null;
        java.lang.String bikeCyclingTrackVMCyclingDistanceGet = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingTrackVMCarbonEmission = null;
        java.lang.String bikeCyclingTrackVMBikeUrlGet = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingTrackVMStartaddress = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingTrackVMBikeUrl = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingTrackVMEndaddress = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingTrackVMCyclingSpeed = null;
        androidx.databinding.ObservableField<java.lang.String> bikeCyclingTrackVMCyclingTime = null;

        // 0x1ff covers all nine bits; with no bits set, every read is skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x181 is 0x100 (invalidate all), 0x80 (model replaced) and 0x1 (distance changed).
            // For example, after only carbonEmission.set(...) the flags are 0x2, 0x2 & 0x181 is 0,
            // and distance is neither reread nor rewritten.
            if ((dirtyFlags & 0x181L) != 0) {
                if (bikeCyclingTrackVM != null) {
                    // read bikeCyclingTrackVM.cyclingDistance
                    bikeCyclingTrackVMCyclingDistance = bikeCyclingTrackVM.cyclingDistance;
                }
                // Runs even when the field is null, so the slot 0 listener leaves the previous
                // model's field. When the field is not null, the listener moves to it before its
                // value is read, so later sets still notify.
                updateRegistration(0, bikeCyclingTrackVMCyclingDistance);

                // A null field leaves the value null, which later clears the text view.
                if (bikeCyclingTrackVMCyclingDistance != null) {
                    // read bikeCyclingTrackVM.cyclingDistance.get()
                    bikeCyclingTrackVMCyclingDistanceGet = bikeCyclingTrackVMCyclingDistance.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (bikeCyclingTrackVM != null) {
                    // read bikeCyclingTrackVM.carbonEmission
                    bikeCyclingTrackVMCarbonEmission = bikeCyclingTrackVM.carbonEmission;
                }
                updateRegistration(1, bikeCyclingTrackVMCarbonEmission);

                if (bikeCyclingTrackVMCarbonEmission != null) {
                    // read bikeCyclingTrackVM.carbonEmission.get()
                    bikeCyclingTrackVMCarbonEmissionGet = bikeCyclingTrackVMCarbonEmission.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                if (bikeCyclingTrackVM != null) {
                    // read bikeCyclingTrackVM.startaddress
                    bikeCyclingTrackVMStartaddress = bikeCyclingTrackVM.startaddress;
                }
                updateRegistration(2, bikeCyclingTrackVMStartaddress);

                if (bikeCyclingTrackVMStartaddress != null) {
                    // read bikeCyclingTrackVM.startaddress.get()
                    bikeCyclingTrackVMStartaddressGet = bikeCyclingTrackVMStartaddress.get();
                }
            }
            // bikeUrl feeds the image view rather than a text view.
            if ((dirtyFlags & 0x188L) != 0) {
                if (bikeCyclingTrackVM != null) {
                    // read bikeCyclingTrackVM.bikeUrl
                    bikeCyclingTrackVMBikeUrl = bikeCyclingTrackVM.bikeUrl;
                }
                updateRegistration(3, bikeCyclingTrackVMBikeUrl);

                if (bikeCyclingTrackVMBikeUrl != null) {
                    // read bikeCyclingTrackVM.bikeUrl.get()
                    bikeCyclingTrackVMBikeUrlGet = bikeCyclingTrackVMBikeUrl.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (bikeCyclingTrackVM != null) {
                    // read bikeCyclingTrackVM.endaddress
                    bikeCyclingTrackVMEndaddress = bikeCyclingTrackVM.endaddress;
                }
                updateRegistration(4, bikeCyclingTrackVMEndaddress);

                if (bikeCyclingTrackVMEndaddress != null) {
                    // read bikeCyclingTrackVM.endaddress.get()
                    bikeCyclingTrackVMEndaddressGet = bikeCyclingTrackVMEndaddress.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (bikeCyclingTrackVM != null) {
                    // read bikeCyclingTrackVM.cyclingSpeed
                    bikeCyclingTrackVMCyclingSpeed = bikeCyclingTrackVM.cyclingSpeed;
                }
                updateRegistration(5, bikeCyclingTrackVMCyclingSpeed);

                if (bikeCyclingTrackVMCyclingSpeed != null) {
                    // read bikeCyclingTrackVM.cyclingSpeed.get()
                    bikeCyclingTrackVMCyclingSpeedGet = bikeCyclingTrackVMCyclingSpeed.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (bikeCyclingTrackVM != null) {
                    // read bikeCyclingTrackVM.cyclingTime
                    bikeCyclingTrackVMCyclingTime = bikeCyclingTrackVM.cyclingTime;
                }
                updateRegistration(6, bikeCyclingTrackVMCyclingTime);

                if (bikeCyclingTrackVMCyclingTime != null) {
                    // read bikeCyclingTrackVM.cyclingTime.get()
                    bikeCyclingTrackVMCyclingTimeGet = bikeCyclingTrackVMCyclingTime.get();
                }
            }
        }
        // Each write uses the same mask as its read, so a view is only touched when its value was
        // refreshed in this pass; otherwise the local stays null and would wrongly clear it.
        if ((dirtyFlags & 0x188L) != 0) {
            // The URL passed in is null when the model or its bikeUrl field is null.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.mboundView8, bikeCyclingTrackVMBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            // A null string clears the text shown.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarbonemission, bikeCyclingTrackVMCarbonEmissionGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCyclingTime, bikeCyclingTrackVMCyclingTimeGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistance, bikeCyclingTrackVMCyclingDistanceGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEnd, bikeCyclingTrackVMEndaddressGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpeed, bikeCyclingTrackVMCyclingSpeedGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStart, bikeCyclingTrackVMStartaddressGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bikeCyclingTrackVM.cyclingDistance
        flag 1 (0x2L): bikeCyclingTrackVM.carbonEmission
        flag 2 (0x4L): bikeCyclingTrackVM.startaddress
        flag 3 (0x8L): bikeCyclingTrackVM.bikeUrl
        flag 4 (0x10L): bikeCyclingTrackVM.endaddress
        flag 5 (0x20L): bikeCyclingTrackVM.cyclingSpeed
        flag 6 (0x40L): bikeCyclingTrackVM.cyclingTime
        flag 7 (0x80L): bikeCyclingTrackVM
        flag 8 (0x100L): null
    flag mapping end*/
}
