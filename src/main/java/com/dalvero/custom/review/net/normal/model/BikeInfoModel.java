/*
 * Looks up nearby bikes by MAC address through BikeInfoService. The MAC string is logged first,
 * the request is subscribed on an IO thread, and the response goes to the caller's BaseObserver on
 * the main thread. The service is created once at class load and shared by the lazily created
 * singleton.
 */
package com.dalvero.custom.review.net.normal.model;

import com.dalvero.custom.newversion.commonLog.LogUtils;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.review.net.normal.service.BikeInfoService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 获取单车模块的对应的数据
 * 1.一个功能的网络请求方法使用一个网络
 */
public class BikeInfoModel {

    public static BikeInfoService bikeInfoService = RetrofitManager.Companion.getInstance().createService(BikeInfoService.class);

    public static BikeInfoModel mInstance;

    /**
     * Lazy creation with a second null check inside the lock, so concurrent first callers end up
     * with one instance.
     */
    public static BikeInfoModel getInstance() {
        if (mInstance == null) {
            synchronized (BikeInfoModel.class) {
                if (mInstance == null) {
                    mInstance = new BikeInfoModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取附近已关联的单车
     *
     * @param macs          单车的mac地址
     * @param responseModel
     */
    public void querySearchNearMac(String macs, BaseObserver responseModel) {
        // The macs string is logged exactly as given, before the request starts.
        LogUtils.Companion.getSInstance().logE("querySearchNearMac", "querySearchNearMac", "macs", macs);
        // The whole macs string goes to queryNearbyBike unchanged, and this method neither splits
        // nor validates it.
        bikeInfoService.queryNearbyBike(macs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }
}
