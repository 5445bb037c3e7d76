/*
 * Receives bike navigation guidance events from the map SDK, copies each value into one cached
 * BikeNaviInfo, and forwards the event to every registered BikeDataInterface listener through a
 * ListenerImp. The cached object is shared state: each update mutates it in place, and
 * getBikeNaviInfo returns the same instance, so a holder of that instance sees later changes.
 * Navigation exit arrives through the status listener, which runs onNaviExit and then
 * onArriveDest. onArriveDest plays the end prompt, tells the navigation status listener, clears
 * the cache with release, and only then notifies listeners.
 */
package net.sytaren.baidumap.inter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

public class BdMpaBikeInfoCallBack implements IBRouteGuidanceListener {
    private final String TAG = "BdMpaBikeInfoCallBack";
    /**
     * Listeners that receive every guidance event; nulls and duplicates are dropped by
     * ListenerImp.
     */
    private final ListenerImp<BMapBridge.BikeDataInterface> listenerImp = new ListenerImp<>();
    /**
     * Single snapshot reused for the whole session; its nested icon, detail and simple-map objects
     * are created lazily on their first event and dropped again by release.
     */
    private final BMapBridge.BikeNaviInfo bikeNaviInfo = new BMapBridge.BikeNaviInfo();
    /**
     * The same lambda instance is returned on every call, so registering and unregistering it
     * refer to one object. Calling onNaviExit first sets the exit type to CLICK before
     * onArriveDest reports the exit and clears the cache.
     */
    private final IBNaviStatusListener ibNaviStatusListener = () -> {
        L.d(TAG, "onNaviExit");
        onNaviExit();
        onArriveDest();
    };

    /**
     * Nulls the three nested info objects and resets texts to "" and numbers to 0; the next event
     * of each kind recreates its nested object. Listeners are not notified here.
     */
    public void release() {
        if (bikeNaviInfo.routeIconInfo != null) {
            bikeNaviInfo.routeIconInfo = null;
        }
        if (bikeNaviInfo.bikeRouteDetailInfo != null) {
            bikeNaviInfo.bikeRouteDetailInfo = null;
        }
        if (bikeNaviInfo.bikeSimpleMapInfo != null) {
            bikeNaviInfo.bikeSimpleMapInfo = null;
        }
        bikeNaviInfo.guideOne = "";
        bikeNaviInfo.guideTwo = "";
        bikeNaviInfo.remainDistanceStr = "";
        bikeNaviInfo.remainDistance = 0;
        bikeNaviInfo.remainTimeStr = "";
        bikeNaviInfo.remainTime = 0;
    }

    public void addListener(BMapBridge.BikeDataInterface callback) {
        L.d(TAG, "addListener callback = " + callback);
        listenerImp.addListener(callback);
    }

    public void removeListener(BMapBridge.BikeDataInterface callback) {
        L.d(TAG, "removeListener callback = " + callback);
        listenerImp.removeListener(callback);
    }

    @NonNull
    public BMapBridge.BikeNaviInfo getBikeNaviInfo() {
        return bikeNaviInfo;
    }

    public IBNaviStatusListener getIbNaviStatusListener() {
        return ibNaviStatusListener;
    }

    @Override
    public void onRouteGuideIconInfoUpdate(IBRouteIconInfo iBRouteIconInfo) {
        // Created on demand because release leaves it null; this also keeps the log and notify
        // lines below from reading a null object.
        if (bikeNaviInfo.routeIconInfo == null) {
            bikeNaviInfo.routeIconInfo = new BMapBridge.IBikeRouteIconInfo();
        }
        // A null SDK icon still triggers a notification, carrying the previous values or those of
        // a freshly created empty object.
        if (iBRouteIconInfo != null) {
            bikeNaviInfo.routeIconInfo.setIconDrawable(iBRouteIconInfo.getIconDrawable());
            bikeNaviInfo.routeIconInfo.setIconName(iBRouteIconInfo.getIconName());
        }
        L.d(TAG, "onRouteGuideIconInfoUpdate iconName:" + bikeNaviInfo.routeIconInfo.getIconName());
        listenerImp.notifyAll(callback -> callback.onRouteGuideIconInfoUpdate(bikeNaviInfo.routeIconInfo));
    }

    @Override
    public void onRouteGuideIconUpdate(Drawable drawable) {
        L.d(TAG, "onRouteGuideIconUpdate");
        if (bikeNaviInfo.routeIconInfo == null) {
            bikeNaviInfo.routeIconInfo = new BMapBridge.IBikeRouteIconInfo();
        }
        bikeNaviInfo.routeIconInfo.setIconDrawable(drawable);
        // Listeners get only the drawable here, not the whole icon info object.
        listenerImp.notifyAll(callback -> callback.onRouteGuideIconUpdate(bikeNaviInfo.routeIconInfo.iconDrawable));
    }

    @Override
    public void onRoadGuideTextUpdate(CharSequence charSequenceOne, CharSequence charSequenceTwo) {
        L.d(TAG, "onRoadGuideTextUpdate guideOne=" + charSequenceOne + " guideTwo=" + charSequenceTwo);
        // Text of length 0 or 1 is stored as "": a one-character guide becomes "", while a
        // two-character one is kept.
        if (!TextUtils.isEmpty(charSequenceOne) && charSequenceOne.length() > 1) {
            bikeNaviInfo.setGuideOne(charSequenceOne.toString());
        } else {
            bikeNaviInfo.setGuideOne("");
        }
        if (!TextUtils.isEmpty(charSequenceTwo) && charSequenceTwo.length() > 1) {
            bikeNaviInfo.setGuideTwo(charSequenceTwo.toString());
        } else {
            bikeNaviInfo.setGuideTwo("");
        }
        // Both guide lines are sent together even when only one of them changed.
        listenerImp.notifyAll(callback -> callback.onRoadGuideTextUpdate(bikeNaviInfo.guideOne, bikeNaviInfo.guideTwo));
    }

    @Override
    public void onRemainDistanceUpdate(CharSequence charSequence) {
        L.d(TAG, "onRemainDistanceUpdate charSequence=" + charSequence);
        // Null or empty text is cached as "", but listeners receive the original CharSequence,
        // which may be null.
        bikeNaviInfo.setRemainDistanceStr(TextUtils.isEmpty(charSequence) ? "" : charSequence.toString());
        listenerImp.notifyAll(callback -> callback.onRemainDistanceUpdate(charSequence));
    }

    @Override
    public void onRemainDistanceUpdate(int remainDistance) {
        L.d(TAG, "onRemainDistanceUpdate remainDistance=" + remainDistance);
        // The integer is cached without a range check, and listeners read it back from the cache.
        bikeNaviInfo.setRemainDistance(remainDistance);
        listenerImp.notifyAll(callback -> callback.onRemainDistanceUpdate(bikeNaviInfo.remainDistance));
    }

    @Override
    public void onRemainTimeUpdate(CharSequence charSequence) {
        L.d(TAG, "onRemainTimeUpdate charSequence=" + charSequence);
        bikeNaviInfo.setRemainTimeStr(TextUtils.isEmpty(charSequence) ? "" : charSequence.toString());
        listenerImp.notifyAll(callback -> callback.onRemainTimeUpdate(charSequence));
    }

    @Override
    public void onRemainTimeUpdate(int remainTime) {
        L.d(TAG, "onRemainTimeUpdate remainTime=" + remainTime);
        bikeNaviInfo.setRemainTime(remainTime);
        listenerImp.notifyAll(callback -> callback.onRemainTimeUpdate(bikeNaviInfo.remainTime));
    }

    @Override
    public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
        L.d(TAG, "onGpsStatusChange charSequence=" + charSequence);
        // Only a status text containing the acquiring-GPS phrase replaces the guide lines with
        // fixed weak-signal prompts and sets a GPS icon name together with the given drawable. Any
        // other text leaves the cache unchanged.
        if (charSequence != null && charSequence.toString().contains("正在获取GPS")) {
            if (bikeNaviInfo.routeIconInfo == null) {
                bikeNaviInfo.routeIconInfo = new BMapBridge.IBikeRouteIconInfo();
            }
            bikeNaviInfo.routeIconInfo.setIconName("bsdk_drawable_rg_ic_gps.png");
            bikeNaviInfo.routeIconInfo.setIconDrawable(drawable);
            bikeNaviInfo.setGuideOne("GPS信号弱");
            bikeNaviInfo.setGuideTwo("请骑行到开阔地带");
        }
        // All three notifications are sent for every status change, so listeners always get the
        // current guide text and icon. If no icon event has arrived yet and the text did not
        // match, the icon info passed on is null.
        listenerImp.notifyAll(callback -> callback.onGpsStatusChange(charSequence, drawable));
        listenerImp.notifyAll(callback -> callback.onRoadGuideTextUpdate(bikeNaviInfo.guideOne, bikeNaviInfo.guideTwo));
        listenerImp.notifyAll(callback -> callback.onRouteGuideIconInfoUpdate(bikeNaviInfo.routeIconInfo));
    }

    @Override
    public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {
        L.d(TAG, "onRouteFarAway charSequence=" + charSequence);
        // Forwarded without touching the cache.
        listenerImp.notifyAll(callback -> callback.onRouteFarAway(charSequence, drawable));
    }

    @Override
    public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {
        L.d(TAG, "onRoutePlanYawing charSequence=" + charSequence);
        listenerImp.notifyAll(callBack -> callBack.onRoutePlanYawing(charSequence, drawable));
    }

    @Override
    public void onReRouteComplete() {
        L.d(TAG, "onReRouteComplete");
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onReRouteComplete);
    }

    /**
     * Called from the navigation status listener when bike navigation exits.
     */
    public void onNaviExit() {
        // Sets the exit type before listeners hear of the exit; onArriveDest then runs next from
        // the status listener.
        BdNaviDataManager.get().getNaviStatusListener().setNaviExitType(BMapBridge.StopType.CLICK);
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onNaviExit);
    }

    @Override
    public void onArriveDest() {
        L.d(TAG, "onArriveDest");
        // The end-of-navigation prompt is spoken before any state is cleared.
        EngineBaiduBridge.getImpl().onPlayTTSText("导航结束", 1, "");
        BdNaviDataManager.get().getNaviStatusListener().onNaviExit();
        // Clearing happens before listeners are told of arrival, so a listener that reads
        // getBikeNaviInfo in onArriveDest sees the reset values.
        release();
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onArriveDest);
    }

    @Override
    public void onVibrate() {
        L.d(TAG, "onVibrate");
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onVibrate);
    }

    @Override
    public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {
        L.d(TAG, "onGetRouteDetailInfo bikeRouteDetailInfo=" + GsonUtils.toJson(bikeRouteDetailInfo));
        // The SDK values are copied field by field into the bridge object, so listeners never get
        // the SDK instance itself; a null input keeps the earlier values.
        if (bikeNaviInfo.bikeRouteDetailInfo == null) {
            bikeNaviInfo.bikeRouteDetailInfo = new BMapBridge.IBikeRouteDetailInfo();
        }
        if (bikeRouteDetailInfo != null) {
            bikeNaviInfo.bikeRouteDetailInfo.altitude = bikeRouteDetailInfo.altitude;
            bikeNaviInfo.bikeRouteDetailInfo.avSpeed = bikeRouteDetailInfo.avSpeed;
            bikeNaviInfo.bikeRouteDetailInfo.diffAltitude = bikeRouteDetailInfo.diffAltitude;
            bikeNaviInfo.bikeRouteDetailInfo.speed = bikeRouteDetailInfo.speed;
            bikeNaviInfo.bikeRouteDetailInfo.maxSpeed = bikeRouteDetailInfo.maxSpeed;
        }
        listenerImp.notifyAll(callback -> callback.onGetRouteDetailInfo(bikeNaviInfo.bikeRouteDetailInfo));
    }

    @Override
    public void onNaviLocationUpdate() {
        L.d(TAG, "onNaviLocationUpdate");
        listenerImp.notifyAll(BMapBridge.BikeDataInterface::onNaviLocationUpdate);
    }

    @Override
    public void onSimpleMapInfoUpdate(BikeSimpleMapInfo bikeSimpleMapInfo) {
        L.d(TAG, "onSimpleMapInfoUpdate bikeSimpleMapInfo=" + GsonUtils.toJson(bikeSimpleMapInfo));
        // Same lazy creation and field copy as the route detail. A null input sends the earlier or
        // empty values again.
        if (bikeNaviInfo.bikeSimpleMapInfo == null) {
            bikeNaviInfo.bikeSimpleMapInfo = new BMapBridge.IBikeSimpleMapInfo();
        }
        if (bikeSimpleMapInfo != null) {
            bikeNaviInfo.bikeSimpleMapInfo.distToNextGP = bikeSimpleMapInfo.getDistToNextGP();
            bikeNaviInfo.bikeSimpleMapInfo.nextRouteName = bikeSimpleMapInfo.getNextRouteName();
            bikeNaviInfo.bikeSimpleMapInfo.nextStepTurnMsg = bikeSimpleMapInfo.isNextStepTurnMsg();
            bikeNaviInfo.bikeSimpleMapInfo.paragraphLength = bikeSimpleMapInfo.getParagraphLength();
        }
        listenerImp.notifyAll(callback -> callback.onSimpleMapInfoUpdate(bikeNaviInfo.bikeSimpleMapInfo));
    }

    @Override
    public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
    }
}
