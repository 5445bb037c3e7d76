/*
 * Reacts to app launch, projection, pairing and client-info events by setting the speech
 * capability flags and choosing an engine through EngineManager. Launch, disconnect and projection
 * changes without client info all clear every capability and switch to the fixed default engine
 * constant. onReceiveClientInfo computes each capability from the client info and disabled-VR
 * state, stores them and refreshes the threshold level before it switches to the engine id it has
 * computed.
 */
package net.fennora.sytaren.speech.engine;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

/**
 * txz 设置开关语音,声卡通道，唤醒，全局等
 */
public class EngineSwitcher {

    public static void onAppLaunch(Context context) {
        L.d("EngineSwitcher", "onAppLaunch()");
        resetDefaultSettings();
        EngineManager.getInstance().switchEngine(EngineManager.ENGINE_TYPE_IFLYTEK);
    }

    /**
     * Acts only when no client info is present; with client info, connected is ignored and nothing
     * changes.
     */
    public static void onProjectionStatusChanged(Context context, boolean connected) {
        if (PXCService.getInstance(context).getPXCForCar().getClientInfo() == null) {
            L.d("EngineSwitcher", "onProjectionStatusChanged() connected: " + connected + " clientInfo is null");
            resetDefaultSettings();
            EngineManager.getInstance().switchEngine(EngineManager.ENGINE_TYPE_IFLYTEK);
            return;
        }
    }

    public static void onPxcDisconnected(Context context) {
        L.d("EngineSwitcher", "onPxcDisconnected()");
        resetDefaultSettings();
        EngineManager.getInstance().switchEngine(EngineManager.ENGINE_TYPE_IFLYTEK);
    }

    // 选择对应的语音引擎
    public static void onReceiveClientInfo(Context context, @NonNull ECP_C2P_CLIENT_INFO clientInfo) {
        int sdkSpeechEngine = clientInfo.getSupportSpeechEngine();
        boolean disableVR = EngineManager.isDisableVR(clientInfo);
        // 蓝牙开启
        if (EngineManager.getSettings().supportBluetoothVoice()) {
            // A Bluetooth voice engine id from the bridge replaces the client's id unless it is
            // -1. Example: the client reports 2 and the bridge reports 2002, so see-say and
            // consecutive talk both become true.
            int engine = EngineManager.getSettings().getSdkSpeechEngine();
            if (engine != -1) {
                sdkSpeechEngine = engine;
            }
        }
        boolean seeSay = sdkSpeechEngine != 2
                && !disableVR;
        boolean consecutiveTalk = sdkSpeechEngine == 2002
                && !disableVR;
        // Speech wake-up must be refreshed before global MVW, because with Bluetooth voice on,
        // refreshSupportGlobalMVW overwrites speechWakeupSupported.
        EngineManager.getSupportSettings().refreshSupportSpeechWakeup(clientInfo);
        EngineManager.getSupportSettings().refreshSupportGlobalMVW(clientInfo);
        EngineManager.getSupportSettings().setSupportSeeingCanBeSee(seeSay);
        EngineManager.getSupportSettings().setSupportConsecutiveTalk(consecutiveTalk);
        EngineManager.getSupportSettings().setSupportCarMic(clientInfo.isSupportMic() && !disableVR);
        EngineManager.getSupportSettings().setSupportEchoCancellationViaCar(clientInfo.isSupportEchoCancellation() && !disableVR);
        EngineManager.getSupportSettings().setSupportEchoCancellationViaPhone(clientInfo.isSupportEchoCancellationViaPhone() && !disableVR);
        EngineManager.getSupportSettings().setSupportEngineType(sdkSpeechEngine);
        // The capabilities are all stored before the threshold refresh and the engine switch, so
        // both run with the new flags already in place.
        EngineManager.refreshThresholdLevel();
        L.d("EngineSwitcher", "onReceiveClientInfo() supportSettings = " + EngineManager.getSupportSettings());
        EngineManager.getInstance().switchEngine(sdkSpeechEngine);
    }

    /**
     * Every setter is passed false, so each flag ends false whether or not VR is disabled. The
     * engine type is left as it was.
     */
    public static void resetDefaultSettings() {
        EngineManager.getSupportSettings().resetSupportSpeechWakeUp();
        EngineManager.getSupportSettings().resetSupportGlobalMVW();
        EngineManager.getSupportSettings().setSupportSeeingCanBeSee(false);
        EngineManager.getSupportSettings().setSupportConsecutiveTalk(false);
        EngineManager.getSupportSettings().setSupportCarMic(false);
        EngineManager.getSupportSettings().setSupportEchoCancellationViaCar(false);
        EngineManager.getSupportSettings().setSupportEchoCancellationViaPhone(false);
        L.d("EngineSwitcher", "resetDefaultSetting supportSettings = " + EngineManager.getSupportSettings());
    }

}
