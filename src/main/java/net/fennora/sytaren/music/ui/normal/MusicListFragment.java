/*
 * Shows an album's tracks with pull-to-refresh and acts as the view side of MusicListPresenter.
 * initView binds the views, reads the album and controller name from the arguments, builds the
 * presenter, wires listeners, then starts the first load on a pool thread. The presenter reports
 * back through the callbacks, and each one reposts its UI work to the main thread through the
 * activity, guarded by isAdded. audioInfoList is the same list the adapter displays, so it is only
 * changed on the main thread and followed by notifyDataSetChanged. EventBus string events refresh
 * the rows and scroll to the current track.
 */
package net.fennora.sytaren.music.ui.normal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.adapter.MusicListAdapter;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.presenter.MusicListPresenter;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.AudioInfoListener;
import net.fennora.sytaren.music.view.IListSelect;
import net.fennora.sytaren.music.widget.PlayBall;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MusicListFragment extends MusicBaseFragment implements IListSelect, AudioInfoListener {
    public static final String TAG = "MusicListFragment";
    /**
     * Raw list of AudioInfo, shared by reference with mAudioInfoAdapter, so it must be mutated in
     * place rather than reassigned.
     */
    public List audioInfoList;
    /**
     * Limits the last-position toast to once; it is reset after each pull-to-refresh.
     */
    public boolean isNoMoreToastShowed = false;
    public AudioAlbum album;
    public ListView mRefreshAudioInfoListView;
    public PtrFrameLayout mPtrFrame;
    public RelativeLayout mError;
    public RelativeLayout rl_root;
    public View vLine;
    public MusicListAdapter mAudioInfoAdapter;
    public View footView;
    public MusicListPresenter mPresenter;
    public TextView mTitle;
    public ImageView mImg_back;
    /**
     * Set on any touch of the list; the touch listener never consumes the event.
     */
    public boolean isListViewTouched = false;
    /**
     * refreshData only jumps to the last-played track while this is true.
     */
    public boolean isListViewFirstLoad = true;
    /**
     * Comes from the "controllerName" argument; "local" disables pull-to-refresh and the value is
     * also handed to the presenter.
     */
    public String mController;
    public PlayBall vPlayBall;

    /**
     * Only the back button uses this; the click is forwarded to the hosting activity, which is
     * cast to BaseActivity.
     */
    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener(100) {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.img_back) {
                if (context != null) {
                    ((BaseActivity) context).onBackPressed();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public int getRangeView() {
        return R.layout.fragment_music_list;
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    private void findView(View view) {
        vLine = view.findViewById(R.id.list_sperator);
        rl_root = view.findViewById(R.id.rl_root);
        mError = view.findViewById(R.id.rl_error);
        mTitle = view.findViewById(R.id.tv_list_title);
        mImg_back = view.findViewById(R.id.img_back);
        mRefreshAudioInfoListView = view.findViewById(R.id.lv_list_audioinfo);
        mPtrFrame = view.findViewById(R.id.lv_ptr_list_audioinfo);
    }

    private void initPresenter() {
        // Without arguments, album and mController stay null and the presenter is initialised with
        // nulls.
        Bundle args = getArguments();
        if (args != null) {
            album = args.getParcelable("audioalbum");
            mController = args.getString("controllerName");
        }
        mPresenter = new MusicListPresenter();
        mPresenter.setController(mController);
        mPresenter.init(context, this, album);
    }

    @Override
    public void initView(@NonNull View view) {
        // The order matters: every later step dereferences the found views, and intValue's
        // background load needs the presenter built by initPresenter.
        findView(view);
        initPresenter();
        setListener();
        intValue();
        vPlayBall = view.findViewById(R.id.play_ball);
        // vPlayBall is assigned just above because _onResume dereferences it to check the play
        // ball's visibility.
        _onResume();
    }

    public final void intValue() {
        // For local albums the name is treated as a path and only the part after the last slash is
        // shown, e.g. "Music/Rock" gives "Rock"; with no slash, lastIndexOf returns -1, so
        // substring(0) keeps the whole name.
        if (album != null && "local".equals(album.getSource())) {
            if (album.getName() != null) {
                mTitle.setText(album.getName().substring((album.getName().lastIndexOf("/") + 1)));
            }
        } else {
            if (album != null) {
                mTitle.setText(album.getName());
            }
        }
        audioInfoList = new ArrayList<>();
        mAudioInfoAdapter = new MusicListAdapter(getActivity(), audioInfoList, false);
        mAudioInfoAdapter.setAudioInfoListener(this);
        // A footer present when setAdapter is called makes the ListView wrap the adapter so that
        // footers can be added and removed later; the footer is then removed at once until it is
        // needed.
        addFooterView();
        mRefreshAudioInfoListView.setAdapter(mAudioInfoAdapter);
        removeFooterView();
        // The loading dialog is only shown when the network check passes; offline, the load still
        // runs without it.
        if (context != null && MusicUtils.checkNetwork(context, false)) {
            showLoadingDialog(rl_root);
        }
        // The first page is fetched off the main thread; the presenter answers through
        // initMusicListSuccess or serverError.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mPresenter.initListData(album);
            }
        });
    }

    @Override
    public void itemSelect(int position, AudioInfo info) {
        // The info argument is ignored; the presenter gets the whole list and the position.
        mPresenter.itemSelect(album, audioInfoList, position);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setListener() {
        mImg_back.setOnClickListener(this.mSingleClickListener);
        if ("local".equals(mController)) {
            mPtrFrame.setEnabled(false);
        } else {
            mPtrFrame.setEnabled(true);
        }
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        header.setLastUpdateTimeRelateObject(this);
        header.setPadding(0, 20, 0, 20);
        mPtrFrame.setDurationToClose(800);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setResistance(1.2f);
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, @NonNull View content, View header) {
                // A pull starts a refresh only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (isAdded()) {
                    // Offline, the refresh is completed at once so the header closes without a
                    // request.
                    if (context != null && !MusicUtils.checkNetwork(context, false)) {
                        frame.refreshComplete();
                        return;
                    }
                    CBThreadPoolExecutor.getThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (album != null) {
                                // Results come back through refreshList or serverError, and both
                                // of those close the header.
                                mPresenter.refreshData(album);
                            } else {
                                // refreshComplete touches views, so it is posted to the frame's
                                // thread instead of running on the pool thread.
                                frame.post(frame::refreshComplete);
                            }
                            isNoMoreToastShowed = false;
                        }
                    });
                }
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }
        });
        // Returning false leaves scrolling and clicks to the ListView.
        mRefreshAudioInfoListView.setOnTouchListener((v, event) -> {
                    isListViewTouched = true;
                    return false;
                }
        );
    }

    @Override
    public void initMusicListSuccess(@Nullable final List<AudioInfo> infos) {
        // Skipped when the fragment is no longer attached; the context is cast to Activity so the
        // work can be posted to its UI thread.
        if (isAdded() && context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog(rl_root);
                    mError.setVisibility(View.GONE);
                    mPtrFrame.setVisibility(View.VISIBLE);
                    // A null result still hides the error view and the dialog but leaves the list
                    // unchanged.
                    if (infos != null) {
                        refreshData(infos);
                    }
                }
            });
        }
    }

    private void refreshData(List list) {
        // An incoming page is dropped whole if its first item's play URL matches any listed item.
        // For example, with items u1 and u2 listed, a page starting with u2 is skipped and a page
        // starting with u3 is appended. An empty list simply takes the whole page.
        if (audioInfoList.size() > 0) {
            if (list.size() > 0) {
                // a page whose first item is already listed is not added again
                boolean alreadyListed = false;
                for (Object o : audioInfoList) {
                    AudioInfo info = (AudioInfo) o;
                    if (info.getPlay_url() != null && info.getPlay_url().equals(((AudioInfo) list.get(0)).getPlay_url())) {
                        alreadyListed = true;
                        break;
                    }
                }
                if (!alreadyListed) {
                    audioInfoList.addAll(list);
                }
            }
        } else
            audioInfoList.addAll(list);
        if (mAudioInfoAdapter != null) {
            mAudioInfoAdapter.notifyDataSetChanged();
        }
        AudioInfo lastPlay = null;
        if (album != null) {
            // The last-played track is read from preferences as JSON stored under the album's id.
            lastPlay = GsonUtils.fromJson(SpUtil.getString(this.context, album.getId(), ""), AudioInfo.class);
        }
        if (lastPlay != null) {
            L.p(TAG, "info = " + lastPlay.getTitle());
            int pos = audioInfoList.indexOf(lastPlay);
            L.p(TAG, "index = " + pos + ", isListFistLoad = " + isListViewFirstLoad);
            // pos > 0 skips both "not found" (-1) and the first row, which is already at the top.
            if (pos > 0 && isListViewFirstLoad) {
                mRefreshAudioInfoListView.setSelectionFromTop(pos, 0);
            }
        }
    }

    @Override
    public void playAll() {
        // Resumes from the last-played track if it is in the list, matched by id; otherwise play
        // starts at index 0.
        AudioInfo lastPlay = GsonUtils.fromJson(SpUtil.getString(this.context, album.getId(), ""), AudioInfo.class);
        if (lastPlay != null) {
            int pos = isLastAudioInfoInList(audioInfoList, lastPlay);
            if (pos != -1) {
                mPresenter.itemSelect(album, audioInfoList, pos);
                return;
            }
        }
        mPresenter.itemSelect(album, audioInfoList, 0);
    }

    /**
     * Returns the first index whose id equals lastPlay's id ignoring case, skipping null entries
     * and null ids, or -1. For example, ids ["a1","B2"] with lastPlay id "b2" gives 1.
     */
    public final int isLastAudioInfoInList(List audioInfoList, AudioInfo lastPlay) {
        for (int i = 0; i < audioInfoList.size(); i++) {
            if (audioInfoList.get(i) != null && lastPlay != null
                    && lastPlay.getId() != null
                    && ((AudioInfo) audioInfoList.get(i)).getId() != null
                    && lastPlay.getId().equalsIgnoreCase(((AudioInfo) audioInfoList.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void _onResume() {
        super._onResume();
        vPlayBall.checkVisibility();
    }

    @Override
    public void loadMoreSuccess(@Nullable final List<AudioInfo> infos) {
        if (isAdded() && context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The footer is removed before the new page is merged in.
                    removeFooterView();
                    if (infos != null) {
                        refreshData(infos);
                    }
                }
            });
        }
    }

    @Override
    public void loadNomore() {
        if (isAdded() && context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeFooterView();
                    // The toast appears once, until the next pull-to-refresh clears the flag.
                    if (!isNoMoreToastShowed) {
                        CToast.show(R.string.the_curr_is_the_last_position);
                        isNoMoreToastShowed = true;
                    }
                }
            });
        }
    }

    @Override
    public void serverError() {
        if (isAdded() && context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                    // The error view replaces the list only when nothing has loaded yet; tracks
                    // already listed stay visible on later failures.
                    if (audioInfoList != null && audioInfoList.size() == 0) {
                        mError.setVisibility(View.VISIBLE);
                        mPtrFrame.setVisibility(View.GONE);
                    }
                    dismissLoadingDialog(rl_root);
                }
            });
        }
    }

    @Override
    public void sortFailed() {

    }

    @Override
    public void sortListSucess(@NonNull final List<AudioInfo> infos) {

    }

    @Override
    public void refreshList(@NonNull final List<AudioInfo> infos, final boolean appendHead) {
        if (isAdded() && context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                    // With appendHead the new items are put in front of the list, otherwise they
                    // replace it. For example, with [C,D] listed and infos [A,B], appendHead gives
                    // [A,B,C,D] and otherwise [A,B].
                    if (!appendHead) {
                        audioInfoList.clear();
                    }
                    audioInfoList.addAll(0, infos);
                    if (mAudioInfoAdapter != null) {
                        mAudioInfoAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public final void addFooterView() {
        // The footer view is inflated and attached only on the first call, when footView is still
        // null.
        if (footView == null) {
            footView = View.inflate(context, R.layout.music_list_view_footer, null);
            mRefreshAudioInfoListView.getFooterViewsCount();
            mRefreshAudioInfoListView.addFooterView(footView);
        }
    }

    public final void removeFooterView() {
        // The footer is removed only when exactly one footer is attached.
        if (mRefreshAudioInfoListView.getFooterViewsCount() == 1) {
            mRefreshAudioInfoListView.removeFooterView(footView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Clears the presenter's pagination when the fragment is destroyed.
        mPresenter.setPagination(null);
    }

    @Override
    public void lazyLoadInfo() {

    }

    @Override
    public void moreSetting(View view) {

    }

    @Override
    public void play(int position) {
        // The chosen position reaches the playing screen through its arguments under "position".
        Bundle args = new Bundle();
        args.putInt("position", position);
        ActivityBridge.getImpl().addFragment(new MusicPlayingFragment(), args);
    }

    /**
     * EventBus delivers these events on the main thread, so views are updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Only download-complete and start-playing events refresh the rows; the list then scrolls
        // to the current track's position as reported by MusicPlayingManager.
        if (EventConstants.DOWNLOAD_COMPLETE.VALUE.equals(event) || EventConstants.MUSIC_START_PLAYING.VALUE.equals(event)) {
            if (mAudioInfoAdapter != null) {
                mAudioInfoAdapter.notifyDataSetChanged();
            }
            MusicPlaying info = MusicPlayingManager.get().getMusicPlaying();
            if (info != null) {
                mRefreshAudioInfoListView.smoothScrollToPosition(info.getCurrentPosition());
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Background, title, separator and divider are recoloured from the new theme's resources.
        rl_root.setBackgroundColor(theme.color(R.color.C_Main_BG));
        mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vLine.setBackgroundColor(theme.color(R.color.C_List_Line));
        Drawable divider = theme.drawable(getContext(), R.drawable.shape_list_item_divider_phone);
        mRefreshAudioInfoListView.setDivider(divider);
    }
}
