package net.fennora.sytaren.speech.txz.tmp;

/**
 * Answer of a place search: places, none, or an error text to say.
 */
public interface ITmpPoiSearchListener {
    void onResult(ITmpDataPoiSearchResult result);

    void onEmpty();

    void onError(String tips);
}
