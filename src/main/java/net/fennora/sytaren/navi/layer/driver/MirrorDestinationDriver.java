/*
 * A destination-picking layer with three tabs (search history, nearby categories and favorites)
 * plus a search box that opens a separate search layer. onCreate binds the views, attaches the
 * listeners and then checks the tab named by the "page" argument. Taps, long presses and voice
 * commands all end in one of a few outcomes: open a MirrorSearchDetailDriver, start route
 * planning, start navigation, or return the picked address to the caller. The "search_type"
 * argument read in onCreate is consulted at click time. A value of 9 turns most of these outcomes
 * into a result handed back through setResult and finish.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.PoiItemSearchResult;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.bean.SearchResultDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.MirrorMapDriverManager;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.layer.model.MirrorDestinationModel;
import net.fennora.sytaren.navi.layer.view.MirrorFaviView;
import net.fennora.sytaren.navi.layer.view.MirrorNearbyView;
import net.fennora.sytaren.navi.layer.view.MirrorSearchHistoryView;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.DisposedObserver;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.RxJavaNonNull;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class MirrorDestinationDriver extends MirrorBaseDriver {

    /**
     * Bundle key for the initial tab. Its value is compared against TYPE_ROUND and TYPE_COLLECT in
     * onCreate.
     */
    public static final String KEY_PAGE = "page";
    public ImageView searchIcon;
    public EditText inputText;
    public MirrorSearchHistoryView historyView;
    public MirrorNearbyView nearbyView;
    public MirrorFaviView favoriteView;
    public RadioGroup radioGroup;
    public RadioButton historyButton;
    public RadioButton nearbyButton;
    public RadioButton favoriteButton;
    public ViewAnimator viewAnimator;
    public View inputBackground;
    public Context context;
    public MirrorDestinationModel destinationModel;
    public RelativeLayout desBackgroundLayout;
    public ImageView backImage;
    /**
     * Holds the "search_type" argument, or -1 when the bundle lacks it. Every listener reads it
     * when it fires. The value 9 makes picks return to the caller instead of routing.
     */
    public int searchType;

    /**
     * Voice patterns are applied with matches(), so the whole recognised phrase must fit. The
     * optional groups accept prefixed or suffixed forms, for example "搜索历史" fits historyPattern
     * through its optional leading group.
     */
    static public final Pattern listPattern = Pattern.compile("((收起)|(关闭))?列表");
    static public final Pattern backPattern = Pattern.compile("返回");
    static public final Pattern collectPattern = Pattern.compile("((我的)|(打开))?收藏");
    static public final Pattern nearbyPattern = Pattern.compile("(打开)?周边(搜索)?");
    static public final Pattern historyPattern = Pattern.compile("(打开)?(搜索)?历史(搜索)?");
    static public final Pattern historyRecordPattern = Pattern.compile("历史记录");
    static public final Pattern foodPattern = Pattern.compile("(搜索)?((餐饮)|(美食)|(餐馆)|(饭店)|(美食餐厅)|(周边美食))");
    static public final Pattern publicToiletPattern = Pattern.compile("(搜索|周边)?公厕");
    static public final Pattern parkingPattern = Pattern.compile("(搜索|周边)?停车场");
    static public final Pattern gasStationPattern = Pattern.compile("((搜索)?加油站)|(车子没油了)|(我要加油)");
    static public final Pattern chargingStationPattern = Pattern.compile("(搜索|周边)?充电站");
    static public final Pattern atmPattern = Pattern.compile("(搜索)?((atm)|(ATM))");
    static public final Pattern supermarketPattern = Pattern.compile("(搜索)?(超市)");
    static public final Pattern maintenancePattern = Pattern.compile("(搜索)?(维修)");
    static public final Pattern hospitalPattern = Pattern.compile("(搜索)?(医院)");
    static public final Pattern hotelPattern = Pattern.compile("(搜索)?(酒店)");
    /**
     * Page values read from the "page" argument. Any value other than TYPE_ROUND or TYPE_COLLECT,
     * including a missing key that reads as 0, selects the history tab.
     */
    public static final int TYPE_NULL = -1;
    static public final int TYPE_HISTORY = 0;
    static public final int TYPE_ROUND = 1;
    static public final int TYPE_COLLECT = 2;

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);

        context = getContext();
        destinationModel = new MirrorDestinationModel(this);

        radioGroup = view.findViewById(R.id.group_radio);
        historyButton = radioGroup.findViewById(R.id.rb_history);
        nearbyButton = radioGroup.findViewById(R.id.rb_nearby);
        favoriteButton = radioGroup.findViewById(R.id.rb_favorite);
        searchIcon = view.findViewById(R.id.iv_search);

        viewAnimator = view.findViewById(R.id.view_animator_follow);
        nearbyView = view.findViewById(R.id.nearby);
        historyView = view.findViewById(R.id.history_list);

        favoriteView = view.findViewById(R.id.favorite);
        desBackgroundLayout = view.findViewById(R.id.rl_des_bg);
        TranslucentStatusUtil.applyStatusBarPadding(desBackgroundLayout);
        backImage = view.findViewById(R.id.iv_back);
        inputText = view.findViewById(R.id.et_input);
        inputBackground = view.findViewById(R.id.bg_input);
        inputText.setHint(R.string.search_end_point);

        // The history view receives the delete container so it can show its delete controls.
        // initListeners must run before radioGroup.check below, so the check-change listener is
        // already attached when the initial tab is selected.
        historyView.initDeleteContent(view.findViewById(R.id.rl_delete_container));
        initListeners();

        Bundle bundle = getArguments();
        // Maps the page value to a radio id: TYPE_ROUND gives rb_nearby, TYPE_COLLECT gives
        // rb_favorite, and anything else keeps rb_history.
        int page = bundle.getInt(KEY_PAGE);
        int resId = R.id.rb_history;
        if (page == TYPE_ROUND) {
            resId = R.id.rb_nearby;
        } else if (page == TYPE_COLLECT) {
            resId = R.id.rb_favorite;
        }
        // Checking a button fires the listener set in initListeners, which switches the
        // ViewAnimator to the matching child.
        radioGroup.check(resId);

        searchType = bundle.getInt("search_type", -1);
        OutlineProvider.clipRoundRect(inputBackground, R.dimen.r_3);

        // Divider spacing is only computed in portrait. Landscape keeps whatever the layout
        // defines.
        if (OrientationManager.get().isPort(getContext())) {
            Rect containerSize = getContainerSize();
            // Before the first layout pass the container can still be empty. A one-shot global
            // layout listener then removes itself and retries with the measured size.
            if (containerSize.isEmpty()) {
                radioGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        radioGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateDividerSize(getContainerSize());
                    }
                });
                return;
            }

            updateDividerSize(containerSize);
        }
    }

    @Override
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        // An OK result from a layer started for result here is stamped with this layer's TAG under
        // "call_back_type" and passed on unchanged to this layer's own caller, after which this
        // layer closes. Returning true reports the result as handled. Any other result code goes
        // to the base class, and false is returned.
        if (resultCode == Activity.RESULT_OK) {
            data.putString("call_back_type", TAG());
            setResult(resultCode, data);
            finish();
            return true;
        } else {
            super.onLayerResult(requestCode, resultCode, data);
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any selected history item when the layer leaves the foreground.
        historyView.resetSelectState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // History and favorites are reloaded on every resume rather than only once at creation, so
        // the lists reread their data each time the layer returns.
        historyView.reloadHistory();
        favoriteView.loadFavi();
    }

    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.driver_mirror_destination_land2;
        } else {
            return R.layout.driver_mirror_destination_port2;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        historyView.onMapModeChanged(theme);
        nearbyView.onMapModeChanged(theme);
        favoriteView.onMapModeChanged(theme);
        backImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        inputBackground.setBackground(theme.drawable(getContext(), R.drawable.theme_search_input_bg));
        searchIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_searchbar_ic_search));
        inputText.setHintTextColor(theme.color(R.color.c_t2));
        inputText.setTextColor(theme.color(R.color.c_t1));
        boolean isLand = OrientationManager.get().isLand(getContext());
        // Landscape uses the card background. Portrait picks the phone background when the context
        // is an Activity and the default layer background otherwise.
        if (isLand) {
            desBackgroundLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
        } else {
            if (getContext() instanceof Activity) {
                desBackgroundLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default_phone));
            } else {
                desBackgroundLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
            }
        }
        historyButton.setTextColor(theme.colorStateList(R.color.theme_color_phone_text));
        nearbyButton.setTextColor(theme.colorStateList(R.color.theme_color_phone_text));
        favoriteButton.setTextColor(theme.colorStateList(R.color.theme_color_phone_text));
        Drawable historyDrawable = theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_history);
        Drawable nearbyDrawable = theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_nearby);
        Drawable favoriteDrawable = theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_favorite);

        // Tab icons sit to the left of the label in landscape and above it in portrait. The other
        // three drawable slots are cleared with null.
        if (isLand) {
            historyButton.setCompoundDrawablesWithIntrinsicBounds(historyDrawable, null, null, null);
            nearbyButton.setCompoundDrawablesWithIntrinsicBounds(nearbyDrawable, null, null, null);
            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(favoriteDrawable, null, null, null);
        } else {
            historyButton.setCompoundDrawablesWithIntrinsicBounds(null, historyDrawable, null, null);
            nearbyButton.setCompoundDrawablesWithIntrinsicBounds(null, nearbyDrawable, null, null);
            favoriteButton.setCompoundDrawablesWithIntrinsicBounds(null, favoriteDrawable, null, null);
        }
    }

    @NonNull
    @Override
    public String TAG() {
        return "MirrorDestinationDriver";
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_search", "navigation_nearby", "navigation_favor"};
    }

    @Override
    public List<String> getMvwWords() {
        // Every word here is matched by exactly one pattern in mvwSuccess. Adding a word without a
        // matching pattern sends it to the base class instead.
        return Arrays.asList("搜索历史", "历史记录", "打开周边", "周边搜索", "我的收藏", "打开收藏", "收起列表", "关闭列表", "公厕", "搜索公厕", "停车场",
                "搜索停车场", "周边停车场", "加油站", "搜索加油站", "车子没油了", "我要加油", "充电站", "餐饮", "ATM", "超市", "维修", "医院", "酒店");
    }

    @Override
    public boolean mvwSuccess(String result, IProcessInterceptor delegate) {
        // The branches are tried in order and the first match wins. Tab switches and back are
        // posted as performClick, so they run later on the view's queue and go through the same
        // listeners as a real tap. Category phrases call nearbyView.speechClick directly with a
        // fixed index from 0 to 9, so the index order must stay aligned with the nearby view's
        // items.
        StringLogger.log("text = ", result, TAG());
        if (collectPattern.matcher(result).matches()) {
            favoriteButton.post(() -> favoriteButton.performClick());
            return true;
        } else if (listPattern.matcher(result).matches() || backPattern.matcher(result).matches()) {
            backImage.post(() -> backImage.performClick());
            return true;
        } else if (nearbyPattern.matcher(result).matches()) {
            nearbyButton.post(() -> nearbyButton.performClick());
            return true;
        } else if (historyPattern.matcher(result).matches() || historyRecordPattern.matcher(result).matches()) {
            historyButton.post(() -> historyButton.performClick());
            return true;
        } else if (publicToiletPattern.matcher(result).matches()) {
            nearbyView.speechClick(0);
            return true;
        } else if (parkingPattern.matcher(result).matches()) {
            nearbyView.speechClick(1);
            return true;
        } else if (gasStationPattern.matcher(result).matches()) {
            nearbyView.speechClick(2);
            return true;
        } else if (chargingStationPattern.matcher(result).matches()) {
            nearbyView.speechClick(3);
            return true;
        } else if (foodPattern.matcher(result).matches()) {
            nearbyView.speechClick(4);
            return true;
        } else if (atmPattern.matcher(result).matches()) {
            nearbyView.speechClick(5);
            return true;
        } else if (supermarketPattern.matcher(result).matches()) {
            nearbyView.speechClick(6);
            return true;
        } else if (maintenancePattern.matcher(result).matches()) {
            nearbyView.speechClick(7);
            return true;
        } else if (hospitalPattern.matcher(result).matches()) {
            nearbyView.speechClick(8);
            return true;
        } else if (hotelPattern.matcher(result).matches()) {
            nearbyView.speechClick(9);
            return true;
        }
        // Phrases that no pattern matches are left to the base class to handle.
        return super.mvwSuccess(result, delegate);
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    private void updateDividerSize(Rect containerSize) {
        // Returns without changing anything when the size is still empty, so no zero-sized divider
        // is set.
        if (containerSize.isEmpty()) {
            L.ps(TAG(), "setDividerDrawable() containerSize empty");
            return;
        }

        // The free width left after three buttons is split into four equal gaps. For example, a
        // 1000 px container with 200 px buttons gives (1000 - 600) / 4 = 100. A transparent
        // 100x100 rectangle then serves as the group's divider.
        int spaceWidth = (int) ((containerSize.width() - DimenUtil.getDimension(getContext(), R.dimen.layer_phone_radio_button_width) * 3.0f) / 4.0f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setSize(spaceWidth, spaceWidth);
        radioGroup.setDividerDrawable(drawable);
    }

    private void initListeners() {
        // Both the input background and the text field share one listener, which tells them apart
        // by view id.
        backImage.setOnClickListener(new BackClickListener());
        inputBackground.setOnClickListener(inputClickListener);
        inputText.setOnClickListener(inputClickListener);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Children 0, 1 and 2 of the ViewAnimator follow the order history, nearby, favorite.
            // Switching to either of the last two also clears any history selection.
            if (viewAnimator != null) {
                if (checkedId == R.id.rb_history) {
                    viewAnimator.setDisplayedChild(0);
                } else if (checkedId == R.id.rb_nearby) {
                    viewAnimator.setDisplayedChild(1);
                    historyView.resetSelectState();
                } else if (checkedId == R.id.rb_favorite) {
                    viewAnimator.setDisplayedChild(2);
                    historyView.resetSelectState();
                }
            }
        });

        historyView.setActionListener(new MirrorSearchHistoryView.OnActionListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onItemNavigationClick(@NonNull SearchAddress address) {
                // Without a network connection a toast is shown and the tap ends here.
                if (!NetUtils.isOpenNetWork(context)) {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                String poiId = address.getPoi_id();
                // When the history entry carries a POI id, the POI is fetched again by id while a
                // loading indicator shows. Otherwise the stored address is used directly.
                if (poiId != null && poiId.length() != 0) {
                    MirrorLoadingUtils.show(getContext());
                    MirrorBaseModel.searchPoiItemById(getContext(), address).subscribe(this::onSearchResult);
                } else {
                    navigateToAddress(address);
                }
            }

            private void onSearchResult(RxJavaNonNull<PoiItemSearchResult> response) {
                // The loading indicator is dismissed before any check, so every path through this
                // callback closes it. A null result ends the call without a message.
                MirrorLoadingUtils.dismiss();
                PoiItemSearchResult poiItemSearchResult = response.get();
                if (poiItemSearchResult == null) return;
                int returnCode = poiItemSearchResult.getCode();
                // Only code 1000 goes on to convert the POI into an address and navigate. Any
                // other code is passed to mirrorToastSearchResult with an empty keyword.
                if (returnCode == 1000) {
                    PoiItem poiItem = poiItemSearchResult.getPoiItem();
                    if (poiItem == null) {
                        MToast.show(getContext(), R.string.search_result_null);
                        return;
                    }
                    SearchAddress address = SearchResultUtil.convert(poiItem);
                    navigateToAddress(address);
                } else {
                    MirrorBaseModel.mirrorToastSearchResult(getContext(), returnCode, "");
                }
            }

            @Override
            public void onPoiItemClick(@NonNull SearchAddress address) {
                // A plain POI entry opens the detail layer with just that address, and load-more
                // is turned off.
                List<SearchAddress> list = Collections.singletonList(address);
                startSearchDetail(address.getName(), list, false);
            }

            @Override
            public void onLongClickDelete(SearchAddress address) {
                MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                // If the factory returns no dialog, nothing is shown and nothing is deleted. The
                // entry is deleted and the list reloaded only when the user confirms.
                if (dialog != null) {
                    dialog.setContent(getString(R.string.history_delete_desc));
                    dialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onEnterClick() {
                            BaseSearchModel.deleteHistory(getContext(), address);
                            historyView.reloadHistory();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onKeywordItemClick(@NonNull SearchAddress address) {
                // A keyword entry runs a fresh keyword search. Here load-more is turned on,
                // because the detail layer receives a result page rather than a single address.
                MirrorLoadingUtils.show(getContext());
                MirrorBaseModel.getPoiByKeyWord(getContext(), address)
                        .map(poiResultData -> poiResultData).onErrorReturn(e -> null).
                        subscribe(new DisposedObserver<PoiResultData>() {
                            @Override
                            public void onError(Throwable e) {
                                // Closes the loading indicator that was opened before the keyword
                                // search.
                                super.onError(e);
                                MToast.show(getContext(), R.string.search_result_null);
                                MirrorLoadingUtils.dismiss();
                            }

                            @Override
                            public void onNext(@NonNull PoiResultData poiItemSearchResult) {
                                MirrorLoadingUtils.dismiss();
                                // A code other than 1000 is passed to mirrorToastSearchResult. A
                                // success code with a null or empty address list shows the
                                // empty-result toast instead of opening the detail layer.
                                if (poiItemSearchResult == null) return;
                                int returnCode = poiItemSearchResult.getCode();
                                if (poiItemSearchResult.getCode() == 1000) {
                                    List<SearchAddress> poiItems = poiItemSearchResult.getAddresses();
                                    if (poiItems == null || poiItems.isEmpty()) {
                                        MToast.show(getContext(), R.string.search_result_null);
                                        return;
                                    }
                                    startSearchDetail(address.getName(), poiItems, true);
                                } else {
                                    MirrorBaseModel.mirrorToastSearchResult(getContext(), returnCode, "");
                                }
                            }
                        });

            }

        });

        nearbyView.setActionListener((index, nearbyBean) -> {
            // Nearby categories need the network. The query runs with the category's name and
            // radius, and the loading indicator is closed in both the success and the error
            // callback.
            if (!NetUtils.isOpenNetWork(context)) {
                MToast.show(getContext(), R.string.stander_network_avoid);
                return;
            }
            MirrorLoadingUtils.show(getContext());
            MirrorBaseModel.queryByNearby(context, nearbyBean.getName(), nearbyBean.getRadiusInMeters(), 1, 10).onErrorReturn(e -> null).
                    subscribe(data -> {
                        MirrorLoadingUtils.dismiss();
                        PoiResultData itemSearchResult = data.get();
                        if (itemSearchResult != null) {
                            int code = itemSearchResult.getCode();
                            // A code other than 1000 produces a toast that names the category.
                            if (code != 1000) {
                                MirrorBaseModel.mirrorToastSearchResult(getContext(), code, nearbyBean.getName());
                                return;
                            }
                            List<SearchAddress> addressList = itemSearchResult.getAddresses();
                            if (addressList == null || addressList.isEmpty()) {
                                // The radius is turned into whole kilometres with integer
                                // division, so 3000 m shows as 3 and 1500 m shows as 1.
                                MToast.show(getContext(), String.format(context.getString(R.string.no_search_nearby),
                                        Integer.toString(nearbyBean.getRadiusInMeters() / 1000), nearbyBean.getName()));
                                return;
                            }

                            SearchResultDriverData searchResultData = new SearchResultDriverData();
                            searchResultData.setKeyWord(nearbyBean.getName());
                            searchResultData.setPoiItems(addressList);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("SEARCH_DATA", searchResultData);
                            bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", true);

                            // When searchType is 9, the detail layer is told to pick a way point
                            // and started with request code 0x23. Its OK result then comes back
                            // through onLayerResult. Otherwise search_type 2 is sent with request
                            // code 0.
                            int requestCode = 0;
                            if (searchType == 9) {
                                bundle.putBoolean("KEY_NEARBY_SET_WAY_POINT", true);
                                bundle.putInt("search_type", 9);
                                requestCode = 0x23;
                            } else {
                                bundle.putInt("search_type", 2);
                            }

                            MirrorMapDriverManager driverManager = getDriverManager();
                            if (driverManager != null) {
                                MirrorBaseDriver top = driverManager.getTop();
                                L.d(TAG(), "top == " + top);
                                // If a detail layer is already on top, no second one is stacked.
                                if (top instanceof MirrorSearchDetailDriver) {
                                    L.w(TAG(), "current top is MirrorSearchDetailDriver, skip add new one");
                                    return;
                                }

                                MirrorSearchDetailDriver searchDetailDriver = new MirrorSearchDetailDriver();
                                getDriverManager().startForResult(searchDetailDriver, bundle, requestCode);
                            }
                        }
                    }, e -> {
                        MirrorLoadingUtils.dismiss();
                        MToast.show(getContext(), R.string.search_result_null);
                    });
        });

        favoriteView.setActionListener(new MirrorFaviView.OnActionListener() {
            @Override
            public void onTopFavoriteClick(SearchAddress address) {
                if (address != null) {
                    // Toggles the pin state: 1 becomes 0 and any other value becomes 1. Pinning
                    // stores the current time and unpinning stores 0 as the stick time, then the
                    // change is saved and the list reloaded.
                    address.setIsStick(address.getIsStick() == 1 ? 0 : 1);
                    if (address.getIsStick() == 1) {
                        address.setStickTime(System.currentTimeMillis());
                    } else {
                        address.setStickTime(0);
                    }
                    BaseSearchModel.updateFavorite(context, address).subscribe(MirrorDestinationDriver.this::onStickResult);
                }
            }

            @Override
            public void onDeleteFavoriteClick(SearchAddress favorite) {
                if (favorite != null) {
                    // Removing a favorite shows a cancelled toast and reloads the list through
                    // onCancelResult.
                    BaseSearchModel.removeFavorite(context, favorite).subscribe(MirrorDestinationDriver.this::onCancelResult);
                }
            }

            @Override
            public void onFavoriteItemClick(SearchAddress favorite) {
                L.d(TAG(), "onFavoriteItemClick  favorite == " + favorite);
                if (favorite != null) {
                    // Null favorites are ignored. Others go through selectAddress, which either
                    // returns them to the caller or starts route planning.
                    selectAddress(favorite);
                }
            }
        });
    }

    /**
     * The update count is ignored and the favorites list is simply reloaded.
     */
    private void onStickResult(Integer integer) {
        favoriteView.loadFavi();
    }

    private void onCancelResult(Integer integer) {
        MToast.show(getContext(), R.string.has_cancel_saved);
        favoriteView.loadFavi();
    }

    private void startSearchDetail(String title, List<SearchAddress> list, boolean canLoadMore) {
        // Packs the title and addresses into the detail layer's arguments together with the
        // current searchType and the load-more flag.
        SearchResultDriverData searchResultData = new SearchResultDriverData();
        searchResultData.setKeyWord(title);
        searchResultData.setPoiItems(list);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SEARCH_DATA", searchResultData);
        bundle.putInt("search_type", searchType);
        bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", true);
        bundle.putBoolean("canLoadMore", canLoadMore);
        // Request code 0x23 is used only for searchType 9, so that the picked point flows back
        // through onLayerResult to this layer's caller.
        int reqCode = 0;
        if (searchType == 9) {
            reqCode = 0x23;
        }

        if (getDriverManager() != null) {
            MirrorSearchDetailDriver searchDetailDriver = new MirrorSearchDetailDriver();
            getDriverManager().startForResult(searchDetailDriver, bundle, reqCode);
        }
    }

    private void selectAddress(SearchAddress address) {
        // search_type 9：选择途经点，结果直接返回给调用方
        if (searchType == 9) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_WAY_POINT", address);
            setResult(Activity.RESULT_OK, bundle);
            finish();
            return;
        }
        // Routing aims at the address's exit navigation point. When the point is within 200 (as
        // computed by MapUtil) of the current location, a toast is shown and no route is started.
        // Without a current location a failure toast is shown instead.
        NaviLatLng naviLatLng = address.getExitNaviPoint();
        LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
        if (location != null) {
            float distance = MapUtil.calculateTowPointDistance(location.naviPoint, naviLatLng);
            if (distance <= 200) {
                MToast.show(R.string.destination_is_nearby);
                return;
            }
        } else {
            MToast.show(R.string.current_location_has_failure);
            return;
        }

        ((Runnable) () -> startRoute(location, naviLatLng, address)).run();
    }

    private void startRoute(LocationInfo location, NaviLatLng naviLatLng, SearchAddress address) {
        Bundle bundle = new Bundle();
        // The route layer is added rather than started for result, so nothing comes back to this
        // layer from it. The end point name is set only for a non-null address.
        bundle.putParcelable("ROUTE_START", location.naviPoint);
        bundle.putParcelable("ROUTE_END", naviLatLng);
        bundle.putParcelable("ROUTE_DESTINATION_INFO", address);
        bundle.putBoolean("KEY_IS_FAVORITE_DATA", true);
        if (getDriverManager() != null) {
            if (address != null) {
                LocationProviderProxy.get().setEndPointName(address.getName());
            }
            getDriverManager().add(new MirrorRouteDriver(), bundle);
        }
    }

    private void navigateToAddress(SearchAddress address) {
        // For searchType 9 the address is returned to the caller as "KEY_WAY_POINT". Otherwise the
        // destination model starts navigation to it.
        if (searchType == 9) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_WAY_POINT", address);
            setResult(Activity.RESULT_OK, bundle);
            finish();
        } else {
            destinationModel.navigation(getContext(), address, true);
        }
    }

    /**
     * As a field initializer this listener already exists before onCreate calls initListeners. It
     * reads searchType only when clicked.
     */
    public OnSingleClickListener inputClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (R.id.bg_input == v.getId() || R.id.et_input == v.getId()) {
                // While the screen is off or locked, opening search is blocked unless the car
                // connection reports support for car input.
                if (ScreenBrightnessUtils.isScreenOffOrLocked()
                        && !PXCService.getInstance(getContext()).getPXCForCar().supportCarInput()) {
                    MToast.show(getContext(), R.string.not_support_operation_unlock_screen);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("search_type", searchType);

                L.d(TAG(), "startForResult MirrorSearchDriver");
                if (getDriverManager() != null) {
                    // For searchType 9 the search layer is started for result with 0x23 so the
                    // chosen point returns through onLayerResult. Otherwise it is simply added on
                    // top.
                    if (searchType == 9) {
                        getDriverManager().startForResult(new MirrorSearchDriver(), bundle, 0x23);
                    } else {
                        getDriverManager().add(new MirrorSearchDriver(), bundle);
                    }
                }
            }
        }
    };

}
