/*
 * Handles OTA requests for the connected car. onReceiveCheckOTA deletes old .req/.bin files,
 * converts the received JSON into file entries and writes them. If the network is open, it then
 * asks OtaManager for an update check and passes the results to OtaManager's callbacks on the main
 * thread. onReceiveStartOTA creates and starts an OTATransferPresenter, refusing while one is
 * running. sendOtaDataResult wraps update data in an ECP_P2C_OTA_RESULT command for the car link.
 * The lazily built singleton holds the one shared presenter.
 */
package net.fennora.sytaren.common.ftp;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.OtaUpdateData;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OTA_RESULT;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

import org.json.JSONObject;

public class CommonOtaManager {
    private static final String TAG = "CommonOtaManager";

    /**
     * volatile makes a thread that sees a non-null instance also see it fully constructed, which
     * double-checked locking relies on.
     */
    public static volatile CommonOtaManager instance;

    //单例模式
    public static CommonOtaManager get() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CommonOtaManager.class) {
                if (instance == null) {
                    instance = new CommonOtaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set by onReceiveStartOTA and cleared by releasePresenter.
     */
    public OTATransferPresenter transferPresenter;

    public void onReceiveCheckOTA(Context context, @NonNull List<JSONObject> array) {
        // Runs before the empty check, so the deletion happens even when the converted list is
        // empty and the method returns early.
        OtaManager.deleteFile(".req", ".bin");

        List<OtaFileData> otaFileList = MCUOtaManager.convert(array);
        if (otaFileList.isEmpty()) {
            L.e(TAG, "otaFileList isEmpty json: ");
            return;
        }

        OtaManager.createFile(otaFileList);
        if (NetUtils.isOpenNetWork(context)) {
            //检查版本
            OtaManager.get().requestOtaUpdate((localDataList, remoteDataList) -> {
                // Stops only when both lists are null or empty; one non-empty list is enough to
                // invoke the callbacks.
                if ((localDataList == null || localDataList.isEmpty()) &&
                        (remoteDataList == null || remoteDataList.isEmpty())) {
                    L.d(TAG, "localDataList or remoteDataList is null");
                    return;
                }

                // The check result may arrive off the main thread, so the callbacks are posted to
                // it.
                CBThreadPoolExecutor.runOnMainThread(() -> OtaManager.get().invokeCallbackList(localDataList, remoteDataList));
            });
        } else {
            L.e(TAG, "network error");
        }
    }

    public static void sendOtaDataResult(@Nullable List<OtaUpdateData> mUpdateDataList) {
        // A null list sends nothing, but an empty list still builds and hands off a command.
        if (mUpdateDataList == null) {
            return;
        }

        Application context = MainApplication.getInstance();
        ECP_P2C_OTA_RESULT ecpP2CMcuOtaResult = new ECP_P2C_OTA_RESULT(context);
        ecpP2CMcuOtaResult.setDataList(mUpdateDataList);



        PXCService.getInstance(context).getPXCForCar().addSendCmdIfConnected(ecpP2CMcuOtaResult);

    }

    /**
     * Releases the presenter and then nulls it, so a second call does nothing and the next start
     * builds a fresh presenter.
     */
    public final void releasePresenter() {
        if (transferPresenter != null) {
            transferPresenter.release();
            transferPresenter = null;
        }
    }

    public void onReceiveStartOTA(@NonNull List<JSONObject> json, int splitSize, long magic) {
        // Rejects, for example, an empty list, a splitSize of 0, or a magic of 0 or below.
        if (json.isEmpty() || splitSize <= 0 || magic <= 0) {
            L.w(TAG, "onReceiveStartOTA invalid params");
            return;
        }

        // Only a running presenter blocks the call; a finished one is simply replaced by the new
        // presenter.
        if (transferPresenter != null && transferPresenter.isRunning()) {
            L.w(TAG, "onReceiveStartOTA mOTATransferPresenter isRunning");
            return;
        }

        L.d(TAG, "onReceiveStartOTA list: " + json.size() + ", splitSize: " + splitSize + ", time: " + magic);
        transferPresenter = new OTATransferPresenter(json, splitSize, magic);
        transferPresenter.start();
    }
}
