/*
 * Resolves a usable start and end node for route planning and reports the outcome through a
 * ResultListener. isCheckRoutePlanNode guards against overlapping requests with a busy flag. When
 * offline, it answers at once using the given start node or the cached location. When online with
 * no start node, it registers locationOneResultListener; that listener builds the start node and
 * continues into reverseGeoCode. reverseGeoCode fills in the end node's POI details unless the end
 * node already has a uid and a description. Every path that ends with onSucceed or onFailed calls
 * release, which clears both nodes and the busy flag and unregisters the location listener.
 */
package net.sytaren.baidumap.route;

import android.text.TextUtils;

import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.helper.result.OnLocationOneResultListener;
import net.sytaren.baidumap.helper.result.OnReverseGeoCodeResultListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.NetUtils;

public class RoutePlanHelper {

    private BMapBridge.RoutePlanNode startNode;
    private BMapBridge.RoutePlanNode endNode;
    /**
     * Busy flag. isCheckRoutePlanNode sets it, and only release clears it.
     */
    private final AtomicBoolean isStartLocationTimeoutRunnable = new AtomicBoolean(false);
    private ResultListener mListener;
    /**
     * Waits for a fix with a non-empty address. If the address is empty, the listener stays
     * registered for the next update. The startNode null check stops a second start node from
     * being built if another fix arrives before unregistering.
     */
    public final OnLocationOneResultListener locationOneResultListener = new OnLocationOneResultListener() {
        @Override
        public void onSuccess(final MyLocationData myLocationData) {
            String address = BdLocationManager.get().getAddress();
            if (!TextUtils.isEmpty(address)) {
                if (startNode == null) {
                    startNode = new BMapBridge.RoutePlanNode(myLocationData.latitude, myLocationData.longitude, "", address, "");
                    reverseGeoCode(startNode, endNode, mListener);
                }
                BdLocationManager.get().unRegisterListener(locationOneResultListener);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Falls back to the cached fix only when latitude and longitude are both above zero. A
            // cached latitude of 0, for instance, counts as no fix, and the request fails and is
            // released.
            MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
            if (myLocationData != null && myLocationData.latitude > 0 && myLocationData.longitude > 0) {
                String address = BdLocationManager.get().getAddress();
                if (startNode == null) {
                    // A null cached address becomes an empty string here. The onSuccess path never
                    // builds a node from a missing address, because it rejects empty ones first.
                    startNode = new BMapBridge.RoutePlanNode(myLocationData.latitude, myLocationData.longitude, "", address == null ? "" : address, "");
                    reverseGeoCode(startNode, endNode, mListener);
                }
                BdLocationManager.get().unRegisterListener(locationOneResultListener);
            } else {
                if (mListener != null) {
                    mListener.onFailed(throwable.toString());
                }
                RoutePlanHelper.this.release();
            }
        }
    };

    public void isCheckRoutePlanNode(final BMapBridge.RoutePlanNode startNode,
                                     final BMapBridge.RoutePlanNode endNode, ResultListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        // A missing end node fails right away, before the busy flag is checked.
        if (endNode == null) {
            if (listener != null) {
                listener.onFailed("参数错误");
            }
            release();
            return;
        }
        // While an earlier request holds the flag, a new call returns without calling onSucceed or
        // onFailed, although onStart has already been called.
        if(!isStartLocationTimeoutRunnable.get()){
            isStartLocationTimeoutRunnable.set(true);
        }else{
            return;
        }
        // 检测网络状态
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            MyLocationData myLocationData = BdLocationManager.get().getMyLocationData();
            if (startNode == null && myLocationData == null) {
                if (listener != null) {
                    listener.onFailed("缓存位置为NULL");
                }
                release();
                return;
            }
            String address = BdLocationManager.get().getAddress();
            // The chained assignment sets both the field and the local variable. The start node
            // comes from the cached coordinates and address when none was passed in.
            BMapBridge.RoutePlanNode locationNode = this.startNode = startNode != null ? startNode : new BMapBridge.RoutePlanNode(myLocationData.latitude, myLocationData.longitude, "", address, "");
            this.endNode = endNode;
            if (listener != null) {
                listener.onSucceed(locationNode, endNode);
            }
            release();
            return;
        }
        // Stored so the asynchronous location callbacks can report to the caller.
        this.mListener = listener;
        this.startNode = startNode;
        this.endNode = endNode;
        if (startNode == null) {
            // 起点是空的，需要定位
            BdLocationManager.get().registerListener(locationOneResultListener);
            locationOneResultListener.onSubscriberStart();
            return;
        }
        // 反地理编码，获取目的地POI信息
        reverseGeoCode(startNode, endNode, listener);
    }

    private void release() {
        startNode = null;
        endNode = null;
        isStartLocationTimeoutRunnable.set(false);
        BdLocationManager.get().unRegisterListener(locationOneResultListener);
    }

    private void reverseGeoCode(BMapBridge.RoutePlanNode startNode, BMapBridge.RoutePlanNode endNode, final ResultListener listener) {
        if (endNode == null) {
            if (listener != null) {
                listener.onFailed("参数错误");
            }
            release();
            return;
        }
        // The fields hold the current nodes so that the async callback can read and replace
        // endNode.
        this.startNode = startNode;
        this.endNode = endNode;
        // 目的地已有uid和描述时无需反地理编码
        if (!TextUtils.isEmpty(endNode.uid) && !TextUtils.isEmpty(endNode.description)) {
            if (listener != null) {
                listener.onSucceed(this.startNode, this.endNode);
            }
            release();
            return;
        }

        LatLng latLng = new LatLng(endNode.latitude, endNode.longitude);
        // 反地理编码
        BdSearchManager.get().reverseGeoCode(latLng, new OnReverseGeoCodeResultListener() {
            @Override
            public void onSuccess(ReverseGeoCodeResult reverseGeoCodeResult) throws Exception {
                // Without a uid, the whole end node is replaced by the POI that reverseGeoCodePoi
                // picks, including that POI's own coordinates. With a uid, the original
                // coordinates, name and uid are kept, and only the address comes from the result.
                if (TextUtils.isEmpty(endNode.uid)) {
                    PoiInfo poiInfo = BdSearchManager.get().reverseGeoCodePoi(latLng, reverseGeoCodeResult);
                    RoutePlanHelper.this.endNode = new BMapBridge.RoutePlanNode(poiInfo.location.latitude, poiInfo.location.longitude, poiInfo.getName(), poiInfo.getAddress(), poiInfo.uid);
                } else {
                    // 补充目的地地址信息
                    RoutePlanHelper.this.endNode = new BMapBridge.RoutePlanNode(latLng.latitude, latLng.longitude, endNode.name, reverseGeoCodeResult.getAddress(), endNode.uid);
                }
                if (listener != null) {
                    // Reads the fields rather than the parameters because endNode was just
                    // replaced. release clears the fields only after the listener has received the
                    // nodes.
                    listener.onSucceed(RoutePlanHelper.this.startNode, RoutePlanHelper.this.endNode);
                }
                RoutePlanHelper.this.release();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                if (listener != null) {
                    listener.onFailed(throwable.toString());
                }
                RoutePlanHelper.this.release();
            }
        });
    }

    public interface ResultListener {

        void onStart();

        void onSucceed(BMapBridge.RoutePlanNode startNode, BMapBridge.RoutePlanNode endNode);

        void onFailed(String msg);
    }
}
