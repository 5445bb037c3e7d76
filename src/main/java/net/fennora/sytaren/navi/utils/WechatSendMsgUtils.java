/*
 * Handles push messages tied to a WeChat binding and routes the user to a shared location.
 * processWechatMsg parses the JSON payload and drops any message whose "userid" differs from the
 * logged-in user. It then dispatches on "type": "location" goes to shareLocation, "user_info"
 * stores the binding data, and "unbindDevice" deletes it. For the two binding types, the guide
 * layer is updated only when it is on top. shareLocation builds a route bundle from the current
 * position to the pushed point. On the main thread it then either opens route planning directly,
 * or first stops the running navigation and opens the map once the navigation-finish callback
 * fires.
 */
package net.fennora.sytaren.navi.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.amap.api.navi.model.NaviLatLng;

import java.io.UnsupportedEncodingException;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.WechatSendLocationGuideLayer;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatSendMsgUtils {
    public static WechatSendMsgUtils instance;
    /**
     * Time in milliseconds of the last accepted location share; shareLocation uses it to drop
     * shares that arrive within 500 ms of each other.
     */
    public long lastLocationShareTime;

    /**
     * Creates the shared object on the first call; every later call returns that same object.
     */
    public static WechatSendMsgUtils getInstance() {
        if (instance == null) {
            synchronized (WechatSendMsgUtils.class) {
                if (instance == null) {
                    instance = new WechatSendMsgUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The payload is re-parsed for each key. A malformed payload or a missing "userid", "type" or
     * "data" key throws JSONException, which is caught below, so the message is dropped after
     * printing the stack trace.
     */
    public void processWechatMsg(Application application, String custom) throws UnsupportedEncodingException {
        StringLogger.log("custom == ", custom, "WechatSendMsgUtils");
        try {
            String pushUserId = new JSONObject(custom).getString("userid");
            if (!TextUtils.equals(pushUserId, HttpApiBase.getUserId(application))) {
                L.d("WechatSendMsgUtils", "pushUserId == " + pushUserId + "currentUserId == " + HttpApiBase.getUserId(application));
                return;
            }
            String type = new JSONObject(custom).getString("type");
            if (TextUtils.equals(type, "location")) {
                String data = new JSONObject(custom).getString("data");
                shareLocation(application, data);
            } else if (TextUtils.equals(type, "user_info")) {
                MobclickAgent.onAction(NewMotion.NAVI_SEARCH_WECHATBIND, "绑定");
                String data = new JSONObject(custom).getString("data");
                // The raw "data" string is kept under "sp_wechat_user_info", the same key the
                // unbind branch removes.
                SpUtil.put(application, "sp_wechat_user_info", data);
                // Speech layers are skipped when finding the top layer. If the guide layer is not
                // on top, only the stored preference changes.
                Layer layer = LayerManager.get().getTopExcludeSpeech();
                if (layer instanceof WechatSendLocationGuideLayer) {
                    ((WechatSendLocationGuideLayer) layer).setWechatUserData(data);
                    ((WechatSendLocationGuideLayer) layer).showBindSuccess();
                }
            } else if (TextUtils.equals(type, "unbindDevice")) {
                SpUtil.remove(application, "sp_wechat_user_info");
                Layer layer = LayerManager.get().getTopExcludeSpeech();
                L.d("WechatSendMsgUtils", "top layer === " + layer);
                if (layer instanceof WechatSendLocationGuideLayer) {
                    ((WechatSendLocationGuideLayer) layer).unBindSuccess();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * location must hold a "wxmsg_poi" object, or JSONException ends the method before anything is
     * shown. The share also aborts with a toast when no current location is known.
     */
    public final void shareLocation(Application application, String location) {
        try {
            JSONObject locationJson = new JSONObject(location);
            JSONObject push_poi = locationJson.getJSONObject("wxmsg_poi");
            PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
            LocationInfo locationC = LocationProviderProxy.get().getCurrentLocation();
            if (locationC == null) {
                MToast.show(R.string.current_location_has_failure);
                return;
            }
            long time = System.currentTimeMillis();
            // Example: a share at 10,000 ms after one accepted at 9,700 ms gives 300 < 500, so it
            // is dropped. The timestamp is updated only after this check passes, so dropped shares
            // do not extend the window.
            if (time - lastLocationShareTime < 500) {
                L.e("WechatSendMsgUtils", " double click location share");
                return;
            }
            lastLocationShareTime = System.currentTimeMillis();

            // Any live voice session is torn down before route planning starts.
            if (VoicePresenter.getPresenter().isAlive()) {
                VoiceStateProxy.get().destroyVoice();
            }
            // This bundle is handed unchanged to whichever layer or driver the runnable opens,
            // including the deferred one in the navigation-finish callback.
            Bundle ad = new Bundle();
            ad.putInt("Type", 6);
            ad.putParcelable("ROUTE_START", locationC.naviPoint);
            NaviLatLng endMapPoint = new NaviLatLng();
            // If "latitude" or "longitude" is missing, the error is only printed. endMapPoint
            // keeps whatever NaviLatLng's constructor set and is still stored as ROUTE_END.
            try {
                endMapPoint.setLatitude(Double.parseDouble(push_poi.get("latitude").toString()));
                endMapPoint.setLongitude(Double.parseDouble(push_poi.get("longitude").toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ad.putParcelable("ROUTE_END", endMapPoint);
            ad.putString("ROUTE_FROM", "push");
            // The top activity is captured now, not when the posted task runs.
            Activity mActivity = ActivityStackManager.getInstance().getTopActivity();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    MToast.show("即将导航去微信位置");
                    // Route planning opens directly when navigation is disabled or not running.
                    // Otherwise the current navigation must be stopped first.
                    if (!NaviBridge.getImpl().enableNavi() || !NaviDataManager.isOnNavigation()) {
                        Layer layer = LayerManager.get().getTopExcludeSpeech();
                        L.d("WechatSendMsgUtils", "toRoutePlan() ->>> top: " + layer);
                        // If the map layer is on top, only its driver is swapped. An existing
                        // route driver is first flagged with setDestroyVoicePresenter(false). Any
                        // other top layer causes the whole stack to be replaced with a new map
                        // layer.
                        if (layer instanceof AMapLayer) {
                            MirrorBaseDriver driver = ((AMapLayer) layer).getTopDriver();
                            if (driver instanceof MirrorRouteDriver) {
                                ((MirrorRouteDriver) driver).setDestroyVoicePresenter(false);
                            }
                            ((AMapLayer) layer).replaceDriver(new MirrorRouteDriver(), ad);
                        } else {
                            LayerManager.get().replaceAll(new AMapLayer(), ad);
                        }
                    } else {
                        // The callback unregisters itself on the first finish, so later navigation
                        // endings do not reopen the map. It is registered before stopNavigation so
                        // that finish event is not missed.
                        NavigationDataCallback callback = new NavigationDataCallback() {
                            @Override
                            public void onNavigationFinish(@Nullable AgainNavigationData data) {
                                super.onNavigationFinish(data);
                                NaviDataManager.get().unRegisterDataCallback(this);
                                AMapLayer mapLayer = new AMapLayer();
                                LayerManager.get().replaceAll(mapLayer, ad);
                            }
                        };
                        NaviDataManager.get().registerDataCallback(callback);

                        NaviDataManager.get().stopNavigation(NavigationPage.SPEECH, NavigationStopType.CLICK);
                    }
                }
            };
            // The true-mirror flag is cleared before the route page is shown.
            if (MediaProjectService.getInstance().isTrueMirror()) {
                MediaProjectService.getInstance().setTrueMirror(false);
            }
            // Layer changes run on the main thread. With a BaseActivity on top, the runnable goes
            // through runOnEasyConnect, after resetting the launch layer page if the car
            // connection is still connecting and projection is not yet connected. Otherwise r runs
            // directly.
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (mActivity instanceof BaseActivity) {
                    if (pxcForCar.isConnecting() && !MediaProjectService.getInstance().isProjectionConnected()) {
                        MirrorBasePresentation.resetLaunchLayerPage();
                    }
                    OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(r);
                } else {
                    L.e("WechatSendMsgUtils", "activity is not BaseActivity");
                    r.run();
                }
            });
            // This runs right after posting the task and does not wait for it to finish.
            ActivityBridge.getImpl().showOwnActivityIfHidden();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
