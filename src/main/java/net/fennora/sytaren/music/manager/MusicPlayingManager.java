/*
 * Singleton around one MusicPlaying object. It exposes the current play list, keeps source-change
 * listeners in the static list from MusicPlaying.Companion.getSourceList(), and uses the mirror
 * container size to decide whether a mini bar is shown. isShowMiniBar can return true only after
 * both setters have stored positive sizes.
 */
package net.fennora.sytaren.music.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioInfo;

public class MusicPlayingManager {
    public static MusicPlayingManager mInstance;
    public final MusicPlaying playing = new MusicPlaying();
    public int mirrorContainWidth;
    public int mirrorContainHeight;

    public MusicPlaying getMusicPlaying() {
        return playing;
    }

    /**
     * Each call runs playing.init() again; synchronized so that two concurrent calls do not run it
     * at the same time.
     */
    public synchronized void init(@NonNull Context context) {
        playing.init();
    }

    /**
     * 获取当前正在播放的音频列表
     */
    @NonNull
    public List<AudioInfo> getPlayingAudioInfoList() {
        return playing.getAudioInfoList();
    }

    public static MusicPlayingManager get() {
        if (mInstance == null) {
            synchronized (MusicPlayingManager.class) {
                if (mInstance == null) {
                    mInstance = new MusicPlayingManager();
                }
            }
        }
        return mInstance;
    }

    public void setMirrorContainWidth(int width) {
        this.mirrorContainWidth = width;
    }

    public void setMirrorContainHeight(int height) {
        this.mirrorContainHeight = height;
    }

    public int getMirrorContainWidth() {
        return mirrorContainWidth;
    }

    public boolean isShowMiniBar() {
        if (mirrorContainHeight > 0 && mirrorContainWidth > 0) {
            // Zero or negative sizes return false before any division. Examples: width 1920 gives
            // true on width alone; 1080 wide by 2400 high gives 2.22 > 2.2, so true; 1080 by 1920
            // gives 1.78, so false.
            return mirrorContainWidth > 1600 || (float) mirrorContainHeight / mirrorContainWidth > 2.2F;
        } else {
            return false;
        }
    }

    public static interface MusicSourceListener {
        /**
         * 音源变更监听器
         * */
        public void sourceChanged(String currentSource);
    }

    /**
     * Locks on the shared list itself so that adds and removes from different threads do not
     * interleave; a null listener is ignored.
     */
    public void addMusicChangeListener(MusicSourceListener musicSourceListener) {
        synchronized (MusicPlaying.Companion.getSourceList()) {
            if (musicSourceListener != null) {
                MusicPlaying.Companion.getSourceList().add(musicSourceListener);
            }
        }
    }

    public void removeMusicChangeListener(MusicSourceListener musicSourceListener) {
        synchronized (MusicPlaying.Companion.getSourceList()) {
            if (musicSourceListener != null) {
                MusicPlaying.Companion.getSourceList().remove(musicSourceListener);
            }
        }
    }
}
