package net.fennora.sytaren.navi.layer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.layer.helper.IMirrorTalkieAction;
import net.fennora.sytaren.navi.layer.helper.MirrorImHelper;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Base of the drivers shown on the mirror map (AMapLayer). Besides the page lifecycle of
 * MirrorMapDriver it gives access to the shared map, the IM helper and the follow overlay, and it
 * receives the map, voice and IM room events that the layer and MirrorImHelper forward to the top
 * driver.
 */
public abstract class MirrorBaseDriver extends MirrorMapDriver implements IMirrorTalkieAction {

    /**
     * Screens at least this much taller than wide get a smaller card, so that the card keeps the
     * height it has on a 16:9 portrait screen.
     */
    private static final float BASE_PORTRAIT_ASPECT = 16f / 9f;
    private static final float BASE_PORTRAIT_CARD_RATIO = 0.3f;

    private static final Pattern ZOOM_IN = AMapLayer.zoomInPattern;
    private static final Pattern ZOOM_OUT = AMapLayer.zoomOutPattern;
    private static final Pattern TRAFFIC_ON = AMapLayer.trafficOnPattern;
    private static final Pattern TRAFFIC_OFF = AMapLayer.trafficOffPattern;

    /**
     * Part of the screen height taken by the card in portrait, or -1 when the layout's own value
     * applies (landscape, or screens not taller than 16:9).
     */
    public static float getNaviCardRatio(@NonNull Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.widthPixels <= 0 || dm.heightPixels <= dm.widthPixels) {
            return -1;
        }
        float aspect = (float) dm.heightPixels / dm.widthPixels;
        if (aspect <= BASE_PORTRAIT_ASPECT) {
            return -1;
        }
        return BASE_PORTRAIT_CARD_RATIO * BASE_PORTRAIT_ASPECT / aspect;
    }

    /**
     * Applies getNaviCardRatio to the card view with the given id when it sits in a
     * ConstraintLayout and the screen is portrait.
     */
    public static void changeCardConstrainRadio(@NonNull View root, @IdRes int cardId) {
        View card = root.findViewById(cardId);
        if (card == null) {
            return;
        }
        float ratio = getNaviCardRatio(root.getContext());
        if (ratio == -1) {
            return;
        }
        ViewGroup.LayoutParams params = card.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) params;
            lp.height = 0;
            lp.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            lp.matchConstraintPercentHeight = ratio;
            card.setLayoutParams(lp);
        }
    }

    // ---------------------------------------------------------------- shared map objects

    public boolean isMapLoaded() {
        MirrorMapDriverHost host = getHost();
        return host != null && host.isMapLoaded();
    }

    @Nullable
    public MirrorImHelper getImHelper() {
        MirrorMapDriverHost host = getHost();
        return host != null ? host.getImHelper() : null;
    }

    @Nullable
    public FollowOverlayManager getFollowOverLay() {
        MirrorMapDriverHost host = getHost();
        return host != null ? host.getFollowOverLay() : null;
    }

    /**
     * The current location of the user as shown on the map, or null when none is known.
     */
    @Nullable
    public Location getCurrentLocation() {
        MirrorMapView mapView = getMapView();
        return mapView != null ? mapView.getCurrentLocation() : null;
    }

    public void moveToPoint(@NonNull LatLng latLng) {
        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    public void moveToPoint(@NonNull LatLng latLng, float zoom) {
        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    public void animateToPoint(@NonNull LatLng latLng, long duration) {
        AMap aMap = getAMap();
        if (aMap != null) {
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), duration, null);
        }
    }

    // ---------------------------------------------------------------- status bar (phone only)

    public void applyStatusBarMargin(@Nullable View top) {
        applyStatusBarMargin(top, 0);
    }

    /**
     * On the phone (Activity context) the view gets the status bar height plus margin as top
     * margin; the car screen has no status bar.
     */
    public void applyStatusBarMargin(@Nullable View top, int margin) {
        if (getContext() instanceof Activity) {
            TranslucentStatusUtil.applyStatusBarMargin(top, margin);
        }
    }

    public void applyStatusBarPadding(@Nullable View top) {
        if (getContext() instanceof Activity) {
            TranslucentStatusUtil.applyStatusBarPadding(top);
        }
    }

    public boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    // ---------------------------------------------------------------- location permission

    public boolean isPermissionOk() {
        return PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Drivers that need the location return true: on resume the permission is then asked for, and
     * onPermissionProvided is called once it is granted and a location is known.
     */
    public boolean needAutoCheckLocationPermission() {
        return false;
    }

    @CallSuper
    public void onPermissionProvided(@NonNull LocationInfo info) {
        L.d(TAG(), "onPermissionProvided() " + info);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        if (needAutoCheckLocationPermission() && !isPermissionOk()) {
            PermissionCheck.startCheckPermission(6, granted -> {
                if (granted && manager != null && manager.getTop() == this) {
                    LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
                    if (info != null) {
                        onPermissionProvided(info);
                    }
                }
            });
        }
    }

    public void onResumeAttach() {
        L.d(TAG(), "onResumeAttach() --->> ");
    }

    /**
     * The phone-side page of the layer was resumed / paused (split or true mirror).
     */
    public void onPhoneResume() {
        L.d(TAG(), "onPhoneResume() --->> ");
    }

    public void onPhonePause() {
        L.d(TAG(), "onPhonePause() --->> ");
    }

    public void onSplitMirrorStart() {
        L.d(TAG(), "onSplitMirrorStart() --->> ");
    }

    public void onSplitMirrorStop() {
        L.d(TAG(), "onSplitMirrorStop() --->> ");
    }

    // ---------------------------------------------------------------- map events

    public void onMapLoaded() {
        L.d(TAG(), "onMapLoaded() --->> ");
    }

    public void onZoomControlFinish(float zoom) {
        L.v(TAG(), "onZoomControlFinish() " + zoom);
    }

    public void changeMapZoomImageView(int level, boolean isZoomIn) {
        L.v(TAG(), "changeMapZoomImageView() " + level + " " + isZoomIn);
    }

    public void onZoomInEnabled(boolean enabled) {
        L.v(TAG(), "onZoomInEnabled() " + enabled);
    }

    public void onZoomOutEnabled(boolean enabled) {
        L.v(TAG(), "onZoomOutEnabled() " + enabled);
    }

    /**
     * The layer switched traffic on the map; drivers with a traffic button follow it.
     */
    public void setTrafficEnabled(boolean enabled) {
        L.v(TAG(), "setTrafficEnabled() " + enabled);
    }

    // ---------------------------------------------------------------- voice

    public void onSpeechZoomIn() {
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            mapView.zoomIn();
        }
    }

    public void onSpeechZoomOut() {
        MirrorMapView mapView = getMapView();
        if (mapView != null) {
            mapView.zoomOut();
        }
    }

    /**
     * Wake words of the map itself; drivers add their own.
     */
    public List<String> getMvwWords() {
        return Arrays.asList("放大地图", "缩小地图", "打开路况", "关闭路况");
    }

    /**
     * Handles the map words of getMvwWords.
     *
     * @return true when the word was handled
     */
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        final MirrorMapView mapView = getMapView();
        if (text == null || mapView == null) {
            return false;
        }
        if (ZOOM_IN.matcher(text).matches()) {
            mapView.post(this::onSpeechZoomIn);
            return true;
        } else if (ZOOM_OUT.matcher(text).matches()) {
            mapView.post(this::onSpeechZoomOut);
            return true;
        } else if (TRAFFIC_ON.matcher(text).matches()) {
            mapView.post(() -> {
                mapView.setTrafficEnable(true);
                setTrafficEnabled(true);
            });
            return true;
        } else if (TRAFFIC_OFF.matcher(text).matches()) {
            mapView.post(() -> {
                mapView.setTrafficEnable(false);
                setTrafficEnabled(false);
            });
            return true;
        }
        return false;
    }

    /**
     * Voice business types of the page; null when it has none.
     */
    @Nullable
    public String[] getBizTypes() {
        return null;
    }

    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Paging of a voice choice list; null when the page shows none.
     */
    @Nullable
    public PageDataInfo getPageInfo() {
        return null;
    }

    public void onPlayImStart(String content) {
        L.d(TAG(), "onPlayImStart() " + content);
    }

    public void onPlayImEnd() {
        L.d(TAG(), "onPlayImEnd()");
    }

    public void onPlayImPause() {
        L.d(TAG(), "onPlayImPause()");
    }

    // ---------------------------------------------------------------- IM room (MirrorImHelper)

    /**
     * Whether MirrorImHelper draws the room members on the map while this driver is on top.
     */
    public boolean needDrawUserMarker() {
        return true;
    }

    public void onJoinRoom(@NonNull IRoom room) {
        L.d(TAG(), "onJoinRoom() " + room.getId());
    }

    public void onNoJoinRoom() {
        L.d(TAG(), "onNoJoinRoom()");
    }

    public void onLeaveRoom() {
        L.d(TAG(), "onLeaveRoom()");
    }

    public void onUpdateRoomName(String roomName, String roomId) {
        L.d(TAG(), "onUpdateRoomName() " + roomName + " " + roomId);
    }

    public void onUpdateRoomDestination(IRoom room) {
        L.d(TAG(), "onUpdateRoomDestination()");
    }

    public void onChangeRoomDestinationResp(boolean isSuccess) {
        L.d(TAG(), "onChangeRoomDestinationResp() " + isSuccess);
    }

    public void onUpdateRoomMessage(@NonNull ImMessage message) {
        L.d(TAG(), "onUpdateRoomMessage()");
    }

    public void onUpdateGMute(boolean isGMute) {
        L.d(TAG(), "onUpdateGMute() " + isGMute);
    }

    public void onUpdateLocationShareState(boolean isSharing) {
        L.d(TAG(), "onUpdateLocationShareState() " + isSharing);
    }

    public void onUserListResp() {
        L.d(TAG(), "onUserListResp()");
    }

    /**
     * A room request failed.
     */
    public void onError(IResult result) {
        L.d(TAG(), "onError() " + (result != null ? result.errMsg : null));
    }

    /**
     * The camera is about to show every room member.
     */
    @Override
    public void onPreSeeAll() {
        L.d(TAG(), "onPreSeeAll()");
    }

    public void onSelfKickedNtf() {
        L.d(TAG(), "onSelfKickedNtf()");
    }

    public void onSelfOffline(boolean offline) {
        L.d(TAG(), "onSelfOffline() " + offline);
    }

    public void onSelfOnline(boolean online) {
        L.d(TAG(), "onSelfOnline() " + online);
    }
}
