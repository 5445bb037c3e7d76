package com.baidu.navisdk.pronavi.logic.func.multimap.interfaces;

import androidx.annotation.FloatRange;

import com.baidu.navisdk.pronavi.logic.func.multimap.enums.MultiMapFuncType;

/**
 * Listener for multi-map display switches. Every callback gets the state being left and the state
 * being entered, and progress is annotated as 0 to 100.
 */
public interface MultiMapCallback {
    /**
     * 多图显示状态改变
     *
     * @param oldState 当前状态
     * @param newState 新状态
     */
    void onStateChanged(MultiMapFuncType oldState, MultiMapFuncType newState);

    /**
     * 多图显示状态进度回调
     *
     * @param oldState 当前状态
     * @param newState 新状态
     * @param progress 当前的进度
     */
    void onProgressChanged(
            MultiMapFuncType oldState,
            MultiMapFuncType newState,
            @FloatRange(from = 0, to = 100) float progress);

    /**
     * 多图显示状态切换完成
     *
     * @param oldState 当前状态
     * @param newState 新状态
     */
    void onSwitched(MultiMapFuncType oldState, MultiMapFuncType newState);
}
