// Part of the Baidu Map SDK stand-in (a helper of the stand-in, not an SDK class), written from the callers.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in has no search service: every search answers, on the main thread as the SDK does,
 * with a result that says nothing was found.
 */
public final class NoResultAnswer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoResultAnswer() {
    }

    public static <T extends SearchResult> void post(T result, Consumer<T> listener) {
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        if (listener != null) {
            MAIN.post(() -> listener.accept(result));
        }
    }

    public interface Consumer<T> {
        void accept(T result);
    }
}
