/*
 * Shows the map's bottom tools and search box as a float child view: a search box, a search
 * history panel, and buttons for settings, home, location, satellite signal, traffic, plate limit,
 * direction mode and zoom. initView binds the buttons to one click listener, and its actions go
 * either to the BdMapSettingManager singleton or to presenter.mapUpdateListener. onAdded registers
 * this view for setting changes and location-signal callbacks and hands the presenter to the
 * search subviews; onRemoved undoes this. After layout, the map's usable bounds are sent so the
 * map area starts beside (landscape) or below (portrait) the history panel. Button icons are
 * redrawn from the map theme and the current settings in onResume, onThemeChanged and the setting
 * callbacks.
 */
package net.sytaren.baidumap.view.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.MyLocationConfiguration;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnBackPressedListener;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.inter.OnMapZoomCallBackImpl;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.view.SytarenMapView;
import net.sytaren.baidumap.view.MapSettingView;
import net.sytaren.baidumap.view.MapZoomButtonView;
import net.sytaren.baidumap.view.OnSingleClickListener;
import net.sytaren.baidumap.view.SearchDestinationView;
import net.sytaren.baidumap.view.SearchHistoryView;
import net.sytaren.baidumap.view.ViewUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * @Description : 地图底部工具与搜索框
 */

public class FloatFlowView extends BaseFloatChildView implements BdMapSettingManager.MapSettingChangeListener, OnBackPressedListener, MapZoomButtonView.OnClickButton {
    /**
     * Returned by selfTag and used as the log tag.
     */
    public static final String TAG = "FloatFlowView";
    private SearchDestinationView destinationView; //搜索框 -- 最上层
    private SearchHistoryView historyView; //搜索tab切换
    private View v_top_sep;
    private ImageView iv_setting, iv_home_page, iv_location, iv_satellite, iv_traffic, iv_limmit, iv_direction;
    private TextView tv_location;
    private LinearLayout layout_location;
    private ConstraintLayout layout_root, layout_top;
    /**
     * Created in initView, registered in onAdded, then unregistered and set to null in onRemoved,
     * so a later onAdded registers nothing.
     */
    @Nullable
    private BdLocationManager.LocationCallback mLocationCallback;
    private MapZoomButtonView mapZoomButtonView;
    /**
     * Created in initView and returned by getMapZoomCallBack, which gives null before that.
     */
    private OnMapZoomCallBackImpl onMapZoomCallBack;

    public FloatFlowView(@NonNull Context context) {
        this(context, null);
    }

    public FloatFlowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatFlowView(@NonNull Context context, @Nullable AttributeSet attrs, int themeId) {
        super(context, attrs, themeId);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Landscape and portrait use different layouts, so the ids found in initView must exist in
     * both.
     */
    @Override
    public int getLayoutId() {
        if (isLand()) {
            return R.layout.layout_float_flow_land;
        } else {
            return R.layout.layout_float_flow_port;
        }
    }

    /**
     * The search box becomes INVISIBLE (keeps its space) while the history panel becomes GONE;
     * historyView is assumed set whenever destinationView is.
     */
    @Override
    public void goneItemWhenBottom() {
        if (destinationView != null) {
            destinationView.setVisibility(View.INVISIBLE);
            historyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(Context context) {
        // One listener is shared by every button and dispatches by view id; each matched branch
        // returns, so only one action runs per click.
        OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_home_page) {
                    EngineBaiduBridge.getImpl().onHomeBtnClick(getContext());
                    return;
                }
                if (id == R.id.iv_direction) {
                    // Cycles the mode 1 to 2 to 3 and back to 1: for mode 3, 3 % 3 = 0 and 0 + 1 =
                    // 1; for mode 1, 1 % 3 + 1 = 2.
                    int target = (SytarenMapView.mDirectionMode % 3) + 1;
                    BdMapSettingManager.getInstance().setMapDirectionMode(target);
                    return;
                }
                if (id == R.id.layout_location) {
                    resetLocation();
                    return;
                }
                if (id == R.id.iv_traffic) {
                    // Saved first, then pushed to the map, as the map settings page does.
                    boolean enabled = !BdMapSettingManager.getInstance().isTrafficEnabled();
                    BdMapSettingManager.getInstance().getSetting().setTrafficEnabled(enabled);
                    if (null != presenter.mapUpdateListener) {
                        presenter.mapUpdateListener.onTraffic(enabled);
                    }
                    return;
                }
                // Only the stored setting flips here; unlike traffic, no map listener call is
                // made.
                if (id == R.id.iv_limmit) {
                    BdMapSettingManager.getInstance().getSetting().setLimitSwitch(!BdMapSettingManager.getInstance().isLimitSwitch());
                    return;
                }
                // Matched by reference rather than by id; the IS_FORM_CARD flag is written as
                // false before the settings page opens.
                if (v == iv_setting) {
                    SpUtil.put(getContext(), "IS_FORM_CARD", false);
                    openMapSetting();
                }
            }
        };
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_root), 0);
        destinationView = findViewById(R.id.searchDestinationView);
        historyView = findViewById(R.id.searchHistoryView);
        v_top_sep = findViewById(R.id.v_top_sep);

        iv_location = findViewById(R.id.iv_location);
        tv_location = findViewById(R.id.tv_location);
        iv_setting = findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(onSingleClickListener);
        iv_home_page = findViewById(R.id.iv_home_page);
        iv_home_page.setOnClickListener(onSingleClickListener);
        iv_satellite = findViewById(R.id.iv_satellite);
        iv_satellite.setOnClickListener(onSingleClickListener);
        iv_traffic = findViewById(R.id.iv_traffic);
        iv_traffic.setOnClickListener(onSingleClickListener);
        iv_limmit = findViewById(R.id.iv_limmit);
        // Visibility depends on the bridge implementation and is checked again on every onResume.
        iv_limmit.setVisibility(EngineBaiduBridge.getImpl().supportLimitPlate() ? View.VISIBLE : View.GONE); //是否显示限号按钮
        iv_limmit.setOnClickListener(onSingleClickListener);
        iv_direction = findViewById(R.id.iv_direction);
        iv_direction.setOnClickListener(onSingleClickListener);

        layout_top = findViewById(R.id.layout_top);

        mapZoomButtonView = findViewById(R.id.map_zoom_button_view);
        // Wraps the zoom button view so outside callers can drive it through getMapZoomCallBack.
        onMapZoomCallBack = new OnMapZoomCallBackImpl(mapZoomButtonView, getContext());
        mapZoomButtonView.setOnClickButton(this);

        layout_location = findViewById(R.id.layout_location);
        layout_location.setOnClickListener(onSingleClickListener);

        // Swaps the satellite icon between the normal and the weak drawable based on the reported
        // signal quality, using the current map theme.
        mLocationCallback = signalGood -> {
            if (iv_satellite != null) {
                Theme mapTheme = ThemeManager.get().getMapTheme();
                iv_satellite.setImageDrawable(mapTheme.drawable(getContext(), signalGood ? R.drawable.baidu_button_ic_sat_norm_day : R.drawable.baidu_button_ic_sat_weak));
            }
        };

        // Mirror instances do not report map bounds.
        if (!isMirror()) {
            ViewUtils.ensureViewLayoutComplete(FloatFlowView.this, () -> {
                if (presenter.mapUpdateListener != null) {
                    // If this view has not been measured yet (width 0), the parent's measured size
                    // is used.
                    int width = getMeasuredWidth() == 0 ? ((ViewGroup) getParent()).getMeasuredWidth() : getMeasuredWidth();
                    int height = getMeasuredHeight() == 0 ? ((ViewGroup) getParent()).getMeasuredHeight() : getMeasuredHeight();
                    int left = 0, top = 0;
                    // Landscape offsets the map's left edge to the history panel's right edge;
                    // portrait offsets its top to the panel's bottom plus 10dp, e.g. a bottom of
                    // 300px at density 2 gives top 320.
                    if (isLand()) {
                        left = historyView.getRight();
                    } else {
                        top = historyView.getBottom() + DisplayUtil.dp2Px(getContext(), 10);
                    }
                    presenter.mapUpdateListener.onSetMapBounds(left, top, width, height);
                }
            });
        }
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    /**
     * Null until initView has run.
     */
    public OnMapZoomCallBack getMapZoomCallBack() {
        return onMapZoomCallBack;
    }

    @Override
    public void clickZoomInButton() {
        if (null != presenter.mapUpdateListener) {
            presenter.mapUpdateListener.onZoomIn();
        }
    }

    @Override
    public void clickZoomOutButton() {
        if (null != presenter.mapUpdateListener) {
            presenter.mapUpdateListener.onZoomOut();
        }
    }

    /**
     * The settings page is added through the presenter at full size, so it becomes the top view
     * and onBackPressed forwards to it.
     */
    private void openMapSetting() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        MapSettingView mapSettingView = new MapSettingView(getContext());
        presenter.addView(mapSettingView, null, layoutParams);
    }

    public void onHideHistoryView() {
        if (historyView != null) {
            historyView.historyBottomClick();
        }
    }

    public void onClickSwitch(int value) {
        if (historyView != null) {
            historyView.onClickSwitch(value);
        }
    }

    /**
     * Returns false when this view is on top, leaving the back press to the caller; otherwise the
     * top view decides.
     */
    @Override
    public boolean onBackPressed() {
        BaseFloatChildView view = presenter.getTopView();

        if (view != null) {
            if (view instanceof FloatFlowView) {
                return false;
            }

            return view.onBackPressed();
        }
        return false;
    }

    /**
     * super runs first so that presenter is set before it is handed to the search subviews.
     */
    @Override
    public void onAdded(Bundle arguments) {
        super.onAdded(arguments);
        L.d(TAG, "onAdded this.presenter1 = " + presenter);
        BdMapSettingManager.getInstance().addListener(this);
        if (null != mLocationCallback) {
            BdLocationManager.get().addLocationCallback(mLocationCallback);
        }
        if (null != destinationView) {
            destinationView.presenter = presenter;
        }
        if (null != historyView) {
            historyView.presenter = presenter;
        }
    }

    /**
     * Unregisters from the setting and location managers and passes removal on to both search
     * subviews.
     */
    @Override
    public void onRemoved() {
        super.onRemoved();
        BdMapSettingManager.getInstance().removeListener(this);
        if (null != mLocationCallback) {
            BdLocationManager.get().removeLocationCallback(mLocationCallback);
            mLocationCallback = null;
        }
        if (null != destinationView) {
            destinationView.onRemoved();
        }
        if (null != historyView) {
            historyView.onRemoved();
        }
    }

    /**
     * The search views and group markers (group key 1) are restored only when this view is on top;
     * limit visibility, direction icon, history, favorites and switch icons are refreshed in every
     * case.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter.getTopView() instanceof FloatFlowView) {
            if (destinationView != null) {
                destinationView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.VISIBLE);
            }
            BdSearchManager.get().onAddGroupMarkers(1);
        }
        if (iv_limmit != null) {
            iv_limmit.setVisibility(EngineBaiduBridge.getImpl().supportLimitPlate() ? View.VISIBLE : View.GONE); //是否显示限号按钮
        }
        setDirectionModeResource(SytarenMapView.mDirectionMode);
        if (historyView != null) {
            historyView.updateHistoryPoiInfos();
            historyView.updateFavoritePoiInfos();
        }
        onRefreshSwitch();
    }

    /**
     * The image change is posted to the button's message queue; mode 2 shows the 2D drawable, mode
     * 3 the 3D drawable, and any other value the default 2D drawable.
     */
    public void setDirectionModeResource(int mode) {
        Theme theme = ThemeManager.get().getMapTheme();
        iv_direction.post(() -> {
            if (mode == 2) {
                iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_2d_vpu));
            } else if (mode == 3) {
                iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_3d_vpu));
            } else {
                iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_2d_n));
            }
        });
    }

    /**
     * Clears the same marker group (key 1) that onResume adds, and only when this view is on top.
     */
    @Override
    public void onPause() {
        if (presenter.getTopView() instanceof FloatFlowView) {
            BdSearchManager.get().onClearGroupMarkers(1);
        }
    }

    @Override
    public void onChangeTrafficEnabled(boolean enabled) {
        Theme theme = ThemeManager.get().getMapTheme();
        iv_traffic.setImageDrawable(theme.drawable(getContext(), enabled ? R.drawable.baidu_button_ic_tmc_on : R.drawable.baidu_button_ic_tmc_off));
    }

    @Override
    public void onChangeLimitSwitch(boolean isLimitSwitch) {
        Theme theme = ThemeManager.get().getMapTheme();
        iv_limmit.setImageDrawable(theme.drawable(getContext(), isLimitSwitch ? R.drawable.baidu_button_ic_ltd_weak : R.drawable.baidu_button_ic_ltd));
    }

    /**
     * The location button is visible only in NORMAL mode and hidden in every other mode.
     */
    @Override
    public void onLocationModeChanged(MyLocationConfiguration.LocationMode locationMode) {
        layout_location.setVisibility(locationMode == MyLocationConfiguration.LocationMode.NORMAL ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdateHistory(StoragePoiInfo history) {
        if (historyView != null) {
            historyView.onUpdateHistory(history);
        }
    }

    /**
     * Runs after layout, recomputes the same bounds as initView (here safe when historyView is
     * null), then asks the map to follow the user's location.
     */
    @Override
    public void resetLocation() {
        L.d(TAG, "resetLocation()");
        ViewUtils.ensureViewLayoutComplete(this, () -> {
            // Falls back to the parent's size when this view still measures 0.
            int width = getMeasuredWidth() == 0 ? ((ViewGroup) getParent()).getMeasuredWidth() : getMeasuredWidth();
            int height = getMeasuredHeight() == 0 ? ((ViewGroup) getParent()).getMeasuredHeight() : getMeasuredHeight();
            int left = 0, top = 0;
            if (historyView != null) {
                if (isLand()) {
                    left = historyView.getRight();
                } else {
                    top = historyView.getBottom() + DisplayUtil.dp2Px(getContext(), 10);
                }
            }
            if (null != presenter.mapUpdateListener) {
                presenter.mapUpdateListener.onSetMapBounds(left, top, width, height);
            }
            if (null != presenter.mapUpdateListener) {
                presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
            }
        });
    }

    @Override
    public void onMapDirectionModeChange(int mapDirectionMode) {
        setDirectionModeResource(mapDirectionMode);
    }

    /**
     * Reapplies every themed background, icon and text color; the direction icon is set directly
     * and then again through the posted setDirectionModeResource.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        iv_setting.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_setting.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_setting));
        layout_top.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_home_page.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_bth));
        v_top_sep.setBackgroundColor(theme.color(R.color.b_c_l));
        layout_location.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        if (isLand()) {
            iv_location.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_cr));
        } else {
            iv_location.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_cr_poi));
        }
        tv_location.setTextColor(theme.color(R.color.b_c_t1));
        iv_direction.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        if (SytarenMapView.mDirectionMode == 2) {
            iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_2d_vpu));
        } else if (SytarenMapView.mDirectionMode == 3) {
            iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_3d_vpu));
        } else {
            iv_direction.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_2d_n));
        }
        mapZoomButtonView.onThemeChange(theme);
        setDirectionModeResource(SytarenMapView.mDirectionMode);
        onRefreshSwitch();
    }

    /**
     * Reads the current traffic, limit and signal state straight from the managers instead of
     * waiting for callbacks, so the icons match even if a change was missed.
     */
    public void onRefreshSwitch() {
        Theme theme = ThemeManager.get().getMapTheme();
        iv_traffic.setImageDrawable(theme.drawable(getContext(), BdMapSettingManager.getInstance().isTrafficEnabled() ? R.drawable.baidu_button_ic_tmc_on : R.drawable.baidu_button_ic_tmc_off));
        iv_limmit.setImageDrawable(theme.drawable(getContext(), BdMapSettingManager.getInstance().isLimitSwitch() ? R.drawable.baidu_button_ic_ltd_weak : R.drawable.baidu_button_ic_ltd));
        iv_satellite.setImageDrawable(theme.drawable(getContext(), BdLocationManager.get().ifSignalIsGood() ? R.drawable.baidu_button_ic_sat_norm_day : R.drawable.baidu_button_ic_sat_weak));
    }
}
