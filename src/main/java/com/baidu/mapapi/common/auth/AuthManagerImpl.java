/*
 * Loads navigation license authorization for three license kinds and broadcasts the outcome to
 * registered listeners as lists of per-function results. loadAuth picks a path by license type.
 * The all and multi-map paths first check locally stored results and broadcast at once if the
 * multi-screen value is 0, then start the remote load. The guide-info path broadcasts the current
 * permission status at once. Each remote load reports through an AuthLicenseListener that shares
 * this singleton's listener list and local-pass flag, and skips its broadcast when the local check
 * already passed. The singleton is itself a listener and caches the last multi-screen status it
 * received.
 */
package com.baidu.mapapi.common.auth;

import android.content.Context;

import com.baidu.mapapi.PermissionUtils;
import com.baidu.mapauto.auth.base.BaseLicenseAuthDataStandardProcess;
import com.baidu.platform.comapi.license.ILicenseAuthManager;
import com.baidu.platform.comapi.license.ILicenseAuthManagerListener;
import com.baidu.platform.comapi.license.LicenseAuthManagerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 百度导航引导授权管理器
 */
public final class AuthManagerImpl implements IBWAuthListener, IBWAuthManager {

    /**
     * Set by each all or multi-map load before its remote request starts, and shared by reference
     * with every AuthLicenseListener, so a true value stops their callbacks from broadcasting a
     * second time.
     */
    private final AtomicBoolean mLocalAuthPassed;
    /**
     * Written only by auth(), which this instance receives because the constructor registers it as
     * a listener.
     */
    private final AtomicBoolean mMultiScreenAuthorized;

    /**
     * 百度导航sdk授权管理器
     */
    private ILicenseAuthManager naviAuthManager;

    /**
     * 多实例授权管理器
     */
    private ILicenseAuthManager multiScreenAuthManager;

    /**
     * 引导信息授权管理器
     */
    private ILicenseAuthManager guideInfoAuthManager;

    /**
     * 引导授权监听列表
     */
    private final CopyOnWriteArrayList<IBWAuthListener> listeners;

    /**
     * Holder idiom: the JVM initializes the nested class on the first getInstance call, so the
     * single instance is created lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final IBWAuthManager mInstance = new AuthManagerImpl();

        public static IBWAuthManager getInstance() {
            return mInstance;
        }
    }

    private AuthManagerImpl() {
        mLocalAuthPassed = new AtomicBoolean(false);
        mMultiScreenAuthorized = new AtomicBoolean(false);
        listeners = new CopyOnWriteArrayList<>();
        // Self-registration makes every broadcast also update mMultiScreenAuthorized through
        // auth(). Removing this instance with removeAuthListener would freeze that flag.
        addAuthListener(this);
    }

    public static IBWAuthManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void loadAuth(Context context, BWAuthLicenseType authType,
                         boolean enableLocalAuth) {
        // Any license type without a case here returns without loading anything or notifying
        // listeners.
        switch (authType) {
            case AUTH_TYPE_ALL:
                loadAllAuth(context, enableLocalAuth, authType);
                break;
            case AUTH_TYPE_MULTI_MAP:
                loadMultiMapAuth(context, enableLocalAuth, authType);
                break;
            case AUTH_TYPE_GUIDE_INFO:
                loadGuideInfoAuth(context, enableLocalAuth, authType);
                break;
            default:
                break;
        }

    }

    /**
     * 加载所有权限
     *
     * @param context         应用上下文
     * @param enableLocalAuth 启用本地授权
     */
    private void loadAllAuth(Context context, boolean enableLocalAuth,
                             BWAuthLicenseType authType) {

        // The manager is fetched on first use and reused by later calls.
        if (naviAuthManager == null) {
            naviAuthManager = LicenseAuthManagerProvider.getInstance().getBWNaviAuthInfo();
        }
        //标记本次授权类型为AUTH_TYPE_ALL
        LicenseAuthManagerProvider.getInstance().setLoadAuthAll();
        AuthLicenseListener listener = new AuthLicenseListener(listeners, mLocalAuthPassed,
                authType);
        // The local result is stored before the remote load starts, so a callback that arrives
        // during loadAuth reads this load's flag rather than the value left by a previous load.
        mLocalAuthPassed.set(loadLocalAuth(context, naviAuthManager, authType));
        naviAuthManager.loadAuth(context.getApplicationContext(), listener, enableLocalAuth);
    }

    /**
     * 根据本地的授权记录进行授权
     */
    private boolean loadLocalAuth(Context context, ILicenseAuthManager authManager,
                                  BWAuthLicenseType authType) {
        // A ProcessException from the local read is handled like an absent record: the map becomes
        // null and dispatchLocalAuth returns false.
        Map<String, Integer> result;
        try {
            result = authManager.loadLocalAuth(context);
        } catch (BaseLicenseAuthDataStandardProcess.ProcessException e) {
            result = null;
        }
        return dispatchLocalAuth(authType, result);
    }

    /**
     * Returns true only when it has already broadcast a success built from the stored map. For
     * example, {"multi_screen_navi": 0} under AUTH_TYPE_ALL broadcasts a multi-screen result and a
     * guide-info result, then returns true. A value of 1, a missing key, a null map or the
     * guide-info type all return false and broadcast nothing.
     */
    private boolean dispatchLocalAuth(BWAuthLicenseType authType, Map<String, Integer> result) {
        if (result == null) {
            return false;
        }
        if (authType == BWAuthLicenseType.AUTH_TYPE_ALL) {
            if (result.containsKey("multi_screen_navi")) {
                Integer mmAuthValue = result.get("multi_screen_navi");
                if (mmAuthValue != null && mmAuthValue == 0) {
                    // All listeners receive the same funcs list instance.
                    List<BWAuthFuncResult> funcs = new ArrayList<>();
                    BWAuthFuncResult mmResult = createMultiScreenResult(result);
                    BWAuthFuncResult gifAuthFuncResult = createGuideInfoResult();
                    funcs.add(mmResult);
                    funcs.add(gifAuthFuncResult);
                    for (IBWAuthListener listener : listeners) {
                        listener.auth(new BWAuthResult(0, "load all licenses", funcs));
                    }
                    // The multi-screen manager is told that local authorization passed, even on
                    // the all-licenses path, which loads through naviAuthManager.
                    LicenseAuthManagerProvider.getInstance().getMultiScreenBWNaviAuthManager().setLocalHasAuth(true);
                    return true;
                }
            }
        } else if (authType == BWAuthLicenseType.AUTH_TYPE_MULTI_MAP) {
            if (result.containsKey("multi_screen_navi")) {
                Integer mmAuthValue = result.get("multi_screen_navi");
                if (mmAuthValue != null && mmAuthValue == 0) {
                    List<BWAuthFuncResult> funcs = new ArrayList<>();
                    BWAuthFuncResult mmResult = createMultiScreenResult(result);
                    funcs.add(mmResult);
                    for (IBWAuthListener listener : listeners) {
                        listener.auth(new BWAuthResult(0, "load multi map license", funcs));
                    }
                    LicenseAuthManagerProvider.getInstance().getMultiScreenBWNaviAuthManager().setLocalHasAuth(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 加载多实例权限
     *
     * @param context         应用上下文
     * @param enableLocalAuth 启用本地授权
     */
    public void loadMultiMapAuth(Context context, boolean enableLocalAuth,
                                 BWAuthLicenseType authType) {
        //获取多实例授权管理器
        if (multiScreenAuthManager == null) {
            multiScreenAuthManager = LicenseAuthManagerProvider.getInstance().getMultiScreenBWNaviAuthManager();
        }
        // Same order as loadAllAuth: the flag is set from the local check before the remote load,
        // so the new listener can suppress a duplicate broadcast.
        mLocalAuthPassed.set(loadLocalAuth(context, multiScreenAuthManager, authType));
        multiScreenAuthManager.loadAuth(context.getApplicationContext(),
                new AuthLicenseListener(listeners, mLocalAuthPassed, authType), enableLocalAuth);
    }

    /**
     * 加载引导权限
     *
     * @param context         应用上下文
     * @param enableLocalAuth 启用本地授权
     */
    public void loadGuideInfoAuth(Context context, boolean enableLocalAuth, BWAuthLicenseType authType) {
        //获取引导数据授权管理器
        if (guideInfoAuthManager == null) {
            guideInfoAuthManager = LicenseAuthManagerProvider.getInstance().getBWNaviGuideInfoAuthorized();
        }

        //此处获取当前授权状态
        BWAuthFuncResult result = createGuideInfoResult();

        //通知权限变更
        for (IBWAuthListener listener : listeners) {
            // A new list is built for each listener, but all of the lists hold the same result
            // object.
            List<BWAuthFuncResult> funcs = new ArrayList<>();
            funcs.add(result);
            // The status is broadcast before the remote load. The AuthLicenseListener created
            // below returns early for the guide-info type, so this is the only broadcast this path
            // makes. mLocalAuthPassed is not updated here.
            listener.auth(new BWAuthResult(0, result.getMessage(), funcs));
        }
        //调用实际权限接口
        guideInfoAuthManager.loadAuth(context.getApplicationContext(),
                new AuthLicenseListener(listeners, mLocalAuthPassed, authType), enableLocalAuth);
    }


    @Override
    public void addAuthListener(IBWAuthListener listener) {
        // Null and already-registered listeners are ignored. CopyOnWriteArrayList lets the
        // broadcast loops iterate over a snapshot while listeners are added or removed.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeAuthListener(IBWAuthListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns null unless the map holds 0 under "multi_screen_navi". Both callers check that value
     * first, so they always get a result object. Function type 0 marks the multi-screen result,
     * and active status 0 means active.
     */
    private BWAuthFuncResult createMultiScreenResult(Map<String, Integer> result) {
        if (result != null && result.containsKey("multi_screen_navi")) {
            Integer mmAuthValue = result.get("multi_screen_navi");
            if (mmAuthValue != null && mmAuthValue == 0) {
                BWAuthFuncResult mmResult = new BWAuthFuncResult();
                mmResult.setFuncType(0);
                mmResult.setMessage("\u591a\u5b9e\u4f8b\u6388\u6743\u6210\u529f");
                mmResult.setActiveStatus(0);
                return mmResult;
            }
        }
        return null;
    }

    /**
     * Function type 1 marks the guide-info result. The active status is 0 when PermissionUtils
     * reports the permission and 1 otherwise, and one of two fixed messages is chosen the same
     * way.
     */
    private BWAuthFuncResult createGuideInfoResult() {
        BWAuthFuncResult result = new BWAuthFuncResult();
        result.setFuncType(1);
        boolean status = PermissionUtils.getInstance().isBWNaviInfoAuthorized();
        result.setMessage(status ? "\u8bf1\u5bfc\u4fe1\u606f\u900f\u51fa\u6388\u6743\u6210\u529f"
                : "AK\u65e0\u8bf1\u5bfc\u4fe1\u606f\u900f\u51fa\u6743\u9650");
        result.setActiveStatus(status ? 0 : 1);
        return result;
    }

    @Override
    public void auth(BWAuthResult authResult) {
        // Only the first result with function type 0 is read. A broadcast with no such result
        // leaves the cached multi-screen flag unchanged.
        if (authResult != null) {
            List<BWAuthFuncResult> results = authResult.getBWAuthFuncResults();
            for (BWAuthFuncResult result : results) {
                if (result.getFuncType() == 0) {
                    mMultiScreenAuthorized.set(result.getActiveStatus() == 0);
                    break;
                }
            }

        }
    }

    /**
     * Reflects the most recent broadcast that carried a multi-screen result, and is false until
     * one arrives.
     */
    public boolean isMultiScreenAuthorized() {
        return mMultiScreenAuthorized.get();
    }

    /**
     * The list and flag are the manager's own objects, passed by reference, so listeners added
     * later are still notified and the flag's current value is read at callback time.
     */
    public static class AuthLicenseListener implements ILicenseAuthManagerListener {

        private final CopyOnWriteArrayList<IBWAuthListener> listeners;
        private final AtomicBoolean localAuthPassed;
        private final BWAuthLicenseType licenseType;

        public AuthLicenseListener(CopyOnWriteArrayList<IBWAuthListener> listeners,
                                   AtomicBoolean localAuthPassed,
                                   BWAuthLicenseType licenseType) {
            this.listeners = listeners;
            this.localAuthPassed = localAuthPassed;
            this.licenseType = licenseType;
        }

        @Override
        public void onSuccess(String tag, String module, int status, Map<String, Integer> result) {
            // Remote results for guide info are never broadcast; loadGuideInfoAuth already
            // reported the status itself.
            if (licenseType == BWAuthLicenseType.AUTH_TYPE_GUIDE_INFO) {
                return;
            }
            // If the local check already broadcast a success, the remote success is dropped to
            // avoid notifying listeners twice.
            if (listeners == null || localAuthPassed.get()) {
                return;
            }
            List<BWAuthFuncResult> funcs = new ArrayList<>();
            if (licenseType == BWAuthLicenseType.AUTH_TYPE_ALL) {
                BWAuthFuncResult mmResult = new BWAuthFuncResult();
                BWAuthFuncResult gifAuthFuncResult = new BWAuthFuncResult();
                mmResult.setFuncType(0);
                gifAuthFuncResult.setFuncType(1);
                // The guide-info result is built the same way as in createGuideInfoResult.
                boolean authorized = PermissionUtils.getInstance().isBWNaviInfoAuthorized();
                gifAuthFuncResult.setMessage(authorized
                        ? "\u8bf1\u5bfc\u4fe1\u606f\u900f\u51fa\u6388\u6743\u6210\u529f"
                        : "AK\u65e0\u8bf1\u5bfc\u4fe1\u606f\u900f\u51fa\u6743\u9650");
                gifAuthFuncResult.setActiveStatus(authorized ? 0 : 1);
                // The multi-screen result keeps its default message and status when the key is
                // missing or its value is null. A value of 0 sets status 0; any other value, for
                // example 3, sets status 1 with a different fixed message.
                if (result != null && result.containsKey("multi_screen_navi")) {
                    Integer mmAuthValue = result.get("multi_screen_navi");
                    if (mmAuthValue != null && mmAuthValue == 0) {
                        mmResult.setMessage("\u591a\u5b9e\u4f8b\u6388\u6743\u6210\u529f");
                        mmResult.setActiveStatus(0);
                    } else if (mmAuthValue != null) {
                        mmResult.setMessage("\u591a\u5b9e\u4f8b\u6388\u6743\u5931\u8d25");
                        mmResult.setActiveStatus(1);
                    }
                }
                funcs.add(mmResult);
                funcs.add(gifAuthFuncResult);
                for (IBWAuthListener listener : listeners) {
                    listener.auth(new BWAuthResult(0, "load all licenses", funcs));
                }
            } else if (licenseType == BWAuthLicenseType.AUTH_TYPE_MULTI_MAP) {
                // Same status mapping as the all-licenses branch, without the guide-info result.
                BWAuthFuncResult mmResult = new BWAuthFuncResult();
                mmResult.setFuncType(0);
                if (result != null && result.containsKey("multi_screen_navi")) {
                    Integer mmAuthValue = result.get("multi_screen_navi");
                    if (mmAuthValue != null && mmAuthValue == 0) {
                        mmResult.setMessage("\u591a\u5b9e\u4f8b\u6388\u6743\u6210\u529f");
                        mmResult.setActiveStatus(0);
                    } else if (mmAuthValue != null) {
                        mmResult.setMessage("\u591a\u5b9e\u4f8b\u6388\u6743\u5931\u8d25");
                        mmResult.setActiveStatus(1);
                    }
                }
                funcs.add(mmResult);
                for (IBWAuthListener listener : listeners) {
                    listener.auth(new BWAuthResult(0, "load multi map license", funcs));
                }
            }
        }

        @Override
        public void onError(String tag, String module, int error, int errType, String msg, Exception e) {
            if (licenseType == BWAuthLicenseType.AUTH_TYPE_GUIDE_INFO) {
                return;
            }
            // Errors are also suppressed once the local check has passed, so a stored success is
            // not replaced by a remote failure.
            if (listeners == null || localAuthPassed.get()) {
                return;
            }
            // Stays null for the multi-map type, and for the all type when the exception is not a
            // ProcessException or carries no error map. Listeners then receive a result with no
            // function list.
            List<BWAuthFuncResult> funcs = null;
            if (licenseType == BWAuthLicenseType.AUTH_TYPE_ALL) {
                if (e instanceof BaseLicenseAuthDataStandardProcess.ProcessException) {
                    BaseLicenseAuthDataStandardProcess.ProcessException exception = (BaseLicenseAuthDataStandardProcess.ProcessException) e;
                    if (exception.getErrors() != null) {
                        funcs = new ArrayList<>();
                        // Each recognized key becomes a result whose active status is the error
                        // map's value. Keys other than the two shown are skipped, so the list can
                        // be empty.
                        for (String key : exception.getErrors().keySet()) {
                            switch (key) {
                                case "multi_screen_navi":
                                    BWAuthFuncResult mmResult = new BWAuthFuncResult();
                                    mmResult.setActiveStatus(exception.getErrors().get(key));
                                    mmResult.setFuncType(0);
                                    funcs.add(mmResult);
                                    break;
                                case "bwnavi_guideinfo":
                                    BWAuthFuncResult gifResult = new BWAuthFuncResult();
                                    gifResult.setActiveStatus(exception.getErrors().get(key));
                                    gifResult.setFuncType(1);
                                    funcs.add(gifResult);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            for (IBWAuthListener listener : listeners) {
                // The error type is used as the result code and the error message as its text, in
                // place of the 0 code used for successes.
                listener.auth(new BWAuthResult(errType, msg, funcs));
            }
        }
    }

}
