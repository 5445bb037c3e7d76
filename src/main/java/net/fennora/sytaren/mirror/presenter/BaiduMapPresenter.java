/*
 * Hosts a Baidu map view inside a given container view group, creating the view lazily and running
 * its start, resume, pause, stop and destroy steps alongside the hosting activity. At construction
 * it records the container's context and may ask the user to continue an earlier Baidu navigation.
 * The show and hide methods change the container's visibility and notify an optional listener,
 * gated by BMapBridge.enableBMap and CustomMadeManager's supportBaiduNavi. The other methods
 * forward to mBaiduMapView and do nothing, or return a default, while it is null: before
 * showBaiduMapView or showGoneBaiduMapView creates it, and after onDestroy clears it.
 * mOpenedFromExternalApp changes how hiding and back presses behave.
 */
package net.fennora.sytaren.mirror.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import net.fennora.sytaren.baidumap.MapInterruptController;
import net.fennora.sytaren.baidumap.view.BaiduMapView;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.utils.PxcOrBleConnectedHelp;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

public class BaiduMapPresenter {
    public BaiduMapView mBaiduMapView;
    public ViewGroup mBaiduMapContainer;
    /**
     * When true, the next hideBaiduMapView that gets past its guards finishes the activity instead
     * of hiding the container, and clears this flag.
     */
    public boolean mOpenedFromExternalApp = false;
    @NonNull
    public Context mContext;
    public OnBaiduMapListener mMapListener;

    public BaiduMapPresenter(@NonNull ViewGroup containerView) {
        L.d("BaiduMapPresenter", "BaiduMapPresenter init");
        mContext = containerView.getContext();
        mBaiduMapContainer = containerView;

        // The continue prompt is checked once here, so it can only appear when the presenter is
        // built.
        continueBaiduMap();
    }

    /**
     * Offers to resume an earlier Baidu navigation only when the previous map type was Baidu, the
     * context is an Activity, and the launch intent neither carries DIRECT_START "ec_group" nor
     * counts as external.
     */
    public void continueBaiduMap() {
        L.d("BaiduMapPresenter", "continueBaiduMap isPreMapTypeBd:"+ MapEngineController.get().isPreMapTypeBd());

        if ((MapEngineController.get().isPreMapTypeBd()) && (getContext() instanceof Activity)) {
            Activity act = (Activity) getContext();
            Intent intent = act.getIntent();
            String intentAction = intent.getAction();
            // The intent counts as external when its action is ACTION_VIEW or the app's own navi
            // action; a null action compares false for both.
            boolean isIntentFromOut = Intent.ACTION_VIEW.equals(intentAction) || "net.fennora.sytaren.navi".equals(intentAction);
            String directStart = intent.getStringExtra("DIRECT_START");
            if (!"ec_group".equals(directStart) && !isIntentFromOut) {
                MapInterruptController.getInstance().isContinueBaiduMap(new MirrorStandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        PXCBasePair pair = PXCService.getInstance(getContext()).getPXCForCar();
                        // If no PXC or BLE motorcycle link is reported and the car pair is still
                        // connecting, the view is created with its container GONE; otherwise the
                        // container is shown.
                        if (!PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto() && pair.isConnecting()) {
                            showGoneBaiduMapView();
                        } else {
                            showBaiduMapView();
                        }
                        // The view can still be null here, when enableBMap or supportBaiduNavi is
                        // false or there is no container, so continueNavi is skipped.
                        if (null != mBaiduMapView) {
                            mBaiduMapView.continueNavi();
                        }
                    }
                });
            }
        }
    }

    public void fullView() {
        if (null != mBaiduMapView) {
            mBaiduMapView.fullView();
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 获取路况信息是否打开
     */
    public boolean getRoadCondition() {
        // Reports road conditions as on when no map view exists yet.
        if (mBaiduMapView != null) {
            return mBaiduMapView.getRoadCondition();
        }
        return true;
    }

    public void hideBaiduMapView() {
        L.d("BaiduMapPresenter", "hideBaiduMapView");
        if (!BMapBridge.get().enableBMap()) {
            L.e("BaiduMapPresenter", "hideBaiduMapView: enableBMap is false");
            return;
        }
        if (mBaiduMapContainer == null) {
            L.e("BaiduMapPresenter", "hideBaiduMapView: vBaiduMapContainer is null");
            return;
        }
        // The flag is read and then cleared before branching, so the next hide after a finish
        // hides the container normally.
        boolean isOpenUseExternalApp = mOpenedFromExternalApp;
        mOpenedFromExternalApp = false;
        if (isOpenUseExternalApp && getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            act.finish();
        } else {
            mBaiduMapContainer.setVisibility(View.GONE);

            if (mMapListener != null) {
                mMapListener.onChangeMapVisibility(View.GONE);
            }

            // The view is paused and stopped only when supportBaiduNavi is true; otherwise only
            // the container is hidden.
            if (CustomMadeManager.config().supportBaiduNavi()) {
                if (mBaiduMapView != null) {
                    mBaiduMapView.onPause();
                    mBaiduMapView.onStop();
                }
            }
        }

    }

    /**
     * Reflects the view's resumed state, not the container's visibility; isBaiduMapVisibility
     * checks the container.
     */
    public boolean isBaiduMapShow() {
        if (mBaiduMapView == null) {
            L.d("BaiduMapPresenter", "baiduMapView is null");
            return false;
        }
        return mBaiduMapView.getIsOnResume();
    }

    public boolean isBaiduMapVisibility() {
        return mBaiduMapContainer != null && mBaiduMapContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isMapOnMax() {
        if (null != mBaiduMapView) {
            return mBaiduMapView.isMapOnMax();
        } else {
            return false;
        }
    }

    public boolean isMapOnMin() {
        if (null != mBaiduMapView) {
            return mBaiduMapView.isMapOnMin();
        } else {
            return false;
        }
    }

    public boolean isOpenedFromExternalApp() {
        return mOpenedFromExternalApp;
    }

    /**
     * finger on activity back press
     *
     * @return if baidu map is not on visibility tell activity to finish
     */
    public boolean onBackPressed() {
        // With the container visible, a back press is always consumed. The view gets the first
        // chance to handle it. If it declines and the map was opened externally, an active
        // navigation may be kept by the interrupt controller; with no navigation, the view's back
        // handling runs again. After that the map is hidden, which finishes the activity if the
        // external flag is set.
        if (mBaiduMapContainer != null && mBaiduMapContainer.getVisibility() == View.VISIBLE) {
            if (mBaiduMapView != null) {
                if (mBaiduMapView.onBackPressed()) {
                    return true;
                } else {
                    if (mOpenedFromExternalApp) {
                        if (BMapBridge.get().isNavigation()) {
                            if (MapInterruptController.getInstance().isInterruptBaiduMap(mContext)) {
                                return true;
                            }
                        } else {
                            mBaiduMapView.onBackPressed();
                        }
                    }
                    hideBaiduMapView();
                }
            }
            // True even when mBaiduMapView is null, so a visible container never lets the activity
            // handle back.
            return true;
        } else {
            // With the map hidden, back is consumed only when the interrupt controller reports an
            // interruption; otherwise false tells the activity to finish.
            if (MapInterruptController.getInstance().isInterruptBaiduMap(mContext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * activity销毁
     */
    public void onDestroy() {
        L.d("BaiduMapPresenter", "onDestroy");
        if (mBaiduMapView != null) {
            mBaiduMapView.onDestroy();
            // Clearing the reference turns the forwarding methods into no-ops and lets
            // showBaiduMapView build a fresh view; BMapBridge is released even when no view
            // existed.
            mBaiduMapView = null;
        }
        BMapBridge.get().release();
    }

    public void onPXCConnectStateChange(boolean isConnected) {
        // The location is reset on any connection change, as long as no PXC or BLE motorcycle link
        // is reported connected.
        if (mBaiduMapView != null && !PxcOrBleConnectedHelp.isPxcOrBleConnectedMoto()) {
            mBaiduMapView.onMapResetLocation();
        }
    }

    /**
     * activity停止 停止在地图界面
     */
    public void onPause() {
        L.d("BaiduMapPresenter", "onPause");
        if (mBaiduMapView != null) {
            mBaiduMapView.onPause();
            mBaiduMapView.onStop();
        }
    }

    /**
     * activity启动 启动在地图界面
     */
    public void onResume() {
        L.d("BaiduMapPresenter", "onResume");

        if (mBaiduMapView != null) {
            mBaiduMapView.onStart();
            mBaiduMapView.onResume();
        }
    }

    public void onTraffic(boolean traffic) {
        if (null != mBaiduMapView) {
            mBaiduMapView.onTraffic(traffic);
        }
    }

    public void setCarVisual(int index) {
        if (mBaiduMapView != null) {
            mBaiduMapView.setCarVisual(index);
        }
    }

    public void setOnBaiduMapListener(OnBaiduMapListener mapListener) {
        this.mMapListener = mapListener;
    }

    public void setOpenedFromExternalApp(boolean openedFromExternalApp) {
        mOpenedFromExternalApp = openedFromExternalApp;
    }

    /**
     * 路况信息开关
     */
    public void setRoadCondition(boolean cond) {
        if (null != mBaiduMapView) {
            mBaiduMapView.setRoadCondition(cond);
        }
    }

    /**
     * Only makes the container visible and never creates the map view; unlike showBaiduMapView, it
     * checks supportBaiduNavi before changing visibility.
     */
    public boolean showBaiduMapContainer() {
        L.d("BaiduMapPresenter", "showBaiduMapContainer");
        if (!BMapBridge.get().enableBMap()) {
            L.e("BaiduMapPresenter", "showBaiduMapContainer: enableBMap is false");
            return false;
        }
        if (CustomMadeManager.config().supportBaiduNavi()) {
            if (mBaiduMapContainer != null) {
                mBaiduMapContainer.setVisibility(View.VISIBLE);

                if (mMapListener != null) {
                    mMapListener.onChangeMapVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * show baidu map
     *
     * show vBaiduMapContainer and create the baidu map view if needed
     */
    public boolean showBaiduMapView() {
        L.d("BaiduMapPresenter", "showBaiduMapView");
        if (!BMapBridge.get().enableBMap()) {
            L.e("BaiduMapPresenter", "showBaiduMapView: enableBMap is false");
            return false;
        }
        if (mBaiduMapContainer != null) {
            // Visibility and the listener change before the supportBaiduNavi check, so when that
            // check fails the container is visible but false is returned.
            mBaiduMapContainer.setVisibility(View.VISIBLE);

            if (mMapListener != null) {
                mMapListener.onChangeMapVisibility(View.VISIBLE);
            }

            if (CustomMadeManager.config().supportBaiduNavi()) {
                // The view is created once and added to fill the container; later calls reuse it
                // and only start and resume it again.
                if (mBaiduMapView == null) {
                    mBaiduMapView = new BaiduMapView(getContext());
                    mBaiduMapContainer.addView(mBaiduMapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT));
                }
                mBaiduMapView.onStart();
                mBaiduMapView.onResume();
                return true;
            } else {
                return false;
            }
        } else {
            L.e("BaiduMapPresenter", "showBaiduMapView: vBaiduMapContainer is null");
            return false;
        }
    }

    /**
     * show gone baidu map view
     *
     * create a baidu map view which visibility is gone
     */
    public void showGoneBaiduMapView() {
        L.d("BaiduMapPresenter", "showGoneBaiduMapView");
        if (!BMapBridge.get().enableBMap()) {
            L.e("BaiduMapPresenter", "showGoneBaiduMapView: enableBMap is false");
            return;
        }
        if (CustomMadeManager.config().supportBaiduNavi()) {
            // Does anything only when no view exists yet; with an existing view, the container's
            // visibility is left as it is.
            if (mBaiduMapView == null) {
                if (mBaiduMapContainer != null) {
                    mBaiduMapContainer.setVisibility(View.GONE);
                    mBaiduMapView = new BaiduMapView(mContext);
                    mBaiduMapContainer.addView(mBaiduMapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT));
                    // The view is started and resumed while its container is GONE, so
                    // isBaiduMapShow can be true while isBaiduMapVisibility is false.
                    mBaiduMapView.onStart();
                    mBaiduMapView.onResume();
                }
            }
        }
    }

    public void zoomIn() {
        if (null != mBaiduMapView) {
            mBaiduMapView.zoomIn();
        }
    }

    public void zoomOut() {
        if (null != mBaiduMapView) {
            mBaiduMapView.zoomOut();
        }
    }

    /**
     * Receives View.VISIBLE or View.GONE from the show and hide methods, but not when hiding
     * finishes the activity instead.
     */
    public interface OnBaiduMapListener {
        void onChangeMapVisibility(int visibility);
    }
}
