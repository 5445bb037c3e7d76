/*
 * Clickable floating image that opens the music playing screen. On click it first hands its source
 * type to the current MusicPlaying. It then opens a MusicPlayingFragment through ActivityBridge
 * when hosted in a BaseActivity, or a MusicPlayingLayer through LayerManager otherwise. A
 * mRequestCode of -1 means no result is requested. The setters store the fragment and code and
 * rerun init, and the listener reads these fields at click time.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.utils.L;

/**
 * 播放Ball
 */
public class PlayImageView extends AppCompatImageView {
    public BaseFragment mFragment;
    /**
     * -1 is the sentinel for opening a screen without asking for a result.
     */
    public int mRequestCode = -1;
    public String type;

    public PlayImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public PlayImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.floating_button);

        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MusicPlaying current = MusicPlayingManager.get().getMusicPlaying();
                // A null or empty type leaves the current playing source unchanged.
                if (current != null && !TextUtils.isEmpty(type)) {
                    current.checkAndSetMusicType(type);
                }
                PlayImageView ctx = PlayImageView.this;
                Context context = ctx.getContext();
                Bundle arguments = new Bundle();
                // position -1 is passed to every screen this click opens.
                arguments.putInt("position", -1);
                if (context instanceof BaseActivity) {
                    // Returns early when the playing fragment is already on top, so repeated
                    // clicks do not stack another copy.
                    if (ActivityBridge.getImpl().getTopFragment() instanceof MusicPlayingFragment) {
                        L.d("PlayImageView", "already add MusicPlayingFragment");
                        return;
                    }
                    // A fragment result needs both a target fragment and a code; if either is
                    // missing, the fragment opens without a result.
                    if (mFragment != null && mRequestCode != -1) {
                        ActivityBridge.getImpl().addFragmentForResult(mFragment, new MusicPlayingFragment(), mRequestCode, arguments);
                    } else {
                        ActivityBridge.getImpl().addFragment(new MusicPlayingFragment(), arguments);
                    }
                } else {
                    // The layer path uses only the code and ignores mFragment.
                    if (ctx.mRequestCode != -1) {
                        LayerManager.get().startForResult(new MusicPlayingLayer(), arguments, ctx.mRequestCode);
                    } else {
                        LayerManager.get().add(new MusicPlayingLayer(), arguments);
                    }
                }
            }
        });
    }


    public void setFragmentCode(BaseFragment fragment, int code) {
        mFragment = fragment;
        mRequestCode = code;
        // Rerunning init resets the image and replaces the click listener. The listener reads its
        // fields when clicked, so the new code applies either way.
        init();
    }

    public void setLayerCode(int code) {
        mRequestCode = code;
        init();
    }

    /**
     * 设置音乐来源
     *
     * @param sources 来源
     */
    public void setMusicType(String sources) {
        this.type = sources;
    }
}
