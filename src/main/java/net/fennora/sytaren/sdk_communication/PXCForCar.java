package net.fennora.sytaren.sdk_communication;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_AUDIO_PLAY_END;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_INFO;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CAR_SUPPORT_CMDS;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_MICRECORD_DATA;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_REGISTER_CAR_UUID;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_SEND_CLIPBOARD_DATA;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_START_OTA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_ACQUIRE_BT_A2DP;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUTO_START_SETTING;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_START_CAR_MICRECORD;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_CAR_MICRECORD;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SWITCH_FENNORA_TO_BACKGROUND;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SWITCH_FENNORA_TO_FRONT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * The phone side of the connection to the dashboard (car head unit). It receives the car's
 * commands (client info, car info, supported voice commands, mic data, ...), keeps the client info
 * of the connected car and answers what the car supports from it, and sends the phone's commands
 * (switch the projection to the front/background, acquire the Bluetooth A2DP channel, start/stop
 * the car mic).
 */
public class PXCForCar extends PXCBasePair {
    public static final String TAG = "PXCForCar";

    /** supportConnect bits (stored with SpUtil.putSupportConnect) */
    public static final int SUPPORT_CONNECT_USB = 0x1;
    public static final int SUPPORT_CONNECT_WIFI = 0x2;
    public static final int SUPPORT_CONNECT_WIFI_DIRECT = 0x4;
    /** supportFunction bits (stored with SpUtil.putSupportFunction) */
    public static final int SUPPORT_FUNCTION_QR = 0x1;
    public static final int SUPPORT_FUNCTION_BLE = 0x2;
    public static final int SUPPORT_FUNCTION_WIFI_DIRECT = 0x4;
    public static final int SUPPORT_FUNCTION_BT_AUTO_PAIR_VIA_PHONE = 0x8;
    public static final int SUPPORT_FUNCTION_EP_FILE = 0x10;

    /** client info supportFunction bits of the car */
    public static final int CAR_FUNCTION_FLOATING_MIRROR = 0x1;
    public static final int CAR_FUNCTION_BACK_DESKTOP = 0x2;
    public static final int CAR_FUNCTION_BT_SETTING = 0x4;
    public static final int CAR_FUNCTION_BT_CALL = 0x8;
    public static final int CAR_FUNCTION_BT_AUTO_PAIR = 0x10;
    public static final int CAR_FUNCTION_PHONE_CONTROL_CAR = 0x20;
    public static final int CAR_FUNCTION_DOWNLOAD_SCREEN_EVT = 0x40;
    public static final int CAR_FUNCTION_CAR_INPUT = 0x80;
    public static final int CAR_FUNCTION_VIRTUAL_MAP = 0x100;
    public static final int CAR_FUNCTION_TRUE_MIRROR = 0x200;
    public static final int CAR_FUNCTION_COVER_MODE = 0x400;
    public static final int CAR_FUNCTION_SHOW_JOVI_CARD = 0x800;
    public static final int CAR_FUNCTION_PHONE_CONTROL_MIRROR = 0x2000;
    public static final int CAR_FUNCTION_PHONE_MSG = 0x4000;

    /** channels of custom projects */
    public static final String CHANNEL_JIZHI = "JIZHI";
    public static final String CHANNEL_YKT_XX = "YKT_XX";
    public static final String CHANNEL_JSDB_LC = "JSDB_LC";
    public static final String CHANNEL_BXDQ08 = "BXDQ08";
    public static final String CHANNEL_BXDQ56 = "BXDQ56";
    public static final String CHANNEL_FWNCC = "FWNCC";

    @Nullable
    public volatile ECP_C2P_CLIENT_INFO clientInfo;
    public final ECP_C2P_CAR_INFO mCarInfo;
    public final ECP_C2P_MICRECORD_DATA mMicRecordData;
    public final VrTips mVrTips = new VrTips();

    public boolean mCarReversing;
    public boolean mForegroundState;
    public boolean mShotFocusLoss;

    public boolean mPhoneMusicAudioDownload;
    public boolean mPhoneTTSAudioDownload;
    public boolean mPhoneVRAudioDownload;
    public boolean mPhoneIMAudioDownload;
    public boolean mAutoChangeMusicOverBluetooth;
    public int mHudMaxNaviIcon;
    public boolean mEcAutoStart;
    public boolean mLastOriginalPlaying;
    public long mLastSendBtA2DPCmdTime;
    @Nullable
    public ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenPos mRoundScreenPos;

    public boolean mPhoneHUDDownload;
    public boolean mPhoneHudDownloadRoadPicture;
    public boolean mEnableDownloadLaneGuidancePicture;

    @NonNull
    public List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> mCmdsDataList = Collections.emptyList();
    @NonNull
    public List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> mCmdsDataListForPage = Collections.emptyList();
    @NonNull
    public List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> mCmdsDataListForGlobal = Collections.emptyList();

    @Nullable
    public RecordCallBack mCarMicRecordCallBack;
    @Nullable
    public RecordCallBack mRecordMVMCallBack;

    public PXCForCar(final Context context, IPxcCallback pxcCallback, @NonNull ICarActivateCallBack iCarActivateCallBack) {
        super(context, TAG, pxcCallback);
        mCarInfo = new ECP_C2P_CAR_INFO(pxcCallback);
        mMicRecordData = new ECP_C2P_MICRECORD_DATA(pxcCallback, this);
        registerReceiveCommand(new ECP_C2P_CLIENT_INFO(pxcCallback));
        registerReceiveCommand(mCarInfo);
        registerReceiveCommand(new ECP_C2P_CAR_SUPPORT_CMDS(pxcCallback));
        registerReceiveCommand(new ECP_C2P_AUDIO_PLAY_END(pxcCallback));
        registerReceiveCommand(new ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS(pxcCallback));
        registerReceiveCommand(new ECP_C2P_SEND_CLIPBOARD_DATA(pxcCallback));
        registerReceiveCommand(new ECP_C2P_START_OTA(pxcCallback));
        registerReceiveCommand(new ECP_C2P_REGISTER_CAR_UUID(pxcCallback, iCarActivateCallBack));
        registerReceiveCommand(mMicRecordData);
    }

    /* ------------------------------------------------------------------ client info */

    @Nullable
    public ECP_C2P_CLIENT_INFO getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(@Nullable ECP_C2P_CLIENT_INFO clientInfo) {
        this.clientInfo = clientInfo;
    }

    @Nullable
    public static ECP_C2P_CLIENT_INFO currentClientInfo() {
        return PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo();
    }

    /**
     * The transport of the connected car (0 USB ADB, 1 USB AOA, 2 Wi-Fi, 6 Wi-Fi P2P), -1 when no
     * car is connected.
     */
    public static int getTransportType() {
        PXCForCar car = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
        ECP_C2P_CLIENT_INFO info = car.getClientInfo();
        return car.isConnecting() && info != null ? info.getTransportType() : -1;
    }

    public static boolean isWifiTransportType() {
        int type = getTransportType();
        return type == ECP_C2P_CLIENT_INFO.TRANSPORT_WIFI || type == ECP_C2P_CLIENT_INFO.TRANSPORT_WIFI_P2P;
    }

    @Nullable
    public String getChannel() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return info == null ? null : info.getChannel();
    }

    public String getCarVersion() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return info == null ? "" : info.getCarVersion();
    }

    private boolean hasCarFunction(int bit) {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && (info.getSupportFunction() & bit) == bit;
    }

    @NonNull
    public ConnectType getConnectType() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return info == null ? ConnectType.STANDARD : info.calculateCarConnectType();
    }

    public boolean isDAProduct() {
        return isConnecting() && getConnectType() == ConnectType.DA;
    }

    public boolean isNiProduct() {
        return isConnecting() && getConnectType() == ConnectType.NI;
    }

    public boolean isStandardProduct() {
        return isConnecting() && getConnectType() == ConnectType.STANDARD;
    }

    public boolean isTwiccProduct() {
        return isConnecting() && getConnectType() == ConnectType.TWICC;
    }

    private boolean isChannel(String channel) {
        String own = getChannel();
        return isConnecting() && own != null && own.equalsIgnoreCase(channel);
    }

    public boolean isFWNCCProduct() {
        return isChannel(CHANNEL_FWNCC);
    }

    public boolean isYKT_XX_Project() {
        return isChannel(CHANNEL_YKT_XX);
    }

    public boolean isJSDB_LC_Project() {
        return isChannel(CHANNEL_JSDB_LC);
    }

    public static boolean isJiZhiProject() {
        return PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isChannel(CHANNEL_JIZHI);
    }

    public static boolean isBXDQ08Project(@Nullable String channel) {
        return CHANNEL_BXDQ08.equalsIgnoreCase(channel);
    }

    public static boolean isBXDQ56Project(@Nullable String channel) {
        return CHANNEL_BXDQ56.equalsIgnoreCase(channel);
    }

    /* ------------------------------------------------------------------ what the car supports */

    public boolean isSupportMic() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.isSupportMic();
    }

    /**
     * With forWakeup, the car mic must also serve the wake-up word (continuous listening).
     */
    public boolean isSupportMic(boolean forWakeup) {
        if (!isSupportMic()) {
            return false;
        }
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return !forWakeup || (info != null && info.isSupportSpeechWake());
    }

    public boolean isSupportEchoCancellation() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.isSupportEchoCancellation();
    }

    public boolean isSupportEchoCancellationViaPhone() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.isSupportEchoCancellationViaPhone();
    }

    public boolean isSupportSpeechVrShowText() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.isSupportSpeechVrShowText();
    }

    public boolean supportScreenMirroring() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.isSupportScreenMirroring();
    }

    public boolean supportBleHid() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.supportBleHid();
    }

    public boolean supportFloatingMirror() {
        return hasCarFunction(CAR_FUNCTION_FLOATING_MIRROR);
    }

    public boolean supportBackDesktop() {
        return hasCarFunction(CAR_FUNCTION_BACK_DESKTOP);
    }

    public boolean supportBTSetting() {
        return hasCarFunction(CAR_FUNCTION_BT_SETTING);
    }

    public boolean isSupportBTCall() {
        return hasCarFunction(CAR_FUNCTION_BT_CALL);
    }

    public boolean isSupportBtAutoPair() {
        return hasCarFunction(CAR_FUNCTION_BT_AUTO_PAIR);
    }

    public boolean supportPhoneControlCar() {
        return hasCarFunction(CAR_FUNCTION_PHONE_CONTROL_CAR);
    }

    public boolean supportDownloadScreenEvt() {
        return hasCarFunction(CAR_FUNCTION_DOWNLOAD_SCREEN_EVT);
    }

    public boolean supportCarInput() {
        return hasCarFunction(CAR_FUNCTION_CAR_INPUT);
    }

    public boolean isIsShowJoviCard() {
        return hasCarFunction(CAR_FUNCTION_SHOW_JOVI_CARD);
    }

    public boolean isSupportPhoneControlMirror() {
        return hasCarFunction(CAR_FUNCTION_PHONE_CONTROL_MIRROR);
    }

    public boolean isEnabledPhoneMsg() {
        return hasCarFunction(CAR_FUNCTION_PHONE_MSG);
    }

    /**
     * The car hides phone calls, music or messages on its instrument map (RV map) when its client
     * info says so.
     */
    public boolean isDisableInRVMapForCallPhone() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.json.optBoolean("disableInRVMapForCallPhone");
    }

    public boolean isDisableInRVMapForMusic() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.json.optBoolean("disableInRVMapForMusic");
    }

    public boolean isDisableInRVMapForMessage() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.json.optBoolean("disableInRVMapForMessage");
    }

    /* ------------------------------------------------------------------ projection type */

    /**
     * The projection type the car's channel asks for: a virtual map (instrument navigation), a
     * true mirror of the whole phone screen, or the standard projected screens.
     */
    @NonNull
    public ProjectionType getChannelMirrorType() {
        if (hasCarFunction(CAR_FUNCTION_VIRTUAL_MAP)) {
            return ProjectionType.VIRTUAL_MAP;
        }
        if (hasCarFunction(CAR_FUNCTION_TRUE_MIRROR)) {
            return ProjectionType.TRUE_MIRROR;
        }
        return ProjectionType.STANDARD;
    }

    /**
     * The projection type of one display: the main display (0) takes the channel's type, any
     * other (the car's second screen) the standard screens.
     */
    @NonNull
    public ProjectionType getDisplayProductType(int displayId) {
        return displayId == 0 ? getChannelMirrorType() : ProjectionType.STANDARD;
    }

    /**
     * Works out the projection type of this connection from the channel and records it as the
     * selected type (KEY_SELECT_PROJECTION_SCREEN_TYPE_62).
     */
    @NonNull
    public ProjectionType inferProjectionScreenType() {
        ProjectionType type = getChannelMirrorType();
        SpUtil.put(mContext, "KEY_SELECT_PROJECTION_SCREEN_TYPE_62", type.value());
        L.d(TAG, "inferProjectionScreenType:" + type);
        return type;
    }

    private ProjectionType selectedProjectionType() {
        return ProjectionType.convertType(SpUtil.getInt(mContext, "KEY_SELECT_PROJECTION_SCREEN_TYPE_62",
                ProjectionType.STANDARD.value()));
    }

    public boolean isVirtualMap() {
        return isConnecting() && selectedProjectionType() == ProjectionType.VIRTUAL_MAP;
    }

    public boolean isFixTrueMirror() {
        return isConnecting() && getChannelMirrorType() == ProjectionType.TRUE_MIRROR;
    }

    public boolean isEcTrueMirror() {
        return isConnecting() && selectedProjectionType() == ProjectionType.TRUE_MIRROR;
    }

    public boolean isMirrorMode() {
        return isFixTrueMirror() || isEcTrueMirror();
    }

    public boolean isCoverMode() {
        return hasCarFunction(CAR_FUNCTION_COVER_MODE);
    }

    /* ------------------------------------------------------------------ car state */

    public boolean isCarReversing() {
        return mCarReversing;
    }

    public void setCarReversing(boolean carReversing) {
        mCarReversing = carReversing;
    }

    public boolean isForegroundState() {
        return mForegroundState;
    }

    public void setForegroundState(boolean foregroundState) {
        mForegroundState = foregroundState;
    }

    public boolean isShotFocusLoss() {
        return mShotFocusLoss;
    }

    public void setShotFocusLoss(boolean shotFocusLoss) {
        mShotFocusLoss = shotFocusLoss;
    }

    @NonNull
    public ECP_C2P_CAR_INFO getCarInfo() {
        return mCarInfo;
    }

    /* ------------------------------------------------------------------ audio/HUD download */

    /**
     * The car says which of the phone's audio it plays itself (sent to it as data) instead of
     * hearing it over Bluetooth: TTS, voice (VR), talkie (IM) and music.
     */
    public void setPhoneTTSAudioDownload2Car(boolean download) {
        mPhoneTTSAudioDownload = download;
    }

    public void setPhoneVRAudioDownload2Car(boolean download) {
        mPhoneVRAudioDownload = download;
    }

    public void setPhoneIMAudioDownload2Car(boolean download) {
        mPhoneIMAudioDownload = download;
    }

    public void setPhoneMusicAudioDownload2Car(boolean download) {
        mPhoneMusicAudioDownload = download;
    }

    /**
     * Music switches to the car over Bluetooth by itself (A2DP) rather than as data.
     */
    public void setAutoChangeMusicOverBluetooth(boolean autoChange) {
        mAutoChangeMusicOverBluetooth = autoChange;
    }

    public boolean getAutoChangeMusicOverBluetoothFlag() {
        return mAutoChangeMusicOverBluetooth;
    }

    public void disablePhoneAudioDownload2Car() {
        mPhoneTTSAudioDownload = false;
        mPhoneVRAudioDownload = false;
        mPhoneIMAudioDownload = false;
        mPhoneMusicAudioDownload = false;
        mAutoChangeMusicOverBluetooth = false;
    }

    public boolean getPhoneMusicAudioDownload2CarFlag() {
        return mPhoneMusicAudioDownload;
    }

    public boolean isPhoneMusicAudioDownload2Car() {
        return isConnecting() && mPhoneMusicAudioDownload;
    }

    public boolean isPhoneTTSAudioDownload2Car() {
        return isConnecting() && mPhoneTTSAudioDownload;
    }

    public boolean isPhoneVRAudioDownload2Car() {
        return isConnecting() && mPhoneVRAudioDownload;
    }

    public boolean isPhoneIMAudioDownload2Car() {
        return isConnecting() && mPhoneIMAudioDownload;
    }

    public boolean isPhoneHUDDownload2Car() {
        return isConnecting() && mPhoneHUDDownload;
    }

    public void setPhoneHUDDownload2Car(boolean download) {
        mPhoneHUDDownload = download;
    }

    public boolean isDownloadRoadPicture2Car() {
        return isPhoneHUDDownload2Car() && mPhoneHudDownloadRoadPicture;
    }

    public void setPhoneHudDownloadRoadPicture(boolean download) {
        mPhoneHudDownloadRoadPicture = download;
    }

    public boolean isEnableDownloadLaneGuidancePicture() {
        return isPhoneHUDDownload2Car() && mEnableDownloadLaneGuidancePicture;
    }

    public void setEnableDownloadLaneGuidancePicture(boolean enable) {
        mEnableDownloadLaneGuidancePicture = enable;
    }

    /**
     * The most navigation icons the car's HUD shows at once.
     */
    public int getHudMaxNaviIcon() {
        return mHudMaxNaviIcon;
    }

    public void setHudMaxNaviIcon(int max) {
        mHudMaxNaviIcon = max;
    }

    /* ------------------------------------------------------------------ voice commands */

    @NonNull
    public List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> getCmdsDataList() {
        return mCmdsDataList;
    }

    public void setCmdsDataList(@NonNull List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> list) {
        mCmdsDataList = list;
    }

    public void setCmdsDataListForpage(@NonNull List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> list) {
        mCmdsDataListForPage = list;
    }

    public void setCmdsDataListForGlobal(@NonNull List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> list) {
        mCmdsDataListForGlobal = list;
    }

    /**
     * The commands spoken without a wake-up word: the current page's plus the global ones; null
     * when the car registered none.
     */
    @Nullable
    public List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> getCmdsDataMvwList() {
        if (mCmdsDataListForPage.isEmpty() && mCmdsDataListForGlobal.isEmpty()) {
            return null;
        }
        List<ECP_C2P_CAR_SUPPORT_CMDS.CMDS_DATA> list = new ArrayList<>(mCmdsDataListForPage);
        list.addAll(mCmdsDataListForGlobal);
        return list;
    }

    /**
     * Forgets every command the car registered (on disconnect).
     */
    public void resetCmds() {
        mCmdsDataList = Collections.emptyList();
        mCmdsDataListForPage = Collections.emptyList();
        mCmdsDataListForGlobal = Collections.emptyList();
        mVrTips.reset();
    }

    @NonNull
    public VrTips getVrTips() {
        return mVrTips;
    }

    /**
     * Whether the car has asked for the voice tips (ECP_P2C_VR_TIPS_RESULT answers it).
     */
    public static class VrTips {
        public volatile boolean mHasQuery;

        public boolean isHasQuery() {
            return mHasQuery;
        }

        public void setHasQuery(boolean hasQuery) {
            mHasQuery = hasQuery;
        }

        public void reset() {
            mHasQuery = false;
        }
    }

    /* ------------------------------------------------------------------ car mic */

    @NonNull
    public ECP_C2P_MICRECORD_DATA getMicRecordDataInstance() {
        return mMicRecordData;
    }

    public void setCarMicRecordCallBack(@Nullable RecordCallBack callBack) {
        mCarMicRecordCallBack = callBack;
    }

    public void setRecordMVMCallBack(@Nullable RecordCallBack callBack) {
        mRecordMVMCallBack = callBack;
    }

    /**
     * Asks the car to start recording with its mic in the stored default format.
     */
    public boolean startCarMICRecord(boolean isFirst) {
        if (!isSupportMic()) {
            L.d(TAG, "startCarMICRecord: car has no mic");
            return false;
        }
        return addSendCmdIfConnected(ECP_P2C_START_CAR_MICRECORD.getInstance(mContext));
    }

    public boolean startCarMICRecord(int sampleRateInHz, int channelCnt, int audioFormat) {
        ECP_P2C_START_CAR_MICRECORD.getInstance(mContext).setDefault(sampleRateInHz, channelCnt, audioFormat);
        return startCarMICRecord(true);
    }

    public boolean stopCarMICRecord() {
        return stopCarMICRecord(false);
    }

    /**
     * Ends the recording for the recorder. With keepForWakeup and a wake-up listener set, the car
     * mic keeps running for the wake-up word; otherwise the car is asked to stop it.
     */
    public boolean stopCarMICRecord(boolean keepForWakeup) {
        RecordCallBack callBack = mCarMicRecordCallBack;
        if (callBack != null) {
            callBack.recordEnd();
        }
        if (keepForWakeup && mRecordMVMCallBack != null) {
            L.d(TAG, "stopCarMICRecord: keep car mic for wake-up");
            return true;
        }
        return addSendCmdIfConnected(ECP_P2C_STOP_CAR_MICRECORD.getInstance(mContext));
    }

    public void onStartMicRecordSucceed() {
        ECP_P2C_START_CAR_MICRECORD start = ECP_P2C_START_CAR_MICRECORD.getInstance(mContext);
        RecordCallBack callBack = mCarMicRecordCallBack;
        if (callBack != null) {
            callBack.recordStart(start.getDefaultSampleRate(), start.getDefaultChannel());
        }
        mPxcCallback.onStartMicRecordSucceed();
    }

    public void onStartMicRecordError(int errCode) {
        L.e(TAG, "start car mic record error:" + errCode);
        RecordCallBack callBack = mCarMicRecordCallBack;
        if (callBack != null) {
            callBack.OnRecordError(errCode);
        }
    }

    /**
     * Hands one buffer of car mic data to the recorder and the wake-up (MVW) listener.
     */
    public void dispatchCarMicData(@NonNull byte[] data, int length) {
        RecordCallBack callBack = mCarMicRecordCallBack;
        if (callBack != null) {
            callBack.recordBufferByCar(data, 0, length, 0);
        }
        RecordCallBack mvm = mRecordMVMCallBack;
        if (mvm != null) {
            mvm.recordBufferByCar(data, 0, length, 0);
        }
    }

    /* ------------------------------------------------------------------ more car state */

    /**
     * True while the car's command connection (C2P) is open, whether or not the phone's command
     * connection (P2C, isConnecting) is up yet.
     */
    public boolean isC2PConnected() {
        return !mCtrlThreads.isEmpty();
    }

    /**
     * The car's key and media commands are taken while the projection is connected and in front on
     * the car.
     */
    public boolean shouldAcceptPxcCmd() {
        return isConnecting() && mForegroundState;
    }

    public boolean isTWICCProduct() {
        return isTwiccProduct();
    }

    public boolean supportThirdPartyApp() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.isSupportThirdPartyApp();
    }

    public boolean isSupportMaxFps60() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.json.optBoolean("supportMaxFps60");
    }

    /**
     * Whether the phone says "OK" after carrying out a voice command the car registered.
     */
    public boolean isSpeakOKWhenSlaverCmdExecute() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return isConnecting() && info != null && info.json.optBoolean("speakOKWhenSlaverCmdExecute");
    }

    public boolean channelSD14() {
        return isChannel("SD14");
    }

    public boolean channelSD17() {
        return isChannel("SD17");
    }

    public boolean channelSD18() {
        return isChannel("SD18");
    }

    public boolean channelLATD05() {
        return isChannel("LATD05");
    }

    public boolean channelDDP01() {
        return isChannel("DDP01");
    }

    public boolean isEcAutoStart() {
        return mEcAutoStart;
    }

    /**
     * Records whether the car starts the projection by itself and tells a connected car.
     */
    public void setEcAutoStart(boolean autoStart) {
        mEcAutoStart = autoStart;
        if (isConnecting()) {
            addSendCmdIfConnected(new ECP_P2C_AUTO_START_SETTING(mContext).setSettingStatus(autoStart));
        }
    }

    public void setRoundScreenPos(@Nullable ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenPos pos) {
        mRoundScreenPos = pos;
    }

    /**
     * How to lay the projection out on a round car screen, null when the car is not round.
     */
    @Nullable
    public ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenShowParams getRoundScreenShowParams() {
        ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenPos pos = mRoundScreenPos;
        return pos == null || !isConnecting() ? null : new ECP_C2P_CAR_ROUND_SCREEN_MIRROR_POS.RoundScreenShowParams(pos);
    }

    /**
     * Whether phone music was playing when the last A2DP request went out.
     */
    public boolean isLastOriginalPlaying() {
        return mLastOriginalPlaying;
    }

    public long getLastSendBtA2DPCmdTime() {
        return mLastSendBtA2DPCmdTime;
    }

    /**
     * The hint to switch the car to the phone's Bluetooth audio is shown when the car plays phone
     * music over Bluetooth rather than as data, unless the user turned it off.
     */
    public boolean shouldShowSwitchBtA2dpTip() {
        return isConnecting() && !mPhoneMusicAudioDownload
                && SpUtil.getBoolean(mContext, "sp_show_switch_a2dp_dialog", true);
    }

    /* ------------------------------------------------------------------ phone to car commands */

    /**
     * Asks the car to bring the projection to its screen.
     */
    public boolean switchEc2Front(String reason) {
        L.d(TAG, "switchEc2Front:" + reason);
        return addSendCmdIfConnected(new ECP_P2C_SWITCH_FENNORA_TO_FRONT(mContext));
    }

    /**
     * Asks the car to put the projection behind its own screens.
     */
    public boolean switchEc2Background(String reason) {
        L.d(TAG, "switchEc2Background:" + reason);
        return addSendCmdIfConnected(new ECP_P2C_SWITCH_FENNORA_TO_BACKGROUND(mContext));
    }

    /**
     * Asks the car to show its own main page.
     */
    public boolean switchEc2MainPage(String reason) {
        L.d(TAG, "switchEc2MainPage:" + reason);
        return addSendCmdIfConnected(ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE.getInstance(mContext));
    }

    /**
     * Asks the car to take the phone's audio over Bluetooth A2DP.
     */
    public boolean sendAcquireBtA2dpCommand(String reason, boolean sendPlayEvent) {
        L.d(TAG, "sendAcquireBtA2dpCommand:" + reason + ", sendPlayEvent:" + sendPlayEvent);
        ECP_P2C_ACQUIRE_BT_A2DP cmd = new ECP_P2C_ACQUIRE_BT_A2DP(mContext);
        cmd.setSendPlayEvent(sendPlayEvent);
        mLastOriginalPlaying = sendPlayEvent;
        mLastSendBtA2DPCmdTime = System.currentTimeMillis();
        return addSendCmdIfConnected(cmd);
    }

    /* ------------------------------------------------------------------ how the phone may connect */

    public static int getDefaultSupportConnect() {
        return SUPPORT_CONNECT_USB | SUPPORT_CONNECT_WIFI | SUPPORT_CONNECT_WIFI_DIRECT;
    }

    public static int getDefaultSupportFunction() {
        return SUPPORT_FUNCTION_QR | SUPPORT_FUNCTION_BLE | SUPPORT_FUNCTION_WIFI_DIRECT;
    }

    public static int getSupportConnect() {
        return SpUtil.getSupportConnect(getDefaultSupportConnect());
    }

    private static boolean hasSupportFunction(int bit) {
        return (SpUtil.getSupportFunction(getDefaultSupportFunction()) & bit) == bit;
    }

    public static boolean supportUsbConnect(int supportConnect) {
        return (supportConnect & SUPPORT_CONNECT_USB) == SUPPORT_CONNECT_USB;
    }

    public static boolean supportWifiConnect(int supportConnect) {
        return (supportConnect & SUPPORT_CONNECT_WIFI) == SUPPORT_CONNECT_WIFI;
    }

    public static boolean supportWifiDirectConnect(int supportConnect) {
        return (supportConnect & SUPPORT_CONNECT_WIFI_DIRECT) == SUPPORT_CONNECT_WIFI_DIRECT;
    }

    public static boolean supportQrConnect() {
        return hasSupportFunction(SUPPORT_FUNCTION_QR);
    }

    public static boolean supportBleConnect() {
        return hasSupportFunction(SUPPORT_FUNCTION_BLE);
    }

    public static boolean supportWifiDirectFunc() {
        return hasSupportFunction(SUPPORT_FUNCTION_WIFI_DIRECT) && supportWifiDirectConnect(getSupportConnect());
    }

    public static boolean supportBtAutoPairViaPhone() {
        return hasSupportFunction(SUPPORT_FUNCTION_BT_AUTO_PAIR_VIA_PHONE);
    }

    public static boolean supportEPFileFunction() {
        return hasSupportFunction(SUPPORT_FUNCTION_EP_FILE);
    }

    /* ------------------------------------------------------------------ connection */

    @Override
    public void onConnect() {
        super.onConnect();
        mPxcCallback.onPxcForCarConnectChanged(true);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        mPxcCallback.onPxcForCarConnectChanged(false);
    }

    @Override
    public synchronized void release() {
        super.release();
        clientInfo = null;
        mCarReversing = false;
        mForegroundState = false;
        resetCmds();
    }

    @Override
    public String toString() {
        return TAG;
    }

    @Nullable
    @Override
    public String dump() {
        ECP_C2P_CLIENT_INFO info = clientInfo;
        return "Car:" + super.dump() + "\nclientInfo:" + (info == null ? "null" : info.jsonData);
    }
}
