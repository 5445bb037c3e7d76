/*
 * Hosts a local music screen: a fragment container plus a play bar, laid out in a
 * ConstraintLayout, with a LocalMusicLayer pushed onto the layer stack when the view is created.
 * The play bar is placed as a side mini bar when the mini bar is enabled and the split mirror is
 * off, or as a bottom strip otherwise. The layout is rebuilt on create, on resume and on each
 * split-mirror start or stop. Voice results go to the play bar for playback phrases, or else to
 * the top LocalMusicLayer, or else to the parent class.
 */
package net.fennora.sytaren.music.ui.mirror.layer;

import android.app.Activity;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.MirrorPlayBar;
import net.fennora.sytaren.music.ui.mirror.MusicFragmentLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.utils.L;

public class LocalMusicFragmentLayer extends MusicFragmentLayer {

    /**
     * matches() needs the whole recognized text to equal the phrase, so a longer sentence that
     * contains it does not match.
     */
    protected static final Pattern START_PLAY = Pattern.compile("开始播放");
    protected static final Pattern GO_PLAYER = Pattern.compile("打开播放页面");

    public MirrorPlayBar vPlayBar;
    public FrameLayout music_fragment_container;
    public ConstraintLayout rootLayout;

    @Override
    public String[] getBizTypes() {
        return new String[]{"localmusic_home"};
    }

    @Override
    public String TAG() {
        return "LocalMusicFragmentLayer";
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_music_fragment;
    }

    /**
     * Both branches use 0 for width or height, meaning match constraint, so size comes from the
     * constraints set here. In the true branch at density 2 the bar takes 35% of parent width
     * capped at 300dp: a 1000px parent gives 350px, and a 2000px parent gives 600px rather than
     * 700px. The 16dp margins become 32px.
     */
    public final void listenLayoutChange(boolean doListen) {
        ConstraintLayout.LayoutParams pLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        // Side placement needs both the mini-bar setting and doListen; if either is false, the
        // bottom strip is used.
        if (MusicPlayingManager.get().isShowMiniBar() && doListen) {
            ConstraintLayout.LayoutParams v_play_mini_bar_lp = new ConstraintLayout.LayoutParams(0, 0);

            vPlayBar.showMiniWindowOrBarView(true);
            v_play_mini_bar_lp.topToTop = ConstraintSet.PARENT_ID;
            v_play_mini_bar_lp.bottomToBottom = ConstraintSet.PARENT_ID;
            v_play_mini_bar_lp.endToEnd = ConstraintSet.PARENT_ID;
            v_play_mini_bar_lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            v_play_mini_bar_lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            v_play_mini_bar_lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            v_play_mini_bar_lp.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            v_play_mini_bar_lp.matchConstraintPercentWidth = 0.35f;
            v_play_mini_bar_lp.matchConstraintMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getContext().getResources().getDisplayMetrics());

            pLayoutParams.topToTop = ConstraintSet.PARENT_ID;
            pLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            pLayoutParams.startToStart = ConstraintSet.PARENT_ID;
            // The container ends where the bar starts, so the content fills the space to the bar's
            // left.
            pLayoutParams.endToStart = R.id.v_play_bar;
            vPlayBar.setLayoutParams(v_play_mini_bar_lp);
            music_fragment_container.setLayoutParams(pLayoutParams);
        } else {
            // The bottom strip is a fixed 60dp tall and spans the full parent width. Its top and
            // the container's bottom point at each other, so the container takes the height above
            // it.
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics()));
            vPlayBar.showMiniWindowOrBarView(false);
            lp.topToBottom = R.id.music_fragment_container;
            lp.bottomToBottom = ConstraintSet.PARENT_ID;
            lp.endToEnd = ConstraintSet.PARENT_ID;
            lp.startToStart = ConstraintSet.PARENT_ID;
            pLayoutParams.startToStart = ConstraintSet.PARENT_ID;
            pLayoutParams.endToEnd = ConstraintSet.PARENT_ID;
            pLayoutParams.topToTop = ConstraintSet.PARENT_ID;
            pLayoutParams.bottomToTop = R.id.v_play_bar;
            music_fragment_container.setLayoutParams(pLayoutParams);
            vPlayBar.setLayoutParams(lp);
        }
    }


    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
        L.e(TAG(), " text === " + text);
        // Playback and player-opening phrases, including ones from the parent class, are handled
        // by the play bar and never reach the layers.
        if (OPEN_SCREEN_PLAYER.matcher(text).matches() || GO_PLAYER.matcher(text).matches()
                || START_PLAY.matcher(text).matches() || PLAY.matcher(text).matches()
                || NEXT.matcher(text).matches() || PREVIOUS.matcher(text).matches()) {
            return vPlayBar.mvwSuccess(text, processInterceptor);
        }
        // getTop() is called again for the cast, so the stack must not change between the check
        // and the call.
        if (getFragmentLayerManager().getTop() instanceof LocalMusicLayer) {
            return ((LocalMusicLayer) getFragmentLayerManager().getTop()).mvwSuccess(text, processInterceptor);
        } else {
            return super.mvwSuccess(text, processInterceptor);
        }
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        // The LocalMusicLayer is added before the views are looked up, and it gets the same
        // arguments as this layer.
        getFragmentLayerManager().add(new LocalMusicLayer(), getArguments());
        vPlayBar = view.findViewById(R.id.v_play_bar);
        music_fragment_container = view.findViewById(R.id.music_fragment_container);
        rootLayout = view.findViewById(R.id.fag_local_music);
        ActivityStackManager.getInstance().addActivityLifeListener(lifeListener);
        // The mini bar may be used only while not mirroring. The flag read here decides the first
        // layout.
        listenLayoutChange(!SplitMirrorManager.getInstance().onMirroring());
        BaseBundle data = getArguments();
        if (data != null) {
            // getBoolean returns false when the key is absent, so auto-play runs only when the
            // flag is explicitly true.
            boolean wlWakeUp = data.getBoolean("KEY_WL_MODE_KEY");
            if (wlWakeUp) {
                wlModeKeyPlay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mirroring state is read again on every resume, so the layout matches it even if
        // mirroring changed while paused.
        listenLayoutChange(!SplitMirrorManager.getInstance().onMirroring());
    }

    @Override
    public void onSplitMirrorStart() {
        listenLayoutChange(false);
    }

    @Override
    public void onSplitMirrorStop() {
        listenLayoutChange(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the listener added in onCreate, so callbacks stop after destroy.
        ActivityStackManager.getInstance().removeActivityLifeListener(lifeListener);
    }


    @Override
    public void wlModeKeyPlay() {
        // Playback is started only when a saved playing-info string exists and is non-empty;
        // otherwise this only logs.
        String playingInfo = SpMusicUtil.getString(getContext(), "SP_PLAYING_INFO", null);
        if (!TextUtils.isEmpty(playingInfo)) {
            vPlayBar.wlModeKeyPlay();
        } else {
            L.e(TAG(), "playing info null");
        }
    }

    /**
     * The listener is created with this object but only receives callbacks between onCreate and
     * onDestroy. On each activity resume it hands the top LocalMusicLayer a callback that resumes
     * the play bar. If another layer is on top, nothing happens.
     */
    public final ActivityStackManager.OnActivityLifeListener lifeListener = new ActivityStackManager.OnActivityLifeListener() {
        @Override
        public void onActivityResume(Activity activity) {
            Layer layer = getFragmentLayerManager().getTop();
            if (layer instanceof LocalMusicLayer) {
                ((LocalMusicLayer) layer).onActivityResume(() -> vPlayBar.onActivityResume());
            }
        }
    };
}
