/*
 * Reacts only to the global-command broadcast and queues its text on TTSPresenter, at level SELF
 * while VoicePresenter is alive and REAL_TIME otherwise.
 */
package net.fennora.sytaren.speech.txz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.L;

/**
 * Receives global commands and speaks their "text" extra.
 */
public class TxzCmdReceiver extends BroadcastReceiver {

    public static final String ACTION_GLOBAL_CMD = "com.txznet.global_cmd";

    @Override
    public void onReceive(Context context, Intent intent) {
        // cmd is read only for the log line.
        String cmd = intent.getStringExtra("cmd");
        String text = intent.getStringExtra("text");
        String action = intent.getAction();
        L.d("TxzCmdReceiver", "cmd = " + cmd + ",text = " + text + ", action = " + action);
        // Broadcasts with any other action are ignored.
        if (ACTION_GLOBAL_CMD.equals(action)) {
            // A missing or empty text queues nothing.
            if (!TextUtils.isEmpty(text)) {
                // Final so the anonymous entry can capture it; the level is fixed when the
                // broadcast arrives, not when the entry plays.
                final TTS_SPEAK_LEVEL level;
                if (VoicePresenter.getPresenter().isAlive()) {
                    level = TTS_SPEAK_LEVEL.SELF;
                } else {
                    level = TTS_SPEAK_LEVEL.REAL_TIME;
                }
                TTSPresenter.getPresenter(context)
                        .addEntry(new TTSPlayEntry() {
                            @NonNull
                            @Override
                            public TTS_SPEAK_LEVEL playLevel() {
                                return level;
                            }

                            @Nullable
                            @Override
                            public String ttsContentHead() {
                                return text;
                            }
                        });
            }


        }
    }
}
