/*
 * Manages the current bike's SOS emergency contacts on the server: listing them, setting or
 * deleting the main contact, and adding or deleting other contacts. A lazily created singleton
 * owns the Retrofit service. Each method reads the bike code from BikeDatastore at call time, runs
 * the request on the IO scheduler and delivers the result on the Android main thread. subscribe
 * returns nothing, so a request can only be cancelled through the Disposable that the observer
 * receives in onSubscribe.
 */
package com.dalvero.custom.newversion.domain.models

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.services.SOSService
import com.dalvero.custom.newversion.utils.common.ParamsUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

class SOSModel private constructor() {
    val service =
        RetrofitManager.getInstance().createService(SOSService::class.java)

    /**
     * 查询一键SOS紧急联系人列表
     */
    fun querySosContactList(o: BaseObserver<*>) {
        // Here the bike code is sent as text through toString(). The add and delete methods
        // instead put BikeDatastore.bikeCode16 itself into their parameter arrays.
        service.querySosContactList(BikeDatastore.bikeCode16.toString() + "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    /**
     * 添加紧急主联系人
     */
    fun addContactMaster(name: String?, cellphone: String?, o: BaseObserver<*>) {
        service.addContactMaster(
            ParamsUtils.getParams(
                arrayOf("code16", "name", "cellphone"),
                arrayOf(BikeDatastore.bikeCode16, name, cellphone)
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    /**
     * 删除紧急联系人主联系人
     */
    fun deleteContactMaster(o: BaseObserver<*>) {
        service.deleteContactMaster(ParamsUtils.getParam("code16", BikeDatastore.bikeCode16.toString() + ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    /**
     * 新增紧急联系人
     */
    fun addContact(name: String, cellphone: String, id: String?, o: BaseObserver<*>) {
            // A null id is passed through unchanged. The key and value arrays must stay in the
            // same order: id, code16, name, cellphone.
            service.addContact(
                ParamsUtils.getParams(
                    arrayOf("id", "code16", "name", "cellphone"),
                    arrayOf(id, BikeDatastore.bikeCode16, name, cellphone)
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o as Observer<Any>)
    }

    /**
     * 删除紧急联系人
     */
    fun deleteContact(id: String, o: BaseObserver<*>) {
        service.deleteContact(
            ParamsUtils.getParams(arrayOf("id", "code16"), arrayOf(id, BikeDatastore.bikeCode16))
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(o as Observer<Any>)
    }

    companion object {
        val singleton: SOSModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SOSModel() }
    }
}
