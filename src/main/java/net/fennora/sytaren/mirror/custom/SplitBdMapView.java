/*
 * Shows a Baidu map card by inflating a layout that holds a BaiduMapView and forwarding the
 * SplitMapView lifecycle calls to that map. A flag records whether the card is currently shown.
 * Navigation start and exit callbacks from BMapBridge re-run the map's onDisplay only while that
 * flag is set. The callback is registered in the constructor and unregistered in onDestroy, where
 * the map is also torn down. A tap on the map_click view calls BaiduMapLayer.topClick(false) and
 * records an analytics action.
 */
package net.fennora.sytaren.mirror.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.baidumap.view.BaiduMapView;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

/**
 * 小地图
 */
class SplitBdMapView extends SplitMapView {

    public BaiduMapView mapView;
    /**
     * True after onDisplay or onResume, false after onHidden or onPause; the navigation callbacks
     * read it to decide whether to refresh the map.
     */
    public final AtomicBoolean displayed = new AtomicBoolean(false);

    public SplitBdMapView(@NonNull Context context) {
        this(context, null);
    }

    public SplitBdMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr, the same value the base class chain uses.
        this(context, attrs, -1);
    }

    public SplitBdMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.split_screen_bd_map, this);
        mapView = findViewById(R.id.fl_baidu_container);
        // Destruction is not tied to detaching; onDestroy below calls destroyMap and onDestroy on
        // the map explicitly, so it must be called when the card is discarded.
        mapView.setDestroyOnDetach(false);
        // Displays the map at construction, before the displayed flag has been set by any
        // lifecycle call.
        mapView.onDisplay();

        findViewById(R.id.map_click).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BaiduMapLayer.topClick(false);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "gather_card_click", "聚合-导航");
            }
        });
        // naviStatusCallback is already non-null here because Java runs field initializers right
        // after the super constructor and before the rest of the constructor body.
        BMapBridge.get().registerNaviStatusCallback(naviStatusCallback);
    }

    /**
     * Both handlers do the same thing: after navigation starts or ends they redisplay the map, but
     * only while the card is shown and the map exists.
     */
    public BMapBridge.OnNaviStatusCallback naviStatusCallback = new BMapBridge.OnNaviStatusCallback() {
        @Override
        public void onNaviExit(BMapBridge.StopType stopType) {
            if (displayed.get() && mapView != null) {
                mapView.onDisplay();
            }
        }

        @Override
        public void onNaviStart(BMapBridge.StartType startType) {

            if (displayed.get() && mapView != null) {
                mapView.onDisplay();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d("SplitBdMapView", "onDestroy");
        // The callback is unregistered before the map is destroyed, so a later navigation event
        // cannot reach it through this card.
        BMapBridge.get().unregisterNaviStatusCallback(naviStatusCallback);
        if ( mapView != null ) {
            mapView.destroyMap();
            mapView.onDestroy();
        }
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        displayed.set(true);
        if (mapView != null) {
            mapView.onDisplay();
        }
        L.d("SplitBdMapView", "onDisplay");
    }

    @Override
    public void onHidden() {
        super.onHidden();
        displayed.set(false);
        L.d("SplitBdMapView", "onHidden");
    }

    @Override
    public void onPXCConnectStateChange(Boolean connect) {
        super.onPXCConnectStateChange(connect);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.d("SplitBdMapView", "onPause");
        if (mapView!= null) {
            mapView.onPause();
            // Unlike onHidden, the flag is cleared here only when a map view exists.
            displayed.set(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d("SplitBdMapView", "onResume");
        if (mapView != null) {
            mapView.onResume();
            mapView.onDisplay();
            // Resuming counts as being displayed, so navigation events refresh the map again from
            // here on.
            displayed.set(true);
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
    }

}
