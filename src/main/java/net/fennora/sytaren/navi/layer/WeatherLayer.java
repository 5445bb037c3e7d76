/*
 * Shows the current weather and a two-page, horizontally snapping forecast list for the device's
 * location, and switches to an empty-state view when permission, location or network is missing.
 * After onCreate binds the views, a network check leads to requestLocationPermission, then
 * checkPermission, which waits for a location fix and calls startQuery; that calls queryWeather,
 * which sends separate requests for current conditions and forecast. Their callbacks, updateLives
 * and updateForecast, fill the views and set livesLoaded and forecastLoaded, and the loading view
 * hides only once both flags are true. A failed request retries queryWeather every 2 seconds with
 * one fewer attempt, and showNetErrorView toggles between the error state and the content.
 */
package net.fennora.sytaren.navi.layer;

import android.Manifest;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BMapLocationController;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.bridge.BaiduCallBack;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.layer.adapter.MirroWeatherAdapter;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.WeatherPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorWeatherLoadingView;
import net.fennora.sytaren.view.PagerIndicatorView;
import net.fennora.sytaren.weather.WeatherDataFormatter;
import net.fennora.sytaren.weather.entity.Forecasts;
import net.fennora.sytaren.weather.entity.WeatherInfo;

/**
 * 镜像天气layer
 */
public class WeatherLayer extends BaseLayer implements MirrorCommonEmptyView.NoNetWorkListener {
    public static final String TAG = "WeatherLayer";

    //============================今天============================
    public ImageView todayIcon;
    public TextView nowText;
    public TextView celsiusText;
    public View todayContainer;

    public TextView locationText;
    public ImageView locationIcon;
    public View locationContainer;
    public TextView temperatureText;
    public TextView weatherText;
    public PagerIndicatorView pageIndicator;
    public View bottomView;

    //============================未来天气============================
    public ConstraintLayout contentLayout;
    public View recyclerContainer;
    public RecyclerView contentRecycler;
    public MirroWeatherAdapter adapter;
    public MirrorWeatherLoadingView loadingView;

    public MirrorCommonEmptyView emptyView;


    /**
     * Measured width of recyclerContainer, recorded once in a post after layout; it stays 0 until
     * that post runs.
     */
    public int containerWidth;

    /**
     * Weather text of the last current-conditions result, kept so onThemeChanged can resolve the
     * icon again for the new theme; null until updateLives succeeds.
     */
    public String currentWeather;
    /**
     * Set once the matching request has returned usable data and never cleared here;
     * showNetErrorView and both update methods read them to decide whether the loading view must
     * stay visible.
     */
    public boolean forecastLoaded = false;
    public boolean livesLoaded = false;

    @Override
    public String TAG() {
        return TAG;
    }

    /**
     * Retry entry point for the empty view's click listener (registered in onCreate); it queries
     * again only if fine-location permission is already granted, so a denied permission is not
     * re-requested from here.
     */
    @Override
    public void clickCallBack() {
        if (PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startQuery();
        }
        Log.e(TAG, "clickCallBackclickCallBack");
    }

    @Override
    public int getLayoutId() {
        // The layout is chosen by the orientation at inflation time, so both layouts must define
        // every view ID looked up in onCreate.
        return OrientationManager.get().isLand(getContext()) ? R.layout.layer_weather_land : R.layout.layer_weather_port;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        todayIcon = view.findViewById(R.id.iv_icon_today);
        locationText = view.findViewById(R.id.tv_location);
        locationIcon = view.findViewById(R.id.iv_location);
        temperatureText = view.findViewById(R.id.temperature);
        weatherText = view.findViewById(R.id.weather);
        pageIndicator = view.findViewById(R.id.indicator);
        contentRecycler = view.findViewById(R.id.rv_content);
        recyclerContainer = view.findViewById(R.id.rv_container);
        contentLayout = view.findViewById(R.id.content_all);
        nowText = view.findViewById(R.id.tv_now);
        celsiusText = view.findViewById(R.id.tv_c);
        bottomView = view.findViewById(R.id.v_bottom);
        locationContainer = view.findViewById(R.id.current_location_container);
        todayContainer = view.findViewById(R.id.today_container);
        // Two indicator pages, starting at 0, matching the two pages the scroll listener below can
        // select.
        pageIndicator.createIndicators(2, 0);
        // 无网提示
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setClickListener(this);
        loadingView = view.findViewById(R.id.loading_view);
        // 为RecyclerView设置PagerSnapHelper
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(contentRecycler);
        // RoundRect
        OutlineProvider.clipRoundRect(contentLayout, R.dimen.r_2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false) {
            // Horizontal scrolling is blocked when getMirrorScreenType returns 1, unless the
            // layer's context is an Activity.
            @Override
            public boolean canScrollHorizontally() {
                return OrientationManager.get()
                        .getMirrorScreenType() != 1 || WeatherLayer.this.getContext() instanceof Activity;
            }
        };
        contentRecycler.setLayoutManager(layoutManager);
        // 记录容器宽度，滑动停止时据此判断当前页
        getView().post(() -> {
            int measuredWidth = recyclerContainer.getMeasuredWidth();
            containerWidth = measuredWidth;
        });
        adapter = new MirroWeatherAdapter();
        contentRecycler.setAdapter(adapter);
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the settled position matters, so page detection runs when scrolling stops,
                // after PagerSnapHelper has snapped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int scrollX = 0;
                    RecyclerView.LayoutManager linearLayoutManager = recyclerView.getLayoutManager();
                    if (linearLayoutManager instanceof LinearLayoutManager) {
                        int firstVisibleItem = ((LinearLayoutManager) linearLayoutManager).findFirstVisibleItemPosition();
                        View firstViewVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItem);
                        if (firstViewVisibleView != null) {
                            // Horizontal offset of the list, from the first visible item's index,
                            // its width and its left edge; e.g. items 800 px wide, item 0 visible
                            // with left -250 gives 0*800+250 = 250.
                            scrollX = firstVisibleItem * firstViewVisibleView.getWidth() - firstViewVisibleView.getLeft();
                        }
                    }
                    IntLogger.log("onScrollStateChanged() scrollX:", scrollX, TAG);
                    // Anything past a quarter of the container counts as the second page: with
                    // containerWidth 800 the threshold is 200, so the 250 above selects page 1 and
                    // 150 selects page 0; while containerWidth is still 0 every offset of 0 or
                    // more selects page 1.
                    if (scrollX >= containerWidth / 4) {
                        pageIndicator.onPageSelected(1);
                    } else {
                        pageIndicator.onPageSelected(0);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The network check runs inside runOnEasyConnect, and both outcomes are posted back to the
        // main thread because they change views.
        OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(() -> {
            boolean networkAvailable = NetUtils.isOpenNetWork(getContext());
            if (networkAvailable) {
                // 查看定位权限
                CBThreadPoolExecutor.runOnMainThread(this::requestLocationPermission);
            } else {
                CBThreadPoolExecutor.runOnMainThread(() -> showNetErrorView(true));
            }
        }, false);
    }

    /**
     * Split-mirror start and stop both hand the recycler's current width to the adapter and rebind
     * every item, so forecast items resize to the new width.
     */
    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        int adapterWidth = contentRecycler.getWidth();
        adapter.setParentWidth(adapterWidth);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        int adapterWidth = contentRecycler.getWidth();
        adapter.setParentWidth(adapterWidth);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        L.d(TAG, "onThemeChanged" +
                ".isDark " + theme.isDark());
        // The today icon can only be redrawn after updateLives has stored a weather text; before
        // that it is left alone.
        if (todayIcon != null && currentWeather != null) {
            todayIcon.setImageDrawable(theme.drawable(getContext(), getWeatherIcon(currentWeather)));
        }
        nowText.setTextColor(theme.color(R.color.c_t1));
        celsiusText.setTextColor(theme.color(R.color.c_t1));
        if (locationText != null) {
            locationText.setTextColor(theme.color(R.color.c_t2));
        }
        if (temperatureText != null) {
            temperatureText.setTextColor(theme.color(R.color.c_t1));
        }
        if (weatherText != null) {
            weatherText.setTextColor(theme.color(R.color.c_t2));
        }
        if (locationIcon != null) {
            locationIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_weather_ic_position));
        }
        if (pageIndicator != null) {
            pageIndicator.onThemeChanged(theme);
        }
        if (loadingView != null) {
            loadingView.onThemeChanged(theme);
        }
        if (emptyView != null) {
            emptyView.onThemeChanged(theme);
        }
        if (loadingView != null) {
            loadingView.onThemeChanged(theme);
        }
        if (locationContainer != null) {
            locationContainer.setBackgroundColor(theme.color(R.color.c_card_we));
        }
        if (recyclerContainer != null) {
            recyclerContainer.setBackgroundColor(theme.color(R.color.c_popup_btn));
        }
        // Rebinds the forecast items so the adapter picks up the new theme.
        adapter.notifyDataSetChanged();
    }

    /**
     * With permission already granted, the result goes straight to checkPermission as true.
     * Otherwise the empty view shows the permission message while the request is pending, and the
     * request's result later reaches checkPermission through the same listener.
     */
    private void requestLocationPermission() {
        PermissionCheck.RequestResultListener requestResultListener = this::checkPermission;
        if (!PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showNetErrorView(true);
            L.d(TAG(), "checkPermission: startCheckPermission");
            PermissionCheck.startCheckPermission(13, requestResultListener);
            return;
        }
        requestResultListener.onResult(true);
    }

    /**
     * Picks the location source by configuration. The navigation location proxy's district code
     * comes first, then the Baidu map controller's city code. When neither is enabled it returns
     * null. Callers treat null, and in queryWeather also an empty string, as "no location yet".
     */
    public static String getDistrictCode3() {
        if (CustomMadeManager.config().supportNavi()) {
            return LocationProviderProxy.get().getDistrictCode();
        } else if (NaviBridge.getImpl().enableBaidu()) {
            return BMapLocationController.get().getCityCode();
        } else {
            L.e(TAG, "cannot get location because not support amap and bmap");
            return null;
        }
    }

    /**
     * Checks permission and a usable location, shows the loading state, then makes sure a location
     * exists before queryWeather(2) runs, giving at most two attempts.
     */
    private void startQuery() {
        if (!PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
            L.e(TAG(), "startQuery no permission");
            showNetErrorView(true);
            return;
        }
        String districtCode = getDistrictCode3();
        boolean locationEnabled = NetUtils.isLocationEnabled(getContext());
        // A missing code is only fatal when location services are off too; with location on, a fix
        // can still be obtained below.
        if (!locationEnabled && districtCode == null) {
            L.e(TAG(), "startQuery no districtCode");
            showNetErrorView(true);
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            showNetErrorView(false);
        }
        // Without a code, a location is requested first. The navigation source gives a one-shot
        // fix and the listener removes itself before querying. The Baidu branch starts locating
        // and queries at once, relying on queryWeather's delayed retry if the code is not ready
        // yet.
        if (districtCode == null) {
            if (CustomMadeManager.config().supportNavi()) {
                LocationProviderProxy.get().startLbsOnce(new LocationProviderProxy.ILocationListener() {
                    @Override
                    public void onLbsLocationProvider(@NonNull LocationInfo locationInfo) {
                        LocationProviderProxy.get().removeLbsLocationProviderListener(this);
                        queryWeather(2);
                    }

                    @Override
                    public void onLocationError(int errorCode, String errorInfo) {
                        super.onLocationError(errorCode, errorInfo);
                        L.d(TAG, "onLocationError() code: "
                                + errorCode + ", message: " + errorInfo);
                        if (WeatherLayer.this.emptyView != null) {
                            showNetErrorView(true);
                        }
                    }
                });
            } else if (NaviBridge.getImpl().enableBaidu()) {
                BMapLocationController.get().startLocationIfEmpty(getContext());
                queryWeather(2);
            }
        } else {
            queryWeather(2);
        }
    }

    /**
     * tryTimes counts the attempts left. Starting from 2 with no code, the call waits 2 s and
     * tries with 1, waits 2 s more and tries with 0, and then shows the error view. Once a code
     * exists, both requests go out together. Each callback that gets no usable data schedules its
     * own retry, so one failing part can repeat the whole query. The boolean passed to the
     * presenter is true only until that part has loaded once.
     */
    private void queryWeather(int tryTimes) {
        IntLogger.log("queryWeather: ", tryTimes, TAG());
        if (tryTimes <= 0) {
            showNetErrorView(true);
            return;
        }
        String districtCode = getDistrictCode3();
        if (districtCode != null && districtCode.length() > 0) {
            L.d(TAG(), "districtCode:" + districtCode);
            WeatherPresenter.getPresenter().getWeatherInfo(true,
                    districtCode, !livesLoaded,
                    weatherInfo -> updateLives(tryTimes, weatherInfo));
            WeatherPresenter.getPresenter().getWeatherInfo(false,
                    districtCode, !forecastLoaded,
                    weatherInfo -> updateForecast(tryTimes, weatherInfo));
        } else {
            L.d(TAG, "onReceiveQueryWeather() districtCode: " + districtCode);
            getView().postDelayed(() ->queryWeather(tryTimes - 1), 2000);
        }
    }

    /**
     * Switches between the error state and the content. With show true, the empty view's message
     * is chosen in order: missing permission, then location services off, then no network. The
     * loading view is hidden and the content containers become INVISIBLE, so they keep their
     * layout space. With show false, the empty view is hidden and loading stays visible while
     * either part is still missing.
     */
    private void showNetErrorView(boolean show) {
        L.ps(TAG, "showNetErrorView show " + show);
        if (emptyView != null) {
            if (show) {
                boolean hasLocationPermission = PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION);
                boolean locationEnabled = NetUtils.isLocationEnabled(getContext());
                if (!hasLocationPermission) {
                    emptyView.setContent(R.string.please_open_location_permission, 3);
                } else if (!locationEnabled) {
                    emptyView.setContent(R.string.empty_location_disable, 3);
                } else {
                    emptyView.setContent(R.string.empty_no_network, 1);
                }
                emptyView.setIgnoreErrorType(true);
            } else {
                emptyView.setVisible(View.GONE);
            }
        }
        if (show) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        } else {
            if (!forecastLoaded || !livesLoaded) {
                if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (recyclerContainer != null) {
            recyclerContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        if (locationContainer != null) {
            locationContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        if (todayContainer != null) {
            todayContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
        // The page indicator is removed (GONE) in the error state and when the screen type is 1,
        // and bottomView follows the indicator's visibility.
        boolean isSplit = OrientationManager.get().getMirrorScreenType(getContext()) == 1;
        if (pageIndicator != null) {
            pageIndicator.setVisibility(show || isSplit ? View.GONE : View.VISIBLE);
            if (bottomView != null) {
                bottomView.setVisibility(pageIndicator.getVisibility());
            }
        }
    }

    /**
     * Receives the permission result, either from the request or directly as true from
     * requestLocationPermission. If permission was granted and location is on, it sets up the
     * views the way startQuery does. Then it waits for a location and calls startQuery from the
     * location callback. Any refusal, or location services being off, shows the error view.
     */
    private void checkPermission(boolean isRequestOk) {
        boolean isLocationEnable = NetUtils.isLocationEnabled(getContext());
        if (isRequestOk && isLocationEnable) {
            if (!PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
                L.e(TAG(), "startQuery no permission");
                showNetErrorView(true);
            } else {
                String districtCode = getDistrictCode3();
                boolean locationEnabled = NetUtils.isLocationEnabled(getContext());
                if (!locationEnabled && districtCode == null) {
                    L.e(TAG(), "startQuery no districtCode");
                    showNetErrorView(true);
                } else {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    if (emptyView != null) {
                        showNetErrorView(false);
                    }
                }
            }
            // This location request runs whichever view state the checks above chose. On the
            // navigation source the listener removes itself after the first fix. On the Baidu
            // source a city-code callback is registered, and its error and success paths lead to
            // the error view or startQuery.
            if (CustomMadeManager.config().supportNavi()) {
                LocationProviderProxy.get().startLbsOnce(new LocationProviderProxy.ILocationListener() {
                    @Override
                    public void onLbsLocationProvider(@NonNull LocationInfo locationInfo) {
                        LocationProviderProxy.get().removeLbsLocationProviderListener(this);
                        L.d(TAG(), "checkPermission: isRequestOk && isLocationEnable -> onLbsLocationProvider");
                        startQuery();
                    }

                    @Override
                    public void onLocationError(int errorCode, String errorInfo) {
                        L.d(TAG(), "checkPermission: isRequestOk && isLocationEnable -> onLocationError: code=" + errorCode + " message" + errorInfo);
                        showNetErrorView(true);
                    }
                });
            } else if (NaviBridge.getImpl().enableBaidu()) {
                BMapLocationController.get().addCityCodeCallback(new BaiduCallBack() {
                    @Override
                    public boolean isError() {
                        L.d(TAG(), "isError" );
                        showNetErrorView(true);
                        return false;
                    }

                    @Override
                    public boolean isSuccess() {
                        L.d(TAG(), "isSuccess");
                        startQuery();
                        return false;
                    }
                });
            }
        } else {
            L.d(TAG(), "checkPermission: !isRequestOk");
            showNetErrorView(true);
        }
    }

    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(canvas, parent, state);
            int childCount = parent.getChildCount();

            int paddingTop = parent.getPaddingTop();
            int height = parent.getHeight();
            int paddingBottom = parent.getPaddingBottom();

            if (childCount <= 0) {
                return;
            }
            View view = parent.getChildAt(0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int right = view.getRight();
            int rightMargin = params.rightMargin;
            // 此装饰器不支持绘制
            throw new NullPointerException();
        }
    }

    /**
     * Handles the forecast response from queryWeather. A null result or null forecast list
     * schedules queryWeather(tryTimes - 1) after 2 s. On success it marks the forecast loaded,
     * switches to the content view and hands a non-empty list to the adapter. An empty list leaves
     * the adapter's previous data in place. The loading view hides only if current conditions have
     * also arrived.
     */
    public final void updateForecast(int tryTimes, WeatherInfo weatherInfo) {
        if (weatherInfo == null || weatherInfo.getForecasts() == null) {
            L.d(TAG, "querWeather() getForecasts failed, retry");
            getView().postDelayed(() ->queryWeather(tryTimes - 1), 2000);
            return;
        }
        if (!forecastLoaded) {
            forecastLoaded = true;
        }
        // 显示天气列表
        showNetErrorView(false);
        List<Forecasts> weatherForecast = weatherInfo.getForecasts();
        if (weatherForecast != null && !weatherForecast.isEmpty()) {
            L.d(TAG, "adapter.setWeatherForecast");
            adapter.setWeatherForecast(weatherForecast);
        } else {
            L.d(TAG, "weatherForecast is null or is empty");
        }
        if (livesLoaded && forecastLoaded && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the current-conditions response, retrying like updateForecast when the result or its
     * live data is null. On success it shows the city, temperature and weather text. It stores the
     * weather text in currentWeather for later theme changes and draws the icon with the theme
     * active at that moment.
     */
    public final void updateLives(int tryTimes, WeatherInfo weatherInfo) {
        if (weatherInfo == null || weatherInfo.getLives() == null) {
            L.d(TAG, "querWeather() getLives() failed, retry");
            getView().postDelayed(() ->queryWeather(tryTimes - 1), 2000);
            return;
        }
        if (!livesLoaded) {
            livesLoaded = true;
        }
        // 显示天气列表
        showNetErrorView(false);
        locationText.setText(weatherInfo.getCity());
        temperatureText.setText(weatherInfo.getLives().getTemperature());
        currentWeather = weatherInfo.getLives().getWeather();
        weatherText.setText(currentWeather);
        todayIcon.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable
                (getContext(), WeatherLayer.getWeatherIcon(currentWeather)));
        if (livesLoaded && forecastLoaded && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Maps a weather text to a drawable through the numeric type from WeatherDataFormatter; any
     * type outside 1 to 32 falls back to the unknown icon.
     */
    public static int getWeatherIcon(String weather) {
        int type = WeatherDataFormatter.INSTANCE.getWeatherType(weather);
        L.d(TAG, "getWeatherIcon.weather " + weather + ", type: " + type);

        switch (type) {
            case 1:
                return R.drawable.theme_ivi_weather_ic_sunny;
            case 2:
                return R.drawable.theme_ivi_weather_ic_partlycloudy;
            case 3:
                return R.drawable.theme_ivi_weather_ic_cloudy;
            case 4:
                return R.drawable.theme_ivi_weather_ic_breeze;
            case 5:
                return R.drawable.theme_ivi_weather_ic_gale;
            case 6:
                return R.drawable.theme_ivi_weather_ic_haze;
            case 7:
                return R.drawable.theme_ivi_weather_ic_severehaze;
            case 8:
                return R.drawable.theme_ivi_weather_ic_shower;
            case 9:
                return R.drawable.theme_ivi_weather_ic_thundershower;
            case 10:
                return R.drawable.theme_ivi_weather_ic_thundershowerorhail;
            case 11:
                return R.drawable.theme_ivi_weather_ic_lightrain;
            case 12:
                return R.drawable.theme_ivi_weather_ic_moderaterain;
            case 13:
                return R.drawable.theme_ivi_weather_ic_heavyrain;
            case 14:
                return R.drawable.theme_ivi_weather_ic_rainstorm;
            case 15:
                return R.drawable.theme_ivi_weather_ic_heavyrainstorm;
            case 16:
                return R.drawable.theme_ivi_weather_ic_bigheavyrainstorm;
            case 17:
                return R.drawable.theme_ivi_weather_ic_extremerainfall;
            case 18:
                return R.drawable.theme_ivi_weather_ic_sleet;
            case 19:
                return R.drawable.theme_ivi_weather_ic_snow;
            case 20:
                return R.drawable.theme_ivi_weather_ic_snowshowers;
            case 21:
                return R.drawable.theme_ivi_weather_ic_mediumsnow;
            case 22:
                return R.drawable.theme_ivi_weather_ic_heavysnow;
            case 23:
                return R.drawable.theme_ivi_weather_ic_snowstorm;
            case 24:
                return R.drawable.theme_ivi_weather_ic_floatingdust;
            case 25:
                return R.drawable.theme_ivi_weather_ic_dust;
            case 26:
                return R.drawable.theme_ivi_weather_ic_bigheavyrainstorm;
            case 27:
                return R.drawable.theme_ivi_weather_ic_tornado;
            case 28:
                return R.drawable.theme_ivi_weather_ic_fog;
            case 29:
                return R.drawable.theme_ivi_weather_ic_heavyfog;
            case 30:
                return R.drawable.theme_ivi_weather_ic_heat;
            case 31:
                return R.drawable.theme_ivi_weather_ic_cold;
            case 32:
                return R.drawable.theme_ivi_weather_ic_light_blowing_snow;
            default:
                return R.drawable.theme_ivi_weather_ic_unknown;
        }
    }

    /**
     * Same type mapping as getWeatherIcon but returning the drawables used on the phone screen,
     * with the phone unknown icon as the fallback.
     */
    public static int getPhoneWeatherIcon(String weather) {

        int type = WeatherDataFormatter.INSTANCE.getWeatherType(weather);
        L.d(TAG, "getPhoneWeatherIcon.weather " + weather + ", type: " + type);
        switch (type) {
            case 1:
                return R.drawable.theme_ivi_weather_ic_sunny_phone;
            case 2:
                return R.drawable.theme_ivi_weather_ic_partlycloudy_phone;
            case 3:
                return R.drawable.theme_ivi_weather_ic_cloudy_phone;
            case 4:
                return R.drawable.theme_ivi_weather_ic_breeze_phone;
            case 5:
                return R.drawable.theme_ivi_weather_ic_gale_phone;
            case 6:
                return R.drawable.theme_ivi_weather_ic_haze_phone;
            case 7:
                return R.drawable.theme_ivi_weather_ic_severehaze_phone;
            case 8:
                return R.drawable.theme_ivi_weather_ic_shower_phone;
            case 9:
                return R.drawable.theme_ivi_weather_ic_thundershower_phone;
            case 10:
                return R.drawable.theme_ivi_weather_ic_thundershowerorhail_phone;
            case 11:
                return R.drawable.theme_ivi_weather_ic_lightrain_phone;
            case 12:
                return R.drawable.theme_ivi_weather_ic_moderaterain_phone;
            case 13:
                return R.drawable.theme_ivi_weather_ic_heavyrain_phone;
            case 14:
                return R.drawable.theme_ivi_weather_ic_rainstorm_phone;
            case 15:
                return R.drawable.theme_ivi_weather_ic_heavyrainstorm_phone;
            case 16:
                return R.drawable.theme_ivi_weather_ic_bigheavyrainstorm_phone;
            case 17:
                return R.drawable.theme_ivi_weather_ic_extremerainfall_phone;
            case 18:
                return R.drawable.theme_ivi_weather_ic_sleet_phone;
            case 19:
                return R.drawable.theme_ivi_weather_ic_snow_phone;
            case 20:
                return R.drawable.theme_ivi_weather_ic_snowshowers_phone;
            case 21:
                return R.drawable.theme_ivi_weather_ic_mediumsnow_phone;
            case 22:
                return R.drawable.theme_ivi_weather_ic_heavysnow_phone;
            case 23:
                return R.drawable.theme_ivi_weather_ic_snowstorm_phone;
            case 24:
                return R.drawable.theme_ivi_weather_ic_floatingdust_phone;
            case 25:
                return R.drawable.theme_ivi_weather_ic_dust_phone;
            case 26:
                return R.drawable.theme_ivi_weather_ic_bigheavyrainstorm_phone;
            case 27:
                return R.drawable.theme_ivi_weather_ic_tornado_phone;
            case 28:
                return R.drawable.theme_ivi_weather_ic_fog_phone;
            case 29:
                return R.drawable.theme_ivi_weather_ic_heavyfog_phone;
            case 30:
                return R.drawable.theme_ivi_weather_ic_heat_phone;
            case 31:
                return R.drawable.theme_ivi_weather_ic_cold_phone;
            case 32:
                return R.drawable.theme_ivi_weather_ic_light_blowing_snow;
            default:
                return R.drawable.theme_ivi_weather_ic_unknown_phone;
        }
    }
}
