/*
 * Builds a Bundle of map arguments and hands it to the map screen through ActivityBridge, so
 * callers never handle the keys themselves. Every method except toNaviMap() puts an integer code
 * under TO, adds the keys for that code and calls toMapFragment(). toNaviMap() instead sends an
 * empty bundle through toNaviMapFragment(). Callers share one instance obtained through get().
 */
package net.fennora.sytaren.common.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.geohash.GeoHash;
import net.fennora.sytaren.geohash.WGS84Point;

/**
 * Description：地图任务切换跳转统一逻辑
 */
public class MapSwitchManager {
    /**
     * Created lazily by get() with a double-checked lock; the class keeps no other state, so the
     * shared instance carries nothing between calls.
     */
    public static MapSwitchManager instance;

    public static MapSwitchManager get() {
        if (instance == null) {
            synchronized (MapSwitchManager.class) {
                if (instance == null) {
                    instance = new MapSwitchManager();
                }
            }
        }
        return instance;
    }

    public void toMap() {
        toMap(-1, -1);
    }

    public void toMap(int to, int orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("TO", to);
        bundle.putInt("ORDER_ID", orderId);
        ActivityBridge.getImpl().toMapFragment(bundle);
    }

    /**
     * Produces the same bundle as toMap(15, -1).
     */
    public void toMapImDriver() {
        Bundle bundle = new Bundle();
        bundle.putInt("TO", 15);
        bundle.putInt("ORDER_ID", -1);
        ActivityBridge.getImpl().toMapFragment(bundle);
    }


    public void toMapClickSelect(int orderId, String name, double curLat, double curLng) {
        Bundle bundle = new Bundle();
        bundle.putInt("TO", 2);
        bundle.putInt("ORDER_ID", orderId);
        bundle.putDouble("CUR_LAT", curLat);
        bundle.putDouble("CUR_LON", curLng);
        bundle.putString("ADDRESS", name);
        ActivityBridge.getImpl().toMapFragment(bundle);
    }

    /**
     * Uses TO code 2 like the coordinate overload but takes the position as a geohash. CUR_LAT and
     * CUR_LON are added only when the string is non-empty and GeoHash decodes it to a point;
     * otherwise the bundle holds just TO, ORDER_ID, ROOM_ID and ADDRESS.
     */
    public void toMapClickSelect(int orderId, String roomId, String address, @NonNull String geoHash) {
        Bundle bundle = new Bundle();
        bundle.putInt("TO", 2);
        bundle.putInt("ORDER_ID", orderId);
        bundle.putString("ROOM_ID", roomId);
        bundle.putString("ADDRESS", address);
        if (!TextUtils.isEmpty(geoHash)) {
            WGS84Point point = GeoHash.getCoordinate(geoHash);
            if (point != null) {
                bundle.putDouble("CUR_LAT", point.getLatitude());
                bundle.putDouble("CUR_LON", point.getLongitude());
            }
        }
        ActivityBridge.getImpl().toMapFragment(bundle);
    }

    /**
     * All coordinates and strings go into the bundle unchanged, with no range checks; a null
     * address or fromType is stored as null.
     */
    public void toMapRouteSelect(int orderId, double startLat, double startLng, double endLat, double endLng, String address, String fromType) {
        //发起路线搜索
        Bundle bundle = new Bundle();
        bundle.putInt("TO", 5);
        bundle.putInt("ORDER_ID", orderId);
        bundle.putDouble("START_LAT", startLat);
        bundle.putDouble("START_LON", startLng);
        bundle.putDouble("END_LAT", endLat);
        bundle.putDouble("END_LON", endLng);
        bundle.putString("ADDRESS", address);
        bundle.putString("FROM_TYPE", fromType);
        ActivityBridge.getImpl().toMapFragment(bundle);
    }

    /**
     * Unlike the toMap variants, no ORDER_ID is put for this code, only the keyword and the list.
     */
    public void toMapSearchResult(String keyWord, ArrayList<? extends Parcelable> list) {
        Bundle bundle = new Bundle();
        bundle.putInt("TO", 4);
        bundle.putString("KEY_WORD", keyWord);
        bundle.putParcelableArrayList("ADDRESS_LIST", list);
        ActivityBridge.getImpl().toMapFragment(bundle);
    }


    /**
     * Also carries no ORDER_ID; the footmark is the only argument besides TO.
     */
    public void toMapNavigationEnd(Parcelable footmark) {
        Bundle bundle = new Bundle();
        bundle.putInt("TO", 10);
        bundle.putParcelable("FOOT_MARK", footmark);
        ActivityBridge.getImpl().toMapFragment(bundle);
    }

    public void toNaviMap() {
        Bundle bundle = new Bundle();
        ActivityBridge.getImpl().toNaviMapFragment(bundle);
    }

}
