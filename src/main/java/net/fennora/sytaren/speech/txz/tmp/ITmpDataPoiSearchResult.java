package net.fennora.sytaren.speech.txz.tmp;

import java.util.ArrayList;

/**
 * The places a search found; starts empty.
 */
public class ITmpDataPoiSearchResult {
    public ArrayList<ITmpDataPoi> pois = new ArrayList<>();

    public ITmpDataPoiSearchResult() {
    }

    public void addPoi(ITmpDataPoi poi) {
        pois.add(poi);
    }

    public ArrayList<ITmpDataPoi> getPois() {
        return pois;
    }
}
