/*
 * Runs a song search screen that swaps between a keyword history list (vHistory) and a result list
 * (vList), with a retry view and a no-data text for the other states. A search submitted from the
 * keyboard or picked from history clears mList, calls QQMusicSearchModel.doSearch for page 1 and
 * saves the keyword; scrolling vList to its end asks for more results while mNeedMoreData holds.
 * The model answers through the IQQMusicSearchView callbacks, mainly onGetItems, which appends
 * pages, and onNetworkError. The fragment is registered on the EventBus between onCreate and
 * onDestroy; there it receives a play-change string event and MusicSpeechModel results from voice
 * search, which replace the list and start playback at the first song.
 */
package net.fennora.sytaren.music.ui.normal;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.model.QQMusicSearchModel;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverMusicSearch;
import net.fennora.sytaren.music.utils.RecyclerViewUtils;
import net.fennora.sytaren.music.view.IQQMusicSearchView;
import net.fennora.sytaren.music.widget.PlayBall;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * QQ音乐搜索
 */

public class QQMusicSearchFragment extends QQMusicBaseFragment implements IQQMusicSearchView {

    public RecyclerView vList;
    public RecyclerView vHistory;
    /**
     * Loaded again from the model by each loadHistoryData call; onClickHistoryItem indexes into it
     * by adapter position.
     */
    public List mHistoryList;
    public TextView tvNoData;
    public View vNoNetwork;
    public ImageView vClear;
    public EditText vSearch;
    public ImageView vTalk;
    /**
     * The same list instance is handed to QQSearchAdapter and passed to playSong; every new search
     * clears it and later pages are appended.
     */
    public final List mList = new ArrayList();

    public QQMusicSearchModel.QQSearchAdapter mAdapter;
    public QQMusicSearchModel qqMusicSearchModel;
    /**
     * Becomes false once onGetItems receives an empty page and true again on the next non-empty
     * one; the scroll-to-end callback only loads more while it is true.
     */
    public boolean mNeedMoreData = true;
    public ImageView vBack;

    public ViewGroup vRoot;
    public PlayBall vPlayBall;


    @Override
    public void _onResume()
    {
        super._onResume();
        // Requires vPlayBall to be assigned, which onViewCreated does before it calls _onResume.
        vPlayBall.checkVisibility();
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "QQMusicSearchFragment";
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qq_music_search, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Reacts only to the song-changed event, and only while the current music type is "qplay";
        // it scrolls to the position from QQConstant and redraws the rows.
        if (mAdapter != null && TextUtils.equals("event_qq_play_song_changed", event)) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null && "qplay".equals(musicPlaying.getCurrentMusicType())) {
                vList.smoothScrollToPosition(QQConstant.getCurrentPlayPosition());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@Nullable MusicSpeechModel model) {
        if (model != null && !TextUtils.isEmpty(model.getKeyWord())) {
            // The keyword goes into history at once, even when the voice result holds no songs.
            QQMusicSearchModel.saveHistoryData(mActivity, model.getKeyWord());
        }
        // The view updates are posted through vTalk, so they run later on the main thread's queue
        // rather than inside this event call.
        vTalk.post(() -> {
            // A null model or an empty song list clears the results and shows the no-results text
            // in place of history.
            if (model == null || model.getSongList() == null || model.getSongList().isEmpty()) {
                tvNoData.setText(R.string.search_no_data);
                tvNoData.setVisibility(View.VISIBLE);
                vNoNetwork.setVisibility(View.INVISIBLE);
                vHistory.setVisibility(View.GONE);
                mList.clear();
                mAdapter.notifyDataSetChanged();
            } else {
                vNoNetwork.setVisibility(View.INVISIBLE);
                vList.setVisibility(View.VISIBLE);
                vHistory.setVisibility(View.GONE);
                mList.clear();
                mList.addAll(model.getSongList());
                SytarenDialogUtil.setShowVoice(true);
                mAdapter.notifyDataSetChanged();
                // Starts playback at index 0 of the newly filled list, so a voice search plays its
                // first hit without any tap.
                qqMusicSearchModel.playSong("BTN_CLICK", mList, 0, false, 1);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        vRoot = view.findViewById(R.id.rl_root);
        vBack = view.findViewById(R.id.img_back);
        vBack.setOnClickListener(mClickListener);
        vList = view.findViewById(R.id.rv_qq_list);
        vHistory = view.findViewById(R.id.rv_qq_history);
        vList.setLayoutManager(new LinearLayoutManager(mActivity));
        vHistory.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new QQMusicSearchModel.QQSearchAdapter(mActivity, mList, this);
        vList.setAdapter(mAdapter);

        vSearch = view.findViewById(R.id.et_search);
        vClear = view.findViewById(R.id.iv_clear);
        vTalk = view.findViewById(R.id.iv_talk);
        vClear.setOnClickListener(mClickListener);
        vTalk.setOnClickListener(mClickListener);
        tvNoData = view.findViewById(R.id.tv_no_data);
        vNoNetwork = view.findViewById(R.id.view_touch);
        vNoNetwork.setOnClickListener(mClickListener);

        // Only IME_ACTION_SEARCH is handled. Empty or blank input shows a toast and returns true,
        // while a real search and every other action fall through to return false.
        vSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            switch (i) {
                case EditorInfo.IME_ACTION_SEARCH:
                    String content = this.vSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        CToast.show(R.string.please_input_search_content);
                        return true;
                    } else {
                        // Clearing before the search makes page 1 replace the old results instead
                        // of being appended to them.
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        vHistory.setVisibility(View.GONE);
                        vList.setVisibility(View.VISIBLE);
                        qqMusicSearchModel.doSearch(content, true, 1);
                        //保存搜索历史记录
                        QQMusicSearchModel.saveHistoryData(mActivity, content);
                        KeyboardStatus.hideKeyboard(mActivity);
                        //隐藏时，光标消失
                        textView.clearFocus();
                    }
                    break;
            }
            return false;
        });

        vSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text. Emptying the box by any means,
                // including the clear icon, brings the history list back.
                vClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                if (s == null || s.length() <= 0) {
                    loadHistoryData();
                }
                hideSpeechIfNotVirtualMap();
            }
        });
        // The model must exist before loadHistoryData runs, both on the next call and from the
        // text watcher added above; a text change before this point would reach a null model.
        qqMusicSearchModel = new QQMusicSearchModel(mActivity, this);
        loadHistoryData();

        // Load-more uses the text now in the box, trimmed, which is not necessarily the keyword of
        // the results on screen; false marks it as a follow-up page instead of a new search.
        RecyclerViewUtils.onScrollState(vList, () -> {
            String content = QQMusicSearchFragment.this.vSearch.getText().toString().trim();
            if (!TextUtils.isEmpty(content) && mNeedMoreData) {
                qqMusicSearchModel.doSearch(content, false, 1);
            }
        });

        vPlayBall = view.findViewById(R.id.play_ball);

        hideSpeechIfNotVirtualMap();

        // onThemeChanged uses vRoot, vSearch, tvNoData and vBack, so all of these are found before
        // this call.
        super.onViewCreated(view, savedInstanceState);

        _onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a second
        // onCreate call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qqMusicSearchModel != null) {
            qqMusicSearchModel.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // slaverMusicSearch is only set after the talk button was tapped, so voice cleanup runs
        // only when voice search was started.
        if (slaverMusicSearch != null) {
            VoicePresenter.getPresenter().removeProcessor(slaverMusicSearch);
            VoicePresenter.getPresenter().removeOnInitComplete(onInitCompleteEvent);
            VoicePresenter.getPresenter().destroy(false);
        }
        // Resets the voice flag that a voice result may have set to true.
        SytarenDialogUtil.setShowVoice(false);
    }

    public final void hideSpeechIfNotVirtualMap() {
        // Sets the talk button to GONE each time it is called, without checking any condition.
        vTalk.setVisibility(View.GONE);
    }

    public final void loadHistoryData() {
        // Leaving results for history hides the result list and the retry view. A new
        // QQHistoryAdapter is built on each call from the freshly loaded list.
        vNoNetwork.setVisibility(View.INVISIBLE);
        vList.setVisibility(View.GONE);
        mHistoryList = qqMusicSearchModel.loadHistoryData();
        // With no stored keywords only the no-history text is shown, and vHistory keeps whatever
        // visibility it had before.
        if (mHistoryList == null || mHistoryList.isEmpty()) {
            tvNoData.setText(R.string.search_no_history);
            tvNoData.setVisibility(View.VISIBLE);
            vNoNetwork.setVisibility(View.INVISIBLE);
        }else {
            tvNoData.setVisibility(View.INVISIBLE);
            vHistory.setVisibility(View.VISIBLE);
            QQMusicSearchModel.QQHistoryAdapter historyAdapter = new QQMusicSearchModel.QQHistoryAdapter(mActivity, mHistoryList, this);
            vHistory.setAdapter(historyAdapter);
        }
    }

    @Override
    public void onClearHistory() {
        KeyboardStatus.hideKeyboard(mActivity);
        StandardDialog dialog = VirtualDialogFactory.create(StandardDialog.class);
        // If the factory returns no dialog, nothing happens and the history is kept.
        if (dialog != null) {
            dialog.setTitle(R.string.easy_conn_notice);
            dialog.setContent(R.string.are_you_sure_clear_history);
            dialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    vHistory.setVisibility(View.GONE);
                    qqMusicSearchModel.clearHistoryData();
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
        // Offline taps only show a toast; the keyword is neither searched nor saved.
        if (!NetUtils.isOpenNetWork(mActivity)) {
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        // A position outside mHistoryList throws IndexOutOfBoundsException, which the catch below
        // prints and ignores.
        try {
            KeyboardStatus.hideKeyboard(mActivity);
            String content = null;
            if (mHistoryList != null) {
                content = (String) mHistoryList.get(position);
            }
            if (content != null && content.length() > 0) {
                // setText fires the text watcher; with non-empty text it only shows the clear icon
                // and does not reload history.
                vSearch.setText(content);
                vSearch.setSelection(content.length());
                mList.clear();
                mAdapter.notifyDataSetChanged();
                // Scrolls back to the top so the new page 1 starts at the first row.
                vList.scrollToPosition(0);
                qqMusicSearchModel.doSearch(content, true, 1);
                QQMusicSearchModel.saveHistoryData(mActivity, content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetItems(List<Data.Song> items) {
        // Every response switches to the result list, even a null one, which changes nothing else.
        vHistory.setVisibility(View.GONE);
        vNoNetwork.setVisibility(View.GONE);
        vList.setVisibility(View.VISIBLE);
        if (items != null) {
            // Example: the first page brings 20 songs; the next page is empty, so mNeedMoreData
            // turns false, load-more stops, and the 20 songs stay without the no-data text. Had
            // the first page been empty, mList would be empty and the no-data text would show.
            mNeedMoreData = !items.isEmpty();
            if (!items.isEmpty()) {
                tvNoData.setVisibility(View.GONE);
                mList.addAll(items);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyDataSetChanged();
                if (mList.isEmpty()) {
                    tvNoData.setText(R.string.search_no_data);
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    @Override
    public void onSongChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayError() {
    }

    @Override
    public void onPXCConnectStateChange(boolean isConnect) {
        super.onPXCConnectStateChange(isConnect);
        hideSpeechIfNotVirtualMap();
    }

    @Override
    public void onNetworkError() {
        SytarenDialogUtil.dismiss();
        vList.setVisibility(View.GONE);
        vHistory.setVisibility(View.GONE);
        vNoNetwork.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        // While results are shown, back returns to history and consumes the press; from history it
        // is left to the caller.
        if (vList.getVisibility() == View.VISIBLE) {
            loadHistoryData();
            return true;
        }
        return false;
    }

    @Override
    public void onAudioPlay(int position) {
        Bundle bundle = new Bundle();
        // The "position" key is the only argument given to MusicPlayingFragment.
        bundle.putInt("position", position);
        ActivityBridge.getImpl().addFragment(new MusicPlayingFragment(), bundle);
    }

    @Override
    public void onClickItem(int position) {
        // Taps on an empty list, or while offline, are ignored; offline taps also show a toast.
        if(mList.isEmpty()){
            return;
        }
        if(!NetUtils.isOpenNetWork(mActivity)){
            CToast.show(R.string.stander_network_avoid);
            return;
        }
        // Plays from the tapped row through the whole mList, then turns the voice flag off again.
        qqMusicSearchModel.playSong("BTN_CLICK", mList, position, true, 1);
        SytarenDialogUtil.setShowVoice(false);
    }

    public View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.img_back) {
                mActivity.onBackPressed();
            } else if (v.getId() == R.id.iv_clear) {
                // Setting empty text goes through the text watcher, which shows history again.
                vSearch.setText("");
            } else if (v.getId() == R.id.iv_talk) {
                // Voice search starts only when the host is a BaseActivity. Each tap creates a new
                // SlaverMusicSearch and adds onInitCompleteEvent again before opening the speech
                // dialog.
                if (mActivity instanceof BaseActivity) {
                    slaverMusicSearch = new SlaverMusicSearch(getContext());
                    VoicePresenter.getPresenter().addOnInitComplete(onInitCompleteEvent);
                    VoiceBridge.getImpl().showSpeechDialog(-3, 1, null);
                }

            } else if (v.getId() == R.id.view_touch) {
                // A retry needs both the network and non-empty text; otherwise the retry view
                // stays visible.
                if (NetUtils.isOpenNetWork(mActivity)) {
                    String content = vSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        vNoNetwork.setVisibility(View.INVISIBLE);
                        mList.clear();
                        qqMusicSearchModel.doSearch(content, true, 1);
                    }
                }
            }
        }
    };
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Needs vRoot, vSearch, tvNoData and vBack, so it must not run before onViewCreated has
        // assigned them.
        vRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        vSearch.setTextColor(theme.color(R.color.C_Text_Main));
        vSearch.setHintTextColor(theme.color(R.color.C_Text_Fade));
        tvNoData.setTextColor(theme.color(R.color.C_Text_Main));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    /************* 语音搜索音乐 *************/
    public SlaverMusicSearch slaverMusicSearch;
    /**
     * When the presenter finishes initialising for SEARCH_MUSIC, the current slaverMusicSearch is
     * added as a processor; for any other speech source it is removed, so it takes part only in
     * music search sessions.
     */
    public VoicePresenter.IOnInitCompleteEvent onInitCompleteEvent = (presenter, type) -> {
        if (type == SpeechSource.SEARCH_MUSIC) {
            presenter.addProcessor(slaverMusicSearch);
        } else {
            presenter.removeProcessor(slaverMusicSearch);
        }
    };
    /************* 语音搜索音乐 *************/
}
