/*
 * Holds the single view handle for the statistics description screen: an included white toolbar
 * kept as its own binding, stored by the constructor after ViewDataBinding setup.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeMileageStatisticsDescribeBinding extends ViewDataBinding {
    @NonNull
    public final ViewActivityToolbarWhiteBinding toolbar;

    public ActivityBikeMileageStatisticsDescribeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ViewActivityToolbarWhiteBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
