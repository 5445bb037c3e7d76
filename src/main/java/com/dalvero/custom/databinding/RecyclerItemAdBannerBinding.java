/*
 * Abstract binding for an ad banner item with a single image view. The static bind methods attach
 * a binding to a view that is already inflated from that item's layout, using the default or a
 * given component.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dalvero.custom.R;

public abstract class RecyclerItemAdBannerBinding extends ViewDataBinding {
   public final AppCompatImageView ivImage;

   public RecyclerItemAdBannerBinding(Object component, View root, int localFieldCount, AppCompatImageView ivImage) {
      super(component, root, localFieldCount);
      this.ivImage = ivImage;
   }

   /**
    * Delegates to the two-argument form with DataBindingUtil's default component.
    */
   public static RecyclerItemAdBannerBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static RecyclerItemAdBannerBinding bind(View view, Object component) {
      // The inherited bind looks up the binding for the view by the layout id; the cast then
      // narrows the result to this type.
      return (RecyclerItemAdBannerBinding)bind(component, view, R.layout.recycler_item_ad_banner);
   }
}
