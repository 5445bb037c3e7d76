package net.fennora.sytaren.speech.txz.tmp;

import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;

public interface ITmpMusicPlayer {
    ITmpDataMediaItemInfo getPlayingMediaInfo();

    void newSession();

    ITmpCancelableTask doSearch(ITmpDataMediaSearchRequest dataMediaSearchRequest, ITmpMediaSearchListener searchListener);

    void cancelSearch(ITmpCancelableTask cancelableTask);

    boolean mvwSuccess(String text, IProcessInterceptor interceptor);

    String[] getBizTypes();

    String getName();

    long getPriority(int srAction);

    String getId();

    void doShowing(TxzShowingObject showingObject);

    ITmpDisableReason getDisableReason(int action, boolean isTask);

    void play(ITmpDataMediaItem mediaItem);

    void onInit();

    String getStatFriendlyName();

    void doAction(int action);

    void setComponent();
}
