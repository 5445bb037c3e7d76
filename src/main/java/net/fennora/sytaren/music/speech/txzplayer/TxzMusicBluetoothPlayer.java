/*
 * Voice player for action 10003 that tries a fixed TxzACMTools action for open and play, and falls
 * back to the TxzBasePlayer behaviour only when doAction returns false.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;

public class TxzMusicBluetoothPlayer extends TxzBasePlayer implements ITmpMusicPlayer {
    public TxzMusicBluetoothPlayer(TxzMusicTools.TxzMusicSlaverActionListener actionListener) {
        super(actionListener);
    }

    @Override
    public int[] getPlayerType() {
        return new int[]{10003};
    }

    @Override
    public String getName() {
        return "TxzMusicBluetoothPlayer";
    }

    @Override
    public boolean open(SRData model, SlaverNewMusic.SlaverMusicResult result) {
        // A successful doAction returns false at once; only a failed one reaches super.open.
        if (TxzACMTools.getInstance(context).doAction("\u6253\u5f00\u84dd\u7259\u97f3\u4e50")) {
            return false;
        }
        return super.open(model, result);
    }

    @Override
    public String getDisableReasonForBiz(int action, boolean immediate) {
        if (action == 10003) {
            return null;// 支持播放蓝牙音乐
        }
        return super.getDisableReasonForBiz(action, immediate);
    }

    @Override
    public boolean play(SRData model, SlaverNewMusic.SlaverMusicResult result) {
        // The || short-circuits, so super.play runs only when doAction returns false.
        return TxzACMTools.getInstance(context).doAction("\u64ad\u653e\u84dd\u7259\u97f3\u4e50") || super.play(model, result);
    }
}
