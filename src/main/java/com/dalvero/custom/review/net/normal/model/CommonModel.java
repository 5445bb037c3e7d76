/*
 * Wraps the app's general-purpose HTTP calls in one shared object, for things like version checks,
 * FAQ and problem lists, ad details, bike modes and event tracking. The service proxy is created
 * once by RetrofitManager when the class is first initialized, and every instance uses it. Each
 * method passes its arguments to the matching service call, or first packs them into a map, and
 * subscribes the caller's BaseObserver. Work starts on the IO scheduler, and results arrive on the
 * Android main thread, except for the share report, behavior save and ad pageview calls, whose
 * callbacks stay on an IO thread.
 */
package com.dalvero.custom.review.net.normal.model;

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.review.net.normal.service.CommonService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

public class CommonModel {
    /**
     * Static and assigned only in the static block below, so it exists before any method can run
     * and is shared by every caller.
     */
    public static CommonService commonService;
    public static CommonModel mInstance;

    /**
     * Checks mInstance before and after taking the class lock, so concurrent first calls agree on
     * one object, and later calls return the cached one without locking.
     */
    public static CommonModel getInstance() {
        if (mInstance == null) {
            synchronized (CommonModel.class) {
                if (mInstance == null) {
                    mInstance = new CommonModel();
                }
            }
        }
        return mInstance;
    }

    static {
        // Runs once when the class is initialized; if createService throws here, the class fails
        // to load and every later use of CommonModel fails too.
        commonService = RetrofitManager.Companion.getInstance().createService(CommonService.class);
    }

    public void getLatestAndroidVersion(String version, BaseObserver observer) {
        commonService.getLatestVersion(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void queryAppConfigFaqList(BaseObserver observer) {
        commonService.queryAppConfigFaqList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void queryAllProblem(String title, BaseObserver observer) {
        commonService.queryAllProblem(title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * observeOn uses Schedulers.io(), so the observer's callbacks run off the main thread and must
     * not touch views directly.
     */
    public void reportAppShare(BaseObserver observer) {
        commonService.reportAppShare()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void queryAppConfigCheckVersion(String versionCode, BaseObserver observer) {
        commonService.queryAppConfigCheckVersion(versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void uploadControllerVersion(String code16, String ctrVersion, BaseObserver observer) {
        // The keys are sent exactly as written, so "ctrversion" stays all lowercase even though
        // the parameter is ctrVersion; a null argument is stored as a null value, because HashMap
        // accepts it.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("ctrversion", ctrVersion);
        commonService.uploadControllerVersion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The raw map is handed to the service unchanged, and the observer is called back on an IO
     * thread.
     */
    public void behaviorSave(HashMap params, BaseObserver observer) {
        commonService.behaviorSave(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void queryAdDetail(BaseObserver observer) {
        commonService.queryAdDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Callbacks for this call also stay on an IO thread, not the main thread.
     */
    public void queryAdDetailPageview(long adId, BaseObserver observer) {
        commonService.queryAdDetailPageview(adId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(observer);
    }

    public void queryBikeModes(BaseObserver observer) {
        commonService.queryBikeModes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void eventTrackingCommon(String event, BaseObserver observer) {
        // The request body is a one-entry map; for example, event "share" gives {"event":
        // "share"}.
        HashMap<String, String> map = new HashMap<>();
        map.put("event", event);
        commonService.eventTrackingCommon(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
