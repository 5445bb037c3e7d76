/*
 * Decides whether a connection may go ahead for the app's project package and a numeric flavor.
 * requestConfig answers at once: a fixed set of package names is settled by flavor lists written
 * in code, while any other package falls back on a per-channel status kept in SpUtil preferences.
 * For those other packages, when the network is open, requestConfig also starts requestHttpConfig
 * on a worker thread to refresh that status, so the server's answer only reaches later calls.
 * isOnRequesting and mTimeoutHandler are shared by every request, so only one runs at a time and
 * each one gets a 3 s timeout.
 */
package net.fennora.sytaren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.HttpUrlConnectionApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectConfigUtil {
    /**
     * Prefix of the preference key with the channel code appended, so channel "A1" is stored under
     * KEY_CONFIG_STATUS_A1 and each channel keeps its own status.
     */
    private static final String KEY_CONFIG_STATUS = "KEY_CONFIG_STATUS_";

    public static ProjectConfigUtil sInstance;

    /**
     * Set while a server request is in flight so requestHttpConfig skips new ones; both callback
     * paths clear it, including the forced onFailure that the timeout drives.
     */
    public final AtomicBoolean isOnRequesting = new AtomicBoolean(false);
    /**
     * Main-looper handler that holds the pending 3 s timeout; onSuccess and onFailure both call
     * removeCallbacksAndMessages(null) on it, which cancels whatever timeout is still pending.
     */
    public final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates the shared instance with double-checked locking on the class object.
     */
    public static ProjectConfigUtil getInstance() {
        if (sInstance == null) {
            synchronized (ProjectConfigUtil.class) {
                if (sInstance == null) {
                    sInstance = new ProjectConfigUtil();
                }
            }
        }
        return sInstance;
    }

    public static Context context() {
        return MainApplication.getInstance();
    }

    /**
     * Decides whether the given channel and flavor may connect.
     * Known projects are decided locally; others use the cached server answer
     * and refresh it in the background when the network is available.
     */
    public ConfigStatus requestConfig(String channelCc, int flavor) {
        // Project package name as reported by PhoneBrandUtil; an empty or null value is refused at
        // once and logged together with the real package name.
        String pkgName = PhoneBrandUtil.getProject(context());

        if (TextUtils.isEmpty(pkgName)) {
            L.e("ProjectConfigUtil", "error project package:" + context().getPackageName());
            return ConfigStatus.REFUSE;
        }

        // Listed packages are decided only from the flavor and never read the cache or the
        // network; for the first two, flavors 65536, 65540 and 65585 are allowed and any other
        // flavor is refused.
        if ("com.cfmoto.cfmotointernational".equals(pkgName)) {
            L.d("ProjectConfigUtil", "request config with " + pkgName);
            switch (flavor) {
                case 65536:
                case 65540:
                case 65585:
                    return ConfigStatus.ALLOW;
                default:
                    return ConfigStatus.REFUSE;
            }
        } else if ("cfmoto.ridesync".equals(pkgName)) {
            L.d("ProjectConfigUtil", "request config with " + pkgName);
            switch (flavor) {
                case 65536:
                case 65540:
                case 65585:
                    return ConfigStatus.ALLOW;
                default:
                    return ConfigStatus.REFUSE;
            }
        } else if ("com.lxt.cfmoto".equalsIgnoreCase(pkgName) || "com.lxt.cfmoto.dev".equalsIgnoreCase(pkgName)) {
            L.d("ProjectConfigUtil", "request config with " + pkgName + " flavor:" + flavor);
            if (flavor == 65536) return ConfigStatus.ALLOW;
            else return ConfigStatus.REFUSE;
        } else if ("com.cfmoto".equalsIgnoreCase(pkgName) || "com.cfmoto.dev".equalsIgnoreCase(pkgName)) {
            L.d("ProjectConfigUtil", "request config with " + pkgName + " flavor:" + flavor);
            if (flavor == 65537) return ConfigStatus.ALLOW;
            else return ConfigStatus.REFUSE;
        } else if ("com.cfmoto.zeeho".equals(pkgName) || "com.cfmoto.zeeho.dev".equalsIgnoreCase(pkgName)) {
            L.d("ProjectConfigUtil", "request config with " + pkgName + " flavor:" + flavor);
            switch (flavor) {
                case 65537:
                case 65541:
                    return ConfigStatus.ALLOW;
                default:
                    return ConfigStatus.REFUSE;
            }
        } else {
            // Any other package: the cached status is read before a refresh starts, so a request
            // started below can only change what later calls return.
            ConfigStatus status = getCacheStatus(channelCc);
            // With the network open, a refresh starts on every call; with nothing cached the
            // caller gets WAIT, DEFAULT maps to the flavor defaults, and a stored ALLOW or REFUSE
            // is returned as it is.
            if (NetUtils.isOpenNetWork(context())) {
                requestHttpConfig(pkgName, channelCc, flavor);
                if (status == null) {
                    return ConfigStatus.WAIT;
                } else if (status == ConfigStatus.DEFAULT) {
                    return getDefaultStatus(flavor);
                } else {
                    return status;          // allow or reject
                }
            } else {
                // Offline no request is made; an empty cache and DEFAULT both fall back to the
                // flavor defaults, e.g. flavor 3 gives ALLOW and flavor 1 gives REFUSE.
                if (status == null || status == ConfigStatus.DEFAULT) {
                    return getDefaultStatus(flavor);
                } else {
                    return status;
                }
            }
        }
    }


    /**
     * Turns isDefaultSupport into ALLOW or REFUSE; requestConfig uses it when the cached status is
     * DEFAULT, or when it is offline with nothing cached.
     */
    public final ConfigStatus getDefaultStatus(int flavor) {
        if (isDefaultSupport(flavor)) {
            return ConfigStatus.ALLOW;
        } else {
            return ConfigStatus.REFUSE;
        }
    }

    public final void requestHttpConfig(String projectName, String channelCc, int flavor) {
        // The whole setup, including the in-flight check, runs on a worker thread through
        // CBThreadPoolExecutor, so the caller returns before any request is made.
        CBThreadPoolExecutor.runOnSubThread(() -> {
            // A call made while a request is in flight returns without sending anything, and its
            // arguments are dropped rather than queued.
            if (isOnRequesting.get()) {
                L.w("ProjectConfigUtil", "requestHttpConfig() -> return because isOnRequesting");
                return;
            }
            isOnRequesting.set(true);

            HttpUrlConnectionApi.HttpUrlCallback callback = new HttpUrlConnectionApi.HttpUrlCallback() {
                @Override
                public void onSuccess(@NonNull JSONObject response) {
                    L.d("ProjectConfigUtil", "onSuccess() response: " + response);
                    mTimeoutHandler.removeCallbacksAndMessages(null);
                    // Any successful response caches ALLOW for the channel; the response body is
                    // only logged.
                    putCacheStatus(channelCc, ConfigStatus.ALLOW);
                    isOnRequesting.set(false);
                }

                @Override
                public void onFailure(int code, String message, @Nullable Throwable throwable) {
                    L.d("ProjectConfigUtil", "onFailure() code: " + code + ", message: " + message + ", throwable: " + throwable);

                    mTimeoutHandler.removeCallbacksAndMessages(null);

                    // Only codes 3042 and 3043 change the cache, to DEFAULT and to REFUSE; any
                    // other failure, including the -200001 timeout, keeps the status cached
                    // before.
                    if (code == 3042) {
                        putCacheStatus(channelCc, ConfigStatus.DEFAULT);
                    } else if (code == 3043) {
                        putCacheStatus(channelCc, ConfigStatus.REFUSE);
                    } else {
                        if (throwable != null) L.e("ProjectConfigUtil", throwable);
                    }

                    isOnRequesting.set(false);
                }
            };

            HttpUrlConnectionApi api = new HttpUrlConnectionApi();
            api.setUrlCallback(callback);
            // Sends the JSON from buildBody together with the environment URL taken from
            // BuildConfigBridge.
            api.request(BuildConfigBridge.getImpl().getEnvironment().getUrl(), "project-connect-config", buildBody(projectName, channelCc, flavor));

            // The timeout is set after request() returns; any timeout still pending is removed
            // first, so the handler holds at most one.
            int waitTime = 3 * 1000;
            mTimeoutHandler.removeCallbacksAndMessages(null);
            // After 3000 ms without a callback, the callback is detached from api and onFailure is
            // driven with code -200001, which leaves the cache alone and clears isOnRequesting.
            mTimeoutHandler.postDelayed(() -> {
                Throwable throwable = new SocketTimeoutException("wait Timeout");
                api.setUrlCallback(null);
                callback.onFailure(-200001, throwable.getMessage(), throwable);
            }, waitTime);
            L.d("ProjectConfigUtil", "wait request timeout: " + waitTime);
        });
    }

    /**
     * Reads the channel's stored int with -1 as the default when nothing is stored; convert maps
     * -1 and any unknown number to null, which requestConfig treats as no cached answer.
     */
    public static ConfigStatus getCacheStatus(String channelCc) {
        int value = SpUtil.getInt(context(), KEY_CONFIG_STATUS + channelCc, -1);
        return ConfigStatus.convert(value);
    }

    /**
     * Stores the enum's number rather than its name, so the numbers in ConfigStatus are the
     * persisted format.
     */
    public static void putCacheStatus(String channelCc, ConfigStatus status) {
        SpUtil.put(context(), KEY_CONFIG_STATUS + channelCc, status.value);
    }

    /**
     * Builds {"context":{"project_name":…,"channel_code":…,"flavor":…}}; if a put throws
     * JSONException the trace is printed and whatever was built so far is still returned.
     */
    public static JSONObject buildBody(String projectName, String channelCc, int flavor) {
        JSONObject requestBody = new JSONObject();
        try {
            JSONObject contextJson = new JSONObject();
            contextJson.put("project_name", projectName);
            contextJson.put("channel_code", channelCc);
            contextJson.put("flavor", flavor);
            requestBody.put("context", contextJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }

    /**
     * The numbers 1 to 4 are what gets persisted; in this class putCacheStatus is called only with
     * DEFAULT, ALLOW and REFUSE, and requestConfig returns WAIT when it is online with nothing
     * cached.
     */
    public enum ConfigStatus {
        DEFAULT(1),
        ALLOW(2),
        REFUSE(3),
        WAIT(4);

        private final int value;

        ConfigStatus(int value) {
            this.value = value;
        }

        @Nullable
        public static ConfigStatus convert(int value) {
            if (value == DEFAULT.value) {
                return DEFAULT;
            } else if (value == ALLOW.value) {
                return ALLOW;
            } else if (value == REFUSE.value) {
                return REFUSE;
            } else if (value == WAIT.value) {
                return WAIT;
            }
            return null;
        }
    }

    /**
     * Flavors that are allowed when no specific server config applies.
     */
    public static boolean isDefaultSupport(int flavor) {
        // Flavors 0, 3 and 4 are allowed by default; every other flavor, negatives included, is
        // refused.
        return flavor == 0
                || flavor == 3
                || flavor == 4;
    }
}
