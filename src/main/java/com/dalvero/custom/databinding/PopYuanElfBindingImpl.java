/*
 * Concrete binding for the popup layout. A static table maps view ids to slots 1 to 16 of a
 * bindings array, and slot 0 holds the root ConstraintLayout. The two-argument constructor fills
 * that array from the view tree with mapBindings. The three-argument constructor then casts each
 * slot to its view type and passes it to the parent's fields. No variables or observable fields
 * are bound, so the dirty flag only records whether a rebind was requested, and executeBindings
 * just clears it.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import net.sytaren.engine.map.R;

public class PopYuanElfBindingImpl extends PopYuanElfBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Id-to-slot table, filled once in the static block; mapBindings stores each view it finds at
    * the slot given here, so every index must match a cast in the three-argument constructor.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Guarded by synchronized(this): 0 means nothing pending, any other value means a rebind is
    * due.
    */
   public long mDirtyFlags;
   public final ConstraintLayout mboundView0;

   static {
      // Slot order differs from the parent's parameter order: ivAiVoice comes from slot 2 and
      // aeWave from slot 14. Changing an index therefore means changing the matching cast too.
      sViewsWithIds.put(R.id.ll_top, 1);
      sViewsWithIds.put(2131365451, 2);
      sViewsWithIds.put(R.id.iv_close, 3);
      sViewsWithIds.put(2131367551, 4);
      sViewsWithIds.put(2131365587, 5);
      sViewsWithIds.put(2131366826, 6);
      sViewsWithIds.put(2131366827, 7);
      sViewsWithIds.put(2131366829, 8);
      sViewsWithIds.put(2131366546, 9);
      sViewsWithIds.put(R.id.tv_text, 10);
      sViewsWithIds.put(net.fennora.sytaren.ec.R.id.recycler, 11);
      sViewsWithIds.put(2131366747, 12);
      sViewsWithIds.put(2131366469, 13);
      sViewsWithIds.put(2131361934, 14);
      sViewsWithIds.put(2131370502, 15);
      sViewsWithIds.put(2131366002, 16);
   }

   public PopYuanElfBindingImpl(DataBindingComponent component, View view) {
      // The array size 17 is slot 0 for the root plus the 16 table entries; it must grow if an id
      // is added to the table.
      this(component, view, mapBindings(component, view, 17, sIncludes, sViewsWithIds));
   }

   public PopYuanElfBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
      super(component, view, 0, (LottieAnimationView)bindings[14], (AppCompatImageView)bindings[2], (AppCompatImageView)bindings[3], (AppCompatImageView)bindings[5], (AppCompatImageView)bindings[16], (LinearLayoutCompat)bindings[13], (LinearLayoutCompat)bindings[9], (LinearLayoutCompat)bindings[1], (LinearLayoutCompat)bindings[12], (LottieAnimationView)bindings[6], (LottieAnimationView)bindings[7], (LottieAnimationView)bindings[8], (NestedScrollView)bindings[4], (RecyclerView)bindings[11], (AppCompatTextView)bindings[15], (AppCompatTextView)bindings[10]);
      // Set to all bits before invalidateAll replaces it with 1, so hasPendingBindings reports
      // true from construction until executeBindings runs.
      this.mDirtyFlags = -1L;
      this.mboundView0 = (ConstraintLayout)bindings[0];
      // The root's tag is cleared before setRootTag stores this binding on the view.
      this.mboundView0.setTag(null);
      this.setRootTag(view);
      // invalidateAll comes last so the rebind is requested only after every field is assigned.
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
      // Reached whenever the flag is nonzero, for example right after construction or after
      // invalidateAll, until executeBindings resets it to 0.
      return true;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }
      // requestRebind is called outside the lock and asks the framework to run executeBindings
      // later, not at once.
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldCount is 0, so no observed change ever asks for a rebind.
      return false;
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Any variable id and value are accepted and ignored; the result is true for every input.
      return true;
   }
}
