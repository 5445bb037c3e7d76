/*
 * Listener for POI search results, marker updates, collection changes and group overlays. Every
 * method has an empty or constant default, so an implementer overrides only the events it needs.
 */
package net.sytaren.baidumap.inter;

import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiResult;

import net.sytaren.baidumap.model.StoragePoiInfo;

public interface PoiSearchResultListener {

    default void onGetPoiResult(@Nullable PoiResult res){};

    default void onClearPoiMarkers(){};

    /**
     * Paging values and the selected view tag are passed through for the implementer to place
     * markers; the last flag says whether to move to the first marker.
     */
    default void onAddPoiMarkers(PoiResult poiResult, int keywordWay, int selectViewTagId, int
            mCurrentPage, int mTotalPages, int mCurrentTotal, int mInitCount, boolean
            isMoveToFirstMarker){};

    default void onBackCarPosition(){};

    /**
     * Returns 63 unless an implementer overrides it.
     */
    default int getType(){
        return 63;
    };

    default void onPoiClick(int type, PoiInfo poiInfo){};

    default void onUpDatePoiMarkers(boolean isAnchor, int locationOffset){};

    default void onAddSelectMarker(LatLng latLng){};

    default void onClearSelectMarkers(){};

    default void onUpDateCollect(StoragePoiInfo t, boolean isCollect){};

    default void onSeeAllGroupMarkers(int top,int bottom, int left,int right){};

    default void addGroupOverlay(){};

    default void onClearGroupMarkers(){};

    default void onUpDateGroup(){};

    default void onGetPoiDetailResult(PoiDetailSearchResult result){};
}
