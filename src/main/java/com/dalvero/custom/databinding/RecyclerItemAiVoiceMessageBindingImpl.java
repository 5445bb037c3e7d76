/*
 * Concrete binding for the voice message item, whose root is a LinearLayoutCompat. mapBindings
 * places the root at slot 0 and the one registered text view at slot 1, and the constructor passes
 * slot 1 to the parent. With no variables or observable fields, the methods only set, clear and
 * read a dirty flag.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RecyclerItemAiVoiceMessageBindingImpl extends RecyclerItemAiVoiceMessageBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public long mDirtyFlags;
   public final LinearLayoutCompat mboundView0;

   static {
      // The only registered id; its slot 1 is read as tvTextAi in the constructor below.
      sViewsWithIds.put(2131370737, 1);
   }

   public RecyclerItemAiVoiceMessageBindingImpl(DataBindingComponent component, View view) {
      // Array size 2 covers the root at slot 0 plus the one table entry.
      this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
   }

   public RecyclerItemAiVoiceMessageBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      super(component, view, 0, (AppCompatTextView)bindings[1]);
      this.mDirtyFlags = -1L;
      // The root is cast to LinearLayoutCompat, so the layout's top view must be of that type.
      this.mboundView0 = (LinearLayoutCompat)bindings[0];
      this.mboundView0.setTag(null);
      this.setRootTag(view);
      // Called last, so the rebind request sees fully assigned fields; the flag becomes 1 and
      // stays nonzero until executeBindings.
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
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Any variable id is accepted without effect and true is returned.
      return true;
   }
}
