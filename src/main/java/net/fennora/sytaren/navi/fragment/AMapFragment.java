package net.fennora.sytaren.navi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.driver.BaseMapDriver;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.presenter.FollowOverlayManager;

/**
 * The map page on the phone: a NewMapView whose drivers (follow map, search, route selection...)
 * take turns on the map. It opens on the follow map.
 */
public class AMapFragment extends BaseFragment {

    private NewMapView vMapView;

    @Override
    public String getSelfTag() {
        return "AMapFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout root = new FrameLayout(inflater.getContext());
        vMapView = new NewMapView(inflater.getContext());
        root.addView(vMapView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vMapView.create(savedInstanceState);
        vMapView.replaceDriver(BaseMapDriver.DRIVER_FOLLOW, new DriverData());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vMapView != null) {
            vMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (vMapView != null) {
            vMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (vMapView != null) {
            vMapView.destroy();
            vMapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        BaseMapDriver driver = vMapView != null ? vMapView.getmCurrentDriver() : null;
        if (driver != null && driver.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    public NewMapView getvMapView() {
        return vMapView;
    }

    /**
     * Type of the driver on the map (BaseMapDriver.DRIVER_*), or -1 without one.
     */
    public int getTopDriver() {
        return vMapView != null ? vMapView.getCurrentDriverType() : -1;
    }

    public void onNaviSettingChanged(@Nullable PathStrategy strategy, boolean offline, boolean reRoute) {
        BaseMapDriver driver = vMapView != null ? vMapView.getmCurrentDriver() : null;
        if (driver != null) {
            driver.onNaviSettingChanged(strategy, offline, reRoute);
        }
    }

    /**
     * Puts the car lock and orientation of the follow map into result ("lock", "head",
     * "navi3DModel"); nothing is put without a map.
     */
    public void putHeadUp(@NonNull Map<String, Boolean> result) {
        FollowOverlayManager overlay = vMapView != null ? vMapView.getFollowOverLay() : null;
        if (overlay != null) {
            result.put("lock", overlay.isCarLock());
            result.put("head", overlay.isHeadUp() && !overlay.is3DMode());
            result.put("navi3DModel", overlay.is3DMode());
        }
    }
}
