/*
 * Tracks VM ROM update information for a single shared instance. getRomUpdateInfo fetches the
 * latest ROM description, either through an injected RomDownLoadCallback or through an HTTP
 * request. It caches a non-null result in vmRomInfo and limits unforced retries with a counter
 * that reset clears. Separately, the descriptions of the ROM being downloaded and the ROM already
 * downloaded are kept in memory and persisted as JSON through SpUtil. They are lazily reloaded
 * from storage the first time they are read.
 */
package net.fennora.sytaren.mirror.vm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.RomDownloadHttp;
import net.fennora.sytaren.common.httpapi.request.RomDownloadRequest;
import net.fennora.sytaren.common.httpapi.response.RomDownloadResponse;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class RomDownLoadManager {
    private static final String TAG = "RomDownLoadManager";
    private static final String KEY_DOWNLOADED_ROM = "vmos_downloaded_rom_key";
    private static final String KEY_DOWNLOADING_ROM = "vmos_downloading_rom_key";

    /**
     * Counts queries started since the last reset. Without forceUpdate, no new query starts once
     * it reaches 3.
     */
    public int mCheckTimes = 0;
    /**
     * When set, this replaces the built-in HTTP request and must eventually call the supplied
     * Callback.
     */
    public RomDownLoadCallback romDownLoadCallback = null;
    /**
     * Last non-null server answer. While it is set, getRomUpdateInfo returns it without any query,
     * even when forced.
     */
    public VMBridge.VmRomInfoBean vmRomInfo = null;
    public VMBridge.VmRomInfoBean downloadingRomInfo = null;
    public VMBridge.VmRomInfoBean downloadedRomInfo = null;

    public void getRomUpdateInfo(boolean forceUpdate, float localRomVersionCode, @NonNull Callback callback) {
        L.d(TAG, "getRomUpdateInfo: force=" + forceUpdate + " ,mCheckTimes=" + mCheckTimes);
        float sdkVersionCode = VMBridge.getImpl().getVmSdkVersionCode();
        // Example: vmRomInfo is null and every answer is null. Unforced calls with mCheckTimes at
        // 0, 1 and 2 each query; the fourth call skips the query and reports the cached null.
        // forceUpdate=true still queries at any count.
        if (vmRomInfo == null && (forceUpdate || mCheckTimes < 3)) {
            // Wraps the caller's callback so any answer, null included, is stored in vmRomInfo
            // before the caller sees it. A null answer keeps the retry path open.
            Callback romInfoCallback = new Callback() {
                @Override
                public void toVmRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
                    L.d(TAG, "getRomUpdateInfo: romInfoBean=" + romInfoBean);
                    vmRomInfo = romInfoBean;
                    callback.toVmRomInfo(vmRomInfo);
                }
            };
            // Incremented before the asynchronous request starts. Calls made while a request is
            // still pending therefore count toward the limit and can start their own request.
            mCheckTimes++;
            if (romDownLoadCallback != null) {
                romDownLoadCallback.getRomInfo(localRomVersionCode, sdkVersionCode, romInfoCallback);
            } else {
                L.d(TAG, "getRomServerInfo: localRomVersionCode=" + localRomVersionCode + " ,sdkVersion=" + sdkVersionCode);
                RomDownloadRequest request = new RomDownloadRequest();
                request.setActionName("rom");
                RomDownloadRequest.Data requestData = new RomDownloadRequest.Data();
                // Both floats are sent as String.valueOf text; for example, a local version code
                // of 3 becomes "3.0".
                requestData.setVersionCode(String.valueOf(localRomVersionCode));
                requestData.setSdkVersion(String.valueOf(sdkVersionCode));
                request.setData(requestData);
                RomDownloadHttp http = new RomDownloadHttp();
                http.setBody(request);
                http.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<RomDownloadResponse>() {
                    @Override
                    public void onSuccess(RomDownloadResponse romDownloadResponse, String content) {
                        L.d(TAG, "getRomServerInfo: onSuccess()->" + content);
                        if (romDownloadResponse != null) {
                            RomDownloadResponse.RomUpdateInfoBean romUpdateInfoBean = romDownloadResponse.getRomUpdateInfoBean();
                            L.d(TAG, "getRomServerInfo: RomUpdateInfoBean=" + romUpdateInfoBean);
                            if (romUpdateInfoBean != null) {
                                // The server's version code string is parsed with
                                // Float.parseFloat, which throws for non-numeric text before any
                                // callback runs. forceUpdate is true only when the server's flag
                                // equals 1.
                                VMBridge.VmRomInfoBean romInfoBean = new VMBridge.VmRomInfoBean(romUpdateInfoBean.getRomName(), romUpdateInfoBean.getRomPath(), romUpdateInfoBean.getCategory(),
                                        Float.parseFloat(romUpdateInfoBean.getVersionCode()), romUpdateInfoBean.getTotalBytes(), romUpdateInfoBean.getForceUpdate() == 1,
                                        romUpdateInfoBean.getMd5Num(), romUpdateInfoBean.getDescription());
                                romInfoCallback.toVmRomInfo(romInfoBean);
                            } else {
                                romInfoCallback.toVmRomInfo(null);
                            }
                        } else {
                            romInfoCallback.toVmRomInfo(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        L.e(TAG, "getRomServerInfo: onFailure()->" + content);
                        // Logs first, then runs the base listener's failure handling. The code and
                        // message detail is logged only for JsonHttpResponseException.
                        super.onFailure(error, content);
                        if (error instanceof HttpApiBase.JsonHttpResponseException) {
                            HttpApiBase.JsonHttpResponseException e = ((HttpApiBase.JsonHttpResponseException) error);
                            L.e(TAG, "getRomServerInfo: onFailure()-> code=" + e.getCode() + " ,message=" + e.getMessage());
                        }
                        // Failure reports null, just like a response with no update info. The
                        // caller always gets exactly one callback per request, whether it succeeds
                        // or fails.
                        romInfoCallback.toVmRomInfo(null);
                    }
                });
                http.post();
            }
        } else {
            L.d(TAG, "getRomUpdateInfo: mVmRomInfo=" + vmRomInfo);
            // Reached when a result is already cached, or when the unforced limit is used up. It
            // answers synchronously with whatever is cached, possibly null.
            callback.toVmRomInfo(vmRomInfo);
        }
    }

    /**
     * Clears the cached answer and the counter so the next getRomUpdateInfo queries again.
     * Downloading and downloaded info are left untouched.
     */
    public final void reset() {
        vmRomInfo = null;
        mCheckTimes = 0;
    }

    @Nullable
    public VMBridge.VmRomInfoBean getDownloadingRomInfoBean() {
        // A fetched server answer takes precedence over the stored downloading entry, so this can
        // return info that was never saved as downloading.
        if (vmRomInfo != null) {
            return vmRomInfo;
        }
        if (downloadingRomInfo == null) {
            String jsonStr = SpUtil.getString(MainApplication.getInstance(), KEY_DOWNLOADING_ROM, "");
            L.d(TAG, "getDownloadingRomInfo: " + KEY_DOWNLOADING_ROM + " ,jsonStr=" + jsonStr);
            // An empty stored string means nothing is saved, and null is returned. Storage is read
            // only while the field is null, so once loaded the in-memory value wins.
            if (!TextUtils.isEmpty(jsonStr)) {
                downloadingRomInfo = GsonUtils.fromJson(jsonStr, VMBridge.VmRomInfoBean.class);
            }
        }
        L.d(TAG, "getSavedDownloadingRomInfo: " + downloadingRomInfo);
        return downloadingRomInfo;
    }

    @Nullable
    public VMBridge.VmRomInfoBean getSavedDownloadedRomInfo() {
        if (downloadedRomInfo == null) {
            String jsonStr = SpUtil.getString(MainApplication.getInstance(), KEY_DOWNLOADED_ROM, "");
            L.d(TAG, "getSavedDownloadedRomInfo: " + KEY_DOWNLOADED_ROM + " ,jsonStr=" + jsonStr);
            if (!TextUtils.isEmpty(jsonStr)) {
                downloadedRomInfo = GsonUtils.fromJson(jsonStr, VMBridge.VmRomInfoBean.class);
            }
        }
        L.d(TAG, "getSavedDownloadedRomInfo: " + downloadedRomInfo);
        return downloadedRomInfo;
    }

    public void saveDownloadedRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
        // Skips the write only when the very same instance is passed again, even if its fields
        // changed in between. Null always clears the stored entry to an empty string.
        if (downloadedRomInfo != romInfoBean || romInfoBean == null) {
            downloadedRomInfo = romInfoBean;
            String jsonStr = "";
            if (downloadedRomInfo != null) {
                jsonStr = GsonUtils.toJson(downloadedRomInfo);
            }
            SpUtil.put(MainApplication.getInstance(), KEY_DOWNLOADED_ROM, jsonStr);
            L.d(TAG, "saveDownloadedRomInfo: " + KEY_DOWNLOADED_ROM + " ,jsonStr=" + jsonStr);
        }
    }

    public void saveDownloadingRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
        // Null clears both the field and the stored JSON. Any other value overwrites both, with no
        // identity check.
        if (romInfoBean == null) {
            downloadingRomInfo = null;
            SpUtil.put(MainApplication.getInstance(), KEY_DOWNLOADING_ROM, "");
        } else {
            downloadingRomInfo = romInfoBean;
            String jsonStr = GsonUtils.toJson(downloadingRomInfo);
            SpUtil.put(MainApplication.getInstance(), KEY_DOWNLOADING_ROM, jsonStr);
            L.d(TAG, "saveDownloadingRomInfo: " + KEY_DOWNLOADING_ROM + " ,jsonStr=" + jsonStr);
        }
    }

    public RomDownLoadManager() {
    }

    public static class RomDownLoadManagerHolder {
        /**
         * The holder class creates the single instance on first access to getInstance, relying on
         * JVM class initialization for thread-safe lazy creation.
         */
        public static final RomDownLoadManager INSTANCE = new RomDownLoadManager();
    }

    public static RomDownLoadManager getInstance() {
        return RomDownLoadManagerHolder.INSTANCE;
    }

    /**
     * Abstract only to force subclassing. toVmRomInfo defaults to a no-op, so an unoverridden
     * subclass ignores results.
     */
    public abstract static class Callback {
        public void toVmRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
        }
    }

    public interface RomDownLoadCallback {
        /**
         * Receives the same version codes the HTTP path would send. It must report through the
         * callback it is given so that vmRomInfo gets updated.
         */
        void getRomInfo(float localRomVersionCode, float sdkVersionCode, Callback callback);
    }

    /**
     * Passing null restores the built-in HTTP request.
     */
    public void setRomDownLoadCallback(RomDownLoadCallback romDownLoadCallback) {
        this.romDownLoadCallback = romDownLoadCallback;
        L.d(TAG, "setRomDownLoadCallback: " + romDownLoadCallback);
    }
}
