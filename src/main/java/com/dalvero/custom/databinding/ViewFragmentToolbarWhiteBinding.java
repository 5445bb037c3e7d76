/*
 * Holds the three views of a white fragment toolbar, the Toolbar, a back icon and a title, over
 * the ViewDataBinding base, with no bindable variable.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ViewFragmentToolbarWhiteBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar clToolbar;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Stores the resolved views after the base takes the component, root and field count.
     */
    public ViewFragmentToolbarWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount, Toolbar clToolbar, AppCompatImageView ivBack, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clToolbar = clToolbar;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
    }
}
