package net.fennora.sytaren.speech.txz.tmp;

/**
 * Answer of a media search: hits, an error text to say, or a timeout.
 */
public interface ITmpMediaSearchListener {
    void onResult(ITmpDataMediaSearchResult result);

    void onError(String tips);

    void onTimeout();
}
