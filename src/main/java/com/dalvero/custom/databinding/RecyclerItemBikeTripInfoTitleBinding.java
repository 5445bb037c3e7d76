/*
 * Declares the base binding for a title row that exposes one date text view. Its static inflate
 * helpers build that binding from the title layout resource.
 */
package com.dalvero.custom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.R;

public abstract class RecyclerItemBikeTripInfoTitleBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView tvDate;

    public RecyclerItemBikeTripInfoTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView tvDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDate = tvDate;
    }

    @NonNull
    public static RecyclerItemBikeTripInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component, so callers that have no custom DataBindingComponent can
        // use the three-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerItemBikeTripInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding registered for it. When
        // attachToRoot is true, the inflated view is added to root.
        return ViewDataBinding.<RecyclerItemBikeTripInfoTitleBinding>inflateInternal(inflater, R.layout.recycler_item_bike_trip_info_title, root, attachToRoot, component);
    }
}
