/*
 * Holds the resolved views of a bike-binding screen and the view model they display. A subclass
 * resolves the views from the inflated layout and passes them to the constructor, which stores
 * each one in a public final field. mBindBikeVM stays null until the subclass setter assigns it,
 * and that subclass's binding pass reads it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindBikeBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnBind;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivBike;
    /**
     * line1 to line5 each hold the binding of an included line layout, built by the subclass
     * constructor from its own slots.
     */
    @NonNull
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding line1;
    @NonNull
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding line2;
    @NonNull
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding line3;
    @NonNull
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding line4;
    @NonNull
    public final com.dalvero.custom.databinding.ViewLineE7e7e7Binding line5;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llItem;
    @NonNull
    public final com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar;
    /**
     * Written by the subclass setter and read once per binding pass; while it is null, every bound
     * value is treated as null.
     */
    public com.dalvero.custom.newversion.ui.viewModel.bike.BindBikeViewModel mBindBikeVM;
    public ActivityBindBikeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.appcompat.widget.AppCompatButton btnBind, androidx.appcompat.widget.AppCompatImageView ivBike,
        com.dalvero.custom.databinding.ViewLineE7e7e7Binding line1,
        com.dalvero.custom.databinding.ViewLineE7e7e7Binding line2,
        com.dalvero.custom.databinding.ViewLineE7e7e7Binding line3,
        com.dalvero.custom.databinding.ViewLineE7e7e7Binding line4,
        com.dalvero.custom.databinding.ViewLineE7e7e7Binding line5,
        androidx.appcompat.widget.LinearLayoutCompat llItem,
        com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar) {
        // _localFieldCount is how many observable slots the base class tracks; the subclass passes
        // 9, one per observed model field.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBind = btnBind;
        this.ivBike = ivBike;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.line5 = line5;
        this.llItem = llItem;
        this.toolbar = toolbar;
    }
}
