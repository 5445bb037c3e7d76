/*
 * Shows the track that is playing now (title, artist, cover with a blurred backdrop, progress bar
 * and play-mode icon) and passes button clicks and wheel-key presses on to a PlayingPresenter. The
 * current source type, album and track come from MusicPlayingManager's MusicPlaying. The presenter
 * reports back through the IPlaying callbacks such as playingInfo, playingProgress and
 * refreshList. The source string ("local", "xmly", "radio" or "qplay") decides which controls are
 * visible and how the cover is loaded. For "qplay" most callbacks return early, and the screen is
 * driven instead by onSongChanged, onStateChanged and QQPlayingListWindow. initView must run
 * before anything that touches the presenter, and onDestroyView destroys the presenter,
 * unregisters from EventBus and drops any pending handler work.
 */
package net.fennora.sytaren.music.ui.normal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.qqmusic.third.api.contract.Data;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.RunnableWithParameter;
import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.inter.ISettingChangeListener;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.presenter.PlayingPresenter;
import net.fennora.sytaren.music.utils.BlurUtil;
import net.fennora.sytaren.music.utils.CBMusicUtils;
import net.fennora.sytaren.music.utils.MusicUtils;
import net.fennora.sytaren.music.view.ClickPlayStatusListener;
import net.fennora.sytaren.music.view.IPlaying;
import net.fennora.sytaren.music.view.PlayingListWindow;
import net.fennora.sytaren.music.view.QQPlayingListWindow;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GlideClrcleTransform;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MusicPlayingFragment extends MusicBaseFragment implements IPlaying, OnWrcKeyListener, ISettingChangeListener {

    public static final String TAG = "MusicPlayingFragment";
    /**
     * Main-thread handler used for the delayed seek runnable and for posted cover loads;
     * onDestroyView removes everything still queued on it.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Index into the playing list. initPresenter reads it from the "position" argument, and it
     * stays 0 when there are no arguments; init uses it to pick the title only when it is inside
     * the list bounds.
     */
    public int position = 0;

    public    LinearLayout   ll_seekbar;
    public    TextView       tv_name;
    public    TextView       tv_src_name;
    public    ImageView      img_model;
    public    ImageView      rl_play_list;
    public    SeekBar        sb_progress;
    public    TextView       tv_start;
    public    TextView       tv_end;
    public    TextView       tv_empty_page;
    public    ImageView      img_music_prev;
    public    ImageView      img_music_next;
    public    ImageView      img_music_playpause;
    /**
     * Created in initPresenter during initView. Many callbacks below call it without a null check,
     * so they must not run before initView.
     */
    public    PlayingPresenter presenter;
    /**
     * Raw List that mirrors the presenter's playing list. It stays null until init replaces it
     * with a new ArrayList, and refreshList hands this same instance to MusicPlaying.
     */
    public    List           mAudioList;

    public ImageView mIvCollection;
    public ImageView mIvRewind;
    public ImageView mIvForward;
    public ViewGroup vButton;
    /**
     * Source type copied from MusicPlaying in init; getPlaySource falls back to MusicPlaying while
     * this is still empty.
     */
    public String mPlaySource;
    public View    vBack;
    public ImageView vBackground;
    public ConstraintLayout mCoverLayout;
    public PlayingListWindow mWindow;
    public QQPlayingListWindow mQQWindow;
    public ImageView img_music_cover;
    public ImageView img_music_cover_bg;
    /**
     * Cover size in pixels, set in initView; half of it is used as the RoundedCorners radius for
     * network covers.
     */
    public int mImageSize;
    /**
     * Track length in milliseconds, taken from the track duration in playingInfo or from
     * playingTotalLength; seekForward uses it as its upper bound.
     */
    public long totalLength;
    /**
     * Playback position in milliseconds that rewind and forward start from. playingProgress,
     * playingInfo (when a resume point exists) and both seek methods update it.
     */
    public long currentLength;

    /**
     * Handles only the rewind and forward buttons. It is built with 0 where mSingleClickListener
     * uses 500, so seek taps are not subject to that listener's 500 setting.
     */
    public OnSingleClickListener mQuickSingleClickListener = new OnSingleClickListener(0) {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.fragment_xmly_play_iv_rewind){
                seekRewind();
            } else if (v.getId() == R.id.fragment_xmly_play_iv_forward){
                seekForward();
            }
        }
    };

    /**
     * Shared click handler for every other control, including mode, previous, next, play/pause,
     * back, favourite and the play-list button.
     */
    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener(500) {
        @Override
        public void onSingleClick(@NonNull View v) {
            // For playback controls, an empty list (outside QQ playback) resets the mode icon to
            // order and shows a toast instead of acting. A null list skips this guard.
            if(v.getId() == R.id.iv_model || v.getId() == R.id.img_music_prev || v.getId() == R.id.img_music_next || v.getId() == R.id.img_music_playpause) {
                if(mAudioList != null && mAudioList.size() == 0 && !presenter.isQQMusicPlay()){
                    img_model.setImageResource(R.drawable.music_order_selector);
                    CToast.show(getString(R.string.empty_music_list));
                    return;
                }
            }
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            // Without a MusicPlaying no click has any effect, not even back.
            if (musicPlaying == null ) return;
            AudioAlbum album ;
            // The album stored for the current source is read from shared preferences as JSON
            // under a key that depends on the source. If parsing throws, the click is dropped
            // silently.
            try {
                if (TextUtils.equals(getPlaySource(),"qplay")){
                    album = GsonUtils.fromJson(SpMusicUtil.getString(getContext(), "SP_QQ_PLAYING_ALBUM", ""), AudioAlbum.class);
                }else if (TextUtils.equals(getPlaySource(), "xmly")){
                    album = GsonUtils.fromJson(SpMusicUtil.getString(getContext(), "SP_XMLY_PLAYING_ALBUM", ""), AudioAlbum.class);
                } else if (TextUtils.equals(getPlaySource(),"radio")) {
                    album = GsonUtils.fromJson(SpMusicUtil.getString(getContext(), "SP_RADIO_PLAYING_ALBUM", ""), AudioAlbum.class);
                } else {
                    album = GsonUtils.fromJson(SpMusicUtil.getString(getContext(), "SP_PLAYING_ALBUM", ""), AudioAlbum.class);
                }
            } catch (Exception e) {
                return;
            }

            // Controls act only when a stored album exists; back and QQ playback are let through
            // even without one.
            if(album != null || v.getId() == R.id.img_back || presenter.isQQMusicPlay()) {
                if (v.getId() == R.id.img_music_next) {
                    presenter.next("BTN_CLICK");
                } else if (v.getId() == R.id.img_music_prev) {
                    presenter.prevous("BTN_CLICK");
                } else if (v.getId() == R.id.iv_model) {
                    presenter.switchNextModel();
                    resetClickTime();
                } else if (v.getId() == R.id.img_music_playpause) {
                    presenter.pauseOrResume("BTN_CLICK", 1);
                } else if (v.getId() == R.id.img_back){
                    mActivity.onBackPressed();
                } else if (v.getId() == R.id.fragment_xmly_play_iv_col){
                    presenter.addOrCancelCollection();
                } else if(v.getId() == R.id.rl_play_list) {
                    // During QQ playback only the QQ list window opens, and the regular window is
                    // never touched.
                    if(presenter.isQQMusicPlay()) {
                        mQQWindow.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (mWindow != null) {
                        // The window reloads its data for the current source before it becomes
                        // visible, so it does not show a list from an earlier source.
                        mWindow.refreshDataAndSmoothScrollTo(getPlaySource());
                        mWindow.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Carries the seek target in milliseconds. The seek methods pause playback, store the target
     * and post this runnable 500 ms later; when it runs it seeks and then resumes. Because each
     * tap removes the pending copy before reposting, rapid taps produce a single seek to the
     * latest target. For example, two forward taps within 500 ms starting at 60000 give 75000 and
     * then 90000, and only 90000 is sent to the presenter.
     */
    public final RunnableWithParameter<Long> mRealSeekRunnable = new RunnableWithParameter<Long>() {
        // Target position in milliseconds, written through setParameter just before each post.
        private long mLength;
        @Override
        public void run() {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (presenter == null || musicPlaying == null) return;
            presenter.seekTo(mLength);
            musicPlaying.playResume("BTN_CLICK");
        }

        @Override
        public Long getParameter() {
            return mLength;
        }

        @Override
        public void setParameter(Long parameter) {
            mLength = parameter;
        }
    };

    @Override
    public void initView(@NonNull View rangeView) {
        // Views have to be bound first, because init and the list windows below use them.
        findView(rangeView);
        // The cover is 92% of the screen width minus 6 dp. On a 1080 px wide screen where 6 dp is
        // 12 px this gives 993.6 − 12 = 981.6, truncated to 981.
        mImageSize = (int) (ScreenUtils.getScreenWidth(mActivity) * 0.92 - ScreenUtils.dp2px(mActivity, 6));
        L.i(TAG, "cover image size:" + mImageSize);

        // The presenter has to exist before init, which calls updatePlaySource and getPlayingList
        // on it.
        initPresenter();
        init();
        // Only the list window for the active mode is filled; the other one is hidden by init.
        if (presenter.isQQMusicPlay()) {
            mQQWindow.onPlayListChanged();
        } else {
            mWindow.initData(getPlaySource());
        }
        // onCreate also registers. The isRegistered check keeps EventBus from registering this
        // object twice when both paths run.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Makes the play/pause icon match the service when the screen opens while something is already
     * playing.
     */
    @Override
    public void initSuccess() {
        /**
         * 经过初始化,以任意方式进来应该知道当前是否正在播放(Service)
         */
        if (MusicServiceManager.get().isPlaying()) {
            resume();
        }
    }

    /**
     * Always false, so findView always leaves the previous button visible.
     */
    public final boolean isWrcGuideShow() {
        return false;
    }

    private void findView(View view) {
        ll_seekbar = (LinearLayout) view.findViewById(R.id.ll_seekbar);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_src_name = (TextView) view.findViewById(R.id.tv_src_name);
        img_model = (ImageView) view.findViewById(R.id.iv_model);
        rl_play_list = (ImageView) view.findViewById(R.id.rl_play_list);
        sb_progress = (SeekBar) view.findViewById(R.id.sb_progress);
        // The seek bar is disabled, so the user cannot drag it; its progress changes only through
        // the callbacks and seek methods.
        sb_progress.setEnabled(false);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        tv_end = (TextView) view.findViewById(R.id.tv_end);
        tv_empty_page = (TextView) view.findViewById(R.id.tv_empty_page);
        img_music_prev = (ImageView) view.findViewById(R.id.img_music_prev);
        img_music_next = (ImageView) view.findViewById(R.id.img_music_next);
        img_music_playpause = (ImageView) view.findViewById(R.id.img_music_playpause);
        mIvCollection = view.findViewById(R.id.fragment_xmly_play_iv_col);
        mIvRewind = view.findViewById(R.id.fragment_xmly_play_iv_rewind);
        mIvForward = view.findViewById(R.id.fragment_xmly_play_iv_forward);
        vButton = view.findViewById(R.id.ll_button);
        vBack = view.findViewById(R.id.img_back);
        img_music_cover = view.findViewById(R.id.img_music_cover);
        img_music_cover_bg = view.findViewById(R.id.img_music_cover_bg);

        if (isWrcGuideShow()) {
            img_music_prev.setVisibility(View.GONE);
        } else {
            img_music_prev.setVisibility(View.VISIBLE);
        }
        // The mode, favourite, rewind and forward buttons get their listeners later, in init,
        // because that depends on the source.
        rl_play_list.setOnClickListener(mSingleClickListener);
        img_music_prev.setOnClickListener(mSingleClickListener);
        img_music_next.setOnClickListener(mSingleClickListener);
        img_music_playpause.setOnClickListener(mSingleClickListener);
        vBack.setOnClickListener(mSingleClickListener);
        vBackground = view.findViewById(R.id.iv_blur);
        mCoverLayout = (ConstraintLayout) view.findViewById(R.id.cl_cover);
        mCoverLayout.setVisibility(View.VISIBLE);
        mWindow = (PlayingListWindow) view.findViewById(R.id.fragment_xmly_play_iv_foreground);
        mQQWindow = (QQPlayingListWindow) view.findViewById(R.id.qq_list_window);
    }


    /**
     * Rebuilds the screen from the current MusicPlaying. initView, updatePlayingListSuccess and
     * the speech list-change event all call it, so it has to be safe to run repeatedly. Each run
     * replaces mAudioList with a new list.
     */
    private void init() {
        L.d(TAG, "init");
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // With no MusicPlaying the screen stays as findView left it.
        if(musicPlaying == null) return;

        mPlaySource = musicPlaying.getCurrentMusicType();
        // The presenter gets the source before any list is read from it.
        if (null != presenter) presenter.updatePlaySource(mPlaySource);

        // The rewind/forward/favourite row exists only for "xmly".
        vButton.setVisibility("xmly".equals(mPlaySource) ? View.VISIBLE : View.GONE);
        mIvCollection.setOnClickListener(mSingleClickListener);

        mIvRewind.setOnClickListener(mQuickSingleClickListener);
        mIvForward.setOnClickListener(mQuickSingleClickListener);
        // QQ music shows its own list window, so the regular one is hidden; for any other source
        // the QQ window is hidden.
        if("qplay".equals(mPlaySource)) {
            img_model.setOnClickListener(mSingleClickListener);
            tv_src_name.setVisibility(View.VISIBLE);
            //qq音乐直接显示qq音乐列表
            mWindow.setVisibility(View.GONE);
        } else {
            mQQWindow.setVisibility(View.GONE);
        }
        AudioAlbum playingAudioAlbum = musicPlaying.getPlayingAudioAlbum();
        // Without an album only a title is chosen from the source type, and any type not listed
        // (including "qplay") gets the QQ music title. The early return skips the play-mode, cover
        // and list setup, so mAudioList keeps whatever it held before.
        if ((playingAudioAlbum == null)) {
            if ("local".equals(musicPlaying.getCurrentMusicType())){
                tv_name.setText(getString(R.string.native_player));
            } else if("xmly".equals(musicPlaying.getCurrentMusicType())){
                tv_name.setText(getString(R.string.network_xmly));
            }else if ("radio".equals(musicPlaying.getCurrentMusicType())) {
                tv_name.setText(getString(R.string.network_radio));
            }else {
                tv_name.setText(getString(R.string.music_qq_music));
            }
            return;
        }
        // Both branches start from the order icon; playingModel below may then change it.
        if("radio".equals(playingAudioAlbum.getSource())){
            img_model.setImageResource(R.drawable.music_order_selector);
        } else {
            img_model.setImageResource(R.drawable.music_order_selector);
            //未登录状态下则屏蔽收藏入口
            if ("xmly".equals(playingAudioAlbum.getSource())){
                // The favourite button appears only when a non-empty access token is stored.
                if (TextUtils.isEmpty(SpMusicUtil.getString(getContext(), "xmly_access_token", ""))){
                    mIvCollection.setVisibility(View.GONE);
                } else {
                    mIvCollection.setVisibility(View.VISIBLE);
                }
            }
        }
        img_model.setOnClickListener(mSingleClickListener);
        // Syncs the mode icon with the stored model. playingModel returns early for radio albums
        // and "qplay", which leaves those on the order icon.
        playingModel(musicPlaying.getPlayModel(), null);

        // The cover is cleared and the empty-page text shown up front; the non-empty branch hides
        // the text again and playingInfo reloads the cover.
        vBackground.setVisibility(View.INVISIBLE);
        img_music_cover.setImageResource(R.drawable.transparent);
        tv_empty_page.setVisibility(View.VISIBLE);
        mAudioList = new ArrayList<>();
        List<AudioInfo> playingList = presenter.getPlayingList();
        // Empty list: the album name is the title unless it is blank or the album is local, in
        // which case the native-player title is used.
        if (playingList.size() == 0) {
            if(TextUtils.isEmpty(playingAudioAlbum.getName()) || "local".equals(playingAudioAlbum.getSource())){
                if (null != context) tv_name.setText(context.getString(R.string.native_player));
            } else {
                tv_name.setText(playingAudioAlbum.getName());
            }
            vBackground.setVisibility(View.INVISIBLE);
            img_music_cover.setImageResource(R.drawable.transparent);

            //qq音乐电台时 无列表 但是进度条需要显示
            if(TextUtils.equals(getPlaySource(), "qplay")){
                tv_empty_page.setVisibility(View.GONE);
                ll_seekbar.setVisibility(View.VISIBLE);
            }else {
                tv_empty_page.setVisibility(View.VISIBLE);
                ll_seekbar.setVisibility(View.INVISIBLE);
            }
            tv_src_name.setText("");
            img_model.setImageResource(R.drawable.music_order_selector);
        } else {
            tv_empty_page.setVisibility(View.GONE);
            ll_seekbar.setVisibility(View.VISIBLE);
            // Non-empty list: it is copied, the title comes from position when it is in range, and
            // playingInfo(false) fills in the artist, progress fields and cover.
            mAudioList.addAll(playingList);
            if (position >= 0 && position < playingList.size()) {
                tv_name.setText(playingList.get(position).getTitle());
            }
            playingInfo(false);
        }
    }


    /**
     * Loads the cover for the playing track, but only when the album's source equals
     * getPlaySource(). This keeps a track from another source from drawing its cover here. "qplay"
     * albums match no branch, so nothing is loaded for them.
     */
    public void loadCover() {
        L.i(TAG, "=========loadCover==========" + mImageSize);
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        AudioAlbum audioAlbum = musicPlaying.getPlayingAudioAlbum();
        AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
        if (audioAlbum != null && audioInfo != null) {
            if (!TextUtils.equals(audioAlbum.getSource(), getPlaySource())) {
                L.i(TAG, "play source is not same");
                return;
            }
            L.i(TAG, "playing audio is:" + audioInfo.getTitle());
            if ("local".equals(audioAlbum.getSource())) {
                tv_name.setText(audioInfo.getTitle());
                tv_src_name.setText(audioInfo.getArtist());
                try {
                    // The ids are stored as strings and parsed to int, so "12" becomes 12 and a
                    // null id becomes 0. A non-numeric id throws and falls through to the blurred
                    // default cover.
                    int albumId = audioInfo.getAlbumId() == null ? 0 : Integer.parseInt(audioInfo.getAlbumId());
                    int musicId = audioInfo.getId() == null ? 0 : Integer.parseInt(audioInfo.getId());
                    Bitmap bitmap = CBMusicUtils.getArtworkBitmap(mActivity, musicId, albumId);
                    showLocalMusicCover(bitmap);
                } catch (Exception e) {
                    showDefaultCover(true);
                }
            } else if ("xmly".equals(audioAlbum.getSource()) || "radio".equals(audioAlbum.getSource())){
                showXMLYCover(audioInfo);
            }
        } else {
            L.e(TAG, "playing audio is null");
        }
    }

    /**
     * Loads with this fragment, so the request follows this fragment's lifecycle. The transform
     * makes the cover circular.
     */
    public final void showLocalMusicCover(Bitmap bitmap){
        Glide.with(this)
                .asBitmap()
                .apply(RequestOptions
                        .bitmapTransform(new GlideClrcleTransform())
                        .error(R.drawable.music_cover_default)
                        .placeholder(R.drawable.music_cover_default))
                .load(bitmap)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        // On success the cover is shown at once. The blurred backdrop is built
                        // asynchronously with the arguments 5 and 15 and set only when that
                        // succeeds; an error leaves the previous backdrop in place.
                        img_music_cover_bg.setVisibility(View.VISIBLE);
                        img_music_cover.setImageBitmap(resource);
                        BlurUtil.getForegroundDrawable(resource, 5, 15, mActivity).subscribe(new SingleObserver<Drawable>() {
                            @Override
                            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                            }

                            @Override
                            public void onSuccess(Drawable drawable) {
                                vBackground.setBackground(drawable);
                                vBackground.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The fallback runs only while the fragment still has a context, since
                        // showDefaultCover uses resources.
                        if(getContext() != null){
                            showDefaultCover(true);
                        }

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * With needBlur false, or without a context, the cover becomes transparent and the backdrop is
     * hidden. Otherwise the default cover is shown over a backdrop made from bg_blur_def.
     */
    public final void showDefaultCover(boolean needBlur) {
        img_music_cover_bg.setVisibility(View.INVISIBLE);
        if(!needBlur || getContext() == null){
            vBackground.setVisibility(View.INVISIBLE);
            img_music_cover.setImageResource(R.drawable.transparent);
        }else{
            img_music_cover.setImageResource(R.drawable.music_cover_default);
            // On this Config branch the drawable is used directly as the backdrop; otherwise it is
            // decoded and blurred with the same arguments used for real covers.
            if(Config.isFord()){
                vBackground.setVisibility(View.VISIBLE);
                vBackground.setBackgroundResource(R.drawable.bg_blur_def);
            }else {
                BlurUtil.getForegroundDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.bg_blur_def), 5, 15, mActivity).subscribe(new SingleObserver<Drawable>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Drawable drawable) {
                        vBackground.setVisibility(View.VISIBLE);
                        vBackground.setBackground(drawable);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }
                });
            }
        }
    }

    /**
     * Used for "xmly" and "radio" tracks. The track cover URL is preferred, and the album cover is
     * used when it is empty.
     */
    public final void showXMLYCover(AudioInfo info) {
        try {
            String coverUrl = info.getCover();
            if (TextUtils.isEmpty(coverUrl)){
                coverUrl = info.getAlbumCover();
            }
            // The corner radius is mImageSize / 2 in integer division, for example 981 / 2 = 490.
            Glide.with(this)
                    .asBitmap()
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(mImageSize / 2)).error(R.drawable.music_cover_default).placeholder(R.drawable.music_cover_default))
                    .load(coverUrl)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            img_music_cover_bg.setVisibility(View.VISIBLE);
                            img_music_cover.setImageBitmap(resource);
                            BlurUtil.getForegroundDrawable(resource, 5, 15, mActivity).subscribe(new SingleObserver<Drawable>() {
                                @Override
                                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                                }

                                @Override
                                public void onSuccess(Drawable drawable) {
                                    vBackground.setBackground(drawable);
                                    vBackground.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if(getContext() != null){
                                showDefaultCover(true);
                            }

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } catch (Exception e) {
            // Any exception while building the request, such as a null info, falls back to the
            // blurred default cover while the fragment is attached.
            if(getContext() != null){
                showDefaultCover(true);
            }
        }
    }

    @Override
    public void playingBufferProgress(int percent) {
        if (presenter.isQQMusicPlay()) return;
        // Buffering is reported in percent and scaled to the bar's current max. For example, a max
        // of 240 and 50% give a secondary progress of 120.
        sb_progress.setSecondaryProgress(sb_progress.getMax() * percent / 100);
    }

    @Override
    public void playingPosition(int position) {
        // Only marks the playing row in the regular list window.
        if(mWindow != null) mWindow.setPlayingPosition(position);
    }

    @Override
    public void playingModel(MusicPlaying.MusicPlayModel model, String codeString) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        AudioAlbum playingAudioAlbum = null;
        if (musicPlaying != null) {
            playingAudioAlbum = musicPlaying.getPlayingAudioAlbum();
        }
        // Reads as (radio album) or (qplay source): in either case the icon is left unchanged.
        if ((playingAudioAlbum != null) && "radio".equalsIgnoreCase(playingAudioAlbum.getSource()) || "qplay".equals(mPlaySource)) {
            return;
        }
        // A model that matches none of the three values leaves the icon as it is.
        if (model == MusicPlaying.MusicPlayModel.Order) {
            img_model.setImageResource(R.drawable.music_order_selector);
        } else if (model == MusicPlaying.MusicPlayModel.Single) {
            img_model.setImageResource(R.drawable.music_single_selector);
        } else if (model == MusicPlaying.MusicPlayModel.Random) {
            img_model.setImageResource(R.drawable.music_random_selector);
        }
    }

    @Override
    public void resume() {
        if (presenter.isQQMusicPlay()) return;
        img_music_playpause.setImageResource(R.drawable.music_playing_pause_selector);
    }

    @Override
    public void pause(boolean pausedByUser) {
        if (presenter.isQQMusicPlay()) return;
        img_music_playpause.setImageResource(R.drawable.music_playing_play_selector);
    }

    @Override
    public void onTotalTimeGet(int total) {
        tv_end.setText(MusicUtils.convertMusicDur2Time(total));
        sb_progress.setMax(total);
    }


    @Override
    public void onCurrentTimeGet(int current) {
        tv_start.setText(MusicUtils.convertMusicDur2Time(current));
        sb_progress.setProgress(current);
    }

    /**
     * Returns mPlaySource once init has set it; before that it asks MusicPlaying. It can still
     * return null or empty when neither has a value.
     */
    public String getPlaySource(){
        if (TextUtils.isEmpty(mPlaySource)){
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) return musicPlaying.getCurrentMusicType();
        }
        return mPlaySource;
    }

    @Override
    public void playingProgress(long currentPosition,int totalDuration) {
        if (presenter.isQQMusicPlay()) return;
        if (currentPosition != 0L){
            currentLength = currentPosition;
        }
        L.d(TAG, "currentLength playingProgress " + currentLength);
        tv_start.setText(MusicUtils.convertMusicDur2Time((int) currentPosition));
        sb_progress.setProgress((int) (currentPosition / 1000L));
    }

    @Override
    public void playingTotalLength(long totalDuration) {
        if (presenter.isQQMusicPlay()) return;
        tv_end.setText(MusicUtils.convertMusicDur2Time((int) totalDuration));
        totalLength = totalDuration;
        sb_progress.setMax(((int) totalDuration) / 1000);
    }

    @Override
    public void playingInfo(boolean isDefault) {
        L.d(TAG, "playingInfo - start");
        tv_empty_page.setVisibility(View.GONE);
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null || presenter.isQQMusicPlay()) return;
        AudioInfo audioInfo = musicPlaying.getPlayingAudioInfo();
        AudioAlbum playingAudioAlbum = musicPlaying.getPlayingAudioAlbum();
        if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getTitle())) {
            L.d(TAG, "playingInfo : " + audioInfo.getTitle());
            tv_name.setText(audioInfo.getTitle());
            if (playingAudioAlbum != null){
                //只在能读取到中断位置的时候 更新进度
                if (audioInfo.getPlayed_mills() > 0){
                    currentLength = audioInfo.getPlayed_mills();
                    L.d(TAG, "currentLength playingInfo " + currentLength);
                }
                totalLength = audioInfo.getDuration();
                if ("xmly".equals(playingAudioAlbum.getSource())) {
                    tv_src_name.setVisibility(View.VISIBLE);
                    tv_src_name.setText(TextUtils.isEmpty(audioInfo.getArtist()) ? "" : audioInfo.getArtist());
                    // The favourite icon follows the track's stored flag; updateIsFavi changes it
                    // later after a toggle.
                    if (audioInfo.is_favourite()) {
                        mIvCollection.setImageResource(R.drawable.xmly_play_collected);
                    } else {
                        mIvCollection.setImageResource(R.drawable.xmly_play_uncollected);
                    }
                    loadCover();
                } else if ("local".equals(playingAudioAlbum.getSource())) {
                    tv_src_name.setVisibility(View.VISIBLE);
                    String sourceFromText = "";
                    String sourceNameText = "";
                    if (context != null) {
                         sourceFromText = context.getResources().getString(R.string.music_source_from);
                         sourceNameText = context.getResources().getString(R.string.native_player);
                    }
                    tv_src_name.setText(audioInfo.getArtist());
                    //读取封面
                    loadCover();
                }else if ("qplay".equals(playingAudioAlbum.getSource())) {
                    tv_src_name.setVisibility(View.VISIBLE);
                    String sourceFromText = "";
                    String sourceNameText = "";
                    if (context != null) {
                        sourceFromText = context.getResources().getString(R.string.music_source_from);
                        sourceNameText = context.getResources().getString(R.string.music_qq_music);
                    }
                    tv_src_name.setText(audioInfo.getArtist());
                    // isDefault shows the transparent cover with no backdrop instead of loading
                    // one.
                    if (isDefault) {
                        showDefaultCover(false);
                    }else{
                        loadCover();
                    }
                }
            }
        }
    }

    @Override
    public void onExecuteError(String msg, int code) {
    }

    @Override
    public void onError(String msg) {
        // Presenter errors are shown to the user as a toast.
        CToast.show(msg);
    }

    @Override
    public void onlyRefreshList(@Nullable List<AudioInfo> audioInfoList) {
        if(audioInfoList == null || getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (mAudioList != null) {
                mAudioList.clear();
                mAudioList.addAll(audioInfoList);
            }
            if (audioInfoList.size() == 0){
                updatePlayingListSuccess();
            }
        });

    }

    @Override
    public void refreshList(@Nullable List<AudioInfo> audioInfoList) {
        if (!isAdded() || getActivity() == null || audioInfoList == null) return;
        getActivity().runOnUiThread(() -> {
            if (mAudioList != null) mAudioList.clear();
            if (mAudioList != null) mAudioList.addAll(audioInfoList);
            if (mWindow != null) {
                mWindow.refreshAdapterList(audioInfoList);
            }
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                musicPlaying.setAudioInfoList(mAudioList, -1);
            }
        });

    }

    @Override
    public void loadNoMore(int errorCode) {
        if (!isAdded() || getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // An error code of -1 shows the network toast; any other code shows the "last item"
            // toast.
            if (errorCode == -1) {
                Toast.makeText(context, R.string.stander_network_avoid, Toast.LENGTH_SHORT).show();
            } else {
                CToast.show(R.string.the_curr_is_the_last_position);
            }
        });
    }

    @Override
    public void setLoadingMoreList(int count) {

    }

    @Override
    public void updateIsFavi(boolean isFavi) {
        if (isFavi){
            mIvCollection.setImageResource(R.drawable.xmly_play_collected);
        } else {
            mIvCollection.setImageResource(R.drawable.xmly_play_uncollected);
        }
    }

    @Override
    public void updatePlayingListSuccess() {
        init();
    }

    @Override
    public void serverError() {

    }

    @Override
    public void clearAllStatus() {
        // Skipped during QQ playback or before init has created mAudioList.
        if(mAudioList != null && !presenter.isQQMusicPlay()) {
            mAudioList.clear();
            if (mWindow != null) {
                mWindow.clearAllStatus();
            }
            sb_progress.setProgress(0);
        }
    }

    @Override
    public void onPlayModeChanged(int model) {
        // 0 gives order and 1 gives single; every other value, such as 2 or -1, gives random.
        if (model == 0) {
            img_model.setImageResource(R.drawable.music_order_selector);
        } else if (model == 1) {
            img_model.setImageResource(R.drawable.music_single_selector);
        } else {
            img_model.setImageResource(R.drawable.music_random_selector);
        }
    }

    @Override
    public void onPlayNewSong() {
        if(presenter.isQQMusicPlay()) return;
        sb_progress.setProgress(0);
        sb_progress.setSecondaryProgress(0);
        tv_start.setText(MusicUtils.convertMusicDur2Time(0));
        tv_end.setText(MusicUtils.convertMusicDur2Time(0));
    }

    @Override
    public void onHlsException() { }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onTimerSchedule() {
        presenter.getCurrentTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In QQ mode with no connection the screen closes itself. The return stops playingInfo
        // from running on a screen that is leaving.
        if (mActivity != null && presenter != null && presenter.isQQMusicPlay() && !presenter.isConnected()) {
            mActivity.onBackPressed();
            return;
        }
        L.d(TAG, "MusicPlayingFragment-->onResume");
        // While connected in QQ mode, presenter.onSongPlayError is called in place of playingInfo,
        // which returns early for QQ anyway.
        if (presenter.isQQMusicPlay()) {
            presenter.onSongPlayError();
            return;
        }
        // Refreshes the title, progress fields and cover, since playback may have moved on while
        // the screen was in the background.
        playingInfo(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter != null) {
            presenter.destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.setPlayingPresenter(null);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void lazyLoadInfo() {
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public int getRangeView() {
        return R.layout.fragment_music_playing;
    }

    private void initPresenter() {
        // getInt returns 0 when "position" is missing. The presenter is built with getPlaySource()
        // before init has set mPlaySource, so on the first run the source comes from MusicPlaying.
        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
        presenter = new PlayingPresenter(mActivity, getPlaySource());
        presenter.init(mActivity, this, position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        if (EventConstants.DOWNLOAD_COMPLETE.VALUE.equals(msg)) {
            presenter.refreshDownloadList();
        } else if (EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE.equals(msg)) {
            init();
        } else if(EventConstants.ON_GET_PIC_COMPLETE.VALUE.equals(msg)){
            mHandler.post(()->{
                loadCover();
            });

        }
    }

    @Override
    public void onSongChanged(@Nullable Data.Song song) {
        if (song == null) return;
        L.d(TAG, "onSongChanged : " + song.getTitle());
        img_music_cover.setImageResource(R.drawable.music_cover_default);
        tv_name.setText(song.getTitle());
        tv_src_name.setText(song.getSinger().getTitle());
        Glide.with(mActivity).asBitmap().load(song.getAlbum().getCoverUri())
                .apply(
                        RequestOptions.bitmapTransform(new RoundedCorners(mImageSize /2))
                                .error(R.drawable.music_cover_default)
                                .placeholder(R.drawable.music_cover_default))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        img_music_cover_bg.setVisibility(View.VISIBLE);
                        img_music_cover.setImageBitmap(resource);
                        BlurUtil.getForegroundDrawable(resource, 5, 15, mActivity).subscribe(new SingleObserver<Drawable>() {
                            @Override
                            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                            }

                            @Override
                            public void onSuccess(Drawable drawable) {
                                vBackground.setBackground(drawable);
                                vBackground.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        mQQWindow.onSongChanged();
    }

    @Override
    public void onStateChanged(int state) {
        L.i(TAG, "onStateChanged->" + state);
        // State 4 shows the pause icon and every other state shows the play icon.
        if (state == 4) {
            img_music_playpause.setImageResource(R.drawable.music_playing_pause_selector);
        } else {
            img_music_playpause.setImageResource(R.drawable.music_playing_play_selector);
        }
    }

    @Override
    public void onPlayListChanged() {
        // Passes the change on to the QQ window if it has been bound.
        if (null != mQQWindow) mQQWindow.onPlayListChanged();
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the open regular list window and consumes the event; only when that
        // window is not visible does the base class handle back.
        if (null != mWindow && mWindow.getVisibility() == View.VISIBLE) {
            mWindow.setVisibility(View.GONE);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Chooses the enter or exit animation resource by the enter flag; transit and nextAnim are
        // not used.
        if (enter) {
            return AnimationUtils.loadAnimation(context, R.anim.bottom_top_in);
        } else {
            return AnimationUtils.loadAnimation(context, R.anim.top_bottom_out);
        }
    }

    @Override
    public boolean onLeftDownKey(int wrcKey) {
        MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MUSIC_PALYER_MORE_F.toString());
        return true;
    }

    @Override
    public boolean onLeftUpKey(int wrcKey) {
        // The status listener is set before the presenter call, so a successful previous-track
        // action records the analytics event. Failures record nothing.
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

    @Override
    public boolean onRightDownKey(int wrcKey) {
        // Same pattern as the left-up key: the listener is set first, then play/pause is toggled
        // with the "WRC_CLICK" origin.
        presenter.setClickStatusListener(new ClickPlayStatusListener() {
            @Override
            public void clickPlaySuccess(@NonNull AudioAlbum audioAlbum, AudioInfo audioInfo) {
                MobclickAgent.onAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MUSIC_PALYER_PLAYPAUSE_F.toString());
            }

            @Override
            public void clickPlayFail() {

            }
        });
        presenter.pauseOrResume("WRC_CLICK", 1);
        return true;
    }

    @Override
    public boolean onRightUpKey(int wrcKey) {
        // Same pattern again: set the listener for the analytics event, then skip to the next
        // track.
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

    @Override
    public int onCenterKey(int wrcKey) {
        return -1;
    }

    @Override
    public boolean onMiniLeftKey(int wrcKey) {
        return false;
    }

    @Override
    public boolean onMiniRightKey(int wrcKey) {
        return false;
    }

    @Override
    public int onMiniCenterKey(int wrcKey) {
        return -1;
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onSettingChangeListener(@NonNull String label, int code) {

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        tv_name.setTextColor(theme.color(R.color.C_Text_Main));
        tv_src_name.setTextColor(theme.color(R.color.C_Text_Scend));
        tv_start.setTextColor(theme.color(R.color.C_Text_Scend));
        tv_end.setTextColor(theme.color(R.color.C_Text_Scend));
        sb_progress.setProgressDrawable(theme.drawable(getContext(), R.drawable.theme_music_playback_playingbar_seekbar_style));

        mWindow.onThemeChanged(theme);
        mQQWindow.onThemeChanged(theme);
    }

    /**
     * Moves back 15 s from currentLength, and any result below 0 becomes 1. For example, 60000
     * gives 45000 and 10000 gives 1. currentLength changes before the null check, while the UI
     * update below happens only when the seek is scheduled.
     */
    public final void seekRewind() {
        long length = currentLength - 15000L;
        if (length < 0){
            length = 1;
        }
        currentLength = length;
        L.d(TAG, "currentLength seekRewind " + currentLength);
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (presenter == null || musicPlaying == null) return;
        // Pauses now and posts the seek to run 500 ms later, replacing any pending one. This way
        // several taps add up to one seek followed by a resume.
        mRealSeekRunnable.setParameter(length);
        mHandler.removeCallbacks(mRealSeekRunnable);
        musicPlaying.playPause("BTN_CLICK");
        mHandler.postDelayed(mRealSeekRunnable, 500L);
        // The time label and bar move straight away rather than waiting for progress reports. For
        // example, 45000 ms gives bar progress 45.
        tv_start.setText(MusicUtils.convertMusicDur2Time((int)currentLength));
        sb_progress.setProgress((int)(currentLength/1000L));
    }

    public final void seekForward() {
        long length = currentLength + 15000L;
        L.d(TAG, "currentLength seekForward "+ currentLength +" length "+ length);
        // totalLength comes from the track duration set in playingInfo or the total length
        // reported to playingTotalLength. While it is still 0, every
        // forward target becomes 0. For example, 200000 + 15000 with totalLength 210000 gives
        // 210000.
        length  = length > totalLength ? totalLength : length;
        currentLength = length;
        L.d(TAG, "currentLength seekForward "+ currentLength );
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (presenter == null || musicPlaying == null) return;
        // Uses the same pause-then-delayed-seek sequence as seekRewind, so mixed rewind and
        // forward taps within 500 ms also end in a single seek.
        mRealSeekRunnable.setParameter(length);
        mHandler.removeCallbacks(mRealSeekRunnable);
        musicPlaying.playPause("BTN_CLICK");
        mHandler.postDelayed(mRealSeekRunnable, 500L);
        // The UI shows the clamped target at once, for example 210000 ms gives bar progress 210.
        tv_start.setText(MusicUtils.convertMusicDur2Time((int)currentLength));
        sb_progress.setProgress((int)(currentLength/1000L));


    }
}
