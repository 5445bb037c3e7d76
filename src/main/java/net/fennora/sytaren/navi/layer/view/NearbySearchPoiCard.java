/*
 * Base card for searching around one chosen place. It holds the place as a POI item, a saved
 * search address or a bare coordinate and shows a title taken from it. Layout, theming and item
 * clicks are left to the landscape and portrait subclasses. Those subclasses answer taps in their
 * nearby grid by passing the stored position to OnActionListener.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.MirrorNearbyBean;
import net.fennora.sytaren.theme.OnThemeChangedListener;

/**
 * @desc 地图周边搜索View
 */
public abstract class NearbySearchPoiCard extends FrameLayout implements MirrorNearbyView.OnActionListener, OnThemeChangedListener {

    protected PoiItem poiItem;
    protected SearchAddress searchAddress;
    protected LatLng latLng;
    /**
     * Receives nearby-search and back actions; it may be null, and subclasses then drop those
     * actions.
     */
    protected OnActionListener listener;

    public NearbySearchPoiCard(@NonNull Context context) {
        super(context);
    }

    public NearbySearchPoiCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbySearchPoiCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NearbySearchPoiCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public SearchAddress getSearchAddress() {
        return searchAddress;
    }

    /**
     * A null coordinate is ignored and the previous one is kept.
     */
    public void setLatLng(LatLng latLng) {
        if (latLng != null) this.latLng = latLng;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null item is ignored, so an earlier POI and its title stay in place.
     */
    public void setPoiItem(PoiItem poiItem) {
        if (poiItem != null) {
            this.poiItem = poiItem;
            setTitle(poiItem.getTitle());
        }
    }

    /**
     * Unlike setPoiItem, a null address clears the stored one, but the title is left as it was.
     */
    public void setSearchAddress(SearchAddress searchAddress) {
        this.searchAddress = searchAddress;
        if (searchAddress != null) {
            this.searchAddress = searchAddress;
            setTitle(searchAddress.getName());
        }
    }

    /**
     * Called from the setters, so implementations must have their title view ready before any
     * setter runs.
     */
    public abstract void setTitle(String title);

    public interface OnActionListener {
        /**
         * latLonPoint is the center of the search, taken from whichever stored position the
         * subclass picks.
         */
        void onSearchNearby(int searchType, MirrorNearbyBean nearbyBean, LatLonPoint latLonPoint);

        void onBack();
    }
}
