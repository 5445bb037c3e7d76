/*
 * Navigation page that pairs a map view with a circular overlay view and forwards navigation
 * callbacks to the overlay: speed, speed cameras, route info, junction images, theme and
 * lifecycle. onCreate must find both views before the base setup runs. A 2D junction bitmap is
 * shown in the overlay directly. A 3D model junction is drawn by mModelCrossOverLay into the
 * overlay's cross area, with the car marker hidden until onHideModelCross restores it. When the
 * map loads, its center point is placed using a height ratio read from the overlay.
 */
package net.fennora.sytaren.navi.virtual;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class CircleNaviContent extends NaviContent {

    private final static String TAG = "CircleNaviContent";
    public VirtualCircleNaviView circleView;
    /**
     * Vertical center ratio, paired with a horizontal 0.5 in onMapLoaded; it stays 0.84 only when
     * circleView is null at map load.
     */
    public float mapCenterHeightRatio = 0.84f;

    public CircleNaviContent(@NonNull IMapParent mParent, boolean night) {
        super(mParent, night);
    }

    @Override
    public View createRootView() {
        return LayoutInflater.from(mContext).inflate(R.layout.virtual_navi_view_circle, null);
    }

    @Nullable
    @Override
    public AMap getVisibleNaviPageAMap() {
        if (vNaviMap != null && vNaviMap.isMapLoaded() && vNaviMap != null) {
            return vNaviMap.getMap();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both views are assigned before super.onCreate, so they are already set while the base
        // class setup runs.
        circleView = findViewById(R.id.navi_circle_view);
        vNaviMap = findViewById(R.id.navi_map);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setLogoMargin(int left) {
        // Only stores the margin; nothing is laid out here.
        this.logoLeftMargin = left;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (circleView != null) {
            circleView.onDestroy();
        }
    }

    @Override
    public void onHideCross() {
        if (circleView != null) {
            circleView.onHideCross();
        }
        L.d(TAG, "onHideCross");
    }

    @Override
    public void onHideModelCross() {
        if (circleView != null) {
            circleView.onHideCross();
            onHideCross();
        }
        // Removes the 3D junction drawing and shows the car marker again, which drawModelCross
        // hid.
        if (mModelCrossOverLay != null) {
            mModelCrossOverLay.removeModelCrossOverLay();
        }
        if (vNaviMap != null) {
            vNaviMap.setCarOverlayVisible(true);
        }
        L.d(TAG, "onHideModelCross");
    }

    @Override
    public void onMapLoaded() {
        // The overlay supplies the ratio, so the map's center point lines up with the circular
        // view's layout.
        if (circleView != null)
            mapCenterHeightRatio = circleView.getMapCenterPointHeightRatio();
        L.d(TAG, "mapCenterPointHeightRatio = " + mapCenterHeightRatio);

        setMapCenterPoint(0.5, mapCenterHeightRatio);
        if (vNaviMap != null) {
            circleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNaviInfoUpdate(NavigationPathData naviData, AMapNaviLocation location, @NonNull NavigationInfo item) {
        if (circleView != null) {
            circleView.onUpdateNaviInfo(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (circleView != null) {
            circleView.onResume();
        }
    }

    @Override
    public void onShowCross(@Nullable AMapNaviCross aMapNaviCross) {
        // A null junction, or a missing or recycled bitmap, hides the junction view instead;
        // Android cannot draw a recycled bitmap.
        if (null == aMapNaviCross) {
            onHideCross();
        } else {
            Bitmap bitmap = aMapNaviCross.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                onHideCross();
            } else {
                if (circleView != null)
                    circleView.onShowCross(bitmap);
            }

        }
        L.d(TAG, "onShowCross");
    }

    @Override
    public void onShowModelCross(Bitmap bitmap) {
        if (circleView != null) {
            circleView.onShowCross(bitmap);
        }
    }

    @Override
    public void onShowModelCross(@Nullable AMapModelCross aMapModelCross) {
        // Without an overlay, this method neither draws nor hides anything, even for null input.
        if (mModelCrossOverLay == null) {
            L.w(TAG, "onShowModelCross() return because mModelCrossOverLay null");
            return;
        }

        if (null == aMapModelCross) {
            onHideModelCross();
        } else {
            // Posting delays the drawing to a later pass on the UI thread, so getCrossArea is read
            // after the overlay has been laid out.
            if (circleView != null)
                circleView.post(() -> drawModelCross(aMapModelCross));
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        if (circleView != null) {
            circleView.onThemeChanged(theme);
        }
    }

    @Override
    public void onUpdateCamera(@Nullable AMapNaviCameraInfo[] cameraInfos) {
        if (circleView != null) {
            circleView.updateSpeedCamera(cameraInfos);
        }
    }

    @Override
    public void onUpdateSpeed(float speed) {
        if (circleView != null) {
            circleView.onUpdateSpeed(speed);
        }
    }

    /**
     * Assumes circleView and mModelCrossOverLay are non-null; the posted call in onShowModelCross
     * checks both before posting.
     */
    public final void drawModelCross(AMapModelCross aMapModelCross) {
        circleView.onShowModelCross();
        if (vNaviMap != null) {
            vNaviMap.setCarOverlayVisible(false);
        }
        mModelCrossOverLay.draw(aMapModelCross, circleView.getCrossArea(), (bitmap, id) -> {
            // Id 0 means the model image was created, and it is shown in the overlay; any other id
            // tears the junction down and restores the car marker.
            if (id == 0) {             //创建成功
                circleView.onShowCross(bitmap);
            } else {
                onHideModelCross();
            }
        });
    }

}
