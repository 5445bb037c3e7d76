/*
 * Sends the project key to the project-config endpoint and stores the parsed reply under that key
 * through SpUtil. It then reports the outcome to its EcInitCallback at most once. The static
 * isFirstInitHttpConfig flag is shared by all instances. It is cleared just before posting and set
 * again on failure or by a new non-expired run that has a callback. Runs that find the flag
 * cleared send no request. For an expired key, success is reported at once and the request still
 * goes out to refresh the stored config.
 */
package net.fennora.sytaren.ecsdk.impl;

import android.content.Context;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.ProjectConfigHttp;
import net.fennora.sytaren.common.httpapi.request.ProjectConfigRequest;
import net.fennora.sytaren.common.httpapi.response.ProjectConfigResponse;
import net.fennora.sytaren.ecsdk.inter.EcInitCallback;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class InitConfigRunnable implements Runnable {

    public EcInitCallback callback;
    /**
     * Shared across instances: true means the next run may post. Failures and non-expired runs
     * with a callback set it back to true.
     */
    public static volatile boolean isFirstInitHttpConfig = true;
    public final boolean isKeyExpired;
    public final String key;

    public static boolean isIsFirstInitHttpConfig() {
        return isFirstInitHttpConfig;
    }

    public InitConfigRunnable(String key, EcInitCallback callback, boolean isKeyExpired) {
        this.callback = callback;
        this.isKeyExpired = isKeyExpired;
        this.key = key;
    }

    @Override
    public void run() {
        final Context context = MainApplication.getInstance();

        if (callback != null) {
            // The callback is nulled here, so any later callbackState from this run only logs
            // "callback == null".
            if (isKeyExpired) { // 如果是失效key, 不等待网络回调, 提前通知应用继续未完操作.
                callback.onSuccess();
                callback = null; // 第二次验证key如果失败, 应该不会在调用回调了
            } else {
                // A new non-expired run with a callback forces a request even if an earlier run
                // cleared the flag.
                isFirstInitHttpConfig = true;
            }
        }

        // Without a network the error is reported as -100 and the shared flag is left as it was.
        if (!NetUtils.isOpenNetWorkByTry(context)) {
            callbackState(false, -100, "no network");
            return;
        }

        if (isFirstInitHttpConfig) {
            // Cleared before the request, so other runs that do not reset the flag skip posting
            // until a failure sets it back.
            isFirstInitHttpConfig = false;
            ProjectConfigHttp httpApi = new ProjectConfigHttp();
            ProjectConfigRequest body = new ProjectConfigRequest();
            body.setKey(key);
            httpApi.setBody(body);
            httpApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<ProjectConfigResponse>() {
                @Override
                public void onSuccess(ProjectConfigResponse t, String string) {
                    // A null response is treated as not expired. The stored JSON's last argument
                    // is true here and false on the failure path.
                    int expired = t != null ? t.getIsExpired() : 0; // 离线有效无网验证失败key判等处理
                    L.d("InitConfigRunnable", "onSuccess isExpired = " + expired);
                    SpUtil.put(context, key, ProjectConfigResponse.convert2Json(t, expired == 0 ? false : true, true));
                    callbackState(true, 0, "");
                }

                @Override
                public void onFailure(Throwable t, String string) {
                    // Reset first, so a later run retries whether or not the body parses.
                    isFirstInitHttpConfig = true;
                    try {
                        // {"code": -1   (-1 无效;   -2 已过期   其他失败),"message": "",  "context":{"isExpired":0} }
                        JSONObject object = new JSONObject(string == null ? "" : string); // no reply at all: not JSON either
                        int code = object.optInt("code");
                        String message = object.optString("message");
                        Object context0 = object.opt("context");
                        // 例外处理
                        if (context0 instanceof JSONObject && (code == -1 || code == -2)) {
                            JSONObject context1 = (JSONObject) context0;
                            int expired = 0; // 离线有效无网验证失败key判等处理
                            if (context1.has("isExpired")) {
                                expired = context1.optInt("isExpired");
                            }
                            SpUtil.put(context, key, ProjectConfigResponse.convert2Json(null, expired == 0 ? false : true, false));
                        }
                        L.d("InitConfigRunnable", "onFailure code = " + code + ", message = " + message);
                        callbackState(false, code, message);
                    } catch (JSONException jsonException) {
                        L.d("InitConfigRunnable", "onFailure error " + jsonException);
                        // An unparsable or missing body is reported as -100 with the throwable's
                        // message.
                        callbackState(false, -100, t.getMessage());
                    }
                }
            });
            httpApi.post();
        }
    }

    /**
     * Delivers to the callback once and then nulls it, so repeat calls only log an error.
     */
    public final void callbackState(boolean success, int code, String msg) {
        L.d("InitConfigRunnable", "success = " + success + ", code = " + code + ",message = " + msg);
        if (success) {
            if (callback != null) {
                callback.onSuccess();
                callback = null; // 第二次验证key如果失败, 应该不会在调用回调了
            } else {
                L.e("InitConfigRunnable", "callback == null");
            }
        } else {
            if (callback != null) {
                callback.onError(code, msg);
                callback = null;
            } else {
                L.e("InitConfigRunnable", "callback == null");
            }
        }
    }
}
