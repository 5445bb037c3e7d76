/*
 * Wraps BikeShareService calls for sharing a bike: creating a share code, listing shared users,
 * unbinding one, setting a remark and leaving a share. Every method except getShareUserList builds
 * a HashMap body whose code16 is read from BikeDatastore at call time. Those calls therefore act
 * on whichever bike code is stored when they run. Each request is subscribed on an IO thread and
 * reported to the caller's BaseObserver on the main thread, with nothing returned for cancelling
 * it.
 */
package com.dalvero.custom.review.net.normal.model;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.review.net.normal.service.BikeShareService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取单车模块的对应的数据
 * 1.一个功能的网络请求方法使用一个网络
 */
public class BikeShareModel {

    /**
     * Created once when the class loads and shared by every call through this model.
     */
    public static BikeShareService bikeShareService = RetrofitManager.Companion.getInstance().createService(BikeShareService.class);

    public static BikeShareModel mInstance;

    /**
     * Double-checked lazy creation: later callers skip the lock once mInstance is set.
     */
    public static BikeShareModel getInstance() {
        if (mInstance == null) {
            synchronized (BikeShareModel.class) {
                if (mInstance == null) {
                    mInstance = new BikeShareModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取单车分享码
     *
     * @param memberName
     * @param validity      有效期
     * @param responseModel
     */
    public void getShareCode(String memberName, String validity, BaseObserver responseModel) {
        // The map keys are the body field names sent to the service. memberName and validity are
        // stored as given, and HashMap accepts null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("memberName", memberName);
        map.put("validity", validity);
        bikeShareService.getShareCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * 获取单车分享用户信息
     *
     * @param bikeCode16
     * @param responseModel
     */
    public void getShareUserList(String bikeCode16, BaseObserver responseModel) {
        // The bike code comes from the caller here, not from BikeDatastore, so this can list users
        // of a bike other than the stored one.
        bikeShareService.getShareUserList(bikeCode16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * 解绑单车分享用户
     *
     * @param memberUserCode
     * @param responseModel
     */
    public void unbindShareBike(String memberUserCode, BaseObserver responseModel) {
        // Sends the stored bike code with the member code. If the stored bike changes between
        // screens, the unbind targets the new one.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("memberUserCode", memberUserCode);
        bikeShareService.unbindShareBike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }

    /**
     * 分享用户备注信息设置
     *
     * @param memberUserCode
     * @param memberName
     * @param responseModel
     */
    public void bikeShareUserRemark(String memberUserCode, String memberName, BaseObserver responseModel) {
        // Same body shape as unbind, plus memberName for the remark text.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("memberUserCode", memberUserCode);
        map.put("memberName", memberName);
        bikeShareService.bikeShareUserRemark(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }


    /**
     * 退出分享
     *
     * @param responseModel
     */
    public void exitShareBike(BaseObserver responseModel) {
        // The body carries only the stored bike code and names no member.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        bikeShareService.exitShareBike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseModel);
    }
}
