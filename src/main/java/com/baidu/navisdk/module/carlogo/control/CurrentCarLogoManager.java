/*
 * Fetches the current car logo from a server and reports it to one listener as a local logo id, a
 * 2D bitmap or a 3D model file path. requestCurrentLogoInfo stores the listener and posts a worker
 * task that sends a signed parameter map; the JSON reply goes to parseJsonData, which branches on
 * the logo id and then on the logo type. A 2D icon is read from CarLogoCache, or downloaded,
 * cached and re-read on a miss; a 3D zip is taken from the cache's file path or fetched through
 * CarLogo3DDownloader. Every outcome ends in notifyFailed, onLocalSuccess, on2DSuccess or
 * on3DSuccess. Each of these calls the listener directly on the main thread and otherwise posts a
 * task. The listener field is the only shared state, and clearListener nulls it.
 */
package com.baidu.navisdk.module.carlogo.control;

import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.navisdk.NavSettingsUtil;
import com.baidu.navisdk.function.FunctionSwitch;
import com.baidu.navisdk.model.CityModelManager;
import com.baidu.navisdk.module.carlogo.CarLogoCache;
import com.baidu.navisdk.module.carlogo.listeners.CarLogoListener;
import com.baidu.navisdk.module.carlogo.listeners.DownloadListener;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.util.common.DeviceInfoUtil;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.Md5Util;
import com.baidu.navisdk.util.http.HttpParamUtil;
import com.baidu.navisdk.util.http.HttpUrlManager;
import com.baidu.navisdk.util.http.center.BinaryResponseCallback;
import com.baidu.navisdk.util.http.center.HttpClientCenter;
import com.baidu.navisdk.util.http.center.HttpParamsEncoder;
import com.baidu.navisdk.util.http.center.RequestParams;
import com.baidu.navisdk.util.http.center.ResponseCallback;
import com.baidu.navisdk.util.worker.WorkerDelay;
import com.baidu.navisdk.util.worker.WorkerCenter;
import com.baidu.navisdk.util.worker.WorkerTask;
import com.baidu.navisdk.util.worker.lite.BNWorkerCenter;
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask;
import com.baidu.navisdk.vi.VDeviceAPI;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * An instance keeps just one listener, so requests made on the same instance share whichever
 * listener was stored last.
 */
public final class CurrentCarLogoManager {

    private static final String TAG = "CurrentCarLogoManager";

    /**
     * Replaced by every request and read by the callbacks only when they fire, not captured, so a
     * result goes to the listener set at delivery time, or nowhere after clearListener.
     */
    private CarLogoListener listener;

    /**
     * Returns at once; the HTTP send runs inside a worker task, and the outcome reaches the
     * listener later through parseJsonData or notifyFailed.
     */
    public void requestCurrentLogoInfo(int id, CarLogoListener listener) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "requestCurrentLogoInfo: " + id);
        }
        // Stored before the task is posted, so any callback from this request already sees it.
        this.listener = listener;
        WorkerCenter.getInstance().postTask(
                new WorkerTask<String, String>("requestCurrentLogoInfo", null) {
                    @Override
                    public String execute() {
                        RequestParams params = new RequestParams();
                        params.cacheEnabled = false;
                        HttpClientCenter.getInstance().send(HttpUrlManager.getInstance().getUrl(
                                "carLogoCurrent"), buildRequestParams(), new ResponseCallback() {
                            @Override
                            public void onFailure(int statusCode, String responseString, Throwable error) {
                                if (LogUtil.LOGGABLE) {
                                    LogUtil.e(TAG, "onFailure: " + statusCode + ", responseString: " + responseString);
                                    error.printStackTrace();
                                }
                                notifyFailed();
                            }

                            @Override
                            public void onSuccess(int statusCode, String responseString) {
                                if (LogUtil.LOGGABLE) {
                                    LogUtil.e(TAG, "onSuccess: " + statusCode + ", responseString: " + responseString);
                                }
                                // Parsing runs on whatever thread the HTTP client calls back on,
                                // which is why each notify method checks the current thread.
                                parseJsonData(responseString);
                            }
                        }, params);
                        // The task's return value carries nothing; the result arrives only through
                        // the response callback.
                        return null;
                    }
                }, new WorkerDelay(99, 0));
    }

    private void notifyFailed() {
        // On the main thread the listener is called synchronously; otherwise a one-time task is
        // posted, and it re-checks the listener for null because clearListener may run before the
        // task does.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (listener != null) {
                listener.onFailed();
            }
        } else {
            WorkerCenter.getInstance().postTaskOnce(new WorkerTask<String, String>(
                    "currentCarLogo.onFailed", null) {
                @Override
                public String execute() {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return null;
                }
            }, new WorkerDelay(2, 0));
        }
    }

    /**
     * A cache hit is delivered immediately and a miss falls through to load2DCarLogo; a null or
     * empty url, such as a missing "icon" field, fails at once.
     */
    private void get2DCarLogo(final String url) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "get2DCarLogo: " + url);
        }
        if (TextUtils.isEmpty(url)) {
            notifyFailed();
            return;
        }
        // The 2D path always uses an empty second key, the same as in load2DCarLogo's save and
        // lookups, so a saved entry can be found again here.
        Bitmap bitmap = CarLogoCache.loadBitmap(url, "");
        if (bitmap != null) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(TAG, "get2DCarLogo bitmap != null ");
            }
            on2DSuccess(bitmap, CarLogoCache.getConfigName(url, ""));
        } else {
            load2DCarLogo(url);
        }
    }

    private void load2DCarLogo(final String url) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "load2DCarLogo: " + url);
        }
        RequestParams params = new RequestParams();
        params.cacheEnabled = false;
        // The icon URL is requested as given, with no extra parameters, and the reply is taken as
        // raw bytes.
        HttpClientCenter.getInstance().send(url, null, new BinaryResponseCallback() {
            @Override
            public void onSuccess(int statusCode, byte[] binaryData) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "onSuccess: " + statusCode);
                }
                if (binaryData != null) {
                    // The bytes are saved and then reloaded through the cache instead of being
                    // decoded directly, so the bitmap and config name come from the copy that
                    // later cache hits read; data that does not load as a bitmap counts as a
                    // failure.
                    CarLogoCache.save(url, "", binaryData);
                    Bitmap saveBitmap = CarLogoCache.loadBitmap(url, "");
                    if (saveBitmap != null) {
                        if (LogUtil.LOGGABLE) {
                            LogUtil.e(TAG, "get2DCarLogo bitmap != null ");
                        }
                        on2DSuccess(saveBitmap, CarLogoCache.getConfigName(url, ""));
                    } else {
                        if (LogUtil.LOGGABLE) {
                            LogUtil.e(TAG, "get2DCarLogo bitmap == null ");
                        }
                        notifyFailed();
                    }
                } else {
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e(TAG, "onSuccess binaryData ==null");
                    }
                    notifyFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] binaryData, Throwable error) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "onFailure().statusCode=" + statusCode);
                }
                notifyFailed();
            }
        }, params);
    }

    /**
     * An existing cached file for url is delivered without downloading; configName is the ".mtl"
     * name built in parseJsonData and is passed to the listener unchanged.
     */
    private void download3DLogo2(int id, final String url, final String configName) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "download3DLogo: " + url + ", id:" + id + ", configName:" + configName);
        }
        String filePath = CarLogoCache.getFilePath(url, "");
        if (!TextUtils.isEmpty(filePath)) {
            on3DSuccess(filePath, configName);
        } else {
            CarLogo3DDownloader.getInstance().download(id, url, new DownloadListener() {
                @Override
                public void onFailed(String error) {
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e(TAG, "download3DLogo.onFailed: " + error);
                    }
                    notifyFailed();
                }

                @Override
                public void onSuccess(String url, String filePath) {
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e(TAG, "download3DLogo(), filePath = " + filePath + " url = " + url);
                    }
                    // Delivers the path the downloader reports, not a fresh cache lookup.
                    on3DSuccess(filePath, configName);
                }

                @Override
                public void onProgress(int progress, String url) {
                    // Progress is only logged; the listener gets no progress updates.
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e(TAG, "download3DLogo(), url = " + url + " progress = " + progress);
                    }
                }
            }, false, 200);
        }
    }

    /**
     * Results still in flight find a null listener afterwards and are dropped.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * Fills the query map with city code, device id, phone model, OS name and version, source flag
     * and SDK version, adds the common parameters, and then appends a signature computed over all
     * of them.
     */
    private HashMap<String, String> buildRequestParams() {
        StringBuffer sb = new StringBuffer();
        final HashMap<String, String> params = new HashMap<>();
        try {
            int cityCode;
            // With no current city the code is sent as 0.
            if (CityModelManager.getInstance().getCurrentCity() != null){
                cityCode = CityModelManager.getInstance().getCurrentCity().cityCode;
            } else {
                cityCode = 0;
            }
            params.put("cityCode", "" + cityCode);
            // sb builds a URL-encoded copy of the same pairs and is read only by the log call
            // below.
            sb.append("&cityCode=").append(URLEncoder.encode("" + cityCode, "utf-8"));

            params.put("cuid", DeviceInfoUtil.getCuid());
            sb.append("&cuid=").append(URLEncoder.encode(DeviceInfoUtil.getCuid(), "utf-8"));

            String mb = VDeviceAPI.getPhoneType();
            params.put("mb", mb);
            sb.append("&mb=").append(URLEncoder.encode(mb, "utf-8"));

            String os = "android";
            params.put("os", os);
            sb.append("&os=").append(URLEncoder.encode(os, "utf-8"));

            String osv = VDeviceAPI.getOsVersion();
            params.put("osv", osv);
            sb.append("&osv=").append(URLEncoder.encode(osv, "utf-8"));

            // "1" when the navigation source is online, "2" otherwise.
            String sid = NavSettingsUtil.isOnlineSource() ? "1" : "2";
            params.put("sid", sid);
            sb.append("&sid=").append(URLEncoder.encode(sid, "utf-8"));

            String sv = DeviceInfoUtil.getSdkVersion();
            params.put("sv", sv);
            sb.append("&sv=").append(URLEncoder.encode(sv, "utf-8"));
            HttpParamUtil.addCommonParams(params);
        } catch (Exception e) {
            LogUtil.printCallStack();
            if (LogUtil.LOGGABLE) {
                LogUtil.e(TAG, "getMethodParams: " + e.getMessage());
            }
        }
        // The signature covers every entry in the map before "sign" itself is added: the encoded
        // map is wrapped as "mop" + encoding + a fixed suffix, hashed with MD5 and lowercased.
        String sign = HttpParamsEncoder.encode(params);
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "getMethodParams: " + sb);
        }
        sign = "mop" + sign + "YOUR_SIGN_SALT";
        sign = Md5Util.md5(sign);
        sign = sign.toLowerCase();
        params.put("sign", sign);
        return params;
    }

    /**
     * json数据解析
     */
    private void parseJsonData(String result) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "parseJsonData: " + result);
        }
        // A null or empty body cannot be parsed, so it fails at once.
        if (TextUtils.isEmpty(result)) {
            notifyFailed();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A reply without "errno" defaults to -1 and so fails like a server error.
            final int errNo = jsonObject.optInt("errno", -1);
            final String errMsg = jsonObject.optString("errmsg", "");
            if (LogUtil.LOGGABLE) {
                LogUtil.e(TAG, "parseJsonData: " + errNo + ", msg:" + errMsg);
            }
            if (errNo != 0) {
                notifyFailed();
                return;
            }

            // Without a "data" object there is no logo to report, so the request fails.
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson == null) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "parseJsonData ataJson == null");
                }
                notifyFailed();
                return;
            }
            // icon_type:  0-2d  1-3d
            int iconType = dataJson.optInt("type", -1);
            // A missing "id" defaults to 0, so a reply whose data lacks an id is reported as local
            // logo 0.
            final int mCarLogoId = dataJson.optInt("id", 0);
            if (LogUtil.LOGGABLE) {
                LogUtil.e(TAG, "parseJsonData mCarLogoId:" + mCarLogoId);
            }
            // ids 0 and 227 are served by the local logo
            if (mCarLogoId == 0 || mCarLogoId == 227) {
                onLocalSuccess(mCarLogoId);
                return;
            }
            if (iconType == 0) {
                //拿到 logo ，2D 通用下载图片显示即可
                String url = dataJson.optString("icon", null);
                get2DCarLogo(url);
            } else if (iconType == 1) {
                // Both the cloud config flag and the function switch must be on; otherwise a 3D
                // logo falls back to on2DSuccess with a null bitmap and a null config name, which
                // the listener must handle.
                if (CloudConfigManager.getInstance().config.enabled && FunctionSwitch.FUNC_CAR_LOGO_3D_SELECT.isEnabled()) {
                    // 3d
                    JSONObject extraJson = dataJson.optJSONObject("extra");
                    if (extraJson == null) {
                        if (LogUtil.LOGGABLE) {
                            LogUtil.e(TAG, "parseJsonData extraJson == null");
                        }
                        notifyFailed();
                        return;
                    }
                    // The color id is read from "data", not from "extra".
                    String usedColorId = dataJson.optString("used_color_id", null);
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e(TAG, "parseJsonData 3d carlogo used_color_id:" + usedColorId);
                    }
                    if (TextUtils.isEmpty(usedColorId)) {
                        // 没有使用的颜色id，直接返回失败
                        notifyFailed();
                    } else {
                        // For example, a used_color_id of "5" becomes "5.mtl" and is passed on as
                        // the config name.
                        usedColorId += ".mtl";
                        // A missing "3d_zip" passes a null url on to download3DLogo2.
                        String url = extraJson.optString("3d_zip", null);
                        download3DLogo2(mCarLogoId, url, usedColorId);
                    }
                } else {
                    on2DSuccess((Bitmap) null, null);
                }
            } else {
                // Any other type, including -1 for a missing "type", is treated as a failure.
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "parseJsonData carType: " + iconType);
                }
                notifyFailed();
            }
        } catch (Exception e) {
            // Malformed JSON or any exception while branching ends the same way as other failures,
            // in notifyFailed.
            e.printStackTrace();
            LogUtil.printCallStack();
            if (LogUtil.LOGGABLE) {
                LogUtil.e(TAG, "parseJsonData: " + e);
            }
            notifyFailed();
        }
    }

    /**
     * Same main-thread check as the other notifiers, but the off-main path posts through
     * BNWorkerCenter instead of a delayed WorkerCenter task.
     */
    private void onLocalSuccess(int logoId) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "onLocalSuccess: " + logoId);
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (listener != null) {
                listener.onLocalSuccess(logoId);
            }
        } else {
            BNWorkerCenter.post(new LiteWorkerTask("currentCarLogo.onLocalSuccess") {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLocalSuccess(logoId);
                    }
                }
            });
        }
    }

    /**
     * bitmap and configName are both null in the 3D-disabled fallback from parseJsonData.
     */
    private void on2DSuccess(final Bitmap bitmap, final String configName) {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "on2DSuccess: " + configName);
        }
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (listener != null) {
                listener.on2DSuccess(bitmap, configName);
            }
        } else {
            WorkerCenter.getInstance().postTaskOnce(new WorkerTask<String, String>(
                    "currentCarLogo.on2DSuccess", null) {
                @Override
                public String execute() {
                    if (listener != null) {
                        listener.on2DSuccess(bitmap, configName);
                    }
                    return null;
                }
            }, new WorkerDelay(2, 0));
        }
    }

    /**
     * filePath comes from the cache or the downloader, and configName is the ".mtl" color file
     * name; dispatch follows the same thread rule as the other notifiers.
     */
    private void on3DSuccess(final String filePath, final String configName) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (listener != null) {
                listener.on3DSuccess(filePath, configName);
            }
        } else {
            WorkerCenter.getInstance().postTaskOnce(new WorkerTask<String, String>(
                    "currentCarLogo.on3DSuccess", null) {
                @Override
                public String execute() {
                    if (listener != null) {
                        listener.on3DSuccess(filePath, configName);
                    }
                    return null;
                }
            }, new WorkerDelay(2, 0));
        }
    }

}
