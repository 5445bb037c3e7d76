/*
 * Abstract holder for a layout whose only exposed view is one FrameLayout container; the subclass
 * passes it in and it is kept as a public final field.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeBaiduBicycleGuideBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout guideContainer;

    public ActivityBikeBaiduBicycleGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout guideContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideContainer = guideContainer;
    }

}
