/*
 * A MutableLiveData whose setValue may be called from any thread: it sets synchronously on the
 * main thread and posts otherwise.
 */
package com.baidu.navisdk.framework.lifecycle;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * 观察者模式的LiveData，替代MutableLiveData
 */
public final class ObservableData<T> extends MutableLiveData<T> {
    /**
     * 初始化后无值状态
     */
    public ObservableData() {
        super();
    }

    /**
     * 初始化后带上默认值
     */
    public ObservableData(T value) {
        super(value);
    }


    // 主线程直接setValue，其他线程改为postValue
    @Override
    public void setValue(T value) {
        // Compares against the main looper's thread. Posted values are applied later and
        // coalesced, so getValue right after a background set may still return the old value, and
        // several quick posts deliver only the last.
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread currentThread = Thread.currentThread();
        if (mainThread == currentThread) {
            super.setValue(value);
        } else {
            super.postValue(value);
        }
    }
}
