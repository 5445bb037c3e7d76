/*
 * A USB-music player that claims type 10002. For play and open it tries the matching ACM tools
 * command first, and only when that command is not handled does it fall back to the base player.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;

public class TxzMusicUSBPlayer extends TxzBasePlayer implements ITmpMusicPlayer {


    public TxzMusicUSBPlayer(TxzMusicTools.TxzMusicSlaverActionListener listener) {
        super(listener);
    }


    @Override
    public int[] getPlayerType() {
        return new int[]{
                10002
        };
    }

    @Override
    public boolean play(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        TxzACMTools instance = TxzACMTools.getInstance(context);
        if (instance.doAction("播放USB音乐")) {
            return true;
        }
        return super.play(srData, result);
    }

    @Override
    public boolean open(SRData srData, SlaverNewMusic.SlaverMusicResult result) {
        TxzACMTools instance = TxzACMTools.getInstance(context);
        if (instance.doAction("打开USB音乐")) {
            return false;
        }
        return super.open(srData, result);
    }

    @Override
    public String getDisableReasonForBiz(int action, boolean isTask) {
        // Its own type 10002 gets null instead of the base class's reason.
        if (action == 10002) {
            return null;
        }
        return super.getDisableReasonForBiz(action, isTask);
    }

    @Override
    public String getName() {
        return "TxzMusicUSBPlayer";
    }
}
