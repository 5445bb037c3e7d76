/*
 * Wraps a native echo-cancellation engine reached through EngineManager, with one native handle
 * per instance. init sets the type level from a saved preference, creates the engine from the
 * unpacked resource directory, sets logging, sampling and AEC parameters, then channel parameters
 * for the supported mic/ref layouts, returning the first nonzero code after logging it. process
 * and release pass the same handle, so init must succeed before process, and release destroys the
 * handle.
 */
package net.fennora.sytaren.speech.echocancel;

import java.io.File;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.speech.asr.ErrorLog;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.speech.iflytek.tmp.ITmpNativeHandle;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class ISSSEPresenter {

    private final ITmpNativeHandle nativeHandle = new ITmpNativeHandle();

    public ISSSEPresenter() {
    }

    //递归打印本地模型库文件全路径
    private static void logFileTree(File file) {
        if (!file.exists()) {
            return;
        }
        // Walks directories depth-first; a null or empty listing is skipped, so only regular files
        // get logged.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    logFileTree(child);
                }
            }
        } else if (file.isFile()) {
            L.d("ISSSEPresenter", String.format("file:%s exist:%s", file.getAbsolutePath(), file.exists()));
        }
    }

    /**
     * Synchronized so two callers cannot configure the handle at once. Layouts outside one mic
     * with zero or one ref, or two mics with two refs, set no channel parameters and still return
     * 0 if the earlier calls succeeded.
     */
    public synchronized int init(int micCount, int refCount) {
        //set level
        if (SpUtil.getSpeechEngineHighLevel(MainApplication.getInstance())) {
            // The level is set on the shared engine before create is called.
            EngineManager.getEngine().libissse().setTypeLevel(1);
        } else {
            EngineManager.getEngine().libissse().setTypeLevel(0);
        }

        // Each later step overwrites result and returns it at once when nonzero.
        int result = 0;
        File resDir = IFlytekUnZipUtil.getSeResDir();
        final String strSeRes = resDir.getAbsolutePath();
        L.e("ISSSEPresenter", "libissse.create SeRes = " + strSeRes);
        result = EngineManager.getEngine().libissse().create(nativeHandle, strSeRes);
        if (result != 0) {
            // On create failure, every file under the resource directory is logged to show what
            // was unpacked.
            logFileTree(resDir);
            ErrorLog.logError("libissse.create failed ret = ", result, "ISSSEPresenter");
            return result;
        }
        //Enable verbose level
        if (DebugManager.get().EnableVerboseLevel()) {
            EngineManager.getEngine().libissse().setLogCfgParam(1286, "-1");
            EngineManager.getEngine().libissse().setLogCfgParam(1287, "1"); //enable log to file
            L.d("ISSSEPresenter", "enable log to file");
        } else {
            EngineManager.getEngine().libissse().setLogCfgParam(1286, "0");
            EngineManager.getEngine().libissse().setLogCfgParam(1287, "0");
            L.d("ISSSEPresenter", "disable log to file");
        }
        //set sampling digit
        result = EngineManager.getEngine().libissse().setParam(nativeHandle, "sampling_digit", "1");
        if (result != 0) {
            ErrorLog.logError("libissse.ISS_SE_PARAM_SAMPLING_DIGIT failed ret = ", result, "ISSSEPresenter");
            return result;
        }
        //set aec work mode
        result = EngineManager.getEngine().libissse().setParam(nativeHandle, "aec_work_mode", "2");
        if (result != 0) {
            ErrorLog.logError("libissse.ISS_SE_PARAM_AEC_WORK_MODE failed ret = ", result, "ISSSEPresenter");
            return result;
        }
        //mic_number 1 with ref_number 0 or 1, or mic_number 2 with ref_number 2
        if (micCount == 1 && (refCount == 1 || refCount == 0)) {
            // One mic: aec_ref_number follows refCount (0 or 1), with work_mode 2.
            result = EngineManager.getEngine().libissse().setParam(nativeHandle, "mic_number", "1");
            if (result != 0) {
                ErrorLog.logError("libissse.ISS_SE_PARAM_MIC_NUMBER failed ret = ", result, "ISSSEPresenter");
                return result;
            }
            result = EngineManager.getEngine().libissse().setParam(nativeHandle, "aec_ref_number", refCount == 1 ? "1" : "0");
            if (result != 0) {
                ErrorLog.logError("libissse.ISS_SE_PARAM_AEC_REF_NUMBER failed ret = ", result, "ISSSEPresenter");
                return result;
            }
            result = EngineManager.getEngine().libissse().setParam(nativeHandle, "work_mode", "2");
            if (result != 0) {
                ErrorLog.logError("libissse.ISS_SE_PARAM_WORK_MODE failed ret = ", result, "ISSSEPresenter");
                return result;
            }
            result = EngineManager.getEngine().libissse().setParam(nativeHandle, "output_mode", "1");
            if (result != 0) {
                ErrorLog.logError("libissse.ISS_SE_PARAM_OUTPUT_MODE failed ret = ", result, "ISSSEPresenter");
                return result;
            }
        } else if (micCount == 2 && refCount == 2) {
            result = EngineManager.getEngine().libissse().setParam(nativeHandle, "mic_number", "2");
            if (result != 0) {
                ErrorLog.logError("libissse.ISS_SE_PARAM_MIC_NUMBER failed ret = ", result, "ISSSEPresenter");
                return result;
            }
            result = EngineManager.getEngine().libissse().setParam(nativeHandle, "aec_ref_number", "2");
            if (result != 0) {
                ErrorLog.logError("libissse.ISS_SE_PARAM_AEC_REF_NUMBER failed ret = ", result, "ISSSEPresenter");
                return result;
            }
            result = EngineManager.getEngine().libissse().setParam(nativeHandle, "work_mode", "3");
            if (result != 0) {
                ErrorLog.logError("libissse.ISS_SE_PARAM_WORK_MODE failed ret = ", result, "ISSSEPresenter");
                return result;
            }
            result = EngineManager.getEngine().libissse().setParam(nativeHandle, "output_mode", "1");
            if (result != 0) {
                ErrorLog.logError("libissse.ISS_SE_PARAM_OUTPUT_MODE failed ret = ", result, "ISSSEPresenter");
                return result;
            }
        }
        // Reached only when every call returned 0, so the logged ret is 0.
        L.d("ISSSEPresenter", "init succeed with micCount: " + micCount + " ret: " + result);
        return result;
    }

    /**
     * Returns the engine code; the engine writes the output sample count into outLength[0].
     */
    public int process(byte[] inputData, int inputLength, byte[] outputData, int[] outLength) {
        return EngineManager.getEngine().libissse().process(nativeHandle, inputData, inputLength, outputData, outLength);
    }

    /**
     * Destroys the native handle; ISSSEEchoCancel drops its reference right after calling this.
     */
    public int release() {
        return EngineManager.getEngine().libissse().destroy(nativeHandle);
    }
}
