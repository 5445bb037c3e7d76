/*
 * Binds a bike-binding screen layout to a BikeBindBeiDouViewModel by pushing six observable string
 * fields of the view model into four text views and two image views. Three things mark work as
 * pending, and each ends in a rebind request: setting the view model marks flag 0x40, a change in
 * any registered ObservableField marks its own flag through onFieldChange, and invalidateAll marks
 * flag 0x80. executeBindings then takes a snapshot of mDirtyFlags, re-reads and re-registers only
 * the fields whose mask matches, and writes only the matching views. The flag word is the one
 * piece of shared state and is only touched inside synchronized(this), while view model reads and
 * view writes happen outside the lock.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeBindBeiDouViewModel;
import com.dalvero.custom.review.bindAdapter.ImageBindingAdapter;

import net.fennora.sytaren.ec.R;

public class ActivityBikeBindBeiDouBindingImpl extends ActivityBikeBindBeiDouBinding {



  public static final  ViewDataBinding.IncludedLayouts sIncludes;
  public static final  SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Views found by id rather than by binding tag, each mapped to its slot in the bindings array;
    // these are slots 7 to 10, and slots 0 to 6 hold the root and the views that receive values.
    sViewsWithIds.put(R.id.toolbar, 7);
    sViewsWithIds.put(net.sytaren.engine.map.R.id.cb, 8);
    sViewsWithIds.put(R.id.tv_agreement, 9);
    sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_sure, 10);
  }

  /**
   * Views written by executeBindings that are held here rather than handed to the superclass
   * constructor.
   */
  public final LinearLayoutCompat mboundView0;
  public final ImageFilterView mboundView1;
  public final AppCompatTextView mboundView3;
  public final AppCompatImageView mboundView4;
  public final AppCompatTextView mboundView6;

  public ActivityBikeBindBeiDouBindingImpl (DataBindingComponent bindingComponent, View root) {
    // 11 is the slot count, one more than the highest index, 10, used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  public ActivityBikeBindBeiDouBindingImpl (
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // 6 is the number of local observable slots, matching updateRegistration ids 0 to 5 and the
    // cases in onFieldChange; slot 7 is the included toolbar's root, wrapped by
    // ViewToolbarCommonBinding.bind and left null when the slot is empty.
    super(bindingComponent, root, 6

        , (AppCompatCheckBox) bindings[8]
        , bindings[7] != null ? ViewToolbarCommonBinding.bind((View) bindings[7]) : null
        , (AppCompatTextView) bindings[9]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[2]
        , (AppCompatButton) bindings[10]

        );
    this.mboundView0 = (LinearLayoutCompat) bindings[0];
    // Drops the tag that identified this view to mapBindings, leaving getTag free for other use.
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageFilterView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView3 = (AppCompatTextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (AppCompatImageView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView6 = (AppCompatTextView) bindings[6];
    this.mboundView6.setTag(null);
    this.tvDeviceType.setTag(null);
    this.tvModel.setTag(null);
    // Links the root view to this binding so DataBindingUtil.getBinding(root) can return it.
    setRootTag(root);
    // Schedules the first full pass; until it runs, the views show only their layout defaults.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 is flag 7, which every mask in executeBindings includes, so a full invalidation
        // re-reads all six fields and rewrites all six views; assigning instead of OR-ing is
        // enough because any narrower pending flags are covered.
        mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set flag, whether from a field change, a new view model or invalidateAll, means
        // executeBindings still has work.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // 4 is the id of the view model variable; any other id returns false so the caller knows
      // nothing was stored, and a value of the wrong type fails with ClassCastException at the
      // cast.
      if (4 == variableId) {
         setBikeBindBeiDouVM((BikeBindBeiDouViewModel) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  /**
   * A null view model is accepted: executeBindings then unregisters all six fields and passes null
   * to every text and image adapter.
   */
  public void setBikeBindBeiDouVM(@Nullable BikeBindBeiDouViewModel BikeBindBeiDouVM) {
    this.mBikeBindBeiDouVM = BikeBindBeiDouVM;
    synchronized(this) {
        // Flag 6 is in every mask, so a new view model refreshes all fields and their
        // registrations just as invalidateAll does.
        mDirtyFlags |= 0x40L;
    }
    // Lets observers of this binding see that variable 4 changed before the rebind is scheduled.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id passed to updateRegistration in executeBindings, so case 0 is
    // bikeModel and case 5 is bikeUrl; returning true asks the library to schedule a rebind.
    switch (localFieldId) {
        case 0 :
            return onChangeBikeBindBeiDouVMBikeModel((ObservableField<java.lang.String>) object, fieldId);
        case 1 :
            return onChangeBikeBindBeiDouVMBikeFrameNumStr((ObservableField<java.lang.String>) object, fieldId);
        case 2 :
            return onChangeBikeBindBeiDouVMDeviceName((ObservableField<java.lang.String>) object, fieldId);
        case 3 :
            return onChangeBikeBindBeiDouVMDeviceCodeStr((ObservableField<java.lang.String>) object, fieldId);
        case 4 :
            return onChangeBikeBindBeiDouVMDeviceImgUrl((ObservableField<java.lang.String>) object, fieldId);
        case 5 :
            return onChangeBikeBindBeiDouVMBikeUrl((ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeBikeBindBeiDouVMBikeModel(ObservableField<java.lang.String> BikeBindBeiDouVMBikeModel, int fieldId) {
    // fieldId 0 is the whole-object id that ObservableField.set reports; any other id returns
    // false and schedules nothing.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;

      }
      return true;
    }
    return false;
  }
  public final boolean onChangeBikeBindBeiDouVMBikeFrameNumStr(ObservableField<java.lang.String> BikeBindBeiDouVMBikeFrameNumStr, int fieldId) {
    // Same rule; flag 1 (0x2) feeds only the frame number text view mboundView3.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;

      }
      return true;
    }
    return false;
  }
  public final boolean onChangeBikeBindBeiDouVMDeviceName(ObservableField<java.lang.String> BikeBindBeiDouVMDeviceName, int fieldId) {
    // Flag 2 (0x4) feeds only tvDeviceType.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;

      }
      return true;
    }
    return false;
  }
  public final boolean onChangeBikeBindBeiDouVMDeviceCodeStr(ObservableField<java.lang.String> BikeBindBeiDouVMDeviceCodeStr, int fieldId) {
    // Flag 3 (0x8) feeds only mboundView6.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;

      }
      return true;
    }
    return false;
  }
  public final boolean onChangeBikeBindBeiDouVMDeviceImgUrl(ObservableField<java.lang.String> BikeBindBeiDouVMDeviceImgUrl, int fieldId) {
    // Flag 4 (0x10) feeds only the image view mboundView4.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;

      }
      return true;
    }
    return false;
  }
  public final boolean onChangeBikeBindBeiDouVMBikeUrl(ObservableField<java.lang.String> BikeBindBeiDouVMBikeUrl, int fieldId) {
    // Flag 5 (0x20) feeds only the image view mboundView1.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;

      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock means a field change that arrives while views are being
    // written sets fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These stay null when the view model or one of its fields is null, and the matching adapter
    // then receives null.
    java.lang.String bikeBindBeiDouVMBikeModelGet = null;
    java.lang.String bikeBindBeiDouVMBikeUrlGet = null;
    java.lang.String bikeBindBeiDouVMBikeFrameNumStrGet = null;
    java.lang.String bikeBindBeiDouVMDeviceCodeStrGet = null;
    java.lang.String bikeBindBeiDouVMDeviceNameGet = null;
    com.dalvero.custom.newversion.ui.viewModel.bike.BikeBindBeiDouViewModel bikeBindBeiDouVM = mBikeBindBeiDouVM;
    java.lang.String bikeBindBeiDouVMDeviceImgUrlGet = null;
    androidx.databinding.ObservableField<java.lang.String> bikeBindBeiDouVMBikeModel = null;
    androidx.databinding.ObservableField<java.lang.String> bikeBindBeiDouVMBikeUrl = null;
    androidx.databinding.ObservableField<java.lang.String> bikeBindBeiDouVMBikeFrameNumStr = null;
    androidx.databinding.ObservableField<java.lang.String> bikeBindBeiDouVMDeviceCodeStr = null;
    androidx.databinding.ObservableField<java.lang.String> bikeBindBeiDouVMDeviceName = null;
    androidx.databinding.ObservableField<java.lang.String> bikeBindBeiDouVMDeviceImgUrl = null;

    // 0xff covers all eight flags; with none set, nothing is read.
    if ((dirtyFlags & 0xffL) != 0) {


        // Each mask is the field's own bit plus 0x40 and 0x80; for example 0xc1 = 0x80 | 0x40 |
        // 0x1, so bikeModel is re-read on its own change, on a new view model or on a full
        // invalidation, and skipped when only another field changed.
        if ((dirtyFlags & 0xc1L) != 0) {

                if (bikeBindBeiDouVM != null) {
                    // read bikeBindBeiDouVM.bikeModel
                    bikeBindBeiDouVMBikeModel = bikeBindBeiDouVM.getBikeModel();
                }
                // Called even when the field is null, so the listener moves from the old view
                // model's field to the new one, or is removed; without this, later set calls on
                // the new field would never reach onFieldChange.
                updateRegistration(0, bikeBindBeiDouVMBikeModel);


                if (bikeBindBeiDouVMBikeModel != null) {
                    // read bikeBindBeiDouVM.bikeModel.get()
                    bikeBindBeiDouVMBikeModelGet = bikeBindBeiDouVMBikeModel.get();
                }
        }
        if ((dirtyFlags & 0xc2L) != 0) {

                if (bikeBindBeiDouVM != null) {
                    // read bikeBindBeiDouVM.bikeFrameNumStr
                    bikeBindBeiDouVMBikeFrameNumStr = bikeBindBeiDouVM.getBikeFrameNumStr();
                }
                updateRegistration(1, bikeBindBeiDouVMBikeFrameNumStr);


                if (bikeBindBeiDouVMBikeFrameNumStr != null) {
                    // read bikeBindBeiDouVM.bikeFrameNumStr.get()
                    bikeBindBeiDouVMBikeFrameNumStrGet = bikeBindBeiDouVMBikeFrameNumStr.get();
                }
        }
        if ((dirtyFlags & 0xc4L) != 0) {

                if (bikeBindBeiDouVM != null) {
                    // read bikeBindBeiDouVM.deviceName
                    bikeBindBeiDouVMDeviceName = bikeBindBeiDouVM.getDeviceName();
                }
                updateRegistration(2, bikeBindBeiDouVMDeviceName);


                if (bikeBindBeiDouVMDeviceName != null) {
                    // read bikeBindBeiDouVM.deviceName.get()
                    bikeBindBeiDouVMDeviceNameGet = bikeBindBeiDouVMDeviceName.get();
                }
        }
        if ((dirtyFlags & 0xc8L) != 0) {

                if (bikeBindBeiDouVM != null) {
                    // read bikeBindBeiDouVM.deviceCodeStr
                    bikeBindBeiDouVMDeviceCodeStr = bikeBindBeiDouVM.getDeviceCodeStr();
                }
                updateRegistration(3, bikeBindBeiDouVMDeviceCodeStr);


                if (bikeBindBeiDouVMDeviceCodeStr != null) {
                    // read bikeBindBeiDouVM.deviceCodeStr.get()
                    bikeBindBeiDouVMDeviceCodeStrGet = bikeBindBeiDouVMDeviceCodeStr.get();
                }
        }
        if ((dirtyFlags & 0xd0L) != 0) {

                if (bikeBindBeiDouVM != null) {
                    // read bikeBindBeiDouVM.deviceImgUrl
                    bikeBindBeiDouVMDeviceImgUrl = bikeBindBeiDouVM.getDeviceImgUrl();
                }
                updateRegistration(4, bikeBindBeiDouVMDeviceImgUrl);


                if (bikeBindBeiDouVMDeviceImgUrl != null) {
                    // read bikeBindBeiDouVM.deviceImgUrl.get()
                    bikeBindBeiDouVMDeviceImgUrlGet = bikeBindBeiDouVMDeviceImgUrl.get();
                }
        }
        // 0xe0 = 0x80 | 0x40 | 0x20 for bikeUrl; the blocks above follow the same pattern with
        // 0x2, 0x4, 0x8 and 0x10.
        if ((dirtyFlags & 0xe0L) != 0) {

                if (bikeBindBeiDouVM != null) {
                    // read bikeBindBeiDouVM.bikeUrl
                    bikeBindBeiDouVMBikeUrl = bikeBindBeiDouVM.getBikeUrl();
                }
                updateRegistration(5, bikeBindBeiDouVMBikeUrl);


                if (bikeBindBeiDouVMBikeUrl != null) {
                    // read bikeBindBeiDouVM.bikeUrl.get()
                    bikeBindBeiDouVMBikeUrlGet = bikeBindBeiDouVMBikeUrl.get();
                }
        }
    }
    // View writes reuse the read masks, so a view is touched only when its value was re-read; a
    // bikeUrl change alone (0x20) reloads just this image and leaves the four text views alone.
    if ((dirtyFlags & 0xe0L) != 0) {

        // The bikeUrl image goes through the review package's ImageBindingAdapter with a resource
        // id and 0, while the device image below uses a different ImageBindingAdapter class with
        // 0, 0.
        ImageBindingAdapter.loadImage(this.mboundView1, bikeBindBeiDouVMBikeUrlGet, 2131755198, 0);
    }
    if ((dirtyFlags & 0xc2L) != 0) {

        // TextViewBindingAdapter.setText returns early when the new text matches the current one,
        // so repeated full passes do not rewrite unchanged text.
        TextViewBindingAdapter.setText(this.mboundView3, bikeBindBeiDouVMBikeFrameNumStrGet);
    }
    if ((dirtyFlags & 0xd0L) != 0) {

        com.dalvero.custom.newversion.commonUI.bindingAdapter.ImageBindingAdapter.loadImage(this.mboundView4, bikeBindBeiDouVMDeviceImgUrlGet, 0, 0);
    }
    if ((dirtyFlags & 0xc8L) != 0) {

        TextViewBindingAdapter.setText(this.mboundView6, bikeBindBeiDouVMDeviceCodeStrGet);
    }
    if ((dirtyFlags & 0xc4L) != 0) {

        TextViewBindingAdapter.setText(this.tvDeviceType, bikeBindBeiDouVMDeviceNameGet);
    }
    if ((dirtyFlags & 0xc1L) != 0) {

        TextViewBindingAdapter.setText(this.tvModel, bikeBindBeiDouVMBikeModelGet);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
  /* flag mapping
      flag 0 (0x1L): bikeBindBeiDouVM.bikeModel
      flag 1 (0x2L): bikeBindBeiDouVM.bikeFrameNumStr
      flag 2 (0x4L): bikeBindBeiDouVM.deviceName
      flag 3 (0x8L): bikeBindBeiDouVM.deviceCodeStr
      flag 4 (0x10L): bikeBindBeiDouVM.deviceImgUrl
      flag 5 (0x20L): bikeBindBeiDouVM.bikeUrl
      flag 6 (0x40L): bikeBindBeiDouVM
      flag 7 (0x80L): null
    flag mapping end
   */
}
