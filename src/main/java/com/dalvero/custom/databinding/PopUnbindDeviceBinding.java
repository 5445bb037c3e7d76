/*
 * Holds a layout's AppCompatTextView and the ViewTwoButtonBinding of an included part as final
 * fields. The subclass supplies both, and viewButton may be null when no view is found for it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PopUnbindDeviceBinding extends ViewDataBinding {
    public final AppCompatTextView tvNum;
    public final ViewTwoButtonBinding viewButton;

    public PopUnbindDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView tvNum, ViewTwoButtonBinding viewButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvNum = tvNum;
        this.viewButton = viewButton;
    }

}
