/*
 * Declares the general activity toolbar binding. It holds six views, the Toolbar itself, back and
 * close icons, a right icon, a right button and a title, plus a bindable ActivityToolbarStyle.
 * Subclasses supply setToolbarVM, and getToolbarVM returns the stored field directly.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.review.style.ActivityToolbarStyle;

public abstract class ViewActivityToolbarBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnRight;

    @NonNull
    public final Toolbar clToolbar;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivRight;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Returned as is by getToolbarVM, so it is null until a style has been stored.
     */
    @Bindable
    public ActivityToolbarStyle mToolbarVM;

    /**
     * The views arrive already resolved; the base receives the component, root and observable
     * field count first.
     */
    public ViewActivityToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnRight, Toolbar clToolbar, AppCompatImageView ivBack, AppCompatImageView ivClose, AppCompatImageView ivRight, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRight = btnRight;
        this.clToolbar = clToolbar;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.ivRight = ivRight;
        this.tvTitle = tvTitle;
    }

    public abstract void setToolbarVM(@Nullable ActivityToolbarStyle viewModel);

    @Nullable
    public ActivityToolbarStyle getToolbarVM() {
        return mToolbarVM;
    }
}
