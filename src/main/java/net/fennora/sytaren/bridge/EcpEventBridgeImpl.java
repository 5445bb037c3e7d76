/*
 * Turns key events from the ECP connection into actions in the app: media keys, back, speech, mode
 * and talkie keys, group mute, and the end of car-side speech. The media handlers share one gate
 * order. If the system virtual display is usable, the key is injected as a platform KeyEvent and
 * nothing else runs. Otherwise the event is dropped during a call, or when isMusicNotUsingUsb says
 * so. Only then does it go to the registered MusicControlEventCallback or to the current
 * MusicPlaying. Back is dispatched by the projection control type, and talkie runs a chain of
 * early exits before any request to speak.
 */
package net.fennora.sytaren.bridge;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.WLModeKeyManager;
import net.fennora.sytaren.common.SendService;
import net.fennora.sytaren.common.SoundMixTrack;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.EcpEventListener;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MusicControlEventCallback;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.view.ImTalkingPopup;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.permission.MirrorPermissionLayer;
import net.fennora.sytaren.sdk_communication.A2R.ECP_A2R_SCREEN_EVENT;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SWITCH_FENNORA_TO_BACKGROUND;
import net.fennora.sytaren.sdk_communication.PXCForAutoTest;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCForRV;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

/**
 * The car, RV and auto-test endpoints and the projection service are set once in the constructor;
 * the only field that changes later is the music callback.
 */
public class EcpEventBridgeImpl implements EcpEventListener {

    private final PXCForCar pxcForCar;
    private final PXCForRV pxcForRV;
    private final PXCForAutoTest pxcForAutoTest;
    private final MediaProjectService mediaProjectService;
    /**
     * When set, play/pause, previous and next go to this callback instead of the player logic
     * below; the pause and play handlers never consult it.
     */
    @Nullable
    private MusicControlEventCallback musicControlCallback;

    public EcpEventBridgeImpl() {
        PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
        pxcForCar = pxcService.getPXCForCar();
        pxcForRV = pxcService.getPXCForRV();
        pxcForAutoTest = pxcService.getPXCForAutoTest();
        mediaProjectService = MediaProjectService.getInstance();
    }

    /**
     * Each message goes both to the debug log and to the SoundMixTrack key-event log, so drop
     * reasons show up in both.
     */
    private static void logEvent(String msg) {
        L.d("EcpEventImpl", msg);
        SoundMixTrack.getInstance().addEcpKeyEventLog(msg);
    }

    /**
     * Returns false as soon as a virtual map is active, shouldAcceptPxcCmd is true or auto-test is
     * connecting. Otherwise it returns true only when phone music audio is not sent down to the
     * car. Example: no virtual map, no accepted commands, no auto-test and a false download flag
     * gives true, and the calling handler drops the event.
     */
    private boolean isMusicNotUsingUsb() {
        if (pxcForCar.isVirtualMap()) {
            return false;
        }
        if (pxcForCar.shouldAcceptPxcCmd()) {
            return false;
        }
        if (pxcForAutoTest.isConnecting()) {
            return false;
        }
        return !pxcForCar.isPhoneMusicAudioDownload2Car();
    }

    /**
     * Does nothing without a current player. The "qplay" type goes to its own controller with no
     * install check. Any other type is re-applied through checkAndSetMusicType and then toggled
     * with the caller's cmdType.
     */
    @Override
    public void musicPlayPause(String cmdType) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        String musicType = musicPlaying.getCurrentMusicType();
        if (TextUtils.equals("qplay", musicType)) {
            QQMusicController.getInstance(MainApplication.getInstance()).playOrPause(cmdType);
        } else {
            musicPlaying.checkAndSetMusicType(musicType);
            musicPlaying.playPauseOrResume(cmdType);
        }
    }

    public void musicPre(String cmdType) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        String musicType = musicPlaying.getCurrentMusicType();
        // Unlike play/pause, the "qplay" branch checks that the app is installed and otherwise
        // speaks the install prompt.
        if (TextUtils.equals("qplay", musicType)) {
            if (QQMusicController.isAppInstalled()) {
                QQMusicController.getInstance(MainApplication.getInstance()).playPrevious(cmdType);
            } else {
                Context context = MainApplication.getInstance();
                VoiceController.getController().startPlay(context, 3, context.getString(R.string.please_user_by_install_qq_music_app));
            }
        } else {
            // An empty audio list returns before playPrev. An exception from reading it, such as a
            // null list, is treated the same way.
            try {
                int size = musicPlaying.getAudioInfoList().size();
                if (size == 0) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            musicPlaying.checkAndSetMusicType(musicType);
            musicPlaying.playPrev(cmdType);
        }
    }

    /**
     * The system-key path runs before the call and routing checks, so with a usable system virtual
     * display the key is injected even during a call.
     */
    @Override
    public void onMusicPlayPauseEvent(String cmdType) {
        if (mediaProjectService.canUseSystemVirtualDisplay()) {
            mediaProjectService.sendKeyEventBySystem(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            return;
        }
        Context context = MainApplication.getInstance();
        if (PhoneListenerUtils.getInstance(context).isIncoming() || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            logEvent(" drop event when phong is calling");
            return;
        }
        if (isMusicNotUsingUsb()) {
            logEvent(" drop play_pause event when  mucis not use USB ");
            return;
        }
        logEvent("onMusicPlayPauseEvent");
        // A registered callback takes over completely and does not receive cmdType.
        if (musicControlCallback != null) {
            musicControlCallback.onPlayPauseEvent();
        } else {
            musicPlayPause(cmdType);
        }
    }

    /**
     * Uses the same gates as play/pause, plus one more: on the GWM05 channel with Bluetooth A2DP
     * or a headset connected, the pause is ignored. It passes the fixed tag ECP_EVENT rather than
     * a command type.
     */
    @Override
    public void onMusicPauseEvent() {
        if (mediaProjectService.canUseSystemVirtualDisplay()) {
            mediaProjectService.sendKeyEventBySystem(KeyEvent.KEYCODE_MEDIA_PAUSE);
            return;
        }
        Context context = MainApplication.getInstance();
        if (PhoneListenerUtils.getInstance(context).isIncoming() || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            logEvent(" drop event when phong is calling");
            return;
        }
        if (isMusicNotUsingUsb()) {
            logEvent(" drop pause event when  mucis not use USB ");
            return;
        }
        if (ChannelUtil.isGWM05Channel() && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
            L.w("EcpEventImpl", "onMusicPauseEvent return because GWM05 bluetooth connected");
            return;
        }
        logEvent("onMusicPauseEvent");
        // The whole pause is skipped while the voice presenter is alive.
        if (!VoicePresenter.getPresenter().isAlive()) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying == null) {
                return;
            }
            String musicType = musicPlaying.getCurrentMusicType();
            if (TextUtils.equals("qplay", musicType)) {
                if (QQMusicController.isAppInstalled()) {
                    QQMusicController.getInstance(MainApplication.getInstance()).pause("ECP_EVENT");
                } else {
                    Context context1 = MainApplication.getInstance();
                    VoiceController.getController().startPlay(context1, 3, context1.getString(R.string.please_user_by_install_qq_music_app));
                }
            } else {
                // Non-"qplay" types call playPause directly, without checkAndSetMusicType first.
                musicPlaying.playPause("ECP_EVENT");
            }
        }
    }

    /**
     * Resumes rather than toggles. It has the system-key, call and routing gates, but no GWM05 or
     * voice-presenter check, and no callback.
     */
    @Override
    public void onPlayingEvent() {
        if (mediaProjectService.canUseSystemVirtualDisplay()) {
            mediaProjectService.sendKeyEventBySystem(KeyEvent.KEYCODE_MEDIA_PLAY);
            return;
        }
        Context context = MainApplication.getInstance();
        if (PhoneListenerUtils.getInstance(context).isIncoming() || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            logEvent(" drop event when phong is calling");
            return;
        }
        if (isMusicNotUsingUsb()) {
            logEvent(" drop play event when  mucis not use USB ");
            return;
        }
        logEvent("onPlayingEvent");
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }

        String musicType = musicPlaying.getCurrentMusicType();
        if (TextUtils.equals("qplay", musicType)) {
            if (QQMusicController.isAppInstalled()) {
                QQMusicController.getInstance(MainApplication.getInstance()).playOrResume("ECP_EVENT");
            } else {
                Context context1 = MainApplication.getInstance();
                VoiceController.getController().startPlay(context1, 3, context1.getString(R.string.please_user_by_install_qq_music_app));
            }
        } else {
            musicPlaying.playResume("ECP_EVENT");
        }
    }

    /**
     * Same order as the next handler: system key, call drop, routing drop, then the callback or
     * musicPre.
     */
    @Override
    public void onMusicPrevEvent(String cmdType) {
        if (mediaProjectService.canUseSystemVirtualDisplay()) {
            mediaProjectService.sendKeyEventBySystem(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            return;
        }
        Context context = MainApplication.getInstance();
        if (PhoneListenerUtils.getInstance(context).isIncoming() || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            logEvent(" drop event when phong is calling");
            return;
        }
        if (isMusicNotUsingUsb()) {
            logEvent(" drop play pref event when  mucis not use USB ");
            return;
        }
        // The callback reference is logged so the path taken can be told apart.
        logEvent("onMusicPrevEvent:" + musicControlCallback);
        if (musicControlCallback != null) {
            musicControlCallback.onPrevEvent();
        } else {
            musicPre(cmdType);
        }
    }

    /**
     * Mirrors musicPre with playNext. "qplay" without its app installed speaks the install prompt,
     * and an empty or unreadable audio list returns early.
     */
    public void musicNext(String cmdType) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        String musicType = musicPlaying.getCurrentMusicType();
        if (TextUtils.equals("qplay", musicType)) {
            if (QQMusicController.isAppInstalled()) {
                QQMusicController.getInstance(MainApplication.getInstance()).playNext(cmdType);
            } else {
                Context context = MainApplication.getInstance();
                VoiceController.getController().startPlay(context, 3, context.getString(R.string.please_user_by_install_qq_music_app));
            }
        } else {
            try {
                int size = musicPlaying.getAudioInfoList().size();
                if (size == 0) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            musicPlaying.checkAndSetMusicType(musicType);
            musicPlaying.playNext(cmdType);
        }
    }

    @Override
    public void onMusicNextEvent(String cmdType) {
        if (mediaProjectService.canUseSystemVirtualDisplay()) {
            mediaProjectService.sendKeyEventBySystem(KeyEvent.KEYCODE_MEDIA_NEXT);
            return;
        }
        Context context = MainApplication.getInstance();
        if (PhoneListenerUtils.getInstance(context).isIncoming() || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            logEvent(" drop event when phong is calling");
            return;
        }
        if (isMusicNotUsingUsb()) {
            logEvent(" drop play next event when mucis not use USB");
            return;
        }
        logEvent("onMusicNextEvent:" + musicControlCallback);
        if (musicControlCallback != null) {
            musicControlCallback.onNextEvent();
        } else {
            musicNext(cmdType);
        }
    }

    /**
     * Volume keys are only logged; no volume change happens here.
     */
    @Override
    public void onVolumeUpEvent() {
        logEvent("onVolumeUpEvent");
    }

    @Override
    public void onVolumeDownEvent() {
        logEvent("onVolumeDownEvent");
    }

    /**
     * Branches on MediaProjectService's control type. Values other than 0 to 3 do nothing.
     */
    @Override
    public void onBackEvent() {
        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        int ctrlType = mediaProjectService.getControlType();
        L.v("EcpEventImpl", "ctrlType:" + ctrlType);
        switch (ctrlType) {
            // Type 1 acts only when the car transport type is 0 and the RV link is connecting. It
            // then builds a screen event with the fixed values below and queues it for the RV
            // side. If any check fails it reaches break and nothing happens.
            case 1: {
                if (this.pxcForCar != null
                        && pxcForRV != null
                        && this.pxcForCar.getClientInfo() != null
                        && this.pxcForCar.getClientInfo().getTransportType() == 0
                        && pxcForRV.isConnecting()) {
                    WindowManager wm = (WindowManager) MainApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
                    ECP_A2R_SCREEN_EVENT ecp_a2r_screen_event = new ECP_A2R_SCREEN_EVENT(MainApplication.getInstance(), pxcForRV);
                    ecp_a2r_screen_event.sendTouchEventToRV(
                            (short) 0,
                            (short) 0,
                            (short) 4,
                            (short) 0,
                            (short) 1044,
                            wm.getDefaultDisplay()
                    );
                    // Queued on the RV endpoint fetched again from PXCService, and sent only if
                    // that link is connected.
                    PXCService.getInstance(MainApplication.getInstance()).getPXCForRV().addSendCmdIfConnected(ecp_a2r_screen_event);
                    return;
                }
                break;
            }
            case 0:
            case 2: {
                // In true-mirror mode with a usable system virtual display, the platform back key
                // is injected and all layer and activity handling below is skipped.
                if (mediaProjectService.canUseSystemVirtualDisplay() && mediaProjectService.isTrueMirror()) {
                    mediaProjectService.sendKeyEventBySystem(KeyEvent.KEYCODE_BACK);
                    return;
                }

                // In cover mode, a top BaseLayer that is still preparing makes back a no-op
                // instead of popping it.
                Layer layer = LayerManager.get().getTop();
                boolean topLayerIsPreparing = false;
                if (layer instanceof BaseLayer) {
                    topLayerIsPreparing = ((BaseLayer) layer).isPreparing();
                }
                L.d("EcpEventImpl", "topActivity = " + ActivityStackManager.getInstance().getTopActivity()
                        + ", getLayerCount = " + LayerManager.get().getLayerCount()
                        + ", isCoverType = " + IBaseActivityImpl.getInstance(MainApplication.getInstance()).isCoverType()
                        + ", topLayerIsPreparing = " + topLayerIsPreparing);
                // Cover type: on an isDAProduct car with no layers, or only the permission layer,
                // the app is switched to the background. Otherwise the mirror back stack is popped
                // unless the top layer is preparing.
                if (IBaseActivityImpl.getInstance(MainApplication.getInstance()).isCoverType()) {
                    // && binds tighter than ||, so this reads count == 0 || (count == 1 && top is
                    // the permission layer). Example: one layer that is a MirrorPermissionLayer
                    // gives true.
                    boolean isCoverLayer = LayerManager.get().getLayerCount() == 0
                            || LayerManager.get().getLayerCount() == 1 && LayerManager.get().getTop() instanceof MirrorPermissionLayer;
                    if (pxcForCar.isDAProduct() && isCoverLayer) {
                        pxcForCar.addSendCmdIfConnected(
                                new ECP_P2C_SWITCH_FENNORA_TO_BACKGROUND(MainApplication.getInstance()));
                        return;
                    }
                    if (topLayerIsPreparing) {
                        L.d("EcpEventImpl", "topLayerIsPreparing skip");
                        return;
                    }
                    LayerManager.get().pressMirrorBack();
                    return;
                }
                // Mirror type on an isDAProduct car, or one that supports going back to the
                // desktop, also sends the app to the background.
                if (IBaseActivityImpl.getInstance(MainApplication.getInstance()).isMirrorType()
                        && (pxcForCar.isDAProduct() || pxcForCar.supportBackDesktop())) {
                    pxcForCar.addSendCmdIfConnected(
                            new ECP_P2C_SWITCH_FENNORA_TO_BACKGROUND(MainApplication.getInstance()));
                    return;
                }
                // Fallback: only a BaseActivity on top gets onBackPressed; any other top activity,
                // or none, is logged and ignored.
                Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                BaseActivity baseActivity = null;
                if (topActivity instanceof BaseActivity) {
                    baseActivity = (BaseActivity) topActivity;
                } else {
                    L.e("EcpEventImpl", "activity = " + topActivity);
                }
                if (baseActivity != null) {
                    baseActivity.onBackPressed();
                }
                break;
            }
            // Type 3 needs the accessibility service; without it the key is dropped.
            case 3: {
                AccessibilityService accessibilityService = SendService.getInstance();
                if (accessibilityService == null) {
                    L.i("EcpEventImpl", "AccessibilityService is null");
                    return;
                }

                // In true-mirror mode on an isDAProduct car, back brings the top BaseActivity to
                // the foreground if it is in the background. Otherwise a global back action is
                // performed.
                if (MediaProjectService.getInstance().isTrueMirror()
                        && this.pxcForCar.isDAProduct()) {
                    Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    BaseActivity baseActivity = null;
                    if (topActivity instanceof BaseActivity) {
                        baseActivity = (BaseActivity) topActivity;
                    } else {
                        L.e("EcpEventImpl", "activity = " + topActivity);
                    }
                    if (baseActivity != null) {
                        baseActivity.switchForegroundIfOnBackground();
                    }
                } else {
                    accessibilityService.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Toggles the speech dialog: dismissed while the voice presenter is alive, shown otherwise. In
     * both cases any mode-key dialog is then force-dismissed.
     */
    @Override
    public void onSpeechEvent() {
        logEvent("onSpeechEvent");
        if (VoicePresenter.getPresenter().isAlive()) {
            VoiceBridge.getImpl().dismissSpeechDialog();
        } else {
            VoiceBridge.getImpl().showSpeechDialog(-1, 8, null);
        }
        WLModeKeyManager.get().forceDismissModeKeyDialog();
    }

    /**
     * Mode-key handling is delegated wholly to WLModeKeyManager.
     */
    @Override
    public void onModeEvent() {
        WLModeKeyManager.get().onReceiveModeKeyEvent();
    }

    /**
     * The navigation key is accepted and ignored.
     */
    @Override
    public void onNavigationEvent() {
    }

    /**
     * Early exits run in order, and the first match wins: a call in progress, supportTrtc, a
     * danger-permission fragment on top, the Bluetooth cover, an open talkie popup, and a
     * cover-mode car without projection. Then come the voice-session teardown and a screen-off or
     * not-started check. Only after all of these does it request to speak, or, when offline,
     * prompt for login.
     */
    @Override
    public void onTakieEvent() {
        // The top activity is preferred as context, falling back to the application when no
        // activity is on the stack.
        Context context = ActivityStackManager.getInstance().getTopActivity();
        if (context == null) {
            context = MainApplication.getInstance();
        }
        logEvent("onTakieEvent: " + context);
        if (PhoneListenerUtils.getInstance(context).isIncoming()
                || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            L.d("EcpEventImpl", "phone state skip onTalkie event");
        } else {
            if (KeyConfig.sdkConfig().supportTrtc()) {
                TRTCRoomBridge.getImpl().onTalkieEvent();
                return;
            }
            if (ActivityBridge.getImpl().isTopDangerFragment()) {
                DangerPermissionCheckHelper.showTTSForPermission("onTakieEvent");
                return;
            }
            BluetoothAutoLinkHelper bluetoothAutoLinkHelper = BluetoothAutoLinkHelper.getInstance();
            if (bluetoothAutoLinkHelper.isBluetoothCoverShowing()) {
                bluetoothAutoLinkHelper.showTTSForBlueTooth("onTakieEvent");
                return;
            }
            // A press while any talkie popup shows closes both popup types instead of starting a
            // new talk.
            if (ImTalkingPopup.isTalkingPopupShowing() || MirrorTalkiePopup.isTalkingPopupShowing() || MirrorTalkiePopup.isTalkingPopupShowingOnVirtualMap()) {
                ImTalkingPopup.destroy();
                MirrorTalkiePopup.destroy();
                return;
            }

            PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
            // Connected in cover mode without a projection connection, the EC view is switched to
            // front and WRC_LEFT_DOWN is recorded as the presentation's launch action.
            if (pxcForCar.isConnecting() && pxcForCar.isCoverMode()) {
                if (!MediaProjectService.getInstance().isProjectionConnected()) {
                    pxcForCar.switchEc2Front(" onLeftDownKey ");
                    MirrorBasePresentation.LAUNCH_ACTION = "WRC_LEFT_DOWN";
                    return;
                }
            }
            if (VoicePresenter.getPresenter().isAlive()) {
                VoiceStateProxy.get().destroyVoice();
            }
            // By this point an alive voice session has already been destroyed, even if this check
            // then only speaks the bring-to-front prompt and returns.
            if (ScreenBrightnessUtils.isScreenOffOrLocked() || !ActivityStackManager.getInstance().isAppStarted()) {
                TTSPresenter.getPresenter(context).directionSpeak(context.getString(R.string.please_switch_app_to_front));
                L.e("EcpEventImpl", "skip show speech when screen off or in background");
                return;
            }
            // Online users request to speak through EcManager in SDK builds and through
            // ImDispatcher with argument 2 otherwise. Offline users hear the prompt to log in and
            // join a group, but only when navigation is supported and enabled.
            if (ImDispatcher.get().isSelfOnline()) {
                if (Config.isSdk()) {
                    EcManager.getManager().reqSpeak();
                } else {
                    ImDispatcher.get().reqSpeak(2);
                }
            } else {
                if (KeyConfig.sdkConfig().supportNavi()) {
                    if (NaviBridge.getImpl().enableNavi()) {
                        VoiceBridge.getImpl().tts(1, "请登录进群后再试");
                    }
                }
            }
        }
    }

    /**
     * Mute only: mutes group talk if it is not muted already. Without a store, nothing happens.
     */
    @Override
    public void onTakieMuteEvent() {
        IStore store = ImDispatcher.get().getStore();
        if (store != null) {
            if (!store.isGMute()) {
                ImDispatcher.get().gMute();
            }
        }
    }

    /**
     * Toggle: unmutes when muted and mutes otherwise; a null store skips it.
     */
    @Override
    public void onTakieSwitchMuteEvent() {
        IStore store = ImDispatcher.get().getStore();
        if (store != null) {
            if (store.isGMute()) {
                ImDispatcher.get().gUnmute();
            } else {
                ImDispatcher.get().gMute();
            }
        }
    }

    /**
     * Unmute only: it never mutes, and a null store skips it.
     */
    @Override
    public void onTakieCancelMuteEvent() {
        IStore store = ImDispatcher.get().getStore();
        if (store != null) {
            if (store.isGMute()) {
                ImDispatcher.get().gUnmute();
            }
        }
    }

    /**
     * Only the VR and TTS audio types tell the TTS presenter that car-side speech has ended; other
     * types are only logged.
     */
    @Override
    public void onVrSpeakEnd(@NonNull ECP_AUDIO_TYPE audioType) {
        L.v("EcpEventImpl", "-------on onVrSpeakEnd------ type:" + audioType);
        if (ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_VR == audioType || ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_TTS == audioType) {
            TTSPresenter.getPresenter(MainApplication.getInstance()).onCarVrSpeakEnd();
        }
    }

    /**
     * Passing null restores the built-in handling for play/pause, previous and next.
     */
    @Override
    public void setMusicControlEventCallback(@Nullable MusicControlEventCallback callback) {
        this.musicControlCallback = callback;
    }
}
