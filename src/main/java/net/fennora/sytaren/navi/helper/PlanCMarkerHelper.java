/*
 * Groups the other online users of a room into a fixed grid of screen cells and draws one combined
 * marker per cell on the AMap. onInitOnlineUser builds the grid from the map view's size and fills
 * userMap from the room's online users. onAddUser, onRemoveUser and onUserUpdateLocation edit
 * userMap. refresh calls destroy on every cell, places each user into the first cell containing
 * that user's screen point, and then adds the cells to the map. onClick maps a tapped marker back
 * to its cell's users. onClear destroys the cells and empties both collections. The cells persist
 * across refreshes; only their contents are rebuilt.
 */
package net.fennora.sytaren.navi.helper;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.helper.bean.ImMultiUserMarker;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;

public class PlanCMarkerHelper extends UserMarkerHelper {

    /**
     * One ImMultiUserMarker per grid Rect.
     */
    private Set<ImMultiUserMarker> markerSet = Collections.synchronizedSet(new HashSet<ImMultiUserMarker>());
    /**
     * Keyed by user id, so adding or moving a known user replaces the old entry instead of
     * duplicating it.
     */
    private ConcurrentHashMap<String, IUser> userMap = new ConcurrentHashMap<>();


    public PlanCMarkerHelper(@NonNull View mapView, @NonNull AMap aMap, IMarkerAction action) {
        super(mapView, aMap, action);
    }

    @Override
    public synchronized void refresh() {
        // Every cell is destroyed first, so each refresh refills the cells from scratch.
        for (ImMultiUserMarker imMultiUserMarker : markerSet) {
            if (imMultiUserMarker != null) {
                imMultiUserMarker.destroy();
            }
        }
        Collection<IUser> collection = userMap.values();
        for (IUser user : collection) {
            IUser screenUser = getScreenPointUser(user);
            // Users for which getScreenPointUser returns null get no marker.
            if (screenUser == null) continue;
            Point point = screenUser.getPoint();
            ImMultiUserMarker imMultiUserMarker = null;
            // The first cell whose contains() accepts the point takes the user; a user with no
            // point, or with a point outside every cell, is left out.
            if (point != null) {
                for (ImMultiUserMarker markerInScreen : markerSet) {
                    if (markerInScreen.contains(point)) {
                        imMultiUserMarker = markerInScreen;
                        break;
                    }
                }
            }
            if (imMultiUserMarker != null) {
                imMultiUserMarker.add(screenUser);
            }
        }
        // Cells are added to the map only after all users are placed, so each marker reflects its
        // full group.
        if (mAMap != null) {
            for (ImMultiUserMarker imMultiUserMarker : markerSet) {
                if (imMultiUserMarker != null) {
                    imMultiUserMarker.add2Map(mAMap);
                }
            }
        }
    }

    @Override
    public void onInitOnlineUser(@NonNull IRoom room, boolean needMoveCamera) {
        // The default grid is 12 × 9 = 108 cells; driver type 6 uses 6 × 6 = 36.
        int cols = 12;
        int rows = 9;
        if (mAction != null && mAction.getCurrentDriverType() == 6) {
            cols = 6;
            rows = 6;
        }
        // Without a view or activity no cells exist, and refresh then places nobody.
        if (mMapView != null && mActivity != null) {
            int width = mMapView.getWidth();
            int height = mMapView.getHeight();
            // Integer division: a width of 1085 px over 12 columns gives 90 px cells covering
            // 0–1080, so a 5 px strip on the right belongs to no cell.
            int splitWidth = width / cols;
            int splitHeight = height / rows;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    Rect rect = new Rect(j * splitWidth, i * splitHeight, j * splitWidth + splitWidth, i * splitHeight + splitHeight);
                    ImMultiUserMarker marker = new ImMultiUserMarker(mActivity, rect);
                    markerSet.add(marker);
                }
            }
        }
        List<IUser> onlineUserList = room.getOnlineUsers();
        if (!onlineUserList.isEmpty()) {
            String selfId = Accounts.getUserId(mActivity);
            for (IUser user : onlineUserList) {
                if (user == null) continue;
                // The signed-in user is never added to the map.
                if (!TextUtils.isEmpty(selfId) && selfId.equals(user.getId())) continue;
                if (!UserMarkerHelper.isCoordinateValid(user)) continue;
                userMap.put(user.getId(), user);
            }
            // With no valid user only the camera listener is set; otherwise the inherited add2Map
            // draws the users and may move the camera.
            if (userMap.isEmpty()) {
                setOnCameraChangeListener();
            } else {
                add2Map(needMoveCamera);
            }
            refresh();
        } else {
            setOnCameraChangeListener();
        }
    }

    @Override
    public @Nullable
    List<IUser> onClick(Marker marker) {
        // Returns null when no cell owns the tapped marker.
        for (ImMultiUserMarker imMultiUserMarker : markerSet) {
            Marker innerMarker = imMultiUserMarker.getMarker();
            if (innerMarker != null && innerMarker.equals(marker)) {
                return imMultiUserMarker.getUsers();
            }
        }
        return null;
    }

    @Override
    @NonNull
    public LatLngBounds.Builder getMemberBoundsBuilder() {
        // The bounds cover every tracked user, including users who are off screen and have no
        // cell.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (IUser user : userMap.values()) {
            if (user != null) {
                builder.include(new LatLng(user.getLatitude(), user.getLongitude()));
            }
        }
        return builder;
    }

    @Override
    public synchronized void onAddUser(@NonNull IUser user) {
        L.p(TAG, "onAddUser() " + user);
        // Users with invalid coordinates are ignored rather than removed.
        if (!UserMarkerHelper.isCoordinateValid(user)) return;
        userMap.put(user.getId(), user);
        refresh();
    }

    @Override
    public synchronized void onRemoveUser(@Nullable IUser user) {
        L.p(TAG, "onRemoveUser() " + user);
        if (user == null) return;
        userMap.remove(user.getId());
        refresh();
    }

    @Override
    public synchronized void onUserUpdateLocation(@NonNull IUser user) {
        L.p(TAG, "onUserUpdateLocation() " + user);
        if (!UserMarkerHelper.isCoordinateValid(user)) return;
        userMap.put(user.getId(), user);
        // Redraws through the inherited onRefresh instead of calling refresh directly.
        onRefresh();
    }

    @Override
    public void onClear() {
        for (ImMultiUserMarker imMultiUserMarker : markerSet) {
            if (imMultiUserMarker != null) {
                imMultiUserMarker.destroy();
            }
        }
        markerSet.clear();
        userMap.clear();
    }


}
