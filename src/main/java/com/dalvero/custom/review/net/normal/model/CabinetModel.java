/*
 * Wraps CabinetService calls for smart-lock cabinets and hands each result to the caller's
 * BaseObserver, with no disposable returned. Scheduling differs by method. List, fetch, by-MAC
 * lookup, remote open and newest-status calls subscribe on an IO thread and report on the main
 * thread. Detail, bind, unbind, exit-share, share and unbind-share set no subscribe thread and
 * report on an IO thread. The settings and share-list calls set no subscribe thread and report on
 * the main thread.
 */
package com.dalvero.custom.review.net.normal.model;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.review.net.normal.service.CabinetService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 获取单车模块的对应的数据
 * 1.一个功能的网络请求方法使用一个网络
 */
public class CabinetModel {

    /**
     * Created once at class load through RetrofitManager and used by every method here.
     */
    public static CabinetService cabinetService = RetrofitManager.Companion.getInstance().createService(CabinetService.class);

    public static CabinetModel mInstance;

    /**
     * The inner null check under the class lock keeps two first callers from each creating an
     * instance.
     */
    public static CabinetModel getInstance() {
        if (mInstance == null) {
            synchronized (CabinetModel.class) {
                if (mInstance == null) {
                    mInstance = new CabinetModel();
                }
            }
        }
        return mInstance;
    }

    /**获取智能锁列表*/
    public void getCabinetList(BaseObserver responseModel){
            cabinetService.getCabinetList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseModel);
    }

    /**获取智能锁详情*/
    public void getCabinetFetch(String cabinetId, BaseObserver responseBody) {
            cabinetService.getCabinetFetch(cabinetId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseBody);
    }

    /**获取智能锁详情new*/
    public void getCabinetDetail(String id, BaseObserver responseBody) {
        // No subscribeOn is applied, so subscription happens on the calling thread. Callbacks
        // arrive on an IO thread, so the observer must move any view work to the main thread
        // itself.
        cabinetService.getCabinetDetail(id)
                .observeOn(Schedulers.io())
                .subscribe(responseBody);
    }

    public void getCabinetDetailByMac(String mac, BaseObserver responseBody) {
        // Same lookup as getCabinetDetail but keyed by MAC, and unlike it this call reports on the
        // main thread.
        cabinetService.getCabinetDetailByMac(mac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }

    /**绑定智能锁*/
    public void bindCabinet(String mac, BaseObserver responseBody) {
        // Observed on an IO thread, so the bind result reaches the observer off the main thread.
        cabinetService.bindCabinet(mac)
                .observeOn(Schedulers.io())
                .subscribe(responseBody);
    }

    /**解绑智能锁*/
    public void unbindCabinet(String id, BaseObserver responseBody) {
        // Same threading as bindCabinet: subscription on the caller's thread, callbacks on IO.
        cabinetService.unbindCabinet(id)
                .observeOn(Schedulers.io())
                .subscribe(responseBody);
    }

    /**退出分享智能锁*/
    public void exitShare(String id, BaseObserver responseBody) {
        // Callbacks arrive on an IO thread, as with the other membership changes.
        cabinetService.exitShare(id)
                .observeOn(Schedulers.io())
                .subscribe(responseBody);
    }

    /** 获取智能锁附加设置项集合*/
    public void getListSetting(String id, BaseObserver responseBody) {
        // Only observeOn is set, so subscription stays on the calling thread but results come back
        // on the main thread.
        cabinetService.getListSetting(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }
    /**更新智能锁附加设置项*/
    public void setSettingValue(String id, String settingKey, int settingValue, BaseObserver responseBody) {
        // settingKey and the int settingValue are passed through unchecked, and the observer is
        // called on the main thread.
        cabinetService.setSettingValue(id, settingKey, settingValue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }
    /**智能锁分享列表*/
    public void getListShare(String id, BaseObserver responseBody) {
        // Same scheduling as getListSetting: caller's thread for subscription, main thread for
        // results.
        cabinetService.getListShare(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }

    /**分享智能锁*/
    public void share(String id, BaseObserver responseBody) {
        // Reports on an IO thread, so a view that shows the share result must post back to the
        // main thread.
        cabinetService.share(id)
                .observeOn(Schedulers.io())
                .subscribe(responseBody);
    }

    /**解绑分享人员*/
    public void unBindShare(String id, String sharedUserCode, BaseObserver responseBody) {
        // sharedUserCode picks which shared user to remove from cabinet id, and callbacks arrive
        // on an IO thread.
        cabinetService.unBindShare(id, sharedUserCode)
                .observeOn(Schedulers.io())
                .subscribe(responseBody);
    }
    /**远程开锁*/
    public void openCabinet(String id,BaseObserver responseBody) {
        // A fixed second argument of 1 is always sent, so callers cannot vary it.
        cabinetService.openCabinet(id,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }

    /**获取智能锁状态*/
    public void queryCabinetInfoNewest(String cabinetId, String moduleStr, BaseObserver responseBody) {
        // The middle argument is fixed at 1, and moduleStr is passed through unchanged after it.
        cabinetService.queryCabinetInfoNewest(cabinetId,1, moduleStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody);
    }
}
