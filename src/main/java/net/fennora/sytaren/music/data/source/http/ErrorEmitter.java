package net.fennora.sytaren.music.data.source.http;

import io.reactivex.rxjava3.core.SingleEmitter;

public final class ErrorEmitter {
    public static void emitError(String msg, SingleEmitter emitter) {
        // Wraps the text in a plain Throwable, and a null msg gives a Throwable with no message.
        emitter.onError(new Throwable(msg));
    }

    /**
     * A failed request: the error code and its message become the Throwable's message, as
     * "code: message".
     */
    public static void emitError(String code, String msg, SingleEmitter emitter) {
        emitter.onError(new Throwable(code + ": " + msg));
    }
}
