/*
 * Polls the server for where the members of the current room are and draws the returned groups as
 * markers on the AMap. requestAround sends either a whole-room request or one limited to the four
 * corners of the visible screen, tagged with zoom, speed and bearing. onAroundInfo clears the old
 * markers, draws the reply and, for whole-room replies, moves the camera to fit them. A
 * weak-reference handler drives the loop. Message 2 makes a screen-area request and is re-armed
 * with the room's report interval after each request or reply. Message 3 attaches the camera
 * listener, first saving the current camera position so that a finish event at that same position
 * is ignored. Camera moves reschedule a request, and pause stops both requests and camera
 * reactions until resume.
 */
package net.fennora.sytaren.navi.helper;

import net.fennora.sytaren.navi.driver.BaseMapDriver;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.AMapNaviLocation;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundData;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.helper.bean.CameraRecord;
import net.fennora.sytaren.navi.helper.bean.ImAroundMarker;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.utils.WeakReferenceHandler;

class PublicRoomMarkerHelper {

    private Set<ImAroundMarker> aroundMarkers;
    /**
     * In milliseconds; 0 means no periodic polling, and startPolling refuses to start.
     */
    private long reportInterval;
    private View mapView;
    private Handler handler;
    private BaseActivity activity;
    private AMap aMap;
    private IMarkerAction markerAction;
    /**
     * Guards against attaching or detaching the camera listener twice.
     */
    private boolean listenerAttached;
    private AMapOnCameraChangeListener cameraListener;

    public PublicRoomMarkerHelper(
            View mapView,
            AMap aMap,
            IMarkerAction markerAction
    ) {
        this.mapView = mapView;
        this.aMap = aMap;
        this.activity = (BaseActivity) mapView.getContext();
        this.markerAction = markerAction;
        aroundMarkers = Collections.synchronizedSet(new HashSet<ImAroundMarker>());
        cameraListener = new AMapOnCameraChangeListener();
        // Every message type is handled in PublicRoomMarkerHelperHandler below.
        handler = new PublicRoomMarkerHelperHandler(this);
    }

    /**
     * After this the handler is null, so startPolling, scheduleRefresh and requestAround's
     * re-arming all do nothing.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (listenerAttached) {
            aMap.setOnCameraChangeListener(null);
        }
        listenerAttached = false;
        cameraListener.clearRecord();
        clearAroundMarkers();
        aroundMarkers = null;
    }

    public final void setMarkerAction(IMarkerAction markerAction) {
        this.markerAction = markerAction;
    }

    /**
     * The phone map page now on the map; it is told when the camera shows the whole room.
     */
    public final void setCurrentDriver(@Nullable BaseMapDriver driver) {
        setMarkerAction(driver);
    }

    /**
     * While paused, requestAround returns before it re-arms message 2, so the polling loop ends;
     * resume restarts it with an immediate message.
     */
    private boolean paused = false;

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        if (handler != null) {
            handler.sendEmptyMessage(HANDLE_MESSAGE_AROUND);
        }
    }

    /**
     * Needs a current room, a live handler and a non-zero interval, which updateReportInterval
     * sets. Markers are cleared even when it returns early. The hasMessages check keeps a second
     * loop from starting.
     */
    public final void startPolling() {
        clearAroundMarkers();
        if (ImDispatcher.get().getCurrentRoom() == null) return;
        if (handler == null) return;
        if (reportInterval == 0) return;

        if (!handler.hasMessages(HANDLE_MESSAGE_AROUND)) {
            handler.sendEmptyMessageDelayed(HANDLE_MESSAGE_AROUND, reportInterval);
        }

        if (!listenerAttached) {
            handler.sendEmptyMessageDelayed(HANDLE_MESSAGE_LISTENER, 200);
        }

    }

    /**
     * Ends with one whole-room request so the entire room is shown after screen-area polling
     * stops.
     */
    public final void stopPolling() {
        if (handler != null && handler.hasMessages(HANDLE_MESSAGE_AROUND)) {
            handler.removeMessages(HANDLE_MESSAGE_AROUND);
        }
        if (listenerAttached) {
            aMap.setOnCameraChangeListener(null);
        }
        cameraListener.clearRecord();
        listenerAttached = false;
        requestAround(true);
    }

    public final void updateReportInterval(IRoom room, boolean isFirstComeInRoom) {
        // Frequency in seconds to milliseconds: 5 becomes 5000.
        reportInterval = room.getLocationReportFreq() * 1000;
        requestAround(isFirstComeInRoom);
    }

    private class AMapOnCameraChangeListener implements AMap.OnCameraChangeListener {

        private CameraRecord lastRecord;

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(@Nullable CameraPosition cameraPosition) {
            // Camera events are dropped while paused, and dropped too when the record's compare()
            // matches the last one, so only real camera changes schedule work.
            if (paused) return;
            if (cameraPosition == null) return;
            CameraRecord record = new CameraRecord(cameraPosition);
            if (lastRecord != null && lastRecord.compare(record)) return;
            lastRecord = record;
            PublicRoomMarkerHelper.this.scheduleRefresh();
            if (markerAction != null) {
                // The new zoom level is passed on after each accepted camera change.
                markerAction.onZoomInFinish(cameraPosition.zoom);
            }
        }

        private void clearRecord() {
            lastRecord = null;
        }

        private void saveRecord(CameraPosition cameraPosition) {
            if (cameraPosition == null) return;
            lastRecord = new CameraRecord(cameraPosition);
        }

    }

    /**
     * The set is recreated if onDestroy nulled it, so later replies can still add markers.
     */
    public final void clearAroundMarkers() {
        if (aroundMarkers != null) {
            for (ImAroundMarker marker : aroundMarkers) {
                if (marker != null) {
                    marker.destroy();
                }
            }
            aroundMarkers.clear();
        }
        if (aroundMarkers == null) {
            aroundMarkers = Collections.synchronizedSet(new HashSet<ImAroundMarker>());
        }
    }

    private static final int HANDLE_MESSAGE_AROUND = 2;
    private static final int HANDLE_MESSAGE_LISTENER = 3;

    /**
     * A pending tick is replaced. If the last reply is more than two seconds old, the request goes
     * out now; if it came 1.5 s ago, it goes out 2 s from now. Because lastAroundTime starts at 0,
     * the first call sends at once.
     */
    private void scheduleRefresh() {
        if (handler == null) return;
        if (handler.hasMessages(HANDLE_MESSAGE_AROUND)) {
            handler.removeMessages(HANDLE_MESSAGE_AROUND);
        }
        long timeDiff = System.currentTimeMillis() - lastAroundTime;
        if (timeDiff > 2*1000) {
            handler.sendEmptyMessage(HANDLE_MESSAGE_AROUND);
        } else {
            handler.sendEmptyMessageDelayed(HANDLE_MESSAGE_AROUND, 2*1000);
        }
    }

    /**
     * Returns null when no marker matches or after onDestroy.
     */
    public final List<IUser> findUsersByMarker(Marker marker) {
        if (aroundMarkers != null) {
            for (ImAroundMarker imAroundMarker : aroundMarkers) {
                Marker innerMarker = imAroundMarker.getMarker();
                if (innerMarker != null && innerMarker.equals(marker)) {
                    return imAroundMarker.getUsers();
                }
            }
        }
        return null;
    }

    /**
     * 获取当前屏幕边界四点经纬度点信息，并进行请求周边接口
     */
    private void requestAround(boolean needAll) {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room == null) {
            return;
        }
        if (!room.isLocationSharing()) {
            return;
        }
        if (paused) {
            return;
        }
        // The zoom is truncated, so 15.7 becomes 15, and 0 is sent when there is no camera
        // position.
        int level = 0;
        CameraPosition cameraPosition = aMap.getCameraPosition();
        if (cameraPosition != null) {
            level = (int) cameraPosition.zoom;
        }
        float speed = 0;
        float bearing = 0;

        AMapNaviLocation location = markerAction != null ? markerAction.getCurrentLocation() : null;
        if (location != null) {
            // Divides by 3.6, as when converting km/h to m/s: 36 becomes 10.
            speed = (float) (location.getSpeed() / 3.6);
            bearing = location.getBearing();
        }

        if (needAll) {
            ImDispatcher.get().roomAllAround(room.getId(), speed, bearing, level);
        } else {
            int width = mapView.getWidth();
            int height = mapView.getHeight();
            // Before layout the view has zero size; returning here also skips re-arming, so
            // polling stops until something sends message 2 again.
            if (width == 0 || height == 0) {
                return;
            }
            Projection projection = aMap.getProjection();
            // Screen y grows downward, so (0, height) is the bottom-left corner.
            LatLng leftBottom = projection.fromScreenLocation(new Point(0, height));
            LatLng rightBottom = projection.fromScreenLocation(new Point(width, height));
            LatLng rightTop = projection.fromScreenLocation(new Point(width, 0));
            LatLng leftTop = projection.fromScreenLocation(new Point(0, 0));
            String[] points = MapUtil.getScreenRectPoint(leftBottom, rightBottom, rightTop, leftTop);
            ImDispatcher.get().roomAround(room.getId(), speed, bearing, points, level);
        }
        // The next tick is armed only if none is pending, so several requests never start parallel
        // loops.
        if (reportInterval != 0) {
            if (handler != null && !handler.hasMessages(HANDLE_MESSAGE_AROUND)) {
                handler.sendEmptyMessageDelayed(HANDLE_MESSAGE_AROUND, reportInterval);
            }
        }
    }

    /**
     * When the last reply was handled; scheduleRefresh uses it to space requests.
     */
    private long lastAroundTime;

    /**
     * 处理请求周边车辆信息，并在地图中画出对应点
     *
     * @param roomAroundInfo IRoomAroundInfo
     */
    public final void onAroundInfo(IRoomAroundInfo roomAroundInfo) {
        // Markers are cleared even when the reply is null or belongs to another room.
        clearAroundMarkers();
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (roomAroundInfo != null && room != null && room.getId().equals(roomAroundInfo.getRoomId())) {
            LatLngBounds roomMemberCoverBounds = null;
            List<IRoomAroundData> roomAroundDataList = roomAroundInfo.getData();
            if (roomAroundDataList != null && !roomAroundDataList.isEmpty()) {
                LatLngBounds.Builder markerBounds = null;
                // Marker bounds are kept only for whole-room replies with two or more entries;
                // otherwise roomMemberCoverBounds stays null.
                if (roomAroundInfo.isAll() && roomAroundDataList.size() >= 2) {
                    markerBounds = new LatLngBounds.Builder();
                }
                for (IRoomAroundData roomAroundData : roomAroundDataList) {
                    ImAroundMarker roomAroundMarker = new ImAroundMarker(
                            activity,
                            roomAroundData.getLatitude(),
                            roomAroundData.getLongitude(),
                            roomAroundData.getNumber()
                    );
                    roomAroundMarker.setUser(roomAroundData.getUser());
                    roomAroundMarker.add2Map(aMap);
                    if (aroundMarkers != null) {
                        aroundMarkers.add(roomAroundMarker);
                    }
                    if (markerBounds != null) {
                        LatLng point = new LatLng(roomAroundData.getLatitude(), roomAroundData.getLongitude());
                        markerBounds.include(point);
                    }
                }
                if (markerBounds != null) {
                    roomMemberCoverBounds = markerBounds.build();
                }
            }

            // The view bounds hold the own location, when known, and the reply's max and min
            // corners; MapUtil.getDisplayBounds then combines them with the marker bounds.
            if (roomAroundInfo.isAll()) {
                LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
                LatLng center = null;
                if (locationInfo != null) {
                    center = locationInfo.point;
                }

                LatLngBounds.Builder northEastEdgeBounds = new LatLngBounds.Builder();
                if (center != null) {
                    northEastEdgeBounds.include(center);
                }
                double maxLat = roomAroundInfo.getMaxLat();
                double maxLon = roomAroundInfo.getMaxLon();
                northEastEdgeBounds.include(new LatLng(maxLat, maxLon));
                double minLat = roomAroundInfo.getMinLat();
                double minLon = roomAroundInfo.getMinLon();
                northEastEdgeBounds.include(new LatLng(minLat, minLon));
                if (markerAction != null) {
                    markerAction.onPreSeeAll();
                }
                LatLngBounds bounds2 = MapUtil.getDisplayBounds(northEastEdgeBounds.build(), roomMemberCoverBounds);
                if (bounds2 != null) {
                    // Padding is 50 dp, which is 150 px at density 3. The camera then scrolls by
                    // −30 dp on the y axis, which is −90 px at density 3.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds2, padding));
                    int offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, activity.getResources().getDisplayMetrics());
                    aMap.moveCamera(CameraUpdateFactory.scrollBy(0, -offset));
                }
            }
            // Re-attaching only happens if the listener is currently detached; the handler checks
            // listenerAttached.
            if (handler != null ) {
                handler.sendEmptyMessageDelayed(HANDLE_MESSAGE_LISTENER, 200);
            }
        }

        // The next tick is armed even when the reply held no data, as long as it matched the
        // current room.
        if (reportInterval != 0) {
            if (room != null && roomAroundInfo != null && room.getId().equals(roomAroundInfo.getRoomId())) {
                if (handler != null && !handler.hasMessages(HANDLE_MESSAGE_AROUND)) {
                    handler.sendEmptyMessageDelayed(HANDLE_MESSAGE_AROUND, reportInterval);
                }
            }
        }
        lastAroundTime = System.currentTimeMillis();
    }

    private static class PublicRoomMarkerHelperHandler extends WeakReferenceHandler<PublicRoomMarkerHelper> {
        public PublicRoomMarkerHelperHandler(PublicRoomMarkerHelper reference) {
            super(reference);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Once the helper has been collected, pending messages are dropped.
            PublicRoomMarkerHelper ref = mWeakReferenceInstance.get();

            if (ref == null) return;
                switch (msg.what) {
                    case HANDLE_MESSAGE_AROUND:
                        ref.requestAround(false);
                        break;
                    case HANDLE_MESSAGE_LISTENER:
                        if (!ref.listenerAttached) {
                            // The position is saved before attaching, so the listener ignores a
                            // finish event at the position the camera is already in.
                            ref.cameraListener.saveRecord(ref.aMap.getCameraPosition());
                            ref.aMap.setOnCameraChangeListener(ref.cameraListener);
                            ref.listenerAttached = true;
                        }
                        break;
                    default:
                        break;
                }

        }
    }
}
