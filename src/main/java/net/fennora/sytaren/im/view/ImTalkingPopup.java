/*
 * Static holder for the single talking dialog. Every show method replaces dialog with the instance
 * from TalkingDialog.get, fills in one state (error, requesting or countdown) and shows it.
 * destroy dismisses it and clears the field. All access except isTalkingPopupShowing goes through
 * one ReentrantLock. The shared actionListener closes the dialog on countdown end, error-timer
 * removal or a click. A stop event ends speaking, plays the stop sound and notifies the car.
 */
package net.fennora.sytaren.im.view;

import androidx.annotation.NonNull;

import java.util.concurrent.locks.ReentrantLock;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.utils.L;

/**
 * 语音状态消息提示
 */
public class ImTalkingPopup {
    public static final int DEFAULT_TYPE = 0;
    public static TalkingDialog dialog;
    public static ReentrantLock lock = new ReentrantLock();
    /**
     * The same listener instance is passed to every dialog this class obtains.
     */
    public static TalkingDialog.OnActionListener actionListener = new TalkingDialog.OnActionListener() {
        @Override
        public void onCountdownFinish() {
            destroy();
        }

        @Override
        public void onErrorViewTimerRemove() {
            destroy();
        }

        @Override
        public void onTalkingDialogClick(int fail) {
            destroy();
        }

        @Override
        public void onDialogStop(@NonNull BaseActivity activity, boolean isUser, boolean isError) {
            L.d("ImTalkingPopup", "stopSpeak 所有停止说话调用ImTalikngPopup.destory()方法 防止调用多次imAction.stopSpeak()");
            // Passes 2 when the user stopped speaking and 0 otherwise. The second argument is true
            // only when the stop was not an error.
            ImDispatcher.get().stopSpeak(isUser?2:0, !isError);
            // Plays the stop or error prompt. This call blocks until that clip finishes or times
            // out.
            HintSoundPlayer.playStop(activity, isError);
            ImDispatcher.get().sendStopVoice2Car();
        }
    };

    public static void destroy(boolean fadeOut) {
        LogBoolean.log("ImTalkingPopup destroy:", fadeOut, "ImTalkingPopup");
        try {
            lock.lock();
            // Clearing the field under the lock means a second destroy call finds null and does
            // nothing.
            if(null != dialog){
                dialog.dismiss(fadeOut);
                dialog = null;
            }
        } finally {
            lock.unlock();
        }
    }

    public static void destroy() {
        destroy(false);
    }

    public static boolean isTalkingPopupShowing() {
        // Reads the field once without the lock, so the null check and isShowing() apply to the
        // same instance.
        TalkingDialog current = dialog;
        return current != null && current.isShowing();
    }

    public static void showRequestError(BaseActivity baseActivity, String speakInfo, String errorInfo, int type) {
        try {
            lock.lock();
            // If get returns null, the field becomes null too and nothing is shown.
            dialog = TalkingDialog.get(baseActivity, type, actionListener);
            if(null != dialog) {
                dialog.replaceRequestError(speakInfo, errorInfo);
                dialog.show();
            }
        }finally {
            lock.unlock();
        }
    }

    public static void showRequesting(BaseActivity baseActivity, int type) {
        try {
            lock.lock();
            dialog = TalkingDialog.get(baseActivity, type, actionListener);
            if(null != dialog) {
                dialog.replaceRequesting();
                dialog.show();
            }
        }finally {
            lock.unlock();
        }
    }

    public static void showCountdown(BaseActivity baseActivity, String text, String tag, int countdownTime, int type) {
        try {
            lock.lock();
            dialog = TalkingDialog.get(baseActivity, type, actionListener);
            if(null != dialog) {
                dialog.replaceCountdown(text, tag, countdownTime);
                dialog.show();
            }
        }finally {
            lock.unlock();
        }
    }

    public static void updateVolume(float volume) {
        try {
            lock.lock();
            // Volume updates are dropped while no dialog is showing.
            if(null != dialog && dialog.isShowing()) {
                dialog.refreshVolume(volume);
            }
        }finally {
            lock.unlock();
        }
    }
}
