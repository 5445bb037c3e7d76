/*
 * Passes the response body to the SingleEmitter unchanged as a String, with no parsing. Transport
 * failures go to ErrorEmitter.emitError with the server's reason, and the numeric code is ignored.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import net.fennora.sytaren.music.xmly.XMLYCallback;

class RawResponseCallback extends XMLYCallback {
    public final HttpSource httpSource;
    public final SingleEmitter emitter;

    public RawResponseCallback(HttpSource source, SingleEmitter singleEmitter) {
        this.httpSource = source;
        this.emitter = singleEmitter;
    }

    @Override
    public void onFailure(int code, String reason) {
        ErrorEmitter.emitError(reason, this.emitter);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        this.emitter.onSuccess(data);
    }
}
