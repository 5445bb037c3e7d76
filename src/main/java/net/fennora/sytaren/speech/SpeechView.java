/*
 * Wraps a VoiceView inflated from speech_view and relays recognition state to it: recognizing,
 * volume monitoring and end of recognition. Each method returns at once when the VoiceView is not
 * VISIBLE. Otherwise it posts the update to the UI thread through the context, so callers may be
 * on any thread. The context must be a BaseActivity, because every relay casts it to one.
 */
package net.fennora.sytaren.speech;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.speech.view.VoiceView;
import net.fennora.sytaren.utils.L;

public class SpeechView extends RelativeLayout {

    /**
     * Kept for inflation and for the BaseActivity cast that reaches runOnUiThread.
     */
    public Context context;
    public VoiceView voiceView;

    public SpeechView(final Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SpeechView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SpeechView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Final so that the constructors can call it. It inflates with no root and then adds the
     * result, so the XML root's layout params are not applied.
     */
    public final void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.speech_view, null);
        addView(view);
        voiceView = view.findViewById(R.id.speech_voice);
    }

    public void recognizing() {
        // Visibility is read on the calling thread before posting, so a hidden VoiceView drops the
        // update.
        if (voiceView.getVisibility() != View.VISIBLE) return;
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                voiceView.recognizingVoice();
            }
        });
    }

    /**
     * args is passed unchanged to recordingVoice on the UI thread.
     */
    public void monitoring(final int args) {
        if (voiceView.getVisibility() != View.VISIBLE) return;
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                voiceView.recordingVoice(args);
            }
        });
    }

    /**
     * Ends the display through recognizeEnd whatever isFinish is.
     */
    public void actionComplete(boolean isFinish) {
        if (voiceView.getVisibility() != View.VISIBLE) return;
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                voiceView.recognizeEnd();
            }
        });
    }

    /**
     * Logs on every call, even when the VoiceView is hidden. It then ends the display exactly as
     * actionComplete does; content and type do not reach the view.
     */
    public void recognized(final String content, int type) {
        L.e("SpeechView", "=====recognized========");
        if (voiceView.getVisibility() != View.VISIBLE) return;
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                voiceView.recognizeEnd();
            }
        });
    }
}
