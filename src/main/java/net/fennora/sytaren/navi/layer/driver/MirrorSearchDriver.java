/*
 * Runs a map search layer: the user types into inputEdit, debounced text changes fetch input
 * suggestions that appear as SearchAddressBinder rows, and an explicit search (button, IME action
 * or soft-input callback) runs a POI keyword query and opens MirrorSearchDetailDriver with the
 * hits. onCreate binds views and picks the hint from the search_type argument. onResume subscribes
 * the text watcher and schedules soft-input registration, and onPause disposes the watcher and
 * clears the list. searchAdapter, lastKeyword, lastSearchTime and searchType are shared across
 * these paths. Results from the detail driver come back through onLayerResult and are forwarded
 * with setResult.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.OnTouchClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.bean.SearchResultDriverData;
import net.fennora.sytaren.navi.driver.model.SearchResult;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.MirrorBaseDriver;
import net.fennora.sytaren.navi.layer.adapter.MirrorSearchAdapter;
import net.fennora.sytaren.navi.layer.adapter.MirrorSearchBinder;
import net.fennora.sytaren.navi.layer.adapter.MirrorSearchHolder;
import net.fennora.sytaren.navi.layer.model.EditTextObservable;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.sdk_communication.PXCService;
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
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.NumberKeyboardView;

public class MirrorSearchDriver extends MirrorBaseDriver {
    /**
     * Only the home type has a named constant; the other search types (1, 2, 8, 9) are compared as
     * literals in onCreate, onResume and openSearchDetail.
     */
    private static final int SEARCH_TYPE_HOME = 0;
    /**
     * Formats kilometres with one decimal place, so a distance of 1234 m becomes 1.234 and then
     * "1.2" before "km" is appended.
     */
    private static final DecimalFormat distanceFormat = new DecimalFormat("0.0");

    /**
     * Null whenever no watcher is active. addEditTextWatcher subscribes only while this is null,
     * and onPause disposes it and resets it to null, so each resume creates exactly one fresh
     * subscription.
     */
    @Nullable
    private Disposable inputSubscription;
    private View searchBg;
    private View searchContainer;
    private View inputBg;
    private ImageView backIcon, searchIcon;
    private EditText inputEdit;
    private TextView searchButton;
    private MirrorCommonEmptyView emptyView;
    private TextView inputTipsView;
    private RecyclerView resultList;

    /**
     * Holds the last text passed to fetchInputTips, in every branch. It is compared
     * case-insensitively so a repeated keyword is skipped while its results are still listed.
     */
    private String lastKeyword;

    /**
     * Backs the suggestion list. setupSoftInputCallback also reads its binders by position, so
     * rows must stay in the order showSearchResult added them.
     */
    private final MirrorSearchAdapter searchAdapter = new MirrorSearchAdapter();

    @Override
    public boolean needAutoCheckLocationPermission() {
        return true;
    }

    /**
     * One suggestion row. The coordinate is captured when showSearchResult builds the row, so the
     * displayed distance reflects the position at list-build time and not at bind time.
     */
    public class SearchAddressBinder extends MirrorSearchBinder<SearchAddress> {
        private LatLng currentCoord;
        private SearchAddress address;

        public SearchAddressBinder(LatLng currentCoord, SearchAddress address) {
            super(address);
            this.currentCoord = currentCoord;
            this.address = address;
        }

        public SearchAddress getAddress() {
            return address;
        }

        @Override
        public void onBindView(@NonNull MirrorSearchHolder holder, @NonNull final SearchAddress address) {
            final TextView tvAddress = (TextView) holder.getView(R.id.tv_address);
            final TextView tvDistrict = (TextView) holder.getView(R.id.tv_district);
            final RelativeLayout searchBg = (RelativeLayout) holder.getView(R.id.rl_search_bg);
            final TextView distanceTextView = (TextView) holder.getView(R.id.tv_distance);
            Theme theme = ThemeManager.get().getMapTheme();
            tvAddress.setTextColor(theme.color(R.color.c_t1));
            tvDistrict.setTextColor(theme.color(R.color.c_t2));
            distanceTextView.setTextColor(theme.color(R.color.c_t2));
            searchBg.setBackground(theme.drawable(MirrorSearchDriver.this.getContext(), R.drawable.theme_selector_mirror_music_item));
            tvAddress.setText(address.getName());

            final String district = address.getDistrict();
            // A row with no district collapses that line instead of showing an empty text view.
            if (TextUtils.isEmpty(district)) {
                tvDistrict.setVisibility(View.GONE);
            } else {
                tvDistrict.setText(district);
                tvDistrict.setVisibility(View.VISIBLE);
            }

            final LatLng addressLatLng = address.getLatLng();
            // Distance is shown only when both the current coordinate and the address coordinate
            // are known; otherwise the distance view is hidden.
            if (currentCoord != null && addressLatLng != null) {
                float distance = MapUtil.calculateTowPointDistance(currentCoord, addressLatLng);
                distanceTextView.setText(String.format("%skm", getDistanceFormat().format(distance / 1000)));
                distanceTextView.setVisibility(View.VISIBLE);
            } else {
                distanceTextView.setVisibility(View.GONE);
            }

            // Tapping a row takes the same path as the soft-input onItemClick callback: the bound
            // address goes to handleAddressSelected.
            holder.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    handleAddressSelected(address);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.mirror_destination_search_item_view;
        }
    }

    /**
     * Throttles clickSearch2: a non-empty search started within 600 ms of the previous one is
     * dropped.
     */
    private long lastSearchTime = 0;
    /**
     * Shared by the back icon and the search button and dispatched on view id. A search first
     * stops the safe-drive overlay, then runs the same path as the IME search action.
     */
    private final OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (R.id.iv_back == v.getId()) {
                LayerManager.get().pressMirrorBack();
            } else if (R.id.tv_search == v.getId()) {
                BacKMirrorTools.Companion.stopSafeDriveOverlay();
                clickSearch2(inputEdit);
            }
        }
    };

    /**
     * Attached to inputEdit. Taps within 500 ms of the last handled tap are ignored. Otherwise
     * soft-input registration is posted 10 ms later, and the tips view is updated when the field
     * is empty.
     */
    private OnTouchClickListener touchClickListener = new OnTouchClickListener(){
        private long lastClickTime = 0;
        @Override
        public void onSingleClick(final View view, boolean hasJump2AutoOperation) {
            // lastClickTime is updated only after a tap is handled, so rejected taps do not extend
            // the 500 ms window.
            if (System.currentTimeMillis() - lastClickTime < 500L) {
                L.d(TAG(), "fast click WhetherShowSoftInput return");
                return;
            }
            view.postDelayed(this::showInputPanelNow, 10L);

            // The tips view is touched only when the field is empty, the device is not LHU and the
            // context is not a BaseActivity. It is hidden when the car supports its own input and
            // shown otherwise.
            if (TextUtils.isEmpty(getInputEditText().getText().toString()) && !Config.isLHU() && !(getContext() instanceof BaseActivity)) {
                PXCService service = PXCService.getInstance(getContext());
                getInputTipsView().setVisibility(service.getPXCForCar().supportCarInput() ? View.GONE : View.VISIBLE);
            }
            lastClickTime = System.currentTimeMillis();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On ACTION_DOWN outside an Activity context, the pop-up selection is hidden before
            // the base listener handles the touch; the base result is returned unchanged.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!(getContext() instanceof Activity)) {
                    BacKMirrorTools.Companion.hidePopSelect(getInputEditText());
                }
            }
            return super.onTouch(v, event);
        }

        private void showInputPanelNow() {
            setupSoftInputCallback(getInputEditText());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.mirror_search_result_land;
    }


    @NonNull
    @Override
    public String getStatFriendlyName() {
        return TAG();
    }


    @NonNull
    @Override
    public String TAG() {
        return "MirrorSearchDriver";
    }

    /**
     * Looks up the views first, because the hint, the gas-station shortcut and bindListeners all
     * depend on them. searchType is stored before the branches, since clickSearch2 and the POI
     * result path read it through openSearchDetail.
     */
    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);
        searchBg = root.findViewById(R.id.ll_search_bg);
        applyStatusBarPadding(searchBg);
        searchContainer = root.findViewById(R.id.cl_search_container);
        inputBg = root.findViewById(R.id.bg_input);
        backIcon = root.findViewById(R.id.iv_back);
        searchIcon = root.findViewById(R.id.iv_search);
        inputEdit = root.findViewById(R.id.et_input);
        searchButton = root.findViewById(R.id.tv_search);
        emptyView = root.findViewById(R.id.tv_empty_error);
        inputTipsView = root.findViewById(R.id.tv_input_tips);

        // In landscape the card margins are overridden to 12, 16, 12 and 10 dp (left, top, right,
        // bottom).
        if (OrientationManager.get().isLand(getContext())) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchBg.getLayoutParams();
            layoutParams.leftMargin = DimenUtil.dp2PixelSize(getContext(), 12);
            layoutParams.topMargin = DimenUtil.dp2PixelSize(getContext(), 16);
            layoutParams.rightMargin = DimenUtil.dp2PixelSize(getContext(), 12);
            layoutParams.bottomMargin = DimenUtil.dp2PixelSize(getContext(), 10);
        }

        OutlineProvider.clipRoundRect(inputBg, R.dimen.r_3);

        resultList = root.findViewById(R.id.mirror_search_result_view);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        resultList.setAdapter(searchAdapter);
        BacKMirrorTools.Companion.addOnCloseInputWhenScrolled(resultList);
        // Outside a BaseActivity the system keyboard is suppressed for inputEdit and long-press is
        // disabled; typing then arrives through the soft-input callback in setupSoftInputCallback.
        if (!(getContext() instanceof BaseActivity)) {
            NumberKeyboardView.hideEditTextKeyboard(inputEdit);
            inputEdit.setLongClickable(false);
        }


        // A missing argument yields -1, which falls through to the end-point hint. Type 1 selects
        // the company hint, 9 the way-point hint and 8 the room-destination hint.
        final int searchAddressType = getArguments().getInt("search_type", -1);
        searchType = searchAddressType;
        if (searchAddressType == SEARCH_TYPE_HOME) {
            inputEdit.setHint(R.string.please_input_home);
        } else if (1 == searchAddressType) {
            inputEdit.setHint(R.string.please_input_company);
        } else if (9 == searchAddressType) {
            inputEdit.setHint(R.string.please_input_way_point_address);
        } else if (searchAddressType == 8) {
            inputEdit.setHint(R.string.please_input_room_destination);
        } else {
            inputEdit.setHint(R.string.please_input_end_point);
        }

        // Type 2 pre-fills the gas station keyword and searches immediately, skipping setupInput,
        // so no IME search action or editor listener is installed on this path.
        if (2 == searchType) {
            //刷新搜索框
            inputEdit.setText(R.string.gas_station);
            BacKMirrorTools.Companion.stopSafeDriveOverlay();
            clickSearch2(inputEdit);
        } else {
            inputEdit.requestFocus();
            setupInput();
        }

        bindListeners();
    }

    /**
     * Background choice is checked in order: landscape first, then an Activity context, otherwise
     * the default layer background.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (OrientationManager.get().isLand(getContext())) {
            searchBg.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
        } else if (getContext() instanceof Activity) {
            searchBg.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default_phone));
        } else {
            searchBg.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
        }
        inputBg.setBackground(theme.drawable(getContext(), R.drawable.theme_search_input_bg));
        backIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        searchIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_searchbar_ic_search));
        inputEdit.setHintTextColor(theme.color(R.color.c_t8));
        inputEdit.setTextColor(theme.color(R.color.c_t1));
        GeneralUtil.setEditTextCursorDrawable(inputEdit, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        searchButton.setTextColor(theme.colorStateList(R.color.theme_title_input_search_color));
        searchButton.setBackground(theme.drawable(getContext(), R.drawable.theme_button_rect));
        emptyView.onThemeChanged(theme);
        searchAdapter.notifyDataSetChanged();
        inputTipsView.setTextColor(theme.color(R.color.c_t12));
    }

    private void bindListeners() {
        // Clearing and restoring the same text fires a new text change, which re-runs suggestions
        // through the debounced watcher. Because the list is empty when the empty view shows, the
        // same-word check in fetchInputTips does not suppress the retry. setText resets the
        // selection, so the cursor is moved to the end afterwards on the main thread.
        emptyView.setClickListener(() -> {
            CharSequence text = inputEdit.getText();
            inputEdit.setText("");
            inputEdit.setText(text);
            CBThreadPoolExecutor.runOnMainThread(() -> moveCursorToEnd(text));
        });
        inputEdit.setOnTouchListener(touchClickListener);
        backIcon.setOnClickListener(singleClickListener);
        searchButton.setOnClickListener(singleClickListener);
    }

    /**
     * Applies only on LHU or inside a BaseActivity. It enables the IME search action and opens the
     * keyboard, but only when fine location permission is already granted.
     */
    private void setupInput() {
        if (Config.isLHU() || getContext() instanceof BaseActivity) {
            inputEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEARCH);
            inputEdit.setOnEditorActionListener(this::onEditorAction);
            boolean isLocationPermissionOk = PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION);
            if (isLocationPermissionOk) {
                showSoftInput2(inputEdit);
            }
        }
    }

    /**
     * Consumes only IME_ACTION_SEARCH. The keyboard is hidden only when text is present, so an
     * empty search leaves it open beside the prompt toast.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            clickSearch2(inputEdit);
            if (!TextUtils.isEmpty(inputEdit.getText())) {
                hideSoftInput(inputEdit);
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the trimmed keyword. Blank input always shows the prompt toast, because the 600 ms
     * throttle is checked only afterwards. For a real search, the loading indicator is shown and
     * stale rows are cleared before the POI query starts. The keyword is recorded in history
     * before the query returns.
     */
    private void clickSearch2(EditText inputEdit) {
        String keyword = inputEdit.getText().toString().trim();
        L.cd(TAG(), "clickSearch() ->>> keyword: " + keyword);
        if (TextUtils.isEmpty(keyword) || keyword.replaceAll(" ", "").isEmpty()) {
            MToast.show(getContext(), R.string.please_input_search_content);
        } else {
            if (System.currentTimeMillis() - lastSearchTime < 600) return;
            lastSearchTime = System.currentTimeMillis();
            MirrorLoadingUtils.show(getContext());
            searchAdapter.removeAll();
            searchContainer.setVisibility(View.VISIBLE);
            SearchAddress address = new SearchAddress();
            address.setName(keyword);
            // Type 0 is used here, the same type handleAddressSelected routes to
            // searchPoiByAddress.
            address.setType(0);
            searchPoiByAddress(address);
            UserHistoryDao.get().addHistory(getContext(), address);
        }
    }

    /**
     * Closes the keyboard before the base class handles back navigation.
     */
    @Override
    public boolean onBackPressed() {
        hideSoftInput(inputEdit);
        return super.onBackPressed();
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_search"};
    }

    /**
     * Pipeline: text changes are debounced 300 ms on the main thread, blank text is filtered out,
     * and the rest is moved to io and turned into Strings. switchMap drops any in-flight
     * suggestion request when newer text arrives, so only the latest input reaches
     * showSearchResult. A failed request becomes an empty stream, and an upstream error becomes a
     * null passed to showSearchResult. cityCode is read once, when subscribing. For example,
     * typing "caf" then "cafe" within 300 ms queries only "cafe".
     */
    public void addEditTextWatcher() {
        if (inputSubscription == null) {
            final String cityCode = SpUtil.getCityCode(getContext());
            inputSubscription = EditTextObservable
                    .onTextChange(inputEdit)
                    .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .filter(this::updateSearchButtonState)
                    .observeOn(Schedulers.io())
                    .map(CharSequence::toString)
                    .switchMap(inputText -> Observable.wrap(createSuggestionObservable(cityCode, inputText))
                            .onErrorResumeNext(throwable -> Observable.<SearchResult>empty()))
                    .onErrorReturn(throwable -> null)
                    .subscribe(this::showSearchResult, throwable -> L.d(TAG(), "suggestion error: " + throwable));
        }
    }

    /**
     * Returns true only for text that is non-empty after removing spaces. For example, "  "
     * disables the button, may show the tips view, and is dropped by the filter.
     */
    private boolean updateSearchButtonState(CharSequence text) {
        boolean isEmpty = text.toString().replaceAll(" ", "").isEmpty();
        searchButton.setEnabled(!isEmpty);
        if (isEmpty && !Config.isLHU() && !(getContext() instanceof BaseActivity)) {
            PXCService service = PXCService.getInstance(getContext());
            getInputTipsView().setVisibility(service.getPXCForCar().supportCarInput() ? View.GONE : View.VISIBLE);
        }
        return !isEmpty;
    }

    /**
     * fetchInputTips runs on an io thread, which is why its visibility change is posted to the
     * main thread; emissions are delivered on the main thread for showSearchResult.
     */
    private ObservableSource<SearchResult> createSuggestionObservable(String cityCode, String inputText) {
        return Observable.create((ObservableOnSubscribe<SearchResult>) emitter -> fetchInputTips(inputText, cityCode, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Three outcomes: the same word while rows are already listed completes without emitting, so
     * the list is kept; blank text emits an empty result; otherwise an asynchronous Inputtips
     * request is made, and its listener emits and completes.
     */
    private void fetchInputTips(String inputKeyWord, String cityCode, ObservableEmitter<SearchResult> emitter) {

        // For example, lastKeyword "Cafe" and input "cafe" count as the same word; an empty
        // lastKeyword never matches.
        boolean isSameWord = !TextUtils.isEmpty(lastKeyword) && lastKeyword.equalsIgnoreCase(inputKeyWord);
        boolean isAlreadySearched = searchContainer.getVisibility() == View.VISIBLE && searchAdapter.getItemCount() > 0;
        // Besides the argument, the live field content is checked, so text cleared after debounce
        // also takes the empty branch.
        boolean isWordEmpty = inputKeyWord == null || inputKeyWord.length() <= 0 || inputKeyWord.replaceAll(" ", "").isEmpty() || inputEdit.getText() == null || inputEdit.getText().length() == 0;
        L.d(TAG(), "inputKeyWord: " + inputKeyWord + ",isSameWord = " + isSameWord + ",isAlreadySearched = " + isAlreadySearched + ", isWordEmpty = " + isWordEmpty);
        //相同的关键字且刷新过列表就不搜索了
        if (isSameWord && isAlreadySearched) {
            emitter.onComplete();
        } else {
            if (isWordEmpty) {
                if (!Config.isLHU() && !(getContext() instanceof BaseActivity)) {
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        PXCService service = PXCService.getInstance(getContext());
                        getInputTipsView().setVisibility(service.getPXCForCar().supportCarInput() ? View.GONE : View.VISIBLE);
                    });
                }
                SearchResult searchResult = new SearchResult();
                searchResult.setAddresses(new ArrayList<>());
                emitter.onNext(searchResult);
                emitter.onComplete();
            } else {
                InputtipsQuery inputtipsQuery = new InputtipsQuery(inputKeyWord, cityCode);
                // When a current location is known, it is passed to the query as a location hint;
                // otherwise the query uses only the keyword and city code.
                LocationInfo curLo = LocationProviderProxy.get().getCurrentLocation();
                if (curLo != null) {
                    inputtipsQuery.setLocation(new LatLonPoint(curLo.latitude, curLo.longitude));
                }
                Inputtips inputtips = new Inputtips(getContext(), inputtipsQuery);
                inputtips.setInputtipsListener((tipList, rCode) -> onInputTipsResult(curLo, emitter, tipList, rCode));
                // Both 5000 ms timeouts are set on the shared ServiceSettings instance before each
                // request, so they apply to that request.
                ServiceSettings.getInstance().setConnectionTimeOut(5 * 1000);//设置超时时间
                ServiceSettings.getInstance().setSoTimeOut(5 * 1000);
                inputtips.requestInputtipsAsyn();
            }
        }
        lastKeyword = inputKeyWord;
    }

    /**
     * The code is always copied into the result. Addresses are added only when rCode equals 1000
     * and tips are present. Tips failing SearchResultUtil.isPoi are skipped, and the rest are
     * sorted by MirrorBaseModel.sortSearchResult against the current point when one is known.
     * Exactly one onNext followed by onComplete ends this inner stream for switchMap.
     */
    private void onInputTipsResult(LocationInfo currentLocation, ObservableEmitter<SearchResult> emitter, List<Tip> tipList, int rCode) {
        SearchResult result = new SearchResult();
        result.setCode(rCode);
        if (rCode == 1000) {
            if (tipList != null && !tipList.isEmpty()) {
                SearchResultUtil.printTips(tipList);
                List<SearchAddress> addressList = new ArrayList<>();
                for (Tip tip : tipList) {
                    if (SearchResultUtil.isPoi(tip)) {
                        SearchAddress searchAddress = SearchResultUtil.convert(tip);
                        addressList.add(searchAddress);
                    }
                }
                if (currentLocation != null && currentLocation.point != null) {
                    addressList = MirrorBaseModel.sortSearchResult(addressList, currentLocation.point);
                    result.addAll(addressList);
                } else {
                    result.addAll(addressList);
                }
                // The tips view is hidden only after a successful non-empty response.
                inputTipsView.setVisibility(View.GONE);
            }
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Resets the scroll position and clears old rows before anything else. An empty pair list is
     * sent to the cover first so it never shows stale entries.
     */
    private void showSearchResult(SearchResult result) {
        resultList.scrollToPosition(0);
        searchAdapter.removeAll();
        searchContainer.setVisibility(View.VISIBLE);
        List<Pair<String, String>> pairs = new ArrayList<>();
        BacKMirrorTools.Companion.sendListToCover(pairs);
        // With no network the no-network empty state wins, even if the result has addresses. A
        // null result or a missing map view leaves the list empty without an empty-state message.
        if (getContext() != null && !NetUtils.isOpenNetWork(getContext())) {
            emptyView.setContent(R.string.empty_no_network, 1, ThemeManager.get().getMapTheme());
        } else if (result != null && getMapView() != null) {
            LatLng hereLatLng = getMapView().getCurrentCoord();
            List<SearchAddress> addressList = result.getAddresses();
            if (addressList.isEmpty()) {
                emptyView.setContent(R.string.no_search_result, 2, ThemeManager.get().getMapTheme());
                BacKMirrorTools.Companion.sendNoResultToCover();
            } else {
                MirrorBaseModel.mirrorToastSearchResult(getContext(), result.getCode(), result.getKeyWord());
                emptyView.setVisible(View.GONE, ThemeManager.get().getMapTheme());
                // Each address becomes a row that captures hereLatLng for its distance, and its
                // name and district are collected for the cover in the same order as the rows.
                for (SearchAddress address : addressList) {
                    searchAdapter.addView(new SearchAddressBinder(hereLatLng, address));
                    String name = address.getName();
                    String area = address.getDistrict();
                    pairs.add(new Pair<>(name, area));
                }
                BacKMirrorTools.Companion.sendListToCover(pairs);
            }
        }
    }

    /**
     * Focus is requested only with permission. Activation marks the field for onResumeAttach. The
     * runnable, after 250 ms, moves the cursor to the end and registers soft input. For home or
     * company searches that already have text the runnable is skipped, and outside BaseActivity
     * the keyboard is suppressed. The text watcher is always subscribed last.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isPermissionOk()) {
            inputEdit.requestFocus();
        }
        inputEdit.setActivated(true);
        Runnable runnable = () -> {
            CharSequence text = inputEdit.getText();
            if (text != null) {
                inputEdit.setSelection(text.length(), text.length());
            }
            if (!MediaProjectService.getInstance().isTrueMirror() && isPermissionOk()) {
                Layer top = LayerManager.get().getTop();
                // The layer stack may change during the 250 ms delay, so registration is skipped
                // unless this driver is still the top driver of the top AMapLayer.
                if (!(top instanceof AMapLayer && ((AMapLayer) top).getTopDriver() instanceof MirrorSearchDriver)) return;
                setupSoftInputCallback(inputEdit);
            }
        };
        if (searchType == SEARCH_TYPE_HOME || 1 == searchType) {
            if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                CBThreadPoolExecutor.runOnMainThread(runnable, 250);
            } else {
                if (!(getContext() instanceof BaseActivity)) {
                    NumberKeyboardView.hideEditTextKeyboard(inputEdit);
                }
            }
        } else {
            CBThreadPoolExecutor.runOnMainThread(runnable, 250);
        }
        addEditTextWatcher();
    }

    /**
     * Re-registers soft input only when onResume has marked the field activated.
     */
    @Override
    public void onResumeAttach() {
        super.onResumeAttach();
        L.d(TAG(), "onResumeAttach() ->>> hasFocus: " + inputEdit.hasFocus() + " activated: " + inputEdit.isActivated());
        if (inputEdit.isActivated()) {
            inputEdit.requestFocus();
            setupSoftInputCallback(inputEdit);
        }
    }


    /**
     * Disposing and clearing the subscription lets the next onResume build a fresh one. Rows are
     * cleared so a resumed layer starts with an empty list.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (inputSubscription != null) {
            if (!inputSubscription.isDisposed()) {
                inputSubscription.dispose();
            }
            inputSubscription = null;
        }
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
        searchAdapter.removeAll();
        hideSoftInput(inputEdit);
    }

    /**
     * Soft-input registration is removed before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        BacKMirrorTools.Companion.unRegitSoftInput();
        hideSoftInput(inputEdit);
        super.onDestroy();
    }

    /**
     * Result codes 110 and 109 are forwarded and the layer is popped. Request codes 35 and 111 are
     * the ones openSearchDetail uses for types 9 and 8; on RESULT_OK their bundle is forwarded and
     * this driver finishes. Anything else returns false.
     */
    @Override
    public boolean onLayerResult(int requestCode, int resultCode, @Nullable Bundle bundle) {
        super.onLayerResult(requestCode, resultCode, bundle);
        if (110 == resultCode || 109 == resultCode) {
            setResult(resultCode);
            LayerManager.get().pressMirrorBack();
            return true;
        }
        if (35 == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, bundle);
            finish();
            return true;
        }
        if (111 == requestCode && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, bundle);
            finish();
            return true;
        }
        return false;
    }

    /**
     * The keyboard is hidden against the map view's window token, and only while the input method
     * manager reports itself active.
     */
    private void hideSoftInput(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            L.d(TAG(), "imm.isActive()  ==  " + imm.isActive());
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getMapView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void moveCursorToEnd(CharSequence text) {
        inputEdit.setSelection(text.length());
    }

    /**
     * onErrorReturn turns errors into a null onNext, which only dismisses loading. A code of 1000
     * with addresses records history and opens the detail layer. A code of 1000 with no addresses
     * shows a toast. Any other code is reported through mirrorToastSearchResult with an empty
     * keyword.
     */
    private void searchPoiByAddress(SearchAddress searchAddress) {
        MirrorBaseModel.getPoiByKeyWord(getContext(), searchAddress).map(poiResultData -> poiResultData).onErrorReturn(throwable -> null).subscribe(new DisposedObserver<PoiResultData>() {
            @Override
            public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
                super.onError(e);
                MirrorLoadingUtils.dismiss();
                MToast.show(getContext(), R.string.search_result_null);
            }

            @Override
            public void onNext(PoiResultData poiResultData) {
                MirrorLoadingUtils.dismiss();
                if (poiResultData == null) return;
                int rCode = poiResultData.getCode();
                if (poiResultData.getCode() == 1000) {
                    List<SearchAddress> addresses = poiResultData.getAddresses();
                    if (addresses == null || addresses.isEmpty()) {
                        MToast.show(getContext(), R.string.search_result_null);
                        return;
                    }
                    UserHistoryDao.get().addHistory(getContext(), searchAddress);
                    openSearchDetail(searchAddress.getName(), addresses);
                } else {
                    MirrorBaseModel.mirrorToastSearchResult(getContext(), rCode, "");
                }
            }
        });
    }

    /**
     * Set once in onCreate from the search_type argument and read by onResume and
     * openSearchDetail.
     */
    private int searchType;
    /**
     * The request code defaults to 0. Type 9 maps to 35 and type 8 to 111, and those two are the
     * only request codes onLayerResult finishes on. Nothing is started when no driver manager is
     * available.
     */
    private void openSearchDetail(String keyWord, List<SearchAddress> addresses) {
        SearchResultDriverData searchResult = new SearchResultDriverData();
        searchResult.setKeyWord(keyWord);
        searchResult.setPoiItems(addresses);

        Bundle bundle = new Bundle();
        bundle.putParcelable("SEARCH_DATA", searchResult);
        bundle.putInt("search_type", searchType);
        bundle.putBoolean("KEY_SHOW_NEARBY_SEARCH", true);

        int requestCode = 0;

        if (searchType == 9) {
            requestCode = 35;
        } else if (searchType == 8) {
            requestCode = 111;
        }
        if (getDriverManager() != null) {
            getDriverManager().startForResult(new MirrorSearchDetailDriver(), bundle, requestCode);
        }
    }

    private void setupSoftInputCallback(final EditText editText) {
        PXCService service = PXCService.getInstance(getContext());
        // The tips view is hidden whenever the car provides its own input, on LHU, or inside a
        // BaseActivity.
        if (service.getPXCForCar().supportCarInput() || Config.isLHU() || getContext() instanceof BaseActivity) {
            getInputTipsView().setVisibility(View.GONE);
        }
        boolean supportInputInCar = PXCService.getInstance(getContext()).getPXCForCar().supportCarInput();
        // With the screen off or locked and no car input, a toast is shown, but registration still
        // continues below.
        if (ScreenBrightnessUtils.isScreenOffOrLocked() && !supportInputInCar) {
            MToast.show(R.string.not_support_operation_unlock_screen);
        }
        BacKMirrorTools.Companion.registSoftInput(editText, new BacKMirrorTools.EditFinishCallBack() {
            @Override
            public void onEditDown() {
                L.d(TAG(), "onEditDown() ->");
                clickSearch2(editText);
            }

            // Position must be below the binder count, and empty lists are ignored. The cast
            // relies on showSearchResult adding only SearchAddressBinder rows. The null return
            // satisfies the Void signature.
            @Override
            public Void onItemClick(int position) {
                L.d(TAG(), "onItemClick()");
                List<MirrorSearchBinder> binders = getSearchAdapter().getViewBinders();
                if (binders == null) return null;
                if (binders.size() <= 0 || binders.size() <= position) return null;
                SearchAddressBinder binder = (SearchAddressBinder) binders.get(position);
                if (binder != null && binder.getAddress() != null) {
                    handleAddressSelected(binder.getAddress());
                }
                return null;
            }

            @Override
            public Void onLoadMore() {
                return null;
            }

            // When the text becomes empty, results are hidden, and the tips view is shown unless
            // the car supports its own input.
            @Override
            public void onTextChanged(String text) {
                if (text == null || text.length() <= 0) {
                    getSearchContainer().setVisibility(View.GONE);
                    PXCService service = PXCService.getInstance(getContext());
                    if (!service.getPXCForCar().supportCarInput()) {
                        getInputTipsView().setVisibility(View.VISIBLE);
                    }
                }
            }

            // On a car without its own input, turning shade on shows the tips view and clears the
            // binders in place, then notifies the adapter so the rows disappear.
            @Override
            public void setShadeState(boolean shade) {
                PXCService service = PXCService.getInstance(getContext());
                if (service.getPXCForCar().supportCarInput() || Config.isLHU() || getContext() instanceof BaseActivity) {
                    getInputTipsView().setVisibility(View.GONE);
                } else {
                    getInputTipsView().setVisibility(shade ? View.VISIBLE : View.GONE);
                    if (shade) {
                        MirrorSearchAdapter mirrorSearchAdapter = getSearchAdapter();
                        mirrorSearchAdapter.getViewBinders().clear();
                        mirrorSearchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public boolean getShadeState() {
                return false;
            }
        });

    }

    /**
     * Types 0 and 1 run a POI keyword query by the address name. Type 2 opens the detail layer
     * directly with that single address. Other types do nothing, but still stop the overlay. A
     * null address returns before the overlay is stopped.
     */
    private void handleAddressSelected(SearchAddress address) {
        if (address == null) return;
        if (getContext() != null) {
            switch (address.getType()) {
                case 1:
                case 0: {
                    searchPoiByAddress(address);
                    break;
                }
                case 2: {
                    openSearchDetail(address.getName(), Collections.singletonList(address));
                    break;
                }
            }
        }
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
    }

    private MirrorSearchAdapter getSearchAdapter() {
        return searchAdapter;
    }

    private EditText getInputEditText() {
        return inputEdit;
    }

    private View getSearchContainer() {
        return searchContainer;
    }

    private static DecimalFormat getDistanceFormat() {
        return distanceFormat;
    }

    private TextView getInputTipsView() {
        return inputTipsView;
    }

    /**
     * The show request is posted to the field's message queue rather than run at once, and asks
     * for the keyboard with no flags.
     */
    private void showSoftInput2(final EditText editText) {
        if (editText == null) return;
        final View view = editText;
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        });
    }
}
