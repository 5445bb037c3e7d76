/*
 * Holds typed references for a reminder screen layout: the included common toolbar's binding and a
 * text view used as a button. The constructor passes the root and field count up and then stores
 * both references.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityYilianReminderBinding extends ViewDataBinding {

    @NonNull
    public final com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvBtn;
    public ActivityYilianReminderBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.dalvero.custom.databinding.ViewToolbarCommonBinding toolbar, androidx.appcompat.widget.AppCompatTextView tvBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.tvBtn = tvBtn;
    }
}
