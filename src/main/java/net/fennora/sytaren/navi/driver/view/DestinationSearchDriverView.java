/*
 * A destination search box that turns typed text into place suggestions and hands the user's
 * choice to an OnActionListener. Text changes are debounced by 300 ms and passed through
 * onInputChanged, which also toggles the delete and enter buttons. Non-blank text becomes an AMap
 * Inputtips query on an IO thread, and showSearchResult renders the answer on the main thread as
 * SearchAddressBinder rows. The subscription starts from the constructor through initListeners and
 * lives in searchDisposable until onRemove disposes it. onAddToMap sets the hint and simple mode
 * from the order id, and the theme listener is registered in initView and removed on detach.
 */
package net.fennora.sytaren.navi.driver.view;

import android.Manifest;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.inter.CoverInputView;
import net.fennora.sytaren.common.recycler.RecyclerViewHolder;
import net.fennora.sytaren.common.recycler.ViewBinder;
import net.fennora.sytaren.common.recycler.ViewRecyclerAdapter;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.DriverData;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.model.SearchResult;
import net.fennora.sytaren.navi.layer.model.EditTextObservable;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 搜索目的地搜索框
 */
public class DestinationSearchDriverView extends RelativeLayout implements OnThemeChangedListener {
    /**
     * Lower bound for the input and text length checks below.
     */
    public static final int ZERO_VALUE = 0;
    public View topContainer;
    public ImageView backButton;
    public EditText searchEditText;
    public ImageView deleteButton;
    public ProgressBar searchingProgress;
    public TextView enterButton;
    public RecyclerView searchResultView;


    /**
     * A value of 0f means no start point is recorded yet; onResultTouch fills them on the first
     * ACTION_MOVE and resets them on ACTION_UP.
     */
    public float touchDownX = 0f, touchDownY = 0f;//点击坐标
    /**
     * Set only when the order id is -1; SearchAddressBinder then shows the go button on type 2
     * rows.
     */
    public boolean isSimpleMode = false;
    /**
     * Non-null means the text watcher is subscribed, so addEditTextWatcher will not subscribe a
     * second time; onRemove sets it back to null so the watcher can be added again.
     */
    public Disposable searchDisposable;
    public ViewRecyclerAdapter resultAdapter = new ViewRecyclerAdapter();
    public OnActionListener actionListener;
    /**
     * Shared by the enter button and the Enter key in onEditKey. Blank text after trimming shows a
     * toast and never reaches the listener. Otherwise the raw word is wrapped as a type 0
     * SearchAddress, the same type that row clicks route to onKeywordItemClick.
     */
    public OnSingleClickListener searchClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            String searchWord = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(searchWord)) {
                CToast.show(R.string.please_input_search_content);
                return;
            }
            if (actionListener != null) {
                // The keyboard is hidden only when a listener is set, since nothing is submitted
                // otherwise.
                KeyboardStatus.hideKeyboard(getContext());
                //构建一个keyword类型的保存数据并传到导航layer处理
                SearchAddress searchAddress = new SearchAddress();
                searchAddress.setName(searchWord);
                searchAddress.setType(0);
                actionListener.onKeywordItemClick(searchAddress);
            }
        }
    };
    /**
     * The location permission that gates touching the edit box and showing the keyboard.
     */
    public final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    public DestinationSearchDriverView(Context context) {
        super(context);
        initView(context);
    }

    public DestinationSearchDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DestinationSearchDriverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and binds its children before initListeners, which uses
     * them and also starts the text watcher. The theme listener registered here must be paired
     * with the removal in onDetachedFromWindow.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.driver_destination_search_view, this);
        topContainer = findViewById(R.id.ll_top_container);
        backButton = findViewById(R.id.iv_back);
        searchEditText = findViewById(R.id.et_search);
        deleteButton = findViewById(R.id.iv_delete);
        searchingProgress = findViewById(R.id.pb_searching);
        enterButton = findViewById(R.id.tv_enter);
        searchResultView = findViewById(R.id.search_result_view);
        initListeners();
        searchResultView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchResultView.setAdapter(resultAdapter);
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    private void initListeners() {
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onBackClick();
                }
            }
        });
        deleteButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clearing the text triggers the watcher, and onInputChanged then hides both
                // buttons and empties the list. The cast below requires the view's context to be a
                // BaseActivity, or a ClassCastException is thrown.
                searchEditText.setText(R.string.nullstring);
                BaseActivity targetActivity = (BaseActivity) getContext();
                BaseCoverLayout coverRoot = targetActivity.getCoverRoot();
                if (coverRoot != null && coverRoot.getTopView() instanceof CoverInputView) {
                    ((CoverInputView) coverRoot.getTopView()).clearInputContent();
                }
            }
        });
        enterButton.setOnClickListener(searchClickListener);
        // onResultTouch always returns false, so the list still scrolls normally.
        searchResultView.setOnTouchListener(this::onResultTouch);
        searchEditText.setOnKeyListener((view, key, keyEvent) -> onEditKey(view, key, keyEvent));
        // Without location permission, ACTION_DOWN is consumed (returns true) so the box cannot
        // take focus. The permission request with code 6 is made only if a top activity exists.
        // Other events, or any event once permission is granted, return false and fall through to
        // normal handling.
        searchEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && !PermissionCheck.checkPermissionGrant(permissions)) {
                if (ActivityStackManager.getInstance().getTopActivity() != null) {
                    if (!PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionCheck.startCheckPermission(6);
                    }
                }
                return true;
            }
            return false;
        });
        addEditTextWatcher();
    }

    /**
     * Runs as the stream's filter on the main thread, because debounce emits there. For example, "
     * " gives length 2 and pure length 0: delete is shown, enter is hidden, the list is cleared
     * and false blocks the query. "ab " gives pure length 2 and passes.
     */
    private boolean onInputChanged(CharSequence charSequence) {
        int length = charSequence.length(), pureLength = charSequence.toString().trim().length();
        if (length > ZERO_VALUE) {//存在输入内容的时候显示删除图标
            deleteButton.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(GONE);
        }
        if (pureLength > ZERO_VALUE) {//存在非空格的时候显示确定按钮
            enterButton.setVisibility(VISIBLE);
        } else {
            enterButton.setVisibility(GONE);
            resultAdapter.removeAll();
        }
        return pureLength > ZERO_VALUE;
    }


    /**
     * The city code is read once, when the subscription is made, and reused for every query until
     * the watcher is re-created. debounce lets only the last text through after a 300 ms pause.
     * switchMap drops the previous request's stream when a new key arrives, so a stale result is
     * not shown over a newer one.
     */
    public void addEditTextWatcher() {
        if (searchDisposable == null) {
            final String city = SpUtil.getCityCode(getContext());
            searchDisposable = EditTextObservable.onTextChange(searchEditText)
                    .debounce(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .filter(this::onInputChanged)
                    .observeOn(Schedulers.io())
                    .map(CharSequence::toString)
                    .switchMap(searchKey -> Observable.<SearchResult>create(emitter -> {
                        // Suggestions are scoped to the captured city and, when a current location
                        // is known, biased toward it.
                        InputtipsQuery inputtipsQuery = new InputtipsQuery(searchKey, city);
                        LocationInfo latest = LocationProviderProxy.get().getCurrentLocation();
                        if (null != latest) {
                            inputtipsQuery.setLocation(new LatLonPoint(latest.latitude, latest.longitude));
                        }
                        Inputtips inputtips = new Inputtips(getContext(), inputtipsQuery);
                        // Code 1000 is treated as success and its tips are converted into
                        // addresses. Every code, and an empty or null list, still emits one
                        // SearchResult carrying the keyword and code and then completes, so
                        // showSearchResult always runs and can clear the progress bar.
                        inputtips.setInputtipsListener((list, code) -> {
                            SearchResult result = new SearchResult();
                            result.setKeyWord(searchKey);
                            result.setCode(code);
                            if (code == 1000) {
                                if (list == null || list.isEmpty()) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                    return;
                                }
                                SearchResultUtil.printTips(list);
                                result.addAll(SearchResultUtil.convertTipList(list));
                                emitter.onNext(result);
                                emitter.onComplete();
                            } else {//responseErrorCode
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        });
                        // The timeouts are set on the shared ServiceSettings instance before each
                        // request, 5000 ms each.
                        ServiceSettings.getInstance().setConnectionTimeOut(5000);
                        ServiceSettings.getInstance().setSoTimeOut(5000);
                        inputtips.requestInputtipsAsyn();
                        // The emitter body runs on an IO thread, so the view changes are posted to
                        // the UI thread. showSearchResult reverses both of them.
                        post(() -> {
                            searchingProgress.setVisibility(VISIBLE);
                            deleteButton.setVisibility(GONE);
                        });
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(throwable -> new SearchResult()))
                    .subscribe(this::showSearchResult);
        }
    }

    /**
     * Does nothing without location permission. Focus is requested first, and the soft input is
     * asked for 100 ms later through the view's handler.
     */
    private void showKeyboard() {
        if (PermissionCheck.checkPermissionGrant(permissions)) {
            searchEditText.requestFocus();
            postDelayed(() -> {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(searchEditText, 0);
                }
            }, 100);
        }
    }

    /**
     * An order id of -1 turns simple mode on and uses the default hint, as any id other than 0, 1
     * or 7 does.
     */
    public void onAddToMap(@NonNull DriverData dataExtra) {
        if (dataExtra.getOrderId() == -1) {
            isSimpleMode = true;
        } else {
            isSimpleMode = false;
        }
        switch (dataExtra.getOrderId()) {
            case 0:
                searchEditText.setHint(R.string.top_please_input_home);
                break;
            case 1:
                searchEditText.setHint(R.string.top_please_input_company);
                break;
            case 7:
                searchEditText.setHint(R.string.top_please_input_fav);
                break;
            default:
                searchEditText.setHint(R.string.please_input_destination);
                break;
        }
        showKeyboard();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    /**
     * Hides the keyboard and ends the search subscription, which also drops any in-flight result.
     */
    public void onRemove() {
        KeyboardStatus.hideKeyboard(getContext());
        if (null != searchDisposable) {
            if (!searchDisposable.isDisposed()) {
                searchDisposable.dispose();
            }
            searchDisposable = null;
        }
    }

    /**
     * Reapplies each themed drawable and color, so a theme switch takes effect without rebuilding
     * the view.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
        setBackgroundColor(theme.color(R.color.C_Main_BG));
        topContainer.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_map_inputbox));
        searchEditText.setTextColor(theme.color(R.color.C_InputBox_Txt));
        searchEditText.setHintTextColor(theme.color(R.color.C_InputBox_Tips));
        enterButton.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_map_search_enter));
    }

    /**
     * Runs on the main thread. It restores the delete button, hides the progress bar and replaces
     * the old rows rather than appending to them. BaseSearchModel reports the response code and
     * keyword, then each address becomes one row highlighted with the result's own keyword.
     * Because of onErrorReturn, a failed request arrives here as an empty SearchResult.
     */
    private void showSearchResult(SearchResult searchResult) {
        searchingProgress.setVisibility(GONE);
        deleteButton.setVisibility(VISIBLE);
        resultAdapter.removeAll();
        if (searchResult != null) {
            BaseSearchModel.toastSearchResult(getContext(), searchResult.getCode(), searchResult.getKeyWord());
            List<SearchAddress> addresses = searchResult.getAddresses();
            for (SearchAddress searchAddress : addresses) {
                resultAdapter.addView(new SearchAddressBinder(searchResult.getKeyWord(), searchAddress));
            }
        }
    }

    /**
     * A non-static inner class, so it reads the outer isSimpleMode and actionListener at bind and
     * click time rather than copying them.
     */
    public class SearchAddressBinder extends ViewBinder<SearchAddress> {
        public String keyword;

        public SearchAddressBinder(String keyword, SearchAddress data) {
            super(data);
            this.keyword = keyword;
        }

        @Override
        public int getLayoutId() {
            return R.layout.driver_common_destination_item_view;
        }

        @Override
        public void onBindView(@NonNull RecyclerViewHolder holder, @NonNull SearchAddress searchAddress) {
            //项目点击事件
            View leftAction = holder.getView(R.id.ll_left_action);
            ImageView typeImage = holder.getView(R.id.iv_type);
            TextView titleView = holder.getView(R.id.tv_address);
            TextView subTitleView = holder.getView(R.id.tv_district);
            TextView navigationView = holder.getView(R.id.tv_navigation);
            ImageView ivNearby = holder.getView(R.id.iv_nearby_search);
            // The theme is fetched at each bind, so rows bound after a theme change use the new
            // drawables.
            Theme theme = ThemeManager.get().getMapTheme();
            // Both buttons are reset to hidden before the switch because holders are reused. Only
            // a type 2 row in simple mode turns the go button back on; in every other case both
            // stay hidden.
            navigationView.setVisibility(GONE);
            ivNearby.setVisibility(GONE);
            switch (searchAddress.getType()) {
                case 0: {
                    typeImage.setImageDrawable(theme.drawable(getContext(), R.drawable.general_icon_search_item_type_tip));
                    if (isSimpleMode) {
                        navigationView.setVisibility(GONE);
                        ivNearby.setVisibility(GONE);
                    }
                    break;
                }
                case 1: {
                    typeImage.setImageDrawable(theme.drawable(getContext(), R.drawable.general_icon_search_item_type_tip));
                    if (isSimpleMode) {
                        navigationView.setVisibility(GONE);
                        ivNearby.setVisibility(GONE);
                    }
                    break;
                }
                case 2: {
                    typeImage.setImageDrawable(theme.drawable(getContext(), R.drawable.general_icon_search_item_type_poi));
                    if (isSimpleMode) {
                        navigationView.setVisibility(VISIBLE);
                        navigationView.setCompoundDrawablesWithIntrinsicBounds(null, theme.drawable(getContext(), R.drawable.general_icon_search_item_go), null, null);
                        ivNearby.setVisibility(GONE);
                    }
                    break;
                }
            }
            // With a keyword, each exact, case-sensitive occurrence in the name is wrapped in a
            // font tag and rendered by Html.fromHtml. For example, the name "Central Park" with
            // the keyword "Park" becomes "Central <font color='…'>Park</font>".
            if (TextUtils.isEmpty(keyword)) {
                titleView.setText(searchAddress.getName());
            } else {
                titleView.setText(Html.fromHtml(replaceKeyword(searchAddress.getName(), keyword)));
            }
            String address = searchAddress.getDistrict();
            // The district line is collapsed when it is empty, so the title is not followed by a
            // blank gap.
            subTitleView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            subTitleView.setText(address);
            // Types 0 and 1 are keyword items and type 2 is a POI; a click on a row of any other
            // type does nothing.
            leftAction.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        switch (searchAddress.getType()) {
                            case 0:
                            case 1:
                                actionListener.onKeywordItemClick(searchAddress);
                                break;
                            case 2:
                                actionListener.onPoiItemClick(searchAddress);
                                break;
                        }
                    }
                }
            });
            navigationView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onItemNavigationClick(searchAddress);
                    }
                }
            });
            ivNearby.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onKeywordItemClick(searchAddress);
                    }
                }
            });
        }
    }

    /**
     * Null or empty text returns "". Otherwise String.replace substitutes every literal match,
     * with the theme color resource written into the tag as its int value.
     */
    private String replaceKeyword(String text, String keyword) {
        if (text == null || text.length() == ZERO_VALUE) {
            return "";
        } else {
            return text.replace(keyword, "<font color='" + getResources().getColor(R.color.theme_color) + "'>" + keyword + "</font>");
        }
    }


    /**
     * Holds one listener, replaced on each call. Passing null silences every callback, because
     * each use is null-checked.
     */
    public void setActionListener(OnActionListener listener) {
        actionListener = listener;
    }

    /**
     * 监听
     */
    public interface OnActionListener {

        void onBackClick();//点击了返回按钮

        void onItemNavigationClick(SearchAddress searchAddress);//单个项目点击了导航按钮

        void onKeywordItemClick(SearchAddress searchAddress);//搜索框确定或点击列表中的关键字

        void onPoiItemClick(SearchAddress searchAddress);//点击列表中的Poi项

    }

    /**
     * ACTION_DOWN is not handled, so the first ACTION_MOVE records the start point. The squared
     * distance is compared with 100, which means a move of more than 10 px. For example, a start
     * at (50,50) and a move to (58,57) give 64+49=113, which hides the keyboard unless screen
     * projection is connected. A real touch at x or y equal to 0 is read as no start point.
     */
    private boolean onResultTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (touchDownX == 0f || touchDownY == 0f) {
                    touchDownX = motionEvent.getX();
                    touchDownY = motionEvent.getY();
                } else {
                    float moveX = motionEvent.getX(), moveY = motionEvent.getY();
                    float dx = moveX - touchDownX;
                    float dy = moveY - touchDownY;
                    float length = dx * dx + dy * dy;
                    if (length > 100f) {
                        //若非投投屏的时候
                        if (!MediaProjectService.getInstance().isProjectionConnected()) {
                            KeyboardStatus.hideKeyboard(getContext());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchDownX = 0f;
                touchDownY = 0f;
                break;
        }
        return false;
    }

    /**
     * A released Enter key submits exactly as the enter button does and is consumed. The key-down
     * event returns false and keeps the EditText's default handling.
     */
    public final boolean onEditKey(View view, int key, KeyEvent keyEvent) {
        if (key == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == MotionEvent.ACTION_UP) {
            searchClickListener.onSingleClick(searchEditText);
            return true;
        }
        return false;
    }
}
