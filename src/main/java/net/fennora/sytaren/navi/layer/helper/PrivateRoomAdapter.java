/*
 * Shows the room's other online users on the map, clustered by screen position. init() splits the
 * map view into a fixed grid of cells, one MultiUserMarker each, and stores each user with a valid
 * location by id. User events then update that map. refresh() clears all cells, projects each
 * stored user to a screen point, adds the user to the cell containing that point and draws each
 * cell. Updates pass through a time throttle, while additions and removals redraw at once.
 */
package net.fennora.sytaren.navi.layer.helper;

import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

public class PrivateRoomAdapter extends RoomAdapter {

    /**
     * One MultiUserMarker per grid cell; only init() rebuilds this set.
     */
    public Set markers = Collections.synchronizedSet(new HashSet());
    /**
     * Users to show, keyed by id; ConcurrentHashMap rejects null keys and values, so each stored
     * user needs a non-null id.
     */
    public ConcurrentHashMap usersById = new ConcurrentHashMap<>();

    /**
     * Time in milliseconds of the last refresh let through by refreshThrottled.
     */
    public long lastRefreshTime;

    public PrivateRoomAdapter(IMirrorTalkieAction driver) {
        super(driver);
    }

    public static boolean hasValidLocation(IUser u) {
        if (u != null) {
            double latitude = u.getLatitude();
            double longitude = u.getLongitude();
            // A zero latitude or longitude counts as no location, so (0, 116.4) is rejected, as is
            // anything outside ±90 and ±180.
            return latitude != 0
                    && longitude != 0
                    && longitude <= 180
                    && longitude >= -180
                    && latitude <= 90
                    && latitude >= -90;
        }
        return false;
    }

    @Override
    public void init(@NonNull final IRoom room, final boolean isFirstInit) {
        super.init(room, isFirstInit);
        // Clears the old grid and users first, so repeated init calls never stack cells.
        remove();
        if (vMapView != null) {
            final boolean isLand = OrientationManager.get().isLand(vMapView.getContext());
            // Landscape uses 6 columns by 9 rows, portrait 9 by 6. Cell sizes use integer
            // division: a 1085×1920 portrait view gives 120×320 cells covering x 0 to 1079, so
            // points in the 5-pixel strip on the right match no cell.
            final int COLUMN_M = isLand ? 6 : 9;
            final int COLUMN_N = isLand ? 9 : 6;
            final int GRID_M = vMapView.getWidth() / COLUMN_M;
            final int GRID_N = vMapView.getHeight() / COLUMN_N;
            for (int n = 0; n < COLUMN_N; n++) {
                for (int m = 0; m < COLUMN_M; m++) {
                    int top = n * GRID_N;
                    int left = m * GRID_M;
                    Rect rect = new Rect(left, top, left + GRID_M, top + GRID_N);
                    markers.add(new MultiUserMarker(mDriver.getContext(), rect));
                }
            }
        }

        // With no view there is no grid, and init stops without storing users.
        if (markers.size() > 0) {
            List<IUser> onlineUsers = room.getOnlineUsers();
            if (onlineUsers.isEmpty()) {
                if (!isSetCameraChangeListener && mHandler != null) {
                    mHandler.sendEmptyMessage(3);
                }
                return;
            }

            String userId = Accounts.getUserId(mDriver.getContext());
            for (IUser u : onlineUsers) {
                // Skips null entries and the signed-in account; an empty account id excludes
                // nobody.
                if (u == null || !TextUtils.isEmpty(userId) && userId.equals(u.getId())) {
                    continue;
                }
                if (!hasValidLocation(u)) {
                    continue;
                }
                usersById.put(u.getId(), u);
            }

            // Sent on this path and the empty-room path alike, so the message goes out whenever
            // the grid exists and the listener is not yet set.
            if (!isSetCameraChangeListener && mHandler != null) {
                mHandler.sendEmptyMessage(3);
            }

            // Zooms to fit only on the first init, and only when the driver's runtime class has
            // exactly this name.
            if (usersById.size() > 0 && isFirstInit && "net.fennora.sytaren.navi.layer.driver.MirrorTalkieDriver".equals(mDriver.getClass().getName())) {
                zoomToFitUsers();
            }
        }
    }

    @Override
    public synchronized void onAddUser(@NonNull IUser user) {
        if (user.isSelf()) {
            L.w("RoomAdapter", "onAddUser() return because user is self");
            return;
        }
        L.d("RoomAdapter", "onAddUser()->user:" + user);
        if (hasValidLocation(user)) {
            usersById.put(user.getId(), user);
            refresh();
        }
    }

    @Override
    public synchronized void onRemoveUser(@Nullable IUser user) {
        L.p("RoomAdapter", "onRemoveUser()->user:" + user);
        if (user != null) {
            usersById.remove(user.getId());
            refresh();
        }
    }

    @Override
    public synchronized void onUpdateUser(@NonNull IUser user) {
        L.p("RoomAdapter", "onUpdateUser()->user:" + user);
        if (user.isSelf()) {
            return;
        }
        // Unlike add and remove, an update goes through the throttle; an invalid location leaves
        // any earlier stored entry untouched.
        if (hasValidLocation(user)) {
            usersById.put(user.getId(), user);
            onRefresh();
        }
    }

    public final synchronized void onRefresh() {
        // An interval of zero turns off redraws driven by user updates.
        if (UPDATE_MARKER_INTERVAL_TIME == 0) {
            return;
        }
        refreshThrottled();
    }

    /**
     * 限流刷新，两次刷新间隔不小于 UPDATE_MARKER_INTERVAL_TIME
     */
    public final synchronized void refreshThrottled() {
        long currentTime = System.currentTimeMillis();
        // With a 1000 ms interval, a refresh at 5000 ms blocks an update at 5600 ms; that user is
        // still stored, so the next refresh shows it.
        if (currentTime - lastRefreshTime >= UPDATE_MARKER_INTERVAL_TIME) {
            lastRefreshTime = currentTime;
            refresh();
        }
    }

    @Override
    public final void startUpdates() {
        refresh();
        if (UPDATE_MARKER_INTERVAL_TIME != 0) {
            mHandler.sendEmptyMessageDelayed(1, UPDATE_MARKER_INTERVAL_TIME);
        }
    }

    @Override
    public void refresh() {
        L.d("RoomAdapter", "refresh()");
        // Three passes: empty every cell, put each user into the first cell containing its screen
        // point, then draw each cell. Emptying comes first because add2Map skips a cell whose
        // marker is still on the map.
        for (Object object : markers) {
            MultiUserMarker marker = (MultiUserMarker) object;
            if (marker != null) {
                marker.remove();
            }
        }
        for (IUser u : (Collection<IUser>) usersById.values()) {
            if (u == null) continue;
            // 仅在坐标有效且地图已加载时计算屏幕坐标
            if (!hasValidLocation(u) || !mDriver.isMapLoaded()) continue;
            // Projection is used only once the map reports loaded; the point is set on the user
            // and read back.
            u.setPoint(mProjection.toScreenLocation(new LatLng(u.getLatitude(), u.getLongitude())));
            Point point = u.getPoint();
            if (point == null) continue;
            MultiUserMarker marker = null;
            for (Object o : markers) {
                MultiUserMarker m = (MultiUserMarker) o;
                if (m.contains(point)) {
                    marker = m;
                    break;
                }
            }
            // Points off screen or in the uncovered edge strip match no cell, so that user is not
            // shown.
            if (marker != null) {
                marker.add(u);
            }
        }
        for (Object object : markers) {
            MultiUserMarker marker = (MultiUserMarker) object;
            if (marker != null) {
                marker.add2Map(mAMap);
            }
        }
    }

    @Nullable
    @Override
    public final List<IUser> onMarkerClick(Marker marker) {
        for (Object object : markers) {
            MultiUserMarker m = (MultiUserMarker) object;
            Marker mm = m.getMarker();
            // Compares the clicked marker with each cell's current marker and returns that cell's
            // users, or null when no cell owns it.
            if (mm != null && mm.equals(marker)) {
                return m.getUsers();
            }
        }
        return null;
    }

    @Override
    public void remove() {
        super.remove();
        L.ps("RoomAdapter", "remove()");
        for (Object object : markers) {
            MultiUserMarker marker = (MultiUserMarker) object;
            if (marker != null) {
                marker.remove();
            }
        }
        // Unlike refresh, this drops the cells themselves, so markers return only after a new
        // init.
        markers.clear();
        usersById.clear();
    }

    @Override
    public final void onSeeAllClick(boolean isOnRoomCreated) {
        if (!isOnRoomCreated) {
            // A just-created room skips the zoom; either way the redraw runs 100 ms later on the
            // main thread, projecting from the camera as it stands then.
            zoomToFitUsers();
        }
        L.d("RoomAdapter", "onSeeAllClick()");
        CBThreadPoolExecutor.runOnMainThread(this::refresh, 100);
    }

    public final void zoomToFitUsers() {
        LatLngBounds.Builder builder = null;
        // The bounds cover every stored user plus the current location; with no users or no
        // location the camera does not move.
        if (usersById.size() > 0) {
            builder = LatLngBounds.builder();
            for (IUser u : (Collection<IUser>) usersById.values()) {
                if (u != null) {
                    builder.include(new LatLng(u.getLatitude(), u.getLongitude()));
                }
            }
        }

        if (builder != null) {
            Location location = getCurrentLocation();
            if (location != null) {
                mDriver.onPreSeeAll();
                LatLng currentLoc = new LatLng(location.getLatitude(), location.getLongitude());
                LatLngBounds bounds = builder.include(currentLoc).build();
                Rect padding = getMapPaddingRect();
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding.left, padding.right, padding.top, padding.bottom));
            }
        }
    }
}
