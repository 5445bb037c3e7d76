/*
 * Shows one avatar marker per group member at that member's location and keeps those markers
 * matched to the member list from GroupInfoManager. Avatars load through GroupAvatarUtil's
 * callback, so markers are added only when the bitmap arrives. mAddOverlaySet holds the user ids
 * whose load is still pending, which prevents a second load for the same member. Each marker's
 * bundle stores the user id as a long, and lookups match markers to members by that id.
 * onUpDateGroup moves existing markers, requests missing ones and then removes markers whose
 * member is no longer listed.
 */
package net.sytaren.baidumap.overlayutil;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.model.GroupUserInfo;
import net.sytaren.baidumap.utils.GroupAvatarUtil;
import net.sytaren.baidumap.utils.GroupInfoManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class GroupUserOverlay extends OverlayManager {
    private static final String TAG = "GroupUserOverlay";
    /**
     * Bundle key under which each marker stores its member's user id as a long.
     */
    protected static final String EXTRA_KEY_NAME = "Name";
    /**
     * User ids with an avatar request in progress; an id is added before the request and removed
     * when the callback finishes, whether the load fails or succeeds.
     */
    protected CopyOnWriteArrayList<Long> mAddOverlaySet = new CopyOnWriteArrayList<>();

    /**
     * 普通覆盖物
     *
     * @param baiduMap 该类内部会对地图的相关事件进行监听
     */
    public GroupUserOverlay(@NonNull BaiduMap baiduMap) {
        super(baiduMap);
    }

    /**
     * 设置覆盖物数据
     */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Returns an empty list because markers are added directly by addGroupUserOverlay once
        // each avatar loads. As a result, addToMap itself stores no options and isAddToMap stays
        // false afterwards.
        List<OverlayOptions> overlayOptions = new ArrayList<>();
        List<GroupUserInfo> groupUserInfoList = GroupInfoManager.get().getGroupUserInfoList();
        for (GroupUserInfo groupUserInfo : groupUserInfoList) {
            addGroupUserOverlay(groupUserInfo);
        }
        return overlayOptions;
    }

    /**
     * 更新组队头像
     */
    public void onUpDateGroup() {
        // Updates every listed member first, then prunes markers for members no longer listed. A
        // member whose avatar is still loading has no marker yet, so its update stops at the
        // pending-id check.
        List<GroupUserInfo> groupUserInfoList = GroupInfoManager.get().getGroupUserInfoList();
        for (GroupUserInfo groupUserInfo : groupUserInfoList) {
            onUpDateGroup(groupUserInfo);
        }
        clearGroupUserOverlay();
    }

    /**
     * 添加组队头像
     */
    public void addGroupUserOverlay(@NonNull GroupUserInfo groupUserInfo) {
        // Members without a location get neither a marker nor an avatar request.
        if (groupUserInfo.location == null) {
            L.d(TAG, "addGroupUserOverlay:" + groupUserInfo.location);
            return;
        }
        // A pending request for the same id means the marker is already being prepared, so a
        // second call returns here.
        if (mAddOverlaySet.contains(groupUserInfo.userId)) {
            return;
        }
        mAddOverlaySet.add(groupUserInfo.userId);
        GroupAvatarUtil.getBitmap(MainApplication.getInstance(), groupUserInfo.avatar, (url, bitmap) -> {
            if (url == null || bitmap == null) {
                // On a failed load the id is released so that a later update can try again.
                mAddOverlaySet.remove(groupUserInfo.userId);
                return;
            }
            L.d(TAG, "addGroupUserInfo:" + groupUserInfo);
            // The position is read from the member's location field when the callback runs, not
            // when the request started.
            Overlay overlay = addOverlay(getGroupUserOverlayOptions(new LatLng(groupUserInfo.location.getLatitude(), groupUserInfo.location.getLongitude()), bitmap, groupUserInfo.userId));
            if (overlay instanceof Marker) {
                Marker obj = ((Marker) overlay);
                obj.setPerspective(false);
            }
            mOverlayList.add(overlay);
            // On success the pending id is cleared only after the marker is in mOverlayList, so
            // later updates find the marker instead of adding another.
            mAddOverlaySet.remove(groupUserInfo.userId);
        });
    }

    /**
     * 更新组队头像
     */
    public void onUpDateGroup(GroupUserInfo groupUserInfo) {
        // A found marker is moved in place when the member has a location. When no marker exists,
        // overlay is null, the list never contains null, and a new marker is requested. A member
        // who has a marker but no location keeps the marker where it is.
        Overlay overlay = getGroupUserOverlay(groupUserInfo);
        L.d(TAG, "overlay:" + overlay + "   groupUserInfo:" + groupUserInfo);
        if (groupUserInfo == null) return;
        if (overlay instanceof Marker && groupUserInfo.location != null) {
            Marker obj = ((Marker) overlay);
            obj.setPerspective(false);
            obj.setPosition(new LatLng(groupUserInfo.location.getLatitude(), groupUserInfo.location.getLongitude()));
        } else if (mOverlayList != null && !mOverlayList.contains(overlay)) {
            addGroupUserOverlay(groupUserInfo);
        }
    }

    /**
     * 清除组队头像
     */
    public void clearGroupUserOverlay() {
        // Removes each tracked overlay whose bundle id matches no current member; overlays without
        // extra info match no member and are removed too. The copy-on-write list iterates a
        // snapshot, so removing during the loop is allowed.
        for (Overlay overlay : mOverlayList) {
            GroupUserInfo userInfo = getGroupUserInfo(overlay);
            if (userInfo == null) {
                overlay.remove();
                mOverlayList.remove(overlay);
            }
        }
    }

    @Nullable
    public GroupUserInfo getGroupUserInfo(@NonNull Overlay overlayItem) {
        // Linear search of the member list by the id in the overlay's bundle; returns null when
        // nothing matches.
        List<GroupUserInfo> groupUserInfoList = GroupInfoManager.get().getGroupUserInfoList();
        for (GroupUserInfo groupUserInfo : groupUserInfoList) {
            Bundle bundle = overlayItem.getExtraInfo();
            if (bundle != null && bundle.getLong(EXTRA_KEY_NAME) == groupUserInfo.userId) {
                return groupUserInfo;
            }
        }
        return null;
    }

    @Nullable
    public Overlay getGroupUserOverlay(GroupUserInfo groupUserInfo) {
        // Only Marker overlays are considered; the method returns the first one whose stored id
        // equals the member's.
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                Bundle bundle = overlay.getExtraInfo();
                if (bundle != null && bundle.getLong(EXTRA_KEY_NAME) == groupUserInfo.userId) {
                    return overlay;
                }
            }
        }
        return null;
    }

    public OverlayOptions getGroupUserOverlayOptions(LatLng latLng, Bitmap bitmap, long userId) {
        Bundle bundle = new Bundle();
        // The bundle holds only the user id, while the avatar bitmap and position go straight into
        // the options.
        bundle.putLong(EXTRA_KEY_NAME, userId);
        OverlayOptions overlayOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .extraInfo(bundle)
                .position(latLng);
        return overlayOption;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only markers this overlay tracks that also carry extra info reach onPoiClick; all other
        // clicks return false.
        if (mOverlayList.contains(marker) && marker.getExtraInfo() != null) {
            return onPoiClick(marker);
        }
        return false;
    }

    /**
     * Hook for subclasses; the default returns false, so avatar clicks are not consumed.
     */
    public boolean onPoiClick(Marker marker) {
        return false;
    }
}
