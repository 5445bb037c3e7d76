package net.fennora.sytaren.music.speech.txzplayer;

import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.dispatcher.XmlyMusicDispatcher;
import net.fennora.sytaren.music.utils.KeywordTrack;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;

/**
 * The Ximalaya favourites: play opens the user's favourite tracks once the voice dialog closes.
 * The TXZ action code of this source is not known in this build, so the player claims no action
 * (getPlayerType is empty) and is only registered with the engine.
 */
public class TxzXmlyFavorPlayer extends TxzBasePlayer implements ITmpMusicPlayer {
    public final XmlyMusicDispatcher xmlyMusicDispatcher;

    public TxzXmlyFavorPlayer(TxzMusicTools.TxzMusicSlaverActionListener listener, XmlyMusicDispatcher xmlyMusicDispatcher) {
        super(listener);
        this.xmlyMusicDispatcher = xmlyMusicDispatcher;
    }

    @Override
    public int[] getPlayerType() {
        return new int[0];
    }

    @Override
    public boolean play(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        KeywordTrack.runOnVoiceDestroy(KeywordTrack::asrRequestFavi);
        return true;
    }

    @Override
    public String getName() {
        return "TxzXmlyFavorPlayer";
    }
}
