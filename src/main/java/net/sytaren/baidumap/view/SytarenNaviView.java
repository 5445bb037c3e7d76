/*
 * Wraps the SDK navigation view that SytarenNaviViewPresenter creates, with the presenter itself
 * built in init. createNaviView checks that the context is a live FragmentActivity. It then adds
 * the returned view beneath this layout's children and subscribes to route-preference changes,
 * which recalculate the route with the current preference. Lifecycle calls go to the presenter,
 * and the screen is kept on between onResume and onPause. A main-thread handler leaves full view
 * 8000 ms after the last fullView call; onDestroy cancels it and unsubscribes.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import net.sytaren.baidumap.base.BaseMapView;
import net.sytaren.baidumap.presenter.SytarenNaviViewPresenter;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class SytarenNaviView extends BaseMapView {
    private static final String TAG = "SytarenNaviView";

    private View baiduNaviView;
    private SytarenNaviViewPresenter presenter;

    /**
     * Bound to the main looper, so the full-view timeout runs on the UI thread.
     */
    private Handler mHanlder = new Handler(Looper.getMainLooper());

    /**
     * Recalculates the route with the preference currently held by BdRoutePlanManager; registered
     * only once a navigation view exists.
     */
    private final BMapBridge.RoutePreferenceChangeListener mRoutePreferenceChangeListener = () -> {
        if (presenter != null) {
            presenter.reCalcRouteWithPrefer(BdRoutePlanManager.get().getBdRoutePreference());
        }
    };

    /**
     * Leaves full view; it fires 8000 ms after the latest fullView call.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (presenter != null) {
                mHanlder.removeCallbacks(runnable);
                presenter.fullView(false);
            }
        }
    };

    public SytarenNaviView(Context context) {
        this(context, null);
    }

    public SytarenNaviView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SytarenNaviView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_navi_baidu;
    }

    @Override
    public void init() {
        presenter = new SytarenNaviViewPresenter();
        presenter.initProfessionalNaviSetting();
    }

    @SuppressLint("ResourceType")
    public void createNaviView(Context context, boolean isLand, boolean isRealNavi, boolean searchMode) {
        // The presenter needs a FragmentActivity; with any other context this logs and leaves the
        // layout without a navigation view.
        if (!(context instanceof FragmentActivity)) {
            L.e(TAG, "createNaviView error is not fragmentActivity");
            return;
        }
        try {
            FragmentActivity activity = (FragmentActivity) context;
            L.d(TAG, "createNaviView activity = " + activity + " ,getCurrentState:" + activity.getLifecycle().getCurrentState());
            // Three guards stop creation on an activity that is being torn down: finishing,
            // already destroyed, or lifecycle at DESTROYED.
            if (activity.isFinishing()) {
                L.e(TAG, "createNaviView aborted: Activity is finishing.");
                return;
            }
            if (activity.isDestroyed()) {
                L.d(TAG, "createNaviView aborted: Activity is destroyed.");
                return;
            }
            if (activity.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                L.d(TAG, "createNaviView aborted: Lifecycle state is DESTROYED.");
                return;
            }
            // A null result means nothing is added and the preference callback is not registered.
            baiduNaviView = presenter.onCreate((FragmentActivity) context, isRealNavi, searchMode);
            L.d(TAG, "createNaviView: " + String.format("[context %s, isLand %s]",
                    context.getClass().getName(), isLand) + " ,baiduNaviView=" + baiduNaviView);
            if (baiduNaviView != null) {
                // Index 0 places the navigation view beneath any children this layout already
                // holds.
                addView(baiduNaviView, 0);
                // The size is logged only after layout completes, because a just-added view still
                // reports 0 width and height.
                ViewUtils.ensureViewLayoutComplete(baiduNaviView, () -> {
                    //地图View绘制完毕后打印数据
                    if (baiduNaviView != null) {
                        L.d(TAG, "createNaviView w=" + baiduNaviView.getWidth() + " ,h=" + baiduNaviView.getHeight());
                    }
                });
                BMapBridge.get().registerPreferenceCallback(mRoutePreferenceChangeListener);
            }
        } catch (Exception e) {
            // Any exception during creation is logged and not rethrown.
            L.e(TAG, "createNaviView error: " + e.getMessage());
        }
    }

    @Override
    public void onStart() {
        L.d(TAG, "onStart: [] ");
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume: [] ");
        if (presenter != null) {
            presenter.onResume();
        }
        // Keeps the screen on while resumed, and onPause clears the same flag; both apply only
        // when the base class context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void fullView(boolean isFullView) {
        if (presenter != null) {
            // Each call restarts the 8000 ms timer: full view at t=0 and again at t=5 s reverts at
            // t=13 s.
            mHanlder.removeCallbacks(runnable);
            mHanlder.postDelayed(runnable, 8000);
            presenter.fullView(isFullView);
        }
    }

    public void zoomInMap() {
        if (presenter != null) {
            L.d(TAG, "Zoom Leve:" + presenter.getZoomLevel() + " , max=" + presenter.getMaxZoomLevel());
            // Zooming in stops at the presenter's maximum level; at that level a toast is shown
            // instead.
            if (presenter.getZoomLevel() < presenter.getMaxZoomLevel()) {
                presenter.zoomInMap();
            } else {
                DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_max_zoom_baidu));
            }
        }
    }

    public void zoomOutMap() {
        if (presenter != null) {
            L.d(TAG, "Zoom Leve:" + presenter.getZoomLevel() + " , min=" + presenter.getMinZoomLevel());
            // Same check against the minimum level before zooming out.
            if (presenter.getZoomLevel() > presenter.getMinZoomLevel()) {
                presenter.zoomOutMap();
            } else {
                DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.is_min_zoom_baidu));
            }
        }
    }

    public void setRoadCondition(boolean isAdd) {
        if (presenter != null) {
            presenter.setRoadCondition(isAdd);
        }
    }

    /**
     * Reports false before init has created the presenter.
     */
    public boolean getRoadCondition() {
        if (presenter != null) {
            return presenter.getRoadCondition();
        }
        return false;
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause: [] ");
        if (presenter != null) {
            presenter.onPause();
        }
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onStop() {
        L.d(TAG, "onStop: [] ");
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending full-view timeout so it does not reach the destroyed presenter.
        mHanlder.removeCallbacks(runnable);
        L.d(TAG, "onDestroy: [] ");
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Unregistered even when createNaviView never registered it.
        BMapBridge.get().unregisterPreferenceCallback(mRoutePreferenceChangeListener);
        baiduNaviView = null;
    }

    public void updateParams(int margin) {
        // Requires this view's LayoutParams to be MarginLayoutParams; any other type makes the
        // cast throw ClassCastException.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) this.getLayoutParams();
        // Every margin ends up equal to the argument, whatever its sign; for example, 16 gives 16
        // on all four sides.
        if (margin > 0) {
            lp.leftMargin = margin;
            lp.rightMargin = margin;
        } else {
            lp.leftMargin = margin;
            lp.rightMargin = margin;
        }
        lp.topMargin = margin;
        lp.bottomMargin = margin;
        this.setLayoutParams(lp);
    }
}
