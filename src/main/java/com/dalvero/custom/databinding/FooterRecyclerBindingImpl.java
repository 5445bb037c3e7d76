/*
 * Shows or hides a list footer's views from two observable flags of a RecycleFooterVM.
 * loadMoreLayout is VISIBLE while loadingMore is true and noMoreText is VISIBLE while noMore is
 * true; otherwise each is GONE. Bits in mDirtyFlags record what changed: 0x1 loadingMore, 0x2
 * noMore, 0x4 a new view model and 0x8 a full invalidate. setViewModel and the field callbacks set
 * bits and request a rebind. executeBindings later takes the bits, re-registers the observables
 * and updates only the views whose masks match.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.R;
import com.dalvero.custom.review.viewModel.RecycleFooterVM;

public class FooterRecyclerBindingImpl extends FooterRecyclerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the progress bar is looked up by id, landing at index 3 of the bindings array; indices
    // 0 to 2 are the views the layout tags for binding.
    sViewsWithIds.put(R.id.load_more_progress, 3);
  }
  // views
  @NonNull
  private final RelativeLayout footerRoot;
  /**
   * Starts with every bit set so the binding counts as pending until the constructor's
   * invalidateAll narrows it to 8.
   */
  private long mDirtyFlags = -1;

  public FooterRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FooterRecyclerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Index 1 is noMoreText and index 2 is loadMoreLayout. The local field count of 2 gives one
    // observer slot per flag: 0 for loadingMore and 1 for noMore.
    super(bindingComponent, root, 2, (LinearLayout) bindings[2], (ProgressBar) bindings[3], (TextView) bindings[1]
      );
    this.loadMoreLayout.setTag(null);
    this.footerRoot = (RelativeLayout) bindings[0];
    this.footerRoot.setTag(null);
    this.noMoreText.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 8;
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
    // 33 is the only variable id accepted, the same id announced in setViewModel; any other id
    // returns false and changes nothing.
    if (33 == variableId) {
      setViewModel((RecycleFooterVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable RecycleFooterVM viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Bit 4 is in both masks 0xd and 0xe, so a new or null view model refreshes both views and
      // re-registers both observables.
      mDirtyFlags |= 4;
    }
    notifyPropertyChanged(33);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLoadingMore((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeNoMore((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLoadingMore(ObservableBoolean ViewModelLoadingMore, int fieldId) {
    // Only fieldId 0, which an ObservableBoolean sends when its value is set, marks the flag
    // dirty; returning false leaves no rebind scheduled.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeNoMore(ObservableBoolean ViewModelNoMore, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a flag that changes during this pass sets fresh bits
    // for a later pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelLoadingMoreViewVISIBLEViewGONE = 0;
    int viewModelNoMoreViewVISIBLEViewGONE = 0;
    RecycleFooterVM viewModel = this.viewModel;
    ObservableBoolean viewModelNoMore = null;
    boolean viewModelLoadingMore = false;
    ObservableBoolean viewModelLoadingMore_1 = null;
    boolean viewModelNoMore_1 = false;

    if ((dirtyFlags & 0xfL) != 0) {


      // Mask 0xd covers loadingMore, a new view model or a full invalidate. With a null view
      // model, updateRegistration(0, null) drops the old observer and the row falls back to GONE.
      if ((dirtyFlags & 0xdL) != 0) {
          // read viewModel.loadingMore
        viewModelLoadingMore_1 = (viewModel != null) ? viewModel.loadingMore : null;
        updateRegistration(0, viewModelLoadingMore_1);


        if((dirtyFlags & 0xdL) != 0) {
            if(viewModelLoadingMore_1 != null) {
                // read viewModel.loadingMore.get()
                viewModelLoadingMore = viewModelLoadingMore_1.get();
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelLoadingMore) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.loadingMore ? View.VISIBLE : View.GONE
                viewModelLoadingMoreViewVISIBLEViewGONE = ((viewModelLoadingMore) ? (View.VISIBLE) : (View.GONE));
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {


          // read viewModel.noMore
        viewModelNoMore = (viewModel != null) ? viewModel.noMore : null;
        updateRegistration(1, viewModelNoMore);


        if((dirtyFlags & 0xeL) != 0) {
            if(viewModelNoMore != null) {
                // read viewModel.noMore.get()
                viewModelNoMore_1 = viewModelNoMore.get();
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelNoMore_1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read viewModel.noMore ? View.VISIBLE : View.GONE
                viewModelNoMoreViewVISIBLEViewGONE = ((viewModelNoMore_1) ? (View.VISIBLE) : (View.GONE));
        }
      }
    }
    // batch finished
    if ((dirtyFlags & 0xdL) != 0) {

      this.loadMoreLayout.setVisibility(viewModelLoadingMoreViewVISIBLEViewGONE);
    }
    // Example: setting noMore to true gives dirtyFlags 0x2. That fails the 0xd test and passes
    // 0xe, so only noMoreText changes, becoming VISIBLE.
    if ((dirtyFlags & 0xeL) != 0) {

      this.noMoreText.setVisibility(viewModelNoMoreViewVISIBLEViewGONE);
    }
  }
}
