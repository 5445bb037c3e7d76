/*
 * Handles voice commands for the xmly music source, building on TxzBasePlayer and its inherited
 * speech model. A play request first asks the car side for the Bluetooth A2DP channel, then tags
 * the model and passes it to XmlyMusicDispatcher. Closing pops the layer stack when an xmly screen
 * is on top, and stops playback when the current music type is xmly. The biz id that getPlayerType
 * returns is the same one getDisableReasonForBiz lets through.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.dispatcher.XmlyMusicDispatcher;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.utils.L;

public class TxzMusicXMLYPlayer extends TxzBasePlayer implements ITmpMusicPlayer {

    public final String TAG = getClass().getSimpleName();
    public final XmlyMusicDispatcher xmlyMusicDispatcher;

    public TxzMusicXMLYPlayer(final XmlyMusicDispatcher xmlLyMusicDispatcher,
                              TxzMusicTools.TxzMusicSlaverActionListener actionListener) {
        super(actionListener);
        this.xmlyMusicDispatcher = xmlLyMusicDispatcher;
    }

    @Override
    public boolean play(final @NonNull SRData srData,
                        final @NonNull SlaverNewMusic.SlaverMusicResult result) {
        L.d(TAG, "play()");
        // The A2DP request goes out before dispatching, and it passes whether the original player
        // is currently playing.
        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar()
                .sendAcquireBtA2dpCommand("TxzMusicXMLYPlayer",
                        MusicPlayerStatusManager.isOriginalPlaying());
        // Both model fields are set before dispatchPlay because the dispatcher receives this same
        // model object.
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
        model.setSourceAction(32);
        xmlyMusicDispatcher.dispatchPlay(result, srData, model);
        // The spoken reply is cleared after dispatch, so any text the dispatcher put into
        // ttsString is overwritten.
        result.ttsString = "";
        return false;
    }

    public final void closXmly() {
        L.d(TAG, "closXmly()");
        Layer top = LayerManager.get().getTopExcludeSpeech();
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // Two cases pop every layer: an xmly fragment layer on top, or the playing layer on top
        // while the current type is xmly. A playing layer showing any other type is left alone.
        if (LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer ||
                (top instanceof MusicPlayingLayer && musicPlaying != null
                        && TextUtils.equals(musicPlaying.getCurrentMusicType(), "xmly"))) {
            LayerManager.get().popAll();
        }
        // Stopping is checked separately from popping, so xmly playback stops even when no xmly
        // screen is on top.
        if (musicPlaying != null && "xmly".equals(musicPlaying.getCurrentMusicType())) {
            stopMusicByCar();
        }
    }

    @Override
    public boolean close(final @NonNull SRData srData,
                         final @NonNull SlaverNewMusic.SlaverMusicResult result) {
        closXmly();
        return true;
    }

    @Override
    public String getName() {
        return "TxzMusicXMLYPlayer";
    }

    @Override
    public int[] getPlayerType() {
        return new int[]{10011};
    }

    @Override
    public String getDisableReasonForBiz(int biz, boolean asyncPlay) {
        if (biz == 10011) {
            return null;
        }
        return super.getDisableReasonForBiz(biz, asyncPlay);
    }

    @Override
    public boolean open(final @NonNull SRData srData,
                        final @NonNull SlaverNewMusic.SlaverMusicResult result) {
        TxzBizDefault.getInstance().asrPage(11);
        return false;
    }
}
