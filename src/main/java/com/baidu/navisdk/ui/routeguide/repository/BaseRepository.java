/*
 * Base class for data-layer repositories that gives subclasses one way to publish a value into a
 * MutableLiveData from any thread.
 */
package com.baidu.navisdk.ui.routeguide.repository;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.baidu.navisdk.util.common.NavLogger;

/**
 * Repository 基础类，处于数据层
 */
public abstract class BaseRepository {

    /**
     * A null liveData is logged, when logging is enabled, and the value is dropped.
     */
    public <T>  void notifyDataChange(MutableLiveData<T> liveData, T data) {
        if (liveData == null) {
            NavLogger logger = NavLogger.PRO_NAV;
            if (logger.isLoggable()) {
                logger.error("RGBaseRepository", "notifyDataChange liveData == null: " + data);
            }
            return;
        }
        // setValue only on the main thread, otherwise post
        if (Looper.getMainLooper() == Looper.myLooper()) {
            liveData.setValue(data);
        } else {
            // postValue hands the value to the main thread. If several posts arrive before it
            // runs, observers see only the last one.
            liveData.postValue(data);
        }
    }


}
