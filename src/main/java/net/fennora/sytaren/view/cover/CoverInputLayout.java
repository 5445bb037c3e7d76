/*
 * Drives a full-screen text-input cover page whose settings come from a BackMirrorEditListener:
 * starting text, input type, length limit and a content filter. Every edit and selection change is
 * reported back to that listener. While shown, the page registers searchResultCallback for map
 * search results; when the field holds too little text it instead loads history from a
 * BaiduMapLayer on top of the layer stack. Both sources go through sendData into resultList, which
 * the inner SearchAdapter renders. Shade changes are debounced through shadeHandler, and the first
 * onShow defers the keyboard until setListenerObject installs a listener.
 */
package net.fennora.sytaren.view.cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.NiLockFloatManager;
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.dialog.VirtualShadeFactory;
import net.fennora.sytaren.common.inter.BackMirrorEditListener;
import net.fennora.sytaren.common.inter.CoverInputView;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogStrings;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.utils.RecyclerViewUtils;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * Implements OnThemeChangedListener so onThemeChanged can restyle the views; it is registered in
 * onShow and removed in onHide.
 */
public class CoverInputLayout extends CoverInputView implements OnThemeChangedListener {
    public static final String TAG = "CoverInputLayout";
    public EditText editText;
    public View rootView;
    public RecyclerView searchList;
    public ImageView logoImage, backButton, searchIcon;
    public TextView contentText, searchButton;
    public View inputBackground;

    public SearchAdapter searchAdapter;
    /**
     * Backing list for SearchAdapter. sendData replaces its contents only when given a non-empty
     * list, and each delivered shade message empties it.
     */
    public final ArrayList<BMapBridge.SuggestionInfo> resultList = new ArrayList<>();


    /**
     * Null until setListenerObject runs, so each use checks for null first.
     */
    public BackMirrorEditListener editListener;
    /**
     * Set by every search callback to whether its result list was empty. History loads don't
     * change it, so it keeps the value from the last search.
     */
    public boolean              noSearchResult;
    /**
     * Keeps onShow from registering searchResultCallback twice; onHide clears it after
     * unregistering.
     */
    public boolean              searchRegistered = false;
    /**
     * Set on the first onShow so the keyboard opens once setListenerObject installs a listener.
     * onHide clears it, so a listener set while hidden doesn't open the keyboard.
     */
    public boolean              pendingShowInput = false;

    /**
     * Runs on the main looper and handles what=1 messages carrying a Boolean. setShadeState posts
     * these with a 200 ms delay after removing any pending one, so quick toggles collapse into the
     * last value.
     */
    public final Handler shadeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    L.d(TAG, "handleMessage setShadeState isShow = " + msg.obj);
                    if (editListener != null && msg.obj instanceof Boolean) {
                        editListener.getCallBack().setShadeState((Boolean) msg.obj);
                        // The list is emptied on every delivered shade change, whether showing or
                        // hiding.
                        resultList.clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Scheduled 2000 ms after each onShow and cancelled in onHide; it shows the toast only if
     * mActivity.isShowing() is false when it runs.
     */
    public final Runnable showPhoneTipRunnable = () -> {
        if (!mActivity.isShowing()) {
            MToast.show(String.format(getContext().getString(R.string.please_open_app_on_phone_app_name), AppInfoUtil.getSelfAppName(getContext())));
        }
    };

    public CoverInputLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cover_input;
    }

    /**
     * Binds the views, puts the adapter on a vertical list and wires the listeners. The search
     * button starts disabled until afterTextChanged sees enough text.
     */
    @Override
    public void onCreate() {
        L.d(TAG, "onCreate: ");
        KeyboardStatus.hideKeyboard(mActivity);
        rootView = findViewById(R.id.c_root);
        TranslucentStatusUtil.applyStatusBarPadding(rootView);
        backButton = findViewById(R.id.iv_cover_back);
        inputBackground = findViewById(R.id.bg_input);
        searchIcon = findViewById(R.id.iv_search);
        editText = findViewById(R.id.et_cover_input);
        searchButton = findViewById(R.id.tv_cover_search);
        logoImage = findViewById(R.id.iv_logo);
        contentText = findViewById(R.id.tv_show_content);
        searchList = findViewById(R.id.rv_search_list);

        searchAdapter = new SearchAdapter(mActivity);
        searchList.setAdapter(searchAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        searchList.setLayoutManager(linearLayoutManager);
        OutlineProvider.clipRoundRect(inputBackground, R.dimen.r_3);
        initLayout();
        editText.requestFocus();
        searchButton.setEnabled(false);
    }

    /**
     * One OnSingleClickListener serves the back button, search button and logo, branching on the
     * clicked view's id.
     */
    private void initLayout() {
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int vId = v.getId();
                if (R.id.tv_cover_search == vId) {
                    // Search needs a non-blank trimmed keyword and an open network. Either failure
                    // shows a toast and returns before the callback, keyboard hide or map call.
                    String keyword = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        CToast.show(R.string.please_enter_content);
                        return;
                    }
                    if (!NetUtils.isOpenNetWork(getContext())) {
                        CToast.show(R.string.load_failure_please_check_network);
                        return;
                    }

                    if (editListener != null && editListener.getCallBack() != null) {
                        // The callback's onEditDown runs before the keyboard is hidden and before
                        // the top BaiduMapLayer starts its search.
                        editListener.getCallBack().onEditDown();
                    }
                    hideKeyboard(CoverInputLayout.this);

                    if (LayerManager.get().getTop() instanceof BaiduMapLayer) {
                        ((BaiduMapLayer) LayerManager.get().getTop()).onClickSearchButton();
                    }
                } else if (R.id.iv_cover_back == vId) {
                    // Back hides the keyboard, returns the cover root to the cover, resets the map
                    // location if a BaiduMapLayer is on top, and turns the callback's shade off
                    // directly.
                    hideKeyboard(CoverInputLayout.this);
                    BaseCoverLayout root = mActivity.getCoverRoot();
                    if (null != root)
                        root.addToCover();

                    if (LayerManager.get().getTop() instanceof BaiduMapLayer) {
                        ((BaiduMapLayer) LayerManager.get().getTop()).onMapResetLocation();
                    }
                    if (editListener != null && editListener.getCallBack() != null) {
                        editListener.getCallBack().setShadeState(false);
                    }
                }
            }
        };

        backButton.setOnClickListener(listener);
        searchButton.setOnClickListener(listener);

        // The IME search action reuses the search button's click path, so the same checks apply.
        // Other actions return false and keep their default handling.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchButton.performClick();
                handled = true;
            }
            return handled;
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the text and selection to the listener, then picks the button state and
                // data source; minLength is 0 without a listener.
                int minLength;
                if (editListener != null && s != null) {
                    editListener.onEditContentChange(s.toString(), editText.getSelectionStart(), editText.getSelectionEnd());
                    minLength = editListener.getMinLen();
                } else {
                    minLength = 0;
                }
                if (s == null) {
                    setShadeState(true);
                    searchButton.setEnabled(false);
                    return;
                }
                // Length is measured on trimmed text. With minLen 3, "ab" disables search and
                // loads history, while "abc" turns the shade off and enables search. Blank text
                // always takes the history path, even when minLength is 0.
                boolean cursorLen = s.toString().trim().length() >= minLength;
                boolean isEmpty = s.toString().trim().isEmpty();
                if (cursorLen && !isEmpty) {
                    setShadeState(false);
                    searchButton.setEnabled(true);
                } else {
                    getListFromVirMapAndRefreshData();
                    searchButton.setEnabled(false);
                }
            }
        });

        // On finger-up the selection is read in a posted runnable, after the touch has been
        // handled and the cursor moved, then sent to the listener. Returning false keeps normal
        // touch handling.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.post(() -> {
                    if (editListener != null) {
                        editListener.onEditContentChange(editText.getText().toString(),
                                editText.getSelectionStart(), editText.getSelectionEnd());
                    }
                });
            }
            return false;
        });
        logoImage.setOnClickListener(listener);
        // When RecyclerViewUtils reports its scroll condition on the list, the callback is asked
        // to load more.
        RecyclerViewUtils.onScrollState(searchList, () -> {
            if (editListener != null && editListener.getCallBack() != null) {
                editListener.getCallBack().onLoadMore();
            }
        });
    }

    /**
     * Switches the field to a new edit target. The old listener gets setFocus(false) and is
     * dropped before setText, so the text watcher and filter fired by setText see no listener. The
     * new listener is stored only at the end of this method.
     */
    public void setListenerObject(BackMirrorEditListener listener) {

        if (editText != null) {
            if (editListener != null) {
                editListener.setFocus(false);
                editListener = null;
            }
            L.d(TAG, "text in Edit =" + editText.getText() + ", isEmpty = " + TextUtils.isEmpty(editText.getText()));
            // The shade is shown first only when both the field and the result list are empty.
            if (TextUtils.isEmpty(editText.getText()) && resultList.isEmpty()) {
                setShadeState(true);
            }
            editText.setText(listener.getText());
            // Places the cursor at the end of the new text.
            editText.setSelection(listener.getText().length());

            editText.setInputType(listener.getInputType());
            int maxLen = listener.getMaxLen();
            // A max length of -1 leaves the field's current filters in place.
            if (maxLen != -1) {
                InputFilter[] filters = {new InputFilter.LengthFilter(maxLen) {
                    // Rejects the edit when the listener's filter returns a non-null value for the resulting text,
                    // and otherwise holds the text to maxLen
                    @Nullable
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String destTxt = dest.toString();
                        // Builds the text as it would read after the edit. For example, dest
                        // "abcd" with dstart 1, dend 3 and source "X" gives "aXd".
                        String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                        DebugLogStrings.log("filter-> ", resultingTxt, TAG);
                        // Without a listener the content check is skipped and only the length
                        // limit applies.
                        CharSequence result = editListener != null ? editListener.filter(resultingTxt) : null;
                        if (result != null) {
                            // An empty return drops the inserted text. Otherwise the length
                            // filter keeps the edit, or cuts it down to maxLen.
                            source = "";
                        } else {
                            source = super.filter(source, start, end, dest, dstart, dend);
                        }
                        return source;
                    }
                }};
                editText.setFilters(filters);
            }
        }

        // Only this branch changes the hint and the search button's visibility; INVISIBLE keeps
        // the button's space in the layout.
        if (listener.getCallBack() != null && listener.getCallBack().hideSearch()) {
            editText.setHint("请输入");
            searchButton.setVisibility(View.INVISIBLE);
        }
        editListener = listener;

        // Consumes the flag set by the first onShow, so the keyboard opens only once a listener
        // exists.
        if (pendingShowInput) {
            pendingShowInput = false;
            showSoftInput();
        }
    }

    public static void hideKeyboard(CoverInputLayout view) {
        KeyboardStatus.hideKeyboard(view.mActivity);
    }


    /**
     * A show that is not yet registered (the first, or the first after onHide) registers the
     * search callback and defers the keyboard. A show while already registered opens the keyboard
     * at once. Every show also lights the screen, schedules the phone tip, joins theme updates and
     * loads history on the main thread.
     */
    @Override
    public void onShow() {
        L.d(TAG, "onShow: ");
        if (!searchRegistered) {
            editText.requestFocus();
            editText.setFocusable(true);
            BMapBridge.get().registerSearchResultListener(searchResultCallback);
            searchRegistered = true;
            pendingShowInput = true;
        } else {
            showSoftInput();
        }
        mActivity.lightScreenAndDarkLater();
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(showPhoneTipRunnable, 2000);
        ThemeManager.get().addThemeChangeListener(this, getContext());
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                getListFromVirMapAndRefreshData();
            }
        });
    }

    /**
     * Reverses onShow: clears the pending keyboard, cancels the tip and unregisters the search and
     * theme listeners. It hands focus back with setFocus(true) and sets the callback's shade off
     * directly, not through the debounced handler.
     */
    @Override
    public void onHide() {
        L.d(TAG, "onHide: ");
        pendingShowInput = false;
        VirtualShadeFactory.dismissAll();
        KeyboardStatus.hideKeyboard(mActivity);
        CBThreadPoolExecutor.getThreadPoolExecutor().removeExecuteDelay(showPhoneTipRunnable);
        if (editListener != null) {
            editListener.setFocus(true);
            if (editListener.getCallBack() != null) {
                editListener.getCallBack().setShadeState(false);
            }
        }
        BMapBridge.get().unregisterSearchResultListener(searchResultCallback);
        searchRegistered = false;
        ThemeManager.get().removeThemeChangeListener(this);
        // The app goes to the background only while mirroring and only once the app has started.
        boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
        boolean need = SplitMirrorManager.getInstance().onMirroring() && appStarted;
        if (need) {
            CheckFrontAppUtils.moveToBackGround("CoverInputLayout onHide");
        }
        // A lock view reset flagged for keyboard hide is consumed here: the flag is cleared before
        // the lock view is shown.
        if (NiLockFloatManager.get().isNeedResetByKeyBoardHide()) {
            NiLockFloatManager.get().setNeedResetByKeyBoardHide(false);
            NiLockFloatManager.get().showLockView();
        }
    }


    /**
     * An empty result sets noSearchResult before sendData, so sendData shows the no-result text
     * while resultList keeps its old contents.
     */
    public BMapBridge.OnSearchResultCallback searchResultCallback = new BMapBridge.OnSearchResultCallback() {
        @Override
        public void onGetPoiDetailResult(@NonNull String text, @NonNull List<BMapBridge.SuggestionInfo> datas) {
            L.d(TAG, "onGetPoiDetailResult key:" + text + "   size:" + datas.size() + " list:" + datas);
            noSearchResult = datas.isEmpty();
            sendData(datas);
        }
    };

    /**
     * Loads history only when a BaiduMapLayer is on top of the layer stack; otherwise the list is
     * left unchanged.
     */
    public void getListFromVirMapAndRefreshData() {
        if (LayerManager.get().getTop() instanceof BaiduMapLayer) {
            BaiduMapLayer layer = (BaiduMapLayer) LayerManager.get().getTop();
            if (layer != null) {
                List<BMapBridge.SuggestionInfo> datas = layer.getHistorySearchResult();
                sendData(datas);
            }
        }
    }

    /**
     * Empty data shows the logo and a message and hides the list, without clearing resultList or
     * notifying the adapter. Non-empty data replaces resultList and shows the list. The message is
     * the no-result text if the last search was empty, otherwise the no-history text.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void sendData(List<BMapBridge.SuggestionInfo> datas) {
        if (datas.isEmpty()) {
            logoImage.setVisibility(View.VISIBLE);
            contentText.setText(noSearchResult ? R.string.no_search_result : R.string.no_history);
            contentText.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        } else {
            resultList.clear();
            resultList.addAll(datas);
            L.d(TAG, "datas.size:" + datas.size() + " resultList:  " + resultList.size());
            if (resultList.size() > 0) {
                logoImage.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static accessors take the layout as an argument; the adapter uses getEditText and
     * isNoSearchResult when binding rows.
     */
    public static void setNoSearchResult(CoverInputLayout layout, boolean noSearchResult) {
        layout.noSearchResult = noSearchResult;
    }

    public static ArrayList getResultList(CoverInputLayout layout) {
        return layout.resultList;
    }

    public static SearchAdapter getSearchAdapter(CoverInputLayout layout) {
        return layout.searchAdapter;
    }

    public static boolean isNoSearchResult(CoverInputLayout layout) {
        return layout.noSearchResult;
    }

    public static BaseActivity getActivity(CoverInputLayout layout) {
        return layout.mActivity;
    }

    public static BackMirrorEditListener getListener(CoverInputLayout layout) {
        return layout.editListener;
    }

    public static EditText getEditText(CoverInputLayout layout) {
        return layout.editText;
    }

    public static TextView getSearchButton(CoverInputLayout layout) {
        return layout.searchButton;
    }


    /**
     * Re-applies themed colors and drawables to the views bound in onCreate. List rows take the
     * theme in onBindViewHolder, so existing rows change only when rebound.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG, "onThemeChanged: ");
        rootView.setBackgroundColor(theme.color(R.color.c_bg));
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        inputBackground.setBackground(theme.drawable(getContext(), R.drawable.theme_search_input_bg));
        searchIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_searchbar_ic_search));
        editText.setHintTextColor(theme.color(R.color.c_t8));
        editText.setTextColor(theme.color(R.color.c_t1));
        GeneralUtil.setEditTextCursorDrawable(editText, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        searchButton.setTextColor(theme.colorStateList(R.color.theme_title_input_search_color));
        searchButton.setBackground(theme.drawable(getContext(), R.drawable.theme_button_rect));
        contentText.setTextColor(theme.color(R.color.b_c_t2));
    }


    /**
     * Holds the row views inflated from item_input_cover_search_baidu.
     */
    public static class NormalHolder extends RecyclerView.ViewHolder {
        public final View     rootView;
        public       TextView titleView;
        public       TextView descView;
        public       ImageView typeIcon;
        public       TextView distanceView;
        public       View     descContainer;
        public       View     distanceContainer;

        public NormalHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.rl_item_root);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            typeIcon = itemView.findViewById(R.id.iv_type);
            ImageView iconImage = itemView.findViewById(R.id.iv_route);
            distanceView = itemView.findViewById(R.id.tv_distance);
            descContainer = itemView.findViewById(R.id.cl_des);
            distanceContainer = itemView.findViewById(R.id.cl_dis);
        }

        public static View getRootView(NormalHolder holder) {
            return holder.rootView;
        }
    }

    /**
     * A non-static inner class, so it reads the enclosing resultList, editText and editListener
     * directly; its item count is resultList's size.
     */
    public class SearchAdapter extends RecyclerView.Adapter<NormalHolder> {

        public final Context context;

        public SearchAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return resultList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
            // The position is read from the holder here. The click handlers read it again at click
            // time, so they use the current index after list changes.
            int holderPosition = holder.getBindingAdapterPosition();
            BMapBridge.SuggestionInfo data = resultList.get(holderPosition);
            holder.titleView.setText(data.key);

            if (TextUtils.isEmpty(data.address)) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(data.address);
            }
            Theme theme = ThemeManager.get().getTheme(getContext());
            // A latitude or longitude of exactly 0 counts as no coordinates. For example, (0,
            // 116.4) gets the search icon and no distance.
            if (data.latitude == 0 || data.longitude == 0) {
                holder.typeIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_search));
                holder.distanceContainer.setVisibility(View.GONE);
            } else {
                holder.typeIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_address));
                holder.distanceContainer.setVisibility(View.VISIBLE);
                holder.distanceView.setText(data.getDistance());
            }
            // Distance is also hidden for rows with coordinates when the field is blank (as in the
            // history path), when the last search was empty, or when the item reports
            // isSearchForResult.
            if (
                    getEditText(CoverInputLayout.this).getText().toString().trim().isEmpty() ||
                            CoverInputLayout.isNoSearchResult(CoverInputLayout.this) || data.isSearchForResult()) {
                holder.distanceContainer.setVisibility(View.GONE);
            }
            holder.titleView.setTextColor(theme.color(R.color.c_t1));
            holder.descView.setTextColor(theme.color(R.color.c_t2));
            holder.distanceView.setTextColor(theme.color(R.color.c_t2));
            NormalHolder.getRootView(holder).setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
            // Tapping the text part notifies the callback, then opens the item in the map layer
            // with TRUE. Tapping the distance part only calls the map layer, with FALSE. Both
            // listeners are set again on every bind, so a recycled holder drops its old ones.
            holder.descContainer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (editListener != null && editListener.getCallBack() != null) {
                        editListener.getCallBack().onItemClick(holder.getBindingAdapterPosition());
                    }
                    if (LayerManager.get().getTop() instanceof BaiduMapLayer) {
                        ((BaiduMapLayer) LayerManager.get().getTop()).onClickSearchItem(holder.getBindingAdapterPosition(), Boolean.TRUE);
                    }
                }
            });
            holder.distanceContainer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (LayerManager.get().getTop() instanceof BaiduMapLayer) {
                        ((BaiduMapLayer) LayerManager.get().getTop()).onClickSearchItem(holder.getBindingAdapterPosition(), Boolean.FALSE);
                    }
                }
            });
        }

        @NonNull
        @Override
        public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_input_cover_search_baidu, parent, false);
            return new NormalHolder(view);
        }
    }

    /**
     * Acts only when isShow differs from keyboardShown, which is updated at once, while the
     * callback is reached 200 ms later through shadeHandler. Since keyboardShown starts false, an
     * initial call with false does nothing. Calling true then false within 200 ms delivers only
     * false.
     */
    @Override
    public void setShadeState(boolean isShow) {
        if (keyboardShown != isShow) {
            L.d(TAG, " 清除列表数据  keyboardShowState:" + keyboardShown + "  isShow:" + isShow);
            keyboardShown = isShow;
            shadeHandler.removeMessages(1);
            Message message = shadeHandler.obtainMessage(1, isShow);
            shadeHandler.sendMessageDelayed(message, 200);
        }
    }

    /**
     * Last shade state requested through setShadeState; it is only set there and is not read from
     * the input method.
     */
    public boolean keyboardShown;

    /**
     * If the home activity is not on top, brings the activity forward and retries after 600 ms,
     * repeating until it is on top. Open dialogs are dismissed before the keyboard is requested.
     */
    @Override
    public void showSoftInput() {
        L.d(TAG, "showSoftInput: ");
        if (!CheckFrontAppUtils.isHomeActivityRunningOnTop(mActivity)) {
            mActivity.switchForegroundIfOnBackground();
            postDelayed(CoverInputLayout.this::showSoftInput, 600);
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            DialogFactory.dismissAll(getContext());
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public String getInputContent() {
        return editText.getText().toString();
    }

    @Override
    @IdRes
    public int getInputId() {
        // Returns -1 when no listener is set.
        if (editListener != null) {
            return editListener.getViewId();
        }
        return -1;
    }

    @Override
    public void clearInputContent() {
        if (editText != null) {
            // Setting text from a resource runs the text watcher like any other edit.
            editText.setText(R.string.nullstring);
        }
    }

    @Override
    @NonNull
    public String tag() {
        return TAG;
    }

    @Override
    public BaseCoverLayout.CoverPageType getPage() {
        return BaseCoverLayout.CoverPageType.PAGE_INPUT;
    }

    /**
     * Always consumes back and returns the cover root to the cover. Unlike the back button, it
     * doesn't hide the keyboard, reset the map or change the shade.
     */
    @Override
    public boolean onBackPressed() {
        L.d(TAG, "onBackPressed: ");
        BaseCoverLayout root = mActivity.getCoverRoot();
        if (null != root)
            root.addToCover();
        return true;
    }
}
