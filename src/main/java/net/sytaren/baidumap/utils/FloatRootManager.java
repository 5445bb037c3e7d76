/*
 * Routes floating child-view operations to one of two presenters, one for the phone UI layer and
 * one for the car UI layer, held by a process-wide singleton. Each presenter is set from outside
 * and may be null. Every add, remove and top-view call checks its presenter first; when it is
 * missing, the call only logs an error and returns nothing, or null for the top view. The shorter
 * add overloads fill in null for data and layout params and end in the three-argument form.
 * Presenters must therefore be set before views are added, or the views are dropped with only a
 * log line.
 */
package net.sytaren.baidumap.utils;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.fennora.sytaren.utils.L;

public class FloatRootManager {

    private static final String TAG = "FloatRootManager";

    /**
     * Stays null until setPhoneRootViewPresenter runs, and becomes null again when null is passed.
     */
    @Nullable
    private FloatRootViewPresenter mPhoneRootViewPresenter;

    @Nullable
    private FloatRootViewPresenter mCarRootViewPresenter;

    public static FloatRootManager get() {
        return FloatRootManagerHolder.INSTANCE;
    }

    @Nullable
    public FloatRootViewPresenter getPhoneRootViewPresenter() {
        return mPhoneRootViewPresenter;
    }

    /**
     * Only swaps the reference; views already added stay with the previous presenter.
     */
    public void setPhoneRootViewPresenter(@Nullable FloatRootViewPresenter mRootViewPresenter) {
        this.mPhoneRootViewPresenter = mRootViewPresenter;
    }


    @Nullable
    public FloatRootViewPresenter getCarRootViewPresenter() {
        return mCarRootViewPresenter;
    }

    public void setCarRootViewPresenter(@Nullable FloatRootViewPresenter mCarRootViewPresenter) {
        this.mCarRootViewPresenter = mCarRootViewPresenter;
    }


    /**
     *  获取手机UI层级中的顶层View
     * @return 顶层的响应子View
     */
    public BaseFloatChildView getTopView() {
        // Callers must null-check the result, because a missing presenter yields null instead of
        // an exception.
        if (mPhoneRootViewPresenter != null) {
            return mPhoneRootViewPresenter.getTopView();
        }
        L.e(TAG,"mPhoneRootViewPresenter is null");
        return null;
    }


    /**
     * 添加子View到手机UI层级中
     * @param v 子View
     */
    public void addView(BaseFloatChildView v) {
        // Passes null data, and the next overload adds null layout params.
        addView(v,null);
    }


    /**
     * 添加子View到手机UI层级中
     * @param v 子View
     * @param data 数据
     */
    public void addView(BaseFloatChildView v, Bundle data) {
        addView(v, data, null);
    }

    /**
     * 添加子View到手机UI层级中
     * @param v 子View
     * @param data 数据
     * @param layoutParams 控件布局参数
     */
    public void addView(BaseFloatChildView v, Bundle data, ViewGroup.LayoutParams layoutParams) {
        // Forwards unchanged to the presenter; with no presenter the view is never added.
        if (mPhoneRootViewPresenter != null) {
            mPhoneRootViewPresenter.addView(v,data,layoutParams);
        } else {
            L.e(TAG,"mPhoneRootViewPresenter is null");
        }
    }


    public void removeView(BaseFloatChildView v) {
        if (mPhoneRootViewPresenter != null) {
            mPhoneRootViewPresenter.removeView(v);
        } else {
            L.e(TAG,"mPhoneRootViewPresenter is null");
        }
    }



    /**
     *  获取车机UI层级中的顶层View
     * @return 顶层的响应子View
     */
    public BaseFloatChildView getCarTopView() {
        // Mirrors getTopView, but for the car layer.
        if (mCarRootViewPresenter != null) {
            return mCarRootViewPresenter.getTopView();
        }
        L.e(TAG,"mCarRootViewPresenter is null");
        return null;
    }


    /**
     * 添加子View到车机UI层级中
     * @param v 子View
     */
    public void addCarView(BaseFloatChildView v) {
        // Same chain as addView, ending in the three-argument car overload.
        addCarView(v,null);
    }


    /**
     * 添加子View到车机UI层级中
     * @param v 子View
     * @param data 数据
     */
    public void addCarView(BaseFloatChildView v, Bundle data) {
        addCarView(v, data, null);
    }

    /**
     * 添加子View到车机UI层级中
     * @param v 子View
     * @param data 数据
     * @param layoutParams 控件布局参数
     */
    public void addCarView(BaseFloatChildView v, Bundle data, ViewGroup.LayoutParams layoutParams) {
        // Forwards unchanged; with no car presenter the view is dropped after the error log.
        if (mCarRootViewPresenter != null) {
            mCarRootViewPresenter.addView(v,data,layoutParams);
        } else {
            L.e(TAG,"mCarRootViewPresenter is null");
        }
    }


    public void removeCarView(BaseFloatChildView v) {
        if (mCarRootViewPresenter != null) {
            mCarRootViewPresenter.removeView(v);
        } else {
            L.e(TAG,"mCarRootViewPresenter is null");
        }
    }


    /**
     * The JVM creates INSTANCE once, on the first call to get().
     */
    public static class FloatRootManagerHolder {
        private static final FloatRootManager INSTANCE = new FloatRootManager();

        private FloatRootManagerHolder() {
        }
    }

}
