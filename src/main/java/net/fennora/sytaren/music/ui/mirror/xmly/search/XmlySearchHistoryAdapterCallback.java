package net.fennora.sytaren.music.ui.mirror.xmly.search;

/**
 * Clicks in the Ximalaya search history list (XmlyHistoryAdapter).
 */
public interface XmlySearchHistoryAdapterCallback {
    void onClickHistoryItem(int position);

    void onClearHistory();
}
