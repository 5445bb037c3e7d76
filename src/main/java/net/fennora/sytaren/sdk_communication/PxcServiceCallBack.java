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

import org.json.JSONObject;

/**
 * The callback PXCService hands to every pair. It records the car's client info on the car pair
 * and the RV version on the RV pair, then forwards each event to the outer callback set with
 * setOuterPxcCallBack (DisplayService). Subclasses override single events. Without an outer
 * callback void events are dropped, queries answer null/false/0, and a client info is refused
 * with auth-fail.
 */
public class PxcServiceCallBack implements IPxcCallback {
    /** ServerCtrlExecuteThread answers this result with ECP_PXC_AUTH_FAIL. */
    public static final int RET_AUTH_FAIL = 0x80000004;

    @Nullable
    protected volatile IPxcCallback mOuterPxcCallBack;
    @Nullable
    protected PXCForCar mPxcForCar;
    @Nullable
    protected PXCForRV mPxcForRV;

    public void setOuterPxcCallBack(@Nullable IPxcCallback outerPxcCallBack) {
        // DisplayService's own callback is an instance of this class; never forward to itself.
        mOuterPxcCallBack = outerPxcCallBack == this ? null : outerPxcCallBack;
    }

    public void setPxcForCar(@Nullable PXCForCar pxcForCar) {
        mPxcForCar = pxcForCar;
    }

    public void setPxcForRV(@Nullable PXCForRV pxcForRV) {
        mPxcForRV = pxcForRV;
    }

    @Override
    public void onReceiveBluetoothConnected(@Nullable String btMac, @Nullable String btUuid, @Nullable String btConnectToken, @Nullable String btPwd) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveBluetoothConnected(btMac, btUuid, btConnectToken, btPwd);
        }
    }

    @Override
    public void onReceiveBluetoothInfo(@Nullable String btMac, @Nullable String btUuid, @Nullable String btDeviceName) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveBluetoothInfo(btMac, btUuid, btDeviceName);
        }
    }

    @Override
    public int onReceiveClientInfo(@NonNull ECP_C2P_CLIENT_INFO ecp_c2p_client_info) {
        PXCForCar pxcForCar = mPxcForCar;
        if (pxcForCar != null) {
            pxcForCar.setClientInfo(ecp_c2p_client_info);
        }
        IPxcCallback mOuter = mOuterPxcCallBack;
        // Without an outer callback nobody verifies the car (HUID check), so the handshake is
        // answered with auth-fail.
        return mOuter != null ? mOuter.onReceiveClientInfo(ecp_c2p_client_info) : RET_AUTH_FAIL;
    }

    @Override
    public int onReceiveClientInfo(@NonNull MCU_C2P_CLIENT_INFO mcu_c2p_client_info) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        return mOuter != null ? mOuter.onReceiveClientInfo(mcu_c2p_client_info) : RET_AUTH_FAIL;
    }

    @Override
    public void onReceiveClientInfoEnd(@NonNull ECP_C2P_CLIENT_INFO ecp_c2p_client_info) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveClientInfoEnd(ecp_c2p_client_info);
        }
    }

    @Override
    public void onClientInfoConnectionDisconnect() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onClientInfoConnectionDisconnect();
        }
    }

    @Override
    public boolean isMdnsConnectReady() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        return mOuter != null ? mOuter.isMdnsConnectReady() : false;
    }

    @Override
    public void onReceiveSendBtnEventToPhone(int SubEvent, int EventType) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveSendBtnEventToPhone(SubEvent, EventType);
        }
    }

    @Override
    public void onReceiveDisableDownloadPhoneAudio() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveDisableDownloadPhoneAudio();
        }
    }

    @Override
    public void onReceiveEnabledDownloadPhoneAudio(boolean isMusic, boolean isCall, boolean isRoute, boolean isTTS, boolean isAlert) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveEnabledDownloadPhoneAudio(isMusic, isCall, isRoute, isTTS, isAlert);
        }
    }

    @Override
    public void onReceiveDisableDownloadPhoneHud() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveDisableDownloadPhoneHud();
        }
    }

    @Override
    public void onReceiveEnabledDownloadPhoneHud(boolean isMirror, boolean isMap, boolean isSpeed) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveEnabledDownloadPhoneHud(isMirror, isMap, isSpeed);
        }
    }

    @Override
    public void onReceiveGetPageList() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveGetPageList();
        }
    }

    @Override
    public void onReceiveGetPageIcon(int[] page) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveGetPageIcon(page);
        }
    }

    @Override
    public void onReceiveInstallPage(@NonNull int[] pageIds) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveInstallPage(pageIds);
        }
    }

    @Override
    public void onReceiveUnInstallPage(@NonNull int[] pageIds) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveUnInstallPage(pageIds);
        }
    }

    @Override
    public void onReceiveSwitchToMainPage() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveSwitchToMainPage();
        }
    }

    @Override
    public void onReceiveSwitchToAppPage(int pageId, int pageType) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveSwitchToAppPage(pageId, pageType);
        }
    }

    @Override
    public void onReceiveClosePage(int pageId, int pageType, int flag) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveClosePage(pageId, pageType, flag);
        }
    }

    @Override
    public void onReceiveUpdatePage(@NonNull int[] pageIds) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveUpdatePage(pageIds);
        }
    }

    @Override
    public void onVmReceiveGetPageList() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onVmReceiveGetPageList();
        }
    }

    @Override
    public void onVmReceiveGetPageIcon(int[] page) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onVmReceiveGetPageIcon(page);
        }
    }

    @Override
    public void onReceiveDownloadFromRemote(JSONObject data) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveDownloadFromRemote(data);
        }
    }

    @Override
    public void onRVSetMirrorStateOff() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onRVSetMirrorStateOff();
        }
    }

    @Override
    public void onRVSetMirrorStateOn(int width, int height) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onRVSetMirrorStateOn(width, height);
        }
    }

    @Override
    public void onMdnsFindEntry() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onMdnsFindEntry();
        }
    }

    @Override
    public void onReceiveCarInfo(@NonNull JSONObject json) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveCarInfo(json);
        }
    }

    @Override
    public void onReceiveCarSupportCmds(@NonNull JSONObject json) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveCarSupportCmds(json);
        }
    }

    @Override
    public void onReceiveMCUCheckOTA(@NonNull List<JSONObject> pkgInfo) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveMCUCheckOTA(pkgInfo);
        }
    }

    @Override
    public void onReceiveStatistics(@Nullable String success, @Nullable String failure) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveStatistics(success, failure);
        }
    }

    @Override
    public void onReceiveControlCommand() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveControlCommand();
        }
    }

    @Override
    public void onReceiveQueryWeather() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveQueryWeather();
        }
    }

    @Override
    public @Nullable Map<String, Object> onReceiveQueryGps() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        return mOuter != null ? mOuter.onReceiveQueryGps() : null;
    }

    @Override
    public void onReceiveQueryVrTips() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveQueryVrTips();
        }
    }

    @Override
    public void onReceiveUploadGpsInfo() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveUploadGpsInfo();
        }
    }

    @Override
    public void onReceiveCarVehicleInfo(String json) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveCarVehicleInfo(json);
        }
    }

    @Override
    public void onCustomDataReceive(ECP_C2P_CUSTOM_PROTOCOL custom) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onCustomDataReceive(custom);
        }
    }

    @Override
    public void onReceiveUploadNetLinkInfo(boolean isNet, int pattern) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveUploadNetLinkInfo(isNet, pattern);
        }
    }

    @Override
    public void onReceiveCarInfoNightMode(@Nullable Boolean isNightMode) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveCarInfoNightMode(isNightMode);
        }
    }

    @Override
    public void onMCUStartOTA(List<JSONObject> pkgInfo, int appType, int size) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onMCUStartOTA(pkgInfo, appType, size);
        }
    }

    @Override
    public void onReceiveOpenAndroidAppVirtualMachine(int pushId,int pushType) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveOpenAndroidAppVirtualMachine(pushId, pushType);
        }
    }

    @Override
    public void onReceiveRoundScreenPos(@NonNull ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenPos pos) {
        PXCForCar pxcForCar = mPxcForCar;
        if (pxcForCar != null) {
            pxcForCar.setRoundScreenPos(pos);
        }
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveRoundScreenPos(pos);
        }
    }

    @Override
    public void onReceiveUploadCarTheme(int theme) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveUploadCarTheme(theme);
        }
    }

    @Override
    public void onReceiveAudioPlayEnd(@NonNull ECP_AUDIO_TYPE audio_type) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveAudioPlayEnd(audio_type);
        }
    }

    @Override
    public void onStartMicRecordSucceed() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onStartMicRecordSucceed();
        }
    }

    @Override
    public void onReceiveSimilarSoundingWords(String similar) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveSimilarSoundingWords(similar);
        }
    }

    @Override
    public boolean onReceiveCheckNetwork() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        return mOuter != null ? mOuter.onReceiveCheckNetwork() : false;
    }

    @Override
    public void onNotSupport5G() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onNotSupport5G();
        }
    }

    @Override
    public void onDeviceNotSupport5G() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onDeviceNotSupport5G();
        }
    }

    @Override
    public void onReceiveStopNavigation() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveStopNavigation();
        }
    }

    @Override
    public void onReceiveStartOtaFtpService(@NonNull String userName, @NonNull String passWord, int downloadSpeed, int numbers) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveStartOtaFtpService(userName, passWord, downloadSpeed, numbers);
        }
    }

    @Override
    public void onReceiveFtpSpeed(int uploadSpeed, int downloadSpeed) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveFtpSpeed(uploadSpeed, downloadSpeed);
        }
    }

    @Override
    public void onReceiveStopService() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveStopService();
        }
    }

    @Override
    public void onReceiveNotifyOtaFtpFileDownload(@NonNull JSONObject json) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveNotifyOtaFtpFileDownload(json);
        }
    }

    @Override
    public void onReceiveNotifyOtaFtpFile(@NonNull JSONObject json) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveNotifyOtaFtpFile(json);
        }
    }

    @Override
    public void onReceiveNotifyRunningLog(String Log) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveNotifyRunningLog(Log);
        }
    }

    @Override
    public void onReceiveHudIconMax(int howManyStructs) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveHudIconMax(howManyStructs);
        }
    }

    @Override
    public void onReceiveRvInfo(int version, int bit) {
        PXCForRV pxcForRV = mPxcForRV;
        if (pxcForRV != null) {
            pxcForRV.setVersion(version);
        }
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveRvInfo(version, bit);
        }
    }

    @Override
    public void onReceiveRvMirrorStart(int tcpPort, int version) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveRvMirrorStart(tcpPort, version);
        }
    }

    @Override
    public void onReceiveRvScreenTouch(short eventType, short pointId, short x, short y, short pointSize) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveRvScreenTouch(eventType, pointId, x, y, pointSize);
        }
    }

    @Override
    public void onReceiveRvMirrorStop() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveRvMirrorStop();
        }
    }

    @Override
    public void setAllowMirror(boolean allow) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.setAllowMirror(allow);
        }
    }

    @Override
    public void onReceiveInputTextChange(String text) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveInputTextChange(text);
        }
    }

    @Override
    public void onReceiveInputTextAction(int keyCode, int flag) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveInputTextAction(keyCode, flag);
        }
    }

    @Override
    public void onReceiveInputSelection(int start, int end) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveInputSelection(start, end);
        }
    }

    @Override
    public boolean onReceiveCheckAppNetworkingCapability() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        return mOuter != null ? mOuter.onReceiveCheckAppNetworkingCapability() : false;
    }

    @Override
    public void getUserInfo() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.getUserInfo();
        }
    }

    @Override
    public void onActivateResultCode(String message) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onActivateResultCode(message);
        }
    }

    @Override
    public void installApk(String url) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.installApk(url);
        }
    }

    @Override
    public void onReceiveSwitchFront() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveSwitchFront();
        }
    }

    @Override
    public void exitVM() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.exitVM();
        }
    }

    @Override
    public void onVerifyFlavorFailure(String flavorName, int code) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onVerifyFlavorFailure(flavorName, code);
        }
    }

    @Override
    public void openPage(int targetView) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.openPage(targetView);
        }
    }

    @Override
    public void onReceiveStopVR() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveStopVR();
        }
    }

    @Override
    public void getDriveMode() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.getDriveMode();
        }
    }

    @Override
    public void onPxcForCarConnectChanged(boolean isConnected) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onPxcForCarConnectChanged(isConnected);
        }
    }

    @Override
    public void onPxcForRvConnectChanged(boolean isConnected) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onPxcForRvConnectChanged(isConnected);
        }
    }

    @Override
    public void onPxcQueueTooBig() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onPxcQueueTooBig();
        }
    }

    @Override
    public void onPxcCloseByQueueTooBig() {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onPxcCloseByQueueTooBig();
        }
    }

    @Override
    public void onPxcForCarReceiveTTS(String text, int type) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onPxcForCarReceiveTTS(text, type);
        }
    }

    @Override
    public void onReceiveNotifyBleHidStatus(int status) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveNotifyBleHidStatus(status);
        }
    }

    @Override
    public void onReceiveMCUClientInfo(@NonNull MI_M2P_CLIENT_INFO mi_m2p_client_info) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveMCUClientInfo(mi_m2p_client_info);
        }
    }

    @Override
    public void onReceiveMCUUploadTyrePress(@NonNull byte[] data) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveMCUUploadTyrePress(data);
        }
    }

    @Override
    public void onReceiveMCUUploadMXCData(@NonNull byte[] data) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveMCUUploadMXCData(data);
        }
    }

    @Override
    public void onReceiveCarJsonString(String jsonStr) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveCarJsonString(jsonStr);
        }
    }

    @Override
    public void onPxcForMCUConnectChanged(boolean isMCU_Connected) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onPxcForMCUConnectChanged(isMCU_Connected);
        }
    }

    @Override
    public void onPxcForMCULiteConnectChanged(boolean isConnected) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onPxcForMCULiteConnectChanged(isConnected);
        }
    }

    @Override
    public void onReceiveCheckOTA(@NonNull List<JSONObject> pkgInfo) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveCheckOTA(pkgInfo);
        }
    }

    @Override
    public void onReceiveStartOTA(@NonNull List<JSONObject> pkgInfo, int appType, long size) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveStartOTA(pkgInfo, appType, size);
        }
    }

    @Override
    public void onReceiveSendClipboardData(String clipboardData) {
        IPxcCallback mOuter = mOuterPxcCallBack;
        if (mOuter != null) {
            mOuter.onReceiveSendClipboardData(clipboardData);
        }
    }
}
