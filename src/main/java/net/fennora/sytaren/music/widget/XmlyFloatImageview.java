/*
 * Shows a floating music button whose visibility tracks the current music source, and opens the
 * playing screen when tapped. Visibility is decided by comparing mSourceType with a source string.
 * That string comes from stored preferences at construction, or from a ReplaceMusicSourcesEvent
 * received through EventBus while the view is attached to a window. A tap reads type at click
 * time. Type 0 adds a MusicPlayingFragment through ActivityBridge, and any other value adds a
 * MusicPlayingLayer through LayerManager.
 */
package net.fennora.sytaren.music.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.ReplaceMusicSourcesEvent;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment;
import net.fennora.sytaren.utils.L;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyFloatImageview extends AppCompatImageView {
    public int type = 0;//0:以页面方式打开  其他:以镜像图层方式打开
    public String mSourceType = "xmly";//xmly:喜马拉雅  radio:电台

    public XmlyFloatImageview(@NonNull Context context) {
        super(context);
        init(context);
    }


    public XmlyFloatImageview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XmlyFloatImageview);
        // When the floatType attribute is absent, type stays 0 and the button opens the page form.
        type = typedArray.getInt(R.styleable.XmlyFloatImageview_floatType, 0);
        typedArray.recycle();
        init(context);
    }

    public XmlyFloatImageview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This runs while mSourceType still holds its "xmly" default. A later setSourceType call
        // only takes effect on the next updateStatus call or event.
        updateStatus();
        setImageResource(R.drawable.floating_button);
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //页面方式
                if (type == 0) {
                    // In page mode, a context that is not a BaseActivity makes the tap do nothing.
                    if (context instanceof BaseActivity) {
                        // Stops a second playing fragment from being stacked on top of one that is
                        // already showing.
                        if (ActivityBridge.getImpl().getTopFragment() instanceof MusicPlayingFragment) {
                            L.d("XmlyFloatImageview", "already add MusicPlayingFragment");
                            return;
                        }
                        MusicPlayingFragment musicPlayingFragment = new MusicPlayingFragment();
                        // Both branches build the same arguments: position -1, plus the
                        // xmly_card_type flag for radio sources.
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", -1);
                        if ("radio".equals(mSourceType)) {
                            bundle.putString("xmly_card_type","radio");
                        }
                        musicPlayingFragment.setArguments(bundle);
                        ActivityBridge.getImpl().addFragment(musicPlayingFragment);
                    }
                } else {//镜像图层方式
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", -1);
                    if ("radio".equals(mSourceType)) {
                        bundle.putString("xmly_card_type","radio");
                    }
                    LayerManager.get().add(new MusicPlayingLayer(), bundle);
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attach and detach, so events only change visibility while the
        // view is in a window.
        EventBus.getDefault().register(this);
        L.d("XmlyFloatImageview", "onAttachedToWindow() EventBus register");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        L.d("XmlyFloatImageview", "onDetachedFromWindow() EventBus unregister");
    }

    /**
     * MAIN thread mode makes setVisibility run on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull ReplaceMusicSourcesEvent event) {
        L.d("XmlyFloatImageview", "onEvent() event:" + event);
        updateStatus(event.getSources());
    }

    /**
     * Visibility is not recomputed here.
     */
    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public void updateStatus() {
        // An empty default is compared when no played type has been stored.
        String sp = SpMusicUtil.getString(getContext(), "SP_MUSIC_PLAYED_TYPE","");
        updateStatus(sp);
    }

    public void updateStatus(String sources) {
        // For example, with mSourceType "radio" and sources "xmly" the button is GONE. A null
        // sources value also gives GONE.
        if (mSourceType.equals(sources)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
