/*
 * Fetches mock-user data from the GET endpoints in MockService: brand banners, home ad banners,
 * nearby stores and a trip's location points. Each method subscribes on an IO thread, switches to
 * the main thread and hands the result to the caller's BaseObserver, so its callbacks may update
 * views. subscribe returns nothing, so the caller has no handle to cancel the request. The service
 * proxy is built once, when the class loads.
 */
package com.dalvero.custom.review.net.mock;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MockModel {

    /**
     * Built at class initialisation through the shared RetrofitManager, so all calls share this
     * one proxy.
     */
    public static MockService mockService = RetrofitManager.Companion.getInstance().createService(MockService.class);

    public static MockModel mInstance;

    /**
     * The outer null test skips the lock once an instance exists. The inner test stops two threads
     * that both saw null from each creating one.
     */
    public static MockModel getInstance() {
        if (mInstance == null) {
            synchronized (MockModel.class) {
                if (mInstance == null) {
                    mInstance = new MockModel();
                }
            }
        }
        return mInstance;
    }

    public void getBrandBanner(BaseObserver responseBody) {
        mockService.getBrandBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }

    public void queryAppConfigAdList(BaseObserver responseBody) {
        mockService.queryAppConfigAdList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }

    /**
     * Longitude comes before latitude here and in MockService, and both are sent as query
     * parameters with those names.
     */
    public void getStoreList(double longitude, double latitude, BaseObserver responseBody) {
        mockService.getStoreList(longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }

    /**
     * id is sent unchanged as the id query parameter of the mock trip location list.
     */
    public void getMockUserBikeTripDetail(String id, BaseObserver responseBody) {
        mockService.getMockUserBikeTripDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }
}
