/*
 * Base class that turns a subclass's list of overlay options into overlays on a Baidu map and
 * keeps track of them for later removal, zooming and click handling. addToMap clears what is
 * already there, asks getOverlayOptions for fresh options and adds one overlay per option.
 * Subclasses may also add overlays themselves through addOverlay and mOverlayList.
 * mOverlayOptionList records the options used by the last addToMap and drives isAddToMap, while
 * mOverlayList holds the live overlays. The constructor registers the instance as the map's marker
 * click listener, which routes marker clicks to the subclass's onMarkerClick.
 */
package net.sytaren.baidumap.overlayutil;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.utils.BdLocationManager;
import net.fennora.sytaren.utils.L;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    private static final String TAG = "OverlayManager";
    /**
     * Default scale. addOverlay skips scaling when getOverlayScale returns 1, so subclasses
     * override getOverlayScale to change marker size.
     */
    public static final float OVERLAY_SCALE = 1.0f;
    @NonNull
    private BaiduMap mBaiduMap;
    /**
     * 覆盖物属性配置
     */
    private List<OverlayOptions> mOverlayOptionList = null;
    /**
     * 覆盖物
     */
    protected CopyOnWriteArrayList<Overlay> mOverlayList = null;

    public OverlayManager(@NonNull BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        mBaiduMap.setOnMarkerClickListener(this);
        // Both lists are created here, so the other methods use them without null checks.
        if (mOverlayOptionList == null) {
            mOverlayOptionList = new ArrayList<>();
        }
        if (mOverlayList == null) {
            mOverlayList = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * 提供覆盖物要素
     *
     * @return OverlayOptions List
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 设置覆盖物
     */
    public final void addToMap() {
        // Clearing first means a repeated call replaces the overlays instead of stacking
        // duplicates. Overlays that subclasses added outside addToMap are removed as well.
        removeFromMap();
        List<OverlayOptions> overlayOptions = getOverlayOptions();
        if (overlayOptions != null) {
            mOverlayOptionList.addAll(overlayOptions);
        }
        // Overlays are added in the order of the options returned by getOverlayOptions.
        for (OverlayOptions options:mOverlayOptionList) {
            mOverlayList.add(addOverlay(options));
        }
    }

    /**
     * 是否有建立覆盖物
     *
     * @return true or false
     */
    public final boolean isAddToMap() {
        // True only when the last addToMap stored at least one option; overlays added directly
        // through addOverlay do not count.
        if (mOverlayOptionList == null) {
            return false;
        }
        return mOverlayOptionList.size()>0;
    }

    /**
     * 清除覆盖物
     */
    public final void removeFromMap() {
        // Each overlay is taken off the map before both lists are emptied.
        for (Overlay overlay:mOverlayList) {
            overlay.remove();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * 调整地图视野到可以容纳所有覆盖物
     */
    public void zoomToSpan() {
        // Nothing happens when there are no overlays. Only Marker positions go into the bounds,
        // and other overlay types are skipped.
        if (mOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // 遍历所有Overlay，获得其地理区域
            for (Overlay overlay:mOverlayList) {
                if(overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if (mapStatus != null) {
                // The area to fit is the map window minus 400 pixels in each direction. For
                // example, a 1080 by 1920 window fits the bounds into 680 by 1520.
                int width = mapStatus.winRound.right - mBaiduMap.getMapStatus().winRound.left-400;
                int height = mapStatus.winRound.bottom - mBaiduMap.getMapStatus().winRound.top -400;
                // 调整地图视野到显示指定的经纬度范围
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(),width,height));
            }
        }
    }

    public void zoomToSpanPaddingBounds(int left, int top, int right, int bottom,boolean isContainMye) {
        // 遍历所有Overlay，获得其地理区域
        LatLngBounds.Builder builder=new LatLngBounds.Builder();
        // When requested, the current location from BdLocationManager is included so the view also
        // covers the user.
        if(isContainMye) {
            builder.include(new LatLng(BdLocationManager.get().getLatitude(), BdLocationManager.get().getLongitude()));
        }
        for (Overlay overlay:mOverlayList) {
            if(overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }

        // The four values are passed with the bounds to newLatLngZoom.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(),left,top,right,bottom));
    }

    /**
     * 添加覆盖物
     *
     * @param overlayOptions 覆盖物属性
     * @return 覆盖物
     */
    public Overlay addOverlay(OverlayOptions overlayOptions) {
        // Marker options have perspective turned off and are scaled before the map creates the
        // overlay. The returned overlay is not stored here, so callers add it to mOverlayList
        // themselves.
        if (overlayOptions instanceof MarkerOptions) {
            MarkerOptions options = (MarkerOptions) overlayOptions;
            options.perspective(false);
            if (getOverlayScale() != 1) {
                options.scaleX(getOverlayScale());
                options.scaleY(getOverlayScale());
            }
        }
        return mBaiduMap.addOverlay(overlayOptions);
    }

    /**
     * 覆盖物缩放比例
     *
     * @return 覆盖物缩放比例
     */
    public float getOverlayScale(){
        return OVERLAY_SCALE;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @NonNull
    public Rect getMarkerRect() {
        // The size comes from the first tracked overlay's icon bitmap when that overlay is a
        // Marker; otherwise a 50 by 50 default is used. The rectangle always starts at 0,0.
        int with = 0;
        int height = 0;
        if (mOverlayList!=null&&mOverlayList.size()>0) {
            Overlay overlay = mOverlayList.get(0);
            if (overlay instanceof Marker) {
                Marker obj = (Marker) overlay;
                with = obj.getIcon().getBitmap().getWidth();
                height = obj.getIcon().getBitmap().getHeight();
            }else {
                with = 50;
                height = 50;
            }
        }else{
            with = 50;
            height = 50;
        }
        L.d(TAG,"getMarkerRect() width="+with+"  ,height="+height);
        return new Rect(0,0,with,height);
    }
}
