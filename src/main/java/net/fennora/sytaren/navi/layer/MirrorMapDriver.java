package net.fennora.sytaren.navi.layer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.amap.api.maps.AMap;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.common.factory.FontFactory;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

/**
 * A page shown in the map container of an AMapLayer and kept in the stack of a
 * MirrorMapDriverManager. The manager sets manager, hostRef and container before onAttach, then
 * arguments and view, and calls onViewCreate once the view exists.
 */
public abstract class MirrorMapDriver {
    public MirrorMapDriverManager manager;
    public WeakReference<MirrorMapDriverHost> hostRef;
    public ViewGroup container;
    public Bundle arguments;
    public View view;
    public Anim enterAnim;
    public Anim exitAnim;

    /**
     * Integer.MAX_VALUE marks "not set"; setResult refuses it for that reason.
     */
    public int requestCode = Integer.MAX_VALUE;
    public int resultCode = Integer.MAX_VALUE;
    public Bundle resultData;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract String TAG();

    @Nullable
    public MirrorMapDriverHost getHost() {
        return hostRef != null ? hostRef.get() : null;
    }

    public Context getContext() {
        MirrorMapDriverHost host = getHost();
        if (host != null) {
            return host.getContext();
        }
        // The host is gone (the layer was destroyed); the view still knows its context.
        return view != null ? view.getContext() : null;
    }

    @NonNull
    public Resources getResources() {
        return getContext().getResources();
    }

    @NonNull
    public String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    @Nullable
    public Bundle getArguments() {
        return arguments;
    }

    public View getView() {
        return view;
    }

    @Nullable
    public MirrorMapView getMapView() {
        MirrorMapDriverHost host = getHost();
        return host != null ? host.getMapView() : null;
    }

    @Nullable
    public AMap getAMap() {
        MirrorMapView mapView = getMapView();
        return mapView != null ? mapView.getMap() : null;
    }

    @Nullable
    public MirrorMapDriverManager getDriverManager() {
        return manager;
    }

    @NonNull
    public Rect getContainerSize() {
        Rect size = new Rect();
        // The rect is in the container's own coordinates and covers only its visible part.
        container.getLocalVisibleRect(size);
        return size;
    }

    @Nullable
    public Anim createEnterAnim() {
        return null;
    }

    @Nullable
    public Anim createExitAnim() {
        return null;
    }

    @Nullable
    public final Anim getEnterAnim() {
        if (enterAnim == null) {
            enterAnim = createEnterAnim();
        }
        return enterAnim;
    }

    @Nullable
    public final Anim getExitAnim() {
        if (exitAnim == null) {
            exitAnim = createExitAnim();
        }
        return exitAnim;
    }

    /**
     * Pops this driver from its manager when it is the top one.
     */
    public void finish() {
        if (manager != null && manager.getTop() == this) {
            manager.postPopTop();
        }
    }

    public final void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public final void setResult(int resultCode, @Nullable Bundle data) {
        // MAX_VALUE is reserved as the "no result" marker.
        if (resultCode != Integer.MAX_VALUE) {
            this.resultCode = resultCode;
            this.resultData = data;
        } else {
            throw new RuntimeException("not use Integer.MAX_VAULE to resultCode");
        }
    }

    @CallSuper
    public void onAttach() {
        L.d(TAG(), "onAttach() --->> ");
    }

    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        FontFactory.setFactory(getContext(), inflater);
        return inflater.inflate(getLayoutId(), container, false);
    }

    public void onViewCreate(@NonNull View view) {
        onCreate(view);
    }

    @CallSuper
    public void onCreate(@NonNull View view) {
        L.d(TAG(), "onCreate() --->> ");
    }

    @CallSuper
    public void onResume() {
        L.d(TAG(), "onResume() --->> ");
    }

    @CallSuper
    public void onPause() {
        L.d(TAG(), "onPause() --->> ");
    }

    @CallSuper
    public void onDestroy() {
        L.d(TAG(), "onDestroy() --->> ");
    }

    /**
     * @return true when the driver consumed back; false lets the manager pop it
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Result of a driver this one started for a result.
     *
     * @return true when this driver resumes itself, so the manager skips onResume
     */
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        return false;
    }

    public void onThemeChanged(@NonNull Theme theme) {
    }
}
