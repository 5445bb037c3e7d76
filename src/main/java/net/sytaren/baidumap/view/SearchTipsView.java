/*
 * A floating search panel for map places. Typing into the field runs online suggestion searches
 * through BdSearchManager, and an empty field lists the stored history entries instead. Results
 * arrive through the BMapBridge.OnSearchResultCallback methods and are copied into the presenter's
 * mSearchTipsResults list. The inner adapter draws that list, and each row splits a tap into a
 * keyword or detail action on the left and route planning on the right. onAdded reads the launch
 * bundle, fills the field and registers for search results; onRemoved unregisters and clears the
 * field. The presenter state, the field text and the search button's enabled flag together decide
 * what a row tap does and whether the keyboard may open.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.communication.DataInputManager;
import net.sytaren.baidumap.inter.AppInfoCallback;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.SearchTipsViewPresenter;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.IRoutePlanManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.FormatUtil;
import net.sytaren.baidumap.utils.KeybordUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Uses the inherited presenter field, which may be null, to add and remove views and to plan
 * routes; every use below checks it first.
 */
public class SearchTipsView extends BaseFloatChildView implements BMapBridge.OnSearchResultCallback {

    private final static String TAG = "SearchTipsView";

    /**
     * Owns the shared suggestion list mSearchTipsResults and the initial searchKey. The adapter,
     * the click handlers and the TextWatcher all read and change this same list.
     */
    private SearchTipsViewPresenter searchTipsViewPresenter;

    private SearchTipsResultAdapter mSearchTipsResultAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView mSearchTipsResultRecyclerView;

    private ImageView iv_search_tips_close,iv_search_nothing;
    private ConstraintLayout layout_search_tips;
    /**
     * Package-private so SearchTipsTouchListener can reach the field.
     */
    EditText et_search_tips_text;
    private TextView btn_search_tips;
    private TextView tv_search_tips_input_on_phone,tv_search_nothing;

    private LinearLayout layoutNothing;

    private BdLocationManager mLocationManager;

    /**
     * Set from the launch bundle. When true, a left tap on a row opens details or runs a search
     * instead of planning a route, and rows hide the route icon and distance.
     */
    private boolean isFormSetting = false;
    /**
     * Last keyword sent to searchPoi, exposed through getSearchKeywords.
     */
    private String mSearchKeywords;

    private String isFrom;

    /**
     * Cached in initView. It controls the on-phone hint and whether setKeyboard also closes the
     * in-car keyboard.
     */
    private boolean supportCarInput;

    /**
     * Way-point count captured on entering state 3. Example: 2 on entry and 2 on removal shows the
     * route layer again in onRemoved, but 3 on removal does not.
     */
    private int mWayPointSizeOnEnter = 0;

    @Override
    @Nullable
    public String getFrom() {
        return isFrom;
    }

    @Override
    @Nullable
    public String getSearchKeywords() {
        return mSearchKeywords;
    }

    public SearchTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchTipsView(@NonNull Context context) {
        this(context, null);
    }

    public SearchTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void initPresenter() {
        searchTipsViewPresenter = new SearchTipsViewPresenter(this);
    }

    @Override
    public int getLayoutId() {
        // Landscape and portrait use separate layouts; the adapter makes the same choice for its
        // rows.
        if(isLand()){
            return R.layout.view_search_tips;
        }else{
            return R.layout.view_search_tips_port;
        }
    }

    @Override
    public void initView(Context context) {
        L.d(TAG,"isMirror()  001"+isMirror());
        supportCarInput = EngineBaiduBridge.getImpl().supportCarInput();
        layout_search_tips = findViewById(R.id.layout_search_tips);
        TranslucentStatusUtil.applyStatusBarMargin(layout_search_tips, 12);
        et_search_tips_text = findViewById(R.id.et_search_tips_text);
        btn_search_tips = findViewById(R.id.btn_search_tips);
        tv_search_nothing = (TextView) findViewById(R.id.tv_search_nothing);
        layoutNothing = findViewById(R.id.layout_nothing);
        tv_search_tips_input_on_phone = findViewById(R.id.tv_search_tips_input_on_phone);
        // The hint shows only in mirror mode when the car side cannot take input. Mirror true with
        // supportCarInput false gives VISIBLE; any other pair gives GONE.
        tv_search_tips_input_on_phone.setVisibility((isMirror() && !supportCarInput) ? VISIBLE : GONE);
        mSearchTipsResultRecyclerView = (RecyclerView) findViewById(R.id.rv_search_tips_result);
        iv_search_nothing = findViewById(R.id.iv_search_nothing);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        mSearchTipsResultRecyclerView.setLayoutManager(linearLayoutManager);

        mSearchTipsResultAdapter = new SearchTipsResultAdapter();
        mSearchTipsResultRecyclerView.setAdapter(mSearchTipsResultAdapter);

        iv_search_tips_close = findViewById(R.id.iv_search_tips_close);
        // Location source used for the distances shown in rows.
        mLocationManager = BdLocationManager.get();

        // Listeners are attached only after every view above is found, since they dereference
        // these fields.
        addListener();
        // Long-press on the field is turned off when the context is not an Activity.
        if (!(getContext() instanceof Activity)) {
            et_search_tips_text.setLongClickable(false);
        }
        OutlineProvider.clipRoundRect(layout_search_tips, R.dimen.p_8dp);
    }

    /**
     * Time of the last accepted tap on the field, in System.currentTimeMillis units.
     * SearchTipsTouchListener reads and writes it for its 500 ms guard.
     */
    long clickTime = 0;


    @SuppressLint("ClickableViewAccessibility")
    private void addListener() {

        iv_search_tips_close.setOnClickListener(view -> {
            // Without a presenter the close tap does nothing.
            if (presenter != null) {
                presenter.removeView(SearchTipsView.this);
            }
        });
        et_search_tips_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides the mode, so whitespace-only input such as "  " counts
                // as empty. Non-empty text enables the button and asks for suggestions; empty text
                // disables it and swaps the list for history.
                String searchKey;
                Theme mapTheme = ThemeManager.get().getMapTheme();
                if (!(searchKey = s.toString().trim()).isEmpty()) {
                    btn_search_tips.setEnabled(true);
                    btn_search_tips.setTextColor(mapTheme.color(R.color.c_t3));
                    searchSuggestion(searchKey);
                } else {
                    btn_search_tips.setEnabled(false);
                    btn_search_tips.setTextColor(mapTheme.color(R.color.b_c_t2));
                    searchTipsViewPresenter.mSearchTipsResults.clear();
                    // History is loaded only while this view is visible. Otherwise the list stays
                    // cleared and the empty state is shown.
                    if(getVisibility() == VISIBLE){
                        List<StoragePoiInfo> historyPois = StoragePoiManager.get().getHistoryPois(getContext());
                        if(historyPois != null){
                            for (StoragePoiInfo one: historyPois) {
                                BMapBridge.SuggestionInfo info = new BMapBridge.SuggestionInfo();
                                info.setKey(one.getName());
                                // History entries without valid coordinates carry only their name
                                // into the suggestion entry.
                                if(one.isLatLngValid()){
                                    info.setAddress(one.getAddress());
                                    info.setLongitude(one.getLongitude());
                                    info.setLatitude(one.getLatitude());
                                    info.setUid(one.getUid());
                                }
                                searchTipsViewPresenter.mSearchTipsResults.add(info);
                            }
                        }
                    }
                    showListVisible(searchTipsViewPresenter.mSearchTipsResults.size() != 0);
                    L.d(TAG, "notifyDataSetChanged01");
                    mSearchTipsResultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Handles the press-time BacKMirrorTools call and the guarded keyboard opening.
        et_search_tips_text.setOnTouchListener(new SearchTipsTouchListener(this));
        et_search_tips_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                L.d(TAG, "onEditorAction actionId:"+actionId);
                // Search and Go keys reuse the button's click path, including its empty and
                // network checks. Returning true consumes the action; other actions are passed on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
                    btn_search_tips.performClick();
                    return true;
                }
                return false;
            }
        });
        btn_search_tips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it closes even when a toast is
                // shown.
                setKeyboard(false);
                String key = et_search_tips_text.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.please_input_content));
                } else {
                    if (NetUtils.isOpenNetWork(getContext())) {
                        // mSearchKeywords changes only after the network check passes.
                        mSearchKeywords = key;
                        searchPoi(key);
                    } else {
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                    }
                }
            }
        });
        // Tapping the empty-state area only hides the keyboard.
        layoutNothing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeyboard(false);
            }
        });

    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        if (presenter != null){
            if(bundle != null) {
                // Launch options come from the bundle. A null bundle resets the presenter state to
                // 0 and leaves isFormSetting, isFrom and the search key as they were.
                presenter.mState = bundle.getInt("bundle_key_search_type");
                isFormSetting = bundle.getBoolean("bundle_from_setting");
                isFrom = bundle.getString("bundle_where_to_setting");
                searchTipsViewPresenter.setSearchKey(bundle.getString("bundle_key_keywords"));
            }else
                presenter.mState = 0;

            // In state 3 the current way-point count is recorded and the route layer hidden;
            // onRemoved compares against this count.
            if(presenter.mState == 3){
                mWayPointSizeOnEnter = BdRoutePlanManager.get().getWayPoints().size();
                BdRoutePlanManager.get().setRouteLayerVisible(false);
            }
        }
        // Sets the field to the presenter's searchKey, which fires the TextWatcher and starts
        // either a suggestion search or the history list.
        onVisibilityChanged(true);

        // Registered here and unregistered in onRemoved, so results reach this view only while it
        // is added.
        BdSearchManager.get().registerSearchResultListener(this);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        resetLocation();
        BdSearchManager.get().unregisterSearchResultListener(this);
        if (presenter != null) {
            // The route layer comes back only if the way-point count matches the one taken on
            // entry. The state is then reset to 0 in every case.
            if (presenter.mState == 3 && BdRoutePlanManager.get().getWayPoints().size() == mWayPointSizeOnEnter) {
                BdRoutePlanManager.get().setRouteLayerVisible(true);
            }
            presenter.mState = 0;
        }
        // Clearing the field fires the TextWatcher with empty text, and the keyboard is hidden.
        onVisibilityChanged(false);
    }

    public void onVisibilityChanged(boolean visible) {

        L.d(TAG, "onVisibilityChanged() isShow=" + visible);

        if (visible) {
            et_search_tips_text.setText(searchTipsViewPresenter.searchKey);
            et_search_tips_text.requestFocus();
        } else {
            et_search_tips_text.setText("");
            setKeyboard(false);
        }

        // Moves the cursor to the end of whatever text was just set; after setting "cafe" the
        // selection is 4.
        et_search_tips_text.setSelection(et_search_tips_text.getText().length());

    }


    
    /**
     * Lets the data input channel trigger a search as if the button were tapped. It is registered
     * only while the view is attached to a window.
     */
    private final AppInfoCallback appInfoCallback = new AppInfoCallback() {
        @Override
        public void onKeyboardSearchClick() {
            L.d(TAG, "onKeyboardSearchClick:  ");
            btn_search_tips.performClick();
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow");
        DataInputManager.get().registerCallBack(appInfoCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        L.d(TAG, "onDetachedFromWindow");
        DataInputManager.get().unRegisterCallBack(appInfoCallback);

    }

    /**
     * A tap counts as a search tap when the presenter state is non-zero, even on the right area;
     * with state 0 the side of the tap decides. The index must be inside mSearchTipsResults, or
     * get throws.
     */
    public void onClickSearchItem(int index, boolean isLeftArea) {
        L.d(TAG, "onClickSearchItem:  " + index);
        click((presenter != null && presenter.mState != 0) || isLeftArea, searchTipsViewPresenter.mSearchTipsResults.get(index));
        setKeyboard(false);
    }

    /**
     * Needs network and a known current city. An empty city aborts with only a log, while no
     * network shows a toast. Results come back later through this view's registered callbacks.
     */
    private void searchSuggestion(String key) {
        if (NetUtils.isOpenNetWork(getContext())) {
            L.d(TAG, "searchSuggestion() key=" + key);

            String city = BdLocationManager.get().getCurrentCity();

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(city)) {
                L.e(TAG, "searchSuggestion: keyword or city can not be null !");
                return;
            }

            BdSearchManager.get().searchSuggestion(city, key);
        } else {
            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
        }
    }

    @Override
    public void getSuggestionResultError() {
        // On error the list content is kept, but the empty state is shown in its place.
        showListVisible(false);
    }

    @Override
    public void getSuggestionResultSuccess() {
        showListVisible(searchTipsViewPresenter.mSearchTipsResults.size() != 0);
    }

    /**
     * Switches BdSearchManager to nearby mode, starts a POI search, and opens a SearchResultView
     * carrying the keyword under bundle_key_keywords.
     */
    private void searchNearby(String key) {
        L.d(TAG, "searchNearby() key = " + key);
        BdSearchManager.get().setSearchType(BdSearchManager.SEARCH_TYPE_NEARBY);
        BdSearchManager.get().searchPoi(key, true);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_keywords", key);
        if (presenter != null) {
            presenter.addView(new SearchResultView(getContext()), bundle);
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataSetChanged(List<BMapBridge.SuggestionInfo> results) {
        // Results are dropped while the field is empty, so a late reply cannot replace the history
        // list shown for an empty field.
        if( TextUtils.isEmpty(et_search_tips_text.getText().toString().trim())){
            return;
        }
        // The list is refilled in place because the adapter reads the presenter's list directly.
        searchTipsViewPresenter.mSearchTipsResults.clear();
        for (BMapBridge.SuggestionInfo one: results) {
            searchTipsViewPresenter.mSearchTipsResults.add(one);
        }
        showListVisible(searchTipsViewPresenter.mSearchTipsResults.size() != 0);
        L.d(TAG, "notifyDataSetChanged02");
        mSearchTipsResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mSearchTipsResultAdapter!=null && mSearchTipsResultRecyclerView != null){
            L.d(TAG, "notifyDataSetChanged03");
            mSearchTipsResultAdapter.notifyDataSetChanged();
        }
        // Outside an Activity, the keyboard is requested on resume only if EngineBaiduBridge
        // allows it for this context. Inside an Activity it is always requested, though
        // setKeyboard may still refuse.
        if (!(getContext() instanceof Activity)) {
            if (!EngineBaiduBridge.getImpl().shouldShowInputWhenBeginSearch(getContext())) {
                L.e(TAG, "setKeyboard  no ->  don't have permission");
                return;
            }
            setKeyboard(true);
        } else {
            setKeyboard(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setKeyboard(false);
    }

    /**
     * When visible, shows the list and hides the empty state; otherwise the message depends on
     * history and the field. No stored history with an empty field gives the no-history text. A
     * typed query with no hits, or a null history list, gives the no-search-record text.
     */
    private void showListVisible(boolean visible) {
        if (visible) {
            mSearchTipsResultRecyclerView.setVisibility(VISIBLE);
            layoutNothing.setVisibility(GONE);
        } else {
            mSearchTipsResultRecyclerView.setVisibility(GONE);
            layoutNothing.setVisibility(VISIBLE);
            List<StoragePoiInfo> historyPois = StoragePoiManager.get().getHistoryPois(getContext());
            if(historyPois != null && historyPois.size() == 0  && TextUtils.isEmpty(et_search_tips_text.getText().toString().trim())){
                tv_search_nothing.setText(R.string.ec_no_history_record);
            }else{
                tv_search_nothing.setText(R.string.ec_no_search_record);
            }
        }
    }

    /**
     * isSearch picks the branch. An entry with a latitude or longitude of exactly 0 is treated as
     * having no coordinates.
     */
    public void click(boolean isSearch, BMapBridge.SuggestionInfo item) {
        // Despite its name, this holds the button's enabled flag, which is true when the trimmed
        // field text is non-empty.
        boolean isEmpty = btn_search_tips.isEnabled();
        if (presenter != null) {
            if (isSearch) {
                L.d(TAG, "click left area");
                // Moves the tapped entry to the front of the list; if equal entries exist, remove
                // takes out the first one.
                searchTipsViewPresenter.mSearchTipsResults.remove(item);
                searchTipsViewPresenter.mSearchTipsResults.add(0,item);
                // Details or keyword search are used when opened from settings, when text is
                // typed, or when coordinates are missing. Only a tap on a history entry that has
                // coordinates, with an empty field and not from settings, plans a route directly.
                if ((isFormSetting) || isEmpty || (item.latitude == 0d || item.longitude == 0d)) {
                    if(item.latitude != 0d && item.longitude != 0d){
                        // With coordinates, a PoiInfo is built from the entry and SearchDetailView
                        // opens with an empty details list.
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.setName(item.key);
                        poiInfo.setAddress(item.address);
                        poiInfo.setLocation(new LatLng(item.latitude, item.longitude));
                        poiInfo.setUid(item.getUid());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bundle_key_poi_info", poiInfo);
                        bundle.putParcelableArrayList("bundle_key_poi_details", new ArrayList<>());
                        presenter.addView(new SearchDetailView(getContext()), bundle);
                    }else {
                        // Without coordinates, the entry's key becomes a new keyword search.
                        mSearchKeywords = item.key;
                        searchPoi(mSearchKeywords);
                    }
                } else {
                    presenter.planRoute(getContext(), item.latitude, item.longitude, item.getKey(), item.getAddress(),
                            item.getUid());
                }
            } else {
                L.d(TAG, "click right area");
                // A right tap needs coordinates; without them the method returns before hiding the
                // keyboard.
                if ((item.latitude == 0d || item.longitude == 0d)) {
                    return;
                }
                presenter.planRoute(getContext(), item.latitude, item.longitude, item.getKey(), item.getAddress(),
                        item.getUid());
            }
        }
        setKeyboard(false);
    }

    public void setKeyboard(boolean show) {
        L.d(TAG, "setKeyboard() isShow=" + show +" supportCarInput:"+supportCarInput);
        // Showing is blocked while route planning is not IDLE, except in presenter state 3. Hiding
        // is never blocked, and with a null presenter the check is skipped.
        if (show && presenter != null) {
            IRoutePlanManager iRoutePlanManager = SytarenBaiduMapSdk.get().getRoutePlanManager();
            L.d(TAG, "setKeyboard() iRoutePlanManager.getRoutePlanState()="+iRoutePlanManager.getRoutePlanState());
            if (iRoutePlanManager.getRoutePlanState() != IRoutePlanManager.RoutePlanState.IDLE && presenter.mState != 3) {
                return;
            }
        }

        if (show) {

            if (et_search_tips_text != null) {
                et_search_tips_text.requestFocus();
                et_search_tips_text.setActivated(true);
                Runnable runnable = () -> {
                    CharSequence text = et_search_tips_text.getText();
                    if (text != null) {
                        int textLength = text.length();
                        et_search_tips_text.setSelection(textLength, textLength);
                    }
                };
                // The deferred cursor move is scheduled only when the field is empty.
                if (TextUtils.isEmpty(et_search_tips_text.getText().toString())) {
                    // Move the cursor to the end of the empty field after a short delay
                    CBThreadPoolExecutor.runOnMainThread(runnable, 250);
                }
            }
            KeybordUtil.openKeybord(et_search_tips_text);
            // In mirror mode the car-side keyboard is opened as well.
            if(isMirror()){
                EngineBaiduBridge.getImpl().openAppInputKeyboardInCar(et_search_tips_text);
            }
        } else {
            KeybordUtil.closeKeybord(et_search_tips_text);
            if(isMirror()){
                EngineBaiduBridge.getImpl().closeAppInputKeyboard();
                // In mirror mode the app keyboard is always closed, but the in-car keyboard is
                // closed only when car input is supported.
                if(supportCarInput){
                    EngineBaiduBridge.getImpl().closeAppInputKeyboardInCar();
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        layout_search_tips.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_search_tips_close.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_close));
        et_search_tips_text.setBackground(theme.drawable(getContext(), R.drawable.theme_search_textview_bg));
        et_search_tips_text.setTextColor(theme.color(R.color.b_c_t1));
        et_search_tips_text.setHintTextColor(theme.color(R.color.b_c_t2));
        // setTextCursorDrawable exists from API 29 (Q), so older systems keep the default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            et_search_tips_text.setTextCursorDrawable(theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        }
        // The button colour follows its enabled state, matching the colours set in
        // afterTextChanged.
        btn_search_tips.setTextColor(theme.color(btn_search_tips.isEnabled() ? R.color.c_t3 : R.color.b_c_t2));
        btn_search_tips.setBackground(theme.drawable(getContext(), R.drawable.theme_search_button_state_bg));
        iv_search_nothing.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_img_search));
        tv_search_nothing.setTextColor(theme.color(R.color.b_c_t2));
        tv_search_tips_input_on_phone.setTextColor(theme.color(R.color.b_c_t3));
        tv_search_tips_input_on_phone.setBackgroundColor(theme.color(R.color.b_c_card));
        // Rows rebind to pick up the new theme. onBindViewHolder reads the map theme from
        // ThemeManager, not this parameter.
        if (mSearchTipsResultAdapter != null) {
            mSearchTipsResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiDetailResult(@NonNull String key, @NonNull List<BMapBridge.SuggestionInfo> results) {
        // Delivered results go through notifyDataSetChanged, which ignores them while the field is
        // empty.
        notifyDataSetChanged(results);
    }

    public void onClickSearchButton() {
        btn_search_tips.performClick();
        setKeyboard(false);
    }

    /**
     * Distance is filled only for entries with both coordinates non-zero and no distance yet, so a
     * stored value is kept on later calls. Each entry's searchForResult is set to whether the
     * presenter state is non-zero. With a null presenter the list is returned unchanged.
     */
    public ArrayList<BMapBridge.SuggestionInfo>  getSearchResultList(){
        if(searchTipsViewPresenter.mSearchTipsResults != null && presenter != null){
            boolean routesearch = presenter.mState != 0;
            for (BMapBridge.SuggestionInfo one: searchTipsViewPresenter.mSearchTipsResults){
                if((one.latitude != 0 && one.longitude != 0) && TextUtils.isEmpty(one.distance)){
                    LatLng startLatLng = new LatLng(one.latitude, one.longitude);
                    double distance = DistanceUtil.getDistance(startLatLng, new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));
                    one.setDistance(FormatUtil.formatDistance(getContext(),distance));
                }
                one.setSearchForResult(routesearch);
            }
        }
        return searchTipsViewPresenter.mSearchTipsResults;
    }

    /**
     * Rows come straight from the presenter's list, so every change to that list needs a notify
     * call afterwards.
     */
    public class SearchTipsResultAdapter extends RecyclerView.Adapter<SearchTipsResultHolder> {

        private SearchTipsResultAdapter() {
        }

        @Override
        public SearchTipsResultHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view =null;
            if(isLand()){
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_float_search_tips_result, viewGroup, false);
            }else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_float_search_tips_result_port, viewGroup, false);
            }
            return new SearchTipsResultHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchTipsResultHolder searchTipsResultHolder, int position) {
            BMapBridge.SuggestionInfo item = searchTipsViewPresenter.mSearchTipsResults.get(position);
            Theme mapTheme = ThemeManager.get().getMapTheme();
            searchTipsResultHolder.itemView.setBackground(mapTheme.drawable(getContext(),R.drawable.route_plan_item_bg));
            L.d(TAG, "onBindViewHolder: suggestionInfo=" + item);
            // Entries with both coordinates non-zero get the address icon, route icon and
            // distance; others get the search icon, with route and distance hidden.
            if(item.latitude != 0 && item.longitude != 0){
                searchTipsResultHolder.iv_type.setImageDrawable(mapTheme.drawable(getContext(),R.drawable.baidu_list_ic_address));
            }else{
                searchTipsResultHolder.iv_type.setImageDrawable(mapTheme.drawable(getContext(),R.drawable.baidu_list_ic_search));
            }
            searchTipsResultHolder.tv_name.setText(item.key);
            searchTipsResultHolder.tv_name.setTextColor(mapTheme.color(R.color.b_c_t1));
            searchTipsResultHolder.tv_address.setVisibility(TextUtils.isEmpty(item.address) ? GONE :  VISIBLE);
            searchTipsResultHolder.tv_address.setText(item.address);
            searchTipsResultHolder.tv_address.setTextColor(mapTheme.color(R.color.b_c_t2));
            searchTipsResultHolder.iv_route.setImageDrawable(mapTheme.drawable(getContext(),R.drawable.baidu_list_ic_qsn));
            searchTipsResultHolder.tv_distance.setTextColor(mapTheme.color(R.color.b_c_t1));

            if(item.latitude != 0 && item.longitude != 0){
                searchTipsResultHolder.iv_route.setVisibility(VISIBLE);
                searchTipsResultHolder.tv_distance.setVisibility(VISIBLE);
            }else{
                searchTipsResultHolder.iv_route.setVisibility(GONE);
                searchTipsResultHolder.tv_distance.setVisibility(GONE);
            }

            // Distance is computed for every row, even when its view is hidden.
            LatLng startLatLng = new LatLng(item.latitude, item.longitude);
            double distance = DistanceUtil.getDistance(startLatLng, new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));
            searchTipsResultHolder.tv_distance.setText(FormatUtil.formatDistance(getContext(),distance));

            // When opened from settings or with an empty field, the route icon and distance are
            // hidden, overriding the choice made above.
            if((isFormSetting) || (et_search_tips_text.getText().toString().trim().isEmpty())){
                searchTipsResultHolder.iv_route.setVisibility(GONE);
                searchTipsResultHolder.tv_distance.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            return searchTipsViewPresenter.mSearchTipsResults.size();
        }
    }

    public class SearchTipsResultHolder extends RecyclerView.ViewHolder {
        ImageView iv_type;
        TextView tv_name;
        TextView tv_address;
        ImageView iv_route;
        TextView tv_distance;

        @SuppressLint("ClickableViewAccessibility")
        public SearchTipsResultHolder(View itemView) {
            super(itemView);
            iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            iv_route = (ImageView) itemView.findViewById(R.id.iv_route);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);

            // Taps are handled by hand: alpha drops to 0.7 while pressed and returns to 1 on up or
            // cancel. The listener returns true for every event, so the row consumes them all.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    L.d(TAG, "onTouch: "+motionEvent.getAction());
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(0.7f);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        v.setAlpha(1f);
                        // Only ACTION_UP with network acts; without network a toast is shown.
                        if (NetUtils.isOpenNetWork(getContext())) {
                            int position = getBindingAdapterPosition();
                            // The position is checked against the list because a row can be stale
                            // after a refresh. An out-of-range tap is logged and swallowed.
                            if (position == RecyclerView.NO_POSITION || position >= searchTipsViewPresenter.mSearchTipsResults.size()) {
                                L.e(TAG, "getBindingAdapterPosition is NO_POSITION");
                                return true;
                            }
                            BMapBridge.SuggestionInfo selectedPoi = searchTipsViewPresenter.mSearchTipsResults.get(position);
                            if (selectedPoi == null) {
                                L.e(TAG, "SearchResultHolder() onClick() selectedPoi == null");
                                return true;
                            }
                            // With tv_name.getRight() at 300, a touch at x 120 gives a left tap
                            // and a touch at x 350 gives a right tap.
                            int locationRight = tv_name.getRight();
                            float touchX = motionEvent.getX();

                            // true: touched left of the name's right edge; false: the route area
                            boolean isWithKeyWordSearch = touchX < locationRight;

                            click(isWithKeyWordSearch, selectedPoi);
                        } else {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                        }
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(1f);
                    }
                    return true;
                }

            });

        }
    }
}
