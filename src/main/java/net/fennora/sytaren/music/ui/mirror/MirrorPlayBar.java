/*
 * Shows a now-playing bar and a smaller floating-window variant for one music source, chosen by
 * the `source` XML attribute, and keeps both in step. For "local", "xmly" and "radio", the track
 * info, play list and progress are read back from shared preferences as JSON. For "qplay", the
 * data arrives through song, state and time callbacks. A MirrorPlayBarPresenter created in init
 * performs the actual play, pause, skip and navigation. Button taps go through one shared click
 * listener, and matched voice phrases act by posting performClick on those same buttons. Attaching
 * registers the theme listener and initialises the presenter; detaching unregisters the listener
 * and destroys the presenter.
 */
package net.fennora.sytaren.music.ui.mirror;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.presenter.MirrorPlayBarPresenter;
import net.fennora.sytaren.music.qplay.QPlayConstants;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicController;
import net.fennora.sytaren.music.speech.MusicTipsForSpeechUtils;
import net.fennora.sytaren.music.utils.CBMusicUtils;
import net.fennora.sytaren.music.view.IPlaying;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;

import org.greenrobot.eventbus.EventBus;

public class MirrorPlayBar extends FrameLayout implements IPlaying, OnThemeChangedListener, IVoiceController {
    public static final String TAG = "MirrorPlayBar";
    /**
     * Voice phrases are tested with matches(), so the whole utterance must fit a pattern; here the
     * leading "open" word is optional, but any extra words around the phrase make it fail.
     */
    public static final Pattern OPEN_SCREEN_PLAYER = Pattern.compile("(打开)?(播放器|播放(页面|界面))");
    public static final Pattern STOP = Pattern.compile("(停止播放)|(暂停音乐)|(我要暂停)|(暂停)");
    /**
     * Each alternative must cover the entire text, so a longer phrase such as the player-page
     * phrase above does not also count as a play command.
     */
    public static final Pattern PLAY = Pattern.compile("(播放音乐)|(播放歌曲)|(我要播放)|(播放)|(继续播放)|(开始播放)");
    public static final Pattern NEXT = Pattern.compile("(切歌)|(换首歌)|(下一曲)|(下一个)|(下一首)");
    public static final Pattern PREVIOUS = Pattern.compile("(上一个)|(上一曲)|(上一首)");
    public ConstraintLayout mRootView;
    public View mPlayBarView;//播放条布局
    public View mPlayMiniView;//缩小的窗口布局
    public ImageView mPlayToolCoverIv;//显示音乐封面
    public ImageView mPlayToolCoverIvMini;//显示音乐封面
    public TextView tv_lyric;    //显示歌词  替换author
    public TextView tv_singer;    //显示歌手
    public TextView mAudioTitleTv;//音乐歌名
    public TextView mAudioAuthorTv;//音乐作者
    public ImageView mPlayToolPreIv;//播放上一曲
    public ImageView mPlayToolPreIvMini;//播放上一曲
    public ImageView mPlayToolPausePlayIv;//播放暂停播放
    public ImageView mPlayToolPausePlayIvMini;//播放暂停播放
    public ImageView mPlayToolNextIv;//播放下一曲
    public ImageView mPlayToolNextIvMini;//播放下一曲

    public MirrorPlayBarPresenter mPresenter;
    public ImageView vProgress;
    public ProgressBar vMiniProgress;
    /**
     * Read once in the constructor and never changed. If the attribute is absent it is null, and
     * then the preference lookups fall through to their defaults: no info, an empty list and
     * progress 0.
     */
    public final String mMusicSource;

    public View flPre;   //上一曲按钮
    public View flPre_mini;   //上一曲按钮

    public View flPlayPause;//播放暂停
    public View flPlayPause_mini;//播放暂停

    public View flNext;  //下一曲

    public View flNext_mini;  //下一曲
    /**
     * Every constructor funnels into the three-argument one, which reads the source before
     * building the views.
     */
    public MirrorPlayBar(@NonNull Context context) {
        this(context, null);
    }

    public MirrorPlayBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorPlayBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The source must be read before init(), because init hands mMusicSource to the presenter
        // and uses it for the first progress refresh; recycle() releases the TypedArray once the
        // value is copied out.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MirrorPlayBar);
        mMusicSource = array.getString(R.styleable.MirrorPlayBar_source);
        array.recycle();
        init();
    }

    /**
     * Each supported source has its own preference key, and any other source, including "qplay"
     * and null, gets null at once. Parsing failures are logged and also end in null.
     */
    @Nullable
    private AudioInfo getAudioInfo() {
        try {
            String key;
            if (TextUtils.equals(mMusicSource, "local"))
                key = "SP_PLAYING_INFO";
            else if (TextUtils.equals(mMusicSource, "xmly"))
                key = "SP_XMLY_PLAYING_INFO";
            else if (TextUtils.equals(mMusicSource, "radio"))
                key = "SP_RADIO_PLAYING_INFO";
            else
                return null;
            String albumStr = SpMusicUtil.getString(getContext(), key, null);
            AudioInfo playingInfo = GsonUtils.fromJson(albumStr, AudioInfo.class);
            // Only for "local": when the stored value yields no object, the live player is asked
            // instead, but only if its current type is also "local".
            if (playingInfo == null && TextUtils.equals(mMusicSource, "local")) {
                MusicPlaying music = MusicPlayingManager.get().getMusicPlaying();
                // A null music type would throw here; the outer catch turns that into a null
                // result.
                if (music != null && music.getCurrentMusicType().equals("local"))
                    playingInfo = music.getPlayingAudioInfo();
            }
            return playingInfo;
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }

    /**
     * Starts with an empty list so that unsupported sources and exceptions still return a list.
     * The parseArray result replaces it unchecked, and isPlayListNotEmpty tests for null as well
     * as empty.
     */
    private List<AudioInfo> getAudioInfoList() {
        List<AudioInfo> playList = new ArrayList<>();
        try {
            String key;
            if (TextUtils.equals(mMusicSource, "local"))
                key = "SP_PLAYING_LIST";
            else if (TextUtils.equals(mMusicSource, "xmly"))
                key = "SP_XMLY_PLAYING_LIST";
            else if (TextUtils.equals(mMusicSource, "radio"))
                key = "SP_RADIO_PLAYING_LIST";
            else
                return playList;
            String albumStr = SpMusicUtil.getString(getContext(), key, null);
            playList = GsonUtils.parseArray(albumStr, AudioInfo.class);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return playList;
    }

    /**
     * "radio" has no stored progress key, so its value is always 0 here. The stored value is
     * treated as a percentage and clamped to 0–100 by playingProgress.
     */
    private int getPlayProgress() {
        int progress = 0;
        try {
            String key;
            if (TextUtils.equals(mMusicSource, "local"))
                key = "SP_PLAYING_INFO_PERCENT";
            else if (TextUtils.equals(mMusicSource, "xmly"))
                key = "SP_XMLY_PLAYING_INFO_PERCENT";
            else
                return progress;
            progress = SpMusicUtil.getInt(getContext(), key, 0);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return progress;
    }

    private Theme getTheme() {
        return ThemeManager.get().getTheme(getContext());
    }

    /**
     * Both the bar and the mini window come from one container layout. Each layout root, each
     * control frame and each mini icon share mClickListener. The full-size icons get no listener
     * of their own; their frames take the taps.
     */
    private void init() {
        L.d(TAG, "init->mMusicSource is:" + mMusicSource);
        View view = View.inflate(getContext(), R.layout.view_mini_or_bar_container, this);
        mRootView = (ConstraintLayout) view.findViewById(R.id.view_root_mirror_play_contain);
        mPlayBarView = view.findViewById(R.id.view_mirror_bar);
        mPlayMiniView = view.findViewById(R.id.view_mirror_window);
        mPlayToolCoverIv = (ImageView) view.findViewById(R.id.img_playtool_cover);
        mPlayToolCoverIvMini = (ImageView) view.findViewById(R.id.img_playtool_cover_mini);
        mPlayBarView.setOnClickListener(mClickListener);
        mPlayMiniView.setOnClickListener(mClickListener);
        tv_lyric = (TextView) view.findViewById(R.id.tv_lyric);
        tv_singer = (TextView) view.findViewById(R.id.tv_singer);
        mPlayToolPreIv = (ImageView) view.findViewById(R.id.img_playtool_pre);
        mPlayToolPreIvMini = (ImageView) view.findViewById(R.id.img_playtool_pre_mini);
        mPlayToolPausePlayIv = (ImageView) view.findViewById(R.id.img_playtool_playpause);
        mPlayToolPausePlayIvMini = (ImageView) view.findViewById(R.id.img_playtool_playpause_mini);
        mPlayToolNextIv = (ImageView) view.findViewById(R.id.img_playtool_next);
        mPlayToolNextIvMini = (ImageView) view.findViewById(R.id.img_playtool_next_mini);
        mAudioTitleTv = (TextView) view.findViewById(R.id.tv_audio_title);
        mAudioTitleTv.setText(R.string.no_song);
        tv_lyric.setText(R.string.no_song);
        mAudioAuthorTv = (TextView) view.findViewById(R.id.tv_audio_author);

        // findViewById on this view finds the same children, because View.inflate with a root
        // attaches the layout to this and returns it.
        flPre =  findViewById(R.id.fl_playtool_pre);
        flPre_mini =  findViewById(R.id.fl_playtool_pre_mini);
        flPre_mini.setOnClickListener(mClickListener);
        mPlayToolPreIvMini.setOnClickListener(mClickListener);
        flPlayPause_mini = findViewById(R.id.fl_playtool_playpause_mini);
        flPlayPause_mini.setOnClickListener(mClickListener);
        mPlayToolPausePlayIvMini.setOnClickListener(mClickListener);
        flNext_mini = findViewById(R.id.fl_playtool_next_mini);
        flNext_mini.setOnClickListener(mClickListener);
        mPlayToolNextIvMini.setOnClickListener(mClickListener);
        flPre.setOnClickListener(mClickListener);
        flPlayPause = findViewById(R.id.fl_playtool_playpause);
        flPlayPause.setOnClickListener(mClickListener);
        flNext = findViewById(R.id.fl_playtool_next);
        flNext.setOnClickListener(mClickListener);
        vProgress = view.findViewById(R.id.view_progress);
        vMiniProgress = view.findViewById(R.id.view_progress_mini);
        // The bar's progress is a themed drawable whose level (0–10000) sets the fill;
        // playingProgress scales the percentage by 100 into this range.
        vProgress.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_mirror_play_bar_progress));

        // The presenter is created only after every view is bound, since this view is passed to it
        // as the IPlaying target.
        mPresenter = new MirrorPlayBarPresenter(getContext(), this, mMusicSource);
        // For non-QQ playback of another source, a progress refresh is posted after layout.
        // playingProgress ignores the 0 it is given and shows the stored percentage for this
        // source.
        if ((!mPresenter.isQQMusicPlay()) && (!mPresenter.isViewAndPlayingSourceSame())) {
            post(() -> playingProgress(0, 0));
        }
        // Rounds the mini cover's corners using the R_3 dimension.
        OutlineProvider.clipRoundRect(mPlayToolCoverIvMini, R.dimen.R_3);
    }

    /**
     * The time is in milliseconds and is cut to whole seconds for the lookup; for example, 65400
     * becomes 65. An empty result leaves the current text in place.
     */
    private void setCurrentLyric(int time){
        String cur_lyric = mPresenter.getLyricFromTime(time / 1000);
        L.i(TAG, "current lyric  = " + cur_lyric);
        if (TextUtils.isEmpty(cur_lyric)){
            return;
        }
        // Skips setText when the same line is already shown, since this runs on every time tick.
        if (tv_lyric.getText() != null && cur_lyric.equals(tv_lyric.getText().toString())){
            return;
        }
        tv_lyric.setText(cur_lyric);
    }

    private void showDefaultCover() {
        L.ps(TAG, "showDefaultCover()->>>>");
        mPlayToolCoverIv.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_music_cdcover_default));
        mPlayToolCoverIvMini.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_music_cdcover_default));
    }

    /**
     * Uses the track cover when it is present and otherwise falls back to the album cover. One
     * load feeds both images: setResource copies each bitmap into the mini cover, and a null
     * resource gives the mini view the default cover. Exceptions thrown while building the request
     * show the default cover.
     */
    private void showXMLYCover(AudioInfo info) {
        try {
            String mAudioCoverUrl = info.getCover();
            Glide.with(getContext().getApplicationContext()).asBitmap()
                    .load(TextUtils.isEmpty(mAudioCoverUrl) ? info.getAlbumCover() : mAudioCoverUrl)
                    .error(getTheme().drawable(getContext(), R.drawable.theme_ivi_music_cdcover_default))
                    .into(new ImageViewTarget<Bitmap>(mPlayToolCoverIv) {
                        @Override
                        protected void setResource(@Nullable Bitmap resource) {
                            if (resource == null) {
                                mPlayToolCoverIvMini.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_music_cdcover_default));
                            } else {
                                mPlayToolCoverIvMini.setImageBitmap(resource);
                            }
                            mPlayToolCoverIv.setImageBitmap(resource);
                        }
                    });
        } catch (Exception ignore) {
            showDefaultCover();
        }
    }

    /**
     * presenter.init is posted before the visibility change, so on the message queue it runs
     * first. Both run after the current attach pass finishes.
     */
    @Override
    public void onAttachedToWindow() {
        L.d(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
        ThemeManager.get().addThemeChangeListener(getContext(), this);
        if (mPresenter != null) {
            mPresenter.onAttachedToWindow();
            post(mPresenter::init);
        }
        post(() -> setVisibility(VISIBLE));
    }

    /**
     * Total track time from the QQ path; 0 means not yet known, and it is reset on every new song.
     */
    public int mQQTotalTime = 0;
    @Override
    public void onTotalTimeGet(int totalTime) {
        mQQTotalTime = totalTime;
        L.d(TAG, "onTotalTimeGet: " + totalTime);
    }
    @Override
    public void onPlayNewSong() {
        mQQTotalTime = 0;
        playingProgress(0, 0);
    }
    @Override
    public void onCurrentTimeGet(int currentTime) {
        L.d(TAG, "onCurrentTimeGet: " + currentTime + ", total: " + mQQTotalTime);
        int progress;
        if (currentTime != 0 && mQQTotalTime != 0) {
            // Rounded half up to a percentage; for example, current 45 of total 200 gives 22.5 +
            // 0.5 = 23.0, which becomes 23. Both values only need to share the same unit.
            progress = (int) ((currentTime * 100f) / mQQTotalTime + 0.5f);
            playingProgress(0, progress);
        } else {
            progress = 0;
            playingProgress(0, progress);
            // While the total is unknown, the presenter is asked for it again on each tick, so a
            // later tick can compute a real percentage once onTotalTimeGet has stored it.
            if (mQQTotalTime == 0 && mPresenter != null) {
                mPresenter.getTotalTime();
            }
        }
        // The lyric follows the time even when progress could not be computed.
        setCurrentLyric(currentTime);
    }

    @Override
    public void onDisconnect() {
        // Only the "qplay" bar reacts, by switching both buttons back to the play icon.
        if (TextUtils.equals(mMusicSource, "qplay")) {
            mPlayToolPausePlayIv.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
            mPlayToolPausePlayIvMini.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering here pairs with the registration in onAttachedToWindow, so the theme
        // manager does not keep calling a detached view.
        super.onDetachedFromWindow();
        ThemeManager.get().removeThemeChangeListener(getContext(), this);
        if (mPresenter != null) {
            mPresenter.onDetachedFromWindow();
            mPresenter.onDestroy();
        }
    }

    /**
     * First reloads text and cover from preferences, then asks the current player to report its
     * playing info again through the usual callbacks.
     */
    public void onActivityResume() {
        playingInfo(false);
        MusicPlaying mMusicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (null != mMusicPlaying) {
            mMusicPlaying.playingInfo();
        }
    }

    @Override
    public void serverError() {
    }
    /**
     * Every tap is gated by isPlayListNotEmpty, which can show a toast or post an event instead of
     * acting. "BTN_CLICK" is the origin tag handed to the presenter.
     */
    public OnSingleClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            int id = v.getId();
            // A tap on either layout's background, bar or mini window, opens the play home.
            if (id == R.id.view_mirror_bar || id == R.id.view_mirror_window) {
                if (isPlayListNotEmpty()) mPresenter.toPlayHome();
            } else if (id == R.id.fl_playtool_pre || id == R.id.img_playtool_pre_mini) {
                if (isPlayListNotEmpty()) {
                    L.d(TAG, "MirrorPlayBar click pre: " + MusicPlayerStatusManager.isOriginalPlaying());
                    mPresenter.prevous("BTN_CLICK");
                }
            } else if (id == R.id.fl_playtool_playpause || id == R.id.img_playtool_playpause_mini) {
                if (isPlayListNotEmpty()) {
                    L.d(TAG, "MirrorPlayBar click play or pause: " + MusicPlayerStatusManager.isOriginalPlaying());
                    mPresenter.pauseOrResume("BTN_CLICK");
                }
            } else if (id == R.id.fl_playtool_next || id == R.id.img_playtool_next_mini) {
                if (isPlayListNotEmpty()) {
                    L.d(TAG, "MirrorPlayBar click next: " + MusicPlayerStatusManager.isOriginalPlaying());
                    mPresenter.next("BTN_CLICK");
                }
            }
        }
    };

    /**
     * Returns true when there is no current player at all. So, for the PLAY voice command, a
     * missing player counts as this source.
     */
    public final boolean isCurrentSource() {
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        if (playing != null) {
            return TextUtils.equals(playing.getCurrentMusicType(), mMusicSource);
        }
        return true;
    }

    /**
     * This check also has side effects. On the QQ path while disconnected, it posts event 1604
     * only if the app is installed, and returns false in both cases. When connected with an empty
     * cached list, it requests the list but still returns true. Other sources read the stored list
     * and show a toast when it is null or empty.
     */
    public final boolean isPlayListNotEmpty() {
        if (mPresenter == null) {
            return false;
        }
        if (mPresenter.isQQMusicPlay()) {
            if (!mPresenter.isConnected()) {
                if (QQMusicController.isAppInstalled()) {
                    EventBus.getDefault().post(new EventCenter<>(1604, "play_bar"));
                }
                return false;
            }
            if (QQConstant.PLAY_LIST.isEmpty()) {
                mPresenter.getQPlayList();
            }
        } else {
            List<AudioInfo> songList = getAudioInfoList();
            if (songList == null || songList.isEmpty()) {
                MToast.show(getContext(), R.string.empty_music_list);
                return false;
            }
        }
        return true;
    }

    //语音指令控制播放栏
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {

        // Returns true for any phrase that matched, even when nothing is then done, and false when
        // no pattern matched.
        L.e(TAG, "text == " + text);
        if (OPEN_SCREEN_PLAYER.matcher(text).matches()) {
            // Posted on the root view. It clicks whichever layout is visible, preferring the full
            // bar, which sends the tap through the same listener path as a tap on the screen.
            mRootView.post(() -> {
                if (mPlayBarView.getVisibility() == View.VISIBLE) {
                    L.d(TAG, " text  mPlayBarView ");
                    mPlayBarView.performClick();
                } else if(mPlayMiniView.getVisibility() == View.VISIBLE){
                    L.d(TAG, " text  mPlayMiniView ");
                    mPlayMiniView.performClick();
                }
            });
            return true;
        } else if (PLAY.matcher(text).matches()) {
            // Acts only when the original player is not playing, or is playing some other source.
            // Each posted performClick, one on the bar and one on the mini window, is a separate
            // trip through mClickListener.
            if ((!MusicPlayerStatusManager.isOriginalPlaying() || !isCurrentSource()) && isPlayListNotEmpty()) {
                flPlayPause.post(() -> {
                    flPlayPause.performClick();
                });
                flPlayPause_mini.post(() -> {
                    flPlayPause_mini.performClick();
                });
            }

            return true;
        } else if (NEXT.matcher(text).matches()) {
            // A non-empty message means skipping is refused; the message is shown instead of
            // clicking.
            String toast = MusicTipsForSpeechUtils.isSingleSong();
            if (TextUtils.isEmpty(toast)) {
                if (isPlayListNotEmpty()) {
                    flNext.post(() -> flNext.performClick());
                    flNext_mini.post(() -> flNext_mini.performClick());
                }
            } else {
                MToast.show(toast);
            }
            return true;
        } else if (PREVIOUS.matcher(text).matches()) {
            String toast = MusicTipsForSpeechUtils.isSingleSong();
            if (TextUtils.isEmpty(toast)) {
                if (isPlayListNotEmpty()) {
                    flPre.post(() -> flPre.performClick());
                    flPre_mini.post(()-> flPre_mini.performClick());
                }
            } else {
                MToast.show(toast);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onPlayModeChanged(int playMode) {
    }

    @Override
    public void initSuccess() {
        // Sets the button icons from the service's own playing state for this source rather than
        // from any cached flag.
        Theme theme = getTheme();
        boolean isPlaying = MusicServiceManager.get().isPlaying(mMusicSource);
        L.d(TAG, "initSuccess : isPlaying = " + isPlaying);
        if (isPlaying) {
            mPlayToolPausePlayIv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
            mPlayToolPausePlayIvMini.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
        } else {
            mPlayToolPausePlayIv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
            mPlayToolPausePlayIvMini.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
        }
    }

    @Override
    public void refreshList(List<AudioInfo> playList) {
    }

    @Override
    public void loadNoMore(int position) {
    }

    @Override
    public void setLoadingMoreList(int size) {
    }

    @Override
    public void onHlsException() {
    }

    @Override
    public void updateIsFavi(boolean isFavi) {
    }

    @Override
    public void onlyRefreshList(List<AudioInfo> list) {
    }

    @Override
    public void playingModel(MusicPlaying.MusicPlayModel playModel, String startMethod) {
    }

    @Override
    public void playingInfo(boolean forceUpdate) {
        refreshAudioInfo();
    }

    @Override
    public void playingProgress(long position, int progress) {
        // Outside the QQ path, the passed value is replaced by the stored percentage for this
        // source. The position argument plays no part in the result.
        if (mPresenter != null && !mPresenter.isQQMusicPlay()) {
            progress = getPlayProgress();
        }
        // Clamped to 0–100, then scaled to a drawable level; for example, 37 becomes level 3700 of
        // 10000. The mini ProgressBar gets the percentage itself.
        if (progress > 100) {
            progress = 100;
        }
        if (progress < 0) {
            progress = 0;
        }
        L.d(TAG, "source:" + mMusicSource + ", progress:" + progress);
        if (vProgress != null) {
            Drawable drawable = vProgress.getDrawable();
            if (drawable != null) {
                drawable.setLevel(progress * 100);
            }
        }
        if (vMiniProgress != null) {
            vMiniProgress.setProgress(progress);
        }
    }

    @Override
    public void playingBufferProgress(int progress) {
    }

    @Override
    public void playingTotalLength(long totalSize) {
    }

    @Override
    public void playingPosition(int playingPosition) {
    }

    @Override
    public void pause(boolean pauseBtn) {
        L.d(TAG, "pause method called");
        // The icon switches to play only if the service confirms that this source has stopped;
        // otherwise the button is left as it is.
        if (!MusicServiceManager.get().isPlaying(mMusicSource)) {
            Theme theme = getTheme();
            mPlayToolPausePlayIv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
            mPlayToolPausePlayIvMini.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
        }
    }

    @Override
    public void resume() {
        L.d(TAG, "resume method called");
        MusicPlaying music = MusicPlayingManager.get().getMusicPlaying();
        // After an HLS error with nothing playing, the play icon stays; every other resume shows
        // pause.
        if (music != null && music.isHlsError() && !MusicServiceManager.get().isPlaying(mMusicSource)) {
            mPlayToolPausePlayIv.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
            mPlayToolPausePlayIvMini.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
        } else {
            mPlayToolPausePlayIv.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
            mPlayToolPausePlayIvMini.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
        }
    }

    public final void refreshAudioInfo() {
        // "qplay" text and cover come from onSongChanged, so this refresh does nothing for that
        // source.
        if (TextUtils.equals(mMusicSource, "qplay")) {
            return;
        }
        AudioInfo info = getAudioInfo();
        L.d(TAG, "playingInfo() info: " + info);
        // A missing info or empty title falls through to the no-song text and the default cover.
        if (info != null && (!TextUtils.isEmpty(info.getTitle()))) {
            tv_singer.setText(TextUtils.isEmpty(info.getArtist()) ? "" : info.getArtist());
            // The title and artist are joined with a dash; "A" by "B" shows "A-B", and an empty
            // artist shows just "A". tv_lyric starts with the title until setCurrentLyric replaces
            // it.
            mAudioTitleTv.setText(info.getTitle() + (TextUtils.isEmpty(info.getArtist()) ? "" : ("-" + info.getArtist())));
            tv_lyric.setText(info.getTitle());
            if ("local".equals(mMusicSource)) {
                // Local artwork is decoded off the main thread. Null ids count as 0, while a
                // non-numeric id throws, and the catch then posts the default cover.
                CBThreadPoolExecutor.runOnSubThread(() -> {
                    try {
                        int artId = info.getAlbumId() == null ? 0 : Integer.parseInt(info.getAlbumId());
                        int audioId = info.getId() == null ? 0 : Integer.parseInt(info.getId());
                        // The key combines the audio and album ids; for example, audio 12 with
                        // album 7 gives "12/7". showLocalMusicCover uses it to skip reloading the
                        // same art.
                        String coverKey = String.format("%s/%s", audioId, artId);
                        Bitmap bitmap = CBMusicUtils.getArtworkBitmap(getContext(), audioId, artId);
                        // The view must be touched on the main thread, so the bitmap is handed
                        // back there.
                        CBThreadPoolExecutor.runOnMainThread(() -> showLocalMusicCover(coverKey, bitmap));
                    } catch (Exception e) {
                        CBThreadPoolExecutor.runOnMainThread(this::showDefaultCover);
                    }
                });
            } else if ("xmly".equals(mMusicSource) || "radio".equals(mMusicSource)) {
                showXMLYCover(info);
            }
        } else {
            mAudioTitleTv.setText(R.string.no_song);
            tv_lyric.setText(R.string.no_song);
            showDefaultCover();
        }
    }

    /**
     * Returns early when the big cover's tag already equals the key, ignoring case. The tag is
     * written only inside setResource, so it changes only when Glide actually sets a resource.
     */
    public final void showLocalMusicCover(String coverKey, Bitmap bitmap) {
        Object tag = mPlayToolCoverIv.getTag();
        if (tag instanceof String && ((String) tag).equalsIgnoreCase(coverKey)) {
            L.w(TAG, "setLocalMusicCover() return because cover tag same");
            return;
        }
        Glide.with(getContext()).asBitmap().load(bitmap)
                .placeholder(R.drawable.transparent)
                .error(getTheme().drawable(getContext(), R.drawable.theme_ivi_music_cdcover_default))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new ImageViewTarget<Bitmap>(mPlayToolCoverIv) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // The mini cover mirrors the big one, and falls back to the themed default
                        // when the resource is null.
                        if (resource == null) {
                            mPlayToolCoverIvMini.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_music_cdcover_default));
                        } else {
                            mPlayToolCoverIvMini.setImageBitmap(resource);
                        }
                        mPlayToolCoverIv.setImageBitmap(resource);
                        mPlayToolCoverIv.setTag(coverKey);
                    }
                });
    }

    @Override
    public void clearAllStatus() { }

    @Override
    public String[] getBizTypes() {
        return new String[]{"qqmusic_home_page",
                "ximalaya_home_page",
                "audio_home_page",
                "localmusic_home"};
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public String getStatFriendlyName() {
        return TAG;
    }

    @Override
    public void playMaxDeep(String songName, String singer) {
        // Only the "local" bar takes these names. The text layout matches refreshAudioInfo, and
        // the progress refresh then reads the stored local percentage.
        if (!TextUtils.equals(mMusicSource, "local")) {
            return;
        }
        tv_singer.setText(TextUtils.isEmpty(singer) ? "" : singer);
        mAudioTitleTv.setText(songName + (TextUtils.isEmpty(singer) ? "" : ("-" + singer)));
        tv_lyric.setText(songName);
        playingProgress(0, 0);
    }

    @Override
    public void onPlayListChanged() {
    }

    @Override
    public void onTimerSchedule() {
    }

    @Override
    public void onSongChanged(@Nullable Data.Song song) {
        // Every other source ignores these callbacks; for them, refreshAudioInfo handles text and
        // cover.
        if (!TextUtils.equals(mMusicSource, "qplay"))
            return;
        if (song != null) {
            L.d(TAG, "playingInfo(QQ) : " + song.getTitle());
            // The title and singer are joined with a dash, like the local format, using the
            // singer's title when a singer is present.
            mAudioTitleTv.setText(song.getTitle() + (song.getSinger() == null ? "" : ("-" + song.getSinger().getTitle())));

            tv_lyric.setText(song.getTitle());
            if (song.getSinger() == null) {
                tv_singer.setText("");
            } else {
                tv_singer.setText(song.getSinger().getTitle());
            }

            // Without an album there is no cover URI, so the default cover is shown.
            if (song.getAlbum() == null) {
                showDefaultCover();
            } else {
                // The application context is used for this load, with a disk strategy taken from
                // QPlayConstants.
                Glide.with(getContext().getApplicationContext()).asBitmap().load(song.getAlbum().getCoverUri())
                        .error(getTheme().drawable(getContext(), R.drawable.theme_ivi_music_cdcover_default))
                        .diskCacheStrategy(QPlayConstants.CARD_GLIDE_STRATEGY)
                        .into(new ImageViewTarget<Bitmap>(mPlayToolCoverIv) {
                            @Override
                            protected void setResource(@Nullable Bitmap resource) {
                                if (resource == null) {
                                    mPlayToolCoverIvMini.setImageDrawable(getTheme().drawable(getContext(), R.drawable.theme_ivi_music_cdcover_default));
                                } else {
                                    mPlayToolCoverIvMini.setImageBitmap(resource);
                                }
                                mPlayToolCoverIv.setImageBitmap(resource);
                            }
                        });
            }
        } else {
            mAudioTitleTv.setText(R.string.no_song);
            tv_lyric.setText(R.string.no_song);
            showDefaultCover();
        }
    }

    @Override
    public void onStateChanged(int state) {
        L.i(TAG, "onStateChanged->" + state);
        // Only the "qplay" bar handles these states; the others are driven by pause() and
        // resume().
        if (TextUtils.equals(mMusicSource, "qplay")) {
            Theme theme = getTheme();
            // 4：正在播放，其余状态均显示播放按钮
            if (state != 4) {
                mPlayToolPausePlayIv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
                mPlayToolPausePlayIvMini.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
            } else {
                mPlayToolPausePlayIv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
                mPlayToolPausePlayIvMini.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
                if (QQConstant.CURRENT_PLAY_SONG != null) {
                    // This checks both the title view and the lyric view. Once setCurrentLyric has
                    // put a lyric line in tv_lyric, this holds, and onSongChanged puts the title
                    // back into it.
                    if (!TextUtils.equals(mAudioTitleTv.getText(), QQConstant.CURRENT_PLAY_SONG.getTitle()) ||
                            !TextUtils.equals(tv_lyric.getText(),QQConstant.CURRENT_PLAY_SONG.getTitle())) {
                        onSongChanged(QQConstant.CURRENT_PLAY_SONG);
                    }
                } else if (mPresenter != null) {
                    // With no cached current song, the presenter is asked to fetch one.
                    mPresenter.getCurrentSong();
                }
            }
        }
    }

    /**
     * Exactly one of the two layouts is visible after this call. The mini progress is hidden for
     * "radio", which has no stored progress key.
     */
    public void showMiniWindowOrBarView(boolean isBackGrounded) {
        if (isBackGrounded) {
            if ("radio".equals(mMusicSource) && vMiniProgress != null) {
                vMiniProgress.setVisibility(View.GONE);
            } else if (vMiniProgress != null) {
                vMiniProgress.setVisibility(View.VISIBLE);
            }
            mPlayMiniView.setVisibility(VISIBLE);
            mPlayBarView.setVisibility(GONE);
        } else {
            mPlayMiniView.setVisibility(GONE);
            mPlayBarView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onExecuteError(String errorMsg, int playMode) {

    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Re-tints the texts, backgrounds and control icons from the new theme. The play/pause
        // icon is chosen again from the service's playing state.
        mPlayBarView.setBackgroundColor(theme.color(R.color.c_mini_bg));
        mAudioTitleTv.setTextColor(theme.color(R.color.c_t1));
        tv_lyric.setTextColor(theme.color(R.color.c_t1));
        tv_singer.setTextColor(theme.color(R.color.c_t2));
        mAudioAuthorTv.setTextColor(theme.color(R.color.c_t14));
        mPlayMiniView.setBackground(theme.drawable(getContext(), R.drawable.theme_music_scale));
        mPlayToolPreIv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_prev));
        mPlayToolPreIvMini.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_prev));

        if (MusicServiceManager.get().isPlaying(mMusicSource)) {
            mPlayToolPausePlayIv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
            mPlayToolPausePlayIvMini.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_pause));
        } else {
            mPlayToolPausePlayIv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
            mPlayToolPausePlayIvMini.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_play));
        }
        mPlayToolNextIv.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_next));
        mPlayToolNextIvMini.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_gatherhome_ic_next));

        // The current fill level is saved before the drawable is swapped and put back on the new
        // one; otherwise the new drawable would show its own level, not the current progress.
        int progress = 0;
        Drawable drawable = vProgress.getDrawable();
        if (drawable != null) {
            progress = drawable.getLevel();
        }
        vProgress.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_mirror_play_bar_progress));
        vMiniProgress.setProgressDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_ic_progress_bg));
        Drawable drawable2 = vProgress.getDrawable();
        if (drawable2 != null) {
            drawable2.setLevel(progress);
        }
        // Reloads text and covers so that any default cover is drawn with the new theme.
        playingInfo(false);
        postInvalidate();
    }

    /**
     * 按键控制播放：未在播放时恢复播放，播放列表为空则暂停
     */
    public void wlModeKeyPlay() {
        // Does nothing when this source is already playing or there is no presenter. The list
        // check can show a toast or post an event before the pause path runs, and "ECP_EVENT" is
        // the origin tag passed on.
        L.d(TAG, "wlModeKeyPlay() ->> mMusicSource: " + mMusicSource);
        if (!MusicServiceManager.get().isPlaying(mMusicSource) && (mPresenter != null)) {
            if (isPlayListNotEmpty()) {
                mPresenter.playOrResume("ECP_EVENT");
            } else {
                mPresenter.pausePlayingMusic("ECP_EVENT");
            }
        }
    }
}
