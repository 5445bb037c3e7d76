/*
 * Keeps the stored task record in step with the outcome of each download, then hands control back
 * to the download manager. On completion the saved file is announced to the media scanner and the
 * task is updated with its final size. On failure the task is updated, with the HTTP status code
 * when the exception carries one. Both paths call the superclass first and end with startNextWait,
 * so the queue moves on after a success or a failure.
 */
package net.fennora.sytaren.carRecorder.listener;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import net.fennora.sytaren.carRecorder.CRecorderDownManager;
import net.fennora.sytaren.carRecorder.database.CRecorderData;
import net.fennora.sytaren.carRecorder.download.DownloadHttpException;
import net.fennora.sytaren.carRecorder.download.DownloadInfo;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

class BaseFileDownloadListener extends SimpleFileDownloadListener {

    public BaseFileDownloadListener() {}

    @Override
    public void onCompleted(DownloadInfo info, long size) {
        super.onCompleted(info, size);
        File file = new File(info.getSavePath());
        // Scanning the saved path lets media apps list the new file without waiting for a full
        // rescan.
        MainApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
        // The record to update is picked by info.getIntTag(), and the byte count reported by the
        // download is stored with it.
        CRecorderData.getInstance().setTaskState(MainApplication.getInstance(), info.getIntTag(),
                15, size);

        L.d(TAG, "downNext: ");
        CRecorderDownManager.getInstance().startNextWait();
    }

    @Override
    public void onError(DownloadInfo info, Exception e) {
        super.onError(info, e);
        // Only DownloadHttpException carries a status code. For example, a 404 response is stored
        // as the string "404", while other exceptions store the failed state with no code.
        if (e instanceof DownloadHttpException) {
            int code = ((DownloadHttpException) e).getCode();
            L.e(TAG, "error: code = " + code);
            CRecorderData.getInstance().setTaskState(MainApplication.getInstance(), info.getIntTag(),
                    4, null, String.valueOf(code));
        } else {
            CRecorderData.getInstance().setTaskState(MainApplication.getInstance(), info.getIntTag(),
                    4, null);
        }
        L.d(TAG, "downNext: ");
        CRecorderDownManager.getInstance().startNextWait();
    }


}
