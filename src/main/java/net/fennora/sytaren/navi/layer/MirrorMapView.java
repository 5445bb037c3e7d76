package net.fennora.sytaren.navi.layer;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.navi.layer.helper.UserMarkerHelper;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

/**
 * The AMap map of AMapLayer, shared by all mirror map drivers. It reports when its GL surface is
 * ready and when a zoom ends, and keeps the zoom buttons of the top driver in step with the zoom
 * level.
 */
public class MirrorMapView extends TextureMapView {

    private static final String TAG = "MirrorMapView";

    public interface OnActionListener {
        void onSurfaceCreated();

        void onZoomControlFinish(float level);

        void changeMapZoomImageView(int level, boolean isZoomIn);
    }

    @Nullable
    private OnActionListener actionListener;
    private AMap aMap;
    private boolean surfaceCreated;
    private float lastZoom = -1;

    /**
     * Reports the end of each zoom change to the action listener.
     */
    private final AMap.OnCameraChangeListener zoomListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            if (position == null) {
                return;
            }
            float zoom = position.zoom;
            if (zoom != lastZoom) {
                boolean zoomIn = zoom > lastZoom;
                lastZoom = zoom;
                if (actionListener != null) {
                    actionListener.onZoomControlFinish(zoom);
                    actionListener.changeMapZoomImageView((int) zoom, zoomIn);
                }
            }
        }
    };

    public MirrorMapView(Context context) {
        this(context, null);
    }

    public MirrorMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActionListener(@Nullable OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Creates the map; getMap() is usable after this. The camera starts at the last known
     * location when there is one.
     */
    public void create(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aMap = getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setCustomRenderer(new CustomRenderer() {
            @Override
            public void OnMapReferencechanged() {
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // Runs on the GL thread; the listener is told on the main thread, once.
                post(() -> {
                    if (!surfaceCreated) {
                        surfaceCreated = true;
                        if (actionListener != null) {
                            actionListener.onSurfaceCreated();
                        }
                    }
                });
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public void onDrawFrame(GL10 gl) {
            }
        });
        aMap.addOnCameraChangeListener(zoomListener);
        LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        if (info != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(info.latitude, info.longitude)));
        }
        L.d(TAG, "create(@" + hashCode() + ")");
    }

    public void destroy() {
        if (aMap != null) {
            aMap.setCustomRenderer(null);
            aMap.removeOnCameraChangeListener(zoomListener);
        }
        super.onDestroy();
        L.d(TAG, "destroy(@" + hashCode() + ")");
    }

    public void onThemeChanged(@NonNull Theme theme) {
        if (aMap != null) {
            aMap.setMapType(theme.isMapNight() ? AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NORMAL);
        }
    }

    public void zoomIn() {
        if (aMap != null) {
            aMap.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    public void zoomOut() {
        if (aMap != null) {
            aMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    public void setTrafficEnable(boolean enable) {
        if (aMap != null) {
            aMap.setTrafficEnabled(enable);
        }
    }

    public void toggleTraffic() {
        if (aMap != null) {
            aMap.setTrafficEnabled(!aMap.isTrafficEnabled());
        }
    }

    /**
     * Puts the given screen point at the map's center (the anchor the camera moves around).
     */
    public void setPointToCenter(int x, int y) {
        if (aMap != null) {
            aMap.setPointToCenter(x, y);
        }
    }

    /**
     * Puts the camera anchor back to the middle of the view.
     */
    public void resetMapCenter() {
        setPointToCenter(getWidth() / 2, getHeight() / 2);
    }

    /**
     * The last location known to the location providers, or null.
     */
    @Nullable
    public Location getCurrentLocation() {
        LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        if (info == null) {
            return null;
        }
        Location location = new Location("lbs");
        location.setLatitude(info.latitude);
        location.setLongitude(info.longitude);
        location.setBearing(info.angle);
        location.setTime(info.time);
        return location;
    }

    @Nullable
    public LatLng getCurrentCoord() {
        LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        return info != null ? new LatLng(info.latitude, info.longitude) : null;
    }

    /**
     * Moves the camera to the current location, when one is known.
     */
    public void moveCurrentLocation() {
        LatLng coord = getCurrentCoord();
        if (aMap != null && coord != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(coord));
        }
    }

    /**
     * Redraws the talkie room members of every marker helper for the current room.
     */
    public void resetTalkieUserMarker() {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room == null) {
            return;
        }
        List<UserMarkerHelper> helpers = MirrorTalkActionManager.getInstance().getMirrorTalkieActionList();
        if (helpers != null) {
            for (UserMarkerHelper helper : helpers) {
                helper.resetUserMarker(room, false);
            }
        }
    }

    public void refushUserMarker() {
        List<UserMarkerHelper> helpers = MirrorTalkActionManager.getInstance().getMirrorTalkieActionList();
        if (helpers != null) {
            for (UserMarkerHelper helper : helpers) {
                helper.onMapMarkRefush(true);
            }
        }
    }
}
