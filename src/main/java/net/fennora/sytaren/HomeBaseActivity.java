/*
 * Connects the phone-to-car link to the home screen's UI, voice, music and statistics. onCreate
 * registers one runnable for connect and disconnect of the car pair and the MCU-lite pair, and
 * onDestroy removes it along with every other listener installed in onCreate or onPostCreate.
 * Projection, phone-call, client-info and OTA callbacks then choose whether to show or hide the
 * cover, stop speech, pop danger or speech fragments, or open dialogs. mHomeActivityHandler,
 * mCoverRoot and mModel are shared by these paths. The handler exists only between onCreate and
 * onDestroy, and mModel exists only after onPostCreate. The static sStatsHandler times how long
 * each connection lasts.
 */
package net.fennora.sytaren;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.ble.BleDeviceInfoManager;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.bridge.TBoxBridge;
import net.fennora.sytaren.bridge.UmengBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.MirrorImageChecker;
import net.fennora.sytaren.common.base.OnRequestMediaProjectionCallback;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.WifiDirectHandler;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.base.mirror.MirrorCheckedDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.bluetoothpair.AutoPairCover;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.ftp.OtaManager;
import net.fennora.sytaren.common.httpapi.ToastHttpCodeMessage;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.common.voice.record.RecordManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.log.PxcForCarProvider;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ecsocksserver.Socks5Manager;
import net.fennora.sytaren.fragment.WifiDirectConnectFragment;
import net.fennora.sytaren.home.HomeImManager;
import net.fennora.sytaren.im.utils.CommonEventReceiver;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.mirror.MirrorOperateOnPhone;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.CustomAudioManager;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.qq.QQMusicRequest;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.navi.fragment.AMapFragment;
import net.fennora.sytaren.navi.helper.TextChatHelper;
import net.fennora.sytaren.navi.hud.HUDManager;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.permission.DangerousPermissionFragment;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.qr.HWQrFragment;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.speech.SpeechFragment;
import net.fennora.sytaren.speech.SpeechMultiFragment;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.engine.EngineSwitcher;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.task.VoiceHelperTask;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.speech.utils.EasyConnectListenerForVoice;
import net.fennora.sytaren.system.fragment.personal.LoginFragment;
import net.fennora.sytaren.system.layer.IndividuationSoundSelectLayer;
import net.fennora.sytaren.system.layer.OtaLayer;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.JsbManager;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MediaPlayerUtils;
import net.fennora.sytaren.utils.MiUiAdapterUtils;
import net.fennora.sytaren.utils.MirrorCoverImageManager;
import net.fennora.sytaren.utils.NetworkMonitor;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.Switch2AppPageDispatcher;
import net.fennora.sytaren.utils.WifiApManager;
import net.fennora.sytaren.utils.WifiHotspotUtils;
import net.fennora.sytaren.view.DangerousPermissionView;
import net.fennora.sytaren.view.cover.LockScreenLayer;
import net.fennora.sytaren.view.model.TopStatusViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract home activity. Subclasses fill in the empty hooks onPXCConnectStateChange,
 * onPXCForLHUConnectStateChange, the refreshConnectState methods and showLoginFragment, and the
 * rest of the connection handling stays here.
 */
public abstract class HomeBaseActivity extends BaseActivity implements IPhoneListener, OnImPlayingListener {
    public static final String TAG = "HomeBaseActivity";
    /**
     * Created in onPostCreate, so onProjectionStatusChanged and the initConnect task depend on
     * onPostCreate having run first.
     */
    protected TopStatusViewModel mModel;

    /**
     * Created in onCreate, then cleared, released and set to null in onDestroy. Every use checks
     * for null because connection callbacks and posted lambdas can still arrive after the activity
     * is destroyed.
     */
    @Nullable
    protected HomeActivityHandler mHomeActivityHandler;

    public KeyboardStatus mKeyboardStatus;
    public MirrorCheckedDialog mBluetoothNoticeDialog;

    /**
     * Static, so it is shared by all instances for the life of the process. onSocketStart sets it
     * on the first socket start, and the net-share statistics event is sent only once per process.
     */
    public static boolean sGlobalNetShareReported;

    /**
     * Registered for LHU connect and disconnect in onCreate only when Config.isLHU(), and removed
     * in onDestroy under the same condition. Because removeWhenExecute returns false, the runnable
     * stays registered after it runs and fires again on every later state change.
     */
    public final RemoveableRunnable mLhuConnectChangeRunnable = new RemoveableRunnable() {
        @Override
        public void run() {
            onPXCForLHUConnectStateChange();
        }

        @Override
        public boolean removeWhenExecute() {
            return false;
        }
    };

    /**
     * One runnable serves both connect and disconnect on both the car pair and the MCU-lite pair.
     * It does not know which event fired, so it reads the current state again each time it runs.
     * removeWhenExecute returns false so the registration survives every run.
     */
    public final RemoveableRunnable mPxcConnectChangeRunnable = new RemoveableRunnable() {

        @Override
        public boolean removeWhenExecute() {
            return false;
        }

        @Override
        public void run() {
            PXCForCar pxcForCar = PXCService.getInstance(HomeBaseActivity.this).getPXCForCar();
            PXCBasePair pxcForMCULite = PXCService.getInstance(HomeBaseActivity.this).getPXCForMCULite();
            // The link counts as up if either pair is connecting. If the MCU-lite pair drops while
            // the car pair is still up, the connected branch runs again rather than the disconnect
            // branch.
            boolean pxcConnected = pxcForCar.isConnecting() || pxcForMCULite.isConnecting();
            DebugLogBool.log("mPxcConnectChangeRunnable pxcConnected: ", pxcConnected, TAG);
            onPXCConnectStateChange(pxcConnected);
            if (pxcConnected) {
                // Any open speech UI is closed when the car connects. The cover is added only in
                // cover mode and only while mCoverRoot shows no top page, so a repeated connect
                // callback does not stack a second cover.
                EngineManager.dismissAllSpeech();
                if (pxcForCar.isCoverMode()) {
                    if (mCoverRoot != null && mCoverRoot.getTopPageType() == null) {
                        showCover("pxc connected");
                    } else {
                        L.d(TAG, "already show cover");
                    }
                }
                // The link is already up, so the pending Wi-Fi Direct attempt, its loading dialog,
                // its delayed runnables and its auto-connect state are all cleared. This stops
                // them from starting another connection.
                WifiDirectHandler.getInstance(HomeBaseActivity.this).cancel(false);
                WifiDirectHandler.getInstance(HomeBaseActivity.this).dismissMirrorLoadingDialog();
                WifiDirectHandler.getInstance(HomeBaseActivity.this).removeAllDelayRunnable();
                WifiDirectHandler.getInstance(HomeBaseActivity.this).resetAutoConnectState();
                if (mHomeActivityHandler != null) {
                    // After 100 ms, DA products tell the Bluetooth auto-link helper the link is
                    // up. They then fetch the custom-made config, and in its callback bring EC to
                    // the front if this is the first permission request or the Bluetooth cover
                    // should show. If the handler has already been released, the whole step is
                    // skipped.
                    mHomeActivityHandler.postDelayed(() -> {
                        if (MediaProjectService.getInstance().isDAProduct()) {
                            BluetoothAutoLinkHelper.getInstance().onEasyConnect(true);
                            CustomMadeManager.get().getCustomMade(response -> {
                                if (DangerPermissionCheckHelper.isFirstRequest() || BluetoothAutoLinkHelper.getInstance().isShowBluetoothCover()) {
                                    pxcForCar.switchEc2Front(" isFirstRequest or isShowBluetoothCover ");
                                }
                            });
                        }
                    }, 100);
                }
                // resetListener clears mViewClosed and dismisses any old net-share dialog. This
                // lets the next socket start show the dialog again for the new connection.
                mSocks5StatusListener.resetListener();
                MediaProjectService.getInstance().sendCurrentStateToCar(MediaProjectService.getInstance().isTrueMirror());
                final boolean isSWOpen = EngineManager.getSettings().isSpeechWakeup();
                // The car-side recorder takes over only for non-Ni products whose car reports
                // microphone support while speech wakeup is on. The phone recorder is stopped
                // first so both never record at once.
                boolean showSpeech = !pxcForCar.isNiProduct()
                        && pxcForCar.isSupportMic()
                        && isSWOpen;
                if (showSpeech) {
                    RecordManager.getManager().stopRecorder(false, "CarConnected");
                    RecordManager.getManager().startCarRecorder();
                }
                if (pxcForCar.isCoverMode() && MirrorTalkiePopup.isTalkingPopupShowing()) {
                    MirrorTalkiePopup.destroy();
                }
                ImDispatcher.get().sendMuteState2Car();
                // Fragments are popped unless the build is MotorGy with LoginFragment on top,
                // which keeps the login page in place. The moto, easy-ride and motor-tool configs
                // also skip the pop. The pop itself is posted onto the main thread through the
                // executor.
                if (!Config.isMotorGy() || !(ActivityBridge.getImpl().getTopFragment() instanceof LoginFragment)) {
                    if (!Config.isMotoOrEasyRide() && !Config.isMotorTool()) {
                        L.e(TAG, "ActivityBridge.getImpl().popAllFragment()");
                        CBThreadPoolExecutor.runOnMainThread(() -> ActivityBridge.getImpl().popAllFragment());
                        // dismiss dangerous fragment
                    }
                }
                // Starts the connection-duration timers in sStatsHandler. The disconnect branch
                // calls onStatsConnectEnd to cancel any that have not fired yet.
                onStatsConnectBegin();
            } else {
                // Disconnect path: closes the safe-drive dialog, pops a danger fragment left on
                // top, resets the lock screen layer, and closes the speech dialog for non-Ni
                // products. It also resets the mirror flag and VR tips, and stops the duration
                // timers.
                MirrorSafeDriveDialog.onEasyDisconnected();
                if (ActivityBridge.getImpl().isTopDangerFragment()) {
                    ActivityBridge.getImpl().popTopFragment();
                }
                LockScreenLayer.reset();
                if (VoicePresenter.getPresenter().isAlive() && !pxcForCar.isNiProduct()) {
                    VoiceBridge.getImpl().dismissSpeechDialog();
                }
                // On LHU builds the recorder keeps running after disconnect. Every other build
                // stops it with the reason "CarDisConnected".
                if (!Config.isLHU()) {
                    RecordManager.getManager().stopRecorder(false, "CarDisConnected");     // stop stopCarRecorder when disconnect
                }
                MediaProjectService.getInstance().resetMirrorFlag();
                pxcForCar.getVrTips().reset();
                onStatsConnectEnd();
            }

            // Runs after both branches. When the client reports a free version on a non-DA
            // product, EC is brought to the front whether or not the link is up. getClientInfo may
            // return null, and then the step is skipped.
            ECP_C2P_CLIENT_INFO info = pxcForCar.getClientInfo();
            // Free版本
            if (info != null && info.isFreeVersion() && !MediaProjectService.getInstance().isDAProduct()) {
                pxcForCar.switchEc2Front(" isFreeVersion ");
            }

            // On connect, a DA product in its first permission request also comes to the front, so
            // the permission flow can be shown. The delayed DA step above checks the same
            // condition again.
            if (pxcConnected && MediaProjectService.getInstance().isDAProduct() && DangerPermissionCheckHelper.isFirstRequest()) {
                pxcForCar.switchEc2Front(" DA Type FirstRequestPermission");
            }
        }
    };

    /**
     * Added to PersonalInfoChangeManager in every onResume and removed in onStop. It keeps only a
     * weak reference to this activity.
     */
    public final PersonalInfoChangeManager.RefreshListener mPersonalInfoRefreshListener = new PersonalInfoRefreshListener(this);

    /**
     * Hides the cover. removeCover schedules it 200 ms ahead, and showCover and removeCover both
     * cancel a pending copy first, so a show that follows soon after a remove is not undone.
     */
    public final Runnable mRemoveCoverRunnable = () -> {
        L.d(TAG, "onPXCConnectStateChange() removeCover");
        if (mCoverRoot != null) {
            mCoverRoot.onHide();
        }
    };

    /**
     * Posted 100 ms after onResume on non-SDK builds and from switchForegroundIfOnBackground, and
     * removed in onPause. When true mirror is on, it decides whether the home screen should take
     * over from it. It does nothing when true mirror is off.
     */
    public final Runnable mSwitchMirrorRunnable = () -> {
        PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
        boolean isFloatMirror = OpenMirrorAppBridge.getImpl().isFloatMirror();
        boolean supportFloatingMirror = pxcForCar.supportFloatingMirror();
        L.d(TAG, "SwitchMirrorRunnable() ->>>> " + ",isTrueMirror ="
                + MediaProjectService.getInstance().isTrueMirror() +
                ",isECConnected = " +
                MediaProjectService.getInstance().isProjectionConnected() +
                ",pxcForCar.isCoverMode() = " +
                pxcForCar.isCoverMode() + ",supportFloatMirror = "
                + isFloatMirror + ",isFloatMirror = " + supportFloatingMirror);
        if (MediaProjectService.getInstance().isTrueMirror()) {
            if (pxcForCar.isCoverMode()) {
                // A danger fragment on top, or floating mirror that is both supported and on,
                // keeps true mirror running.
                if (!ActivityBridge.getImpl().isTopDangerFragment() && !(supportFloatingMirror && isFloatMirror)) {
                    if (pxcForCar.isDAProduct()) {
                        L.d(TAG, "layer count = " + LayerManager.get().getLayerCount());
                        // For DA products with no layers, EC goes to the background and the method
                        // returns early, so the true-mirror flag stays set.
                        if (LayerManager.get().getLayerCount() == 0) {
                            pxcForCar.switchEc2Background("onResume -- getLayerCount = 0");
                            return;
                        } else if (!MirrorImageChecker.getChecker().isCapturedContentVisible()) {
                            // Every path that leaves true mirror first checks whether captured
                            // content is visible. If it is not, the stop-mirror-fail image is
                            // shown.
                            MirrorCoverImageManager.getInstance().stopMirrorFail();
                        }
                    } else {
                        if (!MirrorImageChecker.getChecker().isCapturedContentVisible()) {
                            MirrorCoverImageManager.getInstance().stopMirrorFail();
                        }
                    }
                    MediaProjectService.getInstance().setTrueMirror(false);
                }
            } else {
                // Outside cover mode, only Ni products leave true mirror, and they switch the
                // projection type to VIRTUAL_MAP as well.
                if (pxcForCar.isNiProduct()) {
                    if (!MirrorImageChecker.getChecker().isCapturedContentVisible()) {
                        MirrorCoverImageManager.getInstance().stopMirrorFail();
                    }
                    MediaProjectService.getInstance().setTrueMirror(false);
                    ActivityBridge.getImpl().onProjectionTypeChanged(ProjectionType.VIRTUAL_MAP);
                }
            }
        }
    };

    public MirrorStandardDialog mFloatWindowDialog;

    /**
     * Static nested class whose WeakReference means the manager's hold on this listener does not
     * keep a destroyed activity reachable.
     */
    public static class PersonalInfoRefreshListener implements PersonalInfoChangeManager.RefreshListener {
        public final WeakReference mActivityRef;

        public PersonalInfoRefreshListener(HomeBaseActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        /**
         * Runs on the main thread through onRefresh. If the activity has been collected it logs
         * and returns. Only type 12 is handled, and every other type falls through to the default
         * and is ignored.
         */
        private void handleRefresh(final int type) {
            final HomeBaseActivity activity = (HomeBaseActivity) mActivityRef.get();
            if (activity == null) {
                L.e(TAG, "refresh activity null");
                return;
            }
            switch (type) {

                // Clears the fragment and layer stacks first so the login flow starts from an
                // empty stack. While projection is connected, a mirror dialog is shown and its
                // centre button calls showLoginPage. Without projection, showLoginPage is called
                // directly.
                case 12:
                    ActivityBridge.getImpl().popAllFragment();
                    LayerManager.get().popAll();
                    if (MediaProjectService.getInstance().isProjectionConnected()) {
                        L.d(TAG, "showLoginPageLayer");
                        if (Config.isMotorGy()) {
                            activity.showLoginFragment();
                        }
                        // createDialog can return null. The dialog is then skipped, but the
                        // session clearing below still runs.
                        BaseDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                        if (dialog != null) {
                            dialog.setTitle(R.string.final_notice);
                            dialog.setContent(R.string.error_code_1015_text);
                            dialog.setCancelText(R.string.easy_conn_dialog_cancel);
                            dialog.setCenterEnterText(R.string.dialog_enter);
                            dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                                @Override
                                public void onCenterEnterClick() {
                                    activity.showLoginPage();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        activity.showLoginPage();
                    }
                    L.e("login", "登录过期");
                    // The session is torn down the same way in both branches: room info, cached
                    // user info, footmark fields, login state and pre-added app config. On MotorGy
                    // the TBox bridge is cleared too.
                    activity.clearRoomInfo();
                    ToastHttpCodeMessage.clearUserInfo();
                    FootMarkUiHelper.resetAllField();
                    HttpSyncBridge.getImpl().loginOut();
                    HttpSyncBridge.getImpl().clearPreAddAppsConfig();
                    if (Config.isMotorGy()) {
                        TBoxBridge.getImpl().clear();
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public boolean onRefresh(final int type) {
            // The manager may call this from any thread, so the work is moved onto the main
            // thread. The method always returns false straight away, before handleRefresh has run.
            CBThreadPoolExecutor.runOnMainThread(() -> handleRefresh(type));
            return false;
        }
    }

    public void clearRoomInfo() {
        ImDispatcher.get().onLogout();
    }


    /**
     * The screen is lit before anything else. Music is paused with the phone reason so that
     * resumePlayByPHONE in onPhoneEnd can restore it. Voice recognition is stopped through
     * stopVRFromPXC, and the ring is forwarded to the HUD with the caller's number.
     */
    @Override
    public void onPhoneRinging(String phoneNumber) {
        lightScreen();
        BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
        if (topFragment instanceof SpeechFragment || topFragment instanceof SpeechMultiFragment) {
            ActivityBridge.getImpl().popAllSpeechFragment();
        }

        L.p(TAG, " ===========onPhoneRinging=============");
        MusicPlayerStatusManager.getInstance(this).pausePlayByPHONE();
        stopVRFromPXC(false);
        VoiceController.getController().phoneRingOrAnswer(this);
        HUDManager.sendPhoneRing(phoneNumber);
    }


    /**
     * Does the same as ringing except lighting the screen. It also stores the answer time in
     * milliseconds under "PhoneStartAnswerTime" in shared preferences.
     */
    @Override
    public void onPhoneAnswer(String phoneNumber) {
        MusicPlayerStatusManager.getInstance(this).pausePlayByPHONE();
        L.i(TAG, "onPhoneAnswer " + System.currentTimeMillis());
        stopVRFromPXC(false);

        BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
        if (topFragment instanceof SpeechFragment || topFragment instanceof SpeechMultiFragment) {
            ActivityBridge.getImpl().popAllSpeechFragment();
        }
        VoiceController.getController().phoneRingOrAnswer(this);
        SpUtil.put(this, "PhoneStartAnswerTime", System.currentTimeMillis());
        HUDManager.sendPhoneRing(phoneNumber);
    }

    /**
     * Undoes the ring and answer steps. It resumes music paused for the phone, clears the in-call
     * flag, and lights the screen and dims it later.
     */
    @Override
    public void onPhoneEnd() {
        BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
        if (topFragment instanceof SpeechFragment || topFragment instanceof SpeechMultiFragment) {
            ActivityBridge.getImpl().popAllSpeechFragment();
        }
        MusicPlayerStatusManager.getInstance(this).resumePlayByPHONE();
        PhoneUtils.setIsCallPhoneInYilian(false);
        lightScreenAndDarkLater();
        HUDManager.sendPhoneEnd();
    }

    /**
     * The teardown runs on the main thread, and only if more than 1000 ms have passed since the
     * presenter was last destroyed. For example, a destroy at 5000 ms and a call at 5600 ms gives
     * 600 and nothing happens. A call at 6100 ms gives 1100 and the teardown runs.
     */
    @Override
    public void stopVRFromPXC(boolean pxcConnected) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            long intervalTime = System.currentTimeMillis() - VoicePresenter.getPresenter().getLastDestroyTime();
            L.d(TAG, "stopVRFromPXC stopTime = " + intervalTime);
            if (intervalTime > 1000) {
                VoiceStateProxy.get().setWaitToAddLayer(false);
                Layer topLayer = LayerManager.get().getTop();
                // A map layer on top whose top driver is a route driver has its route speech
                // cancelled before the generic speech teardown.
                if (topLayer instanceof AMapLayer) {
                    MirrorBaseDriver driver = ((AMapLayer) topLayer).getTopDriver();
                    if (driver instanceof MirrorRouteDriver) {
                        ((MirrorRouteDriver) driver).cancelRouteSpeech();
                    }
                }
                // The multi-select page is closed only when choice listeners exist and the
                // presenter is in multi-select mode.
                if (!VoiceBridge.getImpl().getChoiceListener().isEmpty() && VoicePresenter.getPresenter().isMultiSelect()) {
                    VoiceStateProxy.get().exitSpeechMultiPage(true);
                }
                if (MirrorTalkiePopup.isTalkingPopupShowing()) {
                    MirrorTalkiePopup.destroy();
                    VoiceController.getController().endRecord(this);
                }
                // EngineManager.getTop can return null. The speech layer is reset before all
                // speech is dismissed.
                SpeechBaseLayer speechLayer = EngineManager.getTop();
                if (speechLayer != null) {
                    speechLayer.resetState();
                    EngineManager.dismissAllSpeech();
                }

                // The presenter is destroyed when it is alive or still holds references, so a
                // presenter that is not alive but still referenced is torn down too.
                if (VoicePresenter.getPresenter().isAlive() || VoicePresenter.getPresenter().getReferenceCount() > 0) {
                    VoicePresenter.getPresenter().destroy(true);
                }
            }
        });
    }

    /**
     * Acts only when the activity is hidden and neither another activity nor the Bluetooth flow
     * was started from here. Under true mirror the switch-mirror runnable is posted instead of
     * bringing the task forward. Otherwise CheckFrontAppUtils moves it to the front.
     */
    @Override
    public void switchForegroundIfOnBackground() {
        if (!isShowing() && !mStartedActivity && !mStartedBlueTooth) {
            if (MediaProjectService.getInstance().isTrueMirror()) {
                if (mHomeActivityHandler != null) {
                    mHomeActivityHandler.post(mSwitchMirrorRunnable);
                }
            } else {
                CheckFrontAppUtils.moveToFront(this);
            }
        } else {
            DebugLogBuilderBool.log(new StringBuilder("isShowing ").append(BaseProjectableActivity.isShowing)
                    .append(",mStartedActivity:"), mStartedActivity, TAG);
        }
    }


    /**
     * The audio manager is told first in both cases. On connect, non-Ni, non-mirror-mode products
     * either open page -101 (first request with permissions still missing) or start Bluetooth
     * auto-link. On disconnect, the mirror orientation is reset to 0.
     */
    @Override
    public void OnOldEasyConnect(boolean isOldEasy) {
        L.d(TAG, "OnOldEasyConnect : " + isOldEasy);
        CustomAudioManager.get().onOldEasyConnect(isOldEasy);
        if (isOldEasy) {
            L.e(TAG, "showDangerFragmentOrBtDialog: false");
            PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
            if (!pxcForCar.isNiProduct() && !pxcForCar.isMirrorMode()) {
                if (DangerPermissionCheckHelper.isFirstRequest() && !DangerPermissionCheckHelper.isAllPermissionSuccess()) {
                    Switch2AppPageDispatcher.get().switch2Fragment(-101);
                } else {
                    BluetoothAutoLinkHelper.getInstance().onOldEasyConnect(true);
                }
            }
        } else {
            OrientationManager.get().setMirrorOrientation(0, "onOldEasy by OnEasyConnect Disconnect");
            PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
            // While the car pair is still connecting, the cover and danger fragment stay. Only a
            // full disconnect removes the cover and stops auto-link.
            if (pxcForCar.isConnecting()) {
                L.e(TAG, "pxc is connecting");
            } else {
                removeCover();
                BluetoothAutoLinkHelper.getInstance().onOldEasyConnect(false);
                if (ActivityBridge.getImpl().isTopDangerFragment()) {
                    if (isShowing()) {
                        runOnUiThread(() -> ActivityBridge.getImpl().popTopFragment());
                        L.d(TAG, "pop DangerFragment");
                    } else {
                        // A hidden activity cannot pop the fragment now, so the pop waits until
                        // resume finishes. It checks the top again then, because the stack may
                        // have changed in the meantime.
                        runOnceOnResumeFinished(() -> {
                            if (ActivityBridge.getImpl().isTopDangerFragment()) {
                                ActivityBridge.getImpl().popTopFragment();
                            } else {
                                L.d(TAG, "ready pop Top but top is not DangerFragment !");
                            }
                        });
                        L.d(TAG, "pop DangerFragment when resume");
                    }
                }
            }
        }
    }

    /**
     * Hook that mPxcConnectChangeRunnable calls with the combined car and MCU-lite state, before
     * its own connect or disconnect handling.
     */
    public void onPXCConnectStateChange(boolean connected) {
        // override by child
    }

    /**
     * Hook that mLhuConnectChangeRunnable calls on every LHU connect or disconnect.
     */
    public void onPXCForLHUConnectStateChange() {
    }

    /**
     * Sets the activity size and starts PXC on every resume. When speech wakeup is on, it also
     * runs the voice helper task. The elapsed time of the whole method is logged at the end.
     */
    @Override
    public void onResume() {
        super.onResume();
        long time0 = System.currentTimeMillis();
        MediaProjectService.getInstance().setActivitySize(this);
        EcManager.getManager().startPXC();    // 启动管理服务
        if (EngineManager.getSettings().isSpeechWakeup()) {
            VoiceHelperTask.getInstance(false).execute(true, false);
        }

        // Paired with the removal in onStop, so the login-expiry listener is active only while the
        // activity is between resume and stop.
        PersonalInfoChangeManager.get().addListener(mPersonalInfoRefreshListener);

        if (mHomeActivityHandler != null) {
            // Cancels the package-thread work that onPause posted, if the handler is still alive.
            mHomeActivityHandler.removePackageThreadCallbacks();
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            // History is synced only when the current music type equals the string "xmly" and the
            // music service is playing.
            if ("xmly".equals(musicPlaying.getCurrentMusicType())) {
                if (MusicServiceManager.get().isPlaying()) {
                    MusicSource.get().justSyncHistory(this);
                }
            }
        }
        // SDK builds never run the switch-mirror check on resume. The 100 ms delay places it after
        // the rest of resume, and onPause cancels it if the activity pauses first.
        if (!Config.isSdk()) {
            if (mHomeActivityHandler != null) {
                mHomeActivityHandler.postDelayed(mSwitchMirrorRunnable, 100);
            }
        }
        ChangeOrientationHandle.setOrientation(200, this);
        Layer layer = LayerManager.get().getTop();
        // Only a LocalMusicFragmentLayer on top gets onActivityResume. Other layers are not told
        // about the resume.
        if (layer instanceof LocalMusicFragmentLayer) {
            layer.onActivityResume();
        }
        L.d(TAG, "onResume() cost: " + (System.currentTimeMillis() - time0));
    }


    /**
     * Removes the listener added in onResume. It is skipped while the application is exiting, and
     * the listener then stays registered.
     */
    @Override
    public void onStop() {
        super.onStop();
        L.d(TAG, "onStop()->>>>>>>");
        if (!CBThreadPoolExecutor.isApplicationExit()) {
            PersonalInfoChangeManager.get().removeListener(mPersonalInfoRefreshListener);
        }
    }

    /**
     * Does nothing without a cover root. It also returns early when the intent asks for a specific
     * EC page, or when the build or car forces mirror mode, since those cases must not show the
     * cover.
     */
    public void showCover(final String tag) {
        if (mCoverRoot != null) {
            Intent intent = getIntent();
            int page;
            // The page is read only when the intent is non-null. Any value other than the default
            // -1 means a page was requested, and the cover is skipped.
            if (intent != null && (page = intent.getIntExtra("KEY_EC_PAGE", -1)) != -1) {
                ErrorLogInt.log("isToEcPage return true, page:", page, TAG);
                L.e(TAG, "showCover return because to ec page");
                return;
            }
            if (Config.supportFrontMirror() || Config.isOnlySupportMirror() || PXCService.getInstance(this).getPXCForCar().isFixTrueMirror()) {
                L.d(TAG, "showCover return because force mirror ");
                return;
            }
            DebugLogStrings.log("showCover: ", tag, TAG);
            // Cancels a pending delayed hide from removeCover, so the cover added next is not
            // hidden 200 ms later.
            CBThreadPoolExecutor.removeOnMainDelayRunnable(mRemoveCoverRunnable);
            runOnUiThread(() -> addToCoverPage(tag));
        }
    }

    /**
     * Relies on mCoverRoot being non-null, which showCover checks before posting here. It first
     * clears what would sit above the cover: an operate-on-phone layer not on page 6, the fragment
     * stack unless a danger fragment is on top, and all layers when the BLE device needs the new
     * protocol.
     */
    public final void addToCoverPage(String tag) {
        Layer topLayer = LayerManager.get().getTop();
        if (topLayer instanceof MirrorOperateOnPhone && ((MirrorOperateOnPhone) topLayer).getPage() != 6) {
            LayerManager.get().pressMirrorBack();
        }
        if (!ActivityBridge.getImpl().isTopDangerFragment()) {
            ActivityBridge.getImpl().popAllFragment();
        }
        if (BleDeviceInfoManager.get().needNewProtocol()) {
            LayerManager.get().popAll();
        }
        L.d(TAG, "onPXCConnectStateChange() addToCover");
        // A request tagged "client_info" that arrives before the client info is stored is dropped.
        // Any other tag adds the cover even when the client info is null.
        if (PXCService.getInstance(this).getPXCForCar().getClientInfo() == null && "client_info".equals(tag)) {
            L.e(TAG, "skip when clientInfo null when from client_info");
        } else {
            mCoverRoot.addToCover();
        }
    }

    /**
     * Restarts the 200 ms delay on each call, so the cover hides 200 ms after the last call. Calls
     * at 0 ms and 150 ms hide it at 350 ms. A showCover in between cancels the hide.
     */
    public void removeCover() {
        if (mCoverRoot != null) {
            L.ps(TAG, "removeCover()->>>>>>");
            CBThreadPoolExecutor.removeOnMainDelayRunnable(mRemoveCoverRunnable);
            CBThreadPoolExecutor.runOnMainThread(mRemoveCoverRunnable, 200L);
        }
    }


    /**
     * A map fragment on top whose top driver equals 5 takes the change itself, and the method
     * returns.
     */
    @Override
    public void onNaviSettingChanged(PathStrategy ps, boolean indoorChanged, boolean mapChanged) {
        BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
        if (topFragment instanceof AMapFragment) {
            AMapFragment mapFragment = (AMapFragment) topFragment;
            if (mapFragment.getTopDriver() == 5) {
                mapFragment.onNaviSettingChanged(ps, indoorChanged, mapChanged);
                return;
            }
        }
        // Otherwise, any changed setting refreshes the car number and path strategy, and routes
        // are planned again only while navigating. When only the indoor or map flag changed, ps is
        // null and updatePathStrategy still receives null.
        if (ps != null || indoorChanged || mapChanged) {
            NaviDataManager.get().onCarNumberSettingChanged();
            NaviDataManager.get().updatePathStrategy(ps);
            if (NaviDataManager.isOnNavigation()) {
                NaviDataManager.get().againPlanRoutes();
            }
        }
    }

    /**
     * The connect branch reports statistics and the transport type. The disconnect branch pops a
     * danger fragment and closes speech. Both then share one cover decision, and EngineSwitcher is
     * told last on every path.
     */
    @Override
    public void onProjectionStatusChanged(boolean isConnected) {
        super.onProjectionStatusChanged(isConnected);
        L.d(TAG, "onProjectionStatusChanged : " + isConnected);
        PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
        if (isConnected) {
            lightScreenAndDarkLater();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("connect_channel", ChannelUtil.getLinkChannel(this));
            // HOUR_OF_DAY gives 0 to 23, so a connection at 21:40 is reported as "21".
            stringStringHashMap.put("Connection_Time", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
            MobclickAgent.onAction(NewMotion.HOME_CAR_MACHINE_CONNECT, stringStringHashMap);
            mModel.onConnect(this);
            if (_mDisplayArea != null) {
                _mDisplayArea.postInvalidate();
            }
            // While the activity is hidden, a JSDB LC project in mirror mode with Bluetooth A2DP
            // or headset connected asks the car for A2DP. It passes whether music is playing at
            // the time.
            if (!isShowing()) {
                if (pxcForCar.isJSDB_LC_Project() && isMirrorType()) {
                    if (BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                        pxcForCar.sendAcquireBtA2dpCommand("easy connected..", MusicPlayerStatusManager.isOriginalPlaying());
                    }
                }
            }

            String channelType;
            ECP_C2P_CLIENT_INFO clientInfo = pxcForCar.getClientInfo();
            if (clientInfo != null) {
                // Transport types map as 0 to USB_ADB, 1 to USB_AOA and 6 to WIFI_P2P. Type 2
                // becomes WIFI_AP when the AP state is 3, and otherwise "WIFI_" plus the state, so
                // state 1 gives "WIFI_1". Any other type becomes ECP_UNKNOWN.
                switch (clientInfo.getTransportType()) {
                    case 0:
                        channelType = "USB_ADB";
                        break;
                    case 1:
                        channelType = "USB_AOA";
                        break;
                    case 6:
                        channelType = "WIFI_P2P";
                        break;
                    case 2:
                        int apState = WifiApManager.getInstance().getWifiApStateForStat(getApplicationContext());
                        if (apState == 3) {
                            channelType = "WIFI_AP";
                        } else {
                            channelType = "WIFI_" + apState;
                        }
                        break;
                    default:
                        channelType = "ECP_UNKNOWN";
                        break;
                }
            } else if (PXCService.getInstance(this).getPXCForRV().isMirroring()) {
                channelType = "RV";
                SpUtil.put(getApplicationContext(), "KEY_SUPPORT_OTA", false);
            } else {
                channelType = "unknown";
            }

            MobclickAgent.onAction(NewMotion.ECP_C2P_TRANSPORT_TYPE, channelType);
            MobclickAgent.onAction(NewMotion.ECP_C2P_BLUETOOTH_STATUS, "A2DP_" + BluetoothUtil.isBlueToothA2DPConnected());
            MobclickAgent.onAction(NewMotion.ECP_C2P_BLUETOOTH_STATUS, "HEADSET_" + BluetoothUtil.isBlueToothHeadsetConnected());
            // Reads the inherited mPxcForCar field rather than the local pxcForCar. In fixed true
            // mirror the car is asked for A2DP at the start of each connection.
            if (mPxcForCar.isFixTrueMirror()) {
                mPxcForCar.sendAcquireBtA2dpCommand("FixTrueMirror start true mirror", MusicPlayerStatusManager.isOriginalPlaying());
            }

        } else {
            // During the first permission request, the danger fragment is kept while data is still
            // arriving, or while LoginFragment is on top of a MotorGy build. In every other case
            // it is popped.
            boolean isDangerLoginFragment = DangerPermissionCheckHelper.isFirstRequest() &&
                    (MediaProjectService.isDataReceiving() ||
                            (ActivityBridge.getImpl().getTopFragment() instanceof LoginFragment && Config.isMotorGy()));
            if (!isDangerLoginFragment) {
                if (isShowing()) {
                    L.d(TAG, "pop DangerFragment");
                    // When the activity is showing, the pop happens at once on the UI thread.
                    // MotorGy builds never pop here.
                    if (ActivityBridge.getImpl().isTopDangerFragment() && !Config.isMotorGy()) {
                        runOnUiThread(() -> ActivityBridge.getImpl().popTopFragment());
                    }
                } else {
                    if (ActivityBridge.getImpl().isTopDangerFragment()) {
                        L.d(TAG, "pop DangerFragment when resume");
                        // When the activity is hidden, the pop waits for resume. It then needs the
                        // danger fragment still on top and no app page opened. If the activity is
                        // still not showing, the pop is delayed a further 300 ms through the
                        // handler.
                        runOnceOnResumeFinished(() -> {
                            if (ActivityBridge.getImpl().isTopDangerFragment() && isNotOpenApp()) {
                                if (isShowing()) {
                                    ActivityBridge.getImpl().popTopFragment();
                                } else {
                                    if (mHomeActivityHandler != null) {
                                        mHomeActivityHandler.postDelayed(()-> ActivityBridge.getImpl().popTopFragment(), 300);
                                    }
                                }
                            } else {
                                L.d(TAG, "ready pop Top but top is not DangerFragment ! or to open app");
                            }
                        });
                    }
                }
            }
            // A DA product whose car pair is still connecting keeps the screen as it is. Every
            // other disconnect lights it.
            boolean skipLightScreen = pxcForCar.isConnecting() && pxcForCar.isDAProduct();
            if (!skipLightScreen) {
                lightScreen();
            } else {
                L.d(TAG, "skip lightScreen");
            }

            if (pxcForCar.isConnecting()) {
                if (VoicePresenter.getPresenter().isAlive()) {
                    List listeners = VoiceBridge.getImpl().getChoiceListener();
                    // With the car pair still up, live speech is closed when choice listeners are
                    // waiting or the product is not DA. A DA speech session without choices stays
                    // open.
                    boolean shouldDismissSpeech = listeners.size() > 0 || !pxcForCar.isDAProduct();
                    L.d(TAG, "close voice getChoiceListener = " + listeners + ", isDAProduct = " + pxcForCar.isDAProduct());
                    if (shouldDismissSpeech) {
                        VoiceBridge.getImpl().dismissSpeechDialog();
                    }
                }
            }

            MobclickAgent.onAction(NewMotion.HOME_CAR_MACHINE_DISCONNECT, ChannelUtil.getLinkChannel(this));
            mModel.onDisconnect(this);

            // Bluetooth auto-link is told through the new-link callback while the car pair is
            // still up, and through the old-link callback once everything is down.
            if (pxcForCar.isConnecting()) {
                BluetoothAutoLinkHelper.getInstance().onEasyConnect(false);
            } else {
                BluetoothAutoLinkHelper.getInstance().onOldEasyConnect(false);
            }

            if (pxcForCar.isSupportSpeechVrShowText()) {
                JsbManager.getInstance().checkSceneStatus(null);
            }
        }

        // Only two cases lead to the cover: projection lost while the car pair is still up, or
        // projection up with no car pair. For example, connecting true and isConnected false gives
        // the first case. Both false means a full disconnect, and the else branch below handles
        // it.
        boolean isPxcDataDisconnect = pxcForCar.isConnecting() && !isConnected;
        boolean isRVDataConnect = !pxcForCar.isConnecting() && isConnected;

        DebugLogBoolPair.log("isPxcDataDisconnect: ", isPxcDataDisconnect, ", isRVDataConnect: ", isRVDataConnect, TAG);
        if (isPxcDataDisconnect || isRVDataConnect) {
            // Neither an auto-pair cover already on top nor a permission request activity in front
            // may be covered. Outside cover mode the check only logs.
            if ((mCoverRoot == null || !(mCoverRoot.getTopView() instanceof AutoPairCover)) &&
                    !(ActivityStackManager.getInstance().getTopActivity() instanceof PermissionRequestActivity)) {
                if (!pxcForCar.isCoverMode()) {
                    L.d(TAG, "isCoverMode = false");
                } else {
                    showCover("onEasyConnect");
                }
            }
        } else {
            // With everything down, the cover is removed and all music is paused. With both links
            // up, the cover is shown again in cover mode.
            if (!isConnected && !pxcForCar.isConnecting()) {
                removeCover();
                CustomAudioManager.get().pauseAllMusic("PXCForRV is disConnecting or pxcForCar is disConnecting");
            } else {
                L.d(TAG, "PXCForRV isConnecting or pxcForCar is connecting");
                if (!pxcForCar.isCoverMode()) {
                    L.d(TAG, "isCoverMode = false");
                } else {
                    showCover("onEasyConnect");
                }
            }
        }

        EngineSwitcher.onProjectionStatusChanged(getApplicationContext(), isConnected);
    }

    /**
     * EC true mirror and floating mirror handle changes the same way: TRUE_MIRROR removes the
     * cover and SPLIT_SCREEN shows it. Every other type is ignored. The true-mirror check reads
     * PXCService, while the floating check reads the provider's instance.
     */
    @Override
    public void onProjectionTypeChanged(ProjectionType type) {
        PXCForCar pxcForCar = PxcForCarProvider.getPxcForCar();
        if (PXCService.getInstance(this).getPXCForCar().isEcTrueMirror()) {
            if (type == ProjectionType.TRUE_MIRROR) {
                removeCover();
            } else if (type == ProjectionType.SPLIT_SCREEN) {
                showCover("onProjectionTypeChanged");
            }
        } else if (pxcForCar.supportFloatingMirror()) {
            if (type == ProjectionType.SPLIT_SCREEN) {
                showCover("supportFloatingMirror change SPLIT_SCREEN");
            } else if (type == ProjectionType.TRUE_MIRROR) {
                removeCover();
                L.d(TAG, "supportFloatingMirror removeCover");
            }
        }
    }

    /**
     * Each callback and listener registered here is removed again in onDestroy. Total time is
     * measured from before super.onCreate and logged at the end.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        long time0 = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        L.e(TAG, DebugManager.getFormatVersionInfo(this) + "\n" + "@0x" + Integer.toHexString(hashCode()));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 初始化相关服务
        EcManager.getManager().init(null);

        UmengBridge.getImpl().onAppStart();

        // 初始化键盘状态监听
        mKeyboardStatus = new KeyboardStatus(this);
        mKeyboardStatus.init();

        // 设置分辨率
        ScreenParams.init(this);

        // 监听连接情况
        final PXCBasePair pxcForCar = PXCService.getInstance(this).getPXCForCar();
        // The same runnable is registered for both events on both pairs. It decides from the
        // current state each time it runs.
        pxcForCar.addDisconnectCallBack(mPxcConnectChangeRunnable);
        pxcForCar.addConnectCallBack(mPxcConnectChangeRunnable);
        PXCService.getInstance(this).getPXCForMCULite().addConnectCallBack(mPxcConnectChangeRunnable);
        PXCService.getInstance(this).getPXCForMCULite().addDisconnectCallBack(mPxcConnectChangeRunnable);

        // 监听LHU连接情况
        if (Config.isLHU()) {
            PXCBasePair pxcForLHU = PXCService.getInstance(this).getPXCForLHU();
            pxcForLHU.addDisconnectCallBack(mLhuConnectChangeRunnable);
            pxcForLHU.addConnectCallBack(mLhuConnectChangeRunnable);
        }

        // The handler is created after the connect callbacks are registered.
        // mPxcConnectChangeRunnable null-checks it for that reason. Message 2002 is sent after
        // 1000 ms, and onStatementPageFinish sends the same message again.
        mHomeActivityHandler = new HomeActivityHandler(this);
        mHomeActivityHandler.sendEmptyMessageDelayed(2002, 1000);

        // 检查获取root权限
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
            if (FileUtils.isDeviceRooted()) {
                CToast.show("当前为ROOT环境，请注意个人隐私!");
            }
        }, 5000);

        //start im player thread
        if (KeyConfig.sdkConfig().isDirectStartTalkie() || KeyConfig.get().supportTalkie()) {
            IMVoicePlayer.getInstance(getApplicationContext()).setOnPlayingListener(this);
        }
        IMVoicePlayer.getInstance(getApplicationContext()).startPlayThread();

        // Waits 500 ms, then hands off to a second pool task. Both steps check for application
        // exit, so the event receiver is not set up during shutdown.
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
            if (!CBThreadPoolExecutor.isApplicationExit()) {
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                    if (!CBThreadPoolExecutor.isApplicationExit()) {
                        CommonEventReceiver.get().onInit(HomeBaseActivity.this);
                    }
                });
            }

        }, 500);

        L.d(TAG, "onCreate: onReceiveIntent: " + getIntent().getAction());
        // The launch intent is passed with true. onNewIntent later passes its intents with false.
        AccessoryManager.getInstance().onReceiveIntent(this, getIntent(), true);

        ECSDKService.getInstance().init(new ThirdAppService(this));
        QQMusicApi.getInstance(this).registerReceiver();

        // 检查Socks5服务是否正常运行
        Socks5Manager.getInstance().setSocketStartListener(mSocks5StatusListener);

        L.d(TAG, "onCreate() ->> cost: " + (System.currentTimeMillis() - time0));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.d(TAG, "onNewIntent: onReceiveIntent: " + intent.getAction());
        AccessoryManager.getInstance().onReceiveIntent(this, intent, false);
    }

    /**
     * The OTA finish callback and the network monitor are global. They are cleared only when the
     * new top activity is not another HomeBaseActivity, so a newer home instance keeps what its
     * onPostCreate installed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!(ActivityStackManager.getInstance().getTopActivity() instanceof HomeBaseActivity)) {
            OtaManager.get().setOnTransferFinishCallback(null);
            NetworkMonitor.stop();
        }
        ImDispatcher.get().unRegisteImCallback(HomeImManager.getInstance(this).getmImCallback());
        OtaManager.get().unRegisterOtaUpdateCallback(mOtaUpdateCallback);
        Socks5Manager.getInstance().setSocketStartListener(null);
        PXCService.getInstance(this).getPXCForCar().removeDisconnectCallBack(mPxcConnectChangeRunnable);
        PXCService.getInstance(this).getPXCForCar().removeConnectCallBack(mPxcConnectChangeRunnable);

        PXCService.getInstance(this).getPXCForMCULite().removeDisconnectCallBack(mPxcConnectChangeRunnable);
        PXCService.getInstance(this).getPXCForMCULite().removeConnectCallBack(mPxcConnectChangeRunnable);

        if (KeyConfig.sdkConfig().isDirectStartTalkie() || KeyConfig.get().supportTalkie()) {
            IMVoicePlayer.getInstance(this).setOnPlayingListener(null);
        }
        if (Config.isLHU()) {
            PXCBasePair pxcForLHU = PXCService.getInstance(this).getPXCForLHU();
            pxcForLHU.removeDisconnectCallBack(mLhuConnectChangeRunnable);
            pxcForLHU.removeConnectCallBack(mLhuConnectChangeRunnable);
        }
        if (mKeyboardStatus != null) {
            mKeyboardStatus.destroy();
        }
        // Drops every pending message and runnable, releases the handler and sets it to null. This
        // is why every other use of the handler checks for null.
        if (mHomeActivityHandler != null) {
            mHomeActivityHandler.removeCallbacksAndMessages(null);
            mHomeActivityHandler.release();
            mHomeActivityHandler = null;
        }

        WifiHotspotUtils.clearApInfo();
        SpUtil.remove(this, "KEY_BLE_DEVICES_STATUS_DEFAULT_SHOW");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9100
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent inStall = new Intent(Intent.ACTION_VIEW);
            // setFlags replaces all flags with the read grant, so the installer can open the
            // content URI.
            inStall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri install = FileProvider.getUriForFile(HomeBaseActivity.this, getPackageName() + ".fileprovider", new File(FileStorageManager.getDownloadDir(), "update.apk"));
            inStall.setDataAndType(install, "application/vnd.android.package-archive");
            startActivity(inStall);
        }

        // When a QR fragment is on top, it also receives every permission result, including 9100.
        if (ActivityBridge.getImpl().getTopFragment() instanceof HWQrFragment) {
            HWQrFragment.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /**
     * True when the opened page maps to no app info. When it maps to an app, false holds back the
     * deferred danger-fragment pop in onProjectionStatusChanged.
     */
    public boolean isNotOpenApp() {
        int ecpPage = ActivityStackManager.getInstance().getOpenedPage();
        if (AppInfoManager.getInstance().getAppInfoByEcpAppPage(ecpPage) == null) {
            return true;
        } else {
            L.e(TAG, "is to open app");
            return false;
        }
    }

    /**
     * Request codes are handled one at a time. super and the analytics bridge are always called
     * afterwards, whatever the code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.p(TAG, "onActivityResult()->>requestCode:" + requestCode + " resultCode:" + resultCode + " data:" + data);
        if (requestCode == 10010) {
            VoiceController.getController().onVoicePermissionResult(this, resultCode);
        } else if (requestCode == 2 && (resultCode == RESULT_OK ||
                resultCode == RESULT_CANCELED)) {
            AppStackChecker.getInstance().requestUsagePermission(true);
        } else if (requestCode == 10001) {
            BluetoothAutoLinkHelper.getInstance().onActivityResult(requestCode);
        } else if (requestCode == 9101 && (resultCode == RESULT_OK ||
                resultCode == RESULT_CANCELED)) {
            // Request 9101 comes back from the unknown-sources setting. The install starts only if
            // the package manager now allows package installs.
            if (getPackageManager().canRequestPackageInstalls()) {
                Intent inStall = new Intent(Intent.ACTION_VIEW);
                inStall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri install = FileProvider.getUriForFile(HomeBaseActivity.this, getPackageName() + ".fileprovider", new File(FileStorageManager.getDownloadDir(), "update.apk"));
                inStall.setDataAndType(install, "application/vnd.android.package-archive");
                startActivity(inStall);
            }
        } else if (requestCode == 10036 && resultCode == RESULT_OK) {
            LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
            if (layerManager != null) {
                Layer top = layerManager.getTop();
                if (top instanceof IndividuationSoundSelectLayer) {
                    IndividuationSoundSelectLayer soundSelectLayer = (IndividuationSoundSelectLayer) top;
                    soundSelectLayer.processSelectedFile(data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        UmengBridge.getImpl().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the inherited stop flag on each start.
        isStop = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        L.d(TAG, "onPause()->>>>>>>");
        if (!CBThreadPoolExecutor.isApplicationExit()) {
            // The keyboard is hidden on every pause unless the application is exiting.
            KeyboardStatus.hideKeyboard(this);
        }
        L.d(TAG, "onPause()  getLayerCount() == " + LayerManager.get().getLayerCount() + " Toplayer TAG  == " + LayerManager.get().getTop());
        if (mHomeActivityHandler != null) {
            // Starts the package-thread work that onResume cancels. The switch-mirror runnable is
            // also removed so it cannot run while the activity is paused.
            mHomeActivityHandler.postPackageThread();
            mHomeActivityHandler.removeCallBack(mSwitchMirrorRunnable);
        }
        MediaPlayerUtils.getInstance().stopPlay();
    }

    /**
     * Every stacked fragment hears about the change. On connect, a Wi-Fi Direct connect fragment
     * on top also finishes itself.
     */
    @Override
    public void onWifiDirectChange(boolean isConnected) {
        List<BaseFragment> stackFragments = ActivityBridge.getImpl().getStackFragments();
        if (stackFragments != null && !stackFragments.isEmpty()) {
            for (BaseFragment fragment : stackFragments) {
                fragment.onWifiDirectChange(isConnected);
            }
        }
        if (isConnected) {
            BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
            if (topFragment instanceof WifiDirectConnectFragment) {
                topFragment.finish();
                L.i(TAG, "dismiss WifiDirectConnectFragment when wifi direct connected");
            }
        }
    }

    @Override
    @CallSuper
    public void onReceiveClientInfo(ECP_C2P_CLIENT_INFO clientInfo) {
        super.onReceiveClientInfo(clientInfo);
        BluetoothAutoLinkHelper.getInstance().onReceiveClientInfo();

        PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
        final boolean isTopFragment = ActivityBridge.getImpl().isTopDangerFragment();

        L.d(TAG, "onReceiveClientInfo isTopFragment = " + isTopFragment);
        if (pxcForCar.isCoverMode() && !isTopFragment) {
            showCover("client_info");
        }
    }

    /**
     * Empty hook for subclasses that refresh their EasyConnect status view.
     */
    public void refreshConnectStateEasyConnect() {
    }

    /**
     * Empty hook for subclasses that refresh their BLE-network status view.
     */
    public void refreshConnectStateBleNet() {
    }

    /**
     * Empty hook for subclasses that refresh their BLE status view.
     */
    public void refreshConnectStateBle() {
    }

    /**
     * MotorGy builds call the showLoginFragment hook first. If the dialog can be created, Enter
     * stores "WhichFragmentFrom" as "LoginFragment". It then only logs when a cover is showing,
     * returns on MotorGy, and otherwise pushes a new LoginFragment.
     */
    public void showLoginPage() {
        final MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
        if (Config.isMotorGy()) {
            showLoginFragment();
        }
        if (dialog != null) {
            dialog.setTitle(R.string.final_notice);
            dialog.setContent(R.string.error_code_1015_text);
            dialog.setCancelText(R.string.easy_conn_dialog_cancel);
            dialog.setCenterEnterText(R.string.speech_dialog_ok);
            dialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    L.d(TAG, "onEnterClick  page");
                    SpUtil.put(HomeBaseActivity.this, "WhichFragmentFrom", "LoginFragment");
                    if (mCoverRoot != null && mCoverRoot.isShowing()) {
                        BaseCoverLayout coverRoot = getCoverRoot();
                        L.d(TAG, "coverRoot isShowing: " + coverRoot);
                    } else {
                        if (Config.isMotorGy()) {
                            return;
                        }
                        LoginFragment loginFragment = new LoginFragment();
                        ActivityBridge.getImpl().addFragment(loginFragment);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Empty hook that MotorGy paths call so a subclass can show its own login page.
     */
    public void showLoginFragment() {

    }

    /**
     * Installs the OTA callbacks that onDestroy removes, and sends the OTA log. It also registers
     * the IM callbacks and creates mModel, which onProjectionStatusChanged needs. The cost logged
     * at the end is measured from after super.onPostCreate.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        long time0 = System.currentTimeMillis();
        OtaManager.get().setOnTransferFinishCallback(mOtaTransferFinishCallback);
        OtaManager.get().registerOtaUpdateCallback(mOtaUpdateCallback);
        OtaManager.get().uploadOtaLog();
        TextChatHelper.getInstance(getApplicationContext()).registImCallBack();
        ImDispatcher.get().registeImCallback(HomeImManager.getInstance(this).getmImCallback());
        CheckFrontAppUtils.setCurrentActivity(this);
        mModel = new TopStatusViewModel();

        // initConnect runs on a pool thread named "HomeBase.initConnect", so the work is kept off
        // the main thread during startup.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(new RunnableWithName("HomeBase.initConnect") {
            @Override
            public void run() {
                mModel.initConnect(HomeBaseActivity.this);
            }
        });

        NetworkMonitor.start();

        QQMusicRequest.init();

        L.d(TAG, "onPostCreate() ->> cost: " + (System.currentTimeMillis() - time0));

    }

    private final StartSafeDriveOverlayRunnable mStartSafeDriveOverlayRunnable = new StartSafeDriveOverlayRunnable();

    private final StopSafeDriveOverlayRunnable mStopSafeDriveOverlayRunnable = new StopSafeDriveOverlayRunnable();

    /**
     * Acts only in fixed true mirror. Without overlay permission, a float-window dialog is shown
     * once, and closing it opens the Bluetooth notice. With overlay permission, the notice is
     * shown at once.
     */
    @Override
    public void onProjectionDataStartTransfer() {
        super.onProjectionDataStartTransfer();
        final PXCForCar pxcForCar = PXCService.getInstance(HomeBaseActivity.this).getPXCForCar();
        if (pxcForCar.isFixTrueMirror()) {
            Runnable showBtNoticeRunnable = () -> showBluetoothNoticeDialog(pxcForCar);
            if (!SettingsCompat.hasSystemAlertWindowPermission(getApplicationContext())) {
                // A float dialog that is already showing blocks a second one, so repeated transfer
                // starts do not stack dialogs.
                if (mFloatWindowDialog == null || !mFloatWindowDialog.isShowing()) {
                    mFloatWindowDialog = DialogFactory.createPhoneDialog(net.fennora.sytaren.common.base.mirror.MirrorStandardDialog.class);
                    if (mFloatWindowDialog != null) {
                        mFloatWindowDialog.setCancelable(false);
                        mFloatWindowDialog.setCanceledOnTouchOutside(false);
                        mFloatWindowDialog.setDismissOnProjectionConnected(true);
                        mFloatWindowDialog.setTitle(R.string.open_float_window_permission);
                        mFloatWindowDialog.setContent(R.string.open_float_window_permission_content);
                        mFloatWindowDialog.setEnterText(R.string.to_setting);
                        // Closing the dialog through any path runs the Bluetooth notice, so the
                        // notice follows the permission prompt whether the user went to settings
                        // or not.
                        mFloatWindowDialog.setOnDismissListener(dismissCode -> {
                            dismissFloatDialogAndRun(showBtNoticeRunnable, dismissCode);
                        });
                        mFloatWindowDialog.setActionListener(new StandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                // Dismisses the dialog before sending the user to the overlay
                                // settings.
                                mFloatWindowDialog.dismiss();
                                DangerPermissionCheckHelper.requestFloatWindowPermission(getApplicationContext());
                            }
                        });
                        mFloatWindowDialog.show();
                    }
                }
            } else {
                showBtNoticeRunnable.run();
            }
        }
    }

    /**
     * Clearing the field lets the next transfer start create a fresh dialog. The runnable then
     * always runs.
     */
    public final void dismissFloatDialogAndRun(Runnable runnable, int dismissCode) {
        if (mFloatWindowDialog != null) {
            mFloatWindowDialog = null;
        }
        runnable.run();
    }

    /**
     * Four conditions must all hold: the "show_bluetooth_notices" preference (true by default), no
     * notice already open, no A2DP or headset link, and no floating mirror support. When they
     * hold, the long toast is shown even if the dialog cannot be created.
     */
    public final void showBluetoothNoticeDialog(final PXCForCar pxcForCar) {
        if (SpUtil.getBoolean(getApplicationContext(), "show_bluetooth_notices", true)) {
            if (mBluetoothNoticeDialog == null) {
                if (!BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                    if (!pxcForCar.supportFloatingMirror()) {
                        mBluetoothNoticeDialog = DialogFactory.createDialog(MirrorCheckedDialog.class);
                        if (mBluetoothNoticeDialog != null) {
                            mBluetoothNoticeDialog.setTitle(R.string.easy_conn_notice);
                            mBluetoothNoticeDialog.setContent(R.string.connect_bluetooth);
                            mBluetoothNoticeDialog.setCenterEnterText(R.string.i_know);
                            mBluetoothNoticeDialog.setActionListener(new MirrorCheckedDialog.OnActionListener() {
                                @Override
                                public void onEnterClick(boolean isChecked) {
                                    // Ticking the box before pressing OK saves false, so the
                                    // notice never shows again on this install.
                                    if (isChecked) {
                                        SpUtil.put(getApplicationContext(), "show_bluetooth_notices", false);
                                    }
                                }
                            });
                            // Clearing the field on dismiss lets a later transfer start show the
                            // notice again.
                            mBluetoothNoticeDialog.setOnDismissListener(dismissCode -> mBluetoothNoticeDialog = null);
                            mBluetoothNoticeDialog.show();
                        }
                        Toast.makeText(HomeBaseActivity.this, getString(R.string.please_connect_car_bluetooth), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * The running flag stops a re-entrant call while startOverLay(2) is in progress. The finally
     * block resets it, so an exception cannot leave the flag set.
     */
    public static class StartSafeDriveOverlayRunnable implements Runnable {
        public long showTime;
        public boolean running = false;

        public long getShowTime() {
            return showTime;
        }

        /**
         * Setting showTime to 0 makes the next run update it, because the elapsed time since 0 is
         * far above 2000 ms.
         */
        public void resetShowTIme() {
            showTime = 0L;
        }

        @Override
        public void run() {
            if (running) return;
            running = true;
            try {
                if (FennoRaRVHelper.getInstance().isMirroring()) {
                    L.d(TAG, "send SafeDrive bitmap");
                }
                FennoRaRVHelper.getInstance().startOverLay(2);
            } finally {
                running = false;
            }
            // showTime moves only when more than 2000 ms have passed since the last stamp. With
            // showTime 10000, a run at 11500 keeps it, and a run at 12500 sets it to 12500.
            if (System.currentTimeMillis() - showTime > 2000L) {
                showTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Same guard as the start runnable, around stopOverLay(2).
     */
    public static class StopSafeDriveOverlayRunnable implements Runnable {
        public boolean running = false;

        @Override
        public void run() {
            if (running) return;
            running = true;
            try {
                FennoRaRVHelper.getInstance().stopOverLay(2);
            } finally {
                running = false;
            }
        }
    }

    /**
     * Sends STAGE_BEGIN, which schedules the 10, 30 and 60 minute statistics messages.
     */
    public void onStatsConnectBegin() {
        sStatsHandler.sendEmptyMessage(STAGE_BEGIN);
    }

    /**
     * Sends STAGE_END, which removes whichever duration messages have not fired yet.
     */
    public void onStatsConnectEnd() {
        sStatsHandler.sendEmptyMessage(STAGE_END);
    }

    /**
     * Inner class, so it can reach the activity for context and the process-wide flag. mViewClosed
     * is set when the view or socket closes, and it blocks new net-share dialogs until a car
     * connect calls resetListener.
     */
    public class Socks5StatusListener implements Socks5Manager.SocketStartListener {
        public boolean mViewClosed = false;
        public MirrorStandardDialog mDialog;

        void resetListener() {
            L.d(TAG, "reset Socks5Status");
            mViewClosed = false;
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
            }
        }

        @Override
        public void onCloseView() {
            mViewClosed = true;
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
            }
        }

        /**
         * The statistics event is sent only once per process through the static flag. The dialog
         * follows every start, subject to mViewClosed.
         */
        @Override
        public void onSocketStart(int port) {
            // report net sharing only once per process
            if (!sGlobalNetShareReported) {
                sGlobalNetShareReported = true;
                MobclickAgent.onAction(NewMotion.GLOBAL_NETSHARE, ChannelUtil.getLinkChannel(HomeBaseActivity.this));
            }
            onShowView();
        }

        @Override
        public void onSocketClosed() {
            onCloseView();
        }

        /**
         * Any old dialog is dismissed and replaced, so only one net-share dialog is open at a
         * time. When mViewClosed is set, the call does nothing.
         */
        public void onShowView() {
            DebugLogBuilderBool.log(new StringBuilder().append("isECConnected(): ")
                    .append(MediaProjectService.getInstance().isProjectionConnected())
                    .append(" isViewClosed:"), mViewClosed, TAG);
            if (!mViewClosed) {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = null;
                }
                mDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                if (mDialog != null) {
                    mDialog.setTitle(R.string.hint);
                    mDialog.setContent(R.string.net_share_connect);
                    mDialog.setCenterEnterText(R.string.i_know);
                    mDialog.show();
                    L.d(TAG, "show() " + mDialog);
                }
            }
        }
    }

    /**
     * Set up with the instance, so it already exists when onCreate hands it to Socks5Manager and
     * when the connect runnable resets it. onDestroy clears the registration.
     */
    public final Socks5StatusListener mSocks5StatusListener = new Socks5StatusListener();

    @Override
    public void requestMediaProjection(@Nullable OnRequestMediaProjectionCallback callback) {
        // Media projection is requested through TrueMirrorService, and the callback is passed
        // along as given, null included.
        TrueMirrorService.requestMediaProjectionBySelf(this, callback);
    }

    /**
     * The source is passed to the fragment under "from_which". When the activity is hidden, it is
     * moved to the front and the fragment is added once resume finishes.
     */
    @Override
    public void showDangerPermission(DangerousPermissionView view, int from) {
        L.d(TAG, " showDangerPermission");
        /** 布局传入到fragment中，可在Fragment中显示 */
        final Bundle bundle = new Bundle();
        bundle.putInt("from_which", from);
        final DangerousPermissionFragment msgFragment = new DangerousPermissionFragment();
        msgFragment.setMirrorDangerView(view);
        if (isShowing()) {
            ActivityBridge.getImpl().addFragment(msgFragment, bundle);
        } else {
            CheckFrontAppUtils.moveToFront(this);
            runOnceOnResumeFinished(() -> {
                L.d(TAG, "page showDangerPermission");
                ActivityBridge.getImpl().addFragment(msgFragment, bundle);
            });
        }

    }

    /**
     * When the utility asks for it, a dialog is shown whose centre button opens the matching
     * system settings through goOpenSetting. With show false, nothing is displayed.
     */
    public void showAdapterForMiui13() {
        MiUiAdapterUtils.adapterMiui13ForEc(new MiUiAdapterUtils.OnShowOpenSettingListener() {
            @Override
            public void showOpenSetting(boolean show) {
                if (show) {
                    MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                    if (dialog != null) {
                        dialog.setTitle(R.string.please_open_network_to_avoid_connect_fail);
                        dialog.setContent(R.string.please_open_network_content);
                        dialog.setCenterEnterText(R.string.i_know);
                        dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                            @Override
                            public void onCenterEnterClick() {
                                super.onCenterEnterClick();
                                MiUiAdapterUtils.goOpenSetting(HomeBaseActivity.this);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }


    public static final int STAGE_BEGIN = 1;
    public static final int STAGE_SHORT = 2;
    public static final int STAGE_MIDDEL = 3;
    public static final int STAGE_LONG = 4;
    public static final int STAGE_END = 5;
    /**
     * The timeouts are 600000 ms (10 minutes), 1800000 ms (30 minutes) and 3600000 ms (60
     * minutes).
     */
    public static final long TIMEOUT_SHORT = 1000 * 60 * 10;
    public static final long TIMEOUT_MIDDLE = 1000 * 60 * 30;
    public static final long TIMEOUT_LONG = 1000 * 60 * 60;
    /**
     * Static and tied to the main looper, so timers survive activity re-creation. BEGIN queues the
     * three tiers, and each reports the device as brand_model_sdk, for example "X_Y_33". A
     * connection lasting 25 minutes reports SHORT at 10 minutes, and END at 25 minutes cancels
     * MIDDLE and LONG.
     */
    public static final Handler sStatsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String carInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT;
            switch (msg.what) {
                case STAGE_BEGIN:
                    sendEmptyMessageDelayed(STAGE_SHORT, TIMEOUT_SHORT);
                    sendEmptyMessageDelayed(STAGE_MIDDEL, TIMEOUT_MIDDLE);
                    sendEmptyMessageDelayed(STAGE_LONG, TIMEOUT_LONG);
                    break;
                case STAGE_SHORT:
                    MobclickAgent.onAction(NewMotion.EASY_CONNECT_TIME_SHORT, carInfo);
                    break;
                case STAGE_MIDDEL:
                    MobclickAgent.onAction(NewMotion.EASY_CONNECT_TIME_MIDDLE, carInfo);
                    break;
                case STAGE_LONG:
                    MobclickAgent.onAction(NewMotion.EASY_CONNECT_TIME_LONG, carInfo);
                    break;

                case STAGE_END:
                    removeMessages(STAGE_SHORT);
                    removeMessages(STAGE_MIDDEL);
                    removeMessages(STAGE_LONG);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Registered in onPostCreate and removed in onDestroy. It forwards both lists to
     * showOtaUpdateDialogs.
     */
    public final OtaManager.OtaUpdateCallback mOtaUpdateCallback = (transferList, remoteList) -> showOtaUpdateDialogs(transferList, remoteList);

    /**
     * Runs on the main thread, and only for Ni or fixed-true-mirror products. Pending transfers
     * take priority. Remote updates are offered only when there are no transfers, and null lists
     * count as empty.
     */
    public final void showOtaUpdateDialogs(final List transferList, final List remoteList) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (MediaProjectService.getInstance().isNiProduct() || MediaProjectService.getInstance().isFixTrueMirror()) {
                if (transferList != null && transferList.size() > 0) {
                    OtaManager.get().showPhoneTransferDialog(getApplicationContext(), transferList);
                } else {
                    if (remoteList != null && remoteList.size() > 0) {
                        OtaManager.get().showPhoneHasRemoteUpdateDialog(() -> {
                            // An OTA layer already on top is not added a second time.
                            if (LayerManager.get().getTop() instanceof OtaLayer) {
                                L.w(TAG, "return because topLayer is OtaLayer");
                            } else {
                                LayerManager.get().add(new OtaLayer());
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Holds the arguments and runs later, either at once or after the connection comes up. It
     * reuses an operate-on-phone layer on top where it can and adds a new one otherwise.
     */
    public static class ShowOperateOnPhoneRunnable extends RunnableWithName {
        public final Bundle mBundle;

        public ShowOperateOnPhoneRunnable(Bundle args) {
            super("ShowOperateOnPhoneRunnable");
            this.mBundle = args;
        }

        @Override
        public void run() {
            final Layer topLayer = LayerManager.get().getTop();
            if (topLayer instanceof MirrorOperateOnPhone) {
                final MirrorOperateOnPhone page = (MirrorOperateOnPhone) topLayer;
                int showPage = mBundle.getInt("show_page", -1);
                Bundle argsOld = page.getArguments();
                if (argsOld != null) {
                    final int showPageOld = argsOld.getInt("show_page", -1);
                    DebugLogIntPair.log("showOperateOnPhone page = ", showPage, ",pageOld = ", showPageOld, TAG);
                    // Moving to or from page 6 replaces the layer, while other changes update it
                    // in place. Old 3 and new 6 gives a new layer, old 3 and new 4 calls
                    // setBundle, and old 6 and new 6 calls setBundle. Pages default to -1 when
                    // missing.
                    if ((showPage == 6 || showPageOld == 6) && showPage != showPageOld) {
                        LayerManager.get().removeBackground("MirrorOperateOnPhone");
                        LayerManager.get().add(new MirrorOperateOnPhone(), mBundle);
                    } else {
                        page.setBundle(mBundle);
                    }
                }
            } else {
                // A copy of the page that is not on top is removed first, so the stack never holds
                // two.
                if (LayerManager.get().findLayerByTag("MirrorOperateOnPhone") != null) {
                    LayerManager.get().removeBackground("MirrorOperateOnPhone");
                }
                LayerManager.get().add(new MirrorOperateOnPhone(), mBundle);
            }
        }
    }

    /**
     * DA products reset the launch page first. With projection connected, EC is made foreground
     * and the page opens now. With only the car pair up, it opens after the connection is ready.
     * With nothing connected, it opens now.
     */
    public void showOperateOnPhone(final @NonNull Bundle args) {
        L.ps(TAG, "showOperateOnPhone() ->>> bundle: " + args);
        Runnable runnable = new ShowOperateOnPhoneRunnable(args);
        if (MediaProjectService.getInstance().isDAProduct()) {
            MirrorBasePresentation.resetLaunchLayerPage();
        }
        final PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
        if (MediaProjectService.getInstance().isProjectionConnected()) {
            if (!pxcForCar.isForegroundState()) {
                PXCService.getInstance(this).getPXCForCar().switchEc2Front(" showOperateOnPhone is not foreground ");
            }
            runnable.run();
        } else {
            if (pxcForCar.isConnecting()) {
                PXCService.getInstance(HomeBaseActivity.this).getPXCForCar().switchEc2Front(" showOperateOnPhone ");
                EasyConnectListenerForVoice.getInstance().addOnEasyConnectedDelay(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * The background flag is set before popping, so the page can act on it as it closes. Any
     * exception is logged and swallowed, and a different top layer is left alone.
     */
    @Override
    public void dismissOperateOnPhone(final boolean back) {
        Layer top = LayerManager.get().getTop();
        try {
            if (top instanceof MirrorOperateOnPhone) {
                final MirrorOperateOnPhone page = (MirrorOperateOnPhone) top;
                page.setSwitchECBackground(back);
                LayerManager.get().pop();
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
    }

    @Override
    public void onStatementPageFinish() {
        // Sends message 2002 again after 1000 ms, the same way onCreate does.
        if (mHomeActivityHandler != null)
            mHomeActivityHandler.sendEmptyMessageDelayed(2002, 1000);
    }

    /**
     * Uptime of the last exit prompt. A second back press within 2000 ms of it exits.
     */
    public long mLastBackPressTime;

    /**
     * SDK builds finish with no animation. While the car pair is up, the task only moves to the
     * back. Otherwise a double press within 2000 ms finishes the task: a prompt at 10000 ms and a
     * press at 11500 ms exits, while a press at 12500 ms prompts again.
     */
    public void exit() {
        L.d(TAG, "exit: ");
        if (Config.isSdk()) {
            L.d(TAG, "exit: isSdk, finish()");
            finish();
            overridePendingTransition(0, 0);
        } else {
            if (PXCService.getInstance(this).getPXCForCar().isConnecting()) {
                L.w(TAG, "onBackPressed() PXCForCar.isConnecting() moveTaskToBack(true)");
                moveTaskToBack(true);
            } else {
                long now = SystemClock.uptimeMillis();
                PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();
                PXCService.getInstance(this).getPXCForAutoTest();
                if (now - mLastBackPressTime < 2000) {
                    if (pxcForCar.isConnecting()) {
                        ActivityBridge.getImpl().moveTaskToBack("exit", true);
                        PXCService.getInstance(this).getPXCForCar().addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(this));
                    } else {
                        // Music is paused before finishAndRemoveTask so playback does not continue
                        // after exit.
                        QQMusicController.getInstance(MainApplication.getInstance()).pause("BTN_CLICK");
                        finishAndRemoveTask();
                        L.d(TAG, "finishing................");
                    }
                } else {
                    // Under true mirror with data arriving, a press never exits. A DA product with
                    // the screen off or locked sends EC to the background, and the activity then
                    // tries to come to the front.
                    if (MediaProjectService.isDataReceiving() && MediaProjectService.getInstance().isTrueMirror()) {
                        //屏幕锁屏处于灭屏情况下，按返回键进入背屏
                        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                            if (pxcForCar.isDAProduct()) {
                                pxcForCar.switchEc2Background("on back pressed but locked in DA Screen");
                            }
                        }
                        switchForegroundIfOnBackground();
                    } else {
                        // Shows the "press again" toast for 2000 ms, matching the exit window, and
                        // records the press time.
                        CToast.show(PXCService.getInstance(this).getPXCForCar().isConnecting() ? R.string.again_click_exit_ec : R.string.again_click_exit, 2000);
                        mLastBackPressTime = now;
                    }
                }
            }
        }
    }

    /**
     * Ignored when there is no current IM room. A showing presentation that implements the
     * listener takes the event. Otherwise it goes to the top fragment, if there is one, on the UI
     * thread.
     */
    @Override
    public void onPlayImStart(String userId) {
        L.d(TAG, "onPlayImStart() userId:" + userId);
        if (ImDispatcher.get().getCurrentRoom() == null) {
            L.d(TAG, "onPlayImStart but current room null");
            return;
        }
        runOnUiThread(() -> {
            Dialog dialog = getPresentation();
            if (dialog instanceof OnImPlayingListener && dialog.isShowing()) {
                ((OnImPlayingListener) dialog).onPlayImStart(userId);
            } else {
                BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
                if (fragment != null) {
                    fragment.onPlayImStart(userId);
                }
            }
        });
    }

    /**
     * Same routing as onPlayImStart, but with no room check.
     */
    @Override
    public void onPlayImPause() {
        L.d(TAG, "onPlayImPause()");
        runOnUiThread(() -> {
            Dialog dialog = getPresentation();
            if (dialog instanceof OnImPlayingListener && dialog.isShowing()) {
                ((OnImPlayingListener) dialog).onPlayImPause();
            } else {
                BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
                if (fragment != null) {
                    fragment.onPlayImPause();
                }
            }
        });
    }

    /**
     * Same routing as onPlayImPause, for the end of playback.
     */
    @Override
    public void onPlayImEnd() {
        L.d(TAG, "onPlayImEnd()");
        runOnUiThread(() -> {
            Dialog dialog = getPresentation();
            if (dialog instanceof OnImPlayingListener && dialog.isShowing()) {
                ((OnImPlayingListener) dialog).onPlayImEnd();
            } else {
                BaseFragment fragment = ActivityBridge.getImpl().getTopFragment();
                if (fragment != null) {
                    fragment.onPlayImEnd();
                }
            }
        });
    }


    /**
     * Layers are popped only once every OTA transfer has finished. The tag is only logged.
     */
    private void callTransferFinishOnNi(final String finishTag) {
        L.d(TAG, "callTransferFinishOnNi: " + finishTag);

        if (OtaManager.get().isAllTransferFinish()) {
            LayerManager.get().popAll();
        }
    }


    /**
     * Installed in onPostCreate and cleared in onDestroy when no home activity remains. Ni, fixed
     * true mirror or MCU-lite show a finish dialog and post "eventOtaTransferFinish" on EventBus.
     * Standard products only log, and DA products reset the launch page to 18 once every transfer
     * has finished.
     */
    public final OtaManager.OnTransferFinishCallback mOtaTransferFinishCallback = finishTag -> CBThreadPoolExecutor.runOnMainThread(() -> {
        if (MediaProjectService.getInstance().isNiProduct() || MediaProjectService.getInstance().isFixTrueMirror() || PXCService.getInstance(HomeBaseActivity.this).isMCULiteType()) {
            OtaManager.get().showPhoneOtaTransferFinishDialog(() -> callTransferFinishOnNi(finishTag));
            EventBus.getDefault().post("eventOtaTransferFinish");
        } else {
            if (MediaProjectService.getInstance().isStandardProduct()) {
                DebugLogBool.log("OTA transfer finish isDataReceiving: ", MediaProjectService.isDataReceiving(), TAG);
            } else if (MediaProjectService.getInstance().isDAProduct()) {
                L.d(TAG, "callTransferFinishOnNi: " + finishTag + ", isAllTransferFinish = " + OtaManager.get().isAllTransferFinish());
                if (OtaManager.get().isAllTransferFinish()) {
                    MirrorBasePresentation.resetLaunchLayerPage(18);
                }
            }
        }
    });
}
