/*
 * Hosts the radio section: a play bar plus a container whose child layers live on the fragment
 * layer manager, with RadioMainLayer added on the first resume. listenLayoutChange arranges the
 * bar and container either side by side, when a mini bar is shown in full screen, or stacked with
 * a 60dp bar at the bottom. This is redone on resume and whenever split mirror starts or stops;
 * those events are also forwarded to the top child so it can resize. Playback voice commands go to
 * the play bar and others to the top RadioMainLayer, while biz types come from the top child
 * layer.
 */
package net.fennora.sytaren.music.ui.mirror.radio;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.MirrorPlayBar;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.ui.mirror.MusicFragmentLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.utils.L;

public class RadioMusicFragmentLayer extends MusicFragmentLayer {
    public MirrorPlayBar vPlayBar;
    public ConstraintLayout rootLayout;
    public FrameLayout music_fragment_container;
    public boolean create = true;
    /**
     * Holding the main layer here means it is added only once; later resumes reuse the existing
     * stack.
     */
    public RadioMainLayer mRadioMainLayer;

    @Override
    public int getLayoutId() {
        return R.layout.layer_music_fragment_radio;
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public void onCreate(@NonNull View self) {
        super.onCreate(self);
        vPlayBar = self.findViewById(R.id.v_play_bar);
        music_fragment_container = self.findViewById(R.id.music_fragment_container);
        rootLayout = self.findViewById(R.id.fag_radio_music);
        BaseBundle arguments = getArguments();
        // When the arguments carry KEY_WL_MODE_KEY set to true, playback is resumed right after
        // the views are found, before the first onResume.
        if (null != arguments && arguments.getBoolean("KEY_WL_MODE_KEY")) {
            wlModeKeyPlay();
        }
    }


    @Override
    public String TAG() {
        return "RadioMusicFragmentLayer";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The full-screen layout is used when no split mirror is active.
        listenLayoutChange(!SplitMirrorManager.getInstance().onMirroring());
        if (mRadioMainLayer == null) {
            mRadioMainLayer = new RadioMainLayer();
            getFragmentLayerManager().add(mRadioMainLayer);
        }
    }

    @Override
    public String[] getBizTypes() {
        // Reports the top child's biz types so they follow whichever page is showing; any other
        // top, or an empty stack, falls back to the home page type.
        if (getFragmentLayerManager().getTop() instanceof MusicChildLayer) {
            return ((MusicChildLayer) getFragmentLayerManager().getTop()).getBizTypes();
        } else {
            return new String[]{"audio_home_page"};
        }
    }

    @Override
    public boolean mvwSuccess(String commd, IProcessInterceptor processInterceptor) {
        L.e(TAG(), " text === " + commd);
        // Player commands are handled by the play bar whatever page is on top.
        if (OPEN_SCREEN_PLAYER.matcher(commd).matches() || PLAY.matcher(commd).matches() ||
                NEXT.matcher(commd).matches() || PREVIOUS.matcher(commd).matches()) {
            return vPlayBar.mvwSuccess(commd, processInterceptor);
        } else {
            // Only RadioMainLayer gets the remaining commands directly; any other top is left to
            // the parent implementation.
            if (getFragmentLayerManager().getTop() instanceof RadioMainLayer) {
                return ((RadioMainLayer) getFragmentLayerManager().getTop()).mvwSuccess(commd, processInterceptor);
            } else {
                return super.mvwSuccess(commd, processInterceptor);
            }
        }
    }

    @Override
    public void wlModeKeyPlay() {
        // Playback starts only when a saved radio playing record exists; an empty or missing
        // record is just logged.
        String radioPlayingInfoStr = SpMusicUtil.getString(getContext(), "SP_RADIO_PLAYING_INFO", null);
        if (!TextUtils.isEmpty(radioPlayingInfoStr)) {
            vPlayBar.wlModeKeyPlay();
        } else {
            L.e(TAG(), "playing info null");
        }
    }

    @Override
    public void onSplitMirrorStart() {
        // Split mirror always uses the stacked layout, which is applied before the top child
        // recomputes its own size.
        listenLayoutChange(false);
        if (getFragmentLayerManager().getTop() != null) {
            getFragmentLayerManager().getTop().onSplitMirrorStart();
        }
    }

    @Override
    public void onSplitMirrorStop() {
        // Leaving split mirror returns to the full-screen arrangement, which uses the side bar
        // only if the mini bar is enabled.
        listenLayoutChange(true);
        if (getFragmentLayerManager().getTop() != null) {
            getFragmentLayerManager().getTop().onSplitMirrorStop();
        }
    }


    /**
     * 按全屏或分屏调整播放条和内容区布局
     *
     * @param isFullScreen true 全屏 false分屏
     */
    private void listenLayoutChange(boolean isFullScreen) {
        // Fresh zero-size params are built on each call, so sizes come from the constraints set
        // below rather than from earlier calls.
        ConstraintLayout.LayoutParams musicLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        if (MusicPlayingManager.get().isShowMiniBar() && isFullScreen) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            vPlayBar.showMiniWindowOrBarView(true);
            layoutParams.topToTop = ConstraintSet.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            layoutParams.endToEnd = ConstraintSet.PARENT_ID;
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
            // The bar width is 35% of the parent capped at 300dp; RadioMainLayer.adJuestLayer uses
            // the same figures to estimate its grid width.
            layoutParams.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            layoutParams.matchConstraintPercentWidth = 0.35f;
            layoutParams.matchConstraintMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getContext().getResources().getDisplayMetrics());


            musicLayoutParams.topToTop = ConstraintSet.PARENT_ID;
            musicLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            musicLayoutParams.startToStart = ConstraintSet.PARENT_ID;
            // The container ends where the bar starts, so it takes the remaining width to its
            // left.
            musicLayoutParams.endToStart = R.id.v_play_bar;


            vPlayBar.setLayoutParams(layoutParams);
            music_fragment_container.setLayoutParams(musicLayoutParams);
        } else {
            // In stacked mode a 60dp-high bar spans the full width under the container, which
            // fills from the top down to the bar.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics()));
            vPlayBar.showMiniWindowOrBarView(false);
            layoutParams.topToBottom = R.id.music_fragment_container;
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
            layoutParams.endToEnd = ConstraintSet.PARENT_ID;
            layoutParams.startToStart = ConstraintSet.PARENT_ID;

            musicLayoutParams.startToStart = ConstraintSet.PARENT_ID;
            musicLayoutParams.endToEnd = ConstraintSet.PARENT_ID;
            musicLayoutParams.topToTop = ConstraintSet.PARENT_ID;
            musicLayoutParams.bottomToTop = R.id.v_play_bar;

            music_fragment_container.setLayoutParams(musicLayoutParams);
            vPlayBar.setLayoutParams(layoutParams);
        }
        // Alpha is reset to fully opaque in both layouts.
        vPlayBar.setAlpha(1.0f);
    }
}
