/*
 * Draws the stored favourite places as markers on a Baidu map and keeps that set up to date as
 * single favourites are added or removed. getOverlayOptions reads the full favourite list for the
 * base class's addToMap. updateCollectMarkers then adds or removes one marker at a time in the
 * inherited mOverlayList. Each marker carries a Bundle with the place's position, name and uid,
 * and markers are matched to places only by exact latitude and longitude equality of that stored
 * position. Clicks on its own markers are passed to onPoiClick, which subclasses can override.
 */
package net.sytaren.baidumap.overlayutil;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class CollectOverlay extends OverlayManager {
    private static final String TAG = "CollectOverlay";

    /**
     * Bundle keys for the extra info attached to each favourite marker; the position stored under
     * EXTRA_KEY_LATLNG is what adding and removing compare against.
     */
    protected static final String EXTRA_KEY_UID = "Uid";
    protected static final String EXTRA_KEY_LATLNG = "LatLng";
    protected static final String EXTRA_KEY_NAME = "Name";


    /**
     * 普通覆盖物
     *
     * @param baiduMap 该类内部会对地图的相关事件进行监听
     */
    public CollectOverlay(@NonNull BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置覆盖物数据
     */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Builds one marker option per favourite, in the order the storage manager returns them.
        // An empty favourite list gives an empty list, so addToMap adds nothing and isAddToMap
        // then reports false.
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        List<StoragePoiInfo> favoritePois = StoragePoiManager.get().getFavoritePois(MainApplication.getInstance());
        for (StoragePoiInfo favoritePoi : favoritePois) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_KEY_LATLNG, favoritePoi.getPosition());
            bundle.putString(EXTRA_KEY_NAME,favoritePoi.getName());
            bundle.putString(EXTRA_KEY_UID,favoritePoi.getUid());
            // Anchor 0.5, 0.5 centres the icon on the favourite's position.
            OverlayOptions overlayOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.baidu_dtls_ic_fav_sel))
                    .anchor(0.5f, 0.5f)
                    .extraInfo(bundle)
                    .position(favoritePoi.getPosition());
            overlayOptions.add(overlayOption);
        }

        return overlayOptions;
    }

    /**
     * 更新收藏点
     */
    public final void updateCollectMarkers(StoragePoiInfo storagePoiInfo, boolean isAdd) {
        L.d(TAG,"updateCollectMarkers storagePoiInfo="+storagePoiInfo + " , show="+isAdd);
        LatLng latLng = storagePoiInfo.getPosition();
        // Adding is ignored when a marker already sits at exactly the same coordinates, so calling
        // twice for one favourite still leaves one marker.
        if(isAdd) {
            if(isContainCollect(storagePoiInfo)) {
                L.e(TAG,"isContainCollect storagePoiInfo "+storagePoiInfo + "is "+true);
                return;
            }
            Overlay collectOverlay = addOverlay(getCollectOverlayOptions(storagePoiInfo));
            // The new marker must go into mOverlayList so that later removal, click routing and
            // zoomToSpan can see it.
            mOverlayList.add(collectOverlay);
        } else {
            // Removal takes the first marker whose stored position equals the favourite's exactly.
            // The copy-on-write list iterates a snapshot, so removing from it inside the loop is
            // allowed, and break stops after one match.
            for (Overlay overlay : mOverlayList) {
                Bundle bundle = overlay.getExtraInfo();
                if (bundle == null) continue;
                LatLng bundlePosition = bundle.getParcelable(EXTRA_KEY_LATLNG);
                if (bundlePosition != null
                        && bundlePosition.latitude == latLng.latitude
                        && bundlePosition.longitude == latLng.longitude) {
                    L.d(TAG,"remove storagePoiInfo "+storagePoiInfo);
                    // overlay.remove takes the marker off the map, while the list removal drops it
                    // from this manager's bookkeeping; both steps are needed.
                    overlay.remove();
                    mOverlayList.remove(overlay);
                    break;
                }
            }
        }
    }

    /**
     * Returns true when any tracked overlay's bundle holds a position equal in both latitude and
     * longitude. Overlays without extra info or without a stored position are skipped.
     */
    private boolean isContainCollect(StoragePoiInfo storagePoiInfo) {
        LatLng latLng = storagePoiInfo.getPosition();

        for(Overlay overlay:mOverlayList) {
            Bundle bundle = overlay.getExtraInfo();
            if (bundle == null) continue;
            LatLng bundlePosition = bundle.getParcelable(EXTRA_KEY_LATLNG);
            if (bundlePosition != null
                    && bundlePosition.latitude == latLng.latitude
                    && bundlePosition.longitude == latLng.longitude) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the same marker as getOverlayOptions for a single favourite, so markers added later
     * look and match like the initial ones.
     */
    public OverlayOptions getCollectOverlayOptions(StoragePoiInfo storagePoiInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_KEY_LATLNG, storagePoiInfo.getPosition());
        bundle.putString(EXTRA_KEY_NAME,storagePoiInfo.getName());
        bundle.putString(EXTRA_KEY_UID,storagePoiInfo.getUid());
        OverlayOptions overlayOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.baidu_dtls_ic_fav_sel))
                .anchor(0.5f, 0.5f)
                .extraInfo(bundle)
                .position(storagePoiInfo.getPosition());
        return overlayOption;
    }

    /**
     * Reads the favourite list fresh from the storage manager on each call rather than from the
     * markers on the map.
     */
    public List<StoragePoiInfo> getResult() {
        return StoragePoiManager.get().getFavoritePois(MainApplication.getInstance());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        L.d(TAG, "onMarkerClick:" + mOverlayList.contains(marker));
        // Only markers this overlay created that also carry extra info reach onPoiClick; any other
        // marker gets false, leaving the click unconsumed.
        if (mOverlayList.contains(marker) && marker.getExtraInfo() != null) {
            return onPoiClick(marker);
        }
        return false;
    }

    /**
     * Hook for subclasses; returning false here means a click on a favourite is not consumed.
     */
    public boolean onPoiClick(Marker marker) {
        return false;
    }
}
