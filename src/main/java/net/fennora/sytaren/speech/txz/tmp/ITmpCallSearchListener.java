package net.fennora.sytaren.speech.txz.tmp;

/**
 * Answer of a contact search: the contacts found, or none.
 */
public interface ITmpCallSearchListener {
    void onResult(ITmpDataCallSearchResult result);

    void onEmpty();
}
