/*
 * Abstract base for the message settings binding, holding the included toolbar binding and the
 * MessageSettingVM variable.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.viewModel.MessageSettingVM;

public abstract class ActivityMessageSettingBinding extends ViewDataBinding {
    public final ViewActivityToolbarWhiteBinding toolbar;
    /**
     * The subclass setter assigns this field and also marks it dirty and requests a rebind.
     * Writing the field directly does neither.
     */
    public MessageSettingVM mMessageSettingVM;

    public ActivityMessageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewActivityToolbarWhiteBinding toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
