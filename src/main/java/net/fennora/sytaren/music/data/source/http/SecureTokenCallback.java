/*
 * Saves a secure token and its expiry time in SpMusicUtil preferences and reports success as a
 * Boolean on the SingleEmitter. Transport failures and exceptions during parsing or storing both
 * emit false, never an error.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.xmly.XMLYCallback;
import net.fennora.sytaren.music.xmly.model.SecureTokenBean;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

class SecureTokenCallback extends XMLYCallback {
    public final HttpSource httpSource;
    public final SingleEmitter emitter;

    public SecureTokenCallback(HttpSource source, SingleEmitter singleEmitter) {
        this.httpSource = source;
        this.emitter = singleEmitter;
    }

    @Override
    public void onFailure(int code, String reason) {
        this.emitter.onSuccess(false);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        try {
            SecureTokenBean secureTokenBean = GsonUtils.fromJson(data, SecureTokenBean.class);
            String access_token = secureTokenBean.getAccess_token();
            // The expiry time is now plus expires_in seconds converted to milliseconds, e.g. 3600
            // gives now + 3600000.
            long access_token_effective_time = System.currentTimeMillis() + (secureTokenBean.getExpires_in() * 1000);
            // The token is written before its expiry time. If the second write throws, the token
            // stays saved but the result is false.
            SpMusicUtil.put(MainApplication.getInstance(), "xmly_secure_token", access_token);
            SpMusicUtil.put(MainApplication.getInstance(), "xmly_secure_token_effective_time", access_token_effective_time);
        } catch (Exception e) {
            L.e("HttpSource", e);
            this.emitter.onSuccess(false);
            return;
        }
        // This is reached only when the token was parsed and stored.
        this.emitter.onSuccess(true);
    }
}
