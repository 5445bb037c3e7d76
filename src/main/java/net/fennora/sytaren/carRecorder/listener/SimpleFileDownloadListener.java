/*
 * Implements each overridden OnDownloadListener callback by passing a description of the event to
 * L and doing no other work. Subclasses override only the events they act on and call super to
 * keep that output.
 */
package net.fennora.sytaren.carRecorder.listener;

import android.util.Log;

import net.fennora.sytaren.carRecorder.download.DownloadInfo;
import net.fennora.sytaren.carRecorder.download.OnDownloadListener;
import net.fennora.sytaren.utils.L;

class SimpleFileDownloadListener implements OnDownloadListener {
    /**
     * Protected so subclasses such as BaseFileDownloadListener report under the same tag.
     */
    protected static final String TAG = "carRecorder.DownloadListener";

    public SimpleFileDownloadListener() {}

    @Override
    public void onStart(DownloadInfo info) {
        L.i(TAG, "onStart: " + info);
    }

    @Override
    public void onStop(DownloadInfo info) {
        L.i(TAG, "onStop: " + info);

    }

    @Override
    public void onProgress(DownloadInfo info, long soFarBytes, long totalBytes) {
        L.d(TAG, info.getTag() + " ,progress: soFarBytes = " + soFarBytes + " ,totalBytes = " + totalBytes);
    }

    @Override
    public void onCompleted(DownloadInfo info, long size) {
        L.i(TAG, "completed: " + info);
    }

    @Override
    public void onError(DownloadInfo info, Exception e) {
        // Log.getStackTraceString turns the exception into text, so the whole trace and the
        // failing URL end up in one message.
        L.e(TAG, info.getTag() + " ,error: url = " + info.getUrl() + " ,error = " + Log.getStackTraceString(e));
    }

}
