package net.fennora.sytaren.music.speech;

import java.util.List;

import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.local.LocalMusicController;

/**
 * Music facts the voice players decide by.
 */
public class SpeechMusicUtils {
    /**
     * True when the phone has at least one local song (the list of all local songs is not empty).
     */
    public static boolean isHaveLocalMusic() {
        List<AudioInfo> all = LocalMusicController.get().getAudioInfoList("play_all");
        return all != null && !all.isEmpty();
    }
}
