/*
 * Hosts the map's float views in a FrameLayout and manages them as a stack through
 * FloatRootViewPresenter. A ViewHost adapter lets the presenter add children to this layout and
 * report each add or remove to onTopViewChange. onTopViewChange notifies the registered listeners
 * and shows or hides the default view, depending on the new top view. adDefaultFloatView creates
 * or clears the default view from a type code. Lifecycle calls, back presses and zoom callback
 * lookups are passed on to the default view and the top view.
 */
package net.sytaren.baidumap.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.MyLocationConfiguration;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.inter.BaiduViewChangeListener;
import net.sytaren.baidumap.inter.OnBackPressedListener;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.ViewHost;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.sytaren.baidumap.view.MapSettingView;
import net.sytaren.baidumap.view.SearchDetailView;
import net.sytaren.baidumap.view.SearchNearbyView;
import net.sytaren.baidumap.view.SearchResultView;
import net.sytaren.baidumap.view.group.GroupTalkView;
import net.fennora.sytaren.utils.L;

/**
 * @Description : 地图主界面 -- 控制整个地图相关几个界面的max 显示
 */

public class FloatRootView extends FrameLayout implements OnBackPressedListener {

    private static final String TAG = "FloatRootView";
    private FloatRootViewPresenter floatRootViewPresenter;
    /**
     * Guarded by synchronizing on the list itself; addViewChangeListener skips duplicates.
     */
    private List<BaiduViewChangeListener> viewChangeListeners = new ArrayList<>();
    @Nullable
    private BaseFloatChildView view = null;

    public FloatRootView(@NonNull Context context) {
        this(context, null);
    }

    public FloatRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FloatRootView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Adds and removes are handled the same way, because each change can alter which view is
        // on top.
        ViewHost viewHost = new ViewHost() {
            @Override
            public ViewGroup getContainer() {
                return FloatRootView.this;
            }

            @Override
            public void onViewAdd(BaseFloatChildView view) {
                L.d(TAG, "onViewAdd  = " + view);
                onTopViewChange(view);
            }

            @Override
            public void onViewRemove(BaseFloatChildView view) {
                L.d(TAG, "onViewRemove = " + view);
                onTopViewChange(view);
            }
        };
        floatRootViewPresenter = new FloatRootViewPresenter(viewHost);

        //初始化StoragePoiManager
        StoragePoiManager.get().init(context);
    }

    /**
     * Each listener is called under the list lock; an exception from one is logged and does not
     * stop the rest.
     */
    private void notifyTopViewChanges(BaseFloatChildView view) {
        synchronized (viewChangeListeners) {
            for (BaiduViewChangeListener l : viewChangeListeners) {
                if (l != null) {
                    try {
                        l.onTopViewChanged(view);
                    } catch (Exception e) {
                        L.d(TAG, "e = " + e);
                    }
                }
            }
        }
    }

    /**
     * When the top is a FloatFlowView or a MapSettingView, the default view is left as it is; a
     * SearchNearbyView, a GroupTalkView or null shows it; any other view, such as a
     * SearchResultView, hides it (GONE).
     */
    private void onTopViewChange(BaseFloatChildView view) {
        notifyTopViewChanges(view);
        if (view instanceof FloatFlowView) {
            // the default view stays as it is
        } else if (view instanceof MapSettingView) {
            // the default view stays as it is
        } else {
            L.d(TAG, "topView:" + view);
            if (null != this.view) {
                if ((view instanceof SearchNearbyView) || (view instanceof GroupTalkView) || view == null) {
                    this.view.setVisibility(View.VISIBLE);
                } else {
                    this.view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Types 1 and 4 create a FloatFlowView, 8 a GroupTalkView, 2 and 16 clear every view; any
     * other value does nothing.
     */
    public void adDefaultFloatView(int type){
        L.d(TAG,"adDefaultFloatView type="+type);
        switch (type){
            case 1:
            case 4:
                {
                    FloatFlowView floatFlowView = new FloatFlowView(getContext());
                    view = floatFlowView;
                    floatRootViewPresenter.addView(view);
                }
                break;
            case 8:
            {
                GroupTalkView broadCastView = new GroupTalkView(getContext());
                view = broadCastView;
                floatRootViewPresenter.addView(view);
            }
            break;
            case 2:
                {
                    view = null;
                    floatRootViewPresenter.removeAllView();
                }
                break;
            case 16:
                {
                    view = null;
                    floatRootViewPresenter.removeAllView();
                }
                break;
        }
    }

    public FloatRootViewPresenter getFloatRootViewPresenter() {
        return floatRootViewPresenter;
    }

    public View getTopView() {
        return floatRootViewPresenter.getTopView();
    }

    /**
     * Runs only when the default view is a FloatFlowView and a FloatFlowView is also on top.
     */
    public void onHideHistoryView() {
        if (view != null && view instanceof FloatFlowView && getTopView() != null && getTopView() instanceof FloatFlowView) {
            ((FloatFlowView) view).onHideHistoryView();
        }
    }

    public void popReserveFollow() {
        if (floatRootViewPresenter != null) {
            floatRootViewPresenter.popReserveFollow();
        }
    }

    public void addViewChangeListener(BaiduViewChangeListener l) {
        synchronized (viewChangeListeners) {
            if (!viewChangeListeners.contains(l)) viewChangeListeners.add(l);
        }
    }

    public void removeViewChangeListener(BaiduViewChangeListener l) {
        synchronized (viewChangeListeners) {
            viewChangeListeners.remove(l);
        }
    }

    /**
     * The default view resumes before the top view; onPause runs in the reverse order.
     */
    public void onResume() {
        if (null != view) view.onResume();
        if (null != floatRootViewPresenter.getTopView())
            floatRootViewPresenter.getTopView().onResume();
    }

    public void onPause() {
        if (null != floatRootViewPresenter.getTopView())
            floatRootViewPresenter.getTopView().onPause();
        if (null != view) view.onPause();
    }

    /**
     * Sets the map listener to null before removing the views, then drops the presenter and clears
     * all listeners.
     */
    public void onDestroy() {
        L.d(TAG, "onDestroy");
        if (view != null) {
            view = null;
        }

        if (floatRootViewPresenter != null) {
            floatRootViewPresenter.mapUpdateListener = null;
            floatRootViewPresenter.removeAllView();
            floatRootViewPresenter = null;
        }
        viewChangeListeners.clear();
    }

    public void setOnMapUpdateListener(OnMapUpdateListener mapUpdateListener) {
        floatRootViewPresenter.mapUpdateListener = mapUpdateListener;
    }

    public void onLocationModeChanged(MyLocationConfiguration.LocationMode locationMode) {
        floatRootViewPresenter.onLocationModeChanged(locationMode);
    }

    @Override
    public boolean onBackPressed() {
        // Back presses go to the default view, and a FloatFlowView passes them on to whichever
        // view is on top.
        if (view != null) {
            return view.onBackPressed();
        }
        return false;
    }

    /**
     * 用于对外回调放大缩小案件坐标事件
     */
    public OnMapZoomCallBack getMapZoomCallBack() {
        if (view == null) {
            return null;
        }

        // With a FloatFlowView as default, the callback comes from a SearchDetailView or
        // SearchResultView on top, or otherwise from the flow view; any other default gives null.
        if (view instanceof FloatFlowView) {
            View topView = getTopView();
            if (topView instanceof SearchDetailView) {//当前处于搜索详情内
                return ((SearchDetailView) topView).getMapZoomCallBack();
            } else if (topView instanceof SearchResultView) {//当前处于搜索结果
                return ((SearchResultView) topView).getMapZoomCallBack();
            } else {
                return ((FloatFlowView) view).getMapZoomCallBack();
            }
        }
        return null;
    }

}
