package net.fennora.sytaren.music.speech.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.MusicTipsForSpeechUtils;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;

/**
 * Turns a music voice command into the model's action and the reply, for one music source
 * (getMusicType). SlaverNewMusic picks the dispatcher of the current source; the action itself
 * runs once the voice dialog has closed.
 */
public abstract class BaseMusicDispatcher {
    @NonNull
    public final Context mContext;

    public BaseMusicDispatcher(@NonNull Context context) {
        mContext = context;
    }

    /**
     * The source this dispatcher serves: "local", "qplay", "xmly", "radio", or "" for none.
     */
    @NonNull
    public abstract String getMusicType();

    public abstract void dispatchPlay(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data,
                                      @NonNull MusicSpeechModel model);

    /**
     * A reason the source cannot take the command (next/previous/play mode) goes into result and
     * true is returned; false lets the command go on.
     */
    public abstract boolean dispatchPlayException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull SRData data,
                                                  @NonNull MusicSpeechModel model);

    /**
     * Like dispatchPlayException for a wake-word (mvw) next/previous.
     */
    public abstract boolean dispatchMvwException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text,
                                                 @NonNull MusicSpeechModel model);

    /**
     * Like dispatchPlayException for a wake-word (mvw) "continue playing".
     */
    public abstract boolean dispatchMvwPlayMusicException(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String text,
                                                          @NonNull MusicSpeechModel model);

    /**
     * Starts the source's playback as the model says.
     */
    public abstract void play(@NonNull MusicSpeechModel model);

    /**
     * Looks a song up by keyword (and title, artist); true when the source took the request and
     * the model holds the outcome.
     */
    public abstract boolean search(@NonNull String keyword, @Nullable String title, @Nullable String artist,
                                   @NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result);

    /**
     * The reply for a command that will be carried out ("好的").
     */
    public String getExecutableString() {
        return mContext.getString(R.string.speech_understand_music_ok);
    }

    /**
     * True when this dispatcher's source is already the current one.
     */
    public boolean matchFocus() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        return musicPlaying != null && TextUtils.equals(getMusicType(), musicPlaying.getCurrentMusicType());
    }

    /**
     * When the command starts phone music, the car's own player is paused so the two don't play
     * at once.
     */
    public void pauseCarResumeIfNeed(@NonNull MusicSpeechModel model) {
        MusicSpeechModel.MUSICACTION action = model.getMusicaction();
        if (action == MusicSpeechModel.MUSICACTION.PLAY || action == MusicSpeechModel.MUSICACTION.QUERY
                || action == MusicSpeechModel.MUSICACTION.PLAY_ALL || action == MusicSpeechModel.MUSICACTION.NEXT
                || action == MusicSpeechModel.MUSICACTION.PREV) {
            TxzACMTools.getInstance(mContext).doAction("暂停播放");
        }
    }

    /**
     * Sources without favourites say so; QQ Music and Ximalaya override this.
     */
    public void dispatchFavorMusic(@NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        result.resultCode = VoiceSlaver.ProcessResultCode.TTS;
        result.ttsString = mContext.getString(R.string.favor_not_support_by_txz);
    }

    public void dispatchUnFavorMusic(@NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        result.resultCode = VoiceSlaver.ProcessResultCode.TTS;
        result.ttsString = mContext.getString(R.string.favor_not_support_by_txz);
    }

    /**
     * Wake word "continue playing": the play action goes ahead unless the source objects.
     */
    public void dispatchPlayContinueByMvW(@NonNull SlaverNewMusic.SlaverMusicResult result, @NonNull String rawText,
                                          @NonNull MusicSpeechModel model) {
        if (dispatchMvwPlayMusicException(result, rawText, model)) {
            return;
        }
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
        pauseCarResumeIfNeed(model);
    }

    /**
     * Wake word previous (action 1) or next (action 2); a one-song list answers with the reason.
     */
    public void dispatchPlayNextOrPreByMvW(@NonNull SlaverNewMusic.SlaverMusicResult result, int action,
                                           @NonNull MusicSpeechModel model) {
        if (dispatchMvwException(result, String.valueOf(action), model)) {
            return;
        }
        String reason = MusicTipsForSpeechUtils.isSingleSong();
        if (!TextUtils.isEmpty(reason)) {
            model.setMusicaction(MusicSpeechModel.MUSICACTION.DEFAULT);
            result.resultCode = VoiceSlaver.ProcessResultCode.TTS;
            result.ttsString = reason;
            return;
        }
        model.setMusicaction(action == 1 ? MusicSpeechModel.MUSICACTION.PREV : MusicSpeechModel.MUSICACTION.NEXT);
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        result.ttsString = getExecutableString();
        pauseCarResumeIfNeed(model);
    }

    /**
     * "Close the music": the current playback is paused.
     */
    public void close() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.playPause("ASR");
        }
    }
}
