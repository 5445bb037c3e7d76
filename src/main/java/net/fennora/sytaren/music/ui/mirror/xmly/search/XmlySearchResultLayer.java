/*
 * Shows search results for a typed or spoken keyword as two switchable lists, albums and tracks,
 * and starts playback when a row is picked. The radio group sets the static mChecked (0 for
 * albums, 1 for tracks), and that value decides which list searches, load-more, item clicks, play
 * events and theme refreshes act on. A search called with offset 0 starts a new result set. An
 * RxJava Single then appends the page, moves the offset forward, sends title/description pairs to
 * BacKMirrorTools and switches the loading, empty and refresh views. Soft-input handling differs
 * between BaseActivity hosts (isPhoneLayer) and other hosts, which register input through
 * BacKMirrorTools.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerInputTitleView;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.view.BaseListRefreshView;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;
import net.fennora.sytaren.view.NumberKeyboardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 喜马拉雅搜索结果界面
 */
@SuppressWarnings("unchecked")
public class XmlySearchResultLayer extends MusicChildLayer implements XmlyAlbumSearchAdapter.AlbumSearchAdapterCallback, XmlyTrackSearchAdapter.AlbumSearchAdapterCallback {

    /**
     * Static, so one value is shared by every instance of this layer. 0 selects the album tab and
     * 1 the track tab; callbacks compare against these two values.
     */
    public static int mChecked;

    /**
     * Only used in onThemeChanged to re-theme the refresh header and footer.
     */
    public BaseListRefreshView headerRefreshView, footerRefreshView;

    public LayerInputTitleView vTitleView;
    public SmartRefreshLayout refreshLayout;
    public TextView tvInputTips;
    public EditText vSearchText;
    public MirrorLoadingView vLoadingView;
    public MirrorCommonEmptyView vEmptyView;
    public View vSearchContainer;
    public RadioGroup vGroup;
    public RadioButton vAlbum, vTrack;
    public RecyclerView vAlbumList;
    /**
     * Raw lists, hence the unchecked suppression on the class: mTrackList holds AudioInfo and
     * mAlbumList holds AudioAlbum. Each accumulates pages across load-more calls, is cleared
     * before every offset-0 search, and is handed to the adapters and to playSong/playAlbum.
     */
    public final List mTrackList = new ArrayList();
    public final List mAlbumList = new ArrayList();
    public XmlyAlbumSearchAdapter mAlbumAdapter;
    public XmlyTrackSearchAdapter mTrackAdapter;

    public RecyclerView vTrackList;
    /**
     * Read from the "fromVoice" argument. It selects the track tab in onCreate, and it makes the
     * first non-empty track page auto-play item 0 before it is cleared.
     */
    public boolean mFromSpeech;
    /**
     * True only while a pull-up request for a later page is in flight; offset-0 searches reset it.
     * onError reads it so a failed extra page keeps the rows already shown instead of switching to
     * the no-network view.
     */
    public boolean mAlbumLoadMore = false;
    public boolean mTrackLoadMore = false;
    /**
     * Cleared when a page comes back null or empty, and set again by any non-empty page. The
     * pull-up listener only requests another page while the flag for the current tab is true.
     */
    public boolean mAlbumMoreData = true;
    public boolean mTrackMoreData = true;
    /**
     * Holds the trimmed keyword from the last submit or from the "key_words" argument. While it is
     * empty, tab switches, retries and load-more do not search.
     */
    public String mSearchText = "";
    /**
     * The two offsets are derived differently: the album offset is the album list size, and the
     * track offset is the previous offset plus the last item's offset count.
     */
    public int mTrackOffset = 0;
    public int mAlbumOffset = 0;
    /**
     * Incremented on every album request and captured by its observer. A response whose id is no
     * longer current is dropped, so a slow older search cannot append to a newer one.
     */
    private int mAlbumRequestId = 0;
    public RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The cover list is emptied first, so the previous tab's items are not shown there
            // while the new search runs.
            BacKMirrorTools.Companion.sendListToCover(new ArrayList<>());
            Theme theme = ThemeManager.get().getTheme(getContext());
            if (checkedId == R.id.rb_xmly_search_result_album) {
                vAlbum.setTextColor(theme.color(R.color.c_music));
                vTrack.setTextColor(theme.color(R.color.c_t12));
                mChecked = 0;
                vAlbumList.setVisibility(View.VISIBLE);
                vTrackList.setVisibility(View.GONE);
                // The newly selected tab is always re-searched from offset 0 when a keyword
                // exists. For example, switching to tracks with keyword "abc" clears mTrackList
                // and requests tracks at offset 0.
                if (!TextUtils.isEmpty(mSearchText)) {
                    mAlbumList.clear();
                    mAlbumAdapter.notifyDataSetChanged();
                    doSearchAlbums(mSearchText, 0);
                }

            } else {
                vAlbum.setTextColor(theme.color(R.color.c_t12));
                vTrack.setTextColor(theme.color(R.color.c_music));
                mChecked = 1;
                vAlbumList.setVisibility(View.GONE);
                vTrackList.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mSearchText)) {
                    mTrackList.clear();
                    mTrackAdapter.notifyDataSetChanged();
                    doSearchTracks(mSearchText, 0);
                }
            }
        }
    };
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_UP may open the custom input, and ACTION_DOWN on a non-activity host closes
            // the pop-up selector.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //显示软键盘
                vTitleView.post(XmlySearchResultLayer.this::clickWhetherShowSoftInput);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!isPhoneLayer()) {
                    BacKMirrorTools.Companion.hidePopSelect(vSearchText);
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still gets its normal
            // focus and cursor handling.
            return false;
        }
    };

    @androidx.annotation.NonNull
    @Override
    public String TAG() {
        // Fixed name used both as the log tag and, through getStatFriendlyName, as the stats name.
        return "XmlyMusicResultLayer";
    }

    @Override
    public void finish() {
        super.finish();
        // The safe-drive overlay is stopped here, in onPause and on search or item click, so it
        // never outlives an interaction that leaves this screen.
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
    }

    @Override
    public int getLayoutId() {
        // Decided once when the layout is inflated. The landscape and portrait layouts must both
        // contain every id looked up in onCreate.
        return OrientationManager.get().isLand(getContext()) ? R.layout.fragment_xmly_music_search_result : R.layout.fragment_xmly_music_search_result_port;
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(@androidx.annotation.NonNull View view) {
        super.onCreate(view);
        tvInputTips = view.findViewById(R.id.tv_input_tips);
        vTitleView = view.findViewById(R.id.title_view);
        // Search clicks read the EditText at click time; clickSearch trims the text and rejects an
        // empty keyword.
        vTitleView.setOnSearchClickListener(v -> {
            BacKMirrorTools.Companion.stopSafeDriveOverlay();
            clickSearch(vSearchText);
        });
        vSearchText = vTitleView.getEditText();
        vTitleView.getEditText().setHint(getContext().getString(R.string.search_text));
        vTitleView.setOnTitleBackClickListener(() -> {
            if (isPhoneLayer()) hideInput(vTitleView);
            LayerManager.get().pressMirrorBack();
        });

        vLoadingView = view.findViewById(R.id.loading_view);
        refreshLayout = view.findViewById(R.id.layer_xmly_rec_refresh);
        // Pull-to-refresh stays off. Load-more is turned on only after a search returns a
        // non-empty page and turned off again when a page comes back empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        headerRefreshView = view.findViewById(R.id.header_refresh_view);
        footerRefreshView = view.findViewById(R.id.footer_refresh_view);
        vSearchContainer = view.findViewById(R.id.cl_search_container);
        vGroup = view.findViewById(R.id.rg_album_track);
        vAlbum = view.findViewById(R.id.rb_xmly_search_result_album);
        vTrack = view.findViewById(R.id.rb_xmly_search_result_track);

        vEmptyView = view.findViewById(R.id.empty_view);
        // When offline, the no-network content shows at once. Otherwise the "no data" content is
        // prepared but hidden until a search comes back empty.
        if (!NetUtils.isOpenNetWork(getContext())) {
            vEmptyView.switchNoNetworkContent();
            vEmptyView.setVisible(View.VISIBLE);
        } else {
            vEmptyView.setContent(R.string.search_no_data, 3);
            vEmptyView.setVisible(View.GONE);
        }
        // Retry handler: it checks the network again and, if a keyword exists, repeats the current
        // tab's search from offset 0. onResume here only runs the superclass hook.
        vEmptyView.setClickListener(() -> {
            if (!NetUtils.isOpenNetWork(getContext())) {
                vEmptyView.setVisible(View.VISIBLE);
                vEmptyView.switchNoNetworkContent();
                return;
            }
            if (TextUtils.isEmpty(mSearchText)) return;
            if (mChecked == 0) {
                mAlbumList.clear();
                mAlbumAdapter.notifyDataSetChanged();
                doSearchAlbums(mSearchText, 0);
            } else {
                mTrackList.clear();
                mTrackAdapter.notifyDataSetChanged();
                doSearchTracks(mSearchText, 0);
            }

            onResume();
        });

        // The activated flag is what onResumeAttach checks before it restores focus and input.
        vSearchText.requestFocus();
        vSearchText.setActivated(true);
        vAlbumList = view.findViewById(R.id.rv_album_list);
        vTrackList = view.findViewById(R.id.rv_track_list);
        initAdapter();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null when the key is absent. Every later use goes through
            // TextUtils.isEmpty, which treats null as empty.
            mSearchText = bundle.getString("key_words");
            mFromSpeech = bundle.getBoolean("fromVoice");
        }

        // With a keyword, the box is prefilled and the cursor moved to its end. Without one, input
        // registration is posted so the user can type straight away.
        if (!TextUtils.isEmpty(mSearchText)) {
            vSearchText.setText(mSearchText);
            vTitleView.setSearchEnabled(true);
            initSelectPosition(view);
        } else {
            view.post(this::showEcSoftInput);
        }

        setLoadMore();
        // Guarded because EventBus throws if the same subscriber registers twice. onDestroy
        // unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // On non-activity hosts the system keyboard is suppressed for this field.
        if (!(getContext() instanceof BaseActivity)) {
            NumberKeyboardView.hideEditTextKeyboard(vSearchText);
        }
        vSearchText.setOnTouchListener(onTouchListener);
        // The listener is attached before a button is checked. Checking a button then fires it
        // when the state changes, and when a keyword was passed that listener runs the first
        // search.
        vGroup.setOnCheckedChangeListener(checkedListener);
        if (mFromSpeech) {
            vTrack.setChecked(true);
            mChecked = 1;
        } else {
            vAlbum.setChecked(true);
            mChecked = 0;
        }

        vAlbumList.setVisibility(View.VISIBLE);
        vTrackList.setVisibility(View.GONE);
        vGroup.setVisibility(View.VISIBLE);

        // Activity hosts get the system IME. Elsewhere long-click is turned off so no
        // text-selection popup appears.
        if (isPhoneLayer()) {
            showInput(vSearchText);
        } else {
            vSearchText.setLongClickable(false);
        }
    }

    private void showInput(View editText) {
        if (editText == null) return;
        // Posted so the IME request runs on a later main-loop pass, after the current layout work.
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //显示软键盘
            imm.showSoftInput(editText, 0);
        });
    }

    /**
     * True only for BaseActivity contexts; every other context is treated as the mirrored display
     * throughout this class.
     */
    private boolean isPhoneLayer() {
        if (getContext() instanceof BaseActivity) {
            return true;
        }
        return false;
    }

    /**
     * When playback starts, only the visible tab's adapter is refreshed, so its rows rebind
     * against the new playing state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (TextUtils.equals(EventConstants.MUSIC_START_PLAYING.VALUE, event)) {
            if (mChecked == 0 && mAlbumAdapter != null) {
                mAlbumAdapter.notifyDataSetChanged();
            }
            if (mChecked == 1 && mTrackAdapter != null) {
                mTrackAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves the cursor to the end of the prefilled keyword. It is posted so the move happens after
     * setText has been applied.
     */
    private void initSelectPosition(@NonNull View view) {
        try {
            if (!TextUtils.isEmpty(mSearchText)) {
                view.post(() -> {
                    vSearchText.setSelection(mSearchText.length());
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both adapters are created here but not attached. The search callbacks attach each one on its
     * first non-empty result.
     */
    private void initAdapter() {
        vAlbumList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAlbumAdapter = new XmlyAlbumSearchAdapter(getContext());
        mAlbumAdapter.setAdapterCallback(this);

        vTrackList.setLayoutManager(new LinearLayoutManager(getContext()));
        mTrackAdapter = new XmlyTrackSearchAdapter(getContext());
        mTrackAdapter.setAdapterCallback(this);

        BacKMirrorTools.Companion.addOnCloseInputWhenScrolled(vAlbumList);
        BacKMirrorTools.Companion.addOnCloseInputWhenScrolled(vTrackList);
    }


    private void showEcSoftInput() {
        // Registers callbacks with BacKMirrorTools: Done runs a search, text changes switch the
        // result container and tip, and item clicks and load-more are routed to the current tab.
        BacKMirrorTools.Companion.registSoftInput(vSearchText, new BacKMirrorTools.EditFinishCallBack() {
            @Override
            public void onEditDown() {
                clickSearch(vSearchText);
            }

            @Override
            public void onTextChanged(String text) {
                // Non-empty text shows the results container. Empty text hides it and shows the
                // typing tip only when car input is not supported.
                if (text != null && text.length() > 0) {
                    vSearchContainer.setVisibility(View.VISIBLE);
                } else {
                    vSearchContainer.setVisibility(View.GONE);
                    if (!PXCService.getInstance(getContext()).getPXCForCar().supportCarInput()) {
                        tvInputTips.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean getShadeState() {
                return false;
            }

            @Override
            public void setShadeState(boolean isShow) {
                // The tip is always hidden when car input is supported; otherwise it follows the
                // shade state.
                if (PXCService.getInstance(getContext()).getPXCForCar().supportCarInput()) {
                    setKeyboardInputHintVisible(false);
                } else {
                    setKeyboardInputHintVisible(isShow);
                }
            }

            @Override
            public Void onItemClick(int position) {
                onClickItem(position);
                return null;
            }

            // Requests the next page from the stored offset for the current tab. Unlike the
            // pull-up listener, it does not check the more-data flags or set the load-more flags.
            @Override
            public Void onLoadMore() {
                if (mChecked == 0) {
                    doSearchAlbums(mSearchText, mAlbumOffset);
                } else {
                    doSearchTracks(mSearchText, mTrackOffset);
                }
                return null;
            }
        });
    }

    /**
     * Hides the IME only when the input method manager reports itself active, and logs that state.
     */
    private void hideInput(View editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isActive = imm.isActive();

            L.d(TAG(), "imm.isActive()  ==  " + isActive);
            if (isActive) {
                //隐藏软键盘
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void clickWhetherShowSoftInput() {
        // A 500 ms debounce. clickTime is updated only by accepted taps. Example: an accepted tap
        // at 1000 ms and a tap at 1300 ms give a gap of 300, so the second tap is ignored. The
        // first tap always passes because clickTime starts at 0.
        if (System.currentTimeMillis() - clickTime < 500) {
            L.d(TAG(), "fast click WhetherShowSoftInput return");
            return;
        }
        showEcSoftInput();
        // The tip is offered only while the box is empty, and only when car input is unsupported.
        if (TextUtils.isEmpty(this.vSearchText.getText().toString())) {
            setKeyboardInputHintVisible(!PXCService.getInstance(getContext()).getPXCForCar().supportCarInput());
        }
        // Input still registers when the screen is off or locked; the user is also told to unlock.
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            MToast.show(R.string.not_support_operation_unlock_screen);
        }
        clickTime = System.currentTimeMillis();
    }

    /**
     * The requested value is forced to false on activity hosts or when car input is supported. The
     * tip can therefore only appear on a mirrored host without car input.
     */
    private void setKeyboardInputHintVisible(boolean visible) {
        L.ps(TAG(), "setKeyboardInputHintVisible() visible:" + visible);
        if (PXCService.getInstance(getContext()).getPXCForCar().supportCarInput() || isPhoneLayer()) {
            visible = false;
        }
        tvInputTips.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends whichever animation, refresh or load-more, the layout is currently running, so that
     * spinner stops after a response or an error.
     */
    private void stopLoading() {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    private void setLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshlayout) {
                // An empty keyword or no network ends the pull-up animation at once, without any
                // request.
                if (TextUtils.isEmpty(mSearchText)) {
                    refreshlayout.finishLoadMore();
                    return;
                }
                if (!NetUtils.isOpenNetWork(getContext())) {
                    refreshlayout.finishLoadMore();
                    MToast.show(R.string.stander_network_avoid);
                    return;
                }
                if (mChecked == 0) {
                    // No request is made when the last page for this tab came back empty.
                    if (mAlbumMoreData) {
                        mAlbumLoadMore = true;
                        doSearchAlbums(mSearchText, mAlbumOffset);
                    }
                } else {
                    if (mTrackMoreData) {
                        mTrackLoadMore = true;
                        doSearchTracks(mSearchText, mTrackOffset);
                    }
                }
            }
        });
    }


    /**
     * No business types and no wake-word handling: mvwSuccess always returns false.
     */
    @Override
    public String[] getBizTypes() {
        return new String[0];
    }

    @Override
    public boolean mvwSuccess(String result, IProcessInterceptor ip) {
        return false;
    }

    private void clickSearch(EditText editText) {
        // The trimmed text becomes the new keyword even before the tab branch runs, so later
        // load-more and tab switches reuse it.
        mSearchText = editText.getText().toString().trim();
        if (mSearchText.length() <= 0) {
            MToast.show(R.string.please_input_search_content);
            return;
        }

        if (mChecked == 0) {
            mAlbumList.clear();
            mAlbumAdapter.notifyDataSetChanged();
            doSearchAlbums(mSearchText, 0);
        } else {
            mTrackList.clear();
            mTrackAdapter.notifyDataSetChanged();
            doSearchTracks(mSearchText, 0);
        }
        // Only non-empty keywords reach this point and get saved to the search history.
        XmlySearchLayer.saveXmlyHistoryData(getContext(), mSearchText);

        setKeyboardInputHintVisible(false);

        onResume();
        // The IME is hidden on activity hosts only; mirrored hosts manage input through
        // BacKMirrorTools.
        if (isPhoneLayer()) hideInput(vTitleView);
    }

    @Override
    public void onClickItem(int position) {
        // Checked before any list access, so an offline tap does nothing beyond the toast.
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }
        // The tab decides the list. An empty list ignores the tap; otherwise the position is
        // passed on as given.
        if (mChecked == 1) {
            if (mTrackList.isEmpty()) {
                return;
            }
            playSong(mTrackList, position);
        } else {
            if (mAlbumList.isEmpty()) {
                return;
            }
            playAlbum(mAlbumList, position);
        }

        BacKMirrorTools.Companion.stopSafeDriveOverlay();
    }

    private void doSearchAlbums(String key, int offset) {
        setKeyboardInputHintVisible(false);
        // Offset 0 marks a new search: it clears the load-more flag so errors show the no-network
        // view, and it shows the full loading view.
        if (offset == 0) {
            mAlbumLoadMore = false;
            vLoadingView.setVisibility(View.VISIBLE);
        }
        final int requestId = ++mAlbumRequestId;
        MusicSource.get().searchAlbums(key, offset).subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@Nullable List<AudioAlbum> albums) {
                // Drops the response if a newer album request has started or the user has left the
                // album tab.
                if (requestId != mAlbumRequestId || mChecked != 0) return;
                stopLoading();
                vLoadingView.setVisibility(View.GONE);
                vSearchContainer.setVisibility(View.VISIBLE);
                if (albums != null && !albums.isEmpty()) {
                    refreshLayout.setEnableLoadMore(true);
                    mAlbumMoreData = true;
                    // An empty list before appending means this is a fresh search, so scrolling
                    // returns to the top.
                    if (mAlbumList.isEmpty()) {
                        vAlbumList.scrollToPosition(0);
                    }
                    vEmptyView.setVisibility(View.GONE);
                    vTrackList.setVisibility(View.GONE);
                    vAlbumList.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    vGroup.setVisibility(View.VISIBLE);
                    mAlbumList.addAll(albums);

                    // Only the new page is sent to the cover, as name/description pairs, not the
                    // whole accumulated list.
                    List<Pair<String, String>> item = new ArrayList<>();
                    for (int i = 0; i < albums.size(); i++) {
                        AudioAlbum info = albums.get(i);
                        item.add(new Pair<>(info.getName(), info.getDescription()));
                    }
                    BacKMirrorTools.Companion.sendListToCover(item);

                    // The offset is the total number of albums held. Example: a first page of 20
                    // gives 20, and a next page of 15 gives 35.
                    mAlbumOffset = mAlbumList.size();

                    mAlbumAdapter.setSearchKey(key);
                    mAlbumAdapter.setAlbumDatas(mAlbumList);
                    // The adapter is attached the first time; afterwards only a change
                    // notification is needed.
                    if (vAlbumList.getAdapter() == null) {
                        vAlbumList.setAdapter(mAlbumAdapter);
                    } else {
                        mAlbumAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // A null or empty page shows "no data" only when nothing has been listed. In
                // either case load-more is turned off for albums.
                if (mAlbumList.isEmpty()) {
                    vEmptyView.setContent(R.string.search_no_data, 3);
                    vEmptyView.setVisible(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    vTrackList.setVisibility(View.GONE);
                    vAlbumList.setVisibility(View.GONE);
                    BacKMirrorTools.Companion.sendNoResultToCover();
                }
                refreshLayout.setEnableLoadMore(false);
                mAlbumMoreData = false;
            }

            @Override
            public void onError(Throwable e) {
                if (requestId != mAlbumRequestId || mChecked != 0) return;
                stopLoading();
                vLoadingView.setVisibility(View.GONE);
                vSearchContainer.setVisibility(View.VISIBLE);
                // A first-page failure replaces the content with the no-network view. A failed
                // extra page only stops the animation and keeps the rows.
                if (!mAlbumLoadMore) {
                    vEmptyView.setVisible(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    vEmptyView.switchNoNetworkContent();
                }
            }
        });
    }

    private void doSearchTracks(String key, int offset) {
        setKeyboardInputHintVisible(false);
        L.d(TAG(), "doSearchTracks:" + key + ", offset is:" + offset);
        // As with albums, offset 0 clears the load-more flag and shows the full loading view.
        if (offset == 0) {
            mTrackLoadMore = false;
            vLoadingView.setVisibility(View.VISIBLE);
        }
        MusicSource.get().searchTracks(key, offset).subscribe(new SingleObserver<List<AudioInfo>>() {

            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@Nullable List<AudioInfo> infos) {
                stopLoading();
                vLoadingView.setVisibility(View.GONE);
                vSearchContainer.setVisibility(View.VISIBLE);
                if (infos != null && !infos.isEmpty()) {
                    refreshLayout.setEnableLoadMore(true);
                    mTrackMoreData = true;
                    if (mTrackList.isEmpty()) {
                        vTrackList.scrollToPosition(0);
                    }
                    vEmptyView.setVisibility(View.GONE);
                    vAlbumList.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    vTrackList.setVisibility(View.VISIBLE);
                    vGroup.setVisibility(View.VISIBLE);
                    mTrackList.addAll(infos);

                    List<Pair<String, String>> item = new ArrayList<>();
                    // Each loop pass overwrites offsetCount, so only the last item's count is
                    // used.
                    int offsetCount = 0;
                    for (int i = 0; i < infos.size(); i++) {
                        AudioInfo info = infos.get(i);
                        offsetCount = info.getOffsetCount();
                        item.add(new Pair<>(info.getTitle(), info.getDescription()));
                    }
                    BacKMirrorTools.Companion.sendListToCover(item);

                    // Example: offset 0 with a last-item count of 20 gives 20. The next call at
                    // 20, with a last count of 18, gives 38.
                    mTrackOffset = offset + offsetCount;
                    mTrackAdapter.setSearchKey(key);
                    mTrackAdapter.setTrackDatas(mTrackList);
                    if (vTrackList.getAdapter() == null) {
                        vTrackList.setAdapter(mTrackAdapter);
                    } else {
                        mTrackAdapter.notifyDataSetChanged();
                    }

                    // A spoken search plays the first result once. The flag is cleared so later
                    // pages do not play again.
                    if (mFromSpeech) {
                        onClickItem(0);
                        mFromSpeech = false;
                    }
                    return;
                }

                // A null or empty page shows "no data" only if no tracks are listed yet. It always
                // stops further track load-more.
                if (mTrackList.isEmpty()) {
                    vEmptyView.setContent(R.string.search_no_data, 3);
                    vEmptyView.setVisible(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    vTrackList.setVisibility(View.GONE);
                    vAlbumList.setVisibility(View.GONE);
                    BacKMirrorTools.Companion.sendNoResultToCover();
                }
                mTrackMoreData = false;

                refreshLayout.setEnableLoadMore(false);
            }

            @Override
            public void onError(Throwable e) {
                stopLoading();
                vLoadingView.setVisibility(View.GONE);
                vSearchContainer.setVisibility(View.VISIBLE);
                // As with albums, only a first-page failure switches to the no-network view.
                if (!mTrackLoadMore) {
                    vEmptyView.setVisible(View.VISIBLE);
                    vEmptyView.switchNoNetworkContent();
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void playSong(List<AudioInfo> audios, int position) {
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }
        AudioInfo audioInfo = audios.get(position);
        if (audioInfo == null) return;

        // A track that is neither free nor authorized does not play; a purchase toast is shown
        // instead.
        if (!audioInfo.is_free() && !audioInfo.isIs_authorized()) {
            MToast.show(R.string.xmly_buy);
            return;
        }

        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.checkAndSetMusicType("xmly");
            // When a track has no album, a placeholder album is built from the track's album id,
            // named "search", with a track count equal to the list size.
            if (audioInfo.getAlbum() == null) {
                AudioAlbum album = new AudioAlbum();
                album.setId(audioInfo.getAlbumId());
                album.setName("search");
                album.setSource("xmly");
                album.setIs_collection(false);
                album.setIs_daily_listen(false);
                album.setInclude_track_count(audios.size());
                musicPlaying.setAudioAlbum(album);
            } else {
                musicPlaying.setAudioAlbum(audioInfo.getAlbum());
            }

            // The index comes from matching ids rather than the tapped position, and the player
            // layer opens at that index with a refresh request.
            int playIndex = findPlayingIndex(audios, audioInfo);
            musicPlaying.setAudioInfoList(audios, playIndex);
            Bundle args = new Bundle();
            args.putInt("position", playIndex);
            args.putBoolean("need_refresh", true);
            LayerManager.get().add(new MusicPlayingLayer(), args);
        }
        // Runs even when there is no MusicPlaying instance and nothing was played.
        SpMusicUtil.put(getContext(), "ALBUM_XMLY_LIST_MODE", "");
    }

    /**
     * Returns the index of the first entry whose non-null id equals the target's id, or 0 if none
     * matches. Example: ids [a, null, b] with target b give 2.
     */
    private int findPlayingIndex(List<AudioInfo> audioInfos, AudioInfo audioInfo) {
        for (int index = 0; index < audioInfos.size(); index++) {
            AudioInfo info = audioInfos.get(index);
            String id = info.getId();
            if (id != null && id.equals(audioInfo.getId())) {
                return index;
            }
        }
        return 0;
    }

    private void playAlbum(List<AudioAlbum> list, int position) {
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }
        AudioAlbum audioAlbum = list.get(position);
        if (audioAlbum == null) return;
        // A blocking loading dialog stays up until the track request succeeds or fails.
        MirrorLoadingUtils.show(getContext());
        // Only the first 20 tracks from offset 0, in ascending order, are loaded for the chosen
        // album.
        MusicSource.get().getTracks(audioAlbum.getId(), 0, 20, "asc").subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@androidx.annotation.NonNull List<AudioInfo> audioInfos) {
                MirrorLoadingUtils.dismiss();
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {

                    musicPlaying.checkAndSetMusicType("xmly");
                    // A spoken request plays track 0 at once with the "ASR" tag and opens no
                    // player layer. The flag is cleared first so it fires only once.
                    if (mFromSpeech) {
                        mFromSpeech = false;
                        musicPlaying.setAudioAlbum(audioAlbum);
                        musicPlaying.setAudioInfoList(audioInfos, 0);
                        musicPlaying.play(0, "ASR");
                        return;
                    }

                    musicPlaying.setAudioAlbum(audioAlbum);
                    // The normal path sets the list through the four-argument overload with false
                    // and the current music type, then opens the player layer at position 0.
                    musicPlaying.setAudioInfoList(audioInfos, 0, false, musicPlaying.getCurrentMusicType());
                    Bundle args = new Bundle();
                    args.putInt("position", 0);
                    args.putBoolean("need_refresh", true);
                    LayerManager.get().add(new MusicPlayingLayer(), args);
                }
            }

            @Override
            public void onError(Throwable e) {
                MirrorLoadingUtils.dismiss();
                MToast.show(R.string.stander_network_avoid);
            }
        });
        // Runs right after subscribe returns; it does not wait for the track callback.
        SpMusicUtil.put(getContext(), "ALBUM_XMLY_LIST_MODE", "");
    }

    @Override
    public void onThemeChanged(@androidx.annotation.NonNull Theme theme) {
        // The background image is only applied when Config.isFord() is true.
        if (Config.isFord()) {
            getView().setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_layer_img_search_default));
        }
        vEmptyView.onThemeChanged(theme);
        vLoadingView.onThemeChanged(theme);

        headerRefreshView.onThemeChanged(theme);
        footerRefreshView.onThemeChanged(theme);

        // Only the visible tab's adapter is rebound; the hidden one picks up the theme when a tab
        // switch triggers a new search.
        if (mAlbumAdapter != null) {
            if (mChecked == 0) mAlbumAdapter.notifyDataSetChanged();
        }
        if (mTrackAdapter != null) {
            if (mChecked == 1) mTrackAdapter.notifyDataSetChanged();
        }

        // Tab text colours follow the checked state, mirroring what checkedListener sets on a
        // switch.
        if (vAlbum.isChecked()) {
            vAlbum.setTextColor(theme.color(R.color.c_music));
        } else {
            vAlbum.setTextColor(theme.color(R.color.c_t12));
        }

        if (vTrack.isChecked()) {
            vTrack.setTextColor(theme.color(R.color.c_music));
        } else {
            vTrack.setTextColor(theme.color(R.color.c_t12));
        }

        Drawable albumDrawable = theme.drawable(getContext(), R.drawable.theme_ivi_music_tab_ic_album);
        Drawable voiceDrawable = theme.drawable(getContext(), R.drawable.theme_ivi_music_tab_ic_voice);
        // Tab icons sit left of the text in landscape and above it in portrait, matching the two
        // layouts.
        if (OrientationManager.get().isLand(getContext())) {
            vAlbum.setCompoundDrawablesWithIntrinsicBounds(albumDrawable, null, null, null);
            vTrack.setCompoundDrawablesWithIntrinsicBounds(voiceDrawable, null, null, null);
        } else {
            vAlbum.setCompoundDrawablesWithIntrinsicBounds(null, albumDrawable, null, null);
            vTrack.setCompoundDrawablesWithIntrinsicBounds(null, voiceDrawable, null, null);
        }
        tvInputTips.setTextColor(theme.color(R.color.c_t12));
    }

    @Override
    public void onPause() {
        super.onPause();
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
        // Hides the keyboard whenever the layer pauses, so it does not stay over the next layer.
        KeyboardStatus.hideKeyboard(this.vSearchText);
    }

    @Override
    public void onResume() {
        // Only forwards to the superclass; clickSearch and the retry handler call it directly.
        super.onResume();
    }

    /**
     * Time in milliseconds of the last accepted tap, used by the 500 ms debounce.
     */
    public long clickTime = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the soft-input registration made by showEcSoftInput.
        BacKMirrorTools.Companion.unRegitSoftInput();
    }

    @Override
    public void onResumeAttach() {
        super.onResumeAttach();

        // Only when the field was activated in onCreate: focus is restored right away, and input
        // registration is retried after 250 ms on the main thread.
        if (vSearchText != null && vSearchText.isActivated()) {
            vSearchText.requestFocus();
            CBThreadPoolExecutor.runOnMainThread(() -> {
                // In true mirror mode no input is registered.
                if (MediaProjectService.getInstance().isTrueMirror()) {
                    L.e(TAG(), "skip when true mirror");
                    return;
                }
                Layer topLayer = LayerManager.get().getTop();
                // Input is re-registered only when the top layer is an XmlyMusicFragmentLayer
                // whose own top fragment layer is a search result layer, so the keyboard does not
                // open under another screen.
                if (topLayer instanceof XmlyMusicFragmentLayer) {
                    LayerManagerImpl fragmentLayer = topLayer.getFragmentLayerManager();
                    boolean isSearchLayer = fragmentLayer != null && fragmentLayer.getTop() instanceof XmlySearchResultLayer;
                    if (isSearchLayer) {
                        showEcSoftInput();
                    }
                }
            }, 250L);
        }
    }

}
