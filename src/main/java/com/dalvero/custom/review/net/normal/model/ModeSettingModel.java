/*
 * Sends setting commands and queries for a single bike named by code16: power, fortify voice and
 * silence, find bike, saddle, mode setting lists and values, examining reports, lost mode and
 * function settings. The final static service proxy is created once when the class is initialized,
 * and callers reach the methods through the locked singleton in getInstance. Commands that build a
 * map turn their int arguments into strings with String.valueOf, because the maps are typed String
 * to String. Every call starts on the IO scheduler and returns its result to the BaseObserver on
 * the Android main thread.
 */
package com.dalvero.custom.review.net.normal.model;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.domain.data.postData.ExaminingReportData;
import com.dalvero.custom.review.net.normal.service.ModeSettingService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

public class ModeSettingModel {
    /**
     * Declared final, so the static block must assign it exactly once; if createService throws
     * there, the class cannot be initialized.
     */
    public static final ModeSettingService modeSettingService;
    public static ModeSettingModel mInstance;

    /**
     * Checks mInstance before and after locking on the class, so later calls skip the lock and
     * reuse the cached object.
     */
    public static ModeSettingModel getInstance() {
        if (mInstance == null) {
            synchronized (ModeSettingModel.class) {
                if (mInstance == null) {
                    mInstance = new ModeSettingModel();
                }
            }
        }
        return mInstance;
    }

    static {
        modeSettingService = RetrofitManager.Companion.getInstance().createService(ModeSettingService.class);
    }

    public void onPower(String code16, int value, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        // An int becomes its decimal text; for example, value 1 is sent as "1" and -1 as "-1".
        map.put("settingValue", String.valueOf(value));
        modeSettingService.onPower(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Builds the same code16/settingValue payload as onPower; only the service method differs.
     */
    public void onFortifyVoice(String code16, int value, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("settingValue", String.valueOf(value));
        modeSettingService.onFortifyVoice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same payload shape again, sent through the silence variant of the service.
     */
    public void onFortifySilence(String code16, int value, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("settingValue", String.valueOf(value));
        modeSettingService.onFortifySilence(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The body holds only code16, so a null code16 is sent as a null value.
     */
    public void findBike(String code16, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        modeSettingService.findBike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void onSaddle(String code16, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        modeSettingService.onSaddle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getModeSettingList(String code16, BaseObserver observer) {
        modeSettingService.getModeSettingList(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Passes its four values as separate service arguments instead of a map, so the ints keep
     * their numeric type, unlike functionSetting, which sends the same values as strings.
     */
    public void updateModelSettingValue(String code16, int settingValue, String bikeMode, int channel, BaseObserver observer) {
        modeSettingService.updateModeSettingValue(code16, settingValue, bikeMode, channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void saveExaminingReport(ExaminingReportData data, BaseObserver observer) {
        modeSettingService.saveExaminingReport(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getFunctionMoreList(String code16, BaseObserver observer) {
        modeSettingService.getFunctionMoreList(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void queryLostModeList(String code16, BaseObserver observer) {
        modeSettingService.queryLostModeList(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * params is sent as one string, unparsed and unchecked.
     */
    public void queryLostModeStatus(String code16, String params, BaseObserver observer) {
        modeSettingService.queryLostModeStatus(code16, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * For example, code16 "A", settingValue 2, bikeMode "m" and channel 0 give {"code16": "A",
     * "bikeMode": "m", "channel": "0", "settingValue": "2"}; a null bikeMode is stored as a null
     * value.
     */
    public void functionSetting(String code16, int settingValue, String bikeMode, int channel, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("bikeMode", bikeMode);

        map.put("channel", String.valueOf(channel));
        map.put("settingValue", String.valueOf(settingValue));

        modeSettingService.functionSetting(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same map as the overload above plus "extra", which is put even when it is null, so the key
     * is always present in this variant.
     */
    public void functionSetting(String code16, int settingValue, String bikeMode, int channel, String extra, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("bikeMode", bikeMode);

        map.put("channel", String.valueOf(channel));
        map.put("settingValue", String.valueOf(settingValue));

        map.put("extra", extra);

        modeSettingService.functionSetting(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
