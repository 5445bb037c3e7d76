/*
 * Declares the callbacks an implementer receives for Bluetooth details, client info, audio and HUD
 * settings, app pages, mirroring and touch, OTA and FTP, text input, connection changes and queue
 * size. A method with a default body can be left out, and every other method must be implemented.
 * Methods that return a value answer a query instead of only reporting an event.
 */
package net.fennora.sytaren.sdk_communication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CUSTOM_PROTOCOL;
import net.fennora.sytaren.sdk_communication.M2P.MI_M2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.mcu.C2P.MCU_C2P_CLIENT_INFO;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;

public interface IPxcCallback {

    /**
     * Every Bluetooth field can be null, so implementers must check each one before use.
     */
    void onReceiveBluetoothConnected(@Nullable String btMac, @Nullable String btUuid, @Nullable String btConnectToken, @Nullable String btPwd);

    void onReceiveBluetoothInfo(@Nullable String btMac, @Nullable String btUuid, @Nullable String btDeviceName);

    /**
     * The two overloads differ only in parameter type, so the static type of the argument at the
     * call site picks which one runs. Both return an int to the caller.
     */
    int onReceiveClientInfo(@NonNull ECP_C2P_CLIENT_INFO ecp_c2p_client_info);
    int onReceiveClientInfo(@NonNull MCU_C2P_CLIENT_INFO mcu_c2p_client_info);

    void onReceiveClientInfoEnd(@NonNull ECP_C2P_CLIENT_INFO ecp_c2p_client_info);

    void onClientInfoConnectionDisconnect();

    boolean isMdnsConnectReady();

    void onReceiveSendBtnEventToPhone(int SubEvent, int EventType);

    void onReceiveDisableDownloadPhoneAudio();

    void onReceiveEnabledDownloadPhoneAudio(boolean isMusic, boolean isCall, boolean isRoute, boolean isTTS, boolean isAlert);

    void onReceiveDisableDownloadPhoneHud();

    void onReceiveEnabledDownloadPhoneHud(boolean isMirror, boolean isMap, boolean isSpeed);

    void onReceiveGetPageList();

    void onReceiveGetPageIcon(int[] page);

    void onReceiveInstallPage(@NonNull int[] pageIds);

    void onReceiveUnInstallPage(@NonNull int[] pageIds);

    void onReceiveSwitchToMainPage();

    void onReceiveSwitchToAppPage(int pageId, int pageType);

    void onReceiveClosePage(int pageId, int pageType, int flag);

    void onReceiveUpdatePage(@NonNull int[] pageIds);

    void onVmReceiveGetPageList();

    void onVmReceiveGetPageIcon(int[] page);

    void onReceiveDownloadFromRemote(JSONObject data);

    void onRVSetMirrorStateOff();

    void onRVSetMirrorStateOn(int width, int height);

    void onMdnsFindEntry();

    void onReceiveCarInfo(@NonNull JSONObject json);

    void onReceiveCarSupportCmds(@NonNull JSONObject json);

    void onReceiveMCUCheckOTA(@NonNull List<JSONObject> pkgInfo);

    void onReceiveStatistics(@Nullable String success, @Nullable String failure);

    void onReceiveControlCommand();

    void onReceiveQueryWeather();

    /**
     * Can return null. Otherwise the implementer chooses the map's keys and values.
     */
    @Nullable
    Map<String, Object> onReceiveQueryGps();

    void onReceiveQueryVrTips();

    void onReceiveUploadGpsInfo();

    void onReceiveCarVehicleInfo(String  json);

    void onCustomDataReceive(ECP_C2P_CUSTOM_PROTOCOL custom);

    void onReceiveUploadNetLinkInfo(boolean isNet, int pattern);

    void onReceiveCarInfoNightMode(@Nullable Boolean isNightMode);

    /**
     * These default bodies do nothing, so an implementer that has no use for these messages does
     * not need to override them.
     */
    default void onReceiveMCUClientInfo(@NonNull MI_M2P_CLIENT_INFO mi_m2p_client_info) {
    }

    default void onReceiveMCUUploadTyrePress(@NonNull byte[] data) {
    }

    default void onReceiveMCUUploadMXCData(@NonNull byte[] data) {
    }

    void onMCUStartOTA(List<JSONObject> pkgInfo, int appType, int size);

    void onReceiveOpenAndroidAppVirtualMachine(int pushId,int pushType);

    /**
     * Deprecated but still abstract, so every implementer must provide it.
     */
    @Deprecated
    void onReceiveRoundScreenPos(@NonNull ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenPos pos);

    void onReceiveUploadCarTheme(int theme);

    void onReceiveAudioPlayEnd(@NonNull ECP_AUDIO_TYPE audio_type);


    /**
     * Empty default, so the string is ignored unless this method is overridden.
     */
    default void onReceiveCarJsonString(String jsonStr){

    }

    void onStartMicRecordSucceed();

    void onReceiveSimilarSoundingWords(String similar);

    /**
     * Returns a boolean answer to the caller and has no default, so each implementation decides
     * it.
     */
    boolean onReceiveCheckNetwork();

    void onNotSupport5G();

    void onDeviceNotSupport5G();

    void onReceiveStopNavigation();

    void onReceiveStartOtaFtpService(@NonNull String userName, @NonNull String passWord, int downloadSpeed, int numbers);

    void onReceiveFtpSpeed(int uploadSpeed, int downloadSpeed);

    void onReceiveStopService();

    void onReceiveNotifyOtaFtpFileDownload(@NonNull JSONObject json);

    void onReceiveNotifyOtaFtpFile(@NonNull JSONObject json);

    void onReceiveNotifyRunningLog(String Log);

    void onReceiveHudIconMax(int howManyStructs);

    void onReceiveRvInfo(int version, int bit);

    void onReceiveRvMirrorStart(int tcpPort, int version);

    /**
     * All five touch values are shorts, so no value above 32767 can be passed.
     */
    void onReceiveRvScreenTouch(short eventType, short pointId, short x, short y, short pointSize);

    void onReceiveRvMirrorStop();

    void setAllowMirror(boolean allow);

    void onReceiveInputTextChange(String text);

    void onReceiveInputTextAction(int keyCode, int flag);

    void onReceiveInputSelection(int start, int end);

    boolean onReceiveCheckAppNetworkingCapability();

    void getUserInfo();

    void onActivateResultCode(String message);

    void installApk(String url);

    void onReceiveSwitchFront();

    void exitVM();

    void onVerifyFlavorFailure(String flavorName, int code);

    void openPage(int targetView);

    void onReceiveStopVR();

    void getDriveMode();

    void onPxcForCarConnectChanged(boolean isConnected);

    /**
     * Default no-ops, so only implementers that care about these changes override them.
     * onPxcForCarConnectChanged and onPxcForRvConnectChanged have no default.
     */
    default void onPxcForMCUConnectChanged(boolean isMCU_Connected) {
    }

    default void onPxcForMCULiteConnectChanged(boolean isConnected) {
    }

    void onPxcForRvConnectChanged(boolean isConnected);

    void onPxcQueueTooBig();

    void onPxcCloseByQueueTooBig();

    /**
     * Default no-ops. onReceiveStartOTA takes its size as a long, unlike the int in onMCUStartOTA.
     */
    default void onReceiveCheckOTA(@NonNull List<JSONObject> pkgInfo){}

    default void onReceiveStartOTA(@NonNull List<JSONObject> pkgInfo, int appType, long size){}

    void onPxcForCarReceiveTTS(String text, int type);

    void onReceiveNotifyBleHidStatus(int status);

    /**
     * The default only logs the received text under the tag IPxcBack.
     */
    default void onReceiveSendClipboardData(String clipboardData){
        L.d("IPxcBack", "receive:" + clipboardData);
    }

}
