/*
 * Holds one process-wide instance that keeps a weak reference to the latest HomeBaseActivity and
 * exposes a single SafeImCallback for IM events. The handlers don't use that reference; several
 * instead look up the top activity in ActivityStackManager and return early when it isn't a
 * HomeBaseActivity. Events for going online, requesting, losing and stopping the floor, network
 * changes, channel joins and destination changes drive work across several helpers. They control
 * recording through VoiceController, Bluetooth SCO and music through ScoStateManager, and the
 * talking popups, toasts, fragment and layer navigation, and sending the current location.
 */
package net.fennora.sytaren.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.HomeBaseActivity;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.TalkieBridge;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.log.LayerHelper;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.model.ImBaseModel;
import net.fennora.sytaren.im.view.ImTalkingPopup;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.tts.IMVoicePlayer;
import net.fennora.sytaren.speech.utils.ScoStateManager;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;

public class HomeImManager {
    /**
     * A raw WeakReference, so the long-lived instance doesn't keep an activity from being
     * collected. getInstance points it at newer activities.
     */
    public WeakReference activityRef;
    /**
     * Volatile, so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile HomeImManager instance;

    public HomeImManager(HomeBaseActivity activity) {
        activityRef = new WeakReference<>(activity);
        // Each construction starts a new named looper thread. Its uncaught exceptions go to the
        // executor's shared handler.
        final HandlerThread thread = new HandlerThread("HomeImManagerHandler");
        thread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        thread.start();
        final Handler threadHandler = new Handler(thread.getLooper());
    }

    public static HomeImManager getInstance(HomeBaseActivity activity) {
        // The outer check skips locking once the instance exists. The inner check stops two racing
        // threads from each building one.
        if (instance == null) {
            synchronized (HomeImManager.class) {
                if (instance == null) {
                    instance = new HomeImManager(activity);
                }
            }
        }
        // A later call with another non-null activity B rebinds the reference to B. A null
        // argument keeps the current reference.
        if (instance.activityRef.get() != activity && activity != null) {
            instance.activityRef = new WeakReference<>(activity);
        }
        return instance;
    }

    @Nullable
    private HomeBaseActivity getTopHomeActivity() {
        // Returns null when the top activity is any other type or there is none, because
        // instanceof is false for null.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity instanceof HomeBaseActivity) {
            return (HomeBaseActivity) activity;
        } else {
            return null;
        }
    }

    /**
     * Final, so getmImCallback hands out this same object every time.
     */
    public final SafeImCallback imCallback = new SafeImCallback() {

        @Override
        public void onSelfOnline(@NonNull IResult result, IRoom room, int status) {
            L.d("ImService", "onSelfOnline in HomeActivity");
            // With no home activity on top, nothing below runs, including the location send.
            final HomeBaseActivity activity = getTopHomeActivity();
            if (activity == null) {
                return;
            }
            final PXCBasePair pxcForCar = PXCService.getInstance(activity).getPXCForCar();
            if (result.isOk()) {
                // The player's cache is released only if the dispatcher still knows its speaking
                // user.
                if (ImDispatcher.get().getSpeakingUser(IMVoicePlayer.getInstance(activity).getSpeakingUserId()) != null) {
                    IMVoicePlayer.getInstance(activity).imReleaseCache();
                }
                // Navigation happens only when speech started the action. The flag is cleared
                // right away, so a later online event won't repeat it.
                if (TalkieBridge.getmImpl().isSpeechAction()) {
                    ActivityBridge.getImpl().popAllFragment();
                    TalkieBridge.getmImpl().setSpeechAction(false);
                    // Status 3 does nothing more. Status 4 acts only while the car link is
                    // connecting. Any other status, say 5, with no connection opens shortcut
                    // fragment 4.
                    switch (status) {
                        case 3:
                            break;
                        case 4: {
                            if (pxcForCar.isConnecting()) {
                                // During navigation every layer is replaced by a NaviLayer.
                                // Otherwise the map layer is shown with a bundle whose Type is 5.
                                Runnable runnable = () -> {
                                    if (NaviDataManager.isOnNavigation()) {
                                        LayerManager.get().replaceAll(new NaviLayer());
                                    } else {
                                        final Bundle bundle = BundleInt.createBundle("Type", 5);
                                        LayerHelper.replaceWithAMapLayer(LayerManager.get(), bundle);
                                    }
                                };
                                OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(runnable);
                            }
                            break;
                        }
                        default:
                            if (!pxcForCar.isConnecting()) {
                                ActivityBridge.getImpl().shortCutStartFragment(4);
                            }
                            break;
                    }
                }
            } else {
                // A failure is voiced or toasted only for speech-started actions, then the flag is
                // reset. Other failures show nothing here.
                if (TalkieBridge.getmImpl().isSpeechAction()) {
                    ImBaseModel.toastOrSpeechResult(result, true);
                    TalkieBridge.getmImpl().setSpeechAction(false);
                }
            }
            // The location is sent whatever the result. Without a fix, a one-shot LBS request
            // runs, and its listener removes itself before sending, so later fixes don't reach it.
            if (LocationProviderProxy.get().getCurrentLocation() == null) {
                L.d("HomeImManager", "location == null");
                LocationProviderProxy.get().startLbsOnce(new LocationProviderProxy.ILocationListener() {

                    @Override
                    public void onLbsLocationProvider(@NonNull LocationInfo locationInfo) {
                        LocationProviderProxy.get().removeLbsLocationProviderListener(this);
                        LocationProviderProxy.get().sendImCurrentLocation();
                    }
                });
            } else {
                LocationProviderProxy.get().sendImCurrentLocation();
            }
            if (room != null && room.isMusic()) {
            }
        }

        @Override
        public void onBreakSpeakingNtf(int last, String newUserId, String newUserName) {
            // Cleanup always runs, since onPreStopSpeak checks the activity itself. The toast
            // appears only when last is 2.
            onPreStopSpeak();
            HomeBaseActivity activity = getTopHomeActivity();
            if (activity != null && last == 2) {
                CToast.show(R.string.on_break_speaking);
            }
        }

        @Override
        public void onPreReqSpeak(int last, int wait) {
            HomeBaseActivity activity = getTopHomeActivity();
            // The requesting popup, with its wait value, is skipped when last is 2.
            if (activity != null && last != 2) {
                ImTalkingPopup.showRequesting(activity, wait);
            }
        }

        @Override
        public void onPreStopSpeak() {
            HomeBaseActivity activity = getTopHomeActivity();
            if (activity != null) {
                // SCO state is reset and music resumed only when the engine lacks Bluetooth voice
                // support and an A2DP or headset device is connected.
                if(!EngineManager.getSettings().supportBluetoothVoice() && BluetoothUtil.isBlueToothA2DPConnectedOrHeadsetConnected()) {
                    ScoStateManager scoStateManager = ScoStateManager.getInstance();
                    scoStateManager.resetBluetoothScoState(false);
                    scoStateManager.resumeMusicByScoWhenStartIM(activity);
                }
                VoiceController.getController().endRecord(activity);
                // Recording has ended before the popup is destroyed.
                if(ImTalkingPopup.isTalkingPopupShowing()) {
                    ImTalkingPopup.destroy();
                }
            }
        }

        @Override
        public void onReqSpeakResp(@NonNull IResult result, int duration, boolean isHfp, String newUserId, String newUserName, int wait, int last, int countDown) {
            L.d("ImService", "onReqSpeak VoiceController");
            HomeBaseActivity activity = getTopHomeActivity();
            if (activity == null) {
                return;
            }
            // On success, music is paused first. The rest waits until runAfterScoState runs it.
            if (result.isOk()) {
                final IStore store = ImDispatcher.get().getStore();
                if (store != null) {
                    final Application application = MainApplication.getInstance();
                    ScoStateManager scoStateManager = ScoStateManager.getInstance();
                    scoStateManager.pauseMusicByScoWhenStartIM(application);
                    scoStateManager.runAfterScoState(() -> {
                        // Recording starts only while a MirrorTalkiePopup is showing, normal or on
                        // the virtual map. Otherwise SCO is reset and nothing is recorded.
                        if (MirrorTalkiePopup.isTalkingPopupShowing() || MirrorTalkiePopup.isTalkingPopupShowingOnVirtualMap()) {
                            // canRecord simply equals isSpeechWakeup().
                            boolean canRecord = EngineManager.getSettings().isSpeechWakeup() ? true : false;
                            VoiceController.getController().startIMRecord(activity, isHfp, store.isHighFrequencyRecord(), duration, canRecord);
                            if (last != 2) {
                                ImTalkingPopup.showCountdown(activity, newUserId, newUserName, duration, countDown);
                            }
                            // DA products return here, after recording and the countdown have
                            // started, so no switch to the front is made.
                            if (MediaProjectService.getInstance().isDAProduct()) {
                                return;
                            }
                            PXCService pxcService = PXCService.getInstance(activity);
                            PXCForCar pxcForCar = pxcService.getPXCForCar();
                            if (pxcForCar.isConnecting()) {
                                pxcForCar.switchEc2Front(" onReqSpeakResp ");
                            }
                        } else{
                            scoStateManager.resetBluetoothScoState(false);
                        }
                    });
                }
            } else if (last != 2) {
                switch (result.errCode) {
                    case -52:
                        CToast.show("你已被禁言");
                        break;
                    case -34:
                        CToast.show(R.string.no_has_speak_permission);
                        return;
                    default:
                        break;
                }
                ImTalkingPopup.showRequestError(activity, newUserId, newUserName, countDown);
            }
        }

        @Override
        public void onSelfOpenLocationShare(@NonNull IResult result, String userId) {
            // The location is sent only when sharing opened successfully. This handler doesn't
            // check the top activity.
            if (result.isOk()) {
                LocationProviderProxy.get().sendImCurrentLocation();
            }
        }

        @Override
        public void onLeaveRoom(IResult result, String roomId, String userId) {
        }

        @Override
        public void onChangeRoomDestinationFinish(IResult r) {
            super.onChangeRoomDestinationFinish(r);
            // Success pops the top fragment and failure shows a toast, with no activity check.
            if (r.isOk()) {
                ActivityBridge.getImpl().popTopFragment();
            } else {
                CToast.show("终点设置失败");
            }
        }

        @Override
        public void onNetworkState(int type) {
            HomeBaseActivity activity = getTopHomeActivity();
            if (activity != null) {
                // Type 0 returns with no action. Any other type ends recording, warns if the user
                // was speaking and closes the talking popup.
                if (type == 0) {
                    return;
                }
                if (VoiceController.getController().isRecording()) {
                    VoiceController.getController().endRecord(activity);
                }
                IStore store = ImDispatcher.get().getStore();
                if (store != null && store.isSelfSpeaking()) {
                    CToast.show(R.string.on_speaking_im_socket_disconnect);
                }
                if (ImTalkingPopup.isTalkingPopupShowing()) {
                    ImTalkingPopup.destroy();
                }
            }
        }

        @Override
        public void onReqConnect(@NonNull IResult r,
                                 String token) {
            // online(token, 0) is called only for a successful result with a non-empty token.
            if (r.isOk()) {
                if (!TextUtils.isEmpty(token)) {
                    ImDispatcher.get().online(token, 0);
                }
            }
        }

        @Override
        public void onGUnmuteResp(IResult r) {
            super.onGUnmuteResp(r);
            r.isOk();
        }

        @Override
        public void onJoinChannelResp(IResult result, IChannel channel, int last) {
            HomeBaseActivity activity = getTopHomeActivity();
            if (activity != null) {
                // Only failures are reported, by speech or toast depending on the speech flag. The
                // flag is cleared only when it was set.
                if (!result.isOk()) {
                    boolean isVoice = TalkieBridge.getmImpl().isSpeechAction();
                    ImBaseModel.toastOrSpeechResult(result, isVoice);
                    if (isVoice) {
                        TalkieBridge.getmImpl().setSpeechAction(false);
                    }
                }
            }
        }
    };


    @Nullable
    public SafeImCallback getmImCallback() {
        return this.imCallback;
    }
}
