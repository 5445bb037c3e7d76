/*
 * Holds the capability flags that decide which speech features the connected client and the build
 * allow, plus the selected engine id. EngineSwitcher fills these flags from client info and resets
 * them on disconnect. EngineSettings reads them through the support queries to gate its stored
 * preferences. Whenever voice recognition is disabled, either through EngineManager.isDisableVR or
 * through the client info, each refresh method and each boolean setter writes false instead of the
 * requested value. setSupportEngineType and the two reset methods do not check for this.
 */
package net.fennora.sytaren.speech.engine;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Config;

public class EngineSupportSettings {

    public final Context context;

    public boolean speechWakeupSupported;
    public boolean globalMvwSupported;
    public boolean seeingCanBeSeeSupported;
    public boolean supportConsecutiveTalk;
    public boolean echoCancellationViaCar;
    public boolean echoCancellationViaPhone;
    public boolean carMicSupported;

    /**
     * The raw engine id chosen by EngineSwitcher; it is stored as given, with no check.
     */
    public int engineType;

    public EngineSupportSettings(Application app) {
        super();
        context = app;
    }

    public int getSupportEngineType() {
        return engineType;
    }

    /**
     * With Bluetooth voice on, this assigns speechWakeupSupported, not globalMvwSupported, and
     * returns, so globalMvwSupported keeps its previous value. EngineSwitcher calls this after
     * refreshSupportSpeechWakeup, so in that case this value wins. Otherwise the flag is true when
     * the debug MVW switch is on, or when the client has a microphone and either form of echo
     * cancellation. Example: a microphone but no echo cancellation and the debug switch off gives
     * false.
     */
    public void refreshSupportGlobalMVW(ECP_C2P_CLIENT_INFO clientInfo) {
        if (EngineManager.isDisableVR(clientInfo)) {
            globalMvwSupported = false;
            return;
        }
        // 蓝牙免唤醒
        if (EngineManager.getSettings().supportBluetoothVoice()) {
            // 蓝牙唤醒
            speechWakeupSupported = KeyConfig.get().supportWakeUp();
            return;
        }

        globalMvwSupported = DebugManager.get().isEnableMVW()
                || (clientInfo.isSupportMic() && (clientInfo.isSupportEchoCancellation() || clientInfo.isSupportEchoCancellationViaPhone()));
    }

    /**
     * @see ECP_C2P_CLIENT_INFO
     * 刷新是否支持唤醒
     * 1. sdk
     * 2. pxc
     *
     * @param clientInfo sdk client info
     */
    public void refreshSupportSpeechWakeup(@NonNull ECP_C2P_CLIENT_INFO clientInfo) {
        if (EngineManager.isDisableVR(clientInfo)) {
            speechWakeupSupported = false;
            return;
        }
        PXCForCar pairConfig = PXCService.getInstance(context).getPXCForCar();
        if (Config.isSdk()) {
            speechWakeupSupported = KeyConfig.get().supportWakeUp() || KeyConfig.get().supportWakeUpViaPhoneMic();
        } else {
            speechWakeupSupported = Config.isStand() || clientInfo.isSupportSpeechWake() || pairConfig.isJSDB_LC_Project();
        }
    }

    /**
     * Clears the flag unconditionally, with no check on disabled VR.
     */
    public void resetSupportGlobalMVW() {
        globalMvwSupported = false;
    }

    public void resetSupportSpeechWakeUp() {
        speechWakeupSupported = false;
    }

    public void setSupportCarMic(boolean enable) {
        if (EngineManager.isDisableVR()) {
            carMicSupported = false;
            return;
        }
        carMicSupported = enable;
    }

    public void setSupportConsecutiveTalk(boolean enable) {
        if (EngineManager.isDisableVR()) {
            supportConsecutiveTalk = false;
            return;
        }
        supportConsecutiveTalk = enable;
    }

    public void setSupportConsecutiveTalk(boolean enable, @NonNull ECP_C2P_CLIENT_INFO clientInfo) {
        if (EngineManager.isDisableVR(clientInfo)) {
            supportConsecutiveTalk = false;
            return;
        }
        supportConsecutiveTalk = enable;
    }

    public void setSupportEchoCancellationViaCar(boolean enable) {
        if (EngineManager.isDisableVR()) {
            echoCancellationViaCar = false;
            return;
        }
        echoCancellationViaCar = enable;
    }

    public void setSupportEchoCancellationViaPhone(boolean enable) {
        if (EngineManager.isDisableVR()) {
            echoCancellationViaPhone = false;
            return;
        }
        echoCancellationViaPhone = enable;
    }

    public void setSupportEngineType(int engineType) {
        this.engineType = engineType;
    }

    public void setSupportSeeingCanBeSee(boolean enable) {
        if (EngineManager.isDisableVR()) {
            seeingCanBeSeeSupported = false;
            return;
        }
        seeingCanBeSeeSupported = enable;
    }

    /**
     * Checks the client info directly instead of going through EngineManager.isDisableVR.
     */
    public void setSupportSeeingCanBeSee(boolean enable, ECP_C2P_CLIENT_INFO clientInfo) {
        if (clientInfo.isDisableVR()) {
            seeingCanBeSeeSupported = false;
            return;
        }
        seeingCanBeSeeSupported = enable;
    }

    public boolean supportCarMic() {
        return carMicSupported;
    }

    /**
     * True if either source of echo cancellation is available.
     */
    public boolean supportEchoCancellation() {
        return echoCancellationViaCar || echoCancellationViaPhone;
    }

    public boolean supportGlobalMVW() {
        return globalMvwSupported;
    }

    public boolean supportSeeingCanBeSee() {
        return seeingCanBeSeeSupported;
    }

    public boolean supportSpeechWakeup() {
        return speechWakeupSupported;
    }


    @Override
    public String toString() {
            return "EngineSupportSettings{" +
                    ", supportSpeechWakeup=" + speechWakeupSupported +
                    ", supportGlobalMVW=" + globalMvwSupported +
                    ", supportSeeingCanBeSee=" + seeingCanBeSeeSupported +
                    ", supportConsecutiveTalk=" + supportConsecutiveTalk +
                    ", supportEchoCancellationViaCar=" + echoCancellationViaCar +
                    ", supportEchoCancellationViaPhone=" + echoCancellationViaPhone +
                    ", supportCarMic=" + carMicSupported +
                    ", supportEngineType=" + engineType +
                    '}';
    }
}
