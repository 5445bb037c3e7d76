package net.fennora.sytaren.music.speech;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;

/**
 * Why a music voice command cannot be carried out, as the text to show or speak; "" when it can.
 */
public class MusicTipsForSpeechUtils {
    /**
     * For next/previous: a reason when the playing list holds only one song.
     */
    public static String isSingleSong() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null || "qplay".equalsIgnoreCase(musicPlaying.getCurrentMusicType())) {
            return "";
        }
        if (musicPlaying.getAudioInfoList().size() == 1) {
            return MainApplication.getInstance().getString(R.string.music_only_one_song);
        }
        return "";
    }

    /**
     * For a play-mode command (21 loop, 22 single loop, 23 in order, 25 random): a reason when
     * the current source has no play modes (only QQ Music, Ximalaya and local music have them).
     * text is the spoken command; without it the mode word of action is named.
     */
    public static String getLoopString(int action, @Nullable String text) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return "";
        }
        String type = musicPlaying.getCurrentMusicType();
        if ("qplay".equalsIgnoreCase(type) || "xmly".equalsIgnoreCase(type) || "local".equalsIgnoreCase(type)) {
            return "";
        }
        Context context = MainApplication.getInstance();
        String mode;
        if (!TextUtils.isEmpty(text)) {
            mode = text;
        } else if (action == 22) {
            mode = context.getString(R.string.speech_cmd_music_sin_loop);
        } else if (action == 23) {
            mode = context.getString(R.string.speech_cmd_music_seq_loop);
        } else if (action == 25) {
            mode = context.getString(R.string.speech_cmd_music_random);
        } else {
            mode = context.getString(R.string.speech_cmd_music_loop);
        }
        return context.getString(R.string.speech_understand_music_unsupport_model_source).replace("###", mode);
    }
}
