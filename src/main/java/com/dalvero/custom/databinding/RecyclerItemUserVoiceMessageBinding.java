/*
 * Holds the one text view of a user message row over the ViewDataBinding base.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerItemUserVoiceMessageBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView tvTextUser;

    /**
     * Stores the text view once the base has taken the component, root and field count.
     */
    public RecyclerItemUserVoiceMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView tvTextUser) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTextUser = tvTextUser;
    }
}
