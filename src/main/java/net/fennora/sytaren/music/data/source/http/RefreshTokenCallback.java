/*
 * Stores a refreshed access token and a new refresh token in SpMusicUtil preferences and reports
 * the outcome as a Boolean on the SingleEmitter. A transport failure, or any exception while
 * parsing or storing, yields false rather than an error, so this callback never calls onError.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.xmly.XMLYCallback;
import net.fennora.sytaren.music.xmly.model.RefreshTokenBean;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

class RefreshTokenCallback extends XMLYCallback {
    public final HttpSource httpSource;
    public final SingleEmitter emitter;

    public RefreshTokenCallback(HttpSource source, SingleEmitter singleEmitter) {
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
            // The clock is read once, before parsing, so both expiry times share the same base.
            long cur = System.currentTimeMillis();
            // If GsonUtils returns null, the next line throws, and the catch turns that into
            // false.
            RefreshTokenBean refreshTokenBean = GsonUtils.fromJson(data, RefreshTokenBean.class);
            String access_token = refreshTokenBean.getAccess_token();
            // expires_in is in seconds, so a value of 7200 gives cur + 7200000 milliseconds.
            long access_token_effective_time = refreshTokenBean.getExpires_in() * 1000 + cur;
            SpMusicUtil.put(MainApplication.getInstance(), "xmly_access_token", access_token);
            SpMusicUtil.put(MainApplication.getInstance(), "xmly_access_token_effective_time", access_token_effective_time);
            String refresh_token = refreshTokenBean.getRefresh_token();
            SpMusicUtil.put(MainApplication.getInstance(), "xmly_refresh_token", refresh_token);
            // refresh token is treated as valid for 30 days from now
            SpMusicUtil.put(MainApplication.getInstance(), "xmly_refresh_token_effective_time", cur + 2592000000L);
        } catch (Exception e) {
            L.e("HttpSource", e);
            this.emitter.onSuccess(false);
            return;
        }
        // This is reached only when parsing and storing completed without an exception.
        this.emitter.onSuccess(true);
    }
}
