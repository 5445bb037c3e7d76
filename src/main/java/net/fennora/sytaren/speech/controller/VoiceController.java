/*
 * Coordinates voice recording and text-to-speech through one lazily created shared instance.
 * startIMRecord stops current speech and pauses the TTS presenter, takes transient audio focus,
 * starts the VoiceRecorder with a listener that streams chunks to ImDispatcher, and pauses global
 * wake-word listening for the mic. endRecord reverses the pause, recorder, focus and wake-word
 * steps. The recording flag is set at start and cleared by endRecord, normal end, auto-stop or a
 * record error. The startPlay overloads route text or entries to TTSPresenter, except while a call
 * is incoming or outgoing.
 */
package net.fennora.sytaren.speech.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.im.view.HintSoundPlayer;
import net.fennora.sytaren.im.view.ImTalkingPopup;
import net.fennora.sytaren.im.view.MirrorTalkiePopup;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.inter.IMVWPresenter;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.qchat.VoiceRecorder;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

public class VoiceController {
    /**
     * Created on first use by the synchronized getController, so concurrent callers share one
     * instance.
     */
    private static VoiceController instance;

    public static synchronized VoiceController getController() {
        if (instance == null) instance = new VoiceController();
        return instance;
    }

    private final VoiceRecorder recorder = new VoiceRecorder();
    private boolean recording = false;

    /**
     * Runs the callback only when the car side reports no mic support and RECORD_AUDIO is already
     * granted. When the permission is missing, it asks the top activity for it with request code
     * 10010 and does not run the callback. When the car supports the mic, nothing is requested and
     * run is never invoked; a null run is skipped.
     */
    public void checkVoicePermission(Runnable run) {
        if(!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isSupportMic()) {
            if (!PermissionCheck.checkPermissionGrant(Manifest.permission.RECORD_AUDIO)) {
                String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                // requestPermissions needs a live activity, so the request is skipped when none is
                // on top or it is already destroyed.
                if (activity != null && !activity.isDestroyed()) {
                    ActivityCompat.requestPermissions(activity, permissions, 10010);
                }
            } else if (run != null){
                run.run();
            }
        }
    }

    public void onVoicePermissionResult(Context context, int requestCode) {

    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Stops any text being spoken, then passes 3 and true to ImDispatcher.stopSpeak.
     */
    public void phoneRingOrAnswer(@NonNull Context context) {
        endPlayText(context);
        ImDispatcher.get().stopSpeak(3, true);
    }

    public void startIMRecord(@NonNull Context context, final boolean autoStopSpeak, final boolean highFrequencyRecord, int uid, final boolean isTalkieContact) {
        // Current speech is stopped and the presenter paused so nothing plays over the mic;
        // endRecord resumes it.
        endPlayText(context);
        TTSPresenter.getPresenter(context).pauseSpeak();
        L.i("VoiceController", "--------startIMRecord------- autoStopSpeak: " + autoStopSpeak + " highFrequencyRecord:" + highFrequencyRecord);
        // Set before the recorder starts, so isRecording already reports true during startup.
        recording = true;
        // Transient focus under the "IMRecord" tag; endRecord abandons it with the same tag.
        MusicPlayerStatusManager.getInstance(context).requestAudioFocusBySelf(AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, "IMRecord");
        // autoStopSpeak is handed to the ChunkedListener constructor; the callbacks below may run
        // off the main thread, so UI work is posted to it.
        recorder.startRecord(context, highFrequencyRecord, new VoiceRecorder.ChunkedListener(autoStopSpeak) {
            @Override
            public void onStart() {
                HintSoundPlayer.playStart(context);
            }

            @Override
            public void onAutoStopSpeak() {
                L.d("VoiceController", "onAutoStopSpeak");
                // Only the flag is cleared here; the talking popups are then closed on the main
                // thread, whichever of the two is showing.
                clearRecording();
                CBThreadPoolExecutor.runOnMainThread(() -> {
                        if (ImTalkingPopup.isTalkingPopupShowing()) {
                            ImTalkingPopup.destroy();
                        }
                        if (MirrorTalkiePopup.isTalkingPopupShowing()) {
                            MirrorTalkiePopup.destroy();
                        }
                });
            }

            @Override
            public void chunkedFile(@NonNull byte[] bytes, float seconds, float secondsRaw, int index, int totalCount) {
                // secondsRaw is turned into hundredths with a truncating cast, e.g. 1.234 s gives
                // 123.
                ImDispatcher.get().speaking(bytes, seconds, (long) (secondsRaw * 100), index, totalCount);
            }

            @Override
            public void recordEnd() {
                clearRecording();
            }

            @Override
            public void onVolumeChange(float volume) {
                // Both popup classes receive each volume update.
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    ImTalkingPopup.updateVolume(volume);
                    MirrorTalkiePopup.updateVolume(volume);
                });
            }

            @Override
            public void recordError(int errorCode) {
                L.i("VoiceController", "------recordError-------");
                // On failure, IM speaking is stopped with 2 and true, a toast is shown, and the
                // full endRecord teardown runs.
                ImDispatcher.get().stopSpeak(2, true);
                CToast.show(R.string.record_error);
                endRecord(context);
                clearRecording();
            }
        });
        // Paused with the mic pause type after the recorder starts; endRecord resumes with the
        // same type.
        MVWPresenter.getInstance().pauseGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_MIC);
    }

    private void clearRecording() {
        recording = false;
    }

    /**
     * Clears the flag, resumes TTS, stops the recorder, abandons focus with 2 and "IMRecord", and
     * resumes wake-word listening.
     */
    public void endRecord(@NonNull Context context) {
        L.i("VoiceController", "--------endRecord--------1");
        recording = false;
        TTSPresenter.getPresenter(context).resumeSpeak();
        recorder.stopIMRecorder(context);
        MusicPlayerStatusManager.getInstance(context).abandonAudioFocusBySelf(2, "IMRecord");
        MVWPresenter.getInstance().resumeGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_MIC);
    }

    public void endPlayText(@NonNull Context context) {
        TTSPresenter.getPresenter(context).stopSpeak();
    }

    /**
     * Dropped while a call is incoming or outgoing. Priority picks the speak method: 0
     * weChatSpeak, 1 directionSpeak, 2 naviSpeak, 3 naviEndSpeak; any other value does nothing.
     */
    public void startPlay(@NonNull Context context, @IntRange(from = 0, to = 3) int priority, String text) {
        if (PhoneListenerUtils.getInstance(context).isIncoming() || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            return;
        }
        if (priority == 0) {
            TTSPresenter.getPresenter(context).weChatSpeak(text);
        } else if (priority == 1) {
            TTSPresenter.getPresenter(context).directionSpeak(text);
        } else if (priority == 2) {
            TTSPresenter.getPresenter(context).naviSpeak(text);
        } else if (priority == 3) {
            TTSPresenter.getPresenter(context).naviEndSpeak(text);
        }
    }

    /**
     * Queues the entry through addEntry, except while a call is incoming or outgoing.
     */
    public void startPlay(@NonNull Context context, @NonNull TTSPlayEntry entry) {
        if (PhoneListenerUtils.getInstance(context).isIncoming() || PhoneListenerUtils.getInstance(context).isOutcoming()) {
            return;
        }
        TTSPresenter.getPresenter(context).addEntry(entry);
    }

}
