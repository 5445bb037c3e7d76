/*
 * Logs the outcome of a history upload at debug level and does nothing else. It holds no emitter,
 * so callers get no result from it.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import net.fennora.sytaren.music.xmly.XMLYCallback;
import net.fennora.sytaren.utils.L;

class UploadHistoryLogCallback extends XMLYCallback {
    public final HttpSource httpSource;

    public UploadHistoryLogCallback(HttpSource source) {
        this.httpSource = source;
    }

    @Override
    public void onFailure(int code, String reason) {
        L.d("HttpSource", "uploadHistory onFailure");
    }

    @Override
    public void onSuccess(@NonNull String data) {
        L.d("HttpSource", "uploadHistory onSuccess");
    }
}
