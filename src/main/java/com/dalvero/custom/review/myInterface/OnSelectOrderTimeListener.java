package com.dalvero.custom.review.myInterface;

import android.view.View;

/**
 * Both times arrive as strings, in whatever format the caller produces.
 */
public interface OnSelectOrderTimeListener {
    /**
     * 选择时间后执行的方法
     *
     * @param startTime
     * @param endTime
     * @param view
     */
    void onSelectOrderTime(String startTime, String endTime, View view);
}
