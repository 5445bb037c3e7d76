package net.fennora.sytaren.music.speech.dispatcher;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;

/**
 * Voice commands while no music source has been chosen yet: play asks the player to start with
 * whatever it has; nothing can be searched here.
 */
public class DefaultMusicDispatcher extends BaseMusicDispatcher {

    public DefaultMusicDispatcher(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getMusicType() {
        return "";
    }

    @Override
    public void dispatchPlay(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data, @NonNull MusicSpeechModel model) {
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
        pauseCarResumeIfNeed(model);
    }

    /**
     * With no source there is nothing to skip in or set a mode on.
     */
    @Override
    public boolean dispatchPlayException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data, @NonNull MusicSpeechModel model) {
        return noSourceException(result, model);
    }

    @Override
    public boolean dispatchMvwException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text, @NonNull MusicSpeechModel model) {
        return noSourceException(result, model);
    }

    @Override
    public boolean dispatchMvwPlayMusicException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text, @NonNull MusicSpeechModel model) {
        return false;
    }

    private boolean noSourceException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull MusicSpeechModel model) {
        model.setMusicaction(MusicSpeechModel.MUSICACTION.DEFAULT);
        result.resultCode = VoiceSlaver.ProcessResultCode.TTS;
        result.ttsString = mContext.getString(R.string.speech_understand_music_no_music);
        return true;
    }

    /**
     * Starting is left to the play command the slaver broadcasts after the dialog.
     */
    @Override
    public void play(@NonNull MusicSpeechModel model) {
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
    }

    @Override
    public boolean search(@NonNull String keyword, @Nullable String title, @Nullable String artist,
                          @NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        return false;
    }
}
