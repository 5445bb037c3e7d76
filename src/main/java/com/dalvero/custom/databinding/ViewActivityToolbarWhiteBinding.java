/*
 * Declares the white activity toolbar binding. It holds the same six views as the general toolbar,
 * the Toolbar, the back, close and right icons, the right button and the title, plus a bindable
 * ActivityToolbarWhiteStyle. Unlike the general toolbar it has no getter, so the style is read
 * from the public field.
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

import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;

public abstract class ViewActivityToolbarWhiteBinding extends ViewDataBinding {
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
     * Public and non-final; holds whatever style the subclass setter stored, null until then.
     */
    @Bindable
    public ActivityToolbarWhiteStyle mActivityToolbarWhiteStyle;

    public ViewActivityToolbarWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnRight, Toolbar clToolbar, AppCompatImageView ivBack, AppCompatImageView ivClose, AppCompatImageView ivRight, AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRight = btnRight;
        this.clToolbar = clToolbar;
        this.ivBack = ivBack;
        this.ivClose = ivClose;
        this.ivRight = ivRight;
        this.tvTitle = tvTitle;
    }

    /**
     * Left to subclasses, which decide how the style is stored and applied.
     */
    public abstract void setActivityToolbarWhiteStyle(@Nullable ActivityToolbarWhiteStyle style);
}
