/*
 * Drives the mirror-screen now-playing page. It shows the title, artist, cover, progress and play
 * mode for the track source the layer was opened for, and turns taps, wheel-remote keys, voice
 * phrases and EventBus string events into calls on PlayingPresenter. onCreate first resolves the
 * source string, then finds views, builds the presenter and runs init, in that order, because init
 * reads both. The presenter reports back through the IPlaying callbacks, which update
 * currentLength, totalProgress, mCollected and the views. Most of those callbacks return early for
 * the qplay source, whose song data arrives through onSongChanged instead. Fifteen-second seeks
 * update the display at once and defer the real seek by 500 ms through RealSeekRunnable.
 */
package net.fennora.sytaren.music.ui.mirror.layer;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MusicBaseLayer;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.inter.ISettingChangeListener;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.model.HistoryPlayRecord;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.presenter.PlayingPresenter;
import net.fennora.sytaren.music.presenter.XMLYPlayingCallback;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.speech.MusicTipsForSpeechUtils;
import net.fennora.sytaren.music.utils.CBMusicUtils;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.ClickPlayStatusListener;
import net.fennora.sytaren.music.view.IPlaying;
import net.fennora.sytaren.music.view.PlayingListWindow;
import net.fennora.sytaren.music.view.QQPlayingListWindow;
import net.fennora.sytaren.music.widget.CircleProgressView;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayingLayer extends MusicBaseLayer implements IPlaying, OnWrcKeyListener, ISettingChangeListener, IVoiceController {
    public static final String KEY_ENABLE_ANIM = "KEY_ENABLE_ANIM";
    /**
     * Main-looper handler that carries the deferred seek and posted UI work. onDestroy removes
     * everything still queued on it.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * mvwSuccess tests every phrase pattern with matcher(text).matches(), so the whole recognized
     * text has to equal one alternative; a longer sentence that merely contains the phrase does
     * not match. mvwSuccess tests them in a fixed order and the first match wins.
     */
    public static final Pattern STOP = Pattern.compile("(停止播放)|(暂停音乐)|(我要暂停)|(暂停)");
    public static final Pattern EXIT_MUSIC = Pattern.compile("(退出|关闭)音乐");
    public static final Pattern PLAY = Pattern.compile("(播放音乐)|(播放歌曲)|(我要播放)|(播放)|(继续播放)");
    public static final Pattern NEXT = Pattern.compile("(切歌)|(换首歌)|(下一[曲个首台])|换个节目");
    public static final Pattern PREVIOUS = Pattern.compile("上一[个曲首台]");
    public static final Pattern FAVOR = Pattern.compile("(收藏)|(收藏这首)|(收藏(这个|音乐|歌曲))|(我要收藏)|(加入收藏)");
    public static final Pattern UNFAVOR = Pattern.compile("(取消收藏)");
    public static final Pattern PLAY_MODE_SINGLE_LOOP = Pattern.compile("(单曲循环)|(循环这首歌)");
    public static final Pattern PLAY_MODE_ORDER = Pattern.compile("(顺序播放)|(列表循环)");
    //播放最近播放/播放历史
    public static final Pattern PLAY_HISTORY_LIST = Pattern.compile("(最近播放)|(播放历史)|(历史歌曲)|(历史音乐)");
    //播放我的收藏
    public static final Pattern MY_FAVOR = Pattern.compile("(我的收藏)");
    //随机播放
    public static final Pattern PLAY_MODE_RANDOM = Pattern.compile("((随机)|(乱序))播[放歌]");
    //打开列表
    public static final Pattern OPEN_PLAY_LIST = Pattern.compile("打开播放列表");
    //关闭列表
    public static final Pattern CLOSE_PLAY_LIST = Pattern.compile("(关闭)|(返回)|(收起列表)|关闭列表|(关闭|收起)播放列表");
    //15秒快进快退
    public static final Pattern REWIND_15S = Pattern.compile("((后退)|(快退))((十五)|(15))((秒)|(s))");
    public static final Pattern FAST_FORWARD_15S = Pattern.compile("((前进)|(快进))((十五)|(15))((秒)|(s))");
    public ViewGroup vRoot;
    public ImageView vBg;
    public LayerStandardTitleView vTitleView;
    public ViewGroup vCoverContainer;
    public TextView tv_name;
    public TextView tv_src_name;
    public ImageView img_model;
    public TextView tv_progress;
    public ImageView img_music_prev;
    public ImageView img_music_playpause;
    public ImageView img_music_next;
    public CircleProgressView vCircleProgress;
    public ImageView img_music_cover;
    public TextView tv_empty_page;
    public ImageView mIvCollection;
    public ImageView mIvRewind;
    public ImageView mIvForward;
    /**
     * Created in initPresenter during onCreate. Most methods below call it without a null check,
     * so they rely on onCreate having run.
     */
    public PlayingPresenter presenter;
    /**
     * List window used for every source except qplay. mQQWindow serves qplay, and init keeps the
     * other one hidden.
     */
    public PlayingListWindow mWindow;
    public QQPlayingListWindow mQQWindow;
    public ImageView rl_play_list;
    public ViewGroup vListSwitch;
    public ImageView img_list_switcher;
    public ViewGroup vCtrl;
    /**
     * Shared Glide options applied to every cover load: circle crop, transparent placeholder and
     * error image, and full disk caching.
     */
    public RequestBuilder mRequestBuilder;
    /**
     * May stay null or empty when neither the arguments nor the preference supply a value.
     * getPlaySource then falls back to MusicPlaying's current type, while
     * isSamePlaySourceWithMusicPlaying reads this raw field.
     */
    public String mPlaySource;
    /**
     * Start index read from the arguments, 0 when absent. The MUSIC_SPEECH_CHANGE_AUDIOLIST event
     * overwrites it with MusicPlaying's current position.
     */
    public int position = 0;
    /**
     * Last known playback position in milliseconds, which is how the 15 * 1000 seek step and the
     * division by 1000 in setCurrentLyric treat it. The seek methods also update it ahead of the
     * real seek, so repeated taps accumulate.
     */
    public long currentLength;
    /**
     * Track duration, set only in playingInfo. seekForward uses it as the end bound; totalProgress
     * is the separate value shown in the progress text.
     */
    public long totalLength;
    /**
     * Total shown in the progress text. playingTotalLength, onTotalTimeGet and init set it.
     */
    public int totalProgress = 0;
    /**
     * Local copy of the favourite state. It picks the collect icon in updateIsFavi and
     * onThemeChanged, and the FAVOR and UNFAVOR voice phrases read it to decide whether to click
     * the toggle.
     */
    public boolean mCollected;
    /**
     * Registered in onCreate and removed in onDestroy. Only a disconnect acts: it closes the layer
     * when the layer shows the qplay source.
     */
    public final QQMusicApi.OnConnectListener mConnectListener = new QQMusicApi.OnConnectListener() {
        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnect() {


        }

        @Override
        public void onConnectFailed() {

        }

        @Override
        public void onDisconnect() {
            if (TextUtils.equals(mPlaySource, "qplay")) {
                finish();
            }
        }
    };

    /**
     * One shared instance, so mHandler.removeCallbacks on it cancels the previous pending seek
     * before a new one is posted.
     */
    public final RealSeekRunnable mRealSeekRunnable = new RealSeekRunnable();

    /**
     * Deferred seek. setParameter stores the target and marks the seek as running. run seeks,
     * resumes playback and clears the mark. While the mark is set, playingProgress ignores player
     * updates, so the display keeps the target instead of jumping back to the paused position.
     */
    public class RealSeekRunnable implements RunnableWithParameter<Long> {
        public long mLength;
        public boolean mIsRunning;

        private RealSeekRunnable() {
        }

        public boolean isRunning() {
            return mIsRunning;
        }

        @Override
        public void run() {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (presenter != null && musicPlaying != null) {
                presenter.seekTo(mLength);
                // Resumes because seekForward and seekRewind paused playback with the "MUSIC_SEEK"
                // tag before posting this runnable.
                musicPlaying.playResume("BTN_CLICK");
            }
            // Cleared even when presenter or MusicPlaying is null, so progress updates are never
            // blocked for good.
            mIsRunning = false;
        }

        @Override
        public Long getParameter() {
            return mLength;
        }

        @Override
        public void setParameter(Long aLong) {
            mLength = aLong;
            // The mark is set when the target is chosen, before the post. Progress callbacks
            // arriving during the 500 ms wait are therefore already suppressed.
            mIsRunning = true;
        }
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        // The source comes first from the "source" argument, then from the last played type saved
        // in preferences. getPlaySource still has MusicPlaying as a third fallback.
        if (getArguments() != null) {
            mPlaySource = getArguments().getString("source");
        }
        if (TextUtils.isEmpty(mPlaySource)) {
            mPlaySource = SpMusicUtil.getString(getContext(), "SP_MUSIC_PLAYED_TYPE", "");
        }
        mRequestBuilder = Glide.with(view).asBitmap().error(android.R.color.transparent)
                .placeholder(android.R.color.transparent)
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Order matters. init touches the views and calls presenter.isQQMusicPlay, and
        // initPresenter builds the presenter with getPlaySource, so mPlaySource must already be
        // resolved.
        findView(view);
        initPresenter();
        init();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        QQMusicApi.getInstance(getContext()).addConnectListener(mConnectListener);
    }

    private void findView(View view) {
        vBg = view.findViewById(R.id.iv_bg);
        vRoot = view.findViewById(R.id.cl_root);
        vTitleView = view.findViewById(R.id.title_view);
        vCoverContainer = view.findViewById(R.id.fl_cover_panel);
        tv_name = view.findViewById(R.id.tv_name);
        tv_src_name = view.findViewById(R.id.tv_src_name);
        img_model = view.findViewById(R.id.iv_model);
        rl_play_list = view.findViewById(R.id.rl_play_list);
        tv_progress = view.findViewById(R.id.tv_progress);
        tv_empty_page = view.findViewById(R.id.tv_empty_page);
        img_music_prev = view.findViewById(R.id.img_music_prev);
        img_music_next = view.findViewById(R.id.img_music_next);
        img_music_playpause = view.findViewById(R.id.img_music_playpause);
        vCircleProgress = view.findViewById(R.id.circle_progress_view);
        img_music_cover = view.findViewById(R.id.img_music_cover);
        // isWrcGuideShow returns false, so this always leaves the previous button visible.
        img_music_prev.setVisibility(isWrcGuideShow() && OrientationManager.get().isPort(getContext()) ? View.GONE : View.VISIBLE);

        // All four playback controls share the 500 ms single-click listener.
        rl_play_list.setOnClickListener(mSingleClickListener);
        img_music_prev.setOnClickListener(mSingleClickListener);
        img_music_next.setOnClickListener(mSingleClickListener);
        img_music_playpause.setOnClickListener(mSingleClickListener);

        mIvCollection = view.findViewById(R.id.layer_xmly_play_iv_col);
        mIvRewind = view.findViewById(R.id.layer_xmly_play_iv_rewind);
        mIvForward = view.findViewById(R.id.layer_xmly_play_iv_forward);

        mWindow = view.findViewById(R.id.layer_xmly_play_iv_foreground);
        mQQWindow = view.findViewById(R.id.qq_list_window);
        vListSwitch = view.findViewById(R.id.fl_list_switcher);
        img_list_switcher = view.findViewById(R.id.img_list_switcher);
        vCtrl = view.findViewById(R.id.fl_ctrl);
        // The switcher is null-checked here and elsewhere. It is hidden only while the mini bar is
        // shown and split mirroring is off; otherwise it is visible.
        if (vListSwitch != null) {
            vListSwitch.setOnClickListener(mSingleClickListener);
            vListSwitch.setVisibility(
                    (MusicPlayingManager.get().isShowMiniBar() && !SplitMirrorManager.getInstance().onMirroring())
                            ? View.GONE : View.VISIBLE);
        }


        // A repeat limit of -1 scrolls the marquee forever. setSelected(true) lets the marquee run
        // without the view holding focus.
        tv_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_name.setMarqueeRepeatLimit(-1);
        tv_name.setSelected(true);
    }

    /**
     * Asks MusicPlaying only when mPlaySource is empty and never stores the answer, so the
     * fallback can change between calls. With no MusicPlaying it returns mPlaySource unchanged,
     * which may be null or empty.
     */
    private String getPlaySource() {
        if (TextUtils.isEmpty(mPlaySource)) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                return musicPlaying.getCurrentMusicType();
            }
        }
        return mPlaySource;
    }

    /**
     * Sets every visibility and listener for the current source. It runs again from
     * updatePlayingListSuccess and from the MUSIC_SPEECH_CHANGE_AUDIOLIST event, so every branch
     * sets its views explicitly rather than relying on earlier state.
     */
    private void init() {
        L.d(TAG(), "init");
        // The list windows are filled before the MusicPlaying check below, so they get data even
        // when the rest of init is skipped.
        if (presenter.isQQMusicPlay()) {
            mQQWindow.onPlayListChanged();
        } else {
            mWindow.initData(getPlaySource());
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // With no MusicPlaying, the controls keep whatever visibility the layout or an earlier
        // init gave them.
        if (musicPlaying == null) {
            return;
        }
        if (presenter != null) {
            presenter.updatePlaySource(getPlaySource());
        }
        // The 15-second buttons exist only for xmly. The radio source hides both progress views,
        // since it shows no position.
        mIvRewind.setVisibility("xmly".equals(getPlaySource()) ? View.VISIBLE : View.GONE);
        mIvForward.setVisibility("xmly".equals(getPlaySource()) ? View.VISIBLE : View.GONE);
        vCircleProgress.setVisibility("radio".equals(getPlaySource()) ? View.GONE : View.VISIBLE);
        tv_progress.setVisibility("radio".equals(getPlaySource()) ? View.GONE : View.VISIBLE);
        // && binds tighter than ||. The flag is true in an Activity, or when not in mirror
        // landscape, or when the mini bar is shown without split mirroring.
        boolean isShow = getContext() instanceof Activity || !OrientationManager.get().isMirrorLand() || MusicPlayingManager.get().isShowMiniBar() && !SplitMirrorManager.getInstance().onMirroring();
        // vCtrl is toggled only for radio; other sources keep its layout visibility.
        if (vCtrl != null && "radio".equals(getPlaySource())) {
            vCtrl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        rl_play_list.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mIvCollection.setOnClickListener(mSingleClickListener);
        // Rewind and forward use a listener with a 0 ms interval, so every tap moves another 15
        // seconds. The deferred RealSeekRunnable merges the taps into one seek.
        mIvRewind.setOnClickListener(mQuickClickListener);
        mIvForward.setOnClickListener(mQuickClickListener);
        if ("qplay".equals(getPlaySource())) {
            img_model.setOnClickListener(mSingleClickListener);
            img_model.setVisibility(View.VISIBLE);
            // isSuperWide returns false, so the list windows start hidden here and open only from
            // the list button, the switcher or a voice phrase.
            mQQWindow.setVisibility(isSuperWide() ? View.VISIBLE : View.GONE);
            mWindow.setVisibility(View.GONE);
            mIvCollection.setVisibility(View.VISIBLE);
            tv_empty_page.setVisibility(View.GONE);
        } else {
            if (isSuperWide()) {
                mWindow.refreshDataAndSmoothScrollTo(getPlaySource());
                mWindow.setVisibility(View.VISIBLE);
            } else {
                mWindow.setVisibility(View.GONE);
            }
            mQQWindow.setVisibility(View.GONE);
            if ("radio".equals(getPlaySource())) {
                // The radio source hides both the mode and the collect buttons. playingModel
                // returns early for radio, so this hidden icon is not replaced below.
                img_model.setImageResource(R.drawable.selector_play_order_mirror);
                img_model.setVisibility(View.GONE);
                mIvCollection.setVisibility(View.GONE);
            } else {
                img_model.setVisibility(View.VISIBLE);
                if ("xmly".equals(getPlaySource())) {
                    // For xmly the collect button appears only when an access token is stored in
                    // preferences.
                    String accessToken = SpMusicUtil.getString(getContext(), "xmly_access_token", "");
                    if (TextUtils.isEmpty(accessToken)) {
                        mIvCollection.setVisibility(View.GONE);
                    } else {
                        mIvCollection.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIvCollection.setVisibility(View.GONE);
                }
            }
            img_model.setOnClickListener(mSingleClickListener);
            playingModel(musicPlaying.getPlayModel(getPlaySource()), null);
            List<AudioInfo> playingList = presenter.getPlayingList();
            // With an empty list, the title falls back to a label picked by MusicPlaying's current
            // type rather than this layer's source. Any type other than local, xmly or radio gets
            // the last label.
            if (playingList.isEmpty()) {
                if ("local".equals(musicPlaying.getCurrentMusicType())) {
                    tv_name.setText(getContext().getString(R.string.native_player));
                } else if ("xmly".equals(musicPlaying.getCurrentMusicType())) {
                    tv_name.setText(getContext().getString(R.string.network_xmly));
                } else if ("radio".equals(musicPlaying.getCurrentMusicType())) {
                    tv_name.setText(getContext().getString(R.string.network_radio));
                } else {
                    tv_name.setText(getContext().getString(R.string.music_qq_music));
                }
                tv_empty_page.setVisibility(View.VISIBLE);
                img_model.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_music_player_ic_sequence));

            } else {
                tv_empty_page.setVisibility(View.GONE);
                // Seeds the progress from the presenter so the display is right before the first
                // progress callback arrives.
                currentLength = presenter.getCurrentTms();
                totalProgress = presenter.getTotalTms();
                setProgressTxt((int) currentLength, totalProgress);
                setCircleProgress((int) currentLength);
                vCircleProgress.setMax(totalProgress);
            }
        }
        // The float divisor keeps the fraction. A volume of 60 gives a rate of 0.6; integer
        // division would give 0.
        musicPlaying.setVolumeChangeRate(musicPlaying.getVolume()/ 100f);
    }

    private boolean isWrcGuideShow() {
        return false;
    }

    /**
     * A missing "position" argument yields 0. presenter.init receives this layer as its IPlaying
     * view, which is how the callbacks below are reached.
     */
    private void initPresenter() {
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
        presenter = new PlayingPresenter(getContext(), getPlaySource());
        presenter.init(getContext(), this, position);
    }


    /**
     * Handles only rewind and forward. Each tap is refused with a toast when the presenter is
     * currently playing a different source than this layer shows, or when no network is open;
     * otherwise it seeks.
     */
    public final View.OnClickListener mQuickClickListener = new OnSingleClickListener(0) {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.layer_xmly_play_iv_rewind) {
                if (!TextUtils.equals(getPlaySource(), presenter.getCurrentPlaySource())) {
                    MToast.show(getContext(), R.string.music_source_not_xmly);
                    return;
                }
                if (!NetUtils.isOpenNetWork(getContext())){
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                seekRewind();
            } else if (v.getId() == R.id.layer_xmly_play_iv_forward) {
                if (!TextUtils.equals(getPlaySource(), presenter.getCurrentPlaySource())) {
                    MToast.show(getContext(), R.string.music_source_not_xmly);
                    return;
                }
                if (!NetUtils.isOpenNetWork(getContext())){
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                seekForward();
            }
        }

    };
    /**
     * The checks run in order. For sources other than qplay, the playback buttons stop with a
     * toast when the list is empty. A missing MusicPlaying, or an album preference that fails to
     * parse, ends the click silently.
     */
    public final OnSingleClickListener mSingleClickListener = new OnSingleClickListener(500) {
        @Override
        public void onSingleClick(@NonNull View v) {
            if ((v.getId() == R.id.iv_model || v.getId() == R.id.img_music_prev || v.getId() == R.id.img_music_next || v.getId() == R.id.img_music_playpause)
                    && !isQQMusicPlay()
                    && presenter.getPlayingList().isEmpty()) {
                Theme theme = getTheme();
                img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_sequence));
                MToast.show(getContext(), R.string.empty_music_list);
                return;
            }
            if (MusicPlayingManager.get().getMusicPlaying() == null) {
                return;
            }
            AudioAlbum audioAlbum;
            // Each source keeps its current album as JSON under its own preference key. A parse
            // exception aborts the click, and a null album aborts it except for qplay.
            try {
                if (TextUtils.equals(getPlaySource(), "qplay")) {
                    audioAlbum = GsonUtils.fromJson(SpMusicUtil.getString(getContext(), "SP_QQ_PLAYING_ALBUM", ""), AudioAlbum.class);
                } else if (TextUtils.equals(getPlaySource(), "xmly")) {
                    audioAlbum = GsonUtils.fromJson(SpMusicUtil.getString(getContext(), "SP_XMLY_PLAYING_ALBUM", ""), AudioAlbum.class);
                } else if (TextUtils.equals(getPlaySource(), "radio")) {
                    audioAlbum = GsonUtils.fromJson(SpMusicUtil.getString(getContext(), "SP_RADIO_PLAYING_ALBUM", ""), AudioAlbum.class);
                } else {
                    audioAlbum = GsonUtils.fromJson(SpMusicUtil.getString(getContext(), "SP_PLAYING_ALBUM", ""), AudioAlbum.class);
                }
            } catch (Exception e) {
                return;
            }
            if (audioAlbum == null && !isQQMusicPlay()) {
                return;
            }
            // The controls are told apart by view id. The "BTN_CLICK" tag passed here separates
            // taps from the "WRC_CLICK" tag used by the wheel-remote keys.
            if (v.getId() == R.id.img_music_next) {
                presenter.next("BTN_CLICK");
            } else if (v.getId() == R.id.img_music_prev) {
                presenter.prevous("BTN_CLICK");
            } else if (v.getId() == R.id.iv_model) {
                presenter.switchNextModel();
                resetClickTime();
            } else if (v.getId() == R.id.img_music_playpause) {
                presenter.pauseOrResume("BTN_CLICK", 2);
            } else if (v.getId() == R.id.layer_xmly_play_iv_col) {
                presenter.addOrCancelCollection();
            } else if (v.getId() == R.id.layer_xmly_play_iv_rewind) {
                if (!TextUtils.equals(getPlaySource(), presenter.getCurrentPlaySource())) {
                    MToast.show(R.string.music_source_not_xmly);
                    return;
                }
                if (!NetUtils.isOpenNetWork(getContext())){
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                seekRewind();
            } else if (v.getId() == R.id.layer_xmly_play_iv_forward) {
                if (!TextUtils.equals(getPlaySource(), presenter.getCurrentPlaySource())) {
                    MToast.show(getContext(), R.string.music_source_not_xmly);
                    return;
                }
                if (!NetUtils.isOpenNetWork(getContext())) {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                seekForward();
            } else if (v.getId() == R.id.rl_play_list || v.getId() == R.id.fl_list_switcher) {
                if (isQQMusicPlay()) {
                    mQQWindow.setVisibility(View.VISIBLE);
                } else {
                    mWindow.refreshDataAndSmoothScrollTo(getPlaySource());
                    mWindow.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Worked example with currentLength 60000: a tap gives 75000, which is shown at once and
     * sought after 500 ms. With currentLength 200000 and totalLength 210000, the target 215000
     * reaches the end: Single mode seeks to 1 ms, and other modes skip to the next track through
     * forwardNext. While totalLength is still 0, every forward tap takes the end branch.
     */
    private void seekForward() {
        long nextSeekLength = currentLength + 15 * 1000L;
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // An xmly track with no play URL that is neither free nor authorized is not sought.
        // startPlayAudioInfo is called instead.
        if ("xmly".equals(musicPlaying.getCurrentMusicType()) &&
                musicPlaying.getMPlayingAudioInfo().getPlay_url().isEmpty() &&
                !musicPlaying.getMPlayingAudioInfo().is_free() &&
                !musicPlaying.getMPlayingAudioInfo().isIs_authorized()
        ) {
            musicPlaying.startPlayAudioInfo("seekForward");
            return;
        }
        if (nextSeekLength >= totalLength) {
            if (musicPlaying.getPlayModel() == MusicPlaying.MusicPlayModel.Single) {
                nextSeekLength = 1L;
            } else {
                // Forward is disabled for 500 ms so a second tap cannot skip twice. A pending seek
                // is dropped and its mark cleared so progress updates resume for the next track.
                mIvForward.setClickable(false);
                mHandler.removeCallbacks(mRealSeekRunnable);
                mRealSeekRunnable.mIsRunning = false;
                forwardNext();
                CBThreadPoolExecutor.runOnMainThread(() -> mIvForward.setClickable(true), 500L);
                return;
            }
        }
        L.d(TAG(), "seekForward currentLength = " + currentLength);
        // The new position is stored before the real seek, so two quick taps from 60000 show 75000
        // and then 90000, and only one seek to 90000 runs, 500 ms after the last tap.
        currentLength = nextSeekLength;
        if (presenter != null) {
            mRealSeekRunnable.setParameter(nextSeekLength);
            mHandler.removeCallbacks(mRealSeekRunnable);
            // The pause is tagged "MUSIC_SEEK" so that pause() keeps the pause icon during the
            // wait instead of flashing the play icon.
            musicPlaying.playPause("MUSIC_SEEK");
            mHandler.postDelayed(mRealSeekRunnable, 500);
            setProgressTxt((int) currentLength, totalProgress);
            setCircleProgress((int) currentLength);
        }

    }

    /**
     * When both the layer and the playing track are xmly, it saves a skip record of one played
     * second and uploads the history 120 ms later, ignoring the result. The next-track call is
     * always scheduled at 60 ms, even without MusicPlaying. Integer.parseInt requires the album
     * and track ids to be numeric strings.
     */
    public final void forwardNext() {
        L.d(TAG(), "forwardNext");
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
            if ("xmly".equalsIgnoreCase(getPlaySource()) && "xmly".equalsIgnoreCase(audioInfo.getType())) {
                HistoryPlayRecord historyPlayRecord = new HistoryPlayRecord();
                historyPlayRecord.setAlbum_id(Integer.parseInt(audioInfo.getAlbumId()));
                historyPlayRecord.setTrack_id(Integer.parseInt(audioInfo.getId()));
                historyPlayRecord.setStarted_at(System.currentTimeMillis());
                historyPlayRecord.setEnded_at(System.currentTimeMillis());
                historyPlayRecord.setPlayed_secs(1);
                historyPlayRecord.setContent_type(1);
                XMLYPlayingCallback.get().saveSkipPlayRecord(historyPlayRecord);
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    // The observer discards both the result and any error, so the upload has no
                    // effect on this page.
                    MusicSource.get().uploadHistory().subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onSuccess(Boolean needClear) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                }, 120L);
            }
        }
        CBThreadPoolExecutor.runOnMainThread(() -> presenter.next("BTN_CLICK"), 60L);

    }

    /**
     * Clamps at zero: from 10000, the target of -5000 becomes 0. Like seekForward, it pauses with
     * "MUSIC_SEEK" and defers the real seek by 500 ms through the shared runnable, so rewind and
     * forward taps cancel each other's pending seek.
     */
    private void seekRewind() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if ("xmly".equals(musicPlaying.getCurrentMusicType()) &&
                musicPlaying.getMPlayingAudioInfo().getPlay_url().isEmpty() &&
                !musicPlaying.getMPlayingAudioInfo().is_free() &&
                !musicPlaying.getMPlayingAudioInfo().isIs_authorized()
        ) {
            musicPlaying.startPlayAudioInfo("seekForward");
            return;
        }

        long nextSeekLength = currentLength - 15 * 1000L;
        if (nextSeekLength < 0) {
            nextSeekLength = 0L;
        }
        currentLength = nextSeekLength;
        if (presenter != null) {
            mRealSeekRunnable.setParameter(nextSeekLength);
            mHandler.removeCallbacks(mRealSeekRunnable);
            musicPlaying.playPause("MUSIC_SEEK");
            mHandler.postDelayed(mRealSeekRunnable, 500);
            setProgressTxt((int) currentLength, totalProgress);
            setCircleProgress((int) currentLength);
        }

    }

    /**
     * Reads the playing album and track when this layer's source matches MusicPlaying's current
     * type, and the per-type entries otherwise. The branch is chosen by the album's own source.
     * Local sets the title, artist and local cover; xmly and radio load only the network cover;
     * any other source leaves the views unchanged.
     */
    public void loadCover() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) return;
        AudioAlbum audioAlbum;
        AudioInfo audioInfo;
        boolean sameType = isSameType();
        if (sameType) {
            audioAlbum = musicPlaying.getPlayingAudioAlbum();
            audioInfo = musicPlaying.getPlayingAudioInfo();
        } else {
            audioAlbum = musicPlaying.getPlayingAudioAlbumByType(getPlaySource());
            audioInfo = musicPlaying.getAudioInfoByType(getPlaySource());
        }
        if (audioAlbum == null || audioInfo == null) {
            L.e(TAG(), "playing audio is null");
        } else {
            L.i(TAG(), "playing audio is:" + audioInfo.getTitle());
        }

        if (audioAlbum == null || audioInfo == null) {
            return;
        }

        if ("local".equals(audioAlbum.getSource())) {
            if (!TextUtils.equals(tv_name.getText(), audioInfo.getTitle())) {
                tv_name.setText(audioInfo.getTitle());
            }
            tv_src_name.setText(audioInfo.getArtist());
            CBMusicUtils.setLocalMusicCover(getContext(), img_music_cover, audioInfo, true);
        } else if ("xmly".equals(audioAlbum.getSource()) || "radio".equals(audioAlbum.getSource())) {
            showXMLYCover(audioInfo);
        }
    }

    /**
     * Compares without regard to case and returns true when there is no MusicPlaying. A null
     * source gives false.
     */
    public final boolean isSameType() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            String playSource = getPlaySource();
            return playSource != null && playSource.equalsIgnoreCase(musicPlaying.getCurrentMusicType());
        }
        return true;
    }

    /**
     * Loads the track cover, or the album cover when the track has none. Any exception while
     * starting the load shows the transparent default instead.
     */
    private void showXMLYCover(@NonNull AudioInfo audioInfo) {
        try {
            String cover = audioInfo.getCover();
            Glide.with(getContext()).load(TextUtils.isEmpty(cover) ? audioInfo.getAlbumCover() : cover).apply(mRequestBuilder).into(img_music_cover);
        } catch (Exception e) {
            showDefaultCover();
        }
    }

    public final void showQQMusicCover(String coverUri) {
        Glide.with(getContext()).load(coverUri).apply(mRequestBuilder).into(img_music_cover);
    }

    public final boolean isQQMusicPlay() {
        return TextUtils.equals("qplay", getPlaySource());
    }

    public final Theme getTheme() {
        return ThemeManager.get().getTheme(getContext());
    }

    /**
     * Presenter callback after initialization. The play icon is refreshed only when the service
     * reports playback.
     */
    @Override
    public void initSuccess() {
        if (MusicServiceManager.get().isPlaying()) {
            resume();
        }
    }

    /**
     * Wheel-remote key. The status listener makes the analytics event fire only when the
     * previous-track call succeeds, and returning true consumes the key.
     */
    @Override
    public boolean onLeftUpKey(int keyCode) {
        presenter.setClickStatusListener(new ClickPlayStatusListener() {
            @Override
            public void clickPlaySuccess(@NonNull AudioAlbum audioAlbum, AudioInfo audioInfo) {
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MUSIC_PALYER_PRE_F.toString());
            }

            @Override
            public void clickPlayFail() {

            }
        });
        presenter.prevous("WRC_CLICK");
        return true;
    }

    /**
     * Only records analytics and consumes the key; playback is untouched.
     */
    @Override
    public boolean onLeftDownKey(int keyCode) {
        MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MUSIC_PALYER_MORE_F.toString());
        return true;
    }

    /**
     * Same pattern as onLeftUpKey, for the next track.
     */
    @Override
    public boolean onRightUpKey(int keyCode) {
        presenter.setClickStatusListener(new ClickPlayStatusListener() {
            @Override
            public void clickPlaySuccess(@NonNull AudioAlbum audioAlbum, AudioInfo audioInfo) {
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MUSIC_PALYER_NEXT_F.toString());
            }

            @Override
            public void clickPlayFail() {

            }
        });
        presenter.next("WRC_CLICK");
        return true;
    }

    /**
     * Same pattern, for toggling play and pause.
     */
    @Override
    public boolean onRightDownKey(int keyCode) {
        presenter.setClickStatusListener(new ClickPlayStatusListener() {
            @Override
            public void clickPlaySuccess(@NonNull AudioAlbum audioAlbum, AudioInfo audioInfo) {
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MUSIC_PALYER_PLAYPAUSE_F.toString());
            }

            @Override
            public void clickPlayFail() {

            }
        });
        presenter.pauseOrResume("WRC_CLICK", 2);
        return true;
    }

    /**
     * The center and mini keys trigger no action here.
     */
    @Override
    public int onCenterKey(int keyCode) {
        return -1;
    }

    @Override
    public boolean onMiniLeftKey(int keyCode) {
        return false;
    }

    @Override
    public int onMiniCenterKey(int keyCode) {
        return -1;
    }

    @Override
    public boolean onMiniRightKey(int keyCode) {
        return false;
    }

    @Override
    public void onDisconnect() {

    }

    /**
     * An open list window is closed first and the back press consumed. Since isSuperWide is false,
     * the window can always be closed this way. Otherwise the base layer handles back.
     */
    @Override
    public boolean onBackPressed() {
        if (isQQMusicPlay()) {
            if (mQQWindow.getVisibility() == View.VISIBLE && !isSuperWide()) {
                mQQWindow.setVisibility(View.GONE);
                return true;
            }
        } else {
            if (mWindow.getVisibility() == View.VISIBLE && !isSuperWide()) {
                mWindow.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Runs on the main thread for any String posted to EventBus. Strings matching none of the
     * EventConstants values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        if (EventConstants.DOWNLOAD_COMPLETE.VALUE.equals(msg)) {
            presenter.refreshDownloadList();
        } else if (EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE.equals(msg)) {
            // init is re-run first. The presenter is re-initialized at MusicPlaying's current
            // position only when this layer's own source equals MusicPlaying's current type, so a
            // page for another source keeps its list.
            init();
            if (presenter != null && isSamePlaySourceWithMusicPlaying()) {
                MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                if (musicPlaying != null) {
                    this.position = musicPlaying.getCurrentPosition();
                }

                presenter.init(getContext(), this, position);
            } else {
                if (presenter != null) {
                    L.e(TAG(), "is not same playSource with MusicPlaying");
                }
            }
        } else if (EventConstants.ON_GET_PIC_COMPLETE.VALUE.equals(msg)) {
            // Posted so the cover loads after the current event dispatch finishes.
            mHandler.post(this::loadCover);
        } else if (EventConstants.QQ_FAVOURITE_STATE_CHANGE.VALUE.equals(msg)) {
            Theme theme = getTheme();
            // Flips the local flag without asking the presenter, so the icon follows the number of
            // state-change events received.
            mCollected = !mCollected;
            mIvCollection.setImageDrawable(
                    mCollected ? theme.drawable(getContext(),
                            R.drawable.theme_ivi_music_player_ic_collected)
                            : theme.drawable(getContext(),
                            R.drawable.theme_ivi_music_player_ic_collect));
        } else if (EventConstants.QQ_ADD_FAVOURITE.VALUE.equals(msg)) {
            // An add is ignored when already collected, and only the qplay source accepts it. The
            // presenter is told before the icon changes.
            if (!mCollected) {
                if (!"qplay".equals(getPlaySource())) {
                    L.e(TAG(), "QQ_ADD_FAVOURITE wrong play type");
                    return;
                }
                presenter.updateFavouriteState(true);
                Theme theme = getTheme();
                mCollected = true;
                mIvCollection.setImageDrawable(
                        theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_collected));
            }
        } else if (EventConstants.QQ_REMOVE_FAVOURITE.VALUE.equals(msg)) {
            // Mirror of the add case: ignored unless currently collected, and only for qplay.
            if (mCollected) {
                if (!"qplay".equals(getPlaySource())) {
                    L.e(TAG(), "QQ_ADD_FAVOURITE wrong play type");
                    return;
                }
                presenter.updateFavouriteState(false);
                Theme theme = getTheme();
                mCollected = false;
                mIvCollection.setImageDrawable(
                        theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_collect));
            }
        }
    }


    /**
     * Updates title, duration and artist for sources other than qplay, which return right after
     * hiding the empty page. An info with no title leaves everything unchanged. For xmly it also
     * refreshes the favourite state from the track.
     */
    @Override
    public void playingInfo(boolean show) {
        tv_empty_page.setVisibility(View.GONE);
        if (isQQMusicPlay()) {
            return;
        }
        AudioInfo audioInfo = presenter.getAudioInfo();
        if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getTitle())) {
            if (!TextUtils.equals(tv_name.getText(), audioInfo.getTitle())) {
                tv_name.setText(audioInfo.getTitle());
            }
            // The only place totalLength is set, which gives seekForward its bound.
            totalLength = audioInfo.getDuration();
            if (("xmly".equals(getPlaySource())) || "radio".equals(getPlaySource())) {
                tv_src_name.setText(TextUtils.isEmpty(audioInfo.getArtist()) ? "" : audioInfo.getArtist());
                L.d(TAG(), "is_favourite = " + audioInfo.is_favourite());
                if ("xmly".equals(getPlaySource())) {
                    updateIsFavi(audioInfo.is_favourite());
                }
                loadCover();
            } else if ("local".equals(getPlaySource())) {
                tv_src_name.setText(audioInfo.getArtist());
                loadCover();
            } else if ("qplay".equals(getPlaySource())) {
                tv_src_name.setText(audioInfo.getArtist());
                if (show) {
                    showDefaultCover();
                } else {
                    loadCover();
                }
            }
        }

    }

    /**
     * Acts only for the qplay source. Any state other than 4 shows the play icon, and state 4 also
     * resets the ring for radio playback.
     */
    @Override
    public void onStateChanged(int state) {
        if (!isQQMusicPlay()) {
            return;
        }

        L.i(TAG(), "onStateChanged->" + state);
        Theme theme = getTheme();
        // 4: playing
        if (state == 4) {
            img_music_playpause.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
            if (vCircleProgress != null && presenter.isRadioPlay()){
                setCircleProgress(0);
            }
        } else {
            img_music_playpause.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
        }
    }

    /**
     * Ignores its argument and asks the presenter for the position, and only the non-qplay window
     * is updated.
     */
    @Override
    public void playingPosition(int position) {
        if (presenter == null) {
            return;
        }
        int playingPosition = presenter.getPlayingPosition();
        mWindow.setPlayingPosition(playingPosition);
    }

    /**
     * Stores the total for the text in any case. For radio the ring's maximum becomes 0 so it
     * shows no progress.
     */
    @Override
    public void playingTotalLength(long max) {
        if (isQQMusicPlay()) {
            return;
        }
        L.v(TAG(), "playingTotalLength->length=" + max);
        totalProgress = (int) max;
        if (presenter.isRadioPlay()){
            vCircleProgress.setMax(0);
        }else {
            vCircleProgress.setMax((int) max);
        }
    }

    /**
     * Dropped while a deferred seek is pending, so the display keeps the target instead of the
     * paused position. Radio keeps the ring at 0 but still updates the text and currentLength.
     */
    @Override
    public void playingProgress(long progress, int bufferPercent) {
        if (isQQMusicPlay()) {
            return;
        }
        L.v(TAG(), "playingProgress: " + progress);
        if (mRealSeekRunnable.isRunning()) {
            L.d(TAG(), "mRealSeekRunnable is running");
            return;
        }
        if (presenter.isRadioPlay()){
            setCircleProgress(0);
        }else {
            setCircleProgress((int) progress);
        }
        currentLength = progress;
        setProgressTxt((int) progress, totalProgress);
    }

    @Override
    public void playingBufferProgress(int bufferPercent) {

    }

    /**
     * Ignored for qplay and radio. A model other than Order, Single or Random, including null,
     * leaves the icon as it is.
     */
    @Override
    public void playingModel(MusicPlaying.MusicPlayModel model, String proPic) {
        if ("qplay".equals(getPlaySource()) || "radio".equals(getPlaySource())) {
            return;
        }
        Theme theme = getTheme();
        if (model == MusicPlaying.MusicPlayModel.Order) {
            img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_sequence));
        } else if (model == MusicPlaying.MusicPlayModel.Single) {
            img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_single));
        } else if (model == MusicPlaying.MusicPlayModel.Random) {
            img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_random));
        }
    }

    /**
     * QQ Music's play mode, as onThemeChanged reads it: 0 is sequence, 1 is single, and any other
     * value is random.
     */
    @Override
    public void onPlayModeChanged(int mode) {
        Theme theme = getTheme();
        if (mode == 0) {
            img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_sequence));
        } else if (mode == 1) {
            img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_single));
        } else {
            img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_random));
        }
    }

    /**
     * The presenter reports a new list, so init re-applies every source-dependent visibility and
     * the progress seed.
     */
    @Override
    public void updatePlayingListSuccess() {
        init();
    }

    @Override
    public void refreshList(@NonNull List<AudioInfo> audios) {
        if (audios == null) {
            return;
        }
        mWindow.refreshAdapterList(audios);
    }

    /**
     * Only an empty list triggers a full re-init, posted to the main thread; a non-empty list is
     * ignored here.
     */
    @Override
    public void onlyRefreshList(@Nullable List<AudioInfo> audios) {
        if (audios != null) {
            mHandler.post(() -> {
                if (audios.size() == 0) {
                    updatePlayingListSuccess();
                }
            });
        }
    }

    @Override
    public void setLoadingMoreList(int lastContentSize) {

    }

    /**
     * Only code -1 shows the network toast; other codes do nothing.
     */
    @Override
    public void loadNoMore(int code) {
        mHandler.post(() -> {
            if (code == -1) {
                Toast.makeText(getContext(), R.string.stander_network_avoid, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Also makes the collect button visible for qplay, which otherwise depends on init. The flag
     * is stored before the icon is chosen so onThemeChanged redraws the same state.
     */
    @Override
    public void updateIsFavi(boolean isFavourite) {
        if (isQQMusicPlay()) {
            mIvCollection.setVisibility(View.VISIBLE);
        }
        mCollected = isFavourite;
        Theme theme = getTheme();
        mIvCollection.setImageDrawable(isFavourite ? theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_collected) : theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_collect));
    }

    /**
     * The icon follows the presenter's actual state, so calling this while paused shows the play
     * icon.
     */
    @Override
    public void resume() {
        Theme theme = getTheme();
        if (presenter.isMusicPlaying()) {
            img_music_playpause.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
        } else {
            img_music_playpause.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));

        }

    }

    /**
     * The flag is only logged. The play icon is shown when nothing plays, unless the last state
     * change came from a seek pause, so the pause icon stays during the 500 ms seek wait.
     */
    @Override
    public void pause(boolean flag) {
        L.d(TAG(), "isSuspend == " + flag);
        L.d(TAG(), "MusicPlayerStatusManager.getLastChangeStatFrom() == " + MusicPlayerStatusManager.getLastChangeStatFrom());
        if (!presenter.isMusicPlaying() && !TextUtils.equals(MusicPlayerStatusManager.getLastChangeStatFrom(), "MUSIC_SEEK")) {
            Theme theme = getTheme();
            img_music_playpause.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
        }
    }

    @Override
    public void onError(String message) {
        MToast.show(getContext(), message);
    }

    /**
     * Only for radio: the ring shows buffering and the play icon is set from the resource
     * directly, not through the theme.
     */
    @Override
    public void onHlsException() {
        if (vCircleProgress != null && presenter.isRadioPlay()){
            L.d(TAG(), " onHlsException, buffering");
            vCircleProgress.buffering();
            img_music_playpause.setImageResource(R.drawable.theme_ivi_gatherhome_ic_play);
        }
    }

    @Override
    public void serverError() {

    }

    /**
     * Resets the ring, the text to zero over zero and the list window's status; qplay is left
     * alone.
     */
    @Override
    public void clearAllStatus() {
        if (isQQMusicPlay()) {
            return;
        }
        setCircleProgress(0);
        setProgressTxt(0, 0);
        mWindow.clearAllStatus();
    }

    /**
     * A new track starts both progress views at zero until the next callbacks arrive; qplay is
     * skipped.
     */
    @Override
    public void onPlayNewSong() {
        if (isQQMusicPlay()) {
            return;
        }
        setCircleProgress(0);
        setProgressTxt(0, 0);
    }

    public final void setCircleProgress(int progress) {
        vCircleProgress.setProgress(progress);
    }

    /**
     * A pending seek is applied at once, then the handler is cleared last among the UI cleanup. The
     * presenter is also detached from MusicPlaying.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // run() is called directly so a seek tapped less than 500 ms before leaving is still sent,
        // and before presenter.destroy because run() goes through the presenter. Removing the
        // posted copy first keeps it from running twice.
        if (mRealSeekRunnable.isRunning()) {
            mHandler.removeCallbacks(mRealSeekRunnable);
            mRealSeekRunnable.run();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.setPlayingPresenter(null);
        }
        // Drops anything still queued on the handler, including cover loads posted from events.
        mHandler.removeCallbacksAndMessages(null);
        MVWPresenter.getInstance().updatePageDomain();
        QQMusicApi.getInstance(getContext()).removeConnectListener(mConnectListener);
    }

    /**
     * Re-resolves every themed drawable and color. The favourite and play/pause icons are derived
     * from mCollected and the presenter's state so a theme change does not reset them.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vCoverContainer.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_default));
        tv_name.setTextColor(theme.color(R.color.c_t12));
        tv_src_name.setTextColor(theme.color(R.color.c_t13));
        tv_progress.setTextColor(theme.color(R.color.c_t13));
        mIvRewind.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_reduce));
        mIvForward.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_add));
        mIvCollection.setImageDrawable(
                mCollected ? theme.drawable(getContext(),
                        R.drawable.theme_ivi_music_player_ic_collected)
                        : theme.drawable(getContext(),
                        R.drawable.theme_ivi_music_player_ic_collect));
        vCircleProgress.onThemeChanged(theme);
        rl_play_list.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_list));

        img_music_prev.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_prev));
        img_music_prev.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_button_music_block));

        img_music_next.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_next));
        img_music_next.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_button_music_block));

        if (presenter != null && presenter.isMusicPlaying()) {
            img_music_playpause.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
        } else {
            img_music_playpause.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
        }
        img_music_playpause.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_button_music_block));

        if (presenter != null) {
            // The presenter's mode is applied to the mode icon for every source, including those
            // where init hid the button.
            int currentModel = presenter.getCurrentModel();
            if (currentModel == 0) {
                img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_sequence));
            } else if (currentModel == 1) {
                img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_single));
            } else {
                img_model.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_random));
            }
        }

        if (img_list_switcher != null) {
            img_list_switcher.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_list_unfold));
        }
        mQQWindow.onThemeChanged(theme);
        mWindow.onThemeChanged(theme);
    }

    /**
     * Always false, so every branch above that checks it behaves as on a normal-width screen.
     */
    public static boolean isSuperWide() {
        return false;
    }

    /**
     * A mode change is allowed only while the mode button is visible, so it is refused with a
     * toast for radio and whenever init hid the button.
     */
    public final void setPlayMode(MusicPlaying.MusicPlayModel playMode) {
        if (img_model.getVisibility() == View.VISIBLE) {
            presenter.switchModel(playMode);
            return;
        }
        MToast.show(getContext(), "不支持该操作");
    }

    /**
     * Shows qplay song data: a null singer clears the artist, and a null album shows the
     * transparent default cover. The qplay list window is told afterwards so it can follow the new
     * song.
     */
    @Override
    public void onSongChanged(@Nullable Data.Song song) {
        if (!isQQMusicPlay()) {
            return;
        }
        if (song == null) {
            L.e(TAG(), "song is null");
            return;
        }
        L.d(TAG(), "playingInfo(QQ) : " + song.getTitle());
        if (!TextUtils.equals(tv_name.getText(), song.getTitle())) {
            tv_name.setText(song.getTitle());
        }
        if (song.getSinger() == null) {
            tv_src_name.setText("");
        } else {
            tv_src_name.setText(song.getSinger().getTitle());
        }
        if (song.getAlbum() == null) {
            showDefaultCover();
        } else {
            showQQMusicCover(song.getAlbum().getCoverUri());
        }
        mQQWindow.onSongChanged();
    }

    @Override
    public void onPlayListChanged() {
        if (mQQWindow != null) {
            mQQWindow.onPlayListChanged();
        }
    }

    /**
     * Radio keeps the ring's maximum at 0. The text and ring are redrawn only when the total
     * actually changed, using the last known position.
     */
    @Override
    public void onTotalTimeGet(final int time) {
        L.i(TAG(), "onTotalTimeGet : time = " + time);
        if (presenter.isRadioPlay()){
            vCircleProgress.setMax(0);
        }else {
            vCircleProgress.setMax(time);
        }
        if (totalProgress != time) {
            totalProgress = time;
            setProgressTxt(((int) currentLength), totalProgress);
            setCircleProgress(((int) currentLength));
        }

    }

    /**
     * Unlike playingProgress, this does not check for a pending seek, so it overwrites
     * currentLength directly. It also swaps the title for the lyric line at that time.
     */
    @Override
    public void onCurrentTimeGet(final int time) {
        currentLength = time;
        L.i(TAG(), "onCurrentTimeGet : time = " + currentLength);
        if (presenter.isRadioPlay()){
            setCircleProgress(0);
        }else {
            setCircleProgress(((int) currentLength));
        }
        setCurrentLyric((int) currentLength);
        setProgressTxt(((int) currentLength), totalProgress);
    }

    @Override
    public void onTimerSchedule() {
        // Each timer tick asks the presenter for the current time.
        presenter.getCurrentTime();
    }

    /**
     * Loads the transparent color resource through the shared options, which clears any cover
     * drawn before.
     */
    public final void showDefaultCover() {
        Glide.with(getContext()).load(Integer.valueOf(android.R.color.transparent)).apply(mRequestBuilder).into(img_music_cover);
    }

    /**
     * Formats as "current/total" through MusicUtils. The text is set only when it changed, since
     * this runs on every progress tick.
     */
    public final void setProgressTxt(int progress, int maxProgress) {
        L.v(TAG(), "setProgressTxt() progress: " + progress + " totalProgress: " + maxProgress);
        final String progressText = String.format("%s/%s", MusicUtils.convertMusicDur2Time(progress),
                MusicUtils.convertMusicDur2Time(maxProgress));
        if (!TextUtils.equals(tv_progress.getText(), progressText)) {
            tv_progress.setText(progressText);
        }

    }

    /**
     * The millisecond time is turned into whole seconds for the lookup: 83500 asks for second 83.
     * An empty lyric, or one equal to the current title, leaves tv_name unchanged.
     */
    public final void setCurrentLyric(final int time) {
        String lrc = presenter.getLyricFromTime(time / 1000);
        if (!TextUtils.isEmpty(lrc) && (tv_name.getText() == null || !lrc.equals(tv_name.getText().toString()))) {
            L.i(TAG(), "current lyric  = " + lrc);
            tv_name.setText(lrc);
        }
    }

    @Override
    public String[] getBizTypes() {
        // Business type names this layer reports for voice handling.
        return new String[]{"qqmusic_player", "ximalaya_player",
                "audio_player", "ximalaya_list", "localmusic_player"};
    }

    @Override
    public List<String> getMvwWords() {
        // Phrases this layer offers for voice matching. Some, such as the two sort-order phrases,
        // match none of this class's patterns and fall through in mvwSuccess to whichever list
        // window is visible.
        return Arrays.asList("顺序播放",
                "列表循环",
                "随机播放",
                "乱序播放",
                "单曲循环",
                "收藏歌曲",
                "收藏音乐",
                "加入收藏",
                "取消收藏",
                "后退十五秒",
                "快进十五秒",
                "上一台",
                "下一台",
                "正序排列",
                "倒序排列",
                "换个节目",
                "退出音乐",
                "关闭音乐"
        );
    }

    /**
     * Most branches post a performClick on the matching control, so voice commands pass through
     * the same guards as taps. A matched pattern returns true even when nothing is done. The one
     * exception is OPEN_PLAY_LIST with no list button visible, which falls through to the visible
     * list window.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor intercept) {
        L.e(TAG(), "text ==  " + text);
        // Pauses first if playing, then closes every layer.
        if (EXIT_MUSIC.matcher(text).matches()) {
            if (MusicPlayerStatusManager.isOriginalPlaying()) {
                presenter.pauseOrResume("BTN_CLICK", 2);
            }
            LayerManager.get().popAll();
            return true;
        } else if (ITxzController.BACK.matcher(text).matches()) {
            vTitleView.post(() -> vTitleView.performClick());
            return true;
        } else if (STOP.matcher(text).matches()) {
            if (MusicPlayerStatusManager.isOriginalPlaying()) {
                img_music_playpause.post(() -> img_music_playpause.performClick());
            }
            return true;
        } else if (PLAY.matcher(text).matches()) {
            if (!MusicPlayerStatusManager.isOriginalPlaying()) {
                img_music_playpause.post(() -> img_music_playpause.performClick());
            }
            return true;
        } else if (NEXT.matcher(text).matches()) {
            // A non-empty string from isSingleSong refuses the skip and is shown as a toast.
            String error = MusicTipsForSpeechUtils.isSingleSong();
            if (TextUtils.isEmpty(error)) {
                img_music_next.post(() -> img_music_next.performClick());
            } else {
                MToast.show(getContext(), error);
            }
            return true;
        } else if (PREVIOUS.matcher(text).matches()) {
            String error = MusicTipsForSpeechUtils.isSingleSong();
            if (TextUtils.isEmpty(error)) {
                img_music_prev.post(() -> img_music_prev.performClick());
            } else {
                MToast.show(getContext(), error);
            }
            return true;
        } else if (FAVOR.matcher(text).matches()) {
            // The collect button toggles, so FAVOR clicks only when not yet collected and UNFAVOR
            // only when collected. A hidden button refuses with a toast.
            if (mIvCollection.getVisibility() == View.VISIBLE) {
                if (!mCollected) {
                    mIvCollection.post(() -> mIvCollection.performClick());
                }
            } else {
                MToast.show(getContext(), "不支持该操作");
            }
            return true;
        } else if (UNFAVOR.matcher(text).matches()) {
            if (mIvCollection.getVisibility() == View.VISIBLE) {
                if (mCollected) {
                    mIvCollection.post(() -> mIvCollection.performClick());
                }
            } else {
                MToast.show(getContext(), "不支持该操作");
            }
            return true;
        } else if (PLAY_MODE_SINGLE_LOOP.matcher(text).matches()) {
            // A non-empty result from getLoopString is shown instead of switching modes.
            // setPlayMode then applies its own visibility check.
            String error = MusicTipsForSpeechUtils.getLoopString(22, text);
            if (TextUtils.isEmpty(error)) {
                setPlayMode(MusicPlaying.MusicPlayModel.Single);
            } else {
                MToast.show(getContext(), error);
            }
            return true;
        } else if (PLAY_MODE_ORDER.matcher(text).matches()) {
            String error = MusicTipsForSpeechUtils.getLoopString(23, text);
            if (TextUtils.isEmpty(error)) {
                setPlayMode(MusicPlaying.MusicPlayModel.Order);
            } else {
                MToast.show(getContext(), error);
            }
            return true;
        } else if (PLAY_MODE_RANDOM.matcher(text).matches()) {
            String error = MusicTipsForSpeechUtils.getLoopString(25, text);
            if (TextUtils.isEmpty(error)) {
                setPlayMode(MusicPlaying.MusicPlayModel.Random);
            } else {
                MToast.show(getContext(), error);
            }
            return true;
        } else if (OPEN_PLAY_LIST.matcher(text).matches()) {
            // When neither the switcher nor the play list button is shown, the command falls
            // through to the list windows below.
            if (vListSwitch != null && vListSwitch.getVisibility() == View.VISIBLE) {
                vListSwitch.post(() -> vListSwitch.performClick());
                return true;
            } else if (rl_play_list.getVisibility() == View.VISIBLE) {
                rl_play_list.post(() -> rl_play_list.performClick());
                return true;
            }

        } else if (CLOSE_PLAY_LIST.matcher(text).matches()) {
            // Closes whichever list window is open and returns true even when none was.
            if (mQQWindow.getVisibility() == View.VISIBLE) {
                mQQWindow.setVisibility(View.GONE);
            }
            if (mWindow.getVisibility() == View.VISIBLE) {
                mWindow.setVisibility(View.GONE);
            }
            return true;

        } else if (REWIND_15S.matcher(text).matches()) {
            // Clicking goes through mQuickClickListener, so the source and network checks still
            // apply. A hidden button only logs.
            if (mIvRewind.getVisibility() == View.VISIBLE) {
                mIvRewind.post(() -> mIvRewind.performClick());
            } else {
                L.d(TAG(), "only visible for rewind");
            }
            return true;

        } else if (FAST_FORWARD_15S.matcher(text).matches()) {
            if (mIvForward.getVisibility() == View.VISIBLE) {
                mIvForward.post(() -> mIvForward.performClick());
            } else {
                L.d(TAG(), "only visible for forward");
            }
            return true;
        }
        // Unmatched text goes to the visible list window, and the non-qplay window is tried first.
        if (mWindow != null && mWindow.getVisibility() == View.VISIBLE) {
            return mWindow.mvwSuccess(text, intercept);
        } else if (mQQWindow != null && mQQWindow.getVisibility() == View.VISIBLE) {
            return mQQWindow.mvwSuccess(text, intercept);
        }

        return false;
    }

    @Override
    public String getStatFriendlyName() {
        return "音乐播放界面";
    }

    /**
     * Unlike isSameType, this uses the raw field with no fallback and returns false when it is
     * empty or when there is no MusicPlaying.
     */
    public final boolean isSamePlaySourceWithMusicPlaying() {
        if (TextUtils.isEmpty(mPlaySource)) {
            return false;
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            return mPlaySource.equalsIgnoreCase(musicPlaying.getCurrentMusicType());
        }
        return false;
    }

    @NonNull
    @Override
    public String TAG() {
        return "MusicPlayingLayer";
    }

    @Override
    public int getLayoutId() {
        // Orientation and the mirror screen type code choose the layout. Landscape has three
        // variants and portrait two.
        int screenType = OrientationManager.get().getMirrorScreenType(getContext());
        boolean isLand = OrientationManager.get().isLand(getContext());
        if (isLand) {
            if (screenType == 1) {
                return R.layout.fragment_music_playing_mirror_land_wide;
            } else if (screenType == 2) {
                return R.layout.fragment_music_playing_mirror_land_square;
            } else {
                return R.layout.fragment_music_playing_mirror_land;
            }

        } else {
            if (screenType == 4) {
                return R.layout.fragment_music_playing_mirror_square;
            } else {
                return R.layout.fragment_music_playing_mirror;
            }
        }
    }

    /**
     * Leaving the page closes an open list window, so it starts closed on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isQQMusicPlay()) {
            if (mQQWindow.getVisibility() == View.VISIBLE && !isSuperWide()) {
                mQQWindow.setVisibility(View.GONE);
                return;
            }
        } else {
            if (mWindow.getVisibility() == View.VISIBLE && !isSuperWide()) {
                mWindow.setVisibility(View.GONE);
                return;
            }
        }
    }

    /**
     * Re-syncs after the page returns. The presenter gets the current source, the song is redrawn
     * (for qplay through the presenter with the stored current song), the play icon is refreshed
     * if the service plays, and the voice page domain is updated.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG(), "MusicPlayingLayer-->onResume");
        presenter.updatePlaySource(getPlaySource());
        if (isQQMusicPlay()) {
            presenter.onSongChanged(QQConstant.CURRENT_PLAY_SONG, true);
        } else {
            playingInfo(false);
        }
        if (MusicServiceManager.get().isPlaying()) {
            resume();
        }
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public boolean shouldApplyStatusBarMargin() {
        // Applies the status-bar margin to the title view itself and returns true.
        TranslucentStatusUtil.applyStatusBarMargin(vTitleView, 0);
        return true;
    }

    /**
     * Starting split mirroring hides the play list button and shows the switcher.
     */
    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        showPlayListIcon(false);
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        showPlayListIcon(true);
    }

    /**
     * Runs on the main thread. Passing true has effect only while the mini bar is shown: the list
     * button and radio controls appear and the switcher hides. Passing true without the mini bar
     * takes the else branch, hiding the list button and showing the switcher.
     */
    public final void showPlayListIcon(boolean show) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (show && MusicPlayingManager.get().isShowMiniBar()) {
                rl_play_list.setVisibility(View.VISIBLE);
                if (vCtrl != null && "radio".equals(getPlaySource())) {
                    vCtrl.setVisibility(View.VISIBLE);
                }
                if (vListSwitch != null) {
                    vListSwitch.setVisibility(View.GONE);
                }
            } else {
                if (vListSwitch != null) {
                    vListSwitch.setVisibility(View.VISIBLE);
                }
                rl_play_list.setVisibility(View.GONE);
                if (vCtrl != null && "radio".equals(getPlaySource())) {
                    vCtrl.setVisibility(View.GONE);
                }
            }
        });
    }

    public String getmPlaySource() {
        return mPlaySource;
    }

    @Override
    public void onSettingChangeListener(String key, int value) {

    }
}
