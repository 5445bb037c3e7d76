package net.fennora.sytaren.speech.txz.tmp;

/**
 * Contact search for the engine; the search returns a task the engine may cancel.
 */
public interface ITmpICallSearch {
    ITmpCancelableTask searchContact(ITmpDataCallSearchRequest request, ITmpCallSearchListener listener);

    void cancelTask(ITmpCancelableTask task);
}
