package net.fennora.sytaren.common.httpapi;

import androidx.annotation.Nullable;

/**
 * An HttpApiBase whose listener is told which request answered, for callers that share one
 * listener between requests.
 */
public abstract class AppHttpImpl<T extends HttpApiResponseData> extends HttpApiBase<Object, T> {

    public void setOnJsonHttpResponseListener(@Nullable final OnJsonHttpResponseListener listener) {
        if (listener == null) {
            setOnJsonHttpResponseListener((JsonHttpResponseListener<T>) null);
            return;
        }
        setOnJsonHttpResponseListener(new JsonHttpResponseListener<T>() {
            @Override
            public void onSuccess(T response, String content) {
                listener.onSuccess(AppHttpImpl.this, response);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                listener.onFailure(AppHttpImpl.this, throwable, content);
            }
        });
    }

    public interface OnJsonHttpResponseListener {
        <T extends HttpApiResponseData> void onSuccess(AppHttpImpl<T> appHttpApi, T response);

        <T extends HttpApiResponseData> void onFailure(AppHttpImpl<T> appHttpApi, Throwable error, String content);
    }
}
