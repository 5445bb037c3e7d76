package net.fennora.sytaren.navi.layer.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.Marker;

import java.util.List;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.utils.L;

/**
 * Shows the members of the current talkie room on the map of the current IMirrorTalkieAction. It
 * keeps one RoomAdapter for the room: PrivateRoomAdapter for private rooms, PublicRoomAdapter for
 * public ones. Nothing is drawn while no driver is set or the room does not share locations.
 */
public class UserMarkerHelper {
    private static final String TAG = "UserMarkerHelper";

    @Nullable
    private IMirrorTalkieAction driver;
    @Nullable
    private RoomAdapter adapter;

    /**
     * A new driver drops the markers drawn on the previous driver's map.
     */
    public synchronized void setCurrentDriver(@Nullable IMirrorTalkieAction driver) {
        if (this.driver != driver) {
            releaseAdapter();
        }
        this.driver = driver;
    }

    /**
     * Draws the room again from scratch.
     *
     * @param isFirstInit true when the room was just entered; the camera then shows everybody
     */
    public synchronized void resetUserMarker(@Nullable IRoom room, boolean isFirstInit) {
        if (driver == null || room == null || !room.isLocationSharing()) {
            remove();
            return;
        }
        boolean wantPublic = room.isPublicRoom();
        if (adapter == null || (adapter instanceof PublicRoomAdapter) != wantPublic) {
            releaseAdapter();
            adapter = wantPublic ? new PublicRoomAdapter(driver) : new PrivateRoomAdapter(driver);
        }
        L.d(TAG, "resetUserMarker() room:" + room.getId() + " adapter:" + adapter.getClass().getSimpleName());
        adapter.init(room, isFirstInit);
        adapter.startUpdates();
    }

    public synchronized void onLocationSharingChanged(@Nullable IRoom room, boolean isFirstInit) {
        if (room != null && room.isLocationSharing()) {
            resetUserMarker(room, isFirstInit);
        } else {
            remove();
        }
    }

    /**
     * Redraws the markers on the map, e.g. after the map finished loading.
     *
     * @param restart true to drop the current markers and start the updates again
     */
    public synchronized void onMapMarkRefush(boolean restart) {
        if (adapter != null) {
            if (restart) {
                adapter.restartRefresh();
            } else {
                adapter.refresh();
            }
        }
    }

    public synchronized void onAddUser(@NonNull IUser user) {
        if (adapter != null) {
            adapter.onAddUser(user);
        }
    }

    public synchronized void onRemoveUser(@Nullable IUser user) {
        if (adapter != null) {
            adapter.onRemoveUser(user);
        }
    }

    public synchronized void onUpdateUser(@NonNull IUser user) {
        if (adapter != null) {
            adapter.onUpdateUser(user);
        }
    }

    public synchronized void onRoomAroundResp(IRoomAroundInfo roomAroundInfo) {
        if (adapter != null) {
            adapter.onRoomAroundInfo(roomAroundInfo);
        }
    }

    /**
     * The around request failed: the markers are dropped and asked for again after the refresh
     * interval.
     */
    public synchronized void onRoomAroundRespError() {
        L.w(TAG, "onRoomAroundRespError()");
        if (adapter != null) {
            adapter.restartRefresh();
        }
    }

    public synchronized void onSeeAllClick(boolean isOnRoomCreated) {
        if (adapter != null) {
            adapter.onSeeAllClick(isOnRoomCreated);
        }
    }

    @Nullable
    public synchronized List<IUser> onMarkerClick(Marker marker) {
        return adapter != null ? adapter.onMarkerClick(marker) : null;
    }

    public synchronized void remove() {
        if (adapter != null) {
            adapter.remove();
        }
    }

    public synchronized void onDestroy() {
        releaseAdapter();
        driver = null;
    }

    private void releaseAdapter() {
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }
}
