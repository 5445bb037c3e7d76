/*
 * Runs the QQ Music song search screen. A keyword comes from the layer arguments, the title bar's
 * search button, the system IME or the BacKMirrorTools soft keyboard callbacks, and it is sent to
 * QQMusicSearchModel. Results come back through the IQQMusicSearchView callbacks, which append
 * pages to mList and switch between the loading, empty and list views. mList is shared with the
 * adapter, so each fresh search clears it before asking for the first page. A voice launch carries
 * a JSON song list that is shown and played at once, with no search. LHU and phone layers use the
 * system IME, and other layers route input through BacKMirrorTools.
 */
package net.fennora.sytaren.music.ui.mirror.layer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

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
import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.model.QQMusicSearchModel;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.utils.RecyclerViewUtils;
import net.fennora.sytaren.music.view.IQQMusicSearchView;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;
import net.fennora.sytaren.view.NumberKeyboardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QQMusicSearchResultLayer extends MusicChildLayer implements IQQMusicSearchView {

    /**
     * Built in onCreate over the same mList instance, so it renders whatever this layer adds to or
     * clears from that list.
     */
    public QQMusicSearchModel.QQSearchAdapter mAdapter;
    public RecyclerView vList;
    public final List<Data.Song> mList = new ArrayList<>();
    /**
     * Last committed keyword, which clickSearch trims. Retry, scroll paging and keyboard load-more
     * all reuse it.
     */
    public String mSearchText = "";
    public EditText vSearchText;
    public QQMusicSearchModel qqMusicSearchModel;
    /**
     * Turns false once a page comes back empty, which stops further paging from the scroll
     * callback and the keyboard's onLoadMore.
     */
    public boolean mNeedMoreData = true;
    public MirrorLoadingView vLoadingView;
    public MirrorCommonEmptyView vEmptyView;
    public LayerInputTitleView vTitleView;
    public View vSearchContainer;
    public TextView tvInputTips;

    /**
     * The hint is never shown on LHU or phone layers, and a car that supports its own input forces
     * it hidden even when true is passed.
     */
    private void setKeyboardInputHintVisible(boolean visible) {
        if (Config.isLHU() || isPhoneLayer()) return;
        L.d(TAG(), "setKeyboardInputHintVisible() visible:" + visible);
        if (PXCService.getInstance(getContext()).getPXCForCar().supportCarInput()) {
            visible = false;
        }
        tvInputTips.setVisibility(visible ?View.VISIBLE : View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        tvInputTips = view.findViewById(R.id.tv_input_tips);
        vTitleView = (LayerInputTitleView) view.findViewById(R.id.title_view);
        vTitleView.setOnTitleBackClickListener(new OnTitleBackClickListener() {
            @Override
            public void onBackClick() {
                hideInput(vTitleView);
                LayerManager.get().pressMirrorBack();
            }
        });
        vTitleView.setOnSearchClickListener(v -> {
            BacKMirrorTools.Companion.stopSafeDriveOverlay();
            clickSearch(vSearchText);
        });
        vTitleView.getEditText().setHint(getContext().getString(R.string.search_text));
        vSearchText = vTitleView.getEditText();
        vSearchContainer = view.findViewById(R.id.cl_search_container);
        vLoadingView = (MirrorLoadingView) view.findViewById(R.id.loading_view);
        vEmptyView = (MirrorCommonEmptyView) view.findViewById(R.id.empty_view);
        // Retries only with network and a keyword. It clears the list and asks again for the first
        // page, since true marks a fresh search and false marks paging in this file.
        vEmptyView.setClickListener(() -> {
            if (NetUtils.isOpenNetWork(getContext()) && !TextUtils.isEmpty(mSearchText)) {
                vEmptyView.setVisibility(View.GONE);
                mList.clear();
                mAdapter.setSearchKey(mSearchText);
                qqMusicSearchModel.doSearch(mSearchText, true, 2);
                vLoadingView.setVisibility(View.VISIBLE);
                tvInputTips.setVisibility(View.GONE);
                onResume();
            }
        });
        vList = (RecyclerView) view.findViewById(R.id.rv_qq_list);
        vList.setLayoutManager(new LinearLayoutManager(getContext()));
        BacKMirrorTools.Companion.addOnCloseInputWhenScrolled(vList);
        mAdapter = new QQMusicSearchModel.QQSearchAdapter(getContext(), mList, this);
        vList.setAdapter(mAdapter);
        qqMusicSearchModel = new QQMusicSearchModel(getContext(), this);
        // A voice launch uses the prefetched "list" JSON: its songs fill mList and index 0 starts
        // playing under the "ASR" tag. A parse failure is only logged, which leaves mList empty.
        boolean fromVoice = false;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchText = bundle.getString("key_words");
            fromVoice = bundle.getBoolean("fromVoice", false);
            String list = bundle.getString("list");
            if (fromVoice && !TextUtils.isEmpty(list)) {
                try {
                    List<Data.Song> data = GsonUtils.fromJson(list, new TypeToken<List<Data.Song>>() {
                    }.getType());
                    if (data != null) {
                        mList.clear();
                        mList.addAll(data);
                        qqMusicSearchModel.playSong("ASR", data, 0, false, 2);
                    }
                } catch (Exception e) {
                    L.e(TAG(), e);
                }
            }
        }
        // Voice launches never search: they show either the parsed list or the no-data content.
        if (fromVoice) {
            if (mList.isEmpty()) {
                vSearchText.setText(mSearchText);
                vEmptyView.setContent(R.string.search_no_data, 3);
            } else {
                vSearchText.setText(mSearchText);
                vList.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-voice keyword starts a first-page search at once. Without a keyword, the soft
            // input is opened through view.post so it runs after the current message.
            if (!TextUtils.isEmpty(mSearchText)) {
                vSearchText.setText(mSearchText);
                vTitleView.setSearchEnabled(true);
                initSelectPosition(view);
                mAdapter.setSearchKey(mSearchText);
                qqMusicSearchModel.doSearch(mSearchText, true, 2);
                vLoadingView.setVisibility(View.VISIBLE);
                tvInputTips.setVisibility(View.GONE);
            } else {
                view.post(() ->  {
                        showEcSoftInput();
                });
            }
        }
        // Paging from the scroll callback passes false, so the model appends the next page instead
        // of restarting, and only while a keyword exists and mNeedMoreData holds.
        RecyclerViewUtils.onScrollState(vList, () -> {
            if (!TextUtils.isEmpty(mSearchText) && mNeedMoreData) {
                mAdapter.setSearchKey(mSearchText);
                qqMusicSearchModel.doSearch(mSearchText, false, 2);
            }
        });
        // The guard skips a second registration, which greenrobot EventBus would reject. onDestroy
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Mirror layers suppress the system keyboard on this field, because typing arrives through
        // the BacKMirrorTools soft input instead.
        if (!isPhoneLayer()) {
            NumberKeyboardView.hideEditTextKeyboard(vSearchText);
        }
        vSearchText.setOnTouchListener(onTouchListener);
        vSearchText.requestFocus();
        vSearchText.setActivated(true);
        lhuShowSystemSoftInput();
    }

    /**
     * A context that is a BaseActivity means the layer runs on the phone; any other context is
     * treated as the mirrored screen.
     */
    public final boolean isPhoneLayer() {
        return getContext() instanceof BaseActivity;
    }

    /**
     * On LHU or phone the IME search key triggers clickSearch. The keyboard is hidden afterwards
     * only when text exists, so an empty query keeps it up next to the toast. The keyboard opens
     * automatically only while the field is empty.
     */
    public final void lhuShowSystemSoftInput() {
        if (Config.isLHU() || isPhoneLayer()) { // lhu注册系统输入法事件
            vSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            vSearchText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clickSearch(vSearchText);
                    if (!TextUtils.isEmpty(vSearchText.getText()))
                        hideInput(vSearchText);
                    return true;
                }
                return false;
            });
            if (TextUtils.isEmpty(vSearchText.getText())) {
                showInput(vSearchText);
            }
        }
    }

    /**
     * Posted so the caret moves to the end of the keyword after setText has applied; it relies on
     * mSearchText being non-null here.
     */
    public final void initSelectPosition(View view) {
        try {
            view.post(() -> vSearchText.setSelection(mSearchText.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Trims first, so "  abc " searches "abc" and whitespace-only input just shows a toast with no
     * state change. A real query clears rows and notifies before loading so old results vanish,
     * records the keyword in history and fetches the first page.
     */
    public final void clickSearch(EditText editText) {
        mSearchText = editText.getText().toString().trim();
        if (mSearchText.length() > 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.setSearchKey(mSearchText);
            vLoadingView.setVisibility(View.VISIBLE);
            qqMusicSearchModel.doSearch(mSearchText, true, 2);
            tvInputTips.setVisibility(View.GONE);
            QQMusicSearchModel.saveHistoryData(getContext(), mSearchText);
            setKeyboardInputHintVisible(false);
            if (Config.isLHU() || isPhoneLayer()) {
                hideInput(vTitleView);
            }
            onResume();
        } else {
            MToast.show(getContext(), R.string.please_input_search_content);
        }
    }

    /**
     * Keeps the search container visible but swaps the list for the no-network content of the
     * empty view.
     */
    @Override
    public void onNetworkError() {
        vLoadingView.setVisibility(View.GONE);
        tvInputTips.setVisibility(View.GONE);
        vSearchContainer.setVisibility(View.VISIBLE);
        vList.setVisibility(View.GONE);
        vEmptyView.switchNoNetworkContent();
    }

    /**
     * Every non-empty page is appended, and its title and singer pairs are pushed to the cover. A
     * null result only reports no results to the cover and leaves mList and mNeedMoreData
     * unchanged.
     */
    @Override
    public void onGetItems(List<Data.Song> item) {
        tvInputTips.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.GONE);
        vSearchContainer.setVisibility(View.VISIBLE);
        vEmptyView.setVisibility(View.GONE);
        vList.setVisibility(View.VISIBLE);
        if (null == item) {
            BacKMirrorTools.Companion.sendNoResultToCover();
            return;
        }
        List<Pair<String, String>> list = new ArrayList<>();
        BacKMirrorTools.Companion.sendListToCover(list);
        for (int i = 0; i < item.size(); i++) {
            Data.Song song = item.get(i);
            list.add(new Pair<>(song.getTitle(), song.getSinger().getTitle()));
        }
        BacKMirrorTools.Companion.sendListToCover(list);
        // An empty page ends paging. For example, after a 20-song first page, an empty second page
        // keeps those 20 rows, and the no-data view appears only when nothing was loaded at all.
        mNeedMoreData = !item.isEmpty();
        if (item.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            if (mList.isEmpty()) {
                vEmptyView.setContent(R.string.search_no_data, 3);
            }
            return;
        }
        // An empty mList here means this is the first page of a new search, so the view jumps back
        // to the top.
        if (mList.isEmpty()) {
            vList.scrollToPosition(0);
        }
        mList.addAll(item);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Playback started, so the loading dialog from onClickItem is dismissed and the playing layer
     * opens at the song's index.
     */
    @Override
    public void onAudioPlay(int position) {
        MirrorLoadingUtils.dismiss();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        LayerManager.get().add(new MusicPlayingLayer(), bundle);
    }

    @Override
    public void onPlayError() {
        MirrorLoadingUtils.dismiss();
    }

    /**
     * Player 1 is passed for an Activity context and 2 otherwise. The loading dialog shown after
     * playSong stays up until onAudioPlay or onPlayError dismisses it.
     */
    @Override
    public void onClickItem(int position) {
        if (mList.isEmpty()) {
            return;
        }
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(getContext(), R.string.stander_network_avoid);
            return;
        }
        int player;
        if (getContext() instanceof Activity) {
            player = 1;
        } else {
            player = 2;
        }
        if (QQMusicApi.getInstance(getContext()).checkCanPlay("BTN_CLICK", player)) {
            BacKMirrorTools.Companion.stopSafeDriveOverlay();

            qqMusicSearchModel.playSong("BTN_CLICK", mList, position, true, 2);
            MirrorLoadingUtils.show(getContext());
        }
    }

    @Override
    public void finish() {
        super.finish();
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
    }

    /**
     * KeyEvent.ACTION_DOWN and ACTION_UP share values 0 and 1 with MotionEvent's. Returning false
     * lets the EditText still handle the touch itself, and the soft-input check runs 10 ms after
     * release.
     */
    public View.OnTouchListener onTouchListener = (v, event) -> {
        if (KeyEvent.ACTION_UP == event.getAction()) {
            vTitleView.postDelayed(() -> clickWhetherShowSoftInput(), 10);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            BacKMirrorTools.Companion.hidePopSelect(vSearchText);
        }
        return false;
    };
    public long clickTime = 0;

    /**
     * Taps closer than 500 ms are ignored. A tap at 1000 ms sets clickTime, so one at 1300 ms
     * gives 300 < 500 and returns. clickTime is updated only when a tap passes.
     */
    public final void clickWhetherShowSoftInput() {
        if (System.currentTimeMillis() - clickTime < 500) {
            L.d(TAG(), "fast click WhetherShowSoftInput return");
            return;
        }
        showEcSoftInput();
        if (TextUtils.isEmpty(vSearchText.getText().toString())) {
            setKeyboardInputHintVisible(!PXCService.getInstance(getContext()).getPXCForCar().supportCarInput());
        }
        clickTime = System.currentTimeMillis();
    }

    /**
     * With the screen off or locked and no car input it only warns; registration still happens
     * either way. The callbacks below bridge the BacKMirrorTools keyboard to this layer's search,
     * item click and paging.
     */
    public final void showEcSoftInput() {
        if (ScreenBrightnessUtils.isScreenOffOrLocked()
                && !PXCService.getInstance(getContext()).getPXCForCar().supportCarInput()
        ) {
            MToast.show(getContext(), R.string.not_support_operation_unlock_screen);
        }
        BacKMirrorTools.Companion.registSoftInput(vSearchText, new BacKMirrorTools.EditFinishCallBack() {
            @Override
            public void onEditDown() {
                clickSearch(vSearchText);
            }

            @Override
            public Void onItemClick(int index) {
                QQMusicSearchResultLayer.this.onClickItem(index);
                return null;
            }

            // Keyboard-driven paging passes false like the scroll path, but it checks only
            // mNeedMoreData, not the keyword.
            @Override
            public Void onLoadMore() {
                if (mNeedMoreData) {
                    qqMusicSearchModel.doSearch(mSearchText, false, 2);
                    vLoadingView.setVisibility(View.VISIBLE);
                    tvInputTips.setVisibility(View.GONE);
                }
                return null;
            }

            // Only an emptied field reacts, by hiding the results container and showing the hint
            // when the car lacks its own input. Non-empty text changes do nothing until a search
            // is committed.
            @Override
            public void onTextChanged(String newText) {
                if (newText == null || newText.length() <= 0) {
                    vSearchContainer.setVisibility(View.GONE);
                    if (!PXCService.getInstance(getContext()).getPXCForCar().supportCarInput()) {
                        setKeyboardInputHintVisible(true);
                    }
                }
            }

            @Override
            public void setShadeState(boolean state) {
                if (PXCService.getInstance(getContext()).getPXCForCar().supportCarInput()) {
                    setKeyboardInputHintVisible(false);
                    return;
                }
                setKeyboardInputHintVisible(state);
            }

            // Always reports the shade as off.
            @Override
            public boolean getShadeState() {
                return false;
            }
        });
    }

    /**
     * History actions have no effect on this screen.
     */
    @Override
    public void onClearHistory() {

    }

    @Override
    public void onClickHistoryItem(int position) {

    }

    /**
     * Releases the model, drops the EventBus subscription and unregisters the BacKMirrorTools soft
     * input set up by showEcSoftInput.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != qqMusicSearchModel) {
            qqMusicSearchModel.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        BacKMirrorTools.Companion.unRegitSoftInput();
    }

    /**
     * When playback starts, rows are rebound to reflect the current song. The list scrolls to it
     * only when the playing source type is "qplay".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (null != mAdapter && TextUtils.equals(EventConstants.MUSIC_START_PLAYING.VALUE, event)) {
            mAdapter.notifyDataSetChanged();
            MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
            if (playing != null && "qplay".equals(playing.getCurrentMusicType())) {
                vList.smoothScrollToPosition(playing.getCurrentPosition());
            }
        }
    }

    /**
     * Needs a view attached to a window for its token, and does nothing while the input method
     * manager reports inactive.
     */
    public final void hideInput(View editText) {
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        L.d(TAG(), "imm.isActive()  ==  " + imm.isActive());
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The show request is posted to the view's queue rather than made at once.
     */
    public final void showInput(View editText) {
        if (editText == null) return;
        editText.post(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Acts only if onCreate marked the field activated. After 250 ms it re-registers the soft
     * input, but it skips a true mirror and only does so when this layer is the top child of the
     * top QQMusicFragmentLayer.
     */
    @Override
    public void onResumeAttach() {
        super.onResumeAttach();
        if (vSearchText != null && vSearchText.isActivated()) {
            vSearchText.requestFocus();
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (MediaProjectService.getInstance().isTrueMirror()) {
                    L.e(TAG(), "skip when true mirror");
                    return;
                }
                Layer top = LayerManager.get().getTop();
                if (top instanceof QQMusicFragmentLayer) {
                    LayerManagerImpl fragmentLayerManager = top.getFragmentLayerManager();
                    if (fragmentLayerManager != null) {
                        Layer top1 = fragmentLayerManager.getTop();
                        if (top1 instanceof QQMusicSearchResultLayer) {
                            showEcSoftInput();
                        }
                    }
                }
            }, 250);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qq_music_search_result;
    }

    @Override
    public String[] getBizTypes() {
        return new String[0];
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public void onSongChanged() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaving the screen hides the keyboard on the search field and stops the safe-drive overlay.
     */
    @Override
    public void onPause() {
        super.onPause();
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
        KeyboardStatus.hideKeyboard(this.vSearchText);
    }

    @Override
    public @NonNull String TAG() {
        return "QQMusicResultLayer";
    }

    @Override
    public boolean mvwSuccess(String event, IProcessInterceptor iProcessInterceptor) {
        return false;
    }

    /**
     * Only Ford builds get the themed background. The adapter is notified so rows redraw with the
     * new theme.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if(Config.isFord()) getView().setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_layer_img_search_default));
        vEmptyView.onThemeChanged(theme);
        vLoadingView.onThemeChanged(theme);
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        tvInputTips.setTextColor(theme.color(R.color.c_t12));
    }
}
