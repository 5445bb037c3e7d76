/*
 * Abstract data binding for a dialog that exposes a single view, the tvKnow text view. The
 * constructor sets it once, after the base binding state has been set up.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Subclasses pass the view they extract; this class only stores it.
 */
public abstract class DialogOpenBleBinding extends ViewDataBinding {

    public final AppCompatTextView tvKnow;

    public DialogOpenBleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView tvKnow
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvKnow = tvKnow;
    }
}
