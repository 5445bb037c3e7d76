/*
 * Static front end that shows, updates and closes the talkie status on two surfaces, the mirror
 * dialog and the virtual-map dialog. Each show method takes the shared lock, gets or creates that
 * surface's dialog with the common actionListener, swaps in the requested content, registers a
 * dismiss listener that clears the static reference, and shows the dialog. The content callbacks
 * all end in destroy, which dismisses both surfaces, and onDialogStop stops speaking and notifies
 * the car once the show count reaches zero.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.locks.ReentrantLock;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.utils.L;

public class MirrorTalkiePopup {
    /**
     * Guards the two dialog references across the show, update and destroy methods.
     */
    public static ReentrantLock lock = new ReentrantLock();
    public static MirrorTalkieDialog talkieDialog;
    public static VirtualMapTalkieDialog virtualMapDialog;
    /**
     * Raised once per dialog creation in MirrorTalkieDialog.get and lowered once per onDialogStop,
     * never below 0.
     */
    protected static int showTalkieCount = 0;

    public static MirrorTalkieDialog.OnActionListener actionListener = new MirrorTalkieDialog.OnActionListener() {
        @Override
        public void onCountdownFinish() {
            // A finished countdown, an expired error view or a click each close every surface.
            destroy();
        }

        @Override
        public void onErrorViewTimerRemove() {
            destroy();
        }

        @Override
        public void onTalkingDialogClick(int viewPosition) {
            destroy();
        }

        @Override
        public void onDialogStop(@NonNull Context context, boolean userDismissed, boolean isRequestError) {
            L.d("MirrorTalkiePopup", "stopSpeak 所有停止说话调用ImTalikngPopup.destory()方法 防止调用多次imAction.stopSpeak()");
            // Counts off one stopped dialog; speaking stops only when none remain, e.g. two
            // creations and one stop leave 1, so nothing is sent yet.
            showTalkieCount--;
            if (showTalkieCount <= 0) {
                showTalkieCount = 0;
            }
            if (showTalkieCount == 0) {
                // Stop reason 2 marks a user dismissal and 0 any other; the second argument is
                // false when an error view was showing.
                ImDispatcher.get().stopSpeak(userDismissed ? 2 : 0, !isRequestError);
                HintSoundPlayer.playStop(context,isRequestError);
                ImDispatcher.get().sendStopVoice2Car();
            }
        }
    };

    public static void destroy() {
        // Defaults to a non-user dismissal.
        MirrorTalkiePopup.destroy(false);
    }

    public static void destroy(boolean userDismiss) {
        try {
            lock.lock();
            if (virtualMapDialog != null) {
                // Both surfaces are closed with the same user flag.
                virtualMapDialog.dismiss(userDismiss);
            }
            if (talkieDialog != null) {
                talkieDialog.dismiss(userDismiss);
            }
        } finally {
            lock.unlock();
        }
    }

    public static void dismissOnVirtualMap() {
        // Called from MirrorTalkieDialog.onDismiss so the virtual-map dialog closes along with the
        // mirror one.
        if (virtualMapDialog != null && virtualMapDialog.isShowing()) {
            virtualMapDialog.dismiss();
        }
    }

    public static boolean isTalkingPopupShowing() {
        return talkieDialog != null && talkieDialog.isShowing();
    }

    public static boolean isTalkingPopupShowingOnVirtualMap() {
        return virtualMapDialog != null && virtualMapDialog.isShowing();
    }

    public static void showCountdown(String firstContent, String secondContent, int seconds) {
        try {
            lock.lock();
            // get returns the existing dialog if there is one, so the content is swapped in place,
            // and show is ignored when it is already visible.
            talkieDialog = MirrorTalkieDialog.get(actionListener);
            if (talkieDialog != null) {
                talkieDialog.replaceCountdown(firstContent, secondContent, seconds);
                // Clearing the reference on dismissal makes isTalkingPopupShowing and updateVolume
                // see no dialog afterwards.
                talkieDialog.setOnDismissListener(dialog -> {
                    talkieDialog = null;
                });
                talkieDialog.show();
            }
        } finally {
            lock.unlock();
        }
    }

    public static void showCountdownOnVirtualMap(String firstContent, String secondContent, int seconds) {
        try {
            lock.lock();
            // Same sequence as showCountdown, but for the virtual-map surface and its own static
            // reference.
            virtualMapDialog = VirtualMapTalkieDialog.getOnVirtualMap(actionListener);
            if (virtualMapDialog != null) {
                virtualMapDialog.replaceCountdown(firstContent, secondContent, seconds);
                virtualMapDialog.setOnDismissListener(dialog -> {
                    virtualMapDialog = null;
                });
                virtualMapDialog.show();
            }
        } finally {
            lock.unlock();
        }
    }

    public static void showRequestError(String firstContent, String secondContent) {
        try {
            lock.lock();
            talkieDialog = MirrorTalkieDialog.get(actionListener);
            if (talkieDialog != null) {
                talkieDialog.replaceRequestError(firstContent, secondContent);
                talkieDialog.setOnDismissListener(dialog -> {
                    talkieDialog = null;
                });
                talkieDialog.show();
            }
        } finally {
            lock.unlock();
        }
    }

    public static void showRequestErrorOnVirtualMap(String firstContent, String secondContent) {
        try {
            lock.lock();
            virtualMapDialog = VirtualMapTalkieDialog.getOnVirtualMap(actionListener);
            if (virtualMapDialog != null) {
                virtualMapDialog.replaceRequestError(firstContent, secondContent);
                virtualMapDialog.setOnDismissListener(dialog -> {
                    virtualMapDialog = null;
                });
                virtualMapDialog.show();
            }
        } finally {
            lock.unlock();
        }
    }

    public static void showRequesting() {
        try {
            lock.lock();
            talkieDialog = MirrorTalkieDialog.get(actionListener);
            if (talkieDialog != null) {
                // Also starts the dialog's 10 s requesting timeout.
                talkieDialog.replaceRequesting();
                talkieDialog.setOnDismissListener(dialog -> {
                    talkieDialog = null;
                });
                talkieDialog.show();
            }
        } finally {
            lock.unlock();
        }
    }

    public static void showRequestingOnVirtualMap() {
        try {
            lock.lock();
            virtualMapDialog = VirtualMapTalkieDialog.getOnVirtualMap(actionListener);
            if (virtualMapDialog != null) {
                virtualMapDialog.replaceRequesting();
                virtualMapDialog.setOnDismissListener(dialog -> {
                    virtualMapDialog = null;
                });
                virtualMapDialog.show();
            }
        } finally {
            lock.unlock();
        }
    }

    public static synchronized void stopCountdown() {
    }

    public static void updateVolume(float volume) {
        try {
            lock.lock();
            // Volume goes only to dialogs currently showing; the mirror dialog ignores it unless a
            // countdown is displayed.
            if (talkieDialog != null && talkieDialog.isShowing()) {
                talkieDialog.refreshVolume(volume);
            }
            if (virtualMapDialog != null && virtualMapDialog.isShowing()) {
                virtualMapDialog.refreshVolume(volume);
            }
        } finally {
            lock.unlock();
        }
    }

}
