package com.dalvero.custom.review.net.normal.model;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.review.net.normal.service.NotificationService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Holds one shared NotificationService, assigned once when the class loads.
 */
public class NotificationModel {
    public static NotificationModel mInstance;
    public static final NotificationService notificationService;

    public static NotificationModel getInstance() {
        if (mInstance == null) {
            synchronized (NotificationModel.class) {
                if (mInstance == null) {
                    mInstance = new NotificationModel();
                }
            }
        }
        return mInstance;
    }

    static {
        notificationService = RetrofitManager.Companion.getInstance().createService(NotificationService.class);
    }

    /**
     * There is no subscribeOn, so the subscription starts on the calling thread. Results arrive on
     * an io thread, so the observer must not update views.
     */
    public void readNotification(int id, BaseObserver observer) {
        notificationService.readNotification(id)
                .observeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Uses the same threading as readNotification: no subscribeOn, with results delivered on an io
     * thread.
     */
    public void getUnreadNotificationNum(BaseObserver observer) {
        notificationService.getUnreadNotificationNum()
                .observeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void getNotificationSettingList(BaseObserver observer) {
        notificationService.getNotificationSettingList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void updateNotificationSettingValue(String notificationType, int settingValue, BaseObserver observer) {
        notificationService.updateNotificationSettingValue(notificationType, settingValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getMessageUnreadNum(BaseObserver observer) {
        notificationService.getMessageUnreadNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * smart is sent as a string here, while DeviceModel.bindDevice sends it as a boolean.
     */
    public void queryMessageSettingList(String code16, String smart, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("smart", smart);
        notificationService.queryMessageSettingList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * All four keys are always put, so null arguments go into the map as null values.
     */
    public void updateMessageSettingValue(String notifyType, String settingValue, String smart, String code16, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("notifyType", notifyType);
        map.put("settingValue", settingValue);
        map.put("smart", smart);
        map.put("code16", code16);
        notificationService.updateMessageSettingValue(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
