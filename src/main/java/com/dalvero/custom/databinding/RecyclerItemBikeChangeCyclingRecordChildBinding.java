/*
 * Abstract binding for a child row of a cycling record list: one container and five text views,
 * stored as final fields by the constructor. The static inflate methods inflate the row's layout
 * and return the matching binding, with either the default component or a caller-supplied one.
 */
package com.dalvero.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dalvero.custom.R;

public abstract class RecyclerItemBikeChangeCyclingRecordChildBinding extends ViewDataBinding {
   public final LinearLayoutCompat llTip;
   public final AppCompatTextView tvCyclingDistance;
   public final AppCompatTextView tvCyclingTime;
   public final AppCompatTextView tvEnd;
   public final AppCompatTextView tvSpeed;
   public final AppCompatTextView tvStart;

   /**
    * Arguments map to fields in declared order; the superclass receives component, root and the
    * count of observed fields.
    */
   public RecyclerItemBikeChangeCyclingRecordChildBinding(Object component, View root, int localFieldCount, LinearLayoutCompat llTip, AppCompatTextView tvCyclingDistance, AppCompatTextView tvCyclingTime, AppCompatTextView tvEnd, AppCompatTextView tvSpeed, AppCompatTextView tvStart) {
      super(component, root, localFieldCount);
      this.llTip = llTip;
      this.tvCyclingDistance = tvCyclingDistance;
      this.tvCyclingTime = tvCyclingTime;
      this.tvEnd = tvEnd;
      this.tvSpeed = tvSpeed;
      this.tvStart = tvStart;
   }

   /**
    * Uses DataBindingUtil's default component and delegates to the four-argument form.
    */
   public static RecyclerItemBikeChangeCyclingRecordChildBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
   }

   /**
    * inflateInternal inflates the row layout into parent, attaching it only when attachToParent is
    * true, and the cast narrows the returned binding to this type.
    */
   public static RecyclerItemBikeChangeCyclingRecordChildBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
      return (RecyclerItemBikeChangeCyclingRecordChildBinding)inflateInternal(inflater, R.layout.recycler_item_bike_change_cycling_record_child, parent, attachToParent, component);
   }
}
