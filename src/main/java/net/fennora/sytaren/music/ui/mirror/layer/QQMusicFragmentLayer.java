/*
 * Hosts the QQ music section: a container where child layers are stacked, a play bar, and a
 * keyboard-hint panel. onCreate finds the views, lays out the container and play bar, then opens
 * the home layer or the favorites list according to KEY_PAGE. Voice results are first checked
 * against play-mode and playback patterns here and then passed to the base class, and getBizTypes
 * defers to the top child layer. The layout switches between a side mini window and a bottom bar
 * depending on split-mirror state and the manager's mini-bar flag, and is reapplied on resume and
 * whenever mirroring starts or stops.
 */
package net.fennora.sytaren.music.ui.mirror.layer;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.MirrorPlayBar;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.ui.mirror.MusicFragmentLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class QQMusicFragmentLayer extends MusicFragmentLayer {
    public static final String QQ_MUSIC_MY_LOVE_ID = "201|1";
    /**
     * Argument key read in onCreate to choose the first child layer; values are DEFAULT_PAGE_MAIN
     * or DEFAULT_PAGE_FAVOR.
     */
    public static String KEY_PAGE = "key_page";
    // 首页
    public static int DEFAULT_PAGE_MAIN = 101;
    // 我的收藏
    public static int DEFAULT_PAGE_FAVOR = 102;
    // 随机播放
    protected final static Pattern RANDOM_PLAY = Pattern.compile("((随机)|(乱序))播[放歌]");
    // 顺序播放
    protected final static Pattern SEQUENTIAL_PLAY = Pattern.compile("顺序播放");
    // 单曲循环模式
    protected final static Pattern SINGLE_PLAY = Pattern.compile("单曲循环|循环这首歌");

    protected static final Pattern OPEN_SCREEN_PLAYER = Pattern.compile("(打开)?(播放器|播放(页面|界面))");

    public FrameLayout music_fragment_container;
    public ConstraintLayout rootLayout;
    public View vKeyboardHint;
    public MirrorPlayBar vPlayBar;

    @Override
    public String[] getBizTypes() {
        // The top child layer's biz types take precedence, so the voice context follows the
        // visible page. The home-page type is used only when the top layer is not a
        // MusicChildLayer.
        Layer layer = getFragmentLayerManager().getTop();
        if (layer instanceof MusicChildLayer) {
            return ((MusicChildLayer) getFragmentLayerManager().getTop()).getBizTypes();
        }
        return new String[]{"qqmusic_home_page"};
    }

    @Override
    public String TAG() {
        return "QQMusicFragmentLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_music_fragment_qq;
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public boolean mvwSuccess(String result, IProcessInterceptor processInterceptor) {
        // With no player, the layer handles nothing, and the base class is not consulted either.
        if (MusicPlayingManager.get().getMusicPlaying() == null) {
            return false;
        }
        // matches() needs the whole result to fit the pattern, so "随机播放" switches mode while
        // longer phrases containing it fall through.
        if (RANDOM_PLAY.matcher(result).matches()) {
            switchModel(MusicPlaying.MusicPlayModel.Random, false);
            return true;
        } else if (SEQUENTIAL_PLAY.matcher(result).matches()) {
            switchModel(MusicPlaying.MusicPlayModel.Order, false);
            return true;
        } else if (SINGLE_PLAY.matcher(result).matches()) {
            switchModel(MusicPlaying.MusicPlayModel.Single, false);
            return true;
        } else if (OPEN_SCREEN_PLAYER.matcher(result).matches()
                || MusicFragmentLayer.PLAY.matcher(result).matches()
                || MusicFragmentLayer.NEXT.matcher(result).matches()
                || MusicFragmentLayer.PREVIOUS.matcher(result).matches()) {
            // The play bar handles opening the player and play, next or previous, and the result
            // counts as handled whatever the bar returns.
            vPlayBar.mvwSuccess(result, processInterceptor);
            return true;
        }
        return super.mvwSuccess(result, processInterceptor);
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        music_fragment_container = view.findViewById(R.id.music_fragment_container);
        rootLayout = view.findViewById(R.id.fag_qq_music);
        vKeyboardHint = view.findViewById(R.id.cl_keyboard_hint);
        // Hiding the hint resumes the top child layer so it can refresh its rows.
        View vKeyboardInputHintDown = vKeyboardHint.findViewById(R.id.iv_down);
        vKeyboardInputHintDown.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                vKeyboardHint.setVisibility(View.GONE);
                Layer top = QQMusicFragmentLayer.this.getFragmentLayerManager().getTop();
                if (top instanceof MusicChildLayer) {
                    ((MusicChildLayer) top).onResume();
                }
            }
        });
        vPlayBar = view.findViewById(R.id.v_play_bar);
        // The layout is "open" only when split mirroring is not running.
        listenLayoutChange(!SplitMirrorManager.getInstance().onMirroring());
        Bundle arguments = getArguments();
        // With no arguments, the home layer is shown.
        if (arguments == null) {
            toHomeLayer();
            return;
        }
        // A missing key defaults to the home page. The favorites page gets the whole arguments
        // bundle, and any other value adds no child layer.
        int page = arguments.getInt(KEY_PAGE, DEFAULT_PAGE_MAIN);
        if (page == DEFAULT_PAGE_MAIN) {
            toHomeLayer();
        } else if (page == DEFAULT_PAGE_FAVOR) {
            getFragmentLayerManager().add(new QQMusicListLayer(), arguments);
        }
        // Playback is triggered only after the first child layer has been added.
        if (arguments.getBoolean("KEY_WL_MODE_KEY")) {
            wlModeKeyPlay();
        }
    }

    /**
     * New layout params are built on every call and replace the old ones, so all constraints are
     * set explicitly. A width or height of 0 means the size comes from the constraints.
     */
    private void listenLayoutChange(boolean open) {
        ConstraintLayout.LayoutParams containerLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        L.d(TAG(), "height:" + rootLayout.getHeight() + "     " + "width:" + rootLayout.getWidth());
        // Mini-window mode needs both the manager's flag and open == true; otherwise the bottom
        // bar is used.
        if (MusicPlayingManager.get().isShowMiniBar() && open) {
            ConstraintLayout.LayoutParams playBarLayoutParams = new ConstraintLayout.LayoutParams(
                    0, 0);
            vPlayBar.showMiniWindowOrBarView(true);
            playBarLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            playBarLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            playBarLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            // applyDimension converts dp to pixels using the display density: 16dp at density 2.0
            // is 32px, and the cast drops any fraction.
            playBarLayoutParams.rightMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics()));
            playBarLayoutParams.topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics()));
            playBarLayoutParams.bottomMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics()));
            playBarLayoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            // The bar takes 35% of the parent width, capped at 300dp. In a 1000px-wide parent at
            // density 1.0, it is 350px wide but limited to 300px.
            playBarLayoutParams.matchConstraintPercentWidth = 0.35f;
            playBarLayoutParams.matchConstraintMaxWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getContext().getResources().getDisplayMetrics()));

            containerLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            containerLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            containerLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            // The container fills the space left of the play bar.
            containerLayoutParams.endToStart = R.id.v_play_bar;
            vPlayBar.setLayoutParams(playBarLayoutParams);
            music_fragment_container.setLayoutParams(containerLayoutParams);
        } else {
            // Bottom-bar mode uses a bar 60dp high spanning the width, with the container above
            // it.
            ConstraintLayout.LayoutParams playBarLayoutParams = new ConstraintLayout.LayoutParams(
                    0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics())));
            vPlayBar.showMiniWindowOrBarView(false);
            playBarLayoutParams.topToBottom = R.id.music_fragment_container;
            playBarLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            playBarLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            playBarLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;

            containerLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            containerLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            containerLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            containerLayoutParams.bottomToTop = R.id.v_play_bar;
            music_fragment_container.setLayoutParams(containerLayoutParams);
            vPlayBar.setLayoutParams(playBarLayoutParams);
        }
    }

    public void toHomeLayer() {
        Layer top = getFragmentLayerManager().getTop();
        // Avoids stacking a second home layer when one is already on top.
        if (!(top instanceof QQMusicHomeLayer))
            getFragmentLayerManager().add(new QQMusicHomeLayer());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied because mirroring state or the mini-bar flag may have changed while the layer
        // was paused.
        listenLayoutChange(!SplitMirrorManager.getInstance().onMirroring());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSplitMirrorStart() {
        // Posted to the main thread after 100 ms. The layout switches to bottom-bar mode, and then
        // the event is forwarded to the top child layer, if there is one.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            listenLayoutChange(false);
            if (getFragmentLayerManager().getTop() != null) {
                getFragmentLayerManager().getTop().onSplitMirrorStart();
            }
        }, 100L);
    }

    @Override
    public void onSplitMirrorStop() {
        // Same delayed path as onSplitMirrorStart, but it restores the open layout, which shows
        // the mini window only if the manager allows it.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            listenLayoutChange(true);
            if (getFragmentLayerManager().getTop() != null) {
                getFragmentLayerManager().getTop().onSplitMirrorStop();
            }
        }, 100L);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vKeyboardHint.setBackgroundColor(theme.color(R.color.c_s_p));
    }

    @Override
    public void wlModeKeyPlay() {
        // With no current QQ song, the key press is only logged.
        if (QQConstant.CURRENT_PLAY_SONG != null) {
            vPlayBar.wlModeKeyPlay();
        } else {
            L.e(TAG(), "playing info null");
        }
    }

    public boolean isKeyboardInputHintShowing() {
        return vKeyboardHint.getVisibility() == View.VISIBLE;
    }

    public void setKeyboardInputHintVisible(boolean visible) {
        vKeyboardHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The caller must make sure a player exists; mvwSuccess checks this before calling. For the
     * "qplay" type, the mode code is sent to the QQ Music API as "playMode", and only when it
     * differs from the current mode. Other types switch in the local player with the auto flag.
     * The toast is shown in every case, even when nothing changed.
     */
    public void switchModel(MusicPlaying.MusicPlayModel model, boolean auto) {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        String musicType = musicPlaying.getCurrentMusicType();

        if ("qplay".equals(musicType)) {
            int modelCode = model.getCode();
            if (modelCode != musicPlaying.getPlayModel().getCode()) {
                Bundle bundle = new Bundle();
                bundle.putInt("playMode", modelCode);
                QQMusicApi.getInstance(getContext()).executeSync("setPlayMode", bundle, null, 0);
            }
        } else {
            musicPlaying.switchPlayModel(model, auto);
        }
        MToast.show(model.toString());
    }
}
