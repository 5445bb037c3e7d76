package net.fennora.sytaren.music.speech.txzplayer;

import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;

/**
 * The music of a phone connected to the car, which the car's own player plays: play and open go to the car through TxzACMTools first.
 * The TXZ action code of this source is not known in this build, so the player claims no action
 * (getPlayerType is empty) and is only registered with the engine.
 */
public class TxzMusicConnectMobilePlayer extends TxzBasePlayer implements ITmpMusicPlayer {

    public TxzMusicConnectMobilePlayer(TxzMusicTools.TxzMusicSlaverActionListener listener) {
        super(listener);
    }

    @Override
    public int[] getPlayerType() {
        return new int[0];
    }

    @Override
    public boolean play(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        return TxzACMTools.getInstance(context).doAction("播放手机音乐") || super.play(srData, result);
    }

    @Override
    public boolean open(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        if (TxzACMTools.getInstance(context).doAction("打开手机音乐")) {
            return false;
        }
        return super.open(srData, result);
    }

    @Override
    public String getName() {
        return "TxzMusicConnectMobilePlayer";
    }
}
