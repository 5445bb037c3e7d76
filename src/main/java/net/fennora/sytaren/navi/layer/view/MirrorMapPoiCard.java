/*
 * Abstract base for map point-of-interest cards. Subclasses supply the data setters for each
 * source type (LatLng, Destination, SearchAddress, PoiItem, LocationInfo, favorite) together with
 * display and onDestroy. The base keeps the OnActionListener that user actions are reported to, a
 * nearby-search flag, and empty default hooks for setSearchType and onResume. getDistanceText is a
 * shared helper that formats the distance from the current location.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.SubPoiItem;

import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;

public abstract class MirrorMapPoiCard extends FrameLayout implements OnThemeChangedListener {
    protected OnActionListener mActionListener;

    public MirrorMapPoiCard(@NonNull Context context) {
        super(context);
    }

    public MirrorMapPoiCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MirrorMapPoiCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setLatLng(LatLng latLng);

    public abstract void display();

    public abstract boolean isDisplay();

    public abstract void setDestination(@NonNull Destination destination);

    public abstract void setSearchAddress(@NonNull SearchAddress searchAddress);

    public abstract void setPoiItem(@NonNull PoiItem item);

    public abstract @Nullable
    PoiItem getPoiItem();

    public abstract void setLocationInfo(@NonNull LocationInfo searchAddress);

    public abstract void setFavorite(@NonNull SearchAddress favorite);

    /**
     * Only notifies the listener that the card was hidden; subclasses that actually hide content
     * must still call this to report it.
     */
    public void hidden() {
        if(mActionListener != null){
            mActionListener.onPoiCardHidden();
        }
    }

    public void setActionListener(OnActionListener listener) {
        this.mActionListener = listener;
    }

    /**
     * Defaults to false; the base stores it only, and subclasses decide whether to offer the
     * nearby-search action.
     */
    public boolean showNearbySearch = false;

    public void setShowNearbySearch(boolean showNearbySearch) {
        this.showNearbySearch = showNearbySearch;
    }

    public boolean isShowNearbySearch() {
        return showNearbySearch;
    }

    /**
     * Empty default hook; subclasses that depend on the search type override it.
     */
    public void setSearchType(int searchType) {

    }

    public abstract void onDestroy();

    public void onResume() {
    }

    /**
     * Returns an empty string when the point is null, when no current location is known (distance
     * treated as 0), when the distance is not positive, or when formatting yields nothing. For
     * example, a distance of 1234.7f is truncated to 1234 before it is formatted.
     */
    public static String getDistanceText(Context context, LatLonPoint latLonPoint) {
        String distanceText = "";
        if (latLonPoint != null) {
            LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
            float distance = currentLocation != null
                    ? MapUtil.calculateTowPointDistance(currentLocation.point, latLonPoint) : 0F;
            if (distance > 0F) {
                String formatDistance = MapUtil.getFormatDistance(context, (int) distance);
                if (formatDistance.length() > 0) {
                    distanceText = formatDistance;
                }
            }
        }
        return distanceText;
    }

    /**
     * Card actions, overloaded by data type so that each card subclass can report whatever model
     * it holds without converting it first.
     */
    public interface OnActionListener {
        void onGoHereClick(@NonNull SearchAddress address);

        void onGoHereClick(@NonNull Destination destination);

        void onGoHereClick(@NonNull PoiItem poiItem);

        void onGoHereClick(@NonNull LatLng latLng);

        void onGoHereClick(@NonNull LocationInfo poiItem);

        void onGoHereClick(@NonNull PoiItem poiItem, @NonNull SubPoiItem subPoi);

        void onNearbySearch(@NonNull SearchAddress address);

        void onNearbySearch(@NonNull LatLng latLng);

        void onNearbySearch(@NonNull PoiItem poiItem);

        void onCloseClick();

        void onFavoriteStatusChanged(@NonNull SearchAddress address, boolean isFavorite);

        void onSubPoiItemClick(@Nullable SearchAddress address, int index);

        void onUserOperating();

        /**
         * Reports the card's on-screen rectangle together with the coordinate it shows.
         */
        void onExpandShow(Rect rectView, double latitude, double longitude);

        void onPoiCardHidden();
    }
}
