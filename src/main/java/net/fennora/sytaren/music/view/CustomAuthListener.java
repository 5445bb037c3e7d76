/*
 * Handles the outcome of an SDK authorization and reports it on the default EventBus. Success
 * posts event 1401 with loginAction, while cancel, an SDK exception or a failure to read the
 * result posts 1402. On completion it logs the result with token keys masked and stores the access
 * and refresh tokens with their expiry times. It then clears and resyncs history through
 * MusicSource before posting success.
 */
package net.fennora.sytaren.music.view;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyAuthException;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.utils.L;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomAuthListener implements IXmlyAuthListener {
    private static final String TAG = "CustomAuthListener";
    public final String loginAction;

    public CustomAuthListener(String loginAction) {
        this.loginAction = loginAction;
    }

    @Override
    public void onCancel() {
        L.d(TAG, "取消授权");
        EventBus.getDefault().post(new EventCenter<String>(1402, loginAction));
    }

    @Override
    public void onComplete(@Nullable  Bundle bundle) {
        if (bundle != null) {
            try {


                // Every key containing "token" is logged as "***", so token values never reach the
                // log.
                JSONObject json = new JSONObject();
                for (String key : bundle.keySet()) {
                    // token 不写入日志
                    if (key.contains("token")) {
                        json.put(key, "***");
                    } else {
                        json.put(key, bundle.get(key));
                    }
                }
                L.d(TAG, "onComplete() -> " + json.toString(2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                long now = System.currentTimeMillis();
                String accessToken = bundle.getString("access_token");
                // A missing or non-numeric expires_in throws here and ends in the catch, which
                // posts 1402. With "7200", the token expires at now + 7,200,000 ms.
                long expiresIn = Integer.parseInt(bundle.getString("expires_in"));
                String refreshToken = bundle.getString("refresh_token");
                long tokenExpireTime = now + expiresIn* 1000;
                // The refresh token expiry is fixed at 30 days, i.e. 2,592,000,000 ms after now.
                long refreshTokenExpireTime = now + 1000L * 60 * 60 * 24 * 30;    /*  refresh_token的有效时间 = 30天 */

                // With no application instance nothing is stored, history is left alone, and no
                // event is posted.
                Application application = MainApplication.getInstance();
                if (application != null) {
                    SpMusicUtil.put(application, "xmly_access_token", accessToken);
                    SpMusicUtil.put(application, "xmly_access_token_effective_time", tokenExpireTime);
                    SpMusicUtil.put(application, "xmly_refresh_token", refreshToken);
                    SpMusicUtil.put(application, "xmly_refresh_token_effective_time", refreshTokenExpireTime);

                    //登陆后并同步历史记录
                    MusicSource.get().deleteAll();
                    MusicSource.get().justSyncHistory(application);

                    EventBus.getDefault().post(new EventCenter<String>(1401, loginAction));

                }
            } catch (Exception e) {
                L.e(TAG, e);
                EventBus.getDefault().post(new EventCenter<String>(1402, loginAction));
            }
        }
    }

    @Override
    public void onXmlyException(XmlyException e) {
        // Auth exceptions also log their error code and description; every exception path ends by
        // posting 1402.
        if (e instanceof XmlyAuthException) {
            L.d(TAG, String.format("%s %s %s", e.getMessage(), ((XmlyAuthException) e).getErrorCode(), ((XmlyAuthException) e).getErrorDesc()));
        } else {
            L.d(TAG, e.getMessage());
        }
        EventBus.getDefault().post(new EventCenter<String>(1402, loginAction));
    }
}
