/*
 * Asks the server for a newer app build and hands the result to UpdateApk. checkupdate returns at
 * once while UpdateApk reports a download in progress. Otherwise it posts a CheckUpdate request
 * whose success callback passes the CheckUpdateResponse to UpdateApk.checkUpdateContext; a failure
 * ends the flow with no retry.
 */
package net.fennora.sytaren.utils;

import android.content.Context;

import net.fennora.sytaren.common.UpdateApk;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.CheckUpdate;
import net.fennora.sytaren.common.httpapi.response.CheckUpdateResponse;

public class CheckUpdateAndRequest {
    public Context context;

    public CheckUpdateAndRequest(Context context) {
        // Holds the application context, so the callback built in checkupdate does not keep the
        // caller's context alive.
        this.context = context.getApplicationContext();
    }

    public void checkupdate() {
        if (UpdateApk.isDownloading()) {
            return;
        }

        final UpdateApk apk = new UpdateApk(context);
        HttpApiBase<Object, CheckUpdateResponse> api = new CheckUpdate();
        api.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
            @Override
            public void onFailure(Throwable error, String content) {
                L.e("CheckUpdateAndRequest", "onFailure:throwable:");
            }

            @Override
            public void onSuccess(Object response, String content) {
                CheckUpdateResponse res = (CheckUpdateResponse) response;
                apk.checkUpdateContext(res, true);
            }
        });
        api.post();
    }
}
