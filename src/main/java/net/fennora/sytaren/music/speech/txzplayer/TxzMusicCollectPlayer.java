/*
 * Music player registered with an empty action-code array whose overrides only call through to
 * TxzBasePlayer.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItem;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItemInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpMusicPlayer;

public class TxzMusicCollectPlayer extends TxzBasePlayer implements ITmpMusicPlayer {
    public TxzMusicCollectPlayer(TxzMusicTools.TxzMusicSlaverActionListener actionListener) {
        super(actionListener);
    }

    @Override
    public int[] getPlayerType() {
        return new int[0];
    }

    @Override
    public String getName() {
        return "TxzMusicCollectPlayer";
    }

    @Override
    public ITmpDataMediaItemInfo getPlayingMediaInfo() {
        // The base result is discarded and null is returned every time, so callers never get media
        // info from this player.
        super.getPlayingMediaInfo();
        return null;
    }

    @Override
    public void play(ITmpDataMediaItem mediaItem) {
        super.play(mediaItem);
    }

    @Override
    public void cancelSearch(ITmpCancelableTask task) {
        super.cancelSearch(task);
    }
}
