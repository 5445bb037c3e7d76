/*
 * Connects the app's voice features to the rest of the program: it sends spoken prompts to the
 * voice controller, decides whether the speech dialog may open and then opens it, keeps two
 * listener lists, and answers questions about which map view is showing. Opening speech follows a
 * fixed chain. showSpeechDialog stops any route countdown, then runs the canShowSpeechDialog gate.
 * Next, checkVoicePermission may wait on permission prompts, and showSpeechDialogInternal builds
 * the bundle and shows a speech layer. choiceListeners is locked on VoiceBridge.class and
 * stateListeners is locked on itself. audioManager stays null until addListener runs, so isCalling
 * reports false before that.
 */
package net.fennora.sytaren.bridge;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BMapLocationController;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.inter.VoiceStateListener;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.common.utils.SpeechTextUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.view.ImTalkingPopup;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.mirror.VirtualMapPresentation;
import net.fennora.sytaren.mirror.presenter.PalaceGridThirdAppHelper;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.navi.driver.RouteSelectDriver;
import net.fennora.sytaren.navi.fragment.AMapFragment;
import net.fennora.sytaren.navi.fragment.NavigationMapFragment;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorNaviSettingLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorFollowDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorPoiSelectDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.speech.helper.DirectStartNavHelper;
import net.fennora.sytaren.navi.view.BaiduMapChoiceViewProxy;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_MUSIC_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TALKIE_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_TTS_DATA;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.SpeechFragment;
import net.fennora.sytaren.speech.SpeechMultiFragment;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.mirror.CircleSlideSpeechLayer;
import net.fennora.sytaren.speech.mirror.SlideSpeechLayer;
import net.fennora.sytaren.speech.mirror.SpeechLayer;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.utils.ScoStateManager;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MediaPlayerUtils;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionRequestManager;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;

public class VoiceBridgeImpl implements VoiceBridgeInterface {

    /**
     * Taken from MainApplication when the object is built; used for string lookups and as the
     * context for the singletons below.
     */
    private final Application app = MainApplication.getInstance();
    /**
     * Holds SpeechChoiceActionListener objects. Every change to it is made under the
     * VoiceBridge.class lock, not under this list, and registerSpeechChoiceAction keeps out nulls
     * and duplicates.
     */
    private final ArrayList choiceListeners = new ArrayList();
    /**
     * Holds VoiceStateListener objects and is guarded by its own monitor. Duplicates are rejected,
     * but a null can be added, which is why the notify loops skip null entries.
     */
    private final ArrayList stateListeners = new ArrayList();

    /**
     * Set only by addListener; until then isCalling returns false.
     */
    private AudioManager audioManager;

    /**
     * Registers a callback so VMBridge can ask, at any later time, whether speech is alive; the
     * answer is read fresh from VoicePresenter on each call.
     */
    public VoiceBridgeImpl() {
        VMBridge.getImpl().setSpeechAliveCallback(new VMBridge.SpeechAliveCallback() {
            @Override
            public boolean isSpeechAlive() {
                // The qualifier is required because inside the anonymous class a bare
                // isSpeechAlive() would call the callback's own method and recurse without end.
                return VoiceBridgeImpl.this.isSpeechAlive();
            }
        });
    }

    @Override
    public void tts(int tag, int id) {
        // Resolves the resource id to text through app and passes the tag through unchanged.
        tts(tag, app.getString(id));
    }

    @Override
    public void tts(int tag, String msg) {
        // Unlike ttsDirection, this does not check the voice-broadcast setting and does not
        // rewrite the text.
        net.fennora.sytaren.speech.controller.VoiceController.getController().startPlay(app, tag, msg);
    }

    @Override
    public void ttsDirection(int id) {
        // Defaults to false, so the text is put through the number rewrite.
        ttsDirection(id, false);
    }

    @Override
    public void ttsDirection(int id, boolean skipReplace) {
        ttsDirection(app.getString(id), skipReplace);
    }

    @Override
    public void ttsDirection(String msg) {
        ttsDirection(msg, false);
    }

    @Override
    public void ttsDirection(String msg, boolean skipReplace) {
        // A null or empty message is dropped silently. Otherwise the text is spoken only when the
        // voice-broadcast setting from SettingsDao is on, and always with tag 1.
        if (null != msg && msg.length() > 0) {
            boolean isOpened = SettingsDao.getInstance(app).queryVoiceBroadcast(app);
            if (isOpened) {
                if (skipReplace) {
                    tts(1, msg);
                } else {
                    // Text passes through SpeechTextUtils.replaceSpecialOtherNumber unless
                    // skipReplace is true; with skipReplace the message is spoken exactly as
                    // given.
                    tts(1, SpeechTextUtils.replaceSpecialOtherNumber(msg));
                }
            }
        }
    }

    @Override
    public void addListener(Context mContext) {
        // The only work done here is caching the AudioManager from the supplied context; the log
        // line always prints result:0.
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        L.d("VoiceBridgeImpl", "result:0");
    }

    @Override
    public boolean supportThirdApp() {
        // supportDisplayThirdApp is consulted only when isPxcNiConnectedRecord is true; otherwise
        // the answer is false without asking it.
        if (PalaceGridThirdAppHelper.isPxcNiConnectedRecord()) {
            return PalaceGridThirdAppHelper.supportDisplayThirdApp(app);
        }
        return false;
    }

    @Override
    public void showSpeechDialog(int type, int from, byte[] cacheByte) {
        Application mContext = MainApplication.getInstance();
        final PXCForCar pxcForCar = PXCService.getInstance(mContext).getPXCForCar();
        // The route countdown is stopped before the gate runs, so it stays stopped even when
        // canShowSpeechDialog later refuses the dialog.
        Layer topLayer = LayerManager.get().getTop();
        if (topLayer instanceof AMapLayer) {
            if (((AMapLayer) topLayer).getTopDriver() instanceof MirrorRouteDriver) {
                MirrorRouteDriver topDriver = (MirrorRouteDriver) ((AMapLayer) topLayer).getTopDriver();
                if (topDriver != null) {
                    topDriver.stopCountdown();
                    L.d("VoiceBridgeImpl", "show speech stopCountdown ! ");
                }
            }
        }
        // canShowSpeechDialog has side effects (toasts, spoken prompts, resuming music, moving the
        // app to the front, closing layers), so it is called once and its result decides whether
        // anything more happens.
        if (!canShowSpeechDialog(type, from)) {
            return;
        }
        //检查权限，有的时候权限在后台可能不会申请
        checkVoicePermission(mContext, from, (result)->{
            showSpeechDialogInternal(mContext, pxcForCar, type, from, cacheByte, result);
        });

        // Runs right after the permission request is started, without waiting for its result:
        // while mirroring, and when the orientation handle state is 100, the orientation is reset.
        if (SplitMirrorManager.getInstance().onMirroring() && ChangeOrientationHandle.getState() == 100) {
            ActivityBridge.getImpl().enforceLandscapeOrPortrait(false, 0);
        }
    }

    /**
     * First starts a single location fix if there is no current location, the network is up and
     * fine location is granted. Then it runs the permission flow and reports the result through
     * listener; a car that supports a mic gets true straight away.
     */
    private static void checkVoicePermission(Application mContext, int from, @NonNull PermissionCheck.RequestResultListener listener) {
        /*
        无网情况下，在网络恢复之前定位就可能无法启动,在有网时需要看一下
         */
        if(MapEngineController.get().getActions().getCurrentLocation() == null && NetUtils.isOpenNetWork(mContext) && PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Baidu location is chosen when Baidu is enabled and the previous map type was Baidu;
            // the other provider is chosen when navigation is enabled and the previous type was
            // Gd. If neither holds, no location request starts.
            if(NaviBridge.getImpl().enableBaidu() && MapEngineController.get().isPreMapTypeBd()) {
                BMapLocationController.get().startLocationIfEmpty(mContext);
            } else if (NaviBridge.getImpl().enableNavi() && MapEngineController.get().isPreMapTypeGd()){
                LocationProviderProxy.get().startLbsOnce();
            }
        }
        // The permissions still needed for group 11; a non-empty list means group 11 is requested
        // before group 2 below.
        String[] permissions = PermissionCheck.getRequestPermissions(11);
        PXCForCar pxcForCar = PXCService.getInstance(mContext).getPXCForCar();
        //mic camp 资源支持对讲和语音，对讲按键申请了权限，语音就不需要单独申请
        if(!PXCService.getInstance(mContext).getPXCForCar().isSupportMic()) {
            CheckingPermission audioPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(mContext, 11);
            //车机mic还没有开启，提示在手机上授权
            if ((EngineManager.getSettings().supportBluetoothVoice() && audioPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT ||
                    //支持对讲的需要提示是否没有授权手机的蓝牙权限
                    CheckingPermissionEntityUtils.getCheckingPermissionFromType(mContext, 2).checkPermission() != CheckingPermission.PermissionState.STATE_GRANT)
                    && pxcForCar.isNiProduct() && pxcForCar.isConnecting() && from == 8)
                TTSPresenter.getPresenter(mContext).directionSpeak(mContext.getString(R.string.please_auth_on_phone));
            // Pauses music for SCO, waits for the SCO state, and then checks group 2. On a denial
            // it resumes the music it paused, so a refused start does not leave playback stopped.
            Runnable showSpeech = ()-> {
                ScoStateManager scoStateManager = ScoStateManager.getInstance();
                scoStateManager.pauseMusicByScoWhenStartVoice(mContext);
                scoStateManager.runAfterScoState(() -> PermissionCheck.startCheckPermission(2,
                        (result) -> {
                            listener.onResult(result);
                            if(!result) {
                                scoStateManager.resumeMusicByScoWhenStartVoice(mContext);
                            }
                        }));
            };
            //如果总的没有权限需要优先申请总的权限
            if(permissions.length != 0 && EngineManager.getSettings().supportBluetoothVoice()) {
                PermissionCheck.startCheckPermission(11,(result)->{
                    if(result){
                        showSpeech.run();
                    } else {
                        PermissionCheck.startCheckPermission(2, listener);
                    }
                });
            } else {
                showSpeech.run();
            }
        } else {
            listener.onResult(true);
        }
    }

    private void showSpeechDialogInternal(Context mContext, PXCForCar pxcForCar, int type, int from, byte[] cacheByte, boolean result) {
        // A false result ends here without any side effect; everything below runs only after
        // permission is granted.
        if (result) {
            // If a prompt is still being spoken, navigation speech is ended and playback is
            // stopped (except on the Txz engine). Unsent music, TTS and talkie packets are then
            // removed from the car queue, so queued audio does not play over the dialog.
            if (TTSPresenter.getPresenter(mContext).isSpeaking()) {
                L.d("VoiceBridgeImpl", "removeAll");
                TTSPresenter.getPresenter(mContext).naviEndSpeak("");
                if (!EngineManager.isTxz()) {
                    TTSPresenter.getPresenter(mContext).stopSpeak();
                }
                pxcForCar.removeNotSendFromQueue(ECP_P2C_AUDIO_MUSIC_DATA.class, ECP_P2C_AUDIO_TTS_DATA.class,
                        ECP_P2C_AUDIO_TALKIE_DATA.class);
            }
            BacKMirrorTools.Companion.stopSafeDriveOverlay();
            // Any open talk popup is closed. The mirror talkie destroy call runs for either the
            // normal or the virtual-map popup.
            if (ImTalkingPopup.isTalkingPopupShowing()) {
                ImTalkingPopup.destroy(false);
            }
            if (MirrorTalkiePopup.isTalkingPopupShowing()) {
                MirrorTalkiePopup.destroy(false);
            }
            if (MirrorTalkiePopup.isTalkingPopupShowingOnVirtualMap()) {
                MirrorTalkiePopup.destroy(false);
            }
            L.ps("VoiceBridgeImpl", "show speech dialog");
            //进入语音引导窗口先把横竖屏切回去
            if (SplitMirrorManager.getInstance().onMirroring()) {
                ActivityBridge.getImpl().enforceLandscapeOrPortrait(false, 0);
            }
            // stopPlay is posted to the main thread, so it may finish after the rest of this
            // method has run.
            CBThreadPoolExecutor.runOnMainThread(() -> MediaPlayerUtils.getInstance().stopPlay());
            // speechFrom is always set. speechSource is set only for types -2 to -7, and
            // showSimpleUI only for -3, -4 and -7. For example, type -4 with from 8 gives
            // SIMPLE_NAVI, showSimpleUI true, and speechFrom overwritten to -4. Any other type
            // adds no speechSource key.
            Bundle bundle = new Bundle();
            bundle.putInt("speechFrom", from);
            if (type == -2) {
                bundle.putString("speechSource", SpeechSource.WEIXIN.getValue());
            }else if(type == -5){
                bundle.putString("speechSource", SpeechSource.HOME_ADDRESS.getValue());
            }else if(type == -6){
                bundle.putString("speechSource", SpeechSource.COMPANY_ADDRESS.getValue());
            }else if (type == -3) {
                bundle.putBoolean("showSimpleUI", true);
                bundle.putString("speechSource", SpeechSource.SEARCH_MUSIC.getValue());
            }else if(type == -4){
                bundle.putString("speechSource", SpeechSource.SIMPLE_NAVI.getValue());
                bundle.putBoolean("showSimpleUI", true);
                bundle.putInt("speechFrom", -4);
            }else if (type == -7) {
                bundle.putBoolean("showSimpleUI", true);
                bundle.putString("speechSource", SpeechSource.SEARCH_XMLY.getValue());
            }
            // from 32 attaches the cached audio and writes speechFrom back to from. So type -4
            // with from 32 ends with speechFrom 32, not -4.
            if(from == 32) {
                bundle.putByteArray("cacheByte", cacheByte);
                bundle.putInt("speechFrom", from);
            }
            L.d("VoiceBridgeImpl", "speechFrom = " + from + ", type = " + type +
                    "size = " + (cacheByte != null ? cacheByte.length : ""));
            // Ends in one of three ways: a danger-permission prompt, a bluetooth prompt, or the
            // speech UI itself.
            Runnable showSpeech = () -> {
                BluetoothAutoLinkHelper bluetoothAutoLinkHelper = BluetoothAutoLinkHelper.getInstance();
                // True only on the first danger-permission request while connected to a product
                // that is neither Ni nor mirror mode. For a DA product it is cleared again when no
                // presentation is showing.
                boolean isDAFirstCheckPermission = DangerPermissionCheckHelper.isFirstRequest() && pxcForCar.isConnecting() && !pxcForCar.isNiProduct() && !pxcForCar.isMirrorMode();
                Dialog presentation = ActivityBridge.getImpl().getPresentation();
                if((presentation == null || !presentation.isShowing()) && pxcForCar.isDAProduct() && isDAFirstCheckPermission) {
                    L.d("VoiceBridgeImpl", "DA Project First permission");
                    isDAFirstCheckPermission = false;
                }
                //需要弹危险权限就不再弹语音权限
                if ((ActivityBridge.getImpl().isTopDangerFragment() || isDAFirstCheckPermission) && !pxcForCar.isNiProduct() && !Config.isLHU()) {
                    bluetoothAutoLinkHelper.showTTS("showSpeechDialog", R.string.d_permission_tts);
                } else if (bluetoothAutoLinkHelper.isBluetoothCoverShowing() ||
                        bluetoothAutoLinkHelper.showTTSForDAVoice()) {
                    int ttsResId;
                    //蓝牙权限未授权
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionCheck.checkPermissionGrant(new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN})) {
                        ttsResId = net.fennora.sytaren.speech.R.string.please_connect_bluetooth;
                    } else {
                        ttsResId = net.fennora.sytaren.speech.R.string.please_connect_bluetooth_and_enable_connect_nearby_devices;
                    }
                    bluetoothAutoLinkHelper.showTTS("showSpeechDialog", ttsResId);
                    EngineManager.getInstance().showBlueToothPermission();
                } else {
                    // When the car shows VR text itself, the voice is started with the bundle and
                    // no speech layer is pushed.
                    if (pxcForCar.isSupportSpeechVrShowText() && pxcForCar.isConnecting()) {
                        VoiceStateProxy.get().initVoice(mContext, bundle);
                        return;
                    }
                    if (MirrorTalkiePopup.isTalkingPopupShowing()) {
                        //如果需要开启语音，先结束对讲
                        MirrorTalkiePopup.destroy();
                    }
                    boolean isNeedTrueMirror = IBaseActivityImpl.getInstance(mContext).isMirrorType();
                    // In mirror mode with the app not started, the app is brought to the
                    // foreground and this call ends; speech is not retried here.
                    if(isNeedTrueMirror && !ActivityStackManager.getInstance().isAppStarted()) {
                        CheckFrontAppUtils.switchForegroundIfOnBackground();
                        return;
                    }
                    bundle.putBoolean("needTrueMirror", isNeedTrueMirror);
                    // Open dialogs are dismissed only when a speech layer is already on top.
                    if (EngineManager.getTop() != null) {
                        DialogFactory.dismissAll();
                    }
                    SpeechBaseLayer topLayer;
                    // The circle-slide layer is used only for a connected Ni product with
                    // circle-slide support and from other than -1 and -100; every other case gets
                    // a plain SpeechLayer.
                    if (pxcForCar.isNiProduct() && pxcForCar.isConnecting() && BuildConfigBridge.getImpl().supportCircleSlideSpeech() && from != -1 && from != -100) {
                        topLayer = new CircleSlideSpeechLayer();
                    } else {
                        topLayer = new SpeechLayer();
                    }
                    EngineManager.showSpeech(topLayer, bundle);
                }
            };
            boolean isToConnected = pxcForCar.isConnecting();
            boolean isSwitchFront = !pxcForCar.isSupportSpeechVrShowText();
            L.d("VoiceBridgeImpl", "isToConnected = " + isToConnected + ",isSwitchFront" + isSwitchFront);
            // Routing through runOnEasyConnect happens only when connected and the car does not
            // show VR text. Its second argument is false when floating mirror is supported and
            // either float mirror or true mirror is active. In every other case showSpeech runs
            // inline.
            if (isToConnected && isSwitchFront) {
                boolean isNeedToFront = pxcForCar.supportFloatingMirror() && (OpenMirrorAppBridge.getImpl().isFloatMirror() || pxcForCar.isEcTrueMirror());
                OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(showSpeech, !isNeedToFront);
            } else {
                showSpeech.run();
            }
        }
    }

    /**
     * Runs the checks in order, and the first one that fails returns false. Because several checks
     * have side effects, the order matters; for example, the music resume happens only when the
     * call, engine and mic checks above it have passed.
     */
    private static boolean canShowSpeechDialog(int type, int from) { //判断是否可以展示语音
        Context appContext = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(appContext).getPXCForCar();
        //如果开启可视免提直接返回
        if (TRTCRoomBridge.getImpl().isStartMic()) {
            // A Ni product with from 8 or 16 shows the notice on the virtual map; every other case
            // shows it on the phone.
            if (pxcForCar.isNiProduct() && (from == 8 || from == 16)) {
                MToast.showOnVirtualMap(R.string.not_support_open_speech_when_trtc);
            } else {
                MToast.showPhone(R.string.not_support_open_speech_when_trtc);
            }
            L.d("VoiceBridgeImpl", "not open speech dialog in TRTCRoomBridge start mic");
            return false;
        }
        //如果正在发送微信语音消息，禁止语音权限
        if (WechatBridge.getImpl().getSendMsgType() == 6) {
            L.d("VoiceBridgeImpl", "not open speech dialog in send wechat voice process");
            return false;
        }
        //如果没有语音引擎返回
        if(!EngineManager.enableEngine()) {
            L.d("VoiceBridgeImpl", "not open speech dialog when not have engine");
            return false;
        }
        //超级个性化当语音引擎关闭的情况下
        if(Config.isSdk() && KeyConfig.sdkConfig().getSpeechEngine() == -1) {
            L.d("VoiceBridgeImpl", "not open speech dialog when sdk not support");
            return false;
        }
        //如果是车机倒车去听导航返回
        if (pxcForCar.isCarReversing()) {
            L.d("VoiceBridgeImpl", "not open speech dialog in car Reversing");
            return false;
        }
        //如果MIC没开不应该展示语音弹窗
        if (!VoicePresenter.getPresenter().isCarMicOpen()) {
            L.d("VoiceBridgeImpl", "not open speech dialog in car mic state");
            return false;
        }
        //游戏操作页面不能打开语音
        if (MVWPresenter.getInstance().isPauseByGame()) {
            L.e("VoiceBridgeImpl", "skip show speech when paused by game");
            return false;
        }

        // Disabled VR blocks speech unless the settings allow wake-up by phone.
        if (EngineManager.isDisableVR() && !EngineManager.getSettings().supportWakeUpByPhone()) {
            L.e("VoiceBridgeImpl", "skip show speech when paused by disable vr");
            return false;
        }

        //管控列表弹窗不能打开语音
        if (DirectStartNavHelper.isShowingProtocol()) {
            L.e("VoiceBridgeImpl", "skip show speech when show Protocol");
            return false;
        }
        if (PermissionRequestManager.getManager().isRequestState()) {
            L.e("VoiceBridgeImpl", "skip show speech when request permission");
            return false;
        }
        if (PhoneListenerUtils.getInstance(appContext).isIncoming() || PhoneListenerUtils.getInstance(appContext).isOutcoming()) {
            //打电话的时候是否可以开启语音
            if (pxcForCar.isConnecting() && !pxcForCar.isVirtualMap()) {
                MToast.show(R.string.voice_start_fail);
            } else {
                CToast.show(R.string.voice_start_fail);
            }
            return false;
        }
        // This is not a gate: music held back for a phone call is resumed, and the checks carry
        // on.
        if (!MusicPlayerStatusManager.getInstance(appContext).canPlay()) {
            L.d("VoiceBridgeImpl", "resumePlayByPHONE by voice");
            MusicPlayerStatusManager.getInstance(appContext).resumePlayByPHONE();
        }

        // Refuses a second start when voice is already alive.
        if (VoicePresenter.getPresenter().isAlive()) {
            //语音已经开启了就不用再开启了
            L.d("VoiceBridgeImpl", "voice isAlive");
            return false;
        }

        //校验语音能否开启
        if (pxcForCar.isConnecting() && !pxcForCar.isSupportMic()) {
            if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                //手机屏幕休眠的时候互动语音点开引导
                if (pxcForCar.isNiProduct()) {
                    TTSPresenter.getPresenter(appContext).directionSpeak(appContext.getString(R.string.please_unlock_screen));
                } else {
                    OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> {
                        MToast.show(R.string.please_unlock_screen);
                        TTSPresenter.getPresenter(appContext).directionSpeak(appContext.getString(R.string.please_unlock_screen));
                    });
                }
                return false;
            }
            if (!ActivityStackManager.getInstance().isAppStarted()) {
                if (!SettingsCompat.hasSystemAlertWindowPermission(appContext)) {
                    CharSequence label = AppInfoUtil.getSelfAppName(appContext);
                    if (pxcForCar.isNiProduct() && pxcForCar.isConnecting()) {
                        //互动镜像模式不展示Toast直接tts提示
                        String ttsStr = appContext.getString(R.string.can_not_use_voice_in_background_2,
                                label);
                        MToast.showOnVirtualMap(ttsStr);
                        net.fennora.sytaren.speech.controller.VoiceController.getController().startPlay(appContext, 1, ttsStr);
                    } else {
                        OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() ->
                                MToast.show(appContext.getString(R.string.can_not_use_voice_in_background_2,
                                        label)));
                    }
                    return false;
                }
                CheckFrontAppUtils.moveToFrontNew("checkVoiceCondition");
                L.d("VoiceBridgeImpl", "checkVoiceCondition: onMirroring, not show background Dialog or Toast!");
            }
        }


        Layer topLayer = LayerManager.get().getTop();
        SpeechBaseLayer topSpeechLayer = EngineManager.getTop();
        // When the top AMapLayer's driver is a MirrorRouteDriver, the result is decided here, and
        // the speech-layer checks below are skipped.
        if (topLayer instanceof AMapLayer) {
            MirrorBaseDriver topDriver = ((AMapLayer) topLayer).getTopDriver();
            if (topDriver instanceof MirrorRouteDriver) {
                MirrorRouteDriver driver = (MirrorRouteDriver) topDriver;
                if (driver != null) {
                    if (driver.isFromSpeech() && VoicePresenter.getPresenter().isAlive()) {
                        driver.cancelRouteSpeech();
                        LayerManager.get().pressMirrorBack();
                        L.d("VoiceBridgeImpl", "show speech return ! pressMirrorBack ");
                        return false;
                    }
                    return true;
                }
            }
        }
        // A lingering SpeechLayer has its voice state destroyed. Only type Integer.MIN_VALUE
        // carries on to open a new dialog after that.
        if (topSpeechLayer instanceof SpeechLayer) {
            //以免语音Fragment没关闭
            VoiceStateProxy.get().destroyVoice();
            if (type != Integer.MIN_VALUE) {
                L.d("VoiceBridgeImpl", "show speech return ! SHOW_SPEECH_RESET ");
                return false;
            }
        } else if (topSpeechLayer instanceof SlideSpeechLayer) {
            // from is read as bit flags. For example, 24 has both the 8 and 16 bits set, so the
            // slide layer is closed and speech refused; 32 has neither, so it returns true.
            if ((from & 8) == 8 ||
                    (from & 0x10) == 16) {
                //按键/手势、长按窗口化语音上键，不能唤醒语音
                ((SlideSpeechLayer) topSpeechLayer).clickClose();
                L.d("VoiceBridgeImpl", "show SlideSpeechLayer return ! key control ");
                return false;
            }
        }
        return true;
    }

    @Override
    public void clearAllCallBackWaitSpeechFinish() {
        // Only choice listeners are cleared; state listeners are kept.
        L.ps("VoiceBridgeImpl", "clearAllCallBackWaitSpeechFinish");
        synchronized (VoiceBridge.class) {
            choiceListeners.clear();
        }
    }

    @Override
    public void toSpeechSpecialMulSelectPage(String title, List<SpeechConstant.ItemEntry> list, SpeechConstant.CustomItem callback, int style) {
        // With Baidu as the previous map, or with navigation unsupported, the items go to
        // BaiduMapChoiceViewProxy with page 0, and no layer is touched.
        if (MapEngineController.get().isPreMapTypeBd() || !KeyConfig.sdkConfig().supportNavi()) {
            //高德没有接入百度
            BaiduMapChoiceViewProxy.getProxy().setItemData(list, callback, style, 0);
            L.d("VoiceBridgeImpl", "skip toSpeechSpecialMulSelectPage when baidu");
            return;
        }
        PXCForCar pxcForCar = PXCService.getInstance(app).getPXCForCar();
        Layer topLayer = LayerManager.get().findLayerByTag("AMapLayer");
        // Wraps the items, callback, title and style in the adapter that the POI select page
        // reads.
        VoiceBridgeImpl.PoiSelectDriver poiSelectDriver = new VoiceBridgeImpl.PoiSelectDriver(list, callback, title, style);
        int speechFrom = VoicePresenter.getPresenter().getSpeechFrom();
        //如果多选页面不支持在仪表页面展示or不是语音表盘放手机、内屏画面的形式展示
        if (!KeyConfig.sdkConfig().isShowPoiSelectOnNi() || !pxcForCar.isConnecting() || !pxcForCar.isNiProduct() ||
                speechFrom == -1 || speechFrom == -100) {
            L.d("VoiceBridgeImpl", "topLayer: " + topLayer);
            if (topLayer instanceof AMapLayer) {
                // Pops back to the existing map layer. An existing POI driver just gets the new
                // listener; any other top driver is replaced by a new MirrorPoiSelectDriver with
                // Type 9.
                LayerManager.get().popTo(topLayer);
                AMapLayer aMapLayer = (AMapLayer) topLayer;
                MirrorBaseDriver topDriver = aMapLayer.getTopDriver();
                if (topDriver instanceof MirrorPoiSelectDriver) {
                    ((MirrorPoiSelectDriver) topDriver).setPoiSearchListener(poiSelectDriver);
                } else {
                    if (topDriver instanceof MirrorRouteDriver) {
                        ((MirrorRouteDriver) topDriver).setDestroyVoicePresenter(false);
                    }
                    Bundle bundle = new Bundle();
                    // The listener is set on both the layer and the new driver, the driver's copy
                    // after replaceDriver.
                    aMapLayer.setPoiSearchListener(poiSelectDriver);
                    bundle.putInt("Type", 9);
                    MirrorPoiSelectDriver poiSelectDriver1 = new MirrorPoiSelectDriver();
                    aMapLayer.replaceDriver(poiSelectDriver1, bundle);
                    poiSelectDriver1.setPoiSearchListener(poiSelectDriver);
                }
            } else {
                // With no map layer in the stack, a new one is added carrying the listener and
                // Type 9.
                AMapLayer aMapLayer = new AMapLayer();
                aMapLayer.setPoiSearchListener(poiSelectDriver);
                Bundle bundle = new Bundle();
                bundle.putInt("Type", 9);
                LayerManager.get().add(aMapLayer, bundle);
            }
        } else {
            MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
            // If the presentation is not a VirtualMapPresentation, nothing is shown for this list.
            if (presentation instanceof VirtualMapPresentation) {
                ((VirtualMapPresentation) presentation).setPoiSelectResult(poiSelectDriver);
            }
        }
    }

    /**
     * This adapts a plain item list to the POI select flow: the POI select page reads the items,
     * the search text and the page kind from it.
     */
    private static class PoiSelectDriver implements MirrorPoiSelectDriver.SpeechPoiSearchListener {
        private final List<SpeechConstant.ItemEntry> list;
        private final SpeechConstant.CustomItem callback;
        private final String text;

        private final int style;
        public PoiSelectDriver(List<SpeechConstant.ItemEntry> itemEntries, SpeechConstant.CustomItem itemCallback, String text, int style) {
            list = itemEntries;
            callback = itemCallback;
            this.text = text;
            this.style = style;
        }

        @Override
        public List<SpeechConstant.ItemEntry> getItemEntries() {
            return list;
        }

        /**
         * The list is handed over whole, so the page starts at its first page.
         */
        @Override
        public int getCurrentPage() {
            return 0;
        }

        @Override
        public SpeechConstant.CustomItem getCustomItem() {
            return callback;
        }

        @Override
        public String getSearchText() {
            return text;
        }

        /**
         * The page kind (2 navigate, 4 set home, 8 set company) comes from the custom item; a plain
         * list without one is 0.
         */
        @Override
        public int getCustomItemType() {
            return callback != null ? callback.getCustomItemType() : 0;
        }

        /**
         * On Android O and above, index is a list position and must be in range for List.get.
         * Below O, the first entry whose getOrder equals index runs; if none matches, nothing
         * runs.
         */
        public void onSelectedItemChoice(int index) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                list.get(index).execute();
            } else {
                for (SpeechConstant.ItemEntry itemEntry : list) {
                    if(index == itemEntry.getOrder()) {
                        itemEntry.execute();
                        break;
                    }
                }
            }
        }

        public void onClearData() {
            DialogFactory.dismissAll();
            // list is the caller's own object (stored without a copy in the constructor), so
            // clearing it also empties the caller's list.
            list.clear();
        }

    }

    @Override
    public void onSpeechDestroy() {
        // Each non-null listener is notified in registration order while the list lock is held.
        synchronized (stateListeners) {
            for(VoiceStateListener voiceStateListener: (ArrayList<VoiceStateListener>)stateListeners) {
                if(voiceStateListener != null) {
                    voiceStateListener.onSpeechDestroy();
                }
            }
        }

    }

    @Override
    public void onSpeechInit() {
        synchronized (stateListeners) {
            for(VoiceStateListener voiceStateListener: (ArrayList<VoiceStateListener>)stateListeners) {
                if(voiceStateListener != null) {
                    voiceStateListener.onSpeechInit();
                }
            }
        }
    }

    @Override
    public void registerSpeechChoiceAction(SpeechChoiceActionListener listener) {
        synchronized (VoiceBridge.class) {
            // Null and already-registered listeners are ignored, so each listener appears at most
            // once.
            if(listener != null && !choiceListeners.contains(listener)) {
                choiceListeners.add(listener);
            }
        }
    }

    @Override
    public void unRegisterMulSpeechChoiceAction(SpeechChoiceActionListener listener) {
        synchronized (VoiceBridge.class) {
            // Removing a listener that was never registered leaves the list unchanged.
            choiceListeners.remove(listener);
        }
    }

    @Override
    public List<SpeechChoiceActionListener> getChoiceListener() {
        // Returns a new list, so callers can change it without touching choiceListeners.
        ArrayList listeners = new ArrayList<>();
        if(choiceListeners.size() > 0) {
            listeners.addAll(choiceListeners);
        }
        Layer topLayer = LayerManager.get().findLayerByTag("AMapLayer");
        if(topLayer instanceof AMapLayer) {
            MirrorBaseDriver topDriver = ((AMapLayer) topLayer).getTopDriver();
            // The map layer's top driver is appended last when it implements
            // SpeechChoiceActionListener and is not already in the list.
            if (topDriver instanceof SpeechChoiceActionListener && !listeners.contains(topDriver)) {
                listeners.add((SpeechChoiceActionListener) topDriver);
            }
        }
        // Logs the registered list only, not the driver that may have been appended.
        L.d("VoiceBridgeImpl", "getChoiceListener = " + choiceListeners);
        return listeners;
    }

    @Override
    public void registerVoiceStateListener(VoiceStateListener listener) {
        synchronized (stateListeners) {
            // Uses equals through contains, so an equal listener is not added twice.
            if(!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
        }
    }

    @Override
    public void unRegisterVoiceStateListener(VoiceStateListener listener) {
        synchronized (stateListeners) {
            stateListeners.remove(listener);
        }
    }

    @Override
    public void imSpeaking(String token, byte[] data, int dataType, int event) {
        // This method and the three below forward to the IMVoicePlayer singleton for app.
        net.fennora.sytaren.speech.tts.IMVoicePlayer.getInstance(app).imSpeaking(token,data,dataType,event);
    }

    @Override
    public void imStartPlay() {
        net.fennora.sytaren.speech.tts.IMVoicePlayer.getInstance(app).imStartPlay();
    }

    @Override
    public void imEndPlay() {
        net.fennora.sytaren.speech.tts.IMVoicePlayer.getInstance(app).imEndPlay();
    }

    @Override
    public void imReleaseCache() {
        net.fennora.sytaren.speech.tts.IMVoicePlayer.getInstance(app).imReleaseCache();
    }

    @Override
    public Map<String, Boolean> getTopFollowOrNavMap() {
        Map<String, Boolean> stringBooleanMap = new HashMap<>();
        MirrorBasePresentation presentation = ActivityBridge.getImpl().getPresentation();
        if(presentation instanceof VirtualMapPresentation) {
            ((VirtualMapPresentation) presentation).getTopFollowState(stringBooleanMap);
            return stringBooleanMap;
        }
        BaseFragment topFragment = ActivityBridge.getImpl().getTopFragmentExcludeSpeech();
        if(topFragment instanceof NavigationMapFragment) {
            boolean is3dModel = NaviDataManager.get().isHeadUp_3D();
            stringBooleanMap.put("map", true);
            stringBooleanMap.put("head", !is3dModel && NaviDataManager.get().isHeadUp());
            stringBooleanMap.put("lock", true);
            stringBooleanMap.put("navi3DModel",NaviDataManager.get().isHeadUp_3D());
            return stringBooleanMap;
        } else if (topFragment instanceof AMapFragment) {
            // An AMapFragment on top whose driver is not 9 yields an empty map; the layer checks
            // in the else branch are not reached.
            if(((AMapFragment) topFragment).getTopDriver() == 9) {
                stringBooleanMap.put("map", true);
                ((AMapFragment) topFragment).putHeadUp(stringBooleanMap);
                return stringBooleanMap;
            }
        } else {
            Layer topLayer = LayerManager.get().getTopExcludeSpeech();
            if (topLayer instanceof AMapLayer) {
                if(((AMapLayer) topLayer).getTopDriver() instanceof MirrorFollowDriver) {
                    stringBooleanMap.put("map", true);
                    ((AMapLayer) topLayer).putHeadUp(stringBooleanMap);
                    return stringBooleanMap;
                }
            } else if (topLayer instanceof NaviLayer || topLayer instanceof MirrorNaviSettingLayer) {
                boolean is3dModel = NaviDataManager.get().isHeadUp_3D();
                stringBooleanMap.put("map", true);
                stringBooleanMap.put("head", !is3dModel && NaviDataManager.get().isHeadUp());
                stringBooleanMap.put("lock", true);
                stringBooleanMap.put("navi3DModel",NaviDataManager.get().isHeadUp_3D());
                return stringBooleanMap;
            }
        }
        return stringBooleanMap;
    }

    @Override
    public boolean isCalling() {
        // Only MODE_IN_CALL counts; other audio modes report false.
        return audioManager != null && audioManager.getMode() == AudioManager.MODE_IN_CALL;
    }

    @Override
    public void onBlueToothReConnect(boolean open) {
        // The SCO state is reset only when bluetooth voice is supported and the app is started.
        if(EngineManager.getSettings().supportBluetoothVoice() && ActivityStackManager.getInstance().isAppStarted()) {
            L.d("VoiceBridgeImpl", "onBlueToothReConnect reopen = " + open);
            ScoStateManager.getInstance().resetBluetoothScoState(open);
        }
    }

    @Override
    public void dismissSpeechDialog() {
        BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
        boolean isSpeechTop = topFragment instanceof SpeechFragment || topFragment instanceof SpeechMultiFragment;
        if(topFragment instanceof AMapFragment) {
            int topDriver = ((AMapFragment) topFragment).getTopDriver();
            // A speech-started route selection is cancelled and nothing else is dismissed; the
            // cast takes driver 5 to be a RouteSelectDriver.
            if(topDriver == 5) {
                RouteSelectDriver driver = (RouteSelectDriver) ((AMapFragment) topFragment).getvMapView().getmCurrentDriver();
                if (driver != null && driver.isFromSpeech()) {
                    driver.cancelRouteSelectSpeech(true);
                    L.d("VoiceBridgeImpl", "show speech return AMapFragment ");
                    return;
                }
            }
        }
        // With a speech fragment on top and voice alive, all speech fragments are popped.
        // Otherwise any live voice is dismissed, reset and destroyed, and all speech layers are
        // dismissed in either case.
        if(isSpeechTop && VoicePresenter.getPresenter().isAlive()) {
            ActivityBridge.getImpl().popAllSpeechFragment();
        } else {
            if(VoicePresenter.getPresenter().isAlive()) {
                VoiceStateProxy.get().dismissMyDialog();
                VoiceStateProxy.get().resetWaitState();
                VoicePresenter.getPresenter().destroy(true);
            }
            EngineManager.dismissAllSpeech();
        }
    }

    @Override
    public boolean isSpeechAlive() {
        return VoicePresenter.getPresenter().isAlive();
    }

    @Override
    public boolean isContainMap(boolean excludeSetting) {
        // A virtual map presentation counts as a map, whatever excludeSetting is.
        if(ActivityBridge.getImpl().getPresentation() instanceof VirtualMapPresentation) {
            return true;
        }
        List<BaseFragment> list = ActivityBridge.getImpl().getStackFragments();
        if(list != null && list.size() != 0) {
            for(BaseFragment fragment: list) {
                // A matching fragment tag returns true before excludeSetting is looked at; the tag
                // match ignores case.
                if("AMapFragment".equalsIgnoreCase(fragment.getSelfTag()) ||
                        "NavigationMapFragment".equalsIgnoreCase(fragment.getSelfTag())) {
                    return true;
                }
            }
        }
        // Only when no map fragment was found does a settings layer on top (ignoring speech) make
        // the answer false.
        if(excludeSetting && LayerManager.get().getTopExcludeSpeech() instanceof MirrorNaviSettingLayer) {
            return false;
        }
        return LayerManager.get().findLayerByTag("AMapLayer") != null ||
                LayerManager.get().findLayerByTag("NaviLayer") != null;
    }

    @Override
    public boolean isTTSNeedVolumeDown() {
        // Always false, whatever the state.
        return false;
    }
}
