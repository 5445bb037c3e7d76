package net.fennora.sytaren.navi.layer.helper;

import android.graphics.Rect;
import android.location.Location;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;

import java.util.List;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

/**
 * Draws the members of one talkie room on the map of an IMirrorTalkieAction. A private room shows
 * every sharing member (PrivateRoomAdapter); a public room shows the aggregated "around" data the
 * server sends (PublicRoomAdapter).
 * <p>
 * mHandler messages: 1 repeats startUpdates every UPDATE_MARKER_INTERVAL_TIME, 2 asks for fresh
 * data through onCameraIdle, 3 installs the camera listener that calls onCameraIdle after each
 * camera move.
 */
public abstract class RoomAdapter {
    public static final int MSG_UPDATE = 1;
    public static final int MSG_REQUEST = 2;
    public static final int MSG_CAMERA_LISTENER = 3;

    public final IMirrorTalkieAction mDriver;
    @Nullable
    public View vMapView;
    public AMap mAMap;
    public Projection mProjection;
    public IRoom room;
    /**
     * Refresh interval taken from the room's location report frequency; 0 turns periodic refresh
     * off.
     */
    public long UPDATE_MARKER_INTERVAL_TIME;
    public long mPreUpdateTime;
    public boolean isSetCameraChangeListener;
    public RoomAdapterHandler mHandler = new RoomAdapterHandler(this);

    public final AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            onCameraIdle();
        }
    };

    public RoomAdapter(IMirrorTalkieAction driver) {
        this.mDriver = driver;
    }

    @CallSuper
    public void init(@NonNull IRoom room, boolean isFirstInit) {
        this.room = room;
        this.vMapView = mDriver.getMapView();
        this.mAMap = mDriver.getAMap();
        this.mProjection = mAMap != null ? mAMap.getProjection() : null;
        this.UPDATE_MARKER_INTERVAL_TIME = room.getLocationReportFreq() * 1000L;
        L.d("RoomAdapter", "init() room:" + room.getId() + " first:" + isFirstInit);
    }

    public void onAddUser(@NonNull IUser user) {
        L.d("RoomAdapter", "onAddUser() ignored by " + getClass().getSimpleName());
    }

    public void onRemoveUser(@Nullable IUser user) {
        L.d("RoomAdapter", "onRemoveUser() ignored by " + getClass().getSimpleName());
    }

    public void onUpdateUser(@NonNull IUser user) {
        L.d("RoomAdapter", "onUpdateUser() ignored by " + getClass().getSimpleName());
    }

    /**
     * Draws the markers now; adapters with periodic updates also schedule the next one.
     */
    public void startUpdates() {
        refresh();
    }

    public abstract void refresh();

    /**
     * Marker drawing starts again from scratch.
     */
    public void restartRefresh() {
        refresh();
    }

    /**
     * The camera stopped moving.
     */
    public void onCameraIdle() {
        refresh();
    }

    public void onRoomAroundInfo(IRoomAroundInfo info) {
        L.d("RoomAdapter", "onRoomAroundInfo() ignored by " + getClass().getSimpleName());
    }

    @Nullable
    public abstract List<IUser> onMarkerClick(Marker marker);

    public abstract void onSeeAllClick(boolean isOnRoomCreated);

    /**
     * Removes the markers and stops pending updates.
     */
    @CallSuper
    public void remove() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE);
            mHandler.removeMessages(MSG_REQUEST);
        }
    }

    public void destroy() {
        remove();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mAMap != null && isSetCameraChangeListener) {
            mAMap.removeOnCameraChangeListener(cameraChangeListener);
        }
        isSetCameraChangeListener = false;
    }

    @Nullable
    public Location getCurrentLocation() {
        return mDriver.getCurrentLocation();
    }

    /**
     * Padding kept free around the members when the camera fits them: an eighth of the map view
     * on each side.
     */
    @NonNull
    public Rect getMapPaddingRect() {
        int width = vMapView != null ? vMapView.getWidth() : 0;
        int height = vMapView != null ? vMapView.getHeight() : 0;
        return new Rect(width / 8, height / 8, width / 8, height / 8);
    }

    public static class RoomAdapterHandler extends WeakReferenceHandler<RoomAdapter> {

        public RoomAdapterHandler(RoomAdapter adapter) {
            super(adapter, Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RoomAdapter adapter = mWeakReferenceInstance.get();
            if (adapter == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE:
                    adapter.startUpdates();
                    break;
                case MSG_REQUEST:
                    adapter.onCameraIdle();
                    break;
                case MSG_CAMERA_LISTENER:
                    if (!adapter.isSetCameraChangeListener && adapter.mAMap != null) {
                        adapter.mAMap.addOnCameraChangeListener(adapter.cameraChangeListener);
                        adapter.isSetCameraChangeListener = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
