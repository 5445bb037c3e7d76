/*
 * Shows one route-plan view, either inside a ViewGroup or through a FloatRootViewPresenter, and
 * ties a bridge listener and a main-looper handler to it. When the bridge reports a parsed route,
 * the listener starts a RoutePlanRunnable on the thread pool with the handler as its callback, and
 * the handler hands the points or an error to the view on the main thread. Bridge failures go to
 * the handler directly as error messages. The view, listener and handler fields are shared state:
 * a show method creates them, and a remove method or onDestroy releases them, so each show must be
 * undone before the next one.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.bridge.EngineBaiduBridgeInterface;
import net.sytaren.baidumap.inter.OnRelease;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.RoutePlanRunnable;
import net.sytaren.baidumap.view.SytarenRoutePlanView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

/**
 * 路书
 */
public class RoutePlanPresenter {
    /**
     * Static and reassigned on every show, so all presenters and the static handler log under
     * whichever value was set last; the suffix records whether the parent's context is an
     * Activity.
     */
    private static String TAG = "RPPresenter";
    @Nullable
    private SytarenRoutePlanView mRoutePlanView = null;
    @Nullable
    private DefRoutePlanListener routePlanListener = null;
    @Nullable
    private RoutePlanHandler handler = null;

    /**
     * Throws if a view is already held, so a second show without a remove fails fast; the new view
     * fills the parent.
     */
    public SytarenRoutePlanView showRoutePlan(ViewGroup parent) {
        if (mRoutePlanView != null) {
            throw new RuntimeException("showRoutePlan().mRoutePlanView != null");
        }
        TAG = "RPPresenter_" + (parent.getContext() instanceof Activity);
        SytarenRoutePlanView view = new SytarenRoutePlanView(parent.getContext());
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initRoutePlanView(view);
        // mRoutePlanView is already set by initRoutePlanView here, and posting defers onStart and
        // onResume until the view's queue runs them rather than calling them during this method.
        mRoutePlanView.post(() -> {
            view.onStart();
            view.onResume();
        });
        return mRoutePlanView;
    }


    /**
     * 悬浮窗路书展示
     */
    public SytarenRoutePlanView showRoutePlan(FloatRootViewPresenter presenter) {
        if (mRoutePlanView != null) {
            throw new RuntimeException("showRoutePlan().mRoutePlanView != null");
        }
        TAG = "RPPresenter_" + (presenter.getContext() instanceof Activity);
        SytarenRoutePlanView view = new SytarenRoutePlanView(presenter.getContext());
        // Unlike the ViewGroup variant, no onStart or onResume is issued here, and the view is
        // wired up before the float presenter receives it.
        initRoutePlanView(view);
        presenter.addView(view);
        return mRoutePlanView;
    }

    public void removeRoutePlan(ViewGroup parent) {
        // The listener is unregistered before the view is paused, stopped and destroyed, so no
        // bridge callback reaches a view being torn down; clearHandler runs even when no view is
        // held, dropping any leftover handler.
        L.d(TAG, "removeRoutePlan mRoutePlanView = " + mRoutePlanView);
        if (mRoutePlanView != null) {
            clearBusinessLogic();
            mRoutePlanView.onPause();
            mRoutePlanView.onStop();
            mRoutePlanView.onDestroy();
            parent.removeView(mRoutePlanView);
            mRoutePlanView = null;
        }
        clearHandler();
    }

    /**
     * 悬浮窗路书销毁
     */
    public void removeRoutePlan(FloatRootViewPresenter presenter) {
        L.d(TAG, "removeRoutePlan(float) mRoutePlanView = " + mRoutePlanView);
        // The float variant does not run the view's pause/stop/destroy, and it also empties the
        // float presenter through removeAllView.
        if (mRoutePlanView != null) {
            clearBusinessLogic();
            presenter.removeView(mRoutePlanView);
            mRoutePlanView = null;
        }
        presenter.removeAllView();
        clearHandler();
    }

    /**
     * The field is assigned first because the handler and listener built next both refer to it. If
     * planning already succeeded before this listener registers, onParseRouteSuccess is called at
     * once so the view still gets the route, and a stored failure is replayed for the same reason.
     */
    private void initRoutePlanView(SytarenRoutePlanView sytarenRoutePlanView) {
        mRoutePlanView = sytarenRoutePlanView;
        L.d(TAG, "initRoutePlanView mRoutePlanView=" + mRoutePlanView);
        handler = new RoutePlanHandler(mRoutePlanView);
        routePlanListener = new DefRoutePlanListener();
        if (SytarenBaiduMapSdk.get().getRoutePlanManager().isRoutePlanSuccess()) {
            routePlanListener.onParseRouteSuccess();
        }
        BMapBridge.get().registerRoutePlanListener(routePlanListener);
        BMapBridge.RoutePlanError error = BdRoutePlanManager.get().getLastRoutePlanError();
        // A recorded error is replayed only while no refresh plan is running.
        if (error != null && !BdRoutePlanManager.get().isRefreshPlaning()) {
            L.e(TAG, "initRoutePlanView() missed onRoutePlanFailed, re-deliver error=" + error);
            routePlanListener.onRoutePlanFailed(error);
        }
        SytarenBaiduMapSdk.get().setRoutePlan(true);
    }

    /**
     * Reverses the registration and the route-plan flag from initRoutePlanView; calling it twice
     * is harmless because the listener is nulled.
     */
    private void clearBusinessLogic() {
        if (routePlanListener != null) {
            BMapBridge.get().unregisterRoutePlanListener(routePlanListener);
            routePlanListener = null;
        }
        SytarenBaiduMapSdk.get().setRoutePlan(false);
    }

    /**
     * Clearing the weak reference first means a RoutePlanRunnable that still calls
     * onRoutePlanResult later sends a message the handler ignores;
     * removeCallbacksAndMessages(null) drops everything already queued.
     */
    private void clearHandler() {
        if (handler != null) {
            handler.clear();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setSplitMirrorStart(boolean isSplitMirror) {
        if (mRoutePlanView != null) {
            mRoutePlanView.setSplitMirror(isSplitMirror);
        }
    }


    public void onStart() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onStart();
        }
    }

    public void onResume() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onResume();
        }
    }

    public void onPause() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onPause();
        }
    }

    public void onStop() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onStop();
        }
    }

    /**
     * The listener, handler and view are all torn down here, and the view leaves its parent.
     */
    public void onDestroy() {
        // Unlike removeRoutePlan(ViewGroup), only the view's onDestroy is called, and the parent
        // is looked up from the view itself.
        if (mRoutePlanView != null) {
            clearBusinessLogic();
            mRoutePlanView.onDestroy();
            if (mRoutePlanView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRoutePlanView.getParent()).removeView(mRoutePlanView);
            }
            mRoutePlanView = null;
        }
        clearHandler();
    }

    public void zoomIn() {
        if (mRoutePlanView != null) {
            mRoutePlanView.zoomIn();
        }
    }

    public void zoomOut() {
        if (mRoutePlanView != null) {
            mRoutePlanView.zoomOut();
        }
    }

    /**
     * 异步刷新一次路书
     *
     * @param callBack 刷新完成后的回调
     */
    public OnRelease asyncRoutePlans(RoutePlanRunnable.ResultCallBack callBack) {
        // The callback is held weakly, so the queued runnable does not keep the handler or its
        // view alive; the runnable is returned as an OnRelease to the caller.
        RoutePlanRunnable routePlanRunnable = new RoutePlanRunnable(new WeakReference<>(callBack));
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(routePlanRunnable);
        return routePlanRunnable;
    }


    /**
     * Static, so it holds no presenter reference, and bound to the main looper so view updates run
     * on the UI thread whatever thread sends the message.
     */
    public static class RoutePlanHandler extends Handler implements RoutePlanRunnable.ResultCallBack {
        private static final int REFRESH_ROUTE = 1;
        private static final int ERROR_ROUTE = 2;

        private final WeakReference<SytarenRoutePlanView> weakReference;

        public RoutePlanHandler(SytarenRoutePlanView sytarenRoutePlanView) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(sytarenRoutePlanView);
        }

        public void clear() {
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Null once clear() ran or the view was collected, in which case the message is
            // dropped.
            SytarenRoutePlanView view = weakReference.get();
            if (view == null) {
                L.e(TAG, "RoutePlanHandler() handleMessage == null");
                return;
            }
            switch (msg.what) {
                case REFRESH_ROUTE: {
                    // obj is the points list placed by onRoutePlanResult for this code.
                    view.refreshRoutePlan((ArrayList<BNRoutePlanItem>) msg.obj);
                    break;
                }
                case ERROR_ROUTE: {
                    String errorMsg = (String) msg.obj;
                    // arg1 is the error code (-1 for a null result, otherwise the bridge error
                    // code) and the map is reset after the error is shown.
                    view.errorRoutePlan(msg.arg1, errorMsg);
                    view.onMapReset();
                    break;
                }
            }
        }

        @Override
        public void onRoutePlanResult(ArrayList<BNRoutePlanItem> points) {
            L.d(TAG, "onRoutePlanResult()");
            Message msg = Message.obtain();
            if (points != null) {
                msg.what = REFRESH_ROUTE;
                msg.obj = points;
            } else {
                L.e(TAG, "onRoutePlanResult() routePlanInfo == null");
                msg.what = ERROR_ROUTE;
                msg.arg1 = -1;
                msg.obj = MainApplication.getInstance().getString(R.string.ec_route_error);
            }
            this.sendMessage(msg);
        }
    }

    /**
     * An inner class, so it reads the presenter's current handler field; the private constructor
     * leaves creation to the presenter.
     */
    public class DefRoutePlanListener implements BMapBridge.RoutePlanListener {

        private DefRoutePlanListener() {
        }

        @Override
        public void onParseRouteSuccess() {
            L.d(TAG, "onParseRouteSuccess");
            // handler is null after clearHandler, so a late success after teardown starts no
            // refresh.
            if (handler != null) {
                asyncRoutePlans(handler);
            }
            BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
            L.d(TAG, "onParseRouteSuccess() routePlanInfo=" + routePlanInfo);
            // With no plan info or a DEFAULT type, only the route refresh happens and no
            // navigation prompt is shown.
            if (routePlanInfo == null || routePlanInfo.routePlanType == BMapBridge.RoutePlanType.DEFAULT) {
                return;
            }

            // SPEECH starts navigation with true after the user agrees; any other non-default type
            // passes false.
            boolean isNaviSpeech = routePlanInfo.routePlanType == BMapBridge.RoutePlanType.SPEECH;
            // 显示导航协议，同意后开始导航
            EngineBaiduBridge.getImpl().showNaviProtocol(new EngineBaiduBridgeInterface.OnActionListener() {
                @Override
                public void onAgree() {
                    SytarenBaiduMapSdk.get().startNavigation(isNaviSpeech);
                }

                @Override
                public void onRefuse() {
                }
            });
        }

        @Override
        public void onRoutePlanFailed(BMapBridge.RoutePlanError error) {
            L.e(TAG, "onRoutePlanFailed() errorCode=" + error);
            // After teardown the handler is null and the failure is only logged.
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = RoutePlanHandler.ERROR_ROUTE;
                msg.arg1 = error.errorCode;
                msg.obj = error.errorMsg;
                handler.sendMessage(msg);
            }
        }
    }

}
