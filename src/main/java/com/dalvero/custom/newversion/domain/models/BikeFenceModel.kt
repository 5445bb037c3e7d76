/*
 * Sends list, add, update and delete requests for the current bike's fences to the server. Each
 * result goes to an observer that the caller supplies. One shared instance, built lazily, holds
 * the Retrofit service. Each method runs its request on RxJava's IO scheduler and delivers the
 * result on the Android main thread. The bike code is read from BikeDatastore at call time, so it
 * must already be set.
 */
package com.dalvero.custom.newversion.domain.models

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.postData.PostBikeFenceData
import com.dalvero.custom.newversion.domain.services.BikeFenceService
import com.dalvero.custom.newversion.utils.common.ParamsUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

class BikeFenceModel private constructor() {

    /**
     * Created once, when the first read of sInstance runs the private constructor under a lock.
     */
    val service =
        RetrofitManager.getInstance().createService(BikeFenceService::class.java)

    fun queryBikeFenceList(observer: BaseObserver<*>) {
        // The cast to Observer<Any> is unchecked, so the observer's type argument must match what
        // the service emits, or the mismatch surfaces only when a result arrives.
        service.queryBikeFenceList(BikeDatastore.bikeCode16.toString() + "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun addBikeFence(data: PostBikeFenceData, observer: BaseObserver<*>) {
        service.addBikeFence(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun updateBikeFence(data: PostBikeFenceData, observer: BaseObserver<*>) {
        service.updateBikeFence(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun deleteBikeFence(id: String, observer: BaseObserver<*>) {
        // Add and update send the caller's PostBikeFenceData, but delete builds its parameters
        // from the fence id and the stored bike code, in matching key and value order.
        service
            .deleteBikeFence(
                ParamsUtils.getParams(arrayOf("id", "code16"), arrayOf(id, BikeDatastore.bikeCode16.toString() + ""))
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    companion object {

        val sInstance: BikeFenceModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BikeFenceModel()
        }
    }
}
