/*
 * Handles the car's mode key, which opens a dialog for choosing a music source. A key event must
 * pass a series of guards: feature switch, calls, lock screen, Bluetooth cover, permissions and
 * mirroring. Blocked events are logged and, except for the switch and calls, answered with a
 * spoken prompt. A passing event closes speech UI, then either advances the open dialog or builds
 * a new one whose selection opens or plays the matching music layer. A wake-word success listener
 * dismisses the dialog; it is registered only when the fetched configuration supports mode and is
 * cleared on disconnect. The dialog reference is shared by these paths and cleared whenever the
 * dialog closes.
 */
package net.fennora.sytaren;

import androidx.annotation.NonNull;

import android.os.Bundle;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.dialog.WLModeKeyDialog;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.view.cover.LockScreenLayer;

public class WLModeKeyManager {

    /**
     * Lazily creates the one shared manager; the inner null check under the class lock keeps two
     * first callers from each creating one.
     */
    @NonNull
    public static WLModeKeyManager get() {
        if (instance == null) {
            synchronized (WLModeKeyManager.class) {
                if (instance == null) {
                    instance = new WLModeKeyManager();
                }
            }
        }
        return instance;
    }

    public static WLModeKeyManager instance;

    /**
     * Null whenever no mode dialog is open; set by onReceiveModeKeyEvent and cleared by the
     * dialog's dismiss listener, forceDismissModeKeyDialog and the wake-word listener.
     */
    public WLModeKeyDialog modeKeyDialog;

    public void onPxcDisconnected() {
        // Once the listener is removed, a wake word no longer dismisses the dialog until client
        // info arrives again and registers it.
        MVWPresenter.getInstance().setOnMvwSuccessListener(null);
    }

    public void onReceiveClientInfo() {
        // The configuration is fetched asynchronously; the listener is registered only when the
        // response supports mode, otherwise registration is left as it was.
        CustomMadeManager.get().getCustomMade(new CustomMadeManager.OnGetCustomMadeListener() {
            @Override
            public void onResponse(@NonNull CustomMadeResponse response) {
                if (response.supportMode()) {
                    MVWPresenter.getInstance().setOnMvwSuccessListener(mvwSuccessListener);
                }
            }
        });
    }

    /**
     * 收到模式键事件
     */
    public void onReceiveModeKeyEvent() {
        // With the feature off, the event is dropped without a log or prompt.
        if (!CustomMadeManager.config().supportMode()) {
            return;
        }
        boolean isOutCall = PhoneListenerUtils.getInstance(MainApplication.getInstance()).isOutcoming();
        boolean isInCall = PhoneListenerUtils.getInstance(MainApplication.getInstance()).isIncoming();
        // During an outgoing or incoming call the event is only logged, with no spoken prompt.
        if (isOutCall || isInCall) {
            L.d(TAG, "drop mode key event because outcoming: " + isOutCall + " incoming: " + isInCall);
            return;
        }
        // A locked screen blocks the key only when LockScreenLayer is the top layer; a locked
        // screen with another layer on top falls through to the later checks.
        if (ScreenBrightnessUtils.isScreenIsLocked()) {
            Layer layer = LayerManager.get().getTop();
            if (layer instanceof LockScreenLayer) {
                L.d(TAG, "drop mode key event because phone lock");
                VoiceController.getController().startPlay(MainApplication.getInstance(), 1, MainApplication.getInstance().getString(R.string.please_unlock_before_use));
                return;
            }
        }
        if (BluetoothAutoLinkHelper.getInstance().isBluetoothCoverShowing()) {
            L.d(TAG, "drop mode key event because show bluetoothCover");
            VoiceController.getController().startPlay(MainApplication.getInstance(), 1, MainApplication.getInstance().getString(R.string.please_connect_bluetooth_before_use));
            return;
        }
        if (ActivityBridge.getImpl().isTopDangerFragment() || DangerPermissionCheckHelper.isFirstRequest()) {
            L.d(TAG, "drop mode key event because show DangerPermissionFragment");
            VoiceController.getController().startPlay(MainApplication.getInstance(), 1, MainApplication.getInstance().getString(R.string.please_authorize_before_use));
            return;
        }
        // True mirroring blocks the key while data is being received; when no data is arriving,
        // the next check still blocks it if the screen is locked.
        if (MediaProjectService.getInstance().isTrueMirror() && MediaProjectService.isDataReceiving()) {
            L.d(TAG, "drop mode key event because mirroring");
            VoiceController.getController().startPlay(MainApplication.getInstance(), 1, MainApplication.getInstance().getString(R.string.true_mirror_cant_use));
            return;
        }

        // Example: true mirror, screen locked, top layer not LockScreenLayer and no data being
        // received. The earlier lock and mirroring checks pass, so this one drops the event with
        // the unlock prompt.
        if (MediaProjectService.getInstance().isTrueMirror() && ScreenBrightnessUtils.isScreenIsLocked()) {
            L.d(TAG, "drop mode key event because mirroring and lock");
            VoiceController.getController().startPlay(MainApplication.getInstance(), 1, MainApplication.getInstance().getString(R.string.please_unlock_before_use));
            return;
        }

        // Speech UI is closed before the dialog is shown or advanced.
        closeSpeechLayer();

        // A repeated key press while the dialog is open moves its selection to the next source
        // instead of building a new dialog.
        if (modeKeyDialog != null && modeKeyDialog.isShowing()) {
            modeKeyDialog.switchNext();
            return;
        }
        // Any other factory dialogs are dismissed first, so the mode dialog is the only one
        // showing.
        closeDialog();
        modeKeyDialog = DialogFactory.createDialog(WLModeKeyDialog.class);
        // If the factory returns null, the event ends with nothing shown and modeKeyDialog stays
        // null.
        if (modeKeyDialog != null) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            // The current music type is passed only when something is playing.
            if (musicPlaying != null) {
                modeKeyDialog.setCurrentMusicSource(musicPlaying.getCurrentMusicType());
            }
            modeKeyDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(int flag) {
                    // Clearing the field here means the next key press builds a fresh dialog
                    // instead of calling switchNext on a closed one.
                    modeKeyDialog = null;
                }
            });
            modeKeyDialog.setOnSelectedSourceListener(new WLModeKeyDialog.OnSelectedSourceListener() {
                @Override
                public void onSelectedSource(String source) {
                    L.d(TAG, "onSelectedSource() source: " + source);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_WL_MODE_KEY", true);
                    // The bundle flag tells a newly created layer it was opened from the mode key.
                    // If that layer is already on top, it is told to play directly instead of the
                    // stack being replaced. Unknown source strings do nothing.
                    Layer layer = LayerManager.get().getTop();
                    switch (source) {
                        case "local":
                            if (layer instanceof LocalMusicFragmentLayer) {
                                ((LocalMusicFragmentLayer) layer).wlModeKeyPlay();
                            } else {
                                LayerManager.get().replaceAll(new LocalMusicFragmentLayer(), bundle);
                            }
                            break;
                        case "xmly":
                            if (layer instanceof XmlyMusicFragmentLayer) {
                                ((XmlyMusicFragmentLayer) layer).wlModeKeyPlay();
                            } else {
                                LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
                            }
                            break;
                        case "qplay":
                            if (layer instanceof QQMusicFragmentLayer) {
                                ((QQMusicFragmentLayer) layer).wlModeKeyPlay();
                            } else {
                                LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
                            }
                            break;
                        case "radio":
                            if (layer instanceof RadioMusicFragmentLayer) {
                                ((RadioMusicFragmentLayer) layer).wlModeKeyPlay();
                            } else {
                                LayerManager.get().replaceAll(new RadioMusicFragmentLayer(), bundle);
                            }
                            break;
                    }
                }
            });
            modeKeyDialog.show();
        }
    }

    public void closeDialog() {
        DialogFactory.dismissAll();
    }

    public void closeSpeechLayer() {
        // Speech pages held by EngineManager are dismissed when there are any; otherwise the
        // speech dialog is closed only if the voice presenter is alive.
        if (EngineManager.getTop() != null) {
            EngineManager.dismissAllSpeech();
        } else {
            if (VoicePresenter.getPresenter().isAlive()) {
                VoiceBridge.getImpl().dismissSpeechDialog();
            }
        }
    }

    public void forceDismissModeKeyDialog() {
        // With the feature off this does nothing, even if a dialog reference is held.
        if (!CustomMadeManager.config().supportMode()) {
            return;
        }
        if (modeKeyDialog != null) {
            if (modeKeyDialog.isShowing()) {
                modeKeyDialog.dismiss();
            }
            modeKeyDialog = null;
        }
    }

    public final MVWPresenter.OnMvwSuccessListener mvwSuccessListener = new MVWPresenter.OnMvwSuccessListener() {
        @Override
        public void onMvwSuccess() {
            // The field is copied first, so the checks and dismiss act on one dialog even if the
            // field is cleared during dismiss.
            WLModeKeyDialog modeKeyDialog = WLModeKeyManager.this.modeKeyDialog;
            if (modeKeyDialog != null) {
                if (modeKeyDialog.isShowing()) {
                    modeKeyDialog.dismiss();
                }
                WLModeKeyManager.this.modeKeyDialog = null;
            }
        }
    };

    private static final String TAG = "WLModeKeyManager";

}
