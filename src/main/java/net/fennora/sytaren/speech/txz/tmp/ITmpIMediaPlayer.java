package net.fennora.sytaren.speech.txz.tmp;

public interface ITmpIMediaPlayer {
    String getId();

    String getName();

    ITmpDisableReason getDisableReason(int action, boolean inDialog);

    long getPriority(int action);

    void doAction(int action);

    void cancelSearch(ITmpCancelableTask task);

    ITmpDataMediaItemInfo getPlayingMediaInfo();

    ITmpCancelableTask doSearch(ITmpDataMediaSearchRequest dataMediaSearchRequest, ITmpMediaSearchListener iMediaSearchListener);

    void play(ITmpDataMediaItem item);
}
