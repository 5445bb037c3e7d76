/*
 * Registers a video player with the speech framework through TxzBasePlayer and ITmpVideoPlayer.
 * Item playback and search cancellation have empty bodies, and doSearch and getPlayingMediaInfo
 * return null. doActionForBiz forwards to the base class, and getDisableReasonForBiz is not
 * overridden, so the inherited version applies.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItem;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItemInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaSearchRequest;
import net.fennora.sytaren.speech.txz.tmp.ITmpMediaSearchListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpVideoPlayer;

public class TxzVideoPlayer extends TxzBasePlayer implements ITmpVideoPlayer {

    public TxzVideoPlayer(TxzMusicTools.TxzMusicSlaverActionListener actionListener) {
        super(actionListener);
    }

    @Override
    public void play(ITmpDataMediaItem iTmpDataMediaItem) {

    }

    @Override
    public ITmpCancelableTask doSearch(ITmpDataMediaSearchRequest iTmpDataMediaSearchRequest, ITmpMediaSearchListener iTmpMediaSearchListener) {
        return null;
    }

    @Override
    public void cancelSearch(ITmpCancelableTask iTmpCancelableTask) {
    }

    @Override
    public String getName() {
        return "TxzVideoPlayer";
    }

    /**
     * Returns an empty array, so no biz id is claimed here, as in the radio player.
     */
    @Override
    public int[] getPlayerType() {
        return new int[0];
    }

    @Nullable
    @Override
    public ITmpDataMediaItemInfo getPlayingMediaInfo() {
        return null;
    }

    /**
     * Forwards unchanged, so the base class handles every action requested for this player.
     */
    @Override
    public boolean doActionForBiz(final @NonNull SRData srData,
                                  final @NonNull SlaverNewMusic.SlaverMusicResult result,
                                  int bizId) {
        return super.doActionForBiz(srData, result, bizId);
    }


}
