/*
 * On each change notification, compares the music stream volume with the last value seen and logs
 * whether it went up or down. The starting volume is read in the constructor, so the first change
 * is measured against it. The registered flag is only stored here; callers set it when they
 * register or unregister the observer.
 */
package net.fennora.sytaren.common;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

public class SettingsContentObserver extends ContentObserver {
    public static final String TAG = SettingsContentObserver.class.getSimpleName();
    public Context context;
    public int lastVolume;
    public boolean registered = false;

    public SettingsContentObserver(Context c, Handler handler) {
        super(handler);
        context = c;
        PXCService.getInstance(context).getPXCForCar();
        //初始化当前音量
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            lastVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = 0;
        if (audio != null) {
            currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Example: last 7 and now 5 gives delta 2, logs Decreased and stores 5. An equal volume
        // logs nothing and keeps lastVolume. Without an AudioManager the current value is 0, so
        // any positive last volume reads as a decrease.
        int delta = lastVolume - currentVolume;
        if (delta > 0) {
            L.d(TAG, "Decreased");
            lastVolume = currentVolume;
        } else if (delta < 0) {
            L.d(TAG, "Increased");
            lastVolume = currentVolume;
        }
    }

    public boolean isRegisted() {
        return registered;
    }

    public void setRegisted(boolean registed) {
        this.registered = registed;
    }

}
