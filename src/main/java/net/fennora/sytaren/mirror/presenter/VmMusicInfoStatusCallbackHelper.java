/*
 * Relays VM music play and pause events to a VmMusicCallback through a WeakHandler on the main
 * looper. Each event packs the info into Message.obj and the playing state into arg1, 1 for play
 * and 0 for pause. The lambda checks the callback and message before calling onVmMusicInfo.
 * Audio-focus abandon events are ignored.
 */
package net.fennora.sytaren.mirror.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.utils.WeakHandler;

public class VmMusicInfoStatusCallbackHelper implements VMBridge.VmMusicInfoStatusCallback {

    public final WeakHandler weakHandler;

    public VmMusicInfoStatusCallbackHelper(VmMusicCallback callback) {
        // The handler is bound to the main looper, so the callback is expected to run on the main
        // thread.
        this.weakHandler = new WeakHandler<>(new Handler(Looper.getMainLooper()), callback);
    }

    @Override
    public void onPlay(@NonNull VMBridge.VmMusicInfo info) {
        Message message = Message.obtain();
        message.obj = info;
        // The lambda turns arg1 back into isPlaying with arg1 == 1, so this reports true.
        message.arg1 = 1;
        weakHandler.execute(message, (WeakHandler.TCallback<VmMusicCallback, Message>) (musicCallback, msg) -> {
            if (msg != null && musicCallback != null) {
                musicCallback.onVmMusicInfo((VMBridge.VmMusicInfo) msg.obj, msg.arg1 == 1);
            }
        });
    }

    @Override
    public void onPause(@NonNull VMBridge.VmMusicInfo info) {
        Message message = Message.obtain();
        message.obj = info;
        // arg1 of 0 makes isPlaying false.
        message.arg1 = 0;
        weakHandler.execute(message, (WeakHandler.TCallback<VmMusicCallback, Message>) (musicCallback, msg) -> {
            if (msg != null && musicCallback != null) {
                musicCallback.onVmMusicInfo((VMBridge.VmMusicInfo) msg.obj, msg.arg1 == 1);
            }
        });
    }

    @Override
    public void onAudioFocusAbandon(String packageName) {

    }

    public interface VmMusicCallback {
        void onVmMusicInfo(@NonNull VMBridge.VmMusicInfo info, boolean isPlaying);
    }

}
