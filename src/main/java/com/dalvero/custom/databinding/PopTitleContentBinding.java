/*
 * Holds a layout's two AppCompatTextViews and a ViewTwoButtonBinding for an included part as
 * public final fields. Each is assigned once in the constructor after the superclass receives the
 * component, root and observed-field count.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PopTitleContentBinding extends ViewDataBinding {
    public final AppCompatTextView tvContent;
    public final AppCompatTextView tvTitle;
    /**
     * A nested binding rather than a view. It may be null when the subclass finds no view for it.
     */
    public final ViewTwoButtonBinding viewButton;

    public PopTitleContentBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView tvContent, AppCompatTextView tvTitle, ViewTwoButtonBinding viewButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.viewButton = viewButton;
    }

}
