/*
 * Concrete binding for the ad banner item. mapBindings fills a two-slot array, with the root
 * ConstraintLayout at 0 and the image view at 1, and the constructor assigns both. No variables
 * are bound, so the dirty flag only tracks whether a rebind was requested, and executeBindings
 * just clears it.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

public class RecyclerItemAdBannerBindingImpl extends RecyclerItemAdBannerBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps the image view's id to slot 1; slot 0 is always the root, so the array size below is 2.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;
   public final ConstraintLayout mboundView0;

   static {
      sViewsWithIds.put(R.id.iv_image, 1);
   }

   public RecyclerItemAdBannerBindingImpl(DataBindingComponent component, View view) {
      this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
   }

   public RecyclerItemAdBannerBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      // bindings[1] must be the AppCompatImageView registered in the table; any other view type
      // there fails the cast.
      super(component, view, 0, (AppCompatImageView)bindings[1]);
      this.mDirtyFlags = -1L;
      this.mboundView0 = (ConstraintLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(view);
      // Requests the first rebind only after all fields are set; until executeBindings runs,
      // hasPendingBindings returns true.
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observable fields are tracked, so changes never trigger a rebind.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Every variable is accepted and ignored, with true returned whatever is passed.
      return true;
   }
}
