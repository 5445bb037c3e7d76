/*
 * Sends bike and device requests: binding and unbinding, device lists, nicknames, charger data
 * uploads, tire pressure and shopping pages. The shared service proxy is built once in the static
 * initializer, and callers reach the methods through the locked singleton in getInstance. Several
 * methods read the currently selected bike's code16 from BikeDatastore instead of taking it as an
 * argument, so what they send depends on that stored selection at the moment of the call. The
 * three charger upload calls deliver their results on an IO thread, and the rest deliver them on
 * the main thread.
 */
package com.dalvero.custom.review.net.normal.model;

import android.text.TextUtils;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData;
import com.dalvero.custom.review.net.normal.service.DeviceService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

public class DeviceModel {
    /**
     * Assigned once in the static block and shared by every DeviceModel caller.
     */
    public static DeviceService deviceService;
    public static DeviceModel mInstance;

    /**
     * Re-checks mInstance after taking the class lock, so two threads that both saw null still end
     * up with one object.
     */
    public static DeviceModel getInstance() {
        if (mInstance == null) {
            synchronized (DeviceModel.class) {
                if (mInstance == null) {
                    mInstance = new DeviceModel();
                }
            }
        }
        return mInstance;
    }

    static {
        // Runs on class initialization; an exception here makes every later use of DeviceModel
        // fail.
        deviceService = RetrofitManager.Companion.getInstance().createService(DeviceService.class);
    }

    public void queryNonIntelligentBikeDetail(String code16, BaseObserver observer) {
        deviceService.queryNonIntelligentBikeDetail(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * code16 is added only when smart is true; for example, smart=false with code16 "X" sends just
     * equipmentId, equipmentName and smart, and "X" is ignored.
     */
    public void bindDevice(String equipmentId, String equipmentName, boolean smart, String code16, BaseObserver observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("equipmentId", equipmentId);
        map.put("equipmentName", equipmentName);
        map.put("smart", smart);
        if (smart) {
            map.put("code16", code16);
        }
        deviceService.bindDevice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Unlike the shorter overload, this one puts all eight keys whatever the value of smart, so
     * code16 is sent even for a non-smart device, and any null argument goes in as a null value.
     */
    public void bindDevice(String equipmentId, String equipmentName, boolean smart, String code16, String chassisnumber,
                           String brand, String displayModel, String color, BaseObserver observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("equipmentId", equipmentId);
        map.put("equipmentName", equipmentName);
        map.put("smart", smart);
        map.put("code16", code16);
        map.put("chassisnumber", chassisnumber);
        map.put("brand", brand);
        map.put("displayModel", displayModel);
        map.put("color", color);
        deviceService.bindDevice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void bindSelectBike(String code16, BaseObserver observer) {
        deviceService.bindSelectBike(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void bindDeviceInfo(String equipmentId, String equipmentName, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats both null and "" as empty, so with no bike selected the request
        // carries only equipmentId and equipmentName.
        if (!TextUtils.isEmpty(BikeDatastore.INSTANCE.getBikeCode16())) {
            map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        }
        map.put("equipmentId", equipmentId);
        map.put("equipmentName", equipmentName);
        deviceService.bindDeviceInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The bikeUserId argument is sent under the key "equipmentId".
     */
    public void unindDevice(String bikeUserId, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("equipmentId", bikeUserId);
        deviceService.unindDevice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Builds the same one-key payload as unindDevice but sends it through a different service
     * method.
     */
    public void unindDeviceApi(String bikeUserId, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("equipmentId", bikeUserId);
        deviceService.unindDeviceApi(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void queryDeviceList(String code16, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // A null or empty code16 leaves the map empty, so the list request goes out with no code16
        // filter.
        if (code16 != null && code16.length() > 0) {
            map.put("code16", code16);
        }
        deviceService.queryDeviceList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void updateDeviceBikeInfo(String nickname, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // Puts the selected bike's code16 with no emptiness check, unlike bindDeviceInfo, so an
        // unset selection is sent as is; use updateDeviceBikeInfoNoSelect to rename a bike other
        // than the selected one.
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("nickName", nickname);
        deviceService.updateDeviceBikeInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Sends to the same service method as updateDeviceBikeInfo, but the caller supplies code16
     * instead of the datastore.
     */
    public void updateDeviceBikeInfoNoSelect(String code16, String nickname, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();

        map.put("code16", code16);
        map.put("nickName", nickname);
        deviceService.updateDeviceBikeInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The data object goes to the service as is, and the observer runs on an IO thread.
     */
    public void uploadChargerHistory(PostUploadChargerHistoryItemData data, BaseObserver observer) {
        deviceService.uploadChargerHistoryItem(data)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void uploadingChargerDataLog(PostChargeDataLogData data, BaseObserver observer) {
        deviceService.uploadingChargerDataLog(data)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Takes the same data type as uploadChargerHistory but sends it to a different service method;
     * callbacks also stay on an IO thread.
     */
    public void uploadingChargerDataReal(PostUploadChargerHistoryItemData data, BaseObserver observer) {
        deviceService.uploadingChargerDataReal(data)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void getTirePressureDetail(String code16, BaseObserver observer) {
        deviceService.getTirePressureDetail(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getTirePressureDetailBeforeInstall(String code16, BaseObserver observer) {
        deviceService.getTirePressureDetailBeforeInstall(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * code16 comes from the selected bike; check is a boxed Boolean, so a null argument is stored
     * as a null value instead of failing on unboxing.
     */
    public void bikeChangeTirePressure(String frontTireMac10, String nearTireMac10, String sign, Boolean check, BaseObserver observer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("frontTireMac10", frontTireMac10);
        map.put("nearTireMac10", nearTireMac10);
        map.put("sign", sign);
        map.put("check", check);
        deviceService.bikeChangeTirePressure(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getDeviceShoppingPage(String code16, BaseObserver observer) {
        deviceService.getDeviceShoppingPage(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
