/*
 * Tracks which music source is active and notifies registered listeners when it moves between a
 * local source and a VM source. Changes arrive from MusicPlayingManager through sourceChanged and
 * from the VM bridge through onAudioFocusAbandon. Both paths end in forceReplace, which updates
 * the state and fires onMediaSourceChange only when something changed. The single instance lives
 * in a nested holder class and registers itself with MusicPlayingManager in its constructor.
 */
package net.fennora.sytaren.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.event.IListener;
import net.fennora.sytaren.event.ListenerImp;
import net.fennora.sytaren.event.Publisher;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.music.manager.MusicPlayingManager;

public class MediaSourceHelper implements MusicPlayingManager.MusicSourceListener,
        VMBridge.VmMusicInfoStatusCallback, IListener<MediaSourceHelper.MediaSourceChangeListener> {
    /**
     * The last source name accepted as local. It stays null until it is set or first read through
     * getLocalSource.
     */
    public String localSourceType;
    /**
     * The last name treated as a VM source. Updating it alone never notifies listeners.
     */
    public String forcedSourceType;
    public final ListenerImp<MediaSourceChangeListener> listeners = new ListenerImp<>();
    public boolean vmMediaSource = false;

    /**
     * Holder class: the instance is built when My is first initialised, on the first getInstance
     * call, and class initialisation runs only once.
     */
    public static class My {
        public final static MediaSourceHelper instance = new MediaSourceHelper();
    }

    public static MediaSourceHelper getInstance() {
        return My.instance;
    }

    public MediaSourceHelper() {
        MusicPlayingManager.get().addMusicChangeListener(this);
    }

    public interface MediaSourceChangeListener {
        void onMediaSourceChange();
    }

    /**
     * Wraps a listener in a WeakHandler tied to a main-looper Handler. The callback checks for
     * null before forwarding onMediaSourceChange.
     */
    public static class DefMediaSourceChangeListener implements MediaSourceChangeListener {

        public final WeakHandler weakHandler;
        public DefMediaSourceChangeListener(MediaSourceChangeListener listener) {
            weakHandler = new WeakHandler<>(new Handler(Looper.getMainLooper()), listener);
        }

        @Override
        public void onMediaSourceChange() {
            weakHandler.execute(Message.obtain(),
                    (WeakHandler.TCallback<MediaSourceChangeListener, Message>) (listener, msg) -> {
                if (listener != null) listener.onMediaSourceChange();
            });
        }
    }

    @Override
    public void addListener(MediaSourceChangeListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void removeListener(MediaSourceChangeListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public void sourceChanged(String type) {
        // An equal name is ignored, so repeated reports of the same local source do nothing.
        if (!TextUtils.equals(localSourceType, type)) {
            forceReplace(type);
        }
    }


    public String getLocalSource() {
        // Loaded lazily from the playing manager on first read. If that also returns null, the
        // next call asks again.
        if (localSourceType == null) {
            localSourceType = MusicPlayingManager.get().getMusicPlaying().getCurrentMusicType();
        }
        return localSourceType;
    }

    public void forceReplace(String newSource) {
        boolean change = false;
        // Any name outside the four listed, including null or empty, counts as a VM source.
        // Example: in local mode, "radio" keeps vmMediaSource false and notifies only if
        // localSourceType was different, while any unlisted name sets vmMediaSource to true and
        // notifies.
        if (TextUtils.isEmpty(newSource) || !newSource.equals("xmly") && !newSource.equals("local")
                && !newSource.equals("qplay") && !newSource.equals("radio")) {
            if (!vmMediaSource) {
                vmMediaSource = true;
                change = true;
            }
            // Moving from one VM name to another leaves change false and notifies nobody.
            if (!TextUtils.equals(forcedSourceType, newSource)) forcedSourceType = newSource;
        } else { //local
            if (vmMediaSource) {
                vmMediaSource = false;
                change = true;
            }
            if (!TextUtils.equals(localSourceType, newSource)) {
                localSourceType = newSource;
                change = true;
            }
        }
        if (change) {
            DebugLogStrings.log("forceReplace:notifyAll source = ", newSource, "MediaSourceHelper");
            listeners.notifyAll((Publisher<MediaSourceChangeListener>) MediaSourceChangeListener::onMediaSourceChange);
        }
    }

    @Override
    public void onAudioFocusAbandon(String packageName) {
        L.d("MediaSourceHelper", "onAudioFocusAbandon: packageName = " + packageName);
        // Only a null package name passes this check. The stored localSourceType is then
        // re-applied: if it is one of the four local names, the helper leaves VM mode; if it is
        // still null, it is handled as a VM source.
        if (TextUtils.equals(null, packageName)) {
            forceReplace(localSourceType);
        }
    }

    @Override
    public void onPlay(@NonNull VMBridge.VmMusicInfo info) {
    }

    @Override
    public void onPause(@NonNull VMBridge.VmMusicInfo info) {
    }

    public boolean isVMMediaSource() {
        return vmMediaSource;
    }

    /**
     * Always returns null.
     */
    public String getVMSourcePackName() {
        return null;
    }
}
