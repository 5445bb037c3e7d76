/*
 * Queries nearby sites inside a rectangle given by two longitude/latitude pairs, through a service
 * proxy built once at class initialization, and delivers the result to the caller's observer on
 * the main thread.
 */
package com.dalvero.custom.review.net.normal.model;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.review.net.normal.service.DuduService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class DuduModel {
    public static DuduService duduService;
    public static DuduModel mInstance;

    public static DuduModel getInstance() {
        if (mInstance == null) {
            synchronized (DuduModel.class) {
                if (mInstance == null) {
                    mInstance = new DuduModel();
                }
            }
        }
        return mInstance;
    }

    static {
        duduService = RetrofitManager.Companion.getInstance().createService(DuduService.class);
    }

    /**
     * The coordinates are passed in the order lng1, lat1, lng2, lat2, with longitude first in each
     * pair, so swapping them gives a different area.
     */
    public void queryDuduNearbySite(double lng1, double lat1, double lng2, double lat2, BaseObserver observer) {
        duduService.queryDuduNearbySite(lng1, lat1, lng2, lat2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
