/*
 * Registers a radio player with the speech framework through TxzBasePlayer and ITmpRadioPlayer.
 * Item playback, FM and AM switching and search cancellation have empty bodies, and doSearch and
 * getPlayingMediaInfo return null. Both biz methods forward unchanged to the base class, so any
 * behaviour for a voice request comes from TxzBasePlayer.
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
import net.fennora.sytaren.speech.txz.tmp.ITmpRadioPlayer;

public class TxzRadioPlayer extends TxzBasePlayer implements ITmpRadioPlayer {

    public TxzRadioPlayer(TxzMusicTools.TxzMusicSlaverActionListener actionListener) {
        super(actionListener);
    }

    @Override
    public void play(ITmpDataMediaItem iTmpDataMediaItem) {

    }

    @Override
    public void switchFM(float v) {

    }

    @Override
    public void switchAM(float v) {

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
        return "TxzRadioPlayer";
    }

    /**
     * The empty array means this player claims no biz id of its own, unlike the music and news
     * players, which each return a single id.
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

    @Override
    public boolean doActionForBiz(final @NonNull SRData srData,
                                  final @NonNull SlaverNewMusic.SlaverMusicResult result,
                                  int bizId) {
        return super.doActionForBiz(srData, result, bizId);
    }

    /**
     * With no id of its own, every biz is judged by the base class rule.
     */
    @Override
    public String getDisableReasonForBiz(int biz, boolean asyncPlay) {
        return super.getDisableReasonForBiz(biz, asyncPlay);
    }


}
