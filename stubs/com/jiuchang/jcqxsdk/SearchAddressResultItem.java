// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: a place found by the
// engine's address search (an AMap POI with the distance as the engine shows it).
package com.jiuchang.jcqxsdk;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

public class SearchAddressResultItem extends PoiItemV2 {
    public String strDistance_Display;

    public SearchAddressResultItem(String id, LatLonPoint point, String title, String snippet,
                                   String strDistance_Display) {
        super(id, point, title, snippet);
        this.strDistance_Display = strDistance_Display;
    }
}
