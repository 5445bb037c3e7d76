/*
 * Wraps ChargerService calls for chargers and charging data: lookup, bind and unbind, history
 * queries and uploads of history, logs and real-time values, including the SOE variants. Each
 * method subscribes the given BaseObserver and returns nothing, so results and errors arrive only
 * through that observer. Every request is subscribed on an IO thread. Queries, bind and unbind
 * report on the main thread, while five of the seven uploads report on an IO thread. Bind, unbind,
 * the health report and the battery-port query read the bike code from BikeDatastore at call time;
 * the other calls take it from the caller.
 */
package com.dalvero.custom.review.net.normal.model;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostSOEChargerHistoryData;
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDataLogData;
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDisplayHistoryData;
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData;
import com.dalvero.custom.review.net.normal.service.ChargerService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ChargerModel {

    /**
     * Built once at class initialisation through the shared RetrofitManager, so all calls share
     * this proxy.
     */
    public static ChargerService chargerService = RetrofitManager.Companion.getInstance().createService(ChargerService.class);

    public static ChargerModel mInstance;

    /**
     * The outer check avoids locking after the first creation, and the inner check under the lock
     * prevents a second instance when threads race.
     */
    public static ChargerModel getInstance() {
        if (mInstance == null) {
            synchronized (ChargerModel.class) {
                if (mInstance == null) {
                    mInstance = new ChargerModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * 查询充电器信息
     *
     * @param code16
     * @param responseModel
     */
    public void queryChargerInfo(String code16, BaseObserver responseModel) {
        // code16 is passed straight through, so this query can look at any code, not just the
        // stored bike's.
        chargerService.queryChargerInfo(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * 充电器绑定单车
     *
     * @param chargerId
     * @param responseModel
     */
    public void bindCharger(String chargerId, BaseObserver responseModel) {
        // The bike side of the binding is read from BikeDatastore when the call runs. The charger
        // is bound to whichever bike code is stored then, not one the caller passes.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("chargerId", chargerId);
        chargerService.bindCharger(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * 充电器解绑
     *
     * @param chargerId
     * @param responseModel
     */
    public void unbindCharger(String chargerId, BaseObserver responseModel) {
        // Uses the same two keys as bindCharger, so both calls depend on the stored bike code
        // being the one the charger belongs to.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("chargerId", chargerId);
        chargerService.unbindCharger(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * 查询充电历史列表
     */
    public void queryChargerHistoryList(String code16, String slope, BaseObserver responseModel) {
        // code16 and slope both come from the caller, in that order, and the result is delivered
        // on the main thread.
        chargerService.queryChargerHistoryList(code16, slope)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * 上传充电历史信息
     *
     * @param postUploadChargerHistoryItemData
     * @param responseModel
     */
    public void uploadChargerHistory(PostUploadChargerHistoryItemData postUploadChargerHistoryItemData, BaseObserver responseModel) {
        // Subscription and delivery both happen on IO threads, so the observer's callbacks must
        // not touch views directly.
        chargerService.uploadChargerHistoryItem(postUploadChargerHistoryItemData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseModel);
    }

    /**
     * 上传充电数据日志
     *
     * @param postChargeDataLogData
     * @param responseModel
     */
    public void uploadingChargerDataLog(PostChargeDataLogData postChargeDataLogData, BaseObserver responseModel) {
        // Delivered on an IO thread like the other history uploads, which suits background logging
        // with no UI update.
        chargerService.uploadingChargerDataLog(postChargeDataLogData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseModel);
    }

    /**
     * 上传实时充电数据
     *
     * @param postUploadChargerHistoryItemData
     * @param responseModel
     */
    public void uploadingChargerDataReal(PostUploadChargerHistoryItemData postUploadChargerHistoryItemData, BaseObserver responseModel) {
        // Takes the same data type as uploadChargerHistory but calls the real-time endpoint, and
        // results also arrive off the main thread.
        chargerService.uploadingChargerDataReal(postUploadChargerHistoryItemData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseModel);
    }

    //region SOE充电接口

    /**
     * 上传SOE充电历史信息
     *
     * @param postSOEChargerHistoryData
     * @param responseModel
     */
    public void uploadSOEChargerHistory(PostSOEChargerHistoryData postSOEChargerHistoryData, BaseObserver responseModel) {
        // Reports on an IO thread, like the non-SOE history upload.
        chargerService.uploadSOEChargerHistory(postSOEChargerHistoryData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseModel);
    }

    /**
     * 上传soe的显示值信息
     *
     * @param postSOEDisplayHistoryData
     * @param responseModel
     */
    public void uploadSOEDisplayHistory(PostSOEDisplayHistoryData postSOEDisplayHistoryData, BaseObserver responseModel) {
        // Display values use their own data type and endpoint, and the callback runs on an IO
        // thread.
        chargerService.uploadSOEDisplayHistory(postSOEDisplayHistoryData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(responseModel);
    }


    /**
     * 上传SOE数据日志
     *
     * @param postSOEDataLogData
     * @param responseModel
     */
    public void uploadingSOEDataLog(PostSOEDataLogData postSOEDataLogData, BaseObserver responseModel) {
        // Unlike the non-SOE log upload and the SOE history and display uploads, this one delivers
        // its result on the main thread.
        chargerService.uploadingSOEDataLog(postSOEDataLogData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }


    /**
     * 上传SOE实时充电数据
     *
     * @param postSOEChargerHistoryData
     * @param responseModel
     */
    public void uploadingSOEChargerDataReal(PostSOEChargerHistoryData postSOEChargerHistoryData, BaseObserver
            responseModel) {
        // Sends the same data type as uploadSOEChargerHistory to the real-time endpoint, but
        // reports on the main thread instead of IO.
        chargerService.uploadingSOEChargerDataReal(postSOEChargerHistoryData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }


    /**
     * 查询SOE充电历史列表
     *
     * @param code16
     * @param slope
     * @param responseModel
     */
    public void querySoeChargerHistoryList(String code16, String slope, BaseObserver responseModel) {
        // The argument order is code16 then slope, the same as queryChargerHistoryList.
        chargerService.querySoeChargerHistoryList(code16, slope)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }


    /**
     * 查询充电器诊断报告-SOE
     *
     * @param responseModel
     */
    public void queryChargerHealthReport(BaseObserver responseModel) {
        // The bike code is read from BikeDatastore, not passed in, so the report is for the bike
        // stored at call time.
        chargerService.queryChargerHealthReport(BikeDatastore.INSTANCE.getBikeCode16())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * 查询充电电池电量绑定的端口
     *
     * @param responseModel
     */
    public void queryChargerBatteryInfoPort(BaseObserver responseModel) {
        // Like the health report, this always queries the currently stored bike code.
        chargerService.queryChargerBatteryInfoPort(BikeDatastore.INSTANCE.getBikeCode16())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * 查询指定充电器端口的电池数据
     *
     * @param code16
     * @param batId
     * @param responseModel
     */
    public void queryChargerBatteryHistoryPort(String code16, String batId, BaseObserver responseModel) {
        // The caller supplies both code16 and batId, so any port's battery can be queried, not
        // only the stored bike's.
        chargerService.queryChargerBatteryHistoryPort(code16, batId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }
    //endregion

    public void querySocChargerBatteryHistory(String code16, String endTime, BaseObserver responseModel) {
        // endTime is passed as given with code16, and no format or range is checked here.
        chargerService.querySocChargerBatteryHistory(code16, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * SOE充电，获取SOE骑行的轨迹统计数据
     */
    public void getSoeGpsTripStatistic(String slope, String code16, BaseObserver
            responseModel) {
        // The arguments go in as slope then code16, the reverse of querySoeChargerHistoryList, so
        // swapped values would reach the service unnoticed.
        chargerService.getSoeGpsTripStatistic(slope, code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }
}
