package net.fennora.sytaren.speech.txz.tmp;

/**
 * Answer of an app search: the apps found, or none.
 */
public interface ITmpAppInfoSearchListener {
    void onResult(ITmpDataAppSearchResult result);

    void onEmpty();
}
