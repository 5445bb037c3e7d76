/*
 * Fetches stores near a longitude and latitude from the server: a home store, a store list and a
 * second list endpoint. Each method asks the Retrofit service for an observable, runs it on the IO
 * scheduler and reports to the caller's observer on the Android main thread.
 */
package com.dalvero.custom.newversion.domain.models

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager
import com.dalvero.custom.newversion.domain.services.StoreService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

class StoreModel private constructor() {
    /**
     * Created when singleton is first read, which runs the private constructor once under a lock.
     */
    val service =
        RetrofitManager.getInstance().createService(StoreService::class.java)

    fun queryHomeStore(longitude: String, latitude: String, o: BaseObserver<*>) {
        service.queryHomeStore(longitude, latitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    fun queryStoreList(longitude: String,latitude: String,o: BaseObserver<*>) {
        // The coordinates reach the service as the caller's strings, with no parsing or range
        // check here.
        service.queryStoreList(longitude, latitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }
    fun queryStoreListV2(longitude: String, latitude: String, o: BaseObserver<*>) {
        service.queryStoreListV2(longitude, latitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    companion object {
        val singleton: StoreModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StoreModel() }
    }
}
