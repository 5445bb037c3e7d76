/*
 * Turns a Baidu POI search result into numbered map markers, selects and deselects them, and
 * reports marker clicks as POI indices. setData stores the result and a starting label, and
 * getOverlayOptions reads both to build at most twenty markers, skipping POIs without a location.
 * Each marker carries a Bundle holding its POI index and label. setSelectPoint later reads the
 * label back to swap the icon, and onMarkerClick reads the index to call onPoiClick. setData must
 * come before getOverlayOptions, or null is returned.
 */
package net.sytaren.baidumap.overlayutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class PoiOverlay extends OverlayManager {
    private static final String TAG = "PoiOverlay";
    /**
     * Caps the number of markers actually built, not the number of POIs scanned, and matches the
     * twenty numbered drawables in getMarker and getSelectPoint.
     */
    private static final int MAX_POI_SIZE = 20;
    private static final String KEY_POI_INDEX = "key_index";
    private static final String KEY_POI_LABEL = "key_label";
    private PoiResult mPoiResult = null;
    private int mStartLabel = 0;

    /**
     * Decoded once per instance, when the object is constructed, and used in this class only for
     * its width and height, so every numbered icon is scaled to one size. The local variable and
     * the parameter named marker further down shadow this field.
     */
    private final Bitmap marker = BitmapFactory.decodeResource(MainApplication.getInstance().getResources(),R.drawable.general_bd_marker_search_result_checked_01);
    public PoiOverlay(@NonNull BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * Leaves mStartLabel as it was, which is 0 on a new instance, so labels continue from any
     * earlier two-argument call.
     */
    public void setData(PoiResult result) {
        mPoiResult = result;
    }

    public void setData(PoiResult result, int startLabel) {
        mPoiResult = result;
        mStartLabel = startLabel;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // Returns null rather than an empty list when there is no result or no POI list.
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            L.e(TAG, "This mPoiResult or getAllPoi is NULL");
            return null;
        }
        List<OverlayOptions> markerList = new ArrayList<>();
        int size = 0;
        // Stops once twenty markers are built or the list ends. POIs skipped for lacking a
        // location do not count toward the cap.
        for (int i = 0; i < mPoiResult.getAllPoi().size() && size < MAX_POI_SIZE; i++) {
            if (mPoiResult.getAllPoi().get(i).location == null) {
                L.e(TAG, "This location is NULL");
                continue;
            }
            size++;
            LatLng latLng = mPoiResult.getAllPoi().get(i).location;
            // Labels count built markers from mStartLabel, which stays as setData left it, so a
            // second call without setData numbers the markers the same. Example:
            // setData(result, 5) with three POIs, the second lacking a location, gives labels 5
            // and 6 for POI indices 0 and 2.
            int label = mStartLabel + size - 1;
            Bundle bundle = new Bundle();
            // Stores the position in getAllPoi, which drifts from the label once a POI is skipped.
            // onMarkerClick relies on this value to report the right POI.
            bundle.putInt(KEY_POI_INDEX, i);
            bundle.putInt(KEY_POI_LABEL, label);
            // Z-index is the POI position, so later POIs draw above earlier ones unless one is
            // selected.
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(getBitmapDescriptor(false, label))
                    .extraInfo(bundle).position(latLng).zIndex(i);
            markerList.add(markerOptions);
        }
        L.d(TAG, "getOverlayOptions size=" + markerList.size());
        return markerList;
    }

    public final void setSelectPoint(int index, boolean select) {
        L.d(TAG, "setSelectPoint select=" + select + " ,index=" + index + " ,mOverlayList.size()=" + mOverlayList.size());
        // An empty list or an out-of-range index is ignored without changing any marker.
        if (mOverlayList.size() <= 0 || index < 0 || index >= mOverlayList.size()) {
            return;
        }
        // index is a position in mOverlayList, not a POI index from the extras.
        Overlay overlay = mOverlayList.get(index);
        if (!(overlay instanceof Marker)) {
            return;
        }
        Marker marker = (Marker) overlay;
        // Falls back to the list position as the label when the marker has no extras.
        int label = marker.getExtraInfo() != null ? marker.getExtraInfo().getInt(KEY_POI_LABEL) : index;
        marker.setIcon(getBitmapDescriptor(select, label));
        if (select) {
            // Lifts the selected marker above the unselected ones, whose z-index is the index
            // passed in.
            marker.setZIndex(Short.MAX_VALUE);
        } else {
            marker.setZIndex(index);
        }
        L.d(TAG, "setSelectPoint label=" + label + " ,select=" + select + " ,zIndex=" + marker.getZIndex());
    }

    @NonNull
    private BitmapDescriptor getBitmapDescriptor(boolean select, int label) {
        // Decodes the drawable afresh on every call, then scales it to the reference bitmap's
        // size. Labels past 19 get the fallback drawable. For example, setData(result, 5) with
        // twenty located POIs gives labels 5 to 24, and the last five markers share the fallback
        // icon.
        Bitmap bitmap  = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MainApplication.getInstance().getResources(), select ? getSelectPoint(label) : getMarker(label)), marker.getWidth(),
                marker.getHeight(), true);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Only markers held in mOverlayList that carry extras are handled. Any other marker
        // returns false.
        if (mOverlayList.contains(marker)) {
            if (marker.getExtraInfo() != null) {
                // getInt yields 0 if the key is absent, so a foreign Bundle would report POI 0.
                int index = marker.getExtraInfo().getInt(KEY_POI_INDEX);
                return onPoiClick(index);
            }
        }
        return false;
    }

    /**
     * 覆写此方法以改变默认点击行为
     *
     * @param index 被点击的poi在
     *              {@link PoiResult#getAllPoi()} 中的索引
     * @return 是否处理了该点击事件
     */
    public boolean onPoiClick(int index) {
        return false;
    }

    @DrawableRes
    private int getSelectPoint(int label) {
        // Maps labels 0 to 19 to the twenty checked drawables in order, so label 0 uses the first.
        switch (label) {
            case 0:
                return R.drawable.general_bd_marker_search_result_checked_01;
            case 1:
                return R.drawable.general_bd_marker_search_result_checked_02;
            case 2:
                return R.drawable.general_bd_marker_search_result_checked_03;
            case 3:
                return R.drawable.general_bd_marker_search_result_checked_04;
            case 4:
                return R.drawable.general_bd_marker_search_result_checked_05;
            case 5:
                return R.drawable.general_bd_marker_search_result_checked_06;
            case 6:
                return R.drawable.general_bd_marker_search_result_checked_07;
            case 7:
                return R.drawable.general_bd_marker_search_result_checked_08;
            case 8:
                return R.drawable.general_bd_marker_search_result_checked_09;
            case 9:
                return R.drawable.general_bd_marker_search_result_checked_10;
            case 10:
                return R.drawable.general_bd_marker_search_result_checked_11;
            case 11:
                return R.drawable.general_bd_marker_search_result_checked_12;
            case 12:
                return R.drawable.general_bd_marker_search_result_checked_13;
            case 13:
                return R.drawable.general_bd_marker_search_result_checked_14;
            case 14:
                return R.drawable.general_bd_marker_search_result_checked_15;
            case 15:
                return R.drawable.general_bd_marker_search_result_checked_16;
            case 16:
                return R.drawable.general_bd_marker_search_result_checked_17;
            case 17:
                return R.drawable.general_bd_marker_search_result_checked_18;
            case 18:
                return R.drawable.general_bd_marker_search_result_checked_19;
            case 19:
                return R.drawable.general_bd_marker_search_result_checked_20;
            default:
                break;
        }
        // Any label outside 0 to 19, negative ones included, gets this drawable.
        return R.drawable.theme_ivi_bd_ic_point_checked;
    }

    @DrawableRes
    private int getMarker(int label) {
        // Mirrors getSelectPoint for the normal state, with the same range. Labels outside 0 to 19
        // return the same fallback drawable as getSelectPoint, so selecting such a marker changes
        // only its z-index.
        switch (label) {
            case 0:
                return R.drawable.general_bd_marker_search_result_normal_01;
            case 1:
                return R.drawable.general_bd_marker_search_result_normal_02;
            case 2:
                return R.drawable.general_bd_marker_search_result_normal_03;
            case 3:
                return R.drawable.general_bd_marker_search_result_normal_04;
            case 4:
                return R.drawable.general_bd_marker_search_result_normal_05;
            case 5:
                return R.drawable.general_bd_marker_search_result_normal_06;
            case 6:
                return R.drawable.general_bd_marker_search_result_normal_07;
            case 7:
                return R.drawable.general_bd_marker_search_result_normal_08;
            case 8:
                return R.drawable.general_bd_marker_search_result_normal_09;
            case 9:
                return R.drawable.general_bd_marker_search_result_normal_10;
            case 10:
                return R.drawable.general_bd_marker_search_result_normal_11;
            case 11:
                return R.drawable.general_bd_marker_search_result_normal_12;
            case 12:
                return R.drawable.general_bd_marker_search_result_normal_13;
            case 13:
                return R.drawable.general_bd_marker_search_result_normal_14;
            case 14:
                return R.drawable.general_bd_marker_search_result_normal_15;
            case 15:
                return R.drawable.general_bd_marker_search_result_normal_16;
            case 16:
                return R.drawable.general_bd_marker_search_result_normal_17;
            case 17:
                return R.drawable.general_bd_marker_search_result_normal_18;
            case 18:
                return R.drawable.general_bd_marker_search_result_normal_19;
            case 19:
                return R.drawable.general_bd_marker_search_result_normal_20;
            default:
                break;
        }
        return R.drawable.theme_ivi_bd_ic_point_checked;
    }
}
