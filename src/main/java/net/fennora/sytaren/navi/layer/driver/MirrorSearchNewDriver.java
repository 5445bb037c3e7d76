/*
 * Runs the destination search layer: a text field with live suggestions above three tabs for
 * history, nearby categories and favorites, each of which can lead to a keyword search, a
 * result-detail layer, route planning or a returned way point. onCreate finds the views, wires
 * every listener and picks the starting tab from the arguments. onResume then starts the typing
 * pipeline in addEditTextWatcher, which debounces input, switches between the tab area and the
 * suggestion list in updateInputState, requests input tips and hands them to showSearchResult for
 * the adapter and the cover list. A suggestion click, the search button or the keyboard action
 * goes through onAddressClick or clickSearch3 to searchKeyword, which opens a
 * MirrorSearchDetailDriver for a result. searchType, read once in onCreate, steers each exit: with
 * 9, picks return a KEY_WAY_POINT result instead of navigating.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.OnTouchClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.PoiItemSearchResult;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.bean.SearchResultDriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.model.SearchResult;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.adapter.MirrorSearchAdapter;
import net.fennora.sytaren.navi.layer.adapter.MirrorSearchBinder;
import net.fennora.sytaren.navi.layer.adapter.MirrorSearchHolder;
import net.fennora.sytaren.navi.layer.model.EditTextObservable;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.layer.model.MirrorDestinationModel;
import net.fennora.sytaren.navi.layer.view.HideInputViewAnimator;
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
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.DisposedObserver;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.MirrorInputEmptyView;
import net.fennora.sytaren.view.NumberKeyboardView;

/**
 * Lifecycle, layer results, finish/setResult and getDriverManager come from MirrorBaseDriver. The
 * UI work here, including the tips pipeline's observers, is placed on the Android main thread.
 */
public class MirrorSearchNewDriver extends MirrorBaseDriver {
    /**
     * Argument key for the starting tab: 1 opens nearby, 2 opens favorites, and any other value (a
     * missing key reads as 0) opens history.
     */
    public static final String KEY_PAGE = "page";
    /**
     * Shared formatter for list distances in kilometres with one decimal, e.g. 1234 m becomes
     * 1.234 km and prints as 1.2.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public RadioGroup radioGroup;
    public RadioButton historyRadio, nearbyRadio, favoriteRadio;
    public HideInputViewAnimator inputAnimator;
    public MirrorNearbyView nearbyView;
    public MirrorSearchHistoryView historyView;
    public MirrorFaviView favoriteView;
    public EditText editText;
    public TextView searchButton;
    /**
     * Read from the search_type argument, -1 when absent. 9 makes favorite, navigation and nearby
     * picks return or request a way point, 8 only changes the request code in openResultDetail,
     * and in onResume 0 or 1 with text present skips the input prompt.
     */
    public int searchType;
    public RelativeLayout bgLayout;
    public ImageView searchIcon;
    public ImageView backButton;
    public MirrorInputEmptyView emptyView;
    /**
     * Last keyword sent to the tips request. It is written and read inside the switchMap body,
     * which runs on the main thread.
     */
    public String lastKeyword;
    public MirrorDestinationModel destinationModel;
    public View searchContainer;
    public View inputBg;
    /**
     * Subscription of the typing pipeline. Non-null means it is running, so addEditTextWatcher
     * builds it only once across resumes; onDestroy disposes and clears it.
     */
    public Disposable searchDisposable;
    /**
     * Context captured in onCreate and used by listeners for network checks, nearby queries and
     * favorite updates.
     */
    public Context savedContext;
    /**
     * Holds SearchAddressBinder rows for the suggestion list. onItemClick indexes into its
     * binders, so row order matches the order showSearchResult sends to the cover list.
     */
    public final MirrorSearchAdapter searchAdapter = new MirrorSearchAdapter();
    /**
     * Time of the last accepted clickSearch3; presses within 600 ms of it are dropped.
     * touchListener keeps its own separate field of the same name for tap debouncing.
     */
    public long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        // Both layouts are expected to contain every id looked up in onCreate, since the casts and
        // calls there use the views without null checks.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.driver_mirror_destination_land3;
        } else {
            return R.layout.driver_mirror_destination_port3;
        }
    }

    @Override
    @NonNull
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{
                "navigation_search",
                "navigation_nearby",
                "navigation_favor"
        };
    }

    @Override
    public void onCreate(@NonNull View v) {
        super.onCreate(v);
        // Captured before anything else so that later listener code can use it for network and
        // model calls.
        savedContext = getContext();

        // The pan mode is only applied when hosted in an Activity; in other contexts the window is
        // left untouched.
        if (savedContext instanceof Activity) {
            ((Activity) savedContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        destinationModel = new MirrorDestinationModel(this);
        radioGroup = (RadioGroup) v.findViewById(R.id.group_radio);
        historyRadio = (RadioButton) radioGroup.findViewById(R.id.rb_history);
        nearbyRadio = (RadioButton) radioGroup.findViewById(R.id.rb_nearby);
        favoriteRadio = (RadioButton) radioGroup.findViewById(R.id.rb_favorite);
        searchIcon = (ImageView) v.findViewById(R.id.iv_search);
        searchButton = (TextView) v.findViewById(R.id.tv_search);
        inputAnimator = (HideInputViewAnimator) v.findViewById(R.id.view_animator_follow);
        nearbyView = (MirrorNearbyView) v.findViewById(R.id.nearby);
        historyView = (MirrorSearchHistoryView) v.findViewById(R.id.history_list);
        favoriteView = (MirrorFaviView) v.findViewById(R.id.favorite);
        searchContainer = v.findViewById(R.id.cl_search_container);
        bgLayout = (RelativeLayout) v.findViewById(R.id.rl_des_bg);
        // The background layout is padded for the status bar before any theme background is set on
        // it in onThemeChanged.
        applyStatusBarPadding(bgLayout);
        backButton = (ImageView) v.findViewById(R.id.iv_back);
        emptyView = (MirrorInputEmptyView) v.findViewById(R.id.tv_empty_error);
        editText = (EditText) v.findViewById(R.id.et_input);
        inputBg = v.findViewById(R.id.bg_input);
        editText.setHint(R.string.search_end_point);

        View deleteContent = v.findViewById(R.id.rl_delete_container);
        // The history view owns the delete area from here on; the driver only reacts to its
        // callbacks.
        historyView.initDeleteContent(deleteContent);

        // Listeners are attached before radioGroup.check so that the checked-change handler is in
        // place when the initial tab is selected and can show the matching animator child.
        bindListeners();
        Bundle bundle = getArguments();
        int page = bundle.getInt(KEY_PAGE);
        // History is the default; page 1 maps to nearby and page 2 to favorite, and any other
        // number keeps history.
        int selectId = R.id.rb_history;
        if (page == 1) {
            selectId = R.id.rb_nearby;
        } else if (page == 2) {
            selectId = R.id.rb_favorite;
        }
        radioGroup.check(selectId);
        // A missing search_type gives -1, so none of the special branches for 0, 1, 8 or 9 apply.
        searchType = bundle.getInt("search_type", -1);
        OutlineProvider.clipRoundRect(inputBg, R.dimen.r_3);

        // The suggestion list is a vertical RecyclerView backed by the shared searchAdapter,
        // filled only by showSearchResult.
        RecyclerView rv = v.findViewById(R.id.mirror_search_result_view);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(searchAdapter);

        /*
         * radio divider
         */
        if (OrientationManager.get().isPort(getContext())) {
            // In portrait the tab spacing depends on the container width. If the container has no
            // size yet, one global layout pass is awaited; the listener removes itself first so it
            // runs once, then measures again.
            Rect rect = getContainerSize();
            if (rect.isEmpty()) {
                radioGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        radioGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setDividerDrawable(getContainerSize());
                    }
                });
            } else {
                setDividerDrawable(rect);
            }
        }

        // Outside a BaseActivity the field's own keyboard is hidden through NumberKeyboardView and
        // long-press is turned off; text then arrives through the input registered in
        // showRealMethod.
        if (!(savedContext instanceof BaseActivity)) {
            NumberKeyboardView.hideEditTextKeyboard(editText);
            editText.setLongClickable(false);
        }
        // Focus is requested before setupSearchInput so that showSoftInput3 acts on a focused
        // field.
        editText.requestFocus();
        setupSearchInput();
    }

    private void setupSearchInput() {
        // 仅当 Config.isLHU() 或运行在 BaseActivity 中时添加键盘搜索监听
        if (Config.isLHU() || getContext() instanceof BaseActivity) {
            // The search action makes the keyboard's enter key report IME_ACTION_SEARCH, and the
            // no-fullscreen and no-extract flags keep the real field visible instead of an
            // extracted editor.
            this.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_FULLSCREEN
                    | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            // The search action is consumed with true. The keyboard is hidden only when text is
            // present, so an empty press keeps it open after clickSearch3 shows its prompt toast.
            this.editText.setOnEditorActionListener((view, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clickSearch3(editText);
                    if (!TextUtils.isEmpty(this.editText.getText()))
                        hideSoftInput(editText);
                    return true;
                }
                return false;
            });
            showSoftInput3(editText);
        }
    }

    /**
     * Spaces three fixed-width tab buttons by splitting the leftover width into four equal gaps
     * and using one gap as a transparent square divider. E.g. width 1080 and button width 240 give
     * (1080 - 720) / 4 = 90, a 90x90 divider. An empty rect only logs and leaves the group
     * unchanged.
     */
    private void setDividerDrawable(@NonNull Rect rect) {
        if (rect.isEmpty()) {
            L.ps(TAG(), "setDividerDrawable() containerSize empty");
            return;
        }
        float paddingTo3 = DimenUtil.getDimension(getContext(), R.dimen.layer_phone_radio_button_width);
        int margin = (int) ((rect.width() - paddingTo3 * 3) / 4);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setSize(margin, margin);
        radioGroup.setDividerDrawable(drawable);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LayerManager.get().pressMirrorBack();
            }
        });
        inputBg.setOnClickListener(inputClickListener);
        editText.setOnTouchListener(touchListener);
        searchButton.setOnClickListener(searchClickListener);
        // Each tab shows its child in inputAnimator: history 0, nearby 1, favorite 2. Leaving
        // history clears its selection state, and every change hides the keyboard. Nothing happens
        // if the animator is null.
        radioGroup.setOnCheckedChangeListener((group, id) -> {
            if (inputAnimator != null) {
                if (id == R.id.rb_history) {
                    inputAnimator.setDisplayedChild(0);
                } else if (id == R.id.rb_nearby) {
                    inputAnimator.setDisplayedChild(1);
                    historyView.resetSelectState();
                } else if (id == R.id.rb_favorite) {
                    inputAnimator.setDisplayedChild(2);
                    historyView.resetSelectState();
                }
                hideSoftInput(editText);
            }
        });
        inputAnimator.setOnHideInputListener(() -> hideSoftInput(editText));
        historyView.setActionListener(new MirrorSearchHistoryView.OnActionListener() {

            @Override
            public void onKeywordItemClick(@NonNull SearchAddress address) {
                MirrorLoadingUtils.show(getContext());
                final SearchAddress keywordAddress = address;
                MirrorBaseModel.getPoiByKeyWord(getContext(), address).map(data -> data)
                        .onErrorReturn(e -> null)
                        .subscribe(new DisposedObserver<PoiResultData>() {

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                MToast.show(getContext(), R.string.search_result_null);
                                MirrorLoadingUtils.dismiss();
                            }

                            @Override
                            public void onNext(@io.reactivex.rxjava3.annotations.NonNull PoiResultData data) {
                                MirrorLoadingUtils.dismiss();
                                if (data == null) {
                                    return;
                                }
                                int code = data.getCode();
                                // Only code 1000 opens results; any other code is passed to
                                // mirrorToastSearchResult for its message, and an empty list shows
                                // the no-result toast.
                                if (data.getCode() == 1000) {
                                    List<SearchAddress> list = data.getAddresses();
                                    if (list != null && !list.isEmpty()) {
                                        openResultDetail1(keywordAddress.getName(), list, true);
                                    } else {
                                        MToast.show(getContext(), R.string.search_result_null);
                                    }
                                } else {
                                    MirrorBaseModel.mirrorToastSearchResult(getContext(), code, "");
                                }
                            }
                        });
            }

            @SuppressLint("CheckResult")
            @Override
            public void onItemNavigationClick(@NonNull SearchAddress favorite) {
                if (!NetUtils.isOpenNetWork(savedContext)) {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                String poi_id = favorite.getPoi_id();
                if (TextUtils.isEmpty(poi_id)) {
                    navigateTo(favorite);
                } else {
                    MirrorLoadingUtils.show(getContext());
                    MirrorBaseModel.searchPoiItemById(getContext(), favorite).onErrorReturn(e -> null).subscribe(wrapper -> {
                        MirrorLoadingUtils.dismiss();
                        PoiItemSearchResult result = wrapper.get();
                        if (result == null) {
                            return;
                        }
                        int code = result.getCode();
                        if (code == 1000) {
                            PoiItem poi = result.getPoiItem();
                            if(poi == null){
                                MToast.show(getContext(), R.string.search_result_null);
                            } else {
                                navigateTo(SearchResultUtil.convert(poi));
                            }

                        } else {
                            MirrorBaseModel.mirrorToastSearchResult(getContext(), code, "");
                        }
                    }, e -> MirrorLoadingUtils.dismiss());
                }
            }

            @Override
            public void onPoiItemClick(@NonNull SearchAddress address) {
                // Opens the detail for this one address without load-more; no request is made.
                openResultDetail1(address.getName(), Collections.singletonList(address), false);
            }

            @Override
            public void onLongClickDelete(SearchAddress address) {
                // The history entry is deleted only after confirmation, then the history list
                // reloads. If the factory returns no dialog, the long press does nothing.
                MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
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
        });
        nearbyView.setActionListener((item, category) -> {
            // Requires network; the category name and its radius in metres drive the nearby query,
            // and the loading dialog is dismissed on success or error.
            if (!NetUtils.isOpenNetWork(savedContext)) {
                MToast.show(getContext(), R.string.stander_network_avoid);
                return;
            }
            MirrorLoadingUtils.show(getContext());
            MirrorBaseModel.queryByNearby(savedContext, category.getName(),
                    category.getRadiusInMeters(), 1, 10).onErrorReturn(e -> null)
                    .subscribe(wrapper -> {
                        MirrorLoadingUtils.dismiss();
                        PoiResultData data = wrapper.get();
                        if (data == null) {
                            return;
                        }
                        int code = data.getCode();
                        if (code != 1000) {
                            MirrorBaseModel.mirrorToastSearchResult(getContext(), code, category.getName());
                            return;
                        }
                        List<SearchAddress> addresses = data.getAddresses();
                        if (addresses == null || addresses.isEmpty()) {
                            // The radius is shown in whole kilometres by integer division, e.g.
                            // 5000 m prints 5 and 1500 m prints 1.
                            MToast.show(getContext(), String.format(savedContext.getString(R.string.no_search_nearby),
                                    Integer.toString(category.getRadiusInMeters() / 1000), category.getName()));
                            return;
                        }
                        SearchResultDriverData searchResultData = new SearchResultDriverData();
                        searchResultData.setKeyWord(category.getName());
                        searchResultData.setPoiItems(addresses);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("SEARCH_DATA", searchResultData);
                        bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", true);
                        int requestCode = 0;

                        // In way-point mode the detail gets the way-point flag, the original
                        // search_type and request code 35, so its OK result comes back through
                        // onLayerResult; otherwise search_type is forced to 2 with request code 0.
                        if (searchType == 9) {
                            bundle.putBoolean("KEY_NEARBY_SET_WAY_POINT", true);
                            bundle.putInt("search_type", searchType);
                            requestCode = 35;
                        } else {
                            bundle.putInt("search_type", 2);
                        }
                        if (getDriverManager() != null) {
                            MirrorSearchDetailDriver driver = new MirrorSearchDetailDriver();
                            getDriverManager().startForResult(driver, bundle, requestCode);
                        }
                    }, e -> MirrorLoadingUtils.dismiss());
        });
        favoriteView.setActionListener(new MirrorFaviView.OnActionListener() {

            @Override
            public void onFavoriteItemClick(SearchAddress favorite) {
                L.d(TAG(), "onFavoriteItemClick  favorite == " + favorite);
                if (favorite != null) {
                    // A favorite tap goes straight to route planning or way-point return in
                    // startRoute1, without a search request.
                    startRoute1(favorite);
                }
            }

            @Override
            public void onDeleteFavoriteClick(SearchAddress favorite) {
                if (favorite != null) {
                    // After removal succeeds the toast is shown and the favorites list reloads; no
                    // error handler is attached to this subscription.
                    BaseSearchModel.removeFavorite(savedContext, favorite).subscribe(resultCode -> {
                        MToast.show(getContext(), R.string.has_cancel_saved);
                        favoriteView.loadFavi();
                    });
                }
            }

            @Override
            public void onTopFavoriteClick(SearchAddress favorite) {
                if (favorite != null) {
                    // Toggles pinning: 0 becomes 1 with the current time as stick time, and 1
                    // becomes 0 with stick time reset to 0. The list reloads after the update
                    // emits.
                    favorite.setIsStick(favorite.getIsStick() == 1 ? 0 : 1);
                    if (favorite.getIsStick() == 1) {
                        favorite.setStickTime(System.currentTimeMillis());
                    } else {
                        favorite.setStickTime(0);
                    }
                    BaseSearchModel.updateFavorite(savedContext, favorite).subscribe(id -> {
                        favoriteView.loadFavi();
                    });
                }
            }
        });
        emptyView.setClickListener(() -> {
            // Setting the field to its own text makes it report a text change again, which feeds
            // the typing pipeline for another lookup. Moving the cursor to the end is posted to
            // the main thread so it runs after setText.
            String content = editText.getText().toString();
            editText.setText(content);
            CBThreadPoolExecutor.runOnMainThread(() -> editText.setSelection(content.length()));
        });
    }


    /**
     * Kept in a field and attached to the search button. The search id first stops the safe-drive
     * overlay and then runs clickSearch3; the back id branch calls pressMirrorBack.
     */
    public final OnSingleClickListener searchClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (R.id.iv_back == v.getId()) {
                LayerManager.get().pressMirrorBack();
            } else if (R.id.tv_search == v.getId()) {
                BacKMirrorTools.Companion.stopSafeDriveOverlay();
                clickSearch3(editText);
            }
        }
    };

    /**
     * Only reacts to the input background or field ids: when the screen is off or locked and the
     * car side does not support input, it shows a toast. Showing the input is handled by
     * touchListener.
     */
    public OnSingleClickListener inputClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(@NonNull View v) {
            if (R.id.bg_input == v.getId() || R.id.et_input == v.getId()) {
                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    boolean support = PXCService.getInstance(getContext()).getPXCForCar().supportCarInput();
                    if (!support) {
                        MToast.show(getContext(), R.string.not_support_operation_unlock_screen);
                    }
                }
            }
        }
    };

    public OnTouchClickListener touchListener = new OnTouchClickListener() {

        // Separate from the outer lastClickTime. Taps less than 500 ms after the last accepted one
        // are ignored, e.g. taps at 1000 and 1300 ms: the second is dropped.
        public long lastClickTime = 0;

        @Override
        public void onSingleClick(View view, boolean isDoubleClick) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime < 500) {
                L.d(TAG(), "fast click WhetherShowSoftInput return");
                return;
            }
            // The input is opened 10 ms later through the view's handler, and the time is recorded
            // only for accepted taps.
            view.postDelayed(() -> showInputWithPermission(editText), 10);
            lastClickTime = System.currentTimeMillis();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // On touch-down outside an Activity the pop-up selection on the field is hidden; the
            // event always goes on to super so click detection still works.
            if (action == MotionEvent.ACTION_DOWN) {
                if (!(getContext() instanceof Activity)) {
                    BacKMirrorTools.Companion.hidePopSelect(editText);
                }
            }
            return super.onTouch(v, event);
        }
    };

    /**
     * The locked-screen toast does not stop the flow. Fine location is requested (request 6) only
     * when an activity is on top of the stack and the permission is missing; then input opens only
     * if granted. Otherwise input opens at once.
     */
    private void showInputWithPermission(EditText inputField) {
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            boolean support = PXCService.getInstance(getContext()).getPXCForCar().supportCarInput();
            if (!support) {
                MToast.show(R.string.not_support_operation_unlock_screen);
            }
        }
        if (null != ActivityStackManager.getInstance().getTopActivity() && !PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionCheck.startCheckPermission(6, granted -> onPermissionResult(inputField, granted));
        } else {
            showRealMethod(inputField);
        }
    }

    /**
     * Registers the field with BacKMirrorTools for external input; the registration is removed in
     * onDestroy. Its done callback searches, and clearing the text hides the result container.
     */
    public void showRealMethod(@NonNull EditText inputField) {
        BacKMirrorTools.Companion.registSoftInput(inputField, new BacKMirrorTools.EditFinishCallBack() {
                    @Override
                    public void onEditDown() {
                        L.d(TAG(), "onEditDown() ->");
                        clickSearch3(inputField);
                    }

                    @Override
                    public void onTextChanged(@Nullable String text) {
                        if (text == null || text.length() <= 0) {
                            searchContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void setShadeState(boolean state) {
                        // Only when the car side does not support input and the host is neither
                        // LHU nor a BaseActivity does a true shade state empty the suggestion list
                        // and refresh it.
                        if (!PXCService.getInstance(getContext()).getPXCForCar().supportCarInput()) {
                            if (!Config.isLHU() && !(getContext() instanceof BaseActivity)) {
                                // 仅是mirror
                                if (state) {
                                    List<MirrorSearchBinder> list = searchAdapter.getViewBinders();
                                    list.clear();
                                    searchAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }

                    @Override
                    public boolean getShadeState() {
                        // Always reports false; setShadeState above does not store the state.
                        return false;
                    }

                    @Override
                    public Void onItemClick(int i) {
                        L.d(TAG(), "onItemClick()");
                        List<MirrorSearchBinder> list = searchAdapter.getViewBinders();
                        if (list == null) {
                            return null;
                        }
                        SearchAddress address;
                        if (list.size() > 0 && list.size() > i) {
                            SearchAddressBinder binder = (SearchAddressBinder) list.get(i);
                            if (binder != null && binder.getAddress() != null) {
                                address = binder.getAddress();
                                if (address != null) {
                                    onAddressClick(address);
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    public Void onLoadMore() {
                        return null;
                    }
                }
        );
    }

    /**
     * Called on every onResume: the list is cleared each time, but the pipeline is built only
     * while searchDisposable is null. The city code is read once when the pipeline is built.
     */
    public void addEditTextWatcher() {
        searchAdapter.removeAll();
        if (searchDisposable == null) {
            String cityCode = SpUtil.getCityCode(getContext());
            // Pipeline: wait 300 ms of quiet on the main thread, then let updateInputState switch
            // tabs/results on the main thread and drop blank text. After that, query tips asynchronously.
            // switchMap drops the pending result of an older keyword when a newer one arrives.
            searchDisposable = EditTextObservable.onTextChange(editText)
                    .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .filter(this::updateInputState)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(CharSequence::toString)
                    .switchMap(keyWord -> Observable.<SearchResult>create(emitter -> {
                        // Skips a new lookup when the word equals the last one ignoring case and
                        // results are still showing, e.g. after onResume re-sets the same text.
                        // The emitter completes without a value, so the current list stays.
                        boolean isSameWord = !TextUtils.isEmpty(lastKeyword) && lastKeyword.equalsIgnoreCase(keyWord);
                        boolean isAlreadySearched = searchContainer.getVisibility() == View.VISIBLE && searchAdapter.getItemCount() > 0;
                        // isEmpty is true only when the word has non-space characters and the
                        // field is not empty; when false an empty result is emitted instead of a
                        // request.
                        boolean isEmpty = keyWord != null
                                && keyWord.length() > 0
                                && !keyWord.replaceAll(" ", "").isEmpty()
                                && editText.getText() != null
                                && editText.getText().length() != 0;
                        L.d(TAG(), "inputKeyWord: " + keyWord + "," +
                                "isSameWord = " + isSameWord + "," +
                                "isAlreadySearched = "
                                + isAlreadySearched + ", isWordEmpty = " + !isEmpty);
                        // The tag records the word being looked up; showSearchResult compares it
                        // with the field to drop results that arrive after the field was cleared.
                        editText.setTag(keyWord);
                        if (isSameWord && isAlreadySearched) {
                            emitter.onComplete();
                        } else if (!isEmpty) {
                            SearchResult result = new SearchResult();
                            result.setAddresses(new ArrayList<>());
                            emitter.onNext(result);
                            emitter.onComplete();
                        } else {
                            // The tips query is scoped to the saved city code and, when a current
                            // location exists, biased toward it.
                            InputtipsQuery query = new InputtipsQuery(keyWord, cityCode);
                            LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
                            if (info != null) {
                                query.setLocation(new LatLonPoint(info.latitude, info.longitude));
                            }
                            Inputtips task = new Inputtips(getContext(), query);
                            // The callback always emits exactly one result and completes, so
                            // switchMap can move on. Only tips that SearchResultUtil.isPoi accepts
                            // are kept, sorted by distance from info.point when that point exists.
                            // Other codes give a result carrying only the code.
                            task.setInputtipsListener((tips, rCode) -> {
                                SearchResult r = new SearchResult();
                                r.setCode(rCode);
                                if (rCode == 1000) {// 正确返回
                                    if (tips != null && !tips.isEmpty()) {
                                        SearchResultUtil.printTips(tips);
                                        List<SearchAddress> addressList = new ArrayList<>();
                                        for (Tip tp : tips) {
                                            if (SearchResultUtil.isPoi(tp)) {
                                                SearchAddress address = SearchResultUtil.convert(tp);
                                                addressList.add(address);
                                            }
                                        }
                                        if (info != null && info.point != null) {
                                            LatLng location = info.point;
                                            r.addAll(MirrorBaseModel.sortSearchResult(addressList, location));
                                        } else {
                                            r.addAll(addressList);
                                        }
                                    }
                                }
                                emitter.onNext(r);
                                emitter.onComplete();
                            });
                            // These timeouts are set on the ServiceSettings singleton before each
                            // request, so they apply to every later service call through it as
                            // well.
                            ServiceSettings.getInstance().setConnectionTimeOut(5000);
                            ServiceSettings.getInstance().setSoTimeOut(5000);
                            task.requestInputtipsAsyn();
                        }
                        // Written on every branch, including the skipped one, so the next
                        // comparison is against the latest word seen.
                        lastKeyword = keyWord;
                    })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(error -> {
                                SearchResult empty = new SearchResult();
                                empty.setAddresses(new ArrayList<>());
                                return empty;
                            }))
                    .onErrorReturn(error -> null)
                    .subscribe(this::showSearchResult, error -> L.e(TAG(), "input tips error: " + error));
        }
    }

    /**
     * Runs on the main thread after the debounce and before any lookup. Non-blank text hides the
     * tabs and shows the result container; blank text, e.g. three spaces, empties the list,
     * reloads history and favorites and brings the tabs back. The return value is the filter
     * verdict, so blank text never reaches the tips request.
     */
    private boolean updateInputState(@NonNull CharSequence charSequence) {
        boolean isEmpty = charSequence.toString().replaceAll(" ", "").isEmpty();
        if (!isEmpty) {
            radioGroup.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);
            historyView.resetSelectState();
            inputAnimator.setVisibility(View.GONE);
        } else {
            searchAdapter.removeAllFast();
            searchContainer.setVisibility(View.GONE);
            historyView.reloadHistory();
            favoriteView.loadFavi();
            radioGroup.setVisibility(View.VISIBLE);
            inputAnimator.setVisibility(View.VISIBLE);
        }
        searchButton.setEnabled(!isEmpty);
        return !isEmpty;
    }

    /**
     * Drops a late result when the tag holds a word but the field is now empty, e.g. tips for
     * "park" arriving after the user cleared the field.
     */
    private void showSearchResult(SearchResult result) {
        Object tag = editText.getTag();
        if (tag instanceof String) {
            String nowShowWord = null;
            if (editText.getText() != null) {
                nowShowWord = editText.getText().toString();
            } else {
                nowShowWord = "";
            }
            if (!TextUtils.isEmpty((CharSequence) tag) && TextUtils.isEmpty(nowShowWord)) {
                L.e(TAG(), "nowShowWord = " + nowShowWord + ", tag = " + tag);
                return;
            }
        }
        searchAdapter.removeAll();
        searchContainer.setVisibility(View.VISIBLE);
        List<Pair> coverList = new ArrayList<>();
        // An empty list goes to the cover first, so the cover is cleared even when no rows follow.
        BacKMirrorTools.Companion.sendListToCover(coverList);
        // No network takes priority over any result. Otherwise a map view is required, since it
        // supplies the coordinate that each row uses for its distance.
        if (getContext() != null && !NetUtils.isOpenNetWork(getContext())) {
            // 没有网络
            emptyView.setContent(R.string.empty_no_network, 1, ThemeManager.get().getMapTheme());
        } else if (result != null && getMapView() != null) {
            LatLng currentCoord = getMapView().getCurrentCoord();
            List<SearchAddress> list = result.getAddresses();
            if (list.isEmpty()) {
                // 无结果
                emptyView.setContent(R.string.no_search_result, 2, ThemeManager.get().getMapTheme());
                BacKMirrorTools.Companion.sendNoResultToCover();
            } else {
                // Only a non-empty list reaches the result toast; rows and cover pairs of name and
                // district are added in the same order.
                MirrorBaseModel.mirrorToastSearchResult(getContext(), result.getCode(), result.getKeyWord());
                emptyView.setVisible(View.GONE, ThemeManager.get().getMapTheme());
                for (SearchAddress address : list) {
                    searchAdapter.addView(new SearchAddressBinder(currentCoord, address));
                    String name = address.getName();
                    String districtString = address.getDistrict();
                    Pair listItemString = new Pair(name, districtString);
                    coverList.add(listItemString);
                }
                BacKMirrorTools.Companion.sendListToCover(coverList);
            }
        }
    }

    /**
     * One suggestion row. The coordinate is taken when the row is created, so distances reflect
     * the position at that moment rather than at bind time.
     */
    public class SearchAddressBinder extends MirrorSearchBinder<SearchAddress> {
        public LatLng coord;
        public SearchAddress address;

        public SearchAddressBinder(LatLng coord, SearchAddress address) {
            super(address);
            this.coord = coord;
            this.address = address;
        }

        public SearchAddress getAddress() {
            return address;
        }

        @Override
        public int getLayoutId() {
            return R.layout.mirror_destination_search_item_view;
        }

        @Override
        public void onBindView(@NonNull MirrorSearchHolder holder, @NonNull SearchAddress address) {
            TextView nameText = holder.getView(R.id.tv_address);
            TextView descText = holder.getView(R.id.tv_district);
            RelativeLayout rlSearchBg = holder.getView(R.id.rl_search_bg);
            TextView distanceText = holder.getView(R.id.tv_distance);

            Theme theme = ThemeManager.get().getMapTheme();
            nameText.setTextColor(theme.color(R.color.c_t1));
            descText.setTextColor(theme.color(R.color.c_t2));
            distanceText.setTextColor(theme.color(R.color.c_t2));
            // Colors and background are re-read from the current theme on each bind, which is why
            // onThemeChanged only needs to notify the adapter.
            rlSearchBg.setBackground(theme.drawable(MirrorSearchNewDriver.this.getContext(), R.drawable.theme_selector_mirror_music_item));

            nameText.setText(address.getName());
            String desc = address.getDistrict();
            // An empty district hides the second line instead of leaving a blank gap.
            if (TextUtils.isEmpty(desc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText(desc);
                descText.setVisibility(View.VISIBLE);
            }
            LatLng latLng = address.getLatLng();
            // Distance is shown only when both points exist, e.g. 2468 m gives 2.468 and prints as
            // 2.5km; otherwise the label is hidden.
            if (coord != null && latLng != null) {
                float distance = MapUtil.calculateTowPointDistance(coord, latLng);
                distanceText.setText(String.format("%skm", decimalFormat.format(distance / 1000)));
                distanceText.setVisibility(View.VISIBLE);
            } else {
                distanceText.setVisibility(View.GONE);
            }

            holder.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    onAddressClick(address);
                }
            });
        }
    }

    // 按地址类型搜索关键字或打开结果详情
    private void onAddressClick(SearchAddress address) {
        // Type 0 or 1 runs a keyword search and type 2 opens the detail directly; other types do
        // nothing but still stop the safe-drive overlay.
        if (address == null) {
            return;
        }
        if (getContext() != null) {
            int type = address.getType();
            if (type == 0 || type == 1) {
                searchKeyword(address);
            } else if (type == 2) {
                openResultDetail(address, Collections.singletonList(address));
            }
        }
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
    }

    private void navigateTo(SearchAddress address) {
        // In way-point mode the address is returned with RESULT_OK and this layer finishes;
        // otherwise destinationModel starts navigation to it.
        if (searchType == 9) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_WAY_POINT", address);
            setResult(Activity.RESULT_OK, bundle);
            finish();
            return;
        }
        destinationModel.navigation(getContext(), address, true);
    }

    /**
     * Way-point mode returns the favorite like navigateTo. Otherwise the route runs from the
     * current location to the favorite's exit point: no location gives a toast, and a distance of
     * 200 m or less gives a nearby toast, e.g. 150 m stops while 350 m adds a MirrorRouteDriver.
     */
    public final void startRoute1(SearchAddress address1) {
        if (searchType == 9) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_WAY_POINT", address1);
            setResult(Activity.RESULT_OK, bundle);
            finish();
        } else {
            NaviLatLng naviLatLng = address1.getExitNaviPoint();
            LocationInfo info = LocationProviderProxy.get().getCurrentLocation();
            if (info == null) {
                MToast.show(R.string.current_location_has_failure);
                return;
            }
            float distance = MapUtil.calculateTowPointDistance(info.naviPoint, naviLatLng);
            if (distance <= 200) {
                MToast.show(R.string.destination_is_nearby);
            } else {
                Runnable task = () -> {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ROUTE_START", info.naviPoint);
                    bundle.putParcelable("ROUTE_END", naviLatLng);
                    bundle.putParcelable("ROUTE_DESTINATION_INFO", address1);
                    bundle.putBoolean("KEY_IS_FAVORITE_DATA", true);
                    if (getDriverManager() != null) {
                        // The end point name is set on the location provider just before the route
                        // layer is added, and only when a driver manager exists.
                        LocationProviderProxy.get().setEndPointName(address1.getName());
                        getDriverManager().add(new MirrorRouteDriver(), bundle);
                    }
                };
                task.run();
            }
        }
    }

    /**
     * Request code is 35 for searchType 9, 111 for 8 and 0 otherwise. The address is added to
     * history before the driver-manager check, so it is recorded even when no detail opens.
     */
    public final void openResultDetail(SearchAddress address, List<SearchAddress> addresses) {
        SearchResultDriverData searchResultData = new SearchResultDriverData();
        searchResultData.setKeyWord(address.getName());
        searchResultData.setPoiItems(addresses);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SEARCH_DATA", searchResultData);
        bundle.putInt("search_type", searchType);
        bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", true);
        int requestCode = 0;
        if (searchType == 9) {
            requestCode = 35;
        } else if (searchType == 8) {
            requestCode = 111;
        }

        UserHistoryDao.get().addHistory(getContext(), address);
        if (getDriverManager() == null) {
            return;
        }
        MirrorSearchDetailDriver driver = new MirrorSearchDetailDriver();
        getDriverManager().startForResult(driver, bundle, requestCode);
    }

    /**
     * Trims the text and shows a prompt when it is blank. A press within 600 ms of the last
     * accepted one is ignored, e.g. 1000 then 1400 ms. A type 0 address is built, loading is shown
     * and searchKeyword's callbacks dismiss it, and the keyword goes to history.
     */
    private void clickSearch3(@NonNull EditText editText) {

        String keyword = editText.getText().toString().trim();
        L.d(TAG(), "clickSearch() ->>> keyword: " + keyword);
        if (TextUtils.isEmpty(keyword) || keyword.replaceAll(" ", "").isEmpty()) {
            MToast.show(getContext(), R.string.please_input_search_content);
            return;
        }
        if (System.currentTimeMillis() - lastClickTime < 600) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        searchAdapter.removeAll();
        searchContainer.setVisibility(View.VISIBLE);
        MirrorLoadingUtils.show(getContext());
        SearchAddress address = new SearchAddress();
        address.setName(keyword);
        address.setType(0);
        searchKeyword(address);
        UserHistoryDao.get().addHistory(getContext(), address);
    }

    /**
     * Fetches POIs for the keyword; only code 1000 with a non-empty list records history and opens
     * the detail through openResultDetail, otherwise a toast explains the outcome.
     */
    private void searchKeyword(SearchAddress address) {
        final SearchAddress keywordAddress = address;
        MirrorBaseModel.getPoiByKeyWord(getContext(), address).map(data -> data)
                .onErrorReturn(e -> null)
                .subscribe(new DisposedObserver<PoiResultData>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MToast.show(getContext(), R.string.search_result_null);
                        MirrorLoadingUtils.dismiss();
                    }

                    @Override
                    public void onNext(@io.reactivex.rxjava3.annotations.NonNull PoiResultData data) {
                        MirrorLoadingUtils.dismiss();
                        if (data == null) {
                            return;
                        }
                        int code = data.getCode();
                        if (data.getCode() == 1000) {
                            List<SearchAddress> list = data.getAddresses();
                            if (list != null && !list.isEmpty()) {
                                UserHistoryDao.get().addHistory(getContext(), keywordAddress);
                                openResultDetail(keywordAddress, list);
                            } else {
                                MToast.show(getContext(), R.string.search_result_null);
                            }
                        } else {
                            MirrorBaseModel.mirrorToastSearchResult(getContext(), code, "");
                        }
                    }
                });
    }

    /**
     * Unlike openResultDetail, this writes no history, passes canLoadMore, and opens nothing when
     * the top layer is already a detail or route driver, so repeated clicks cannot stack a second
     * detail.
     */
    private void openResultDetail1(String keyWord, List<SearchAddress> addresses, boolean canLoadMore) {
        SearchResultDriverData searchResultData = new SearchResultDriverData();
        searchResultData.setKeyWord(keyWord);
        searchResultData.setPoiItems(addresses);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SEARCH_DATA", searchResultData);
        bundle.putInt("search_type", searchType);
        bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", true);
        bundle.putBoolean("canLoadMore", canLoadMore);
        int requestCode = 0;
        if (searchType == 9) {
            requestCode = 35;
        }
        if (getDriverManager() == null || getDriverManager().getTop() instanceof MirrorSearchDetailDriver ||
                getDriverManager().getTop() instanceof MirrorRouteDriver) {
            return;
        }
        MirrorSearchDetailDriver driver = new MirrorSearchDetailDriver();
        getDriverManager().startForResult(driver, bundle, requestCode);
    }


    /**
     * A denied permission leaves the input closed, with no message.
     */
    public void onPermissionResult(EditText inputField, boolean granted) {
        if (granted) {
            showRealMethod(inputField);
        }
    }

    /**
     * Posted to the field's queue so the keyboard request runs after pending layout and focus
     * work.
     */
    private void showSoftInput3(@NonNull EditText inputField) {
        if (inputField == null) return;
        inputField.post(() -> {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(inputField, 0);
        });
    }

    /**
     * The keyboard is hidden using the map view's window token rather than the field's, so a map
     * view must be present; nothing is done when the input manager is not active.
     */
    private void hideSoftInput(@NonNull EditText inputField) {
        if (null == inputField) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        L.d(TAG(), "imm.isActive()  ==  " + imm.isActive());
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getMapView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @NonNull
    @Override
    public String TAG() {
        return "MirrorSearchNewDriver";
    }

    /**
     * Re-applies themed resources to all views. notifyDataSetChanged re-binds rows so onBindView
     * picks up new colors. Landscape puts tab icons left and uses a card background; portrait puts
     * icons on top and picks a background by whether the host is an Activity.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        historyView.onMapModeChanged(theme);
        nearbyView.onMapModeChanged(theme);
        favoriteView.onMapModeChanged(theme);
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        inputBg.setBackground(theme.drawable(getContext(), R.drawable.theme_search_input_bg));
        searchIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_searchbar_ic_search));
        searchButton.setTextColor(theme.colorStateList(R.color.theme_title_input_search_color));
        searchButton.setBackground(theme.drawable(getContext(), R.drawable.theme_button_rect));
        editText.setHintTextColor(theme.color(R.color.c_t8));
        editText.setTextColor(theme.color(R.color.c_t1));
        GeneralUtil.setEditTextCursorDrawable(editText, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        searchAdapter.notifyDataSetChanged();
        boolean isLand = OrientationManager.get().isLand(getContext());
        if (isLand) {
            bgLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
        } else {
            if (getContext() instanceof Activity) {
                bgLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default_phone));
            } else {
                bgLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
            }
        }
        historyRadio.setTextColor(theme.colorStateList(R.color.theme_color_phone_text));
        nearbyRadio.setTextColor(theme.colorStateList(R.color.theme_color_phone_text));
        favoriteRadio.setTextColor(theme.colorStateList(R.color.theme_color_phone_text));

        Drawable iconHistory = theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_history);
        Drawable iconNearby = theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_nearby);
        Drawable iconFavorite = theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_favorite);

        if (isLand) {
            historyRadio.setCompoundDrawablesWithIntrinsicBounds(iconHistory, null, null, null);
            nearbyRadio.setCompoundDrawablesWithIntrinsicBounds(iconNearby, null, null, null);
            favoriteRadio.setCompoundDrawablesWithIntrinsicBounds(iconFavorite, null, null, null);
        } else {
            historyRadio.setCompoundDrawablesWithIntrinsicBounds(null, iconHistory, null, null);
            nearbyRadio.setCompoundDrawablesWithIntrinsicBounds(null, iconNearby, null, null);
            favoriteRadio.setCompoundDrawablesWithIntrinsicBounds(null, iconFavorite, null, null);
        }
    }

    // 语音
    public static final Pattern favoritePattern = Pattern.compile("((我的)|(打开))?收藏");
    /**
     * Every pattern must match the whole recognized text, because mvwSuccess calls matches();
     * parenthesised groups with ? mark optional prefixes or suffixes.
     */
    public static final Pattern listPattern = Pattern.compile("((收起)|(关闭))?列表");
    public static final Pattern backPattern = Pattern.compile("返回");
    public static final Pattern nearbyPattern = Pattern.compile("(打开)?周边(搜索)?");
    public static final Pattern historyPattern = Pattern.compile("(打开)?(搜索)?历史(搜索)?");
    public static final Pattern historyRecordPattern = Pattern.compile("历史记录");
    public static final Pattern foodPattern = Pattern.compile("(搜索)?((餐饮)|(美食)|(餐馆)|(饭店)|(美食餐厅)|(周边美食))");
    public static final Pattern companyPattern = Pattern.compile("(搜索|周边)?公厕");
    public static final Pattern parkingPattern = Pattern.compile("(搜索|周边)?停车场");
    public static final Pattern gasPattern = Pattern.compile("((搜索)?加油站)|(车子没油了)|(我要加油)");
    public static final Pattern chargingPattern = Pattern.compile("(搜索|周边)?充电站");
    public static final Pattern atmPattern = Pattern.compile("(搜索)?((atm)|(ATM))");
    public static final Pattern supermarketPattern = Pattern.compile("(搜索)?(超市)");
    public static final Pattern repairPattern = Pattern.compile("(搜索)?(维修)");
    public static final Pattern hospitalPattern = Pattern.compile("(搜索)?(医院)");
    public static final Pattern hotelPattern = Pattern.compile("(搜索)?(酒店)");

    /**
     * Each phrase listed here is matched by one of the patterns in mvwSuccess, which also accept
     * further variants not listed.
     */
    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("搜索历史", "历史记录", "打开周边", "周边搜索",
                "我的收藏", "打开收藏", "收起列表", "关闭列表", "公厕", "搜索公厕", "停车场", "搜索停车场", "周边停车场", "加油站", "搜索加油站",
                "车子没油了", "我要加油", "充电站", "餐饮", "ATM", "超市", "维修", "医院", "酒店");
    }

    /**
     * Patterns are tested in fixed order and the first full match wins. Tab and back phrases post
     * a performClick so they run through the normal listeners; category phrases call
     * nearbyView.speechClick with indexes 0 to 9 in the order checked. Unmatched text goes to the
     * base class.
     */
    @Override
    public boolean mvwSuccess(String voiceText, IProcessInterceptor otherProcessListener) {
        StringLogger.log("text = ", voiceText, TAG());
        if (favoritePattern.matcher(voiceText).matches()) {
            favoriteRadio.post(() -> favoriteRadio.performClick());
            return true;
        } else if (listPattern.matcher(voiceText).matches() || backPattern.matcher(voiceText).matches()) {
            backButton.post(() -> backButton.performClick());
            return true;
        } else if (nearbyPattern.matcher(voiceText).matches()) {
            nearbyRadio.post(() -> nearbyRadio.performClick());
            return true;
        } else if (historyPattern.matcher(voiceText).matches() || historyRecordPattern.matcher(voiceText).matches()) {
            historyRadio.post(() -> historyRadio.performClick());
            return true;
        } else if (companyPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(0);
            return true;
        } else if (parkingPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(1);
            return true;
        } else if (gasPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(2);
            return true;
        } else if (chargingPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(3);
            return true;
        } else if (foodPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(4);
            return true;
        } else if (atmPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(5);
            return true;
        } else if (supermarketPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(6);
            return true;
        } else if (repairPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(7);
            return true;
        } else if (hospitalPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(8);
            return true;
        } else if (hotelPattern.matcher(voiceText).matches()) {
            nearbyView.speechClick(9);
            return true;
        }
        return super.mvwSuccess(voiceText, otherProcessListener);
    }

    @Override
    public boolean onBackPressed() {
        // The first back press with non-blank text only clears the field and is consumed, which
        // brings the tabs back through the pipeline; the next press leaves the layer.
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.setText("");
            return true;
        }
        hideSoftInput(editText);
        return super.onBackPressed();
    }

    @Override
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        // An OK result from a child layer is tagged with call_back_type and passed up, finishing
        // this layer too; any other result goes to the base and is reported as not handled.
        if (resultCode == Activity.RESULT_OK) {
            data.putString("call_back_type", "MirrorDestinationDriver");
            setResult(resultCode, data);
            finish();
            return true;
        } else {
            super.onLayerResult(requestCode, resultCode, data);
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The external input registration is removed before the pipeline is disposed and the
        // keyboard hidden.
        BacKMirrorTools.Companion.unRegitSoftInput();
        if (searchDisposable != null) {
            searchDisposable.dispose();
            searchDisposable = null;
        }
        hideSoftInput(editText);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The list is cleared on pause, which is why onResume re-sets the field text to trigger a
        // fresh lookup.
        searchAdapter.removeAll();
        hideSoftInput(editText);
        historyView.resetSelectState();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG(), "onResume  visible = " + radioGroup.getVisibility());
        if (radioGroup.getVisibility() == View.VISIBLE) { // page control
            historyView.reloadHistory();
            favoriteView.loadFavi();
        } else if (!TextUtils.isEmpty(editText.getText())) {
            String text = editText.getText().toString(); // resume flush
            // Re-setting the text reports a change again; with the adapter cleared in onPause,
            // isAlreadySearched is false, so the lookup runs again.
            editText.setText(text);
            editText.setSelection(text.length());
        }
        editText.requestFocus();
        editText.setActivated(true);

        // For searchType 0 or 1 with text already present, no input is opened, and outside a
        // BaseActivity the field's keyboard is hidden; every other case opens input through the
        // permission check.
        if (searchType == 0 || searchType == 1) {
            if (TextUtils.isEmpty(editText.getText().toString())) { // 输入框为空
                showInputWithPermission(editText);
            } else { // 不为空
                if (!(getContext() instanceof BaseActivity)) {
                    NumberKeyboardView.hideEditTextKeyboard(editText);
                }
            }
        } else {
            showInputWithPermission(editText);
        }

        // Called last, so on the first resume the pipeline is built after the field text and focus
        // are set.
        addEditTextWatcher();
    }
}
