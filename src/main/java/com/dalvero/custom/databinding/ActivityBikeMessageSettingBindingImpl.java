/*
 * Binds a layout's views to a view model, keeping one text and three visibilities in step with the
 * model's observable fields. setNotificationVM or an observable change sets bits in mDirtyFlags
 * and requests a rebind. executeBindings then takes and clears those bits under the lock, re-reads
 * only the values whose masks hit, re-registers those observables, and pushes the results to the
 * views. Bits 0 to 3 belong to the four observables, bit 4 to the view model and bit 5 to a full
 * invalidate, so each mask combines one observable's bit with 0x30.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBikeMessageSettingBindingImpl extends ActivityBikeMessageSettingBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 0 to 5 and 7 are not keyed here and are filled from the views' tags. The highest
        // slot, 12, sets the array size of 13.
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(2131370371, 8);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_content, 9);
        sViewsWithIds.put(R.id.iv_close, 10);
        sViewsWithIds.put(R.id.tv_desc, 11);
        sViewsWithIds.put(R.id.recycler, 12);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView1;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @Nullable
    public final CustomRefreshMaterialHeaderBinding mboundView5;

    public ActivityBikeMessageSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityBikeMessageSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 4 is the number of observable fields this binding watches, matching local ids 0 to 3
        // used with updateRegistration. The view arguments follow the superclass parameter order,
        // so slot 10 comes first.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[5]
            , bindings[6] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[6]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // Views that receive bound values or are tag-mapped have their marker tags cleared once
        // resolved; the root, mboundView1, smartRefreshLayout and tvModel below are handled the
        // same way.
        this.llBikeNow.setTag(null);
        this.llQiehuan.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 7 holds the refresh header; its binding is kept in mboundView5, or null when that
        // view is absent.
        this.mboundView5 = bindings[7] != null ? CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[7]) : null;
        this.smartRefreshLayout.setTag(null);
        this.tvModel.setTag(null);
        setRootTag(root);
        // Must run last: it sets the full-invalidate bit so the first executeBindings reads every
        // value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5. Every mask in executeBindings includes it, so this forces all
                // four view updates.
                mDirtyFlags = 0x20L;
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
        // Only the view-model id is accepted. Any other id leaves the binding unchanged and
        // returns false.
        boolean variableSet = true;
        // 44 is the binding id of notificationVM
        if (44 == variableId) {
            setNotificationVM((com.dalvero.custom.newversion.ui.viewModel.bike.BikeMessageSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNotificationVM(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BikeMessageSettingViewModel NotificationVM) {
        // The reference is stored before the bit is set, so the rebind that follows reads the new
        // model.
        this.mNotificationVM = NotificationVM;
        synchronized(this) {
            // Flag 4 alone hits all four masks, since each of 0x31, 0x32, 0x34 and 0x38 contains
            // 0x10. Swapping the model therefore refreshes every view and re-registers each
            // observable on the new model.
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners on this binding that variable 44 changed, then schedules the rebind.
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings: 0 is model, 1
        // isNoBike, 2 isShowQiehuan and 3 isHasNotifyPermission. Returning true makes the
        // framework request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeNotificationVMModel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeNotificationVMIsNoBike((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeNotificationVMIsShowQiehuan((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeNotificationVMIsHasNotifyPermission((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // Unknown slots report no change.
        return false;
    }
    public final boolean onChangeNotificationVMModel(androidx.databinding.ObservableField<java.lang.String> NotificationVMModel, int fieldId) {
        // fieldId 0 is the whole-object change sent when the field's value is set. Any other
        // property id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets flag 0. Through mask 0x31, only tvModel's text is recomputed on the
                    // next rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNotificationVMIsNoBike(androidx.databinding.ObservableBoolean NotificationVMIsNoBike, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 1 feeds only the llBikeNow visibility, through mask 0x32.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNotificationVMIsShowQiehuan(androidx.databinding.ObservableBoolean NotificationVMIsShowQiehuan, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 2 feeds only the llQiehuan visibility, through mask 0x34.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNotificationVMIsHasNotifyPermission(androidx.databinding.ObservableBoolean NotificationVMIsHasNotifyPermission, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Flag 3 feeds only mboundView1's visibility, through mask 0x38.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a change that arrives during this pass sets fresh bits
        // and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all four branches use the same model even if the setter runs
        // meanwhile.
        com.dalvero.custom.newversion.ui.viewModel.bike.BikeMessageSettingViewModel notificationVM = mNotificationVM;
        // Defaults apply when the model or a field is null: null text, and false for each boolean.
        // That gives llBikeNow and mboundView1 VISIBLE and llQiehuan GONE.
        java.lang.String notificationVMModelGet = null;
        int notificationVMIsNoBikeViewGONEViewVISIBLE = 0;
        int notificationVMIsShowQiehuanViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean notificationVMIsNoBike = null;
        androidx.databinding.ObservableBoolean notificationVMIsHasNotifyPermission = null;
        int notificationVMIsHasNotifyPermissionViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean notificationVMIsShowQiehuan = null;
        androidx.databinding.ObservableField<java.lang.String> notificationVMModel = null;
        boolean notificationVMIsNoBikeGet = false;
        boolean notificationVMIsShowQiehuanGet = false;
        boolean notificationVMIsHasNotifyPermissionGet = false;

        // 0x3f covers all six flags; with none set, nothing is read or applied.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: after only isNoBike changes, dirtyFlags is 0x2, so 0x2 & 0x31 is 0 and this
            // block is skipped, while the 0x32 block below runs.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (notificationVM != null) {
                        // read notificationVM.model
                        notificationVMModel = notificationVM.getModel();
                    }
                    // Re-registering on each pass moves the listener to the current field. With a
                    // null field the slot is released, so changes stop arriving until a model with
                    // that field is set.
                    updateRegistration(0, notificationVMModel);


                    if (notificationVMModel != null) {
                        // read notificationVM.model.get()
                        notificationVMModelGet = notificationVMModel.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (notificationVM != null) {
                        // read notificationVM.isNoBike
                        notificationVMIsNoBike = notificationVM.isNoBike();
                    }
                    // Same re-registration for slot 1; these slot numbers must match the cases in
                    // onFieldChange.
                    updateRegistration(1, notificationVMIsNoBike);


                    if (notificationVMIsNoBike != null) {
                        // read notificationVM.isNoBike.get()
                        notificationVMIsNoBikeGet = notificationVMIsNoBike.get();
                    }
                if((dirtyFlags & 0x32L) != 0) {
                    if(notificationVMIsNoBikeGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                    // read notificationVM.isNoBike.get() ? View.GONE : View.VISIBLE
                    notificationVMIsNoBikeViewGONEViewVISIBLE = ((notificationVMIsNoBikeGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (notificationVM != null) {
                        // read notificationVM.isShowQiehuan
                        notificationVMIsShowQiehuan = notificationVM.isShowQiehuan();
                    }
                    // Slot 2: true here shows llQiehuan, the opposite sense from the other two
                    // booleans.
                    updateRegistration(2, notificationVMIsShowQiehuan);


                    if (notificationVMIsShowQiehuan != null) {
                        // read notificationVM.isShowQiehuan.get()
                        notificationVMIsShowQiehuanGet = notificationVMIsShowQiehuan.get();
                    }
                if((dirtyFlags & 0x34L) != 0) {
                    if(notificationVMIsShowQiehuanGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read notificationVM.isShowQiehuan.get() ? View.VISIBLE : View.GONE
                    notificationVMIsShowQiehuanViewVISIBLE = ((notificationVMIsShowQiehuanGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (notificationVM != null) {
                        // read notificationVM.isHasNotifyPermission
                        notificationVMIsHasNotifyPermission = notificationVM.isHasNotifyPermission();
                    }
                    // Slot 3: true hides the view, so mboundView1 is shown only while this value
                    // is false or the field is null.
                    updateRegistration(3, notificationVMIsHasNotifyPermission);


                    if (notificationVMIsHasNotifyPermission != null) {
                        // read notificationVM.isHasNotifyPermission.get()
                        notificationVMIsHasNotifyPermissionGet = notificationVMIsHasNotifyPermission.get();
                    }
                if((dirtyFlags & 0x38L) != 0) {
                    if(notificationVMIsHasNotifyPermissionGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                    // read notificationVM.isHasNotifyPermission.get() ? View.GONE : View.VISIBLE
                    notificationVMIsHasNotifyPermissionViewGONEViewVISIBLE = ((notificationVMIsHasNotifyPermissionGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // Each view update uses the same mask as its read block, so a view is touched only when
        // its value was recomputed in this pass.
        if ((dirtyFlags & 0x32L) != 0) {

            this.llBikeNow.setVisibility(notificationVMIsNoBikeViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.llQiehuan.setVisibility(notificationVMIsShowQiehuanViewVISIBLE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // mboundView1 is the layout view at slot 1, separate from the header binding kept in
            // mboundView5.
            this.mboundView1.setVisibility(notificationVMIsHasNotifyPermissionViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // The adapter compares the new text with the current text first, so an unchanged model
            // value does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvModel, notificationVMModelGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): notificationVM.model
        flag 1 (0x2L): notificationVM.isNoBike
        flag 2 (0x4L): notificationVM.isShowQiehuan
        flag 3 (0x8L): notificationVM.isHasNotifyPermission
        flag 4 (0x10L): notificationVM
        flag 5 (0x20L): null
    flag mapping end*/
}
