/*
 * Runs a keyword search over "xmly" audio and lets the user play a result. The screen opens on
 * saved search history; a keyword typed into the search box, tapped in the history list or
 * delivered by a speech event starts either an album search or a track search, chosen by the
 * static mChecked tab flag. Each result page is appended to mAlbumList or mTrackList and shown
 * through its adapter, and scroll callbacks ask for further pages using mAlbumOffset or
 * mTrackOffset. Tapping a result fetches that album's track list and gives it to MusicPlaying,
 * then opens MusicPlayingFragment; a speech-started album search instead plays the first album at
 * once. The fragment is registered with EventBus from onCreate to onDestroy so play-start and
 * speech events can reach it.
 */
package net.fennora.sytaren.music.ui.normal.xmly.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverXmlySearch;
import net.fennora.sytaren.music.ui.mirror.xmly.search.XmlyAlbumSearchAdapter;
import net.fennora.sytaren.music.ui.mirror.xmly.search.XmlyHistoryAdapter;
import net.fennora.sytaren.music.ui.mirror.xmly.search.XmlySearchHistoryAdapterCallback;
import net.fennora.sytaren.music.ui.mirror.xmly.search.XmlySearchLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.search.XmlyTrackSearchAdapter;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.music.utils.RecyclerViewUtils;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyMusicSearchFragment extends BaseFragment implements XmlySearchHistoryAdapterCallback,
        XmlyAlbumSearchAdapter.AlbumSearchAdapterCallback, XmlyTrackSearchAdapter.AlbumSearchAdapterCallback {
    /**
     * Static, so every instance of this fragment shares it: 0 means the album tab and 1 the track
     * tab. Searches, result handlers, item clicks and event refreshes all branch on it.
     */
    public static int mChecked;
    public RecyclerView vAlbumList;

    /**
     * Holds every page of the current track search. Callers clear it before a search at offset 0,
     * and onSuccess appends each later page to it.
     */
    public final List mTrackList = new ArrayList<AudioInfo>(); // 搜索歌曲数据集合.
    /**
     * Holds every page of the current album search; its size after each append also becomes the
     * next album page offset.
     */
    public final List mAlbumList = new ArrayList<AudioAlbum>(); // 搜索歌单数据集合.
    public RecyclerView vHistory;
    public RecyclerView vTrackList;

    public EditText vSearch;
    public ImageView vClear;
    public ImageView vTalk;
    public RadioGroup vGroup;
    public RadioButton vAlbum;
    public RadioButton vTrack;
    public View vGpLine;
    public TextView tvNoData;
    public View vNoNetwork;
    /**
     * Set again from every returned page: an empty page makes it false, which stops setLoadMore
     * from asking for more albums until a search returns items.
     */
    public boolean mAlbumMoreData = true;
    public boolean mTrackMoreData = true;
    /**
     * Offset for the next track page. It is taken from the result's first item, not from the list
     * size.
     */
    public int mTrackOffset = 0;
    public int mAlbumOffset = 0;
    public List mHistoryList;
    public XmlyAlbumSearchAdapter mAlbumAdapter;
    public XmlyTrackSearchAdapter mTrackAdapter;
    /**
     * Set by the speech event so that the next album result plays its first album directly.
     * playAlbum's callbacks clear it on success or on error.
     */
    public boolean mFromSpeech;
    /**
     * Created only by the talk click. onDestroy treats a non-null value as the sign that voice
     * hooks were registered and must be removed.
     */
    public SlaverXmlySearch slaverMusicSearch;
    public XmlyFloatImageview mFloatView;
    public ImageView vBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmly_music_search, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second register call, which EventBus rejects with an exception if the
        // subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Needs vAlbumList and vTrackList to be found first. Adapters are built here but not attached;
     * each list gets its adapter on its first successful search result.
     */
    private void initAdapter() {
        vAlbumList.setLayoutManager(new LinearLayoutManager(mActivity));  // 设置歌单列表布局.
        mAlbumAdapter = new XmlyAlbumSearchAdapter(mActivity); // 歌单adapter初始化.
        mAlbumAdapter.setAdapterCallback(this); // 歌单adapter回调接口
        vTrackList.setLayoutManager(new LinearLayoutManager(mActivity));  // 设置歌曲列表布局.
        mTrackAdapter = new XmlyTrackSearchAdapter(mActivity); // 歌曲adapter初始化.
        mTrackAdapter.setAdapterCallback(this);
    }

    /**
     * Returns the screen to its history state by hiding both result lists and the tab group.
     * History is reloaded from XmlySearchLayer each time, and a null or empty history shows the
     * "no history" text instead of the list. It runs at start-up, when the search text becomes
     * empty, and on back.
     */
    private void loadHistoryData() {
        vAlbumList.setVisibility(View.GONE);
        vTrackList.setVisibility(View.GONE);
        vGroup.setVisibility(View.GONE);
        mHistoryList = XmlySearchLayer.loadXmlyHistoryData(mActivity);
        if (mHistoryList == null || mHistoryList.isEmpty()) {
            tvNoData.setText(R.string.search_no_history);
            tvNoData.setVisibility(View.VISIBLE);
            vNoNetwork.setVisibility(View.INVISIBLE);
        } else {
            tvNoData.setVisibility(View.INVISIBLE);
            vHistory.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, so the list always shows the history as just
            // loaded, including words saved by recent searches.
            XmlyHistoryAdapter historyAdapter = new XmlyHistoryAdapter(mActivity, mHistoryList);
            historyAdapter.setAdapterCallback(this);
            vHistory.setAdapter(historyAdapter);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vBack = (ImageView) view.findViewById(R.id.img_back);
        vBack.setOnClickListener(mClickListener);
        vAlbumList = (RecyclerView) view.findViewById(R.id.rv_collection_list);
        vTrackList = (RecyclerView) view.findViewById(R.id.rv_voice_list);
        // Must stay after the two RecyclerView lookups above, because initAdapter sets layout
        // managers on them.
        initAdapter();//初始化适配器
        mFloatView = (XmlyFloatImageview) view.findViewById(R.id.fragment_xmly_seach_float);
        // 初始化歌曲or歌单选择框.
        vGroup = (RadioGroup) view.findViewById(R.id.rg_album_track);
        vAlbum = (RadioButton) view.findViewById(R.id.rb_xmly_search_result_album);
        vTrack = (RadioButton) view.findViewById(R.id.rb_xmly_search_result_track);
        vGpLine = view.findViewById(R.id.view_radio_underline);
        // The tab listener is attached further down, so checking the album tab here does not start
        // a search.
        vAlbum.setChecked(true); // 默认选择歌单.
        mChecked = 0;
        vAlbumList.setVisibility(View.VISIBLE);
        vTrackList.setVisibility(View.GONE);

        // 初始化历史记录.
        vHistory = (RecyclerView) view.findViewById(R.id.rv_qq_history);
        vHistory.setLayoutManager(new LinearLayoutManager(this.mActivity));

        vSearch = (EditText) view.findViewById(R.id.et_search);
        vClear = (ImageView) view.findViewById(R.id.iv_clear);
        vTalk = (ImageView) view.findViewById(R.id.iv_talk);
        // The talk icon is hidden and gets no click listener here; only the clear icon is wired.
        vTalk.setVisibility(View.GONE);
        vClear.setOnClickListener(mClickListener);

        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        vNoNetwork = view.findViewById(R.id.view_touch);
        vNoNetwork.setOnClickListener(mClickListener);
        vGroup.setOnCheckedChangeListener(checkedListener);
        // On the keyboard search action, an empty or blank keyword shows a toast and consumes the
        // action. Otherwise the current tab's list is cleared, a fresh search runs from offset 0,
        // the word is saved to history and the keyboard is hidden. False is returned after a
        // search, so the action is not reported as consumed.
        vSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String word = XmlyMusicSearchFragment.this.vSearch.getText().toString().trim();
                if (TextUtils.isEmpty(word)) {
                    CToast.show(R.string.please_input_search_content);
                    return true;
                } else {
                    if (XmlyMusicSearchFragment.mChecked == 0) {
                        XmlyMusicSearchFragment.this.mAlbumList.clear();
                        XmlyMusicSearchFragment.this.mAlbumAdapter.notifyDataSetChanged();
                        XmlyMusicSearchFragment.this.doSearchAlbums(word, 0);
                        showAlbumList();
                    } else {
                        XmlyMusicSearchFragment.this.mTrackList.clear();
                        XmlyMusicSearchFragment.this.mTrackAdapter.notifyDataSetChanged();
                        XmlyMusicSearchFragment.this.doSearchTracks(word, 0);
                        showTrackList();
                    }
                    XmlySearchLayer.saveXmlyHistoryData(mActivity, word);
                    KeyboardStatus.hideKeyboard(mActivity);
                    v.clearFocus();
                    return false;
                }
            }
            return false;
        });
        vSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows whenever there is text. Emptying the field, including
                // through the clear button, switches back to the history view.
                XmlyMusicSearchFragment.this.vClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                if (null == s || s.length() <= 0) {
                    loadHistoryData();
                }

            }
        });
        // Runs after the text watcher is attached, so the history view is drawn first. setLoadMore
        // follows, then _onResume refreshes the floating view for this first showing.
        loadHistoryData();
        setLoadMore();
        mFloatView.setSourceType("xmly");
        _onResume();
    }

    @Override
    public void _onResume() {
        super._onResume();
        mFloatView.updateStatus();
    }

    @Override
    @NonNull
    public String getSelfTag() {
        return "XmlyMusicSearchFragment";
    }

    /**
     * Changing tabs updates mChecked and swaps which list is visible. If the box holds a keyword,
     * the chosen tab's list is cleared and searched again from offset 0, so the tab shows results
     * for the current text.
     */
    public RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            String word = XmlyMusicSearchFragment.this.vSearch.getText().toString().trim();
            if (checkedId == R.id.rb_xmly_search_result_album) {
                XmlyMusicSearchFragment.mChecked = 0;
                vAlbumList.setVisibility(View.VISIBLE);
                vTrackList.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(word)) {
                    XmlyMusicSearchFragment.this.mAlbumList.clear();
                    XmlyMusicSearchFragment.this.mAlbumAdapter.notifyDataSetChanged();
                    XmlyMusicSearchFragment.this.doSearchAlbums(word, 0);
                }
            } else {
                XmlyMusicSearchFragment.mChecked = 1;
                vAlbumList.setVisibility(View.GONE);
                vTrackList.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(word)) {
                    XmlyMusicSearchFragment.this.mTrackList.clear();
                    XmlyMusicSearchFragment.this.mTrackAdapter.notifyDataSetChanged();
                    XmlyMusicSearchFragment.this.doSearchTracks(word, 0);
                }
            }
        }
    };

    /**
     * Registered only by the talk click. It adds the search processor when the presenter finishes
     * initialising for SEARCH_XMLY and removes it for any other source.
     */
    public VoicePresenter.IOnInitCompleteEvent onInitCompleteEvent = new VoicePresenter.IOnInitCompleteEvent() {
        @Override
        public void onInitComplete(VoicePresenter manager, SpeechSource source) {
            if (source == SpeechSource.SEARCH_XMLY) {
                manager.addProcessor(slaverMusicSearch);
            } else {
                manager.removeProcessor(slaverMusicSearch);
            }
        }
    };

    /**
     * One shared listener for back, clear, talk and the no-network area; it picks its action by
     * the clicked view's id.
     */
    public View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.img_back) {
                mActivity.onBackPressed();
            } else if (v.getId() == R.id.iv_clear) {
                // Setting empty text fires afterTextChanged, which reloads history. The two lists
                // are emptied so the next search starts from nothing.
                XmlyMusicSearchFragment.this.vSearch.setText("");
                XmlyMusicSearchFragment.this.mAlbumList.clear();
                XmlyMusicSearchFragment.this.mTrackList.clear();
            } else if (v.getId() == R.id.iv_talk) {
                if (mActivity instanceof BaseActivity) {
                    slaverMusicSearch = new SlaverXmlySearch(mActivity);
                    VoicePresenter.getPresenter().addOnInitComplete(onInitCompleteEvent);
                    VoiceBridge.getImpl().showSpeechDialog(-7, 1, null);
                }
            } else if (v.getId() == R.id.view_touch) {
                // A tap on the no-network area does nothing while offline. Once online, it hides
                // the area and runs the current tab's search again from offset 0, if the box holds
                // a keyword.
                if (!NetUtils.isOpenNetWork(mActivity)) {
                    return;
                }
                String word = XmlyMusicSearchFragment.this.vSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(word)) {
                    vNoNetwork.setVisibility(View.INVISIBLE);
                    if (XmlyMusicSearchFragment.mChecked == 0) {
                        XmlyMusicSearchFragment.this.mAlbumList.clear();
                        XmlyMusicSearchFragment.this.doSearchAlbums(word, 0);
                    } else {
                        XmlyMusicSearchFragment.this.mTrackList.clear();
                        XmlyMusicSearchFragment.this.doSearchTracks(word, 0);
                    }
                }
            }
        }
    };

    /**
     * Requests one page of albums. Offline, it only shows a toast and sends no request. Offset 0
     * is a fresh search, and callers clear mAlbumList before it; any other offset appends a
     * further page.
     */
    public final void doSearchAlbums(String key, int offset) {
        if (!NetUtils.isOpenNetWork(mActivity)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        // The progress dialog is dismissed in both onSuccess and onError.
        SytarenDialogUtil.show();
        MusicSource.get().searchAlbums(key, offset).subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@Nullable List<AudioAlbum> list) {
                SytarenDialogUtil.dismiss();
                if (list != null) {
                    tvNoData.setVisibility(View.GONE);
                    vHistory.setVisibility(View.GONE);
                    // A page with no items sets this false, which ends paging for the current
                    // keyword.
                    XmlyMusicSearchFragment.this.mAlbumMoreData = !list.isEmpty();
                    // The result is shown when the page has items, or when the track tab is
                    // selected. "No data" is shown only when an empty page arrives on the album
                    // tab with nothing gathered so far.
                    if (!list.isEmpty() || XmlyMusicSearchFragment.mChecked != 0) {
                        // Only the first page scrolls to the top, so pages appended later keep the
                        // user's scroll position.
                        if (mAlbumList.isEmpty()) {
                            vAlbumList.scrollToPosition(0);
                        }
                        XmlyMusicSearchFragment.this.vAlbumList.setVisibility(View.VISIBLE);
                        XmlyMusicSearchFragment.this.vTrackList.setVisibility(View.GONE);
                        XmlyMusicSearchFragment.this.vGroup.setVisibility(View.VISIBLE);
                        XmlyMusicSearchFragment.this.vGpLine.setVisibility(View.VISIBLE);
                        XmlyMusicSearchFragment.this.mAlbumList.addAll(list);
                        // For example, a first page of 20 albums sets the offset to 20, and a
                        // second page of 15 raises it to 35, which the next scroll request then
                        // uses.
                        XmlyMusicSearchFragment.this.mAlbumOffset = mAlbumList.size();
                        XmlyMusicSearchFragment.this.mAlbumAdapter.setAlbumDatas(XmlyMusicSearchFragment.this.mAlbumList);
                        // The adapter is attached on the first result and only notified on later
                        // ones.
                        if (vAlbumList.getAdapter() == null) {
                            vAlbumList.setAdapter(mAlbumAdapter);
                        } else {
                            XmlyMusicSearchFragment.this.mAlbumAdapter.notifyDataSetChanged();
                        }
                        // A voice search plays the first album found. mFromSpeech is reset when
                        // that play request succeeds or fails.
                        if (mFromSpeech) {
                            playAlbum(mAlbumList, 0);
                        }
                    } else if (mAlbumList.isEmpty()) {
                        XmlyMusicSearchFragment.this.tvNoData.setVisibility(View.VISIBLE);
                        XmlyMusicSearchFragment.this.tvNoData.setText(R.string.search_no_data);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the list is hidden and mAlbumMoreData keeps its old value.
                SytarenDialogUtil.dismiss();
                XmlyMusicSearchFragment.this.vAlbumList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests one page of tracks, with the same offline check and progress dialog as
     * doSearchAlbums. Offset 0 is a fresh search after callers clear mTrackList.
     */
    public final void doSearchTracks(String key, int offset) {
        L.d(getSelfTag(), "doSearchTracks:" + key + ", offset is:" + offset);
        if (!NetUtils.isOpenNetWork(mActivity)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        SytarenDialogUtil.show();
        MusicSource.get().searchTracks(key, offset).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@Nullable List<AudioInfo> list) {
                SytarenDialogUtil.dismiss();
                if (list != null) {
                    tvNoData.setVisibility(View.GONE);
                    vHistory.setVisibility(View.GONE);
                    XmlyMusicSearchFragment.this.mTrackMoreData = !list.isEmpty();
                    // "No data" is shown only when the track tab is selected and no tracks have
                    // been gathered; a later empty page leaves earlier results on screen.
                    if (list.isEmpty() && XmlyMusicSearchFragment.mChecked == 1) {
                        if (mTrackList.isEmpty()) {
                            XmlyMusicSearchFragment.this.tvNoData.setVisibility(View.VISIBLE);
                            XmlyMusicSearchFragment.this.tvNoData.setText(R.string.search_no_data);
                        }
                    } else {
                        if (mTrackList.isEmpty()) {
                            vTrackList.scrollToPosition(0);
                        }
                        XmlyMusicSearchFragment.this.vAlbumList.setVisibility(View.GONE);
                        XmlyMusicSearchFragment.this.vTrackList.setVisibility(View.VISIBLE);
                        XmlyMusicSearchFragment.this.vGroup.setVisibility(View.VISIBLE);
                        XmlyMusicSearchFragment.this.vGpLine.setVisibility(View.VISIBLE);
                        XmlyMusicSearchFragment.this.mTrackList.addAll(list);
                        // The next offset is the request offset plus the first item's
                        // getOffsetCount(). For example, offset 20 and a count of 20 give 40,
                        // unlike the album path, which uses the list size.
                        XmlyMusicSearchFragment.this.mTrackOffset = offset + list.get(0).getOffsetCount();
                        XmlyMusicSearchFragment.this.mTrackAdapter.setTrackDatas(XmlyMusicSearchFragment.this.mTrackList);
                        if (vTrackList.getAdapter() == null) {
                            vTrackList.setAdapter(mTrackAdapter);
                        } else {
                            XmlyMusicSearchFragment.this.mTrackAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                SytarenDialogUtil.dismiss();
                XmlyMusicSearchFragment.this.vTrackList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Voice cleanup below runs only if the talk click created slaverMusicSearch, since that
        // click is the only place the hooks are added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (slaverMusicSearch != null) {
            VoicePresenter.getPresenter().removeProcessor(slaverMusicSearch);
            VoicePresenter.getPresenter().removeOnInitComplete(onInitCompleteEvent);
            VoicePresenter.getPresenter().destroy(false);
        }
        SytarenDialogUtil.setShowVoice(false);
    }


    @Override
    public boolean onBackPressed() {
        // While either result list is visible, back returns to history and reports the press as
        // handled. Otherwise false lets the caller deal with it.
        if (vAlbumList.getVisibility() == View.VISIBLE || vTrackList.getVisibility() == View.VISIBLE) {
            this.loadHistoryData();
            return true;
        } else {
            return false;

        }
    }

    /**
     * Hides the keyboard and asks for confirmation. History is cleared only when the user
     * confirms; if the factory returns no dialog, nothing happens.
     */
    @Override
    public void onClearHistory() {
        KeyboardStatus.hideKeyboard(mActivity);
        StandardDialog dialog = VirtualDialogFactory.create(StandardDialog.class);
        if (null != dialog) {
            dialog.setTitle(R.string.easy_conn_notice);
            dialog.setContent(R.string.are_you_sure_clear_history);
            dialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    XmlyMusicSearchFragment.this.vHistory.setVisibility(View.GONE);
                    XmlySearchLayer.clearXmlyHistoryData(mActivity);
                    tvNoData.setText(R.string.search_no_history);
                    tvNoData.setVisibility(View.VISIBLE);
                    vNoNetwork.setVisibility(View.INVISIBLE);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClickHistoryItem(int position) {
        if (!NetUtils.isOpenNetWork(mActivity)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        try {
            KeyboardStatus.hideKeyboard(mActivity);
            String key = (null != mHistoryList) ? (String) mHistoryList.get(position) : null;
            if (key != null && key.length() > 0) {
                // Setting non-empty text means afterTextChanged does not switch back to the
                // history view.
                vSearch.setText(key);
                vSearch.setSelection(key.length());
                if (mChecked == 0) {
                    showAlbumList();
                    mAlbumList.clear();
                    mAlbumAdapter.notifyDataSetChanged();
                    doSearchAlbums(key, 0);
                } else {
                    showTrackList();
                    mTrackList.clear();
                    mTrackAdapter.notifyDataSetChanged();
                    doSearchTracks(key, 0);
                }
                XmlySearchLayer.saveXmlyHistoryData(mActivity, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClickItem(int position) {
        if (!NetUtils.isOpenNetWork(mActivity)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        // 点击歌曲 or 歌单请求歌曲列表.
        if (XmlyMusicSearchFragment.mChecked == 1) {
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
        // Turns the voice flag off after a manual tap.
        SytarenDialogUtil.setShowVoice(false);
    }

    /**
     * Checks the network, then rejects a null item, and a paid album the user is not authorized
     * for with a purchase toast. It then requests the album's tracks with the arguments 0, 20 and
     * "asc" and starts from index 0.
     */
    public final void playAlbum(List data, int position) {
        if (!NetUtils.isOpenNetWork(mActivity)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        final AudioAlbum audioAlbum = (AudioAlbum) data.get(position);
        if (audioAlbum == null) {
            return;
        }
        if (audioAlbum.isIs_paid() && !audioAlbum.isIs_authorized()) {
            CToast.show(R.string.xmly_buy);
            return;
        }

        // The Disposable is not kept, so this request is not cancelled when the fragment goes
        // away.
        MusicSource.get().getTracks(audioAlbum.getId(), 0, 20, "asc").subscribe(new SingleObserver<List<AudioInfo>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> list) {
                // If there is no MusicPlaying, nothing happens and mFromSpeech stays set. A speech
                // search plays index 0 at once with the "ASR" tag; a tap instead loads the album
                // and opens the playing screen at position 0 with need_refresh set.
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.checkAndSetMusicType("xmly");
                    if (mFromSpeech) {
                        mFromSpeech = false;
                        musicPlaying.setAudioAlbum(audioAlbum);
                        musicPlaying.setAudioInfoList(list, 0);
                        musicPlaying.play(0, "ASR");
                    } else {
                        musicPlaying.checkAndSetMusicType("xmly");
                        musicPlaying.setAudioAlbum(audioAlbum);
                        musicPlaying.setAudioInfoList(list, 0);
                        MusicPlayingFragment fragment = new MusicPlayingFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        bundle.putBoolean("need_refresh", true);
                        fragment.setArguments(bundle);
                        ActivityBridge.getImpl().addFragment(fragment);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Cleared on failure too, so a later manual album search does not start playing by
                // itself.
                mFromSpeech = false;
                L.d(getSelfTag(), "playAlbum getTracks error:" + e);
            }
        });

        // Written right away, before the track request finishes.
        SpMusicUtil.put(mActivity, "ALBUM_XMLY_LIST_MODE", "");
    }

    /**
     * Plays the tapped track inside its album. The track must be free or authorized and must carry
     * an album; its tracks are then fetched by album id and this track's id, in "asc" order.
     */
    public final void playSong(List data, int position) {
        if (!NetUtils.isOpenNetWork(mActivity)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        final AudioInfo audioInfo = (AudioInfo) data.get(position);
        if (audioInfo == null) {
            return;
        }
        if (!audioInfo.is_free() && !audioInfo.isIs_authorized()) {
            CToast.show(R.string.xmly_buy);
            return;
        }
        if (audioInfo.getAlbum() == null) {
            return;
        }
        MusicSource.get().getTracks(audioInfo.getAlbum().getId(), audioInfo.getId(), "asc").subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> list) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    musicPlaying.checkAndSetMusicType("xmly");
                    if (audioInfo.getAlbum() == null) {
                        AudioAlbum audioAlbumbm = new AudioAlbum();
                        audioAlbumbm.setId(audioInfo.getAlbumId());
                        audioAlbumbm.setName("search");
                        audioAlbumbm.setSource("xmly");
                        audioAlbumbm.setIs_collection(false);
                        audioAlbumbm.setIs_daily_listen(false);
                        audioAlbumbm.setInclude_track_count(list.size());
                        musicPlaying.setAudioAlbum(audioAlbumbm);
                    } else {
                        musicPlaying.setAudioAlbum(audioInfo.getAlbum());
                    }
                    // The tapped track's index in the fetched list is used both to start the
                    // player list and as the fragment's "position" argument.
                    musicPlaying.setAudioInfoList(list, findPlayingIndex(list, audioInfo));
                    MusicPlayingFragment fragment = new MusicPlayingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", findPlayingIndex(list, audioInfo));
                    bundle.putBoolean("need_refresh", true);
                    fragment.setArguments(bundle);
                    ActivityBridge.getImpl().addFragment(fragment);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });

        SpMusicUtil.put(mActivity, "ALBUM_XMLY_LIST_MODE", "");
    }

    /**
     * Scans for the first item whose id equals the track's id, skipping null ids. For example, ids
     * ["a","b","c"] and a track "b" give 1; when nothing matches, 0 is returned.
     */
    public final int findPlayingIndex(List data, AudioInfo audioInfo) {
        for (int i = 0; i < data.size(); i++) {
            String id = ((AudioInfo) data.get(i)).getId();
            if (id != null && id.equals(audioInfo.getId())) {
                return i;
            }
        }

        return 0;
    }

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

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);

        vSearch.setTextColor(theme.color(R.color.C_InputBox_Txt));
        vSearch.setHintTextColor(theme.color(R.color.C_InputBox_Tips));

        if (mAlbumAdapter != null) {
            mAlbumAdapter.notifyDataSetChanged();
        }
        if (mTrackAdapter != null) {
            mTrackAdapter.notifyDataSetChanged();
        }
        tvNoData.setTextColor(theme.color(R.color.C_Text_Main));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    /**
     * Registers a RecyclerViewUtils.onScrollState callback for each list. When it fires, the next
     * page is requested only if the box holds a keyword and the last page was not empty.
     */
    public final void setLoadMore() {
        RecyclerViewUtils.onScrollState(vAlbumList, () -> {
            String key = XmlyMusicSearchFragment.this.vSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(key) && mAlbumMoreData) {
                doSearchAlbums(key, mAlbumOffset);
            }
        });
        RecyclerViewUtils.onScrollState(vTrackList, () -> {
            String key = XmlyMusicSearchFragment.this.vSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(key) && mTrackMoreData) {
                doSearchTracks(key, mTrackOffset);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@Nullable MusicSpeechModel model) {
        if (model == null || TextUtils.isEmpty(model.getKeyWord()))
            return;
        XmlySearchLayer.saveXmlyHistoryData(mActivity, model.getKeyWord());
        mFromSpeech = true;
        mActivity.runOnUiThread(() -> {
            // Non-empty text keeps afterTextChanged from switching back to history.
            vSearch.setText(model.getKeyWord());
            vNoNetwork.setVisibility(View.INVISIBLE);
            if (mChecked == 0) {
                showAlbumList();
                mAlbumList.clear();
                doSearchAlbums(model.getKeyWord(), 0);
            } else {
                showTrackList();
                mTrackList.clear();
                mTrackAdapter.notifyDataSetChanged();
                doSearchTracks(model.getKeyWord(), 0);
            }
            // Turns the voice flag on for this speech-started search; onClickItem and onDestroy
            // turn it off again.
            SytarenDialogUtil.setShowVoice(true);
            mAlbumAdapter.notifyDataSetChanged();
        });

    }

    /**
     * Only changes visibility to show the tab group and album list; it fetches no data.
     */
    public final void showAlbumList() {
        vGroup.setVisibility(View.VISIBLE);
        vAlbumList.setVisibility(View.VISIBLE);
        vTrackList.setVisibility(View.GONE);
        vHistory.setVisibility(View.GONE);
    }

    /**
     * Matches showAlbumList but shows the track list instead.
     */
    public final void showTrackList() {
        vGroup.setVisibility(View.VISIBLE);
        vAlbumList.setVisibility(View.GONE);
        vTrackList.setVisibility(View.VISIBLE);
        vHistory.setVisibility(View.GONE);
    }
}
