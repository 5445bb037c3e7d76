/*
 * Pairs an AMap PoiItem with an integer code. The code defaults to 0 and the item to null.
 */
package net.fennora.sytaren.navi.driver.bean;

import com.amap.api.services.core.PoiItem;

public class PoiItemSearchResult {
    public PoiItem poiItem;

    public int code;

    public int getCode() {
        return code;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }
}
