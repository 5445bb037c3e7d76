/*
 * Requests grouped member data for the room through ImDispatcher, covering either the whole room
 * or the area on screen, and draws one AroundMarker per entry of each reply. requestAroundData()
 * sends zoom, speed and bearing. The reply arrives in onRoomAroundInfo(), which replaces all
 * markers and, for a whole-room reply, moves the camera to fit. refresh() debounces further
 * requests through handler message 2, timed from the last reply recorded in mPreUpdateTime.
 */
package net.fennora.sytaren.navi.layer.helper;

import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;

import androidx.annotation.NonNull;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundData;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.navi.utils.MapUtil;

public class PublicRoomAdapter extends RoomAdapter {

    /**
     * AroundMarkers from the latest reply; each reply replaces them all.
     */
    public Set aroundMarkers = Collections.synchronizedSet(new HashSet<>());

    public PublicRoomAdapter(IMirrorTalkieAction driver) {
        super(driver);
    }

    @Override
    public void init(@NonNull final IRoom room, final boolean isFirstInit) {
        super.init(room, isFirstInit);
        remove();
        requestAroundData(isFirstInit);
    }

    public final void requestAroundData(boolean isFirstInit) {
        CameraPosition cameraPosition = mAMap.getCameraPosition();
        // Zoom is truncated, so 15.8 is sent as 15; with no camera position it stays 0.
        int zoom = 0;
        if (cameraPosition != null) {
            zoom = (int)cameraPosition.zoom;
        }
        Location location = getCurrentLocation();
        float speed = 0;
        float angle = 0;
        // With no location, speed and bearing are sent as 0; otherwise speed is getSpeed() divided
        // by 3.6, so 10 becomes about 2.78.
        if (location != null) {
            speed = (float)(location.getSpeed() / 3.6);
            angle = location.getBearing();
        }
        // The first init asks for the whole room; later calls ask only for the visible area.
        if (isFirstInit) {
            ImDispatcher.get().roomAllAround(room.getId(), speed, angle, zoom);
            return;
        }
        if (vMapView != null) {
            int width = vMapView.getWidth();
            int height = vMapView.getHeight();
            // Skipped until the view has a non-zero size.
            if (width != 0 && height != 0) {
                Projection projection = mAMap.getProjection();
                // Screen corners are converted to coordinates and passed in the order bottom-left,
                // bottom-right, top-right, top-left.
                String[] rect = MapUtil.getScreenRectPoint(projection.fromScreenLocation(new Point(0, height)),
                        projection.fromScreenLocation(new Point(width, height)),
                        projection.fromScreenLocation(new Point(width, 0)),
                        projection.fromScreenLocation(new Point(0, 0)));
                ImDispatcher.get().roomAround(room.getId(), speed, angle, rect, zoom);
            }
        }
    }

    @Override
    public final List onMarkerClick(Marker marker) {
        for (Object object : aroundMarkers) {
            AroundMarker m = (AroundMarker)object;
            Marker mm = m.getMarker();
            if (mm != null && mm.equals(marker)) {
                return m.getUsers();
            }
        }
        return null;
    }

    @Override
    public void remove() {
        super.remove();
        for (Object object : aroundMarkers) {
            AroundMarker marker = (AroundMarker)object;
            if (marker != null) {
                marker.remove();
            }
        }
        aroundMarkers.clear();
    }

    @Override
    public final void onCameraIdle() {
        // Each time the camera settles, the visible area is requested again.
        requestAroundData(false);
    }

    @Override
    public final void onSeeAllClick(boolean isOnRoomCreated) {
        // Ignores the flag and always requests the whole room, whose reply then fits the camera.
        requestAroundData(true);
    }

    @Override
    public final void refresh() {
        if (mHandler != null) {
            // Debounce: a pending request is cancelled and replaced. If the last reply is over
            // 2000 ms old, the request goes at once; otherwise it waits 2000 ms. With a reply at
            // 10000 ms, refreshes at 11000 and 12000 ms leave one send at 14000 ms.
            if (mHandler.hasMessages(2)) {
                mHandler.removeMessages(2);
            }
            if (System.currentTimeMillis() - mPreUpdateTime > 2000) {
                mHandler.sendEmptyMessage(2);
                return;
            }
            mHandler.sendEmptyMessageDelayed(2, 2000);
        }
    }

    @Override
    public final void restartRefresh() {
        remove();
        // Markers clear at once; the next request is scheduled only if none is pending and the
        // interval is non-zero.
        if (mHandler != null && UPDATE_MARKER_INTERVAL_TIME != 0 && !mHandler.hasMessages(2)) {
            mHandler.sendEmptyMessageDelayed(2, UPDATE_MARKER_INTERVAL_TIME);
        }
    }

    @Override
    public final void onRoomAroundInfo(IRoomAroundInfo info) {
        // Markers are cleared before the room check, so a null reply or one for another room
        // leaves the map empty.
        remove();
        if (info != null && room.getId().equals(info.getRoomId())) {
            List<IRoomAroundData> datas = info.getData();
            LatLngBounds forAroundLatLngBounds = null;
            if (datas != null && !datas.isEmpty()) {
                LatLngBounds.Builder boundsBuilder = null;
                // Marker bounds are collected only for a whole-room reply with at least two
                // entries; otherwise null goes to getDisplayBounds.
                if (info.isAll() && datas.size() >= 2) {
                    boundsBuilder = new LatLngBounds.Builder();
                }
                for (IRoomAroundData data : datas) {
                    AroundMarker aroundMarker = new AroundMarker(mDriver.getContext(), data.getLatitude(), data.getLongitude(), data.getNumber());
                    aroundMarker.setUser(data.getUser());
                    aroundMarker.add2Map(mAMap);
                    aroundMarkers.add(aroundMarker);
                    if (boundsBuilder != null) {
                        LatLng latLng = new LatLng(data.getLatitude(), data.getLongitude());
                        boundsBuilder.include(latLng);
                    }
                }
                if (boundsBuilder != null) {
                    forAroundLatLngBounds = boundsBuilder.build();
                }
            }
            if (info.isAll()) {
                LatLngBounds bounds;
                // Fits the reply's max and min corners, plus the current location when one is
                // known.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(info.getMaxLat(), info.getMaxLon()));
                builder.include(new LatLng(info.getMinLat(), info.getMinLon()));
                Location location = getCurrentLocation();
                if (location != null) {
                    LatLng currentLoc = new LatLng(location.getLatitude(), location.getLongitude());
                    bounds = builder.include(currentLoc).build();
                } else {
                    bounds = builder.build();
                }
                // onPreSeeAll runs even when getDisplayBounds returns null and the camera stays
                // put.
                mDriver.onPreSeeAll();
                bounds = MapUtil.getDisplayBounds(bounds, forAroundLatLngBounds);
                if (bounds != null) {
                    Rect padding = getMapPaddingRect();
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding.left, padding.right, padding.top, padding.bottom));
                }
            }
            if (mHandler != null && !isSetCameraChangeListener) {
                mHandler.sendEmptyMessageDelayed(3, 200);
            }
            // Only a reply for this room updates the time that refresh() measures its 2000 ms
            // against.
            mPreUpdateTime = System.currentTimeMillis();
        }
    }
}
