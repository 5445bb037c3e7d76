/*
 * Fills a share-model manager row's text views from a ShareModelManagerItemVM's observable strings
 * userName, userAccount and status. Dirty bits 0x1, 0x2 and 0x4 mark a change in each string, 0x8
 * a new view model and 0x10 a full invalidate. Each view's mask joins its own bit with 0x8 and
 * 0x10. executeBindings takes and clears the bits under the lock, re-registers each affected
 * observable at its slot and rewrites only the matching texts. titleText is found but never
 * written here.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvero.custom.R;
import com.dalvero.custom.review.viewModel.ShareModelManagerItemVM;

public class RecyclerItemShareModelManagerBindingImpl extends RecyclerItemShareModelManagerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // titleText is the only view found by id, at index 4; indices 0 to 3 are the root and the
    // three bound text views found by their binding tags.
    sViewsWithIds.put(R.id.titleText, 4);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  private final AppCompatTextView statusText;

  @NonNull
  private final AppCompatTextView userAccountText;

  @NonNull
  private final AppCompatTextView userNameText;

  /**
   * Every bit is set until the constructor's invalidateAll narrows it to 16.
   */
  private long mDirtyFlags = -1;

  public RecyclerItemShareModelManagerBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RecyclerItemShareModelManagerBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Index 1 is userNameText, 2 userAccountText and 3 statusText. The local field count of 3
    // gives observer slots 0, 1 and 2 to userName, status and userAccount in that order.
    super(bindingComponent, root, 3, (AppCompatTextView) bindings[4]
      );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.statusText = (AppCompatTextView) bindings[3];
    this.statusText.setTag(null);
    this.userAccountText = (AppCompatTextView) bindings[2];
    this.userAccountText.setTag(null);
    this.userNameText = (AppCompatTextView) bindings[1];
    this.userNameText.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 16 is in all three masks 0x19, 0x1a and 0x1c, so every text is rebound.
      mDirtyFlags = 16;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 41 is the only accepted variable id and matches the id announced in setViewModel; other ids
    // return false.
    if (41 == variableId) {
      setViewModel((ShareModelManagerItemVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ShareModelManagerItemVM viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Bit 8 sits in every mask, so a new or null view model rebinds all three texts.
      mDirtyFlags |= 8;
    }
    notifyPropertyChanged(41);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeUserName((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeStatus((ObservableField<String>) object, fieldId);
      case 2 :
        return onChangeUserAccount((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeUserName(ObservableField<String> ViewModelUserName, int fieldId) {
    // Only fieldId 0, sent when the field's value is set, marks the string dirty; returning false
    // leaves no rebind scheduled.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStatus(ObservableField<String> ViewModelStatus, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeUserAccount(ObservableField<String> ViewModelUserAccount, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a string that changes during this pass sets fresh bits
    // for a later pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelStatusGet = null;
    ObservableField<String> viewModelUserName = null;
    java.lang.String viewModelUserNameGet = null;
    ObservableField<String> viewModelUserAccount = null;
    com.dalvero.custom.review.viewModel.ShareModelManagerItemVM viewModel = this.viewModel;
    ObservableField<String> viewModelStatus = null;
    java.lang.String viewModelUserAccountGet = null;

    if ((dirtyFlags & 0x1fL) != 0) {


      if ((dirtyFlags & 0x19L) != 0) {

        // With a null view model the field stays null, updateRegistration(0, null) drops the old
        // observer, and the text is then set to null.
        if (viewModel != null) {
          // read viewModel.userName
          viewModelUserName = viewModel.userName;
        }
        updateRegistration(0, viewModelUserName);

        if (viewModelUserName != null) {
          // read viewModel.userName.get()
          viewModelUserNameGet = viewModelUserName.get();
        }
      }
      if ((dirtyFlags & 0x1aL) != 0) {

        if (viewModel != null) {
          // read viewModel.status
          viewModelStatus = viewModel.status;
        }
        updateRegistration(1, viewModelStatus);

        if (viewModelStatus != null) {
          // read viewModel.status.get()
          viewModelStatusGet = viewModelStatus.get();
        }
      }
      if ((dirtyFlags & 0x1cL) != 0) {

        if (viewModel != null) {
          // read viewModel.userAccount
          viewModelUserAccount = viewModel.userAccount;
        }
        updateRegistration(2, viewModelUserAccount);

        if (viewModelUserAccount != null) {
          // read viewModel.userAccount.get()
          viewModelUserAccountGet = viewModelUserAccount.get();
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0x19L) != 0) {

      TextViewBindingAdapter.setText(this.userNameText, viewModelUserNameGet);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

      TextViewBindingAdapter.setText(this.userAccountText, viewModelUserAccountGet);
    }
    // Example: setting status gives dirtyFlags 0x2. 0x2 & 0x19 and 0x2 & 0x1c are 0 while 0x2 &
    // 0x1a is 2, so only statusText is rewritten.
    if ((dirtyFlags & 0x1aL) != 0) {

      TextViewBindingAdapter.setText(this.statusText, viewModelStatusGet);
    }
  }
}
