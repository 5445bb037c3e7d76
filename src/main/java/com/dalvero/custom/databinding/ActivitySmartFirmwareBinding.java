/*
 * Keeps fixed, typed references to a layout's views, including a Material
 * CircularProgressIndicator and a nested toolbar binding. The constructor gives its first three
 * arguments to ViewDataBinding and copies the thirteen view arguments one to one into final
 * fields. Six of those arguments share the AppCompatTextView type, so swapping two of them still
 * compiles but binds the wrong views; callers must keep the declared order.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class ActivitySmartFirmwareBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnUpgrade;

    @NonNull
    public final ConstraintLayout clNewVersion;

    @NonNull
    public final ConstraintLayout clProgress;

    /**
     * Declared as LinearLayoutCompat, unlike the ConstraintLayout fields with the same prefix, so
     * code that casts or configures this view must use that type.
     */
    @NonNull
    public final LinearLayoutCompat clUpdateFail;

    @NonNull
    public final AppCompatImageView ivStatus;

    @NonNull
    public final CircularProgressIndicator pbStop;

    /**
     * A nested binding, not a view: the toolbar's widgets are reached through its own fields.
     */
    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvNewVersion;

    @NonNull
    public final AppCompatTextView tvNewVersionDesc;

    @NonNull
    public final AppCompatTextView tvNoUpdate;

    @NonNull
    public final AppCompatTextView tvProgress;

    @NonNull
    public final AppCompatTextView tvStatus;

    public ActivitySmartFirmwareBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatButton btnUpgrade, ConstraintLayout clNewVersion,
            ConstraintLayout clProgress, LinearLayoutCompat clUpdateFail, AppCompatImageView ivStatus,
            CircularProgressIndicator pbStop, ViewToolbarCommonBinding toolbar,
            AppCompatTextView tvDesc, AppCompatTextView tvNewVersion,
            AppCompatTextView tvNewVersionDesc, AppCompatTextView tvNoUpdate,
            AppCompatTextView tvProgress, AppCompatTextView tvStatus) {
        // _localFieldCount goes to ViewDataBinding unchanged; ViewDataBinding uses it to size its
        // tracking of observed fields. The view arguments after it are stored without null checks
        // despite the @NonNull annotations.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnUpgrade = btnUpgrade;
        this.clNewVersion = clNewVersion;
        this.clProgress = clProgress;
        this.clUpdateFail = clUpdateFail;
        this.ivStatus = ivStatus;
        this.pbStop = pbStop;
        this.toolbar = toolbar;
        this.tvDesc = tvDesc;
        this.tvNewVersion = tvNewVersion;
        this.tvNewVersionDesc = tvNewVersionDesc;
        this.tvNoUpdate = tvNoUpdate;
        this.tvProgress = tvProgress;
        this.tvStatus = tvStatus;
    }
}
