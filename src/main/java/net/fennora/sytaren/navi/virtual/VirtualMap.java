package net.fennora.sytaren.navi.virtual;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.navi.MapContextWrapper;
import net.fennora.sytaren.navi.layer.MirrorTalkActionManager;
import net.fennora.sytaren.navi.layer.helper.IMirrorTalkieAction;
import net.fennora.sytaren.navi.layer.helper.UserMarkerHelper;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

/**
 * The AMap map of the virtual dashboard pages (map and POI contents). It reports when its GL
 * surface is ready and shows the members of the current talkie room once joinRoom is called.
 */
public class VirtualMap extends TextureMapView implements IMirrorTalkieAction {
    private static final String TAG = "VirtualMap";

    public interface OnActionListener {
        void onSurfaceCreated();
    }

    @Nullable
    private OnActionListener actionListener;
    private AMap aMap;
    private boolean mapLoaded;
    @Nullable
    private UserMarkerHelper userMarkerHelper;

    public VirtualMap(Context context) {
        this(context, null);
    }

    public VirtualMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new MapContextWrapper(context), attrs, defStyleAttr);
    }

    public void setActionListener(@Nullable OnActionListener listener) {
        this.actionListener = listener;
    }

    public void create(@Nullable Bundle savedInstanceState) {
        onCreate(savedInstanceState);
        aMap = getMap();
        aMap.addOnMapLoadedListener(() -> mapLoaded = true);
        aMap.setCustomRenderer(new CustomRenderer() {
            @Override
            public void OnMapReferencechanged() {
                L.v(TAG, "OnMapReferencechanged()");
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                post(() -> {
                    if (actionListener != null) {
                        actionListener.onSurfaceCreated();
                    }
                });
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                L.v(TAG, "onSurfaceChanged() " + width + "x" + height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // drawing is AMap's; nothing is added per frame
            }
        });
    }

    public void destroy() {
        if (userMarkerHelper != null) {
            MirrorTalkActionManager.getInstance().removeMirrorTalkieAction(userMarkerHelper);
            userMarkerHelper.setCurrentDriver(null);
            userMarkerHelper.onDestroy();
            userMarkerHelper = null;
        }
        actionListener = null;
        if (aMap != null) {
            aMap.setCustomRenderer(null);
        }
        onDestroy();
    }

    /**
     * Moves the camera to the current location, when one is known.
     */
    public void move2Current() {
        LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        if (aMap != null && info != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(info.latitude, info.longitude)));
        }
    }

    /**
     * Shows the members of the current talkie room. Only on the dashboard (not in an Activity),
     * while the car link is up and when the caller asks for it.
     */
    public void joinRoom(boolean joinCallbackSet) {
        boolean isConnecting = PXCService.getInstance(getContext()).getPXCForCar().isConnecting();
        if (!isConnecting || getContext() instanceof Activity || !joinCallbackSet) {
            return;
        }
        if (userMarkerHelper == null) {
            userMarkerHelper = new UserMarkerHelper();
            userMarkerHelper.setCurrentDriver(this);
            MirrorTalkActionManager.getInstance().addMirrorTalkieAction(userMarkerHelper, "MapLoad_VirtualMap");
        }
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            userMarkerHelper.resetUserMarker(room, false);
            userMarkerHelper.onMapMarkRefush(true);
        }
    }

    @Nullable
    public UserMarkerHelper getUserMarkerHelper() {
        return userMarkerHelper;
    }

    @Nullable
    @Override
    public AMap getAMap() {
        return aMap;
    }

    @Override
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    @Nullable
    @Override
    public View getMapView() {
        return this;
    }

    @Nullable
    @Override
    public Location getCurrentLocation() {
        LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
        if (info == null) {
            return null;
        }
        Location location = new Location("lbs");
        location.setLatitude(info.latitude);
        location.setLongitude(info.longitude);
        location.setBearing(info.angle);
        location.setSpeed(info.speed);
        return location;
    }

    @Override
    public void onPreSeeAll() {
        L.d(TAG, "onPreSeeAll()");
    }
}
