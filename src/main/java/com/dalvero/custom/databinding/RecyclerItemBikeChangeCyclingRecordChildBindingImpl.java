/*
 * Concrete binding for the cycling record child row. A static table assigns six view ids to slots
 * 1 to 6, and mapBindings fills a seven-slot array from the view tree with the root
 * ConstraintLayout at slot 0. The constructor casts the slots into the parent's fields in the
 * parent's parameter order, which differs from slot order. No variables are bound, so
 * executeBindings only clears the dirty flag that invalidateAll set.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class RecyclerItemBikeChangeCyclingRecordChildBindingImpl extends RecyclerItemBikeChangeCyclingRecordChildBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;
   public final ConstraintLayout mboundView0;

   static {
      // Slots: tvStart 1, tvEnd 2, llTip 3, tvCyclingDistance 4, tvCyclingTime 5, tvSpeed 6, as
      // read by the casts in the constructor.
      sViewsWithIds.put(R.id.tv_start, 1);
      sViewsWithIds.put(R.id.tv_end, 2);
      sViewsWithIds.put(2131366723, 3);
      sViewsWithIds.put(2131369786, 4);
      sViewsWithIds.put(2131369787, 5);
      sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_speed, 6);
   }

   public RecyclerItemBikeChangeCyclingRecordChildBindingImpl(DataBindingComponent component, View view) {
      // The array size 7 is slot 0 for the root plus the six registered ids.
      this(component, view, mapBindings(component, view, 7, sIncludes, sViewsWithIds));
   }

   public RecyclerItemBikeChangeCyclingRecordChildBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      // The parent takes llTip first, so slot 3 leads; for example tvStart is the last argument
      // yet comes from slot 1. Casts and table must change together.
      super(component, view, 0, (LinearLayoutCompat)bindings[3], (AppCompatTextView)bindings[4], (AppCompatTextView)bindings[5], (AppCompatTextView)bindings[2], (AppCompatTextView)bindings[6], (AppCompatTextView)bindings[1]);
      this.mDirtyFlags = -1L;
      this.mboundView0 = (ConstraintLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(view);
      // The first rebind is requested after every field is set; the flag stays nonzero until
      // executeBindings clears it.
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
      // Nothing is observed, so this never requests a rebind.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Every variable is ignored, and true is returned for every id.
      return true;
   }
}
