/*
 * Wraps trip-ranking requests. They cover resolving a city from coordinates, a rank list by
 * province, city and type, a bike's ranking and monthly trend by its code, and the rank rules and
 * settings. Unlike the fence, SOS and bike models, this one takes code16 from the caller rather
 * than from BikeDatastore. Each call runs the request on the IO scheduler and delivers the result
 * to the caller's observer on the Android main thread.
 */
package com.dalvero.custom.newversion.domain.models

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager
import com.dalvero.custom.newversion.domain.services.TripRankService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

class TripRankModel private constructor() {
    /**
     * Built once, through RetrofitManager, on the first read of singleton.
     */
    val service =
        RetrofitManager.getInstance().createService(TripRankService::class.java)


    fun queryReloadCity(longitude:String,latitude:String,o:BaseObserver<*>){
        service.queryReloadCity(longitude,latitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    fun queryRankList(
        province: String,
        city: String,
        type: String,
        code16: String,
        o: BaseObserver<*>
    ) {
        // Arguments are forwarded in the order province, city, type, code16. All four are Strings,
        // so swapping two of them would still compile.
        service.queryRankList(
            province, city, type, code16
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    fun queryRanking(code16: String, o: BaseObserver<*>) {
        service.queryRanking(code16)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    fun queryRankRule(o: BaseObserver<*>) {
        service.queryRankRule()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    fun queryRankMonthTrend(code16: String, o: BaseObserver<*>) {
        service.queryRankMonthTrend(code16)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    fun queryRankSetting(o: BaseObserver<*>) {
        service.queryRankSetting()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    companion object {
        val singleton: TripRankModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TripRankModel() }
    }
}
