/*
 * Abstract holder for the views of a screen with two images, a switch, a scroll container, a
 * shared toolbar and four text views. The subclass finds the views and passes them in, and this
 * class keeps them as public final fields. It declares no bound variables, so it only gives typed
 * access to views.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeAiYuanGenieBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivImage;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivImageContent;

    @NonNull
    public final androidx.appcompat.widget.SwitchCompat scStatus;

    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    /**
     * The toolbar is exposed as its own binding object, not as a raw view, so its inner views are
     * reached through it.
     */
    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvClose;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDescribe;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvOpen;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvRemark;

    public ActivityBikeAiYuanGenieBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivImage
        , androidx.appcompat.widget.AppCompatImageView ivImageContent
        , androidx.appcompat.widget.SwitchCompat scStatus
        , androidx.core.widget.NestedScrollView scrollView
        , ViewToolbarCommonBinding toolbar
        , androidx.appcompat.widget.AppCompatTextView tvClose
        , androidx.appcompat.widget.AppCompatTextView tvDescribe
        , androidx.appcompat.widget.AppCompatTextView tvOpen
        , androidx.appcompat.widget.AppCompatTextView tvRemark
    ) {
        // The local field count goes straight to the base class, which sizes its observable slots
        // from it; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.ivImageContent = ivImageContent;
        this.scStatus = scStatus;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.tvClose = tvClose;
        this.tvDescribe = tvDescribe;
        this.tvOpen = tvOpen;
        this.tvRemark = tvRemark;
    }

}
