/*
 * Declares the callback that a dialog invokes when its right button is clicked.
 */
package com.dalvero.custom.review.widget.dialog.listener;

import android.view.View;

public interface OnRightClickListener {

    /**
     * 右侧按钮的点击事件
     */
    void onRightClick(View v);
}
