/*
 * Gives typed access to a layout's nickname editor, a clear icon, a length label and a
 * ViewTwoButtonBinding for an included part. The constructor assigns each once after
 * ViewDataBinding receives the component, root and observed-field count.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PopUpdateUserNicknameBinding extends ViewDataBinding {
    public final AppCompatEditText etNickname;
    public final AppCompatImageView ivClear;
    public final AppCompatTextView tvLength;
    /**
     * A nested binding, not a view. Code reading it must handle null, because the subclass passes
     * null when the included view is absent.
     */
    public final ViewTwoButtonBinding viewButton;

    public PopUpdateUserNicknameBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatEditText etNickname, AppCompatImageView ivClear, AppCompatTextView tvLength, ViewTwoButtonBinding viewButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etNickname = etNickname;
        this.ivClear = ivClear;
        this.tvLength = tvLength;
        this.viewButton = viewButton;
    }

}
