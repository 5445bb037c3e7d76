/*
 * Hosts a speech title bar with back and done buttons and three four-dot indicator views. The
 * constructor reads dot size, gap and distance limits from XML attributes and inflates the layout.
 * It then hands itself to each indicator through onDispatchData, so each one copies those values
 * before its first measure. Callers switch indicators with setSpeechState, feed levels with
 * setVoiceVolume, and receive button taps through an OnMirrorSpeechActionListener. The background
 * color comes from setMode or onThemeChanged, whichever ran last.
 */
package net.fennora.sytaren.speech.view.mirrortitle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.VoiceBroadcastingView;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.VoiceListeningView;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.VoiceLoadingView;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.ScreenUtils;

public class MirrorSpeechTitle extends RelativeLayout implements OnThemeChangedListener {


    /**
     * Values accepted by setMode; the Mode annotation lets lint flag any other int passed there.
     */
    public static final int BLACK_MODE = 0;
    public static final int WHITE_MODE = 1;
    @IntDef({BLACK_MODE, WHITE_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Receives back and done taps; it may stay null, and taps are then ignored.
     */
    public OnMirrorSpeechActionListener actionListener;
    /**
     * Both distance limits default to 0 here, and the loading and listening views treat 0 as unset
     * and keep their own attribute values.
     */
    public float maxMoveDistance;
    public float maxScaleDistance;
    public float diameter;
    public float dotMargin;
    /**
     * Starts at 0 from the Java field default; see setSpeechState for how this affects the first
     * call.
     */
    public int speechState;

    public ImageView backView;
    public ImageView doneView;
    public VoiceLoadingView loadingView;
    public VoiceListeningView listeningView;
    public VoiceBroadcastingView broadcastingView;

    public MirrorSpeechTitle(@NonNull Context context) {
        this(context, null);
    }

    public MirrorSpeechTitle(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute defaults are a 10dp dot diameter and a 15dp gap, both converted through
     * ScreenUtils.dp2px.
     */
    public MirrorSpeechTitle(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MirrorSpeechTitle);
        maxMoveDistance = ta.getDimension(R.styleable.MirrorSpeechTitle_maxMoveDistance, 0);
        maxScaleDistance = ta.getDimension(R.styleable.MirrorSpeechTitle_maxScaleDistance, 0);
        diameter = ta.getDimension(R.styleable.MirrorSpeechTitle_voiceChildWidth, ScreenUtils.dp2px(context, 10));
        dotMargin = ta.getDimension(R.styleable.MirrorSpeechTitle_voiceChildMargin, ScreenUtils.dp2px(context, 15));
        ta.recycle();

        // The order matters: views must be found before dispatchData uses them, and the indicators
        // need their sizes before the layout is first measured; both buttons start hidden.
        inflate(context, R.layout.view_mirror_title_for_second, this);
        bindViews();
        dispatchData();
        setClickListeners();
        setBackVisible(false);
        setDownVisible(false);
    }

    private void setClickListeners() {
        backView.setOnClickListener(clickListener);
        doneView.setOnClickListener(clickListener);
    }

    private void bindViews() {
        backView = findViewById(R.id.iv_back);
        doneView = findViewById(R.id.iv_done);
        loadingView = findViewById(R.id.view_voice_loading);
        listeningView = findViewById(R.id.view_voice_listening);
        broadcastingView = findViewById(R.id.view_voice_broadcasting);
    }

    private void dispatchData() {
        listeningView.onDispatchData(this);
        loadingView.onDispatchData(this);
        broadcastingView.onDispatchData(this);
    }

    public float getDiameter() {
        return diameter;
    }

    public float getDotMargin() {
        return dotMargin;
    }

    public float getMaxMoveDistance() {
        return maxMoveDistance;
    }

    public float getMaxScaleDistance() {
        return maxScaleDistance;
    }

    public int getSpeechState() {
        return speechState;
    }

    public void setBackVisible(boolean visible) {
        if (visible) {
            backView.setVisibility(VISIBLE);
        } else {
            backView.setVisibility(GONE);
        }
    }

    public void setDownVisible(boolean visible) {
        if (visible) {
            doneView.setVisibility(VISIBLE);
        } else {
            doneView.setVisibility(GONE);
        }
    }

    public void setDownSource(@DrawableRes int sRc) {
        doneView.setImageResource(sRc);
    }

    public void setOnActionListener(OnMirrorSpeechActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Both modes also hide the back button, and any other value changes nothing; a later
     * onThemeChanged replaces the background set here.
     */
    public void setMode(@Mode int mode) {
        switch (mode) {
            case WHITE_MODE:
                setBackgroundColor(Color.WHITE);
                setBackVisible(false);
                break;
            case BLACK_MODE:
                setBackgroundColor(Color.BLACK);
                setBackVisible(false);
                break;
        }
    }

    /**
     * Repeating the current state returns early, so on a fresh view setSpeechState(0) changes
     * nothing and keeps whatever visibility the layout defines. Values other than 0, 1 and 2 are
     * stored but leave every indicator as it was.
     */
    public void setSpeechState(int state) {
        if (this.speechState != state) {
            this.speechState = state;
        } else {
            return;
        }

        // 0: listening, 1: loading, 2: broadcasting
        if (state == 0) {
            loadingView.setVisibility(View.GONE);
            broadcastingView.setVisibility(View.GONE);
            listeningView.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            loadingView.setVisibility(View.VISIBLE);
            broadcastingView.setVisibility(View.GONE);
            listeningView.setVisibility(View.GONE);
        } else if (state == 2) {
            loadingView.setVisibility(View.GONE);
            broadcastingView.setVisibility(View.VISIBLE);
            listeningView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwarded to the listening indicator whatever the current state is, so levels set while it
     * is hidden still reach its animation.
     */
    public void setVoiceVolume(int volume) {
        listeningView.setVolume(volume);
    }

    /**
     * Implemented by each indicator view so it can pull the parent's sizes; the parent calls it
     * once, from its constructor.
     */
    public interface OnDispatchListener {
        void onDispatchData(@NonNull MirrorSpeechTitle parent);
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the callbacks
     * they need.
     */
    public static class OnMirrorSpeechActionListener {
        public void onBackClick(View v) {}
        public void onDoneClick(View v) {}
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setClickListeners attaches it. It routes by view id because one instance serves both
     * buttons.
     */
    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View view) {
            int id = view.getId();
            if (id == R.id.iv_back) {
                if (actionListener != null) {
                    actionListener.onBackClick(view);
                }
            } else if (id == R.id.iv_done) {
                if (actionListener != null) {
                    actionListener.onDoneClick(view);
                }
            }
        }
    };

    @Override
    public void onThemeChanged(Theme theme) {
        // The theme's voice_bg color replaces any color set earlier by setMode.
        setBackgroundColor(theme.color(R.color.voice_bg));
    }
}
