package net.fennora.sytaren.music.speech.txzplayer;

import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;

/**
 * The iPod music source, which the car's own player plays: play and open go to the car through TxzACMTools first.
 * The TXZ action code of this source is not known in this build, so the player claims no action
 * (getPlayerType is empty) and is only registered with the engine.
 */
public class TxzMusicIPodPlayer extends TxzBasePlayer implements ITmpMusicPlayer {

    public TxzMusicIPodPlayer(TxzMusicTools.TxzMusicSlaverActionListener listener) {
        super(listener);
    }

    @Override
    public int[] getPlayerType() {
        return new int[0];
    }

    @Override
    public boolean play(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        return TxzACMTools.getInstance(context).doAction("播放iPod音乐") || super.play(srData, result);
    }

    @Override
    public boolean open(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        if (TxzACMTools.getInstance(context).doAction("打开iPod音乐")) {
            return false;
        }
        return super.open(srData, result);
    }

    @Override
    public String getName() {
        return "TxzMusicIPodPlayer";
    }
}
