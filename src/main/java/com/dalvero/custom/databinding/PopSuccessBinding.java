package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the success popup's content text view, which the subclass takes from slot 1 of the
 * mapped views.
 */
public abstract class PopSuccessBinding extends ViewDataBinding {
    public final AppCompatTextView tvContent;

    public PopSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView tvContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvContent = tvContent;
    }

}
