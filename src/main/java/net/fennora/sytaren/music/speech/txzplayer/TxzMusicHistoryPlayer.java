package net.fennora.sytaren.music.speech.txzplayer;

import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.utils.KeywordTrack;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;

/**
 * Recently played: play opens the Ximalaya listening history once the voice dialog closes. The
 * TXZ action code of this source is not known in this build, so the player claims no action
 * (getPlayerType is empty) and is only registered with the engine.
 */
public class TxzMusicHistoryPlayer extends TxzBasePlayer implements ITmpMusicPlayer {

    public TxzMusicHistoryPlayer(TxzMusicTools.TxzMusicSlaverActionListener listener) {
        super(listener);
    }

    @Override
    public int[] getPlayerType() {
        return new int[0];
    }

    @Override
    public boolean play(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        KeywordTrack.runOnVoiceDestroy(KeywordTrack::asrRequestXmlyHistory);
        return true;
    }

    @Override
    public String getName() {
        return "TxzMusicHistoryPlayer";
    }
}
