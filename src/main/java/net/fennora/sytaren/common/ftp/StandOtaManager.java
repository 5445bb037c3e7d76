/*
 * Handles OTA messages from the car over the phone link. Type 1 carries the car's package list,
 * which is recorded, checked through OtaManager and either answered with a result or passed to the
 * update callbacks. Type 2 lists OTA files in the OTA directory; each is verified, old files are
 * pruned and the log is uploaded on a worker thread. Other methods start the FTP server over the
 * OTA directory and send outcomes back as P2C commands through PXCService.
 */
package net.fennora.sytaren.common.ftp;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.utils.SpOtaUtil;
import net.fennora.sytaren.sdk_communication.OtaUpdateData;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OTA_DOWNLOAD_FROM_PHONE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SEND_OTA_RESULT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_START_OTA_FTP_SERVICE_RESULT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;
import net.fennora.sytaren.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandOtaManager {

    public static StandOtaManager instance;

    public StandOtaManager() {}

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static StandOtaManager get() {
        if (StandOtaManager.instance == null) {
            synchronized (StandOtaManager.class) {
                if (StandOtaManager.instance == null) {
                    StandOtaManager.instance = new StandOtaManager();
                }
            }
        }
        return StandOtaManager.instance;
    }

    /**
     * 按 type 处理：1 请求 OTA 更新，2 处理 OTA 日志
     * @param context 上下文
     * @param json data为OtaFileData集合
     */
    public void onReceiveNotifyOtaFtpFile(Context context, @NonNull JSONObject json, @NonNull Runnable runnable) {
        // A missing type reads as 0 and falls to the default branch, which does nothing.
        int type = json.optInt("type");
        switch (type) {
            case 1:
                // On the motor tool build the raw JSON goes to EventBus subscribers, and no file
                // or server work is done.
                if(Config.isMotorTool()){
                    L.d("StandOtaManager", "onEventMainThread onReceiveNotifyOtaFtpFile->  普通仪表 发送版本号: " + json.toString());
                    EventBus.getDefault().post(json);
                    return;
                }
                // Passes the .req and .bin suffixes to OtaManager.deleteFile before this message's
                // entries are recorded by createFile.
                OtaManager.deleteFile(".req", ".bin");
                ArrayList<OtaFileData> otaFileList = new ArrayList<>();
                JSONArray data = json.optJSONArray("data");
                if (data != null && data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataJson = data.optJSONObject(i);
                        OtaFileData otaFileData = new OtaFileData();
                        otaFileData.setFileName(dataJson.optString("fileName"));
                        otaFileData.setFilePath(dataJson.optString("filePath"));
                        otaFileData.setBinFile(dataJson.optString("binFile"));
                        otaFileData.setFileMd5(dataJson.optString("fileMd5"));
                        otaFileData.setFileLength(dataJson.optInt("fileLength"));
                        otaFileList.add(otaFileData);
                    }
                }
                // With no entries nothing is sent back to the car; the message is only logged.
                if (otaFileList.isEmpty()) {
                    L.e("StandOtaManager", "otaFileList isEmpty json: " + json);
                    return;
                }
                OtaManager.createFile(otaFileList);
                if (NetUtils.isOpenNetWork(context)) {//网络是否通畅
                    OtaManager.get().requestOtaUpdate((otaUpdateDataList, checkOtaUpdateDataList) -> {
                        // DA products run the caller's runnable when updates are pending.
                        // Otherwise they send the car a result holding the checked data, or an
                        // empty result, and skip the callback path below.
                        if (MediaProjectService.getInstance().isDAProduct()) {
                            if (otaUpdateDataList != null && otaUpdateDataList.size() > 0) {
                                runnable.run();
                            } else if (checkOtaUpdateDataList != null && checkOtaUpdateDataList.size() > 0) {
                                ECP_P2C_SEND_OTA_RESULT send_ota_result = new ECP_P2C_SEND_OTA_RESULT(context);
                                send_ota_result.setRemoteDataList(OtaManager.convertOtaUpdateDataList(checkOtaUpdateDataList));
                                PXCService.getInstance(context).getPXCForCar().addSendCmdIfConnected(send_ota_result);
                            } else {
                                ECP_P2C_SEND_OTA_RESULT send_ota_result = new ECP_P2C_SEND_OTA_RESULT(context);
                                PXCService.getInstance(context).getPXCForCar().addSendCmdIfConnected(send_ota_result);
                            }
                            return;
                        }

                        // Other products pass the lists to the registered callbacks on the main
                        // thread when either list has entries. The delay is 3600 unless the
                        // product is Ni or fixed true-mirror, where it is 0. With both lists empty
                        // an empty result is sent.
                        if ((otaUpdateDataList != null && otaUpdateDataList.size() > 0) || (checkOtaUpdateDataList != null && checkOtaUpdateDataList.size() > 0)) {
                            long delay = 0;
                            if (!MediaProjectService.getInstance().isNiProduct() && !MediaProjectService.getInstance().isFixTrueMirror()) {
                                delay = 3600;
                            }
                            CBThreadPoolExecutor.runOnMainThread(() -> OtaManager.get().invokeCallbackList(otaUpdateDataList, checkOtaUpdateDataList), delay);
                        } else {
                            ECP_P2C_SEND_OTA_RESULT send_ota_result = new ECP_P2C_SEND_OTA_RESULT(context);
                            PXCService.getInstance(context).getPXCForCar().addSendCmdIfConnected(send_ota_result);
                        }
                    });
                } else {
                    // With no network the car gets result code -3, and no update request is made.
                    ECP_P2C_SEND_OTA_RESULT send_ota_result = new ECP_P2C_SEND_OTA_RESULT(context);
                    send_ota_result.setCode(-3);
                    PXCService.getInstance(context).getPXCForCar().addSendCmdIfConnected(send_ota_result);
                }
                break;
            case 2:
                // Hashing and uploads are moved off the calling thread.
                processOtaFilesAsync(json, context);
                break;
            default:
                break;
        }
    }
    public final void processOtaFilesAsync(JSONObject json, Context context) {
        CBThreadPoolExecutor.runOnSubThread(() -> {
            processOtaFiles(json, context);
        });
    }

    public final void processOtaFiles(JSONObject json, Context context) {
        // Each entry is handled on its own: an outside path, a missing file or a digest mismatch
        // calls deleteLog and moves on. A non-object element makes getJSONObject throw, which ends
        // the whole loop in the catch below.
        try {
            JSONArray data = json.optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    String fileName = jsonObject.optString("fileName");
                    String filePath = jsonObject.optString("filePath");
                    int fileLength = jsonObject.optInt("fileLength");
                    String fileMd5 = jsonObject.optString("fileMd5");
                    File otaDir = OtaManager.getOtaDir();

                    SpOtaUtil.put(context, fileName, jsonObject.toString());//先保存数据
                    File file = new File(otaDir, filePath);
                    // Both path forms are checked because the child form is hashed while the
                    // concatenated form, otaDir + filePath with no separator added, is what gets
                    // uploaded. A filePath whose .. resolves outside the OTA directory is
                    // rejected.
                    if (!isInsideDir(otaDir, file) || !isInsideDir(otaDir, new File(otaDir + filePath))) {
                        L.w("StandOtaManager", "processOtaFiles() filePath outside ota dir: " + filePath);
                        OtaManager.get().deleteLog(context, fileName);
                        continue;
                    }
                    // A zero fileLength skips the existence and MD5 checks and goes straight to
                    // pruning and upload.
                    if (fileLength != 0) {
                        if (!file.exists()) {
                            OtaManager.get().deleteLog(context, fileName);
                            continue;
                        }
                        String fileMD5 = MD5Utils.getFileMD5(file);
                        if (TextUtils.isEmpty(fileMD5) || !fileMD5.equalsIgnoreCase(fileMd5)) {
                            OtaManager.get().deleteLog(context, fileName);
                            continue;
                        }
                        // fileName must have at least three dot-separated parts, read as app name,
                        // version name and old version; fewer throw
                        // ArrayIndexOutOfBoundsException, which the JSONException handler does not
                        // catch. Example: "nav.5.4.log" gives ("nav","5","4").
                        deleteOtaFiles(fileName.split("\\.")[0], fileName.split("\\.")[1], fileName.split("\\.")[2]);
                        // Offline, the local files are still pruned but the log is not uploaded.
                        if (!NetUtils.isOpenNetWork(context)) {
                            continue;
                        }
                        OtaManager.get().uploadOtaLog(context, fileName, otaDir + filePath);
                    } else {
                        deleteOtaFiles(fileName.split("\\.")[0], fileName.split("\\.")[1], fileName.split("\\.")[2]);
                        if (!NetUtils.isOpenNetWork(context)) {
                            continue;
                        }
                        OtaManager.get().uploadOtaLog(context, fileName, otaDir + filePath);
                    }
                }
            }
        } catch (JSONException e) {
            L.e("StandOtaManager", e);
        }

    }

    /**
     * Canonical paths resolve .. and symbolic links before the prefix test, and the added
     * separator keeps /data/ota from matching /data/ota2/x. The directory itself counts as
     * outside, and a null dir or an IOException gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        if (dir == null) {
            return false;
        }
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            L.e("StandOtaManager", e);
            return false;
        }
    }

    /**
     * Example: ("nav","5","4") deletes nav.5.req and every file whose name starts with nav.4
     * except .req files, such as nav.4.bin. listFiles gives null when the directory cannot be
     * listed, hence the check.
     */
    public static void deleteOtaFiles(String appName, String versionName, String oldVersion) {
        File otaDir = OtaManager.getOtaDir();
        File reqFile = new File(otaDir, appName + "." + versionName + ".req");
        if (reqFile.exists()) {
            reqFile.delete();
        }
        File[] otaFiles = otaDir.listFiles(
                (file, name) -> name.startsWith(appName + "." + oldVersion) && !name.endsWith(".req"));
        if (otaFiles != null) {
            for (File otaFile : otaFiles) {
                otaFile.delete();
            }
        }
    }

    /**
     * progress 为 1 的文件通知 OtaManager 传输完成
     */
    public void onReceiveNotifyOtaFtpFileDownload(@NonNull JSONObject json) {
        // Only entries whose progress is exactly 1.0 are reported finished. A missing progress
        // throws JSONException and stops the remaining entries. A failure reading file or in
        // onTransferFinish is caught per entry, so the loop continues.
        try {
            JSONArray data = json.optJSONArray("data");
            if (data != null && data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject fileStatus = data.getJSONObject(i);
                    if (fileStatus.getDouble("progress") == 1.0) {
                        try {
                            String file = fileStatus.getString("file");
                            OtaManager.get().onTransferFinish(file);
                        } catch (Exception e) {
                            L.e("StandOtaManager", e);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            L.e("StandOtaManager", e);
        }
    }

    public void startFtpServer(@NonNull String account, @NonNull String pwd, int dataPort, int controlPort) {
        Application app = MainApplication.getInstance();
        File rootFile;
        // The FTP root is the parent of OtaManager.FactoryToolFile on the motor tool build and the
        // OTA directory otherwise.
        if (Config.isMotorTool()) {
            rootFile = OtaManager.FactoryToolFile.getParentFile();
        } else {
            rootFile = FileStorageManager.getOtaDir();
        }
        L.d("StandOtaManager", "rootFile: " + rootFile.getAbsolutePath() + "    " + FileStorageManager.getOtaDir());
        // Both callbacks report back with the requested ports: success with error code 0, failure
        // with -1 and the message.
        FtpManager.get().startServer(account, pwd, dataPort, controlPort, rootFile, PXCForCar.isWifiTransportType(), new FtpManager.Callback() {
            @Override
            public void onCreateFailure(String errMsg) {
                L.d("StandOtaManager", "startOtaFtpServer onCreateFailure");
                ECP_P2C_START_OTA_FTP_SERVICE_RESULT start_ota_ftpservice_result = new ECP_P2C_START_OTA_FTP_SERVICE_RESULT(app);
                start_ota_ftpservice_result.setmCtrlPort(controlPort);
                start_ota_ftpservice_result.setmDataPort(dataPort);
                start_ota_ftpservice_result.setmResult(false);
                start_ota_ftpservice_result.setmErrCode(-1);
                start_ota_ftpservice_result.setmErrMsg(errMsg);
                PXCService.getInstance(app).getPXCForCar().addSendCmdIfConnected(start_ota_ftpservice_result);
            }

            @Override
            public void onCreateSuccess() {
                L.d("StandOtaManager", "startOtaFtpServer onCreateSuccess");
                ECP_P2C_START_OTA_FTP_SERVICE_RESULT start_ota_ftpservice_result = new ECP_P2C_START_OTA_FTP_SERVICE_RESULT(app);
                start_ota_ftpservice_result.setmCtrlPort(controlPort);
                start_ota_ftpservice_result.setmDataPort(dataPort);
                start_ota_ftpservice_result.setmResult(true);
                start_ota_ftpservice_result.setmErrCode(0);
                PXCService.getInstance(app).getPXCForCar().addSendCmdIfConnected(start_ota_ftpservice_result);
            }
        });
    }

    /**
     * Wraps the list in an OTA-download-from-phone command for the car.
     */
    public static void sendOtaDataReady(List<OtaUpdateData> dataList) {
        Application app = MainApplication.getInstance();
        ECP_P2C_OTA_DOWNLOAD_FROM_PHONE ota_download_from_phone = new ECP_P2C_OTA_DOWNLOAD_FROM_PHONE(app);
        ota_download_from_phone.setDataList(dataList);
        PXCService.getInstance(app).getPXCForCar().addSendCmdIfConnected(ota_download_from_phone);
    }

    public static void sendOtaDataResult(@Nullable List<OtaUpdateData> dataList) {
        Application app = MainApplication.getInstance();
        ECP_P2C_SEND_OTA_RESULT send_ota_result = new ECP_P2C_SEND_OTA_RESULT(app);
        // A null list is sent as code -5 with no data; any list, even an empty one, is sent as
        // data with the command's default code.
        if (dataList == null) {
            send_ota_result.setCode(-5);
        } else {
            send_ota_result.setDataList(dataList);
        }

        PXCService.getInstance(app).getPXCForCar().addSendCmdIfConnected(send_ota_result);
    }
}
