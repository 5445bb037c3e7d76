/*
 * Drives MCU firmware updates in two phases. onReceiveMCUCheckOTA takes version requests and
 * either forwards them over EventBus (motor tool) or replaces the .req marker files and asks
 * OtaManager to check for updates, passing results to its callbacks on the main thread.
 * onMCUStartOTA reads each package file into splitSize chunks, and sendOtaPackageData feeds them
 * to the MCU link one per timer tick. The shared Timer is cancelled at the start of each
 * onMCUStartOTA. sendOtaDataReady sends the list of available updates to the MCU.
 */
package net.fennora.sytaren.common.ftp;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.OtaUpdateData;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.mcu.P2C.MCU_P2C_OTA_DATA;
import net.fennora.sytaren.sdk_communication.mcu.P2C.MCU_P2C_OTA_RESULT;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MCUOtaManager {
    public static MCUOtaManager instance;

    /**
     * Double-checked lazy singleton under the class monitor.
     */
    public static MCUOtaManager get() {
        if (instance == null) {
            synchronized (MCUOtaManager.class) {
                if (instance == null) {
                    instance = new MCUOtaManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从主机接受到，检测更新请求。 转MCU处理
     *
     * @param otaJsons Ota协议串
     */
    public void onReceiveMCUCheckOTA(Context context, @NonNull List<JSONObject> otaJsons) {
        // The motor tool path posts each request object as an event and returns without touching
        // any files.
        if (Config.isMotorTool()) {
            for (JSONObject otaJson : otaJsons) {
                EventBus.getDefault().post(otaJson);
                L.d(TAG, "onEventMainThread: onReceiveMCUCheckOTA -> 低端仪表 发送版本号: " + otaJson.toString());
            }
            return;
        }

        // 删除旧的升级文件req bin
        OtaManager.deleteFile(".req", ".bin");

        List<OtaFileData> otaFileList = convert(otaJsons);
        // convert yields one entry per request, so this is empty only when otaJsons is empty.
        if (otaFileList.isEmpty()) {
            L.e(TAG, "otaFileList isEmpty json: ");
            return;
        }

        // 创建“.req” 新的升级文件
        OtaManager.createFile(otaFileList);

        if (NetUtils.isOpenNetWork(context)) { //有网络才去检测升级
            OtaManager.get().requestOtaUpdate((localDataList, remoteDataList) -> {
                // Returns only when both lists are null or empty; otherwise the callbacks run on
                // the main thread.
                if ((localDataList == null || localDataList.size() <= 0) && (remoteDataList == null || remoteDataList.size() <= 0)) {
                    L.d(TAG, "localDataList or remoteDataList is null");
                    return;
                }
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    OtaManager.get().invokeCallbackList(localDataList, remoteDataList);
                });
            });
        } else {
            L.e(TAG, "network error");
        }
    }

    /**
     * 从MCU获取到准备发送的指令， 发送给MCU
     *
     * @param otaJsons Ota协议串
     * @param splitSize 包大小(Byte)
     * @param frequency 频率(次数)
     */
    public synchronized void onMCUStartOTA(List<JSONObject> otaJsons, int splitSize, int frequency) {
        L.d(TAG, "onMCUStartOTA, splitSize: " + splitSize + ", frequency: " + frequency);
        // splitSize sizes each read buffer, so zero or negative values are rejected. frequency is
        // not checked here.
        if (otaJsons == null || otaJsons.isEmpty() || splitSize <= 0) {
            L.e(TAG, "skip onMCUStartOTA invalid params");
            return;
        }

        // 中断之前的
        cancelTimer();
        for (JSONObject json : otaJsons) {
            File otaFile;
            if (Config.isMotorTool()) {
                otaFile = OtaManager.FactoryToolFile;
            } else {
                otaFile = new File(OtaManager.getOtaDir(), OtaManager.getFullName(json.optString("sid") + "." + json.optInt("vc")));
                // Compares canonical paths so a name built from sid and vc cannot resolve outside
                // the OTA directory; such files are skipped.
                if (!isInsideDir(new File(String.valueOf(OtaManager.getOtaDir())), otaFile)) {
                    L.w(TAG, "ota pack outside ota dir: " + otaFile.getAbsolutePath());
                    continue;
                }
            }
            L.e(TAG, "onMCUStartOTA  升级文件: " + otaFile.getAbsolutePath());
            if (!otaFile.exists()) {
                L.w(TAG, "ota pack not exist: " + otaFile.getAbsolutePath());
                continue;
            }
            // 按包大小读取升级文件
            List<byte[]> dataList = new ArrayList<>();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(otaFile);
                // Each read fills at most one chunk; a short read is trimmed to its length. For
                // example, 2500 bytes with splitSize 1024 give chunks of 1024, 1024 and 452.
                while (true) {
                    byte[] buffer = new byte[splitSize];
                    int readLength = fis.read(buffer);
                    if (readLength <= 0) {
                        break;
                    }
                    if (readLength < splitSize) {
                        dataList.add(Arrays.copyOf(buffer, readLength));
                    } else {
                        dataList.add(buffer);
                    }
                    L.d(TAG, "readLength is: " + readLength + ", splitSize is: " + splitSize);
                }
            } catch (IOException e) {
                L.e(TAG, e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        L.e(TAG, e);
                    }
                }
            }

            String sid = json.optString("sid");
            // 发送升级包数据给MCU
            sendOtaPackageData(MainApplication.getInstance(), dataList, sid, frequency);
        }
    }


    /**
     * 将升级包数据发送给MCU
     *
     * @param dataList  升级内容 byte流
     * @param frequency 升级频率
     */
    private void sendOtaPackageData(final Context application,
                                    final List<byte[]> dataList, final String sid, int frequency) {
        // When the MCU link is not connected, nothing is scheduled and no event is posted.
        if (!PXCService.getInstance(MainApplication.getInstance()).getPXCForMCULite().isConnecting()) {
            return;
        }

        int sleepTimeMs = 100;
        try {
            // The period is 1000 / frequency ms: frequency 10 gives 100, and 3 gives 333. A
            // frequency of 0 throws ArithmeticException, which is caught, leaving 100 ms.
            sleepTimeMs = 1_000 / frequency;
        } catch (Exception e) {
            L.e(TAG, e);
        }

        LogInt.logInt("sendOtaPackageData, sleepTime: ", sleepTimeMs, TAG);

        // The packages of one start share one timer, so cancelTimer stops them all.
        if (timer == null) {
            timer = new Timer();
        }
        final Timer taskTimer = timer;
        // One chunk per tick. The package's task stops on disconnect or once the list is empty; an
        // empty list stops on the first tick with no finish event.
        taskTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Each tick takes the current head of this package's own list. The list shrinks as
                // chunks are removed, so a fresh iterator always sees the next unsent chunk.
                Iterator<byte[]> imap = dataList.iterator();
                if (!MCUOtaManager.isMcuConnecting(MCUOtaManager.this) || !imap.hasNext()) {
                    cancel();
                    return;
                }
                byte[] bytes = imap.next();
                MCU_P2C_OTA_DATA otaMsg = new MCU_P2C_OTA_DATA(application);
                // The chunk is marked last when it is the only one left, so the MCU receives an
                // end flag with the final chunk.
                boolean isOver = dataList.size() == 1;
                otaMsg.setData(sid, bytes, isOver);
                PXCService.getInstance(application).getPXCForMCULite().addSendCmdIfConnected(otaMsg);
                // Removed only after the send is queued, so a tick stopped by disconnect keeps the
                // chunk in the list.
                imap.remove();
                if (isOver) {//传输完成
                    EventBus.getDefault().post("eventOtaTransferFinish");
                    OtaManager.get().onTransferFinish(sid);
                }
            }
        }, 0, sleepTimeMs);
    }

    /**
     * A cancelled Timer cannot schedule again, which is why cancelTimer sets this to null for the
     * next send to replace.
     */
    public Timer timer;

    // 取消定时器
    public final synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Only a null list is skipped; an empty list is still sent to the MCU.
     */
    public static void sendOtaDataReady(List<OtaUpdateData> remoteDataList) {
        if (remoteDataList == null) {
            L.e(TAG, "skip sendOtaDataReady invalid params");
            return;
        }

        Application application = MainApplication.getInstance();
        MCU_P2C_OTA_RESULT otaMsg = new MCU_P2C_OTA_RESULT(application);
        otaMsg.setDataList(remoteDataList);
        PXCService.getInstance(application).getPXCForMCULite().addSendCmdIfConnected(otaMsg);
    }

    @NonNull
    public static List<OtaFileData> convert(@NonNull List<JSONObject> list) {
        List<OtaFileData> otaFileList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            OtaFileData otaFileData = new OtaFileData();
            JSONObject ota = list.get(i);
            String otaName = ota.optString("sid") + '.' + ota.optInt("vc") + ".req";
            otaFileData.setFileName(otaName);
            otaFileList.add(otaFileData);
        }
        return otaFileList;
    }

    /**
     * Adding the trailing separator stops a sibling such as "/ota2" from matching base "/ota". An
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            L.e(TAG, e);
            return false;
        }
    }

    /**
     * The argument is not used; the result comes from the MCU link's current state.
     */
    public static boolean isMcuConnecting(MCUOtaManager manager) {
        return PXCService.getInstance(MainApplication.getInstance()).getPXCForMCULite().isConnecting();
    }

    private static final String TAG = "MCUOtaManager";
}
