/*
 * Abstract base that keeps room members' markers on an AMap in step with the camera and a refresh
 * timer. initOnlineUser clears old state, reads the room's report frequency and either hands a
 * public room to a PublicRoomMarkerHelper or calls the subclass's onInitOnlineUser. A handler
 * drives periodic refresh (message 1) and the deferred attachment of the camera listener (message
 * 3), whose finish events trigger refresh unless the subclass's onCameraChangeFinish claims them.
 * clear, onDestroy and the pause and resume calls tear this down or suspend it, with mLock
 * guarding clear and initialization.
 */
package net.fennora.sytaren.navi.helper;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.fragment.AMapFragment;
import net.fennora.sytaren.navi.fragment.NavigationMapFragment;
import net.fennora.sytaren.navi.helper.bean.CameraRecord;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public abstract class UserMarkerHelper {

    protected static final String TAG = "UserMarkerHelper";

    /**
     * Handler holding this helper weakly; clear removes all its messages, which stops pending
     * refreshes and listener attachment.
     */
    @Nullable
    protected Handler UI_HANDLE;

    @Nullable
    protected AMap mAMap;
    @Nullable
    protected IMarkerAction mAction;
    @Nullable
    protected BaseActivity mActivity;
    @Nullable
    protected View mMapView;
    @Nullable
    protected Projection mProjection;
    /**
     * Set only for public rooms; while it is non-null, marker clicks, around info, polling,
     * see-all and pause or resume go to it instead of the subclass.
     */
    @Nullable
    protected PublicRoomMarkerHelper mHelper;

    protected Lock mLock;
    /**
     * Refresh period in milliseconds, the room's report frequency × 1000 (5 → 5000); zero makes
     * onRefresh a no-op and stops message 1 from rescheduling itself.
     */
    protected long UPDATE_MARKER_INTERVAL_TIME;
    /**
     * Start of the last refresh window accepted by refreshIfDue; it is updated even when the
     * refresh itself is then skipped.
     */
    protected long mPreUpdateMarkerTime;

    /**
     * True once message 3 has attached the listener; setOnCameraChangeListener checks it before
     * posting again, and clear checks it before detaching.
     */
    public boolean cameraListenerSet;
    public AMapOnCameraChangeListener cameraChangeListener;
    public boolean paused = false;

    public static void LOG(String content) {
        L.p(TAG, content);
    }

    /**
     * The view's context is cast to BaseActivity, so the view must belong to one; the projection
     * is captured once here and reused by getScreenPointUser.
     */
    public UserMarkerHelper(View mapView, AMap aMap, IMarkerAction action) {
        this.UI_HANDLE = new UserMarkerHelperHandler(this);
        this.mMapView = mapView;
        this.mAMap = aMap;
        this.mActivity = (BaseActivity) mapView.getContext();
        this.mAction = action;
        this.mProjection = aMap.getProjection();
        mLock = new ReentrantLock();
        cameraChangeListener = new AMapOnCameraChangeListener();
    }

    public class AMapOnCameraChangeListener implements AMap.OnCameraChangeListener {

        public CameraRecord lastRecord;

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // nothing happens here
        }

        @Override
        public void onCameraChangeFinish(@Nullable CameraPosition cameraPosition) {
            // While paused the record is not updated, so the first event after resume is compared
            // with the last one handled.
            if (isPaused(UserMarkerHelper.this) || cameraPosition == null) {
                return;
            }
            final CameraRecord record = new CameraRecord(cameraPosition);
            if (null != lastRecord) {
                // When compare reports the new camera state equal to the last handled one, the
                // event is dropped.
                if (lastRecord.compare(record)) {
                    return;
                }
            }
            lastRecord = record;
            LOG("IM-    onCameraChangeFinish()->>>camera:" + record);
            // The subclass gets the zoom first; refresh runs only when its hook returns false,
            // which the base version always does.
            if (!UserMarkerHelper.this.onCameraChangeFinish(record.zoom())) {
                refresh();
            }

        }

        /**
         * Forgets the last camera state so the next finish event is never dropped as a repeat;
         * used when the listener is detached.
         */
        public final void clearRecord() {
            lastRecord = null;
        }
    }

    /**
     * Subclass hook: returning true means the zoom change was handled and refresh is skipped.
     */
    public boolean onCameraChangeFinish(float zoom) {
        // nothing happens here
        return false;
    }

    public static class UserMarkerHelperHandler extends WeakReferenceHandler<UserMarkerHelper> {

        public UserMarkerHelperHandler(UserMarkerHelper userMarkerHelper) {
            super(userMarkerHelper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            UserMarkerHelper helper = mWeakReferenceInstance.get();
            if (null == helper) {
                return;
            }
            switch (msg.what) {
                // Refreshes when not paused and either the activity is gone or the bridge reports
                // no top fragment; in any other case the message is not re-posted, so the periodic
                // chain ends until message 1 is sent again.
                case 1: {
                    if (!isPaused(helper)) {
                        boolean nativeDismiss = helper.mActivity != null && ActivityBridge.getImpl().getTopFragment() != null;
                        if (!nativeDismiss) {
                            helper.refresh();
                            if (helper.UPDATE_MARKER_INTERVAL_TIME != 0L) {
                                sendEmptyMessageDelayed(1, helper.UPDATE_MARKER_INTERVAL_TIME);
                            }
                        }
                    }
                    break;
                }
                // Attaches the listener on the handler's thread and marks it set, then feeds the
                // current camera position straight into onCameraChangeFinish so markers refresh
                // for the present view without waiting for the map to move.
                case 3: {
                    LOG("IM-    setOnCameraChangeListener()->>>mCameraChangeListener:" + getCameraChangeListener(helper));
                    if (null != helper.mAMap) {
                        helper.mAMap.setOnCameraChangeListener(getCameraChangeListener(helper));
                    }
                    markCameraListenerSet(helper);
                    if (getCameraChangeListener(helper) != null && helper.mAMap != null) {
                        getCameraChangeListener(helper).onCameraChangeFinish(helper.mAMap.getCameraPosition());
                    }
                    break;
                }
            }
        }
    }

    public static boolean isPaused(UserMarkerHelper helper) {
        return helper.paused;
    }

    public static AMapOnCameraChangeListener getCameraChangeListener(UserMarkerHelper helper) {
        return helper.cameraChangeListener;
    }

    public static void markCameraListenerSet(UserMarkerHelper helper) {
        helper.cameraListenerSet = true;
    }

    /**
     * Rejects null users, a latitude or longitude of exactly 0, and values outside ±90 / ±180;
     * e.g. (0, 120) is rejected even though it lies on the equator.
     */
    public static boolean isCoordinateValid(@Nullable IUser user) {
        if (user != null) {
            double latitude = user.getLatitude();
            double longitude = user.getLongitude();
            return (latitude != 0 && longitude != 0 && longitude <= 180 && longitude >= -180 && latitude <= 90 && latitude >= -90);
        }
        return false;
    }

    /**
     * Optionally fits the camera to all members first, then asks for the camera listener to be
     * attached.
     */
    public final synchronized void add2Map(boolean isJustSeeAll) {
        if (isJustSeeAll) {
            zoomMapFromMembers();
        }
        setOnCameraChangeListener();
    }

    public void clear() {
        try {
            mLock.lock();
            // Only detaches a listener that message 3 attached; clearing the record lets the next
            // attachment handle its first camera event.
            if (cameraListenerSet && mAMap != null) {
                mAMap.setOnCameraChangeListener(null);
            }
            cameraListenerSet = false;
            if (null != cameraChangeListener) {
                cameraChangeListener.clearRecord();
            }
            // Subclass cleanup runs under mLock before the public-room helper is destroyed and
            // dropped.
            onClear();
            if (mHelper != null) {
                mHelper.onDestroy();
                mHelper = null;
            }
            // Also drops any queued refresh or listener attachment, so neither runs after
            // clearing.
            if (UI_HANDLE != null) {
                // 移除所有消息
                UI_HANDLE.removeCallbacksAndMessages(null);
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Same coordinate rule as isCoordinateValid; a valid user gets its screen point from the
     * stored projection when one exists, and is returned even if none is set.
     */
    @Nullable
    public IUser getScreenPointUser(@Nullable IUser user) {
        if (user != null) {
            double latitude = user.getLatitude();
            double longitude = user.getLongitude();
            if (latitude != 0 && longitude != 0 && longitude <= 180 && longitude >= -180 && latitude <= 90 && latitude >= -90) {
                if (mProjection != null) {
                    user.setPoint(mProjection.toScreenLocation(new LatLng(latitude, longitude)));
                }
                return user;
            }
        }
        return null;
    }

    public abstract void onInitOnlineUser(IRoom room, boolean isJustSeeAll);

    public abstract void onAddUser(IUser user);

    public abstract void onUserUpdateLocation(IUser user);

    public abstract void onRemoveUser(IUser user);

    public abstract void refresh();

    public abstract void onClear();

    @Nullable
    public abstract List<IUser> onClick(Marker marker);

    /**
     * Always clears first; afterwards nothing is set up unless the room shares location and the
     * map view is still held.
     */
    public final void initOnlineUser(@Nullable IRoom room, boolean isJustSeeAll) {
        clear();
        if (room != null && room.isLocationSharing() && mMapView != null) {
            this.UPDATE_MARKER_INTERVAL_TIME = room.getLocationReportFreq() * 1000;
            try {
                mLock.lock();
                // A public room gets its own helper, which receives the room and the see-all flag;
                // other rooms go to the subclass.
                if (room.isPublicType()) {
                    mHelper = new PublicRoomMarkerHelper(mMapView, mAMap, mAction);
                    mHelper.updateReportInterval(room, isJustSeeAll);
                } else {
                    onInitOnlineUser(room, isJustSeeAll);
                }
            } finally {
                mLock.unlock();
            }
        }
    }

    /**
     * clear runs through onDriverRemove before the references are nulled, because the Glide
     * cleanup there still uses mActivity; mLock is then replaced with a new, unlocked lock.
     */
    public void onDestroy() {
        onDriverRemove();
        this.mMapView = null;
        this.mAMap = null;
        this.mActivity = null;
        this.mAction = null;
        this.mProjection = null;
        this.mLock = new ReentrantLock();
        this.cameraChangeListener = null;
    }

    public final void onDriverRemove() {
        clear();
        GeneralUtil.onClearGlideMemory(mActivity);
    }

    /**
     * Pausing stops message 1 refreshes, camera-driven refreshes and refreshIfDue, and is
     * forwarded to the public-room helper.
     */
    public final void onHomeActivityPause() {
        this.paused = true;
        if(mHelper!=null){
            mHelper.pause();
        }
    }

    public final void onHomeActivityResume() {
        this.paused = false;
        if(mHelper!=null){
            mHelper.resume();
        }
    }

    @Nullable
    public final List<IUser> onMarkerClick(Marker marker) {
        if (null != mHelper) {
            return mHelper.findUsersByMarker(marker);
        } else {
            return onClick(marker);
        }
    }

    public final synchronized void onRefresh() {
        if (UPDATE_MARKER_INTERVAL_TIME == 0L) return;
        refreshIfDue();
    }

    public final synchronized void refreshIfDue() {
        long now = System.currentTimeMillis();
        // E.g. with a 5000 ms interval and the last window at 12000: a call at 16000 is skipped;
        // one at 17000 is accepted and stored even if paused, so the next chance is at 22000.
        if (now - mPreUpdateMarkerTime >= UPDATE_MARKER_INTERVAL_TIME) {
            mPreUpdateMarkerTime = now;
            if (paused) {
                return;
            }
            if (null != mActivity) {
                BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
                // Unlike message 1, this refreshes only when the top fragment is one of the two
                // map fragments.
                if (topFragment instanceof AMapFragment || topFragment instanceof NavigationMapFragment) {
                    refresh();
                }
            }
        }
    }

    public final void onRoomAroundResp(IRoomAroundInfo roomAroundInfo) {
        if (null != mHelper) {
            mHelper.onAroundInfo(roomAroundInfo);
        }
    }

    public final void onRoomAroundRespError() {
        if (null != mHelper) {
            mHelper.startPolling();
        }
    }

    public void onRoomLocationSharingChange(IRoom room) {
        if (cameraListenerSet && mAMap != null) {
            mAMap.setOnCameraChangeListener(null);
        }
        cameraListenerSet = false;
        if (null != cameraChangeListener) {
            cameraChangeListener.clearRecord();
        }
        initOnlineUser(room, false);
    }

    /**
     * Without a public-room helper the map is fitted to the members; with one, its polling is
     * stopped instead.
     */
    public final void onSeeAllClick() {
        if (null == mHelper) {
            zoomMapFromMembers();
        } else {
            mHelper.stopPolling();
        }
    }

    /**
     * Posts message 3 rather than attaching directly; the flag is set only when the handler runs
     * it, so each call before then posts another message.
     */
    public final void setOnCameraChangeListener() {
        if (!cameraListenerSet && null != UI_HANDLE) {
            UI_HANDLE.sendEmptyMessage(3);
        }
    }

    public abstract
    @NonNull
    LatLngBounds.Builder getMemberBoundsBuilder();

    /**
     * Bounds come from the subclass's builder plus the device's own location when it is known;
     * onPreSeeAll runs before the bounds are built and the camera moves.
     */
    public void zoomMapFromMembers() {
        LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
        LatLng self = currentLocation != null ? currentLocation.point : null;
        LatLngBounds.Builder boundsBuilder = getMemberBoundsBuilder();
        if (null != self) {
            boundsBuilder.include(self);
        }
        if (mAction != null) {
            mAction.onPreSeeAll();
        }
        LatLngBounds latLngBounds = boundsBuilder.build();
        if(mActivity!=null) {
            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            // The padding is 50 dp on the left, right and bottom and 90 dp on top; at density 2
            // that is 100 px and 180 px.
            int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, displayMetrics);
            int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F + 40F, displayMetrics);
            if (mAMap != null) {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, leftPadding, leftPadding, topPadding, leftPadding));
            }
        }
    }
}
