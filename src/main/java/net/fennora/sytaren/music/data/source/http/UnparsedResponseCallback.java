/*
 * Forwards the response body as an unparsed String to the SingleEmitter. On a transport failure,
 * only the reason text is passed to ErrorEmitter.emitError, and the code is not used.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import net.fennora.sytaren.music.xmly.XMLYCallback;

class UnparsedResponseCallback extends XMLYCallback {
    public final HttpSource httpSource;
    public final SingleEmitter emitter;

    public UnparsedResponseCallback(HttpSource source, SingleEmitter singleEmitter) {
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
