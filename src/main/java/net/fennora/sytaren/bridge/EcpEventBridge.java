/*
 * Forwards each EcpEventListener event to an implementation loaded by name at runtime: back, mode,
 * navigation, speech, volume, music transport and the Takie mute actions. getImpl lazily creates
 * the single instance through the private constructor, which tries to instantiate the companion
 * Impl class. Each method forwards its argument unchanged when that succeeded and does nothing
 * otherwise. This includes setMusicControlEventCallback, so a callback passed in without an Impl
 * class is kept nowhere.
 */
package net.fennora.sytaren.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.EcpEventListener;
import net.fennora.sytaren.common.base.MusicControlEventCallback;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.utils.L;

public class EcpEventBridge implements EcpEventListener {
    private static final String TAG = "ActivityBridge";
    /**
     * Volatile for the double-checked locking in getImpl. Together with the null check repeated
     * inside the lock, this yields one instance even when threads race.
     */
    private static volatile EcpEventListener sInstance;
    private EcpEventListener mImpl;

    public static EcpEventListener getImpl() {
        if (sInstance == null) {
            synchronized (ActivityBridge.class) {
                if (sInstance == null) {
                    sInstance = new EcpEventBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getImpl is the only way to get an instance, and the delegate lookup happens once
     * per process.
     */
    private EcpEventBridge() {
        // Resolves to net.fennora.sytaren.bridge.EcpEventBridgeImpl. newInstance needs that class
        // to have an accessible no-arg constructor.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (EcpEventListener) Class.forName(implName).newInstance();
        } catch (Exception e) {
            // On failure mImpl stays null for the life of the singleton, since the lookup is not
            // retried.
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void musicPlayPause(String tag) {
        // Every method follows this pattern, so a missing delegate makes an event a no-op rather
        // than an error.
        if (mImpl != null) {
            mImpl.musicPlayPause(tag);
        }
    }

    @Override
    public void onBackEvent() {
        if (mImpl != null) {
            mImpl.onBackEvent();
        }
    }

    @Override
    public void onModeEvent() {
        if (mImpl != null) {
            mImpl.onModeEvent();
        }
    }

    @Override
    public void onMusicNextEvent(String pkg) {
        if (mImpl != null) {
            mImpl.onMusicNextEvent(pkg);
        }
    }

    @Override
    public void onMusicPauseEvent() {
        if (mImpl != null) {
            mImpl.onMusicPauseEvent();
        }
    }

    @Override
    public void onMusicPlayPauseEvent(String pkg) {
        if (mImpl != null) {
            mImpl.onMusicPlayPauseEvent(pkg);
        }
    }

    @Override
    public void onMusicPrevEvent(String pkg) {
        if (mImpl != null) {
            mImpl.onMusicPrevEvent(pkg);
        }
    }

    @Override
    public void onNavigationEvent() {
        if (mImpl != null) {
            mImpl.onNavigationEvent();
        }
    }

    @Override
    public void onPlayingEvent() {
        if (mImpl != null) {
            mImpl.onPlayingEvent();
        }
    }

    @Override
    public void onSpeechEvent() {
        if (mImpl != null) {
            mImpl.onSpeechEvent();
        }
    }

    @Override
    public void onTakieCancelMuteEvent() {
        if (mImpl != null) {
            mImpl.onTakieCancelMuteEvent();
        }
    }

    @Override
    public void onTakieEvent() {
        if (mImpl != null) {
            mImpl.onTakieEvent();
        }
    }

    @Override
    public void onTakieMuteEvent() {
        if (mImpl != null) {
            mImpl.onTakieMuteEvent();
        }
    }

    @Override
    public void onTakieSwitchMuteEvent() {
        if (mImpl != null) {
            mImpl.onTakieSwitchMuteEvent();
        }
    }

    @Override
    public void onVolumeDownEvent() {
        if (mImpl != null) {
            mImpl.onVolumeDownEvent();
        }
    }

    @Override
    public void onVolumeUpEvent() {
        if (mImpl != null) {
            mImpl.onVolumeUpEvent();
        }
    }

    @Override
    public void onVrSpeakEnd(@NonNull ECP_AUDIO_TYPE type) {
        if (mImpl != null) {
            mImpl.onVrSpeakEnd(type);
        }
    }

    @Override
    public void setMusicControlEventCallback(@Nullable MusicControlEventCallback callback) {
        // callback may be null and is forwarded as is.
        if (mImpl != null) {
            mImpl.setMusicControlEventCallback(callback);
        }
    }
}
