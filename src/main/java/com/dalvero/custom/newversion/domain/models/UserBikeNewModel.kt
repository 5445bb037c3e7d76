/*
 * Sends bike requests to the server. They cover a verification update carrying a Bluetooth signal
 * and the bike's MAC, listing, uploading and deleting skins, map authorization, customer card
 * queries and binding, weather, rental config and agreement signing. One lazily created instance
 * holds the Retrofit service. Some methods read the bike code from BikeDatastore at call time,
 * while others take it from the caller. Every method runs its request on the IO scheduler and
 * delivers the result to the caller's observer on the Android main thread.
 */
package com.dalvero.custom.newversion.domain.models

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.services.UserBikeNewService
import com.dalvero.custom.newversion.utils.common.ParamsUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MultipartBody
import java.util.HashMap

class UserBikeNewModel// 车辆服务
private constructor() {

    // Typed explicitly, and created once when sInstance is first read.
    val service: UserBikeNewService =
        RetrofitManager.getInstance().createService(UserBikeNewService::class.java)

    fun updateInsensibilityVerify(bluetoothSignal: String, value: String, baseObserver: BaseObserver<*>) {
        // The map carries four keys. The stored code16 and MAC fall back to an empty string when
        // BikeDatastore holds null, so the request is still sent.
        val map = HashMap<String, String>()
        map["code16"] = BikeDatastore.bikeCode16 ?: ""
        map["bluetoothSignal"] = bluetoothSignal
        map["mac"] = BikeDatastore.bikeMac ?: ""
        map["value"] = value
        service.updateInsensibilityVerify(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(baseObserver as Observer<Any>)
    }

    fun queryBikeSkinList(code16: String?, observer: BaseObserver<*>) {
        // Skin queries and uploads take the code from the caller, not from BikeDatastore, and a
        // null code becomes an empty string.
        service.queryBikeSkinList(code16 ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun uploadSkin(code16: String?, file: MultipartBody, observer: BaseObserver<*>) {
        service.uploadSkin(code16 ?: "", file)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun deleteSkin(code16: String?, id: String?, observer: BaseObserver<*>) {
        // Unlike list and upload, this call puts code16 and id into the parameters with no null
        // fallback.
        service
            .deleteSkin(ParamsUtils.getParams(arrayOf("code16", "id"), arrayOf(code16, id)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun getAuthAmap(deviceId: String, observer: BaseObserver<*>) {
        // The device id comes from the caller and the bike code from BikeDatastore at call time.
        service
            .getAuthAmap(BikeDatastore.bikeCode16.toString() + "", deviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun queryBikeCheckCustomerCardV2(observer: BaseObserver<*>) {
        service.queryBikeCheckCustomerCardV2(BikeDatastore.bikeCode16.toString() + "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun getBikeUserCustomerCard(observer: BaseObserver<*>) {
        service.getBikeUserCustomerCard(BikeDatastore.bikeCode16.toString() + "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun bindingCard(params: HashMap<String, String>, observer: BaseObserver<*>) {
        // The caller's map is sent as given, and no code16 or other key is added here.
        service.bindingCard(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun getCustomerCardAttachItem(observer: BaseObserver<*>) {
        // Sends no bike code or other parameter.
        service.getCustomerCardAttachItem()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun getWeather(longitude: String, latitude: String, observer: BaseObserver<*>) {
        // Combines the stored bike code with the caller's coordinates.
        service.getWeather(BikeDatastore.bikeCode16.toString() + "", longitude, latitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun getBikeConfigCarrental(type: String, observer: BaseObserver<*>) {
        service.getBikeConfigCarrental(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    fun userSignAgreement(code16: String, gpsid: String, observer: BaseObserver<*>) {
        // Here code16 is the caller's value, not the one in BikeDatastore, so signing can target a
        // bike other than the stored one.
        val map = HashMap<String, String>()
        map["code16"] = code16
        map["gpsid"] = gpsid
        service
            .userSignAgreement(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer as Observer<Any>)
    }

    companion object {

        val sInstance: UserBikeNewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserBikeNewModel()
        }
    }
}
