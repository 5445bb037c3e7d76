package net.fennora.sytaren.speech.txz.tmp;

/**
 * Place search for the engine; each search returns a task the engine may cancel.
 */
public interface ITmpIPoiSearch {
    ITmpCancelableTask searchInCity(ITmpDataCityPoiSearchParam param, ITmpPoiSearchListener listener);

    ITmpCancelableTask searchNearby(ITmpDataNearbyPoiSearchParam param, ITmpPoiSearchListener listener);

    void cancelTask(ITmpCancelableTask task);
}
