/*
 * Shows the audio home grid as a mirror layer and turns grid taps, voice phrases and title actions
 * into child layers, logout or paused playback. onCreate wires MainLayerAdapter to onClick and
 * connects the title view to the search and logout listeners. onResume and the split-mirror
 * callbacks call adJuestLayer to size the grid, and onResume also shows the logout action only
 * while logged in. Grid positions, the onClick cases and the voice phrases in mvwSuccess share one
 * 0 to 5 index. Every entry except position 0, and search too, pass through needLogin before
 * opening.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.main;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.base.mirror.OnTitleActionClickListener;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.data.source.http.HttpSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.model.QQMusicHomeModel;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.bought.XmlyPurLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.collection.XmlyCollectionLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.daily.XmlyDailyListenLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.history.XmlyHistoryLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.recommendations.XmlyRecommendLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.search.XmlySearchLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.subscribe.XmlySubscribeLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class XmlyMainLayer extends MusicChildLayer {

    public MainLayerAdapter mAdapter;
    public LayerStandardTitleView vTitleView;
    public RecyclerView           mRecycleView;
    public ConstraintLayout       cl_bg;
    /**
     * Replaced on each adJuestLayer pass and null until the first posted pass runs; the page voice
     * commands do nothing while it is null.
     */
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Kept so the previous spacing decoration can be removed before a new one is added, otherwise
     * each layout pass would stack another one.
     */
    public RecyclerView.ItemDecoration mItemDecoration;

    public XmlyMainLayer() {
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"ximalaya_home_page"};
    }

    @Override
    public int getLayoutId() {
        // Both layouts must provide title_view, layer_xmly_main_recycle_view and cl_bg, because
        // onCreate looks all three up.
        if (getContext() instanceof Activity) {
            return R.layout.layer_xmly_main_y;
        } else {
            return R.layout.layer_xmly_main_x;
        }
    }



    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @NonNull
    @Override
    public String TAG() {
        return "XmlyMainLayer";
    }

    /**
     * Search opens only when needLogin returns false; if there is no layer manager, the tap is
     * dropped.
     */
    public final OnTitleActionClickListener mSearchClickListener = v -> {
        if (!needLogin()) {
            final LayerManagerImpl layerManager = getFragmentLayerManager();
            if (layerManager != null) {
                layerManager.add(new XmlySearchLayer());
            }
        }
    };

    /**
     * The network check comes before the switch, so with no connection every position, including
     * the login-free position 0, shows the toast and opens nothing. Positions outside 0 to 5 fall
     * through with no action.
     */
    private void onClick(int position) {
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }
        LayerManagerImpl layerManager;
        switch (position) {
            case 0:
                layerManager = getFragmentLayerManager();
                if (layerManager != null) {
                    layerManager.add(new XmlyDailyListenLayer());
                }
                break;
            case 1:
                if (!needLogin()) {
                    layerManager = getFragmentLayerManager();
                    if (layerManager != null) {
                        layerManager.add(new XmlyRecommendLayer());
                    }
                }
                break;
            case 2:
                if (!needLogin()) {
                    layerManager = getFragmentLayerManager();
                    if (layerManager != null) {
                        layerManager.add(new XmlyHistoryLayer());
                    }

                }
                break;
            case 3:
                if (!needLogin()) {
                    layerManager = getFragmentLayerManager();
                    if (layerManager != null) {
                        layerManager.add(new XmlySubscribeLayer());
                    }
                }
                break;
            case 4:
                if (!needLogin()) {
                    layerManager = getFragmentLayerManager();
                    if (layerManager != null) {
                        layerManager.add(new XmlyCollectionLayer());
                    }
                }
                break;
            case 5:
                if (!needLogin()) {
                    layerManager = getFragmentLayerManager();
                    if (layerManager != null) {
                        layerManager.add(new XmlyPurLayer());
                    }
                }
                break;
        }
    }

    /**
     * Does nothing while logged out, the same state in which initAction2 hides this action.
     */
    public final OnTitleActionClickListener mExitClickListener = v -> {
        if (!HttpSource.needLogin(getContext())) {
            //退出登录
            final MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
            if (dialog != null) {
                dialog.setTitle(R.string.xmly_exit_title);
                dialog.setContent(R.string.xmly_exit_tips);
                dialog.setEnterText(R.string.easy_conn_dialog_ok);
                dialog.setCancelText(R.string.easy_conn_dialog_cancel);
                dialog.setActionListener(new StandardOnActionListener() {
                    @Override
                    public void onEnterClick() {
                        // The exit action is hidden at once rather than at the next onResume.
                        // Playback is then paused with reason LOGOUT unless the current album has
                        // the id checked below or the source radio, in which case the early return
                        // leaves it playing.
                        HttpSource.logout(getContext());
                        vTitleView.setAction2Visibility(View.GONE);
                        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                        if (playing != null) {
                            final AudioAlbum audioAlbum = playing.getPlayingAudioAlbum();
                            if (audioAlbum != null && ("1000000002".equals(audioAlbum.getId())
                                    || "radio".equals(audioAlbum.getSource()))) {
                                return;
                            }
                        }
                        MusicServiceManager.get().pause("LOGOUT");
                    }
                });
                dialog.show();
            }
        }
    };

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        vTitleView = contentView.findViewById(R.id.title_view);
        mRecycleView = (RecyclerView) contentView.findViewById(R.id.layer_xmly_main_recycle_view);
        cl_bg = (ConstraintLayout) contentView.findViewById(R.id.cl_bg);
        mAdapter = new MainLayerAdapter(getContext());
        // The adapter reports raw grid positions, which onClick maps to child layers. No layout
        // manager is set here; the layout pass posted from onResume sets it.
        mAdapter.setListener(this::onClick);
        mRecycleView.setAdapter(mAdapter);
        vTitleView.setOnTitleActionClickListener(mSearchClickListener);
        vTitleView.setOnTitleAction2ClickListener(mExitClickListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        // adJuestLayer only posts its work to cl_bg, so the grid is sized after this method
        // returns, while the title action visibility changes right away.
        adJuestLayer();
        MusicSource.get().justSyncHistory(getContext());
        initAction2();
    }

    @Override
    public void onSplitMirrorStart() {
        // Recomputes columns and margins for the width available once split mode starts;
        // onSplitMirrorStop does the same when it ends.
        super.onSplitMirrorStart();
        adJuestLayer();
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        adJuestLayer();
    }

    public void initAction2() {
        if (HttpSource.needLogin(getContext())) {
            vTitleView.setAction2Visibility(View.GONE);
        } else {
            vTitleView.setAction2Visibility(View.VISIBLE);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Rebinding every cell makes MainLayerAdapter reapply the theme text colour and shade
        // drawable.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public List<String> getMvwWords() {
        // The first six phrases match, in order, the grid entries that mvwSuccess maps to
        // positions 0 to 5; the last two match EXIT_MUSIC.
        return Arrays.asList(
                "每日必听",
                "精选频道",
                "历史播放记录",
                "我的订阅",
                "我的收藏",
                "我的已购",
                "退出音乐",
                "关闭音乐"
        );
    }

    /**
     * matches() needs the whole text to be one of the two exit phrases, so any extra words prevent
     * a match.
     */
    public static final Pattern EXIT_MUSIC    = Pattern.compile("(退出|关闭)音乐");
    public Pattern      prePage = Pattern.compile("上一页");
    public Pattern      nextPage = Pattern.compile("下一页");

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.d(TAG(), "text: "+text);
        if (EXIT_MUSIC.matcher(text).matches()) {
            final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            // Pauses only when isOriginalPlaying is true: a qplay track through QQMusicApi,
            // anything else through playPause, both with reason ASR. The layer goes back whether
            // or not anything was paused.
            if (musicPlaying != null && MusicPlayerStatusManager.isOriginalPlaying()) {
                if ("qplay".equals(musicPlaying.getCurrentMusicType())) {
                    QQMusicApi.getInstance(getContext()).pause("ASR");
                } else {
                    musicPlaying.playPause("ASR");
                }
            }
            vTitleView.post(() -> vTitleView.performBack());
            return true;
        }
        // Exact string comparisons map a phrase to the onClick index, and three extra phrases also
        // select position 5. Search and page commands return at once; any other text goes to the
        // parent handler.
        int position = -1;
        if ("每日必听".equals(text)) {
            position = 0;
        } else if ("精选频道".equals(text)) {
            position = 1;
        } else if ("历史播放记录".equals(text)) {
            position = 2;
        } else if ("我的订阅".equals(text)) {
            position = 3;
        } else if ("我的收藏".equals(text)) {
            position = 4;
        } else if ("我的已购".equals(text)
                || "我的已够".equals(text)
                || "我的以后".equals(text)
                || "我的一个".equals(text)) {
            position = 5;
        }else if ("搜索".equals(text)) {
            vTitleView.post(() -> {
                vTitleView.performAction();
            });
            return true;
        }else if (prePage.matcher(text).matches()) {
            mRecycleView.post(() -> {
                if (OrientationManager.get().isLand(getContext())) {
                    if (layoutManager != null) {
                        layoutManager.scrollToPosition(0);
                    }
                }
            });
            return true;
        }else if (nextPage.matcher(text).matches()) {
            mRecycleView.post(() -> {
                if (OrientationManager.get().isLand(getContext())) {
                    if (layoutManager != null) {
                        layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                    }
                }
            });
            return true;
        }

        if (position == -1) {
            return super.mvwSuccess(text, interceptor);
        }
        final int index = position;
        // Posting defers navigation, so onClick, with its network and login checks, runs after
        // this method has already returned true.
        mRecycleView.post(() -> onClick(index));
        return true;
    }

    /**
     * 按可用宽度调整网格的列数和边距
     */
    private void adJuestLayer() {
        // Posted so that cl_bg has usually been measured before its width is read; a width of 0 is
        // still handled below as not yet laid out.
        cl_bg.post(new Runnable() {
            @Override
            public void run() {
                int   containWidth = MusicPlayingManager.get().getMirrorContainWidth();
                int   itemPadding  = ScreenUtils.dp2px(getContext(), 10);
                int   itemWidth    = ScreenUtils.dp2px(getContext(), 128);
                int   width;
                int   cl_bg_width  = cl_bg.getWidth();
                int   spanCount;
                int   size;
                int   margin;
                // 宽度未确定或与容器同宽时，按迷你播放条是否显示重新计算宽度
                if (cl_bg_width == 0 || cl_bg_width == containWidth) {

                    // With the mini bar shown, the grid gets the container width minus the smaller
                    // of 300dp and 35% of the container, minus another 16dp. At 1dp = 1px,
                    // containWidth 1000 gives 350 >= 300, so width = 1000 - 300 - 16 = 684;
                    // containWidth 800 gives 280 < 300, so width = 800 - 280 - 16 = 504.
                    if (MusicPlayingManager.get().isShowMiniBar()) {
                        if ((containWidth * 0.35) >= ScreenUtils.dp2px(getContext(), 300)) {
                            width = containWidth - ScreenUtils.dp2px(getContext(), 300) - ScreenUtils.dp2px(getContext(), 16);
                        } else {
                            width = (int) (containWidth - (containWidth * 0.35)) - ScreenUtils.dp2px(getContext(), 16);
                        }
                    } else {
                        width = MusicPlayingManager.get().getMirrorContainWidth();
                    }

                } else {
                    width = cl_bg_width;
                }

                size = (itemPadding + itemWidth);
                //向下取整数
                spanCount = (width - ScreenUtils.dp2px(getContext(), 20)) / size;
                // The leftover width is split evenly between the start and end margins: (684 - 4 *
                // 128 - 3 * 10) / 2 = 71.
                margin = (width - itemWidth * spanCount - (spanCount - 1) * itemPadding) / 2;
                L.d(TAG(), "spanCount:" + spanCount + "   margin:" + margin + "   size:" + size + "   width:" + width);
                // An Activity context ignores the computed span count and margin and always gets
                // three columns, with no margin change and no item decoration.
                if (getContext() instanceof Activity) {
                    layoutManager = new GridLayoutManager(getContext(), 3);
                    mRecycleView.setLayoutManager(layoutManager);
                } else {
                    final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecycleView.getLayoutParams();
                    params.setMarginStart(margin);
                    params.setMarginEnd(margin);
                    mRecycleView.setLayoutParams(params);

                    if (mItemDecoration != null) {
                        mRecycleView.removeItemDecoration(mItemDecoration);
                        mItemDecoration = null;
                    }
                    mItemDecoration = new QQMusicHomeModel.SpacesItemDecoration(spanCount, itemPadding);
                    mRecycleView.addItemDecoration(mItemDecoration);
                    // The field is replaced along with the RecyclerView's manager because the page
                    // voice commands scroll through it.
                    layoutManager = new GridLayoutManager(getContext(), spanCount);
                    mRecycleView.setLayoutManager(layoutManager);
                }
            }
        });
    }

    /**
     * 未登录时给出提示并通知登录，返回true
     */
    public final boolean needLogin() {
        // Returns false at once when logged in; otherwise every path returns true. With no network
        // it only shows the toast and posts no event. With a network it shows the notice dialog on
        // non-Activity contexts, then posts an EventCenter with code 1400 and key xmly_login_none
        // to the default EventBus.
        if (HttpSource.needLogin(getContext())) {
            //需要登录
            if (!NetUtils.isOpenNetWork(getContext())) {
                MToast.show(R.string.stander_network_avoid);
                return true;
            }
            if (getContext() instanceof Activity) {
                //手机端不弹出dialog
                L.d(TAG(), "phone view not need show confirm dialog");
            } else {
                final MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                if (dialog != null) {
                    dialog.setTitle(R.string.easy_conn_notice);
                    dialog.setContent(R.string.sync_in_phone);
                    dialog.setCenterEnterText(R.string.enter_ok);
                    dialog.show();
                }
            }
            EventCenter<String> eventCenter = new EventCenter<>(1400, "xmly_login_none");
            EventBus.getDefault().post(eventCenter);
            return true;
        }
        return false;
    }
}
