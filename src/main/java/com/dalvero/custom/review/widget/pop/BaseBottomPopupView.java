/*
 * Bottom popup base that holds a cancel listener and a confirm-with-reason listener for its
 * subclasses. The subclasses fire these listeners from their own views. Both setters return the
 * same instance so they can be chained while the popup is built.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalvero.custom.review.interfaces.OnCancelClickListener;
import com.dalvero.custom.review.interfaces.OnSureReasonClickListener;
import com.lxj.xpopup.core.BottomPopupView;

public class BaseBottomPopupView extends BottomPopupView {

    public BaseBottomPopupView(@NonNull Context context) {

        super(context);
    }

    //取消按钮点击事件
    public OnCancelClickListener onCancelClickListener;
    /**
     * Stores the listener and returns this popup, so a builder-style chain keeps the
     * BaseBottomPopupView type.
     */
    public BaseBottomPopupView setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return BaseBottomPopupView.this;
    }


//    确定按钮点击事件
    public OnSureReasonClickListener onSureReasonClickListener;
    /**
     * Subclasses such as BindDevicePop call this listener with a reason string and the clicked
     * view. Callers must null-check it before use.
     */
    public BaseBottomPopupView setOnSureReasonClickListener(OnSureReasonClickListener onSureReasonClickListener){
        this.onSureReasonClickListener = onSureReasonClickListener;
        return BaseBottomPopupView.this;
    }
}
