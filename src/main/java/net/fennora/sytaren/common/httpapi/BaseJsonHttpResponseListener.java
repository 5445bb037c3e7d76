package net.fennora.sytaren.common.httpapi;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * Listener whose default failure handling shows the server's error code as a toast (see
 * ToastHttpCodeMessage) and logs any other failure. Callers implement onSuccess.
 */
public abstract class BaseJsonHttpResponseListener<T> implements HttpApiBase.JsonHttpResponseListener<T> {
    private static final String TAG = "BaseJsonHttpResponseListener";

    @Override
    public void onFailure(Throwable throwable, String content) {
        if (throwable instanceof HttpApiBase.JsonHttpResponseException) {
            HttpApiBase.JsonHttpResponseException e = (HttpApiBase.JsonHttpResponseException) throwable;
            ToastHttpCodeMessage.toastCodeMessage(MainApplication.getInstance(), e.getCode(), e.getMessage());
        } else {
            L.e(TAG, throwable, "onFailure: " + content);
        }
    }
}
