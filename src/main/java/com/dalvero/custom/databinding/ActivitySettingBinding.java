/*
 * Holds typed references to one layout's views so callers reach them without lookups by id. The
 * constructor passes the binding component, root view and local field count to ViewDataBinding,
 * then stores each view in a final field. A concrete subclass must create it, since the class is
 * abstract.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySettingBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnLogout;

    @NonNull
    public final ConstraintLayout clAbout;

    @NonNull
    public final ConstraintLayout clAccountManager;

    @NonNull
    public final ConstraintLayout clCache;

    @NonNull
    public final ConstraintLayout clMessage;

    /**
     * Typed as a nested binding rather than a view, so the toolbar's own views are reached through
     * this object's fields.
     */
    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    @NonNull
    public final AppCompatTextView tvAboutArrow;

    @NonNull
    public final AppCompatTextView tvCache;

    @NonNull
    public final AppCompatTextView tvVersion;

    @NonNull
    public final View viewRed;

    public ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btnLogout, ConstraintLayout clAbout, ConstraintLayout clAccountManager,
            ConstraintLayout clCache, ConstraintLayout clMessage, ViewToolbarCommonBinding toolbar,
            AppCompatTextView tvAboutArrow, AppCompatTextView tvCache, AppCompatTextView tvVersion,
            View viewRed) {
        // Java requires this call first. The fields are assigned once each and no argument is
        // checked, so a null passed despite @NonNull would be stored as is.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogout = btnLogout;
        this.clAbout = clAbout;
        this.clAccountManager = clAccountManager;
        this.clCache = clCache;
        this.clMessage = clMessage;
        this.toolbar = toolbar;
        this.tvAboutArrow = tvAboutArrow;
        this.tvCache = tvCache;
        this.tvVersion = tvVersion;
        this.viewRed = viewRed;
    }
}
