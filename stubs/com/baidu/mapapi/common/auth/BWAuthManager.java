// Stands in for the Baidu Map SDK (auth) (com.baidu.mapapi.common.auth.BWAuthManager), written from the callers; not the SDK.
package com.baidu.mapapi.common.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bike-navigation licence check. There is no licence server behind the stand-in: every load
 * answers, on the main thread, with a result that holds no granted function (the caller's "not
 * authorised" path). It never reports a licence as valid.
 */
public class BWAuthManager {
    private final List<IBWAuthListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void addAuthListener(IBWAuthListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAuthListener(IBWAuthListener listener) {
        listeners.remove(listener);
    }

    public void loadAuth(Context context, BWAuthLicenseType type, boolean online) {
        BWAuthResult result = new BWAuthResult(Collections.emptyList());
        main.post(() -> {
            for (IBWAuthListener listener : listeners) {
                listener.onAuthResult(result);
            }
        });
    }
}
