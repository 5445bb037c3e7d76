/*
 * Declares the callback that a dialog invokes when its left button is clicked.
 */
package com.dalvero.custom.review.widget.dialog.listener;

import android.view.View;

public interface OnLeftClickListener {

    /**
     * 左侧按钮点击事件
     */
    void onLeftClick(View v);
}
