/*
 * Binds a cycling-track screen's view model to its views. The constructor finds the views, passes
 * the id-bearing ones to the superclass and marks every binding dirty. Setting the view model, or
 * calling set() on any of its seven ObservableField<String> members, raises a bit in mDirtyFlags.
 * executeBindings copies and clears those bits, then re-reads only the dirty fields and
 * re-registers their listeners. It then writes the strings into text views and sends the bike URL
 * to the image adapter. mDirtyFlags is the shared state, and every access to it is guarded by
 * synchronized(this).
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

public class ActivityExperienceBikeCyclingTrackBindingImpl extends ActivityExperienceBikeCyclingTrackBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 8–12 of the bindings array for views that carry an id but no
        // expression; mapBindings fills slots 0–7 from view tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131366877, 8);
        sViewsWithIds.put(R.id.iv_back, 9);
        sViewsWithIds.put(2131363829, 10);
        sViewsWithIds.put(2131365761, 11);
        sViewsWithIds.put(R.id.tv_km, 12);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView5;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView6;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView7;

    public ActivityExperienceBikeCyclingTrackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, covering slots 0 through 12, so every index used
        // by the other constructor must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceBikeCyclingTrackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, matching local field ids 0–6 in onFieldChange; the
        // casts must follow the superclass constructor's parameter order, so slot indices are not
        // in ascending order.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (com.amap.api.maps.MapView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tag was only needed for mapBindings to locate this view; the same clearing is done
        // below for every tag-found view, including the superclass's tvDistance, tvEnd and
        // tvStart.
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.tvDistance.setTag(null);
        this.tvEnd.setTag(null);
        this.tvStart.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Without this the first executeBindings would find no bits set and leave every view
        // empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is flag 8, which every mask in executeBindings includes (0x1ff, 0x181 …
                // 0x1c0), so this one bit makes every read and every setter run; e.g. 0x100 &
                // 0x188 = 0x100, non-zero.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any change until the next executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is the only variable id this layout accepts; any other id returns false so the caller
        // can tell the variable does not belong here, and nothing is stored.
        if (29 == variableId) {
            setExperienceBikeCyclingTrackVM((com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingTrackVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setExperienceBikeCyclingTrackVM(@Nullable com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingTrackVM ExperienceBikeCyclingTrackVM) {
        // The field is assigned before the flag is raised. Bit 0x80 is part of all seven per-field
        // masks, so a new view model makes every field be re-read and moves each listener onto the
        // new model's fields.
        this.mExperienceBikeCyclingTrackVM = ExperienceBikeCyclingTrackVM;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies observers of this binding itself under the same id that setVariable uses.
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so slots 0–6
        // map to bits 0x1–0x40 in the order of the flag mapping; a true result tells the base
        // class a rebind is needed, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeExperienceBikeCyclingTrackVMStartaddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeExperienceBikeCyclingTrackVMCyclingTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeExperienceBikeCyclingTrackVMBikeUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeExperienceBikeCyclingTrackVMCyclingSpeed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeExperienceBikeCyclingTrackVMCarbonEmission((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeExperienceBikeCyclingTrackVMEndaddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeExperienceBikeCyclingTrackVMCyclingDistance((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingTrackVMStartaddress(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingTrackVMStartaddress, int fieldId) {
        // ObservableField.set notifies with field id 0, so only that case marks startaddress (bit
        // 0x1) dirty; any other field id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingTrackVMCyclingTime(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingTrackVMCyclingTime, int fieldId) {
        // Same rule for cyclingTime: a whole-value change sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingTrackVMBikeUrl(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingTrackVMBikeUrl, int fieldId) {
        // A whole-value change to bikeUrl sets bit 0x4, which later reloads the image.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingTrackVMCyclingSpeed(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingTrackVMCyclingSpeed, int fieldId) {
        // A whole-value change to cyclingSpeed sets bit 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingTrackVMCarbonEmission(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingTrackVMCarbonEmission, int fieldId) {
        // A whole-value change to carbonEmission sets bit 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingTrackVMEndaddress(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingTrackVMEndaddress, int fieldId) {
        // A whole-value change to endaddress sets bit 0x20.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeCyclingTrackVMCyclingDistance(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeCyclingTrackVMCyclingDistance, int fieldId) {
        // A whole-value change to cyclingDistance sets bit 0x40.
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
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass rather than being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String experienceBikeCyclingTrackVMStartaddressGet = null;
        java.lang.String experienceBikeCyclingTrackVMBikeUrlGet = null;
        com.dalvero.custom.review.ui.experience.vm.ExperienceBikeCyclingTrackVM experienceBikeCyclingTrackVM = mExperienceBikeCyclingTrackVM;
        java.lang.String experienceBikeCyclingTrackVMCyclingTimeGet = null;
        java.lang.String experienceBikeCyclingTrackVMCyclingSpeedGet = null;
        java.lang.String experienceBikeCyclingTrackVMCarbonEmissionGet = null;
        java.lang.String experienceBikeCyclingTrackVMEndaddressGet = null;
        java.lang.String experienceBikeCyclingTrackVMCyclingDistanceGet = null;

        // 0x1ff covers all nine flags, so this whole read section is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is the startaddress bit 0x1, the view-model bit 0x80 and the full-refresh bit
            // 0x100; any of them forces a re-read. For example, after
            // setExperienceBikeCyclingTrackVM the flags hold 0x80, and 0x80 & 0x181 is non-zero.
            if ((dirtyFlags & 0x181L) != 0) {
                    // read experienceBikeCyclingTrackVM.startaddress
                    androidx.databinding.ObservableField<java.lang.String> experienceBikeCyclingTrackVMStartaddress = null;
                // With a null view model the field stays null, so the registration below drops any
                // old listener and tvStart is set to null.
                if (experienceBikeCyclingTrackVM != null) {
                    // read experienceBikeCyclingTrackVM.startaddress
                    experienceBikeCyclingTrackVMStartaddress = experienceBikeCyclingTrackVM.startaddress;
                }
                // Moves the slot-0 listener from the previously observed field to the current one,
                // so later set() calls on it reach onFieldChange with local id 0.
                updateRegistration(0, experienceBikeCyclingTrackVMStartaddress);


                if (experienceBikeCyclingTrackVMStartaddress != null) {
                    // read experienceBikeCyclingTrackVM.startaddress.get()
                    experienceBikeCyclingTrackVMStartaddressGet = experienceBikeCyclingTrackVMStartaddress.get();
                }
            }
            // 0x182 is the cyclingTime bit 0x2 plus the view-model and full-refresh bits; the same
            // three-part mask pattern is used for each field below.
            if ((dirtyFlags & 0x182L) != 0) {
                    // read experienceBikeCyclingTrackVM.cyclingTime
                    androidx.databinding.ObservableField<java.lang.String> experienceBikeCyclingTrackVMCyclingTime = null;
                if (experienceBikeCyclingTrackVM != null) {
                    // read experienceBikeCyclingTrackVM.cyclingTime
                    experienceBikeCyclingTrackVMCyclingTime = experienceBikeCyclingTrackVM.cyclingTime;
                }
                // Registers cyclingTime in slot 1, matching case 1 in onFieldChange.
                updateRegistration(1, experienceBikeCyclingTrackVMCyclingTime);


                if (experienceBikeCyclingTrackVMCyclingTime != null) {
                    // read experienceBikeCyclingTrackVM.cyclingTime.get()
                    experienceBikeCyclingTrackVMCyclingTimeGet = experienceBikeCyclingTrackVMCyclingTime.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                    // read experienceBikeCyclingTrackVM.bikeUrl
                    androidx.databinding.ObservableField<java.lang.String> experienceBikeCyclingTrackVMBikeUrl = null;
                if (experienceBikeCyclingTrackVM != null) {
                    // read experienceBikeCyclingTrackVM.bikeUrl
                    experienceBikeCyclingTrackVMBikeUrl = experienceBikeCyclingTrackVM.bikeUrl;
                }
                // Registers bikeUrl in slot 2, matching case 2 in onFieldChange.
                updateRegistration(2, experienceBikeCyclingTrackVMBikeUrl);


                if (experienceBikeCyclingTrackVMBikeUrl != null) {
                    // read experienceBikeCyclingTrackVM.bikeUrl.get()
                    experienceBikeCyclingTrackVMBikeUrlGet = experienceBikeCyclingTrackVMBikeUrl.get();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                    // read experienceBikeCyclingTrackVM.cyclingSpeed
                    androidx.databinding.ObservableField<java.lang.String> experienceBikeCyclingTrackVMCyclingSpeed = null;
                if (experienceBikeCyclingTrackVM != null) {
                    // read experienceBikeCyclingTrackVM.cyclingSpeed
                    experienceBikeCyclingTrackVMCyclingSpeed = experienceBikeCyclingTrackVM.cyclingSpeed;
                }
                // Registers cyclingSpeed in slot 3, matching case 3 in onFieldChange.
                updateRegistration(3, experienceBikeCyclingTrackVMCyclingSpeed);


                if (experienceBikeCyclingTrackVMCyclingSpeed != null) {
                    // read experienceBikeCyclingTrackVM.cyclingSpeed.get()
                    experienceBikeCyclingTrackVMCyclingSpeedGet = experienceBikeCyclingTrackVMCyclingSpeed.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                    // read experienceBikeCyclingTrackVM.carbonEmission
                    androidx.databinding.ObservableField<java.lang.String> experienceBikeCyclingTrackVMCarbonEmission = null;
                if (experienceBikeCyclingTrackVM != null) {
                    // read experienceBikeCyclingTrackVM.carbonEmission
                    experienceBikeCyclingTrackVMCarbonEmission = experienceBikeCyclingTrackVM.carbonEmission;
                }
                // Registers carbonEmission in slot 4, matching case 4 in onFieldChange.
                updateRegistration(4, experienceBikeCyclingTrackVMCarbonEmission);


                if (experienceBikeCyclingTrackVMCarbonEmission != null) {
                    // read experienceBikeCyclingTrackVM.carbonEmission.get()
                    experienceBikeCyclingTrackVMCarbonEmissionGet = experienceBikeCyclingTrackVMCarbonEmission.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                    // read experienceBikeCyclingTrackVM.endaddress
                    androidx.databinding.ObservableField<java.lang.String> experienceBikeCyclingTrackVMEndaddress = null;
                if (experienceBikeCyclingTrackVM != null) {
                    // read experienceBikeCyclingTrackVM.endaddress
                    experienceBikeCyclingTrackVMEndaddress = experienceBikeCyclingTrackVM.endaddress;
                }
                // Registers endaddress in slot 5, matching case 5 in onFieldChange.
                updateRegistration(5, experienceBikeCyclingTrackVMEndaddress);


                if (experienceBikeCyclingTrackVMEndaddress != null) {
                    // read experienceBikeCyclingTrackVM.endaddress.get()
                    experienceBikeCyclingTrackVMEndaddressGet = experienceBikeCyclingTrackVMEndaddress.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                    // read experienceBikeCyclingTrackVM.cyclingDistance
                    androidx.databinding.ObservableField<java.lang.String> experienceBikeCyclingTrackVMCyclingDistance = null;
                if (experienceBikeCyclingTrackVM != null) {
                    // read experienceBikeCyclingTrackVM.cyclingDistance
                    experienceBikeCyclingTrackVMCyclingDistance = experienceBikeCyclingTrackVM.cyclingDistance;
                }
                // Registers cyclingDistance in slot 6, matching case 6 in onFieldChange.
                updateRegistration(6, experienceBikeCyclingTrackVMCyclingDistance);


                if (experienceBikeCyclingTrackVMCyclingDistance != null) {
                    // read experienceBikeCyclingTrackVM.cyclingDistance.get()
                    experienceBikeCyclingTrackVMCyclingDistanceGet = experienceBikeCyclingTrackVMCyclingDistance.get();
                }
            }
        }
        // Each setter is guarded by the same mask as the read that produced its value, so a view
        // is written only when its string was just re-read; that string is null when the model or
        // field is null.
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, experienceBikeCyclingTrackVMCyclingSpeedGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, experienceBikeCyclingTrackVMCyclingTimeGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, experienceBikeCyclingTrackVMCarbonEmissionGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // The bike URL goes to the image view through the app's image adapter instead of
            // setText, with two zero arguments whose meaning is defined by that adapter.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.mboundView7, experienceBikeCyclingTrackVMBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // tvDistance, tvEnd and tvStart belong to the superclass, whereas mboundView4–7 are
            // held here because they have no id.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDistance, experienceBikeCyclingTrackVMCyclingDistanceGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEnd, experienceBikeCyclingTrackVMEndaddressGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStart, experienceBikeCyclingTrackVMStartaddressGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): experienceBikeCyclingTrackVM.startaddress
        flag 1 (0x2L): experienceBikeCyclingTrackVM.cyclingTime
        flag 2 (0x4L): experienceBikeCyclingTrackVM.bikeUrl
        flag 3 (0x8L): experienceBikeCyclingTrackVM.cyclingSpeed
        flag 4 (0x10L): experienceBikeCyclingTrackVM.carbonEmission
        flag 5 (0x20L): experienceBikeCyclingTrackVM.endaddress
        flag 6 (0x40L): experienceBikeCyclingTrackVM.cyclingDistance
        flag 7 (0x80L): experienceBikeCyclingTrackVM
        flag 8 (0x100L): null
    flag mapping end*/
}
