package net.fennora.sytaren.speech.txz.tmp;

/**
 * Apps for the engine: search, open and close by voice.
 */
public interface ITmpIAppManager {
    /**
     * Null when the action can run; otherwise the text saying why not.
     */
    String getDisableReason(int action, boolean inDialog);

    ITmpCancelableTask doSearch(ITmpDataAppSearchRequest request, ITmpAppInfoSearchListener listener);

    void cancelSearch(ITmpCancelableTask task);

    void openApp(ITmpDataAppItem appItem);

    void exitApp(ITmpDataAppItem appItem);
}
