/*
 * Hosts the music child layers and a shared play bar in one ConstraintLayout, picks the first
 * child layer from the launch arguments, and switches the layout between a floating mini window
 * and a bottom bar. onCreate, onResume and both split-mirror callbacks call listenLayoutChange, so
 * the layout follows the current mirroring state and the play bar's mini-bar setting. Voice
 * commands, stat biz types and mirror events go first to the layer on top of the layer stack. This
 * layer or the play bar handles only what that top layer does not.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.MirrorPlayBar;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.ui.mirror.MusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMainLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.alubumlist.XmlyAlbumListLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.collection.XmlyCollectionLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.daily.XmlyDailyListenLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.subscribe.XmlySubscribeLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class XmlyMusicFragmentLayer extends MusicFragmentLayer {
    public MirrorPlayBar vPlayBar;
    public ConstraintLayout rootLayout;
    public FrameLayout music_fragment_container;
    public View vKeyboardHint;

    @Override
    @NonNull
    public String TAG() {
        return "XmlyMusicFragmentLayer";
    }

    /**
     * Arguments key for the starting page. The values 201 to 205 below are the only ones onCreate
     * maps to a child layer.
     */
    public static String KEY_PAGE = "key_page";
    public static int DEFAULT_PAGE_MAIN = 201;
    public static int DEFAULT_PAGE_SUBSCRIBE = 202;
    public static int DEFAULT_PAGE_DAILY_LISTEN = 203;
    public static int DEFAULT_PAGE_SUBSCRIBE_LIST = 204;
    public static int DEFAULT_PAGE_FAVOR = 205;


    @Override
    public int getLayoutId() {
        return R.layout.layer_music_fragment_xmly;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        music_fragment_container = view.findViewById(R.id.music_fragment_container);
        rootLayout = view.findViewById(R.id.fag_xmly_music);
        vKeyboardHint = view.findViewById(R.id.cl_keyboard_hint);
        // Hides the hint, then calls onResume on the top layer only when it is a MusicChildLayer.
        // Any other layer type on top is left untouched.
        vKeyboardHint.findViewById(R.id.iv_down).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                vKeyboardHint.setVisibility(View.GONE);
                Layer top = getFragmentLayerManager().getTop();
                if (top instanceof MusicChildLayer) {
                    ((MusicChildLayer) top).onResume();
                }
            }
        });
        vPlayBar = view.findViewById(R.id.v_play_bar);
        // The mini window is allowed only while not mirroring. This call must come after vPlayBar
        // and the container are looked up, because it replaces their layout params.
        listenLayoutChange(!SplitMirrorManager.getInstance().onMirroring());
        //处理页面跳转
        Bundle arguments = getArguments();
        // With no arguments the main layer is shown. A missing KEY_PAGE also defaults to 201,
        // which is the main layer. An unmatched value such as 206 adds no layer at all. Only the
        // album list and collection layers receive the bundle.
        if (arguments == null) {
            getFragmentLayerManager().add(new XmlyMainLayer());
        } else {
            int page = arguments.getInt(KEY_PAGE, DEFAULT_PAGE_MAIN);
            if (page == DEFAULT_PAGE_MAIN) {
                getFragmentLayerManager().add(new XmlyMainLayer());
            } else if (page == DEFAULT_PAGE_SUBSCRIBE) {
                getFragmentLayerManager().add(new XmlySubscribeLayer());
            } else if (page == DEFAULT_PAGE_DAILY_LISTEN) {
                getFragmentLayerManager().add(new XmlyDailyListenLayer());
            } else if (page == DEFAULT_PAGE_SUBSCRIBE_LIST) {
                getFragmentLayerManager().add(new XmlyAlbumListLayer(), arguments);
            } else if (page == DEFAULT_PAGE_FAVOR) {
                getFragmentLayerManager().add(new XmlyCollectionLayer(), arguments);
            }
            // Runs after the page layer is added, so the "KEY_WL_MODE_KEY" flag starts playback on
            // top of whichever page was chosen.
            if (arguments.getBoolean("KEY_WL_MODE_KEY")) {
                wlModeKeyPlay();
            }
        }
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * True only while the keyboard hint is VISIBLE. INVISIBLE and GONE both count as hidden.
     */
    public boolean isKeyboardInputHintShowing() {
        return vKeyboardHint.getVisibility() == View.VISIBLE;
    }

    public void setKeyboardInputHintVisible(boolean visible) {
        vKeyboardHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * Reports the top child layer's biz types when it is a MusicChildLayer. Otherwise, including
     * an empty stack, it falls back to "audio_home_page".
     */
    @Override
    public String[] getBizTypes() {
        L.e(TAG(), "getBizTypes()");
        if (getFragmentLayerManager().getTop() instanceof MusicChildLayer) {
            return ((MusicChildLayer) getFragmentLayerManager().getTop()).getBizTypes();
        }
        return new String[]{"audio_home_page"};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds fresh layout params for both views on every call. The mini window is used only when
     * miniWindow is true and the playing manager says to show the mini bar; every other case gets
     * the bottom bar. In constraints, 0 is ConstraintLayout.LayoutParams.PARENT_ID.
     */
    private void listenLayoutChange(boolean miniWindow) {
        ConstraintLayout.LayoutParams paramsSong = new ConstraintLayout.LayoutParams(0, 0);
        L.d(TAG(), "height:" + rootLayout.getHeight() + "     width:" + rootLayout.getWidth());
        if (MusicPlayingManager.get().isShowMiniBar() && miniWindow) {
            // Mini window: the play bar is pinned to the parent's top, bottom and end with 16dp
            // margins. The song container spans from the parent start to the play bar's start
            // edge.
            ConstraintLayout.LayoutParams paramsWindow = new ConstraintLayout.LayoutParams(0, 0);
            vPlayBar.showMiniWindowOrBarView(true);
            paramsWindow.topToTop = 0;
            paramsWindow.bottomToBottom = 0;
            paramsWindow.endToEnd = 0;
            paramsWindow.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getContext().getResources().getDisplayMetrics());
            paramsWindow.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getContext().getResources().getDisplayMetrics());
            paramsWindow.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getContext().getResources().getDisplayMetrics());
            // Width is 35% of the parent, capped at 300dp. On an 800dp-wide parent that gives
            // 280dp; on a 1000dp-wide parent, 350dp is cut to 300dp.
            paramsWindow.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            paramsWindow.matchConstraintPercentWidth = 0.35f;
            paramsWindow.matchConstraintMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0f, getContext().getResources().getDisplayMetrics());
            paramsSong.topToTop = 0;
            paramsSong.bottomToBottom = 0;
            paramsSong.startToStart = 0;
            paramsSong.endToStart = R.id.v_play_bar;
            vPlayBar.setLayoutParams(paramsWindow);
            music_fragment_container.setLayoutParams(paramsSong);
        } else {
            // Bottom bar: a full-width play bar 60dp high under the container. The container fills
            // from the parent top down to the bar.
            ConstraintLayout.LayoutParams paramsSplitScreen = new ConstraintLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, getContext().getResources().getDisplayMetrics()));
            vPlayBar.showMiniWindowOrBarView(false);
            paramsSplitScreen.topToBottom = R.id.music_fragment_container;
            paramsSplitScreen.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            paramsSplitScreen.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            paramsSplitScreen.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            paramsSong.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            paramsSong.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            paramsSong.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            paramsSong.bottomToTop = R.id.v_play_bar;
            music_fragment_container.setLayoutParams(paramsSong);
            vPlayBar.setLayoutParams(paramsSplitScreen);
        }
    }

    @Override
    public void onViewCreate(@NonNull View contentView) {
        super.onViewCreate(contentView);
    }

    /**
     * Mirroring may have started or stopped while paused, so the layout is recomputed on each
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        listenLayoutChange(!SplitMirrorManager.getInstance().onMirroring());
    }


    /**
     * Asks the play bar to play only when a stored "SP_XMLY_PLAYING_INFO" string exists. A null or
     * empty value is only logged.
     */
    @Override
    public void wlModeKeyPlay() {
        String jsonInfo = SpMusicUtil.getString(getContext(), "SP_XMLY_PLAYING_INFO", null);
        if (!TextUtils.isEmpty(jsonInfo)) {
            vPlayBar.wlModeKeyPlay();
        } else {
            L.e(TAG(), "playing info null");
        }
    }

    /**
     * Mirroring forces the bottom-bar layout, then forwards the event to the top layer, if any.
     */
    @Override
    public void onSplitMirrorStart() {
        listenLayoutChange(false);
        if (getFragmentLayerManager().getTop() != null) {
            getFragmentLayerManager().getTop().onSplitMirrorStart();
        }
    }

    @Override
    public void onSplitMirrorStop() {
        // Passing true still yields the mini window only if the playing manager allows the mini
        // bar.
        listenLayoutChange(true);
        if (getFragmentLayerManager().getTop() != null) {
            getFragmentLayerManager().getTop().onSplitMirrorStop();
        }
    }

    /**
     * Tries handlers in order: the top child layer first, then the play bar for open-player, play,
     * next and previous phrases. Next comes a RadioMainLayer on top, which is always reported as
     * handled, and finally the superclass.
     */
    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor handlerInterceptor) {
        L.e(TAG(), " text === " + text);
        Layer top = getFragmentLayerManager().getTop();
        if (top instanceof MusicChildLayer && ((MusicChildLayer) top).mvwSuccess(text, handlerInterceptor)) {
            return true;
        } else if (OPEN_SCREEN_PLAYER.matcher(text).matches() || PLAY.matcher(text).matches()
                || NEXT.matcher(text).matches() || PREVIOUS.matcher(text).matches()) {
            vPlayBar.mvwSuccess(text, handlerInterceptor);
            return true;
        } else if (getFragmentLayerManager().getTop() instanceof RadioMainLayer) {
            RadioMainLayer mainLayer = (RadioMainLayer) getFragmentLayerManager().getTop();
            mainLayer.mvwSuccess(text, handlerInterceptor);
            return true;
        }
        return super.mvwSuccess(text, handlerInterceptor);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Only the keyboard hint's background is themed here; the rest is left to the superclass.
        vKeyboardHint.setBackgroundColor(theme.color(R.color.c_s_p));
    }
}
