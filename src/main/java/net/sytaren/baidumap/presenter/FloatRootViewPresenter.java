/*
 * Keeps a stack of floating child views inside the container that a ViewHost supplies, so that the
 * stack and the container's children stay in step. Adding a view pushes it and pauses the previous
 * top. Removing pops the stack and resumes whatever is then on top. Each change is reported to the
 * host through onViewAdd or onViewRemove. Changes to the stack are posted to the main thread,
 * while lookups such as getTopView and findViewByTag read the stack on the caller's thread.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.MyLocationConfiguration;

import java.util.Stack;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.SearchNearbyView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class FloatRootViewPresenter {
    private static final String TAG = "FloatRootViewPresenter";
    @NonNull
    private final ViewHost listener;

    /**
     * The host's container must already exist here, because its context is read at once and kept
     * for getContext, even though later methods check the container for null.
     */
    public FloatRootViewPresenter(@NonNull ViewHost listener) {
        this.listener = listener;
        this.mContext = listener.getContainer().getContext();
    }

    /**
     * Optional; while it is null, a detached child only gets onRemoved and no map resume callback
     * fires.
     */
    public OnMapUpdateListener mapUpdateListener;
    public int mState = 0; //地图默认状态
    public final static int STATE_DEFAULT = 0;
    public final static int STATE_SETTING_HOME = 1;
    public final static int STATE_SETTING_COMPANY = 2;
    public final static int STATE_SETTING_WAY_POINT = 3;
    public final static int STATE_DELETE_WAY_POINT = 4;
    /**
     * Index 0 is the bottom view and peek gives the top one; findViewByTag, getStackView and
     * onUpdateHistory all walk it bottom to top.
     */
    private final Stack<BaseFloatChildView> mChildViewStack = new Stack<>();
    @NonNull
    private Context mContext;

    public void addView(BaseFloatChildView view) {
        addView(view, null);
    }

    public void addView(BaseFloatChildView view, Bundle bundle) {
        addView(view, bundle, null);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A view whose selfTag equals the current top's tag is rejected: it gets onRemoved, and
     * neither the stack, the container nor the host is touched. Otherwise the old top gets
     * goneItemWhenBottom and onPause, and the new view is pushed and then added, using
     * layoutParams only when they are given.
     */
    public void addView(final BaseFloatChildView view, final Bundle bundle, final ViewGroup.LayoutParams layoutParams) {

        L.d(TAG, "addView: " + view + " bundle =  " + bundle);
        CBThreadPoolExecutor.runOnMainThread(() -> {

            BaseFloatChildView oldView = getTopView();
            if (oldView != null && oldView.selfTag().equals(view.selfTag())) {
                L.e(TAG, "addView: " + view.selfTag() + "error ,This Top View is " + getTopView().selfTag());
                view.onRemoved();
                return;
            }
            if (listener.getContainer() != null) {
                view.presenter = this;
                // onAdded(bundle) and onResume wait for a real window attach rather than running
                // at push time.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(@NonNull View v) {
                        L.d(TAG, "onViewAttachedToWindow v = " + v + view.isMirror());
                        view.onAdded(bundle);
                        view.onResume();
                    }

                    @Override
                    public void onViewDetachedFromWindow(@NonNull View v) {
                        L.d(TAG, "onViewDetachedFromWindow  v = " + v);
                        view.onRemoved();

                        if (mapUpdateListener == null) {
                            L.d(TAG, "mapUpdateListener is null");
                            return;
                        }
                        // Detach handling relies on the removal methods popping before they
                        // detach, so getTopView already returns the view beneath. Example: with
                        // stack [FloatFlowView, X], X detaches, the top is a FloatFlowView and X
                        // is not, so onResumeFollowView fires; with a SearchNearbyView on top,
                        // onResumeNearbyView fires instead.
                        if (v instanceof FloatFlowView || !(getTopView() instanceof FloatFlowView)) {

                            if (getTopView() instanceof SearchNearbyView) {
                                mapUpdateListener.onResumeNearbyView();
                            }
                        } else {
                            mapUpdateListener.onResumeFollowView();
                        }
                    }
                });
                BaseFloatChildView topView = getTopView();
                if (topView != null) {
                    topView.goneItemWhenBottom();
                    topView.onPause();
                }
                mChildViewStack.push(view);
                if(layoutParams == null) {
                    listener.getContainer().addView(view);
                } else {
                    listener.getContainer().addView(view,layoutParams);
                }
            }
            // Also reached when the container is null, in which case the host hears of a view that
            // was neither pushed nor shown.
            listener.onViewAdd(view);
        });
    }

    /**
     * Pops the top entry and then removes the given view from the container. Example: [A, B] with
     * B passed leaves [A], and A is made visible, resumed and reported to onViewRemove. On an
     * empty stack, pop throws EmptyStackException.
     */
    public void removeView(final BaseFloatChildView baseFloatChildView) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (listener.getContainer() != null && mChildViewStack != null) {
                mChildViewStack.pop();
                listener.getContainer().removeView(baseFloatChildView);
                BaseFloatChildView topView = getTopView();
                if (topView != null) {
                    topView.setVisibility(View.VISIBLE);
                    topView.onResume();
                }
                listener.onViewRemove(topView);
            }
        });
    }

    /**
     * Detaches views from the top down and reports null because nothing remains; no view is
     * resumed.
     */
    public void removeAllView() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (listener.getContainer() != null) {
                while (mChildViewStack.size() > 0) {
                    listener.getContainer().removeView(mChildViewStack.pop());
                }
                listener.onViewRemove(null);
            }
        });
    }

    /**
     * Example: [A, B, C] loses C and then B, and A is shown and resumed. With one entry nothing is
     * removed, and on an empty stack the host gets onViewRemove(null).
     */
    public void popReserveFollow() {
        L.d(TAG, "popReserveFollow size=" + mChildViewStack.size());
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (listener.getContainer() != null) {
                while (mChildViewStack.size() > 1) {
                    listener.getContainer().removeView(mChildViewStack.pop());
                }
                BaseFloatChildView topView = getTopView();
                if (topView != null) {
                    topView.setVisibility(View.VISIBLE);
                    topView.onResume();
                }
                listener.onViewRemove(topView);
            }
        });
    }

    public void getStackView() {
        for (BaseFloatChildView base : mChildViewStack) {
            L.d(TAG, "base:" + base.toString());
        }
    }

    public BaseFloatChildView getTopView() {
        BaseFloatChildView view = null;
        if (mChildViewStack.size() > 0) {
            view = mChildViewStack.peek();
        }
        return view;
    }


    public boolean isInStack(BaseFloatChildView view) {

        return mChildViewStack.contains(view);
    }

    /**
     * Null or empty tags return null; because the search starts at the bottom, the lowest view
     * wins when tags are duplicated.
     */
    public BaseFloatChildView findViewByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        for (BaseFloatChildView viewTag : mChildViewStack) {
            if (tag.equals(viewTag.selfTag())) {
                return viewTag;
            }
        }
        return null;
    }

    public void onLocationModeChanged(MyLocationConfiguration.LocationMode locationMode) {
        BaseFloatChildView topView = getTopView();
        if (topView != null) {
            topView.onLocationModeChanged(locationMode);
        }
    }

    public void onUpdateHistory(StoragePoiInfo storagePoiInfo) {
        if (mChildViewStack.size() > 0) {
            for (BaseFloatChildView view : mChildViewStack) {
                view.onUpdateHistory(storagePoiInfo);
            }
        }
    }

    /**
     * When the context is not an Activity and isHomeStarted is false, only a toast is shown.
     * Otherwise a loading dialog appears, and one RoutePlanNode built from the arguments goes to
     * BMapBridge, with null as RoutePlanInfo's other argument.
     */
    public void planRoute(Context context, double lat, double lng,
                          String name, String desc, String uid) {
        if (!(context instanceof Activity) && !EngineBaiduBridge.getImpl().isHomeStarted()) {
            DialogUtils.INSTANCE.showToast(context, context.getString(R.string.please_app_to_front));
            return;
        }
        L.ps(TAG, "planRoute() " + lat + "," + lng + " name:" + name + " description:" + desc + " ,uid:" + uid);
        DialogUtils.INSTANCE.showLoadingDialogByApp(context, null);
        BMapBridge.get().
                planRoute(context,
                        new BMapBridge.RoutePlanInfo(null,
                                new BMapBridge.RoutePlanNode(lat, lng, name, desc, uid))
                );
    }
}
