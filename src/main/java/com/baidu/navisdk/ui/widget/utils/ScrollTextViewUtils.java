/*
 * Reveals text in a TextView one character at a time. start stores the text, cancels any earlier
 * run and posts a message to the handler. Each handled message shows one more leading character
 * and reposts itself after mLoopTime, until the whole text is shown and stop resets the index.
 */
package com.baidu.navisdk.ui.widget.utils;

import android.annotation.SuppressLint;
import android.os.Message;
import android.widget.TextView;

import com.baidu.navisdk.util.worker.loop.LoopHandler;

/**
 * 描述:实现tv的滚动显示效果
 */
public class ScrollTextViewUtils {

    private static final String TAG = "ScrollTextViewUtils";

    private int mIndex = 0;
    private CharSequence mText = null;
    private final int mLoopTime;
    private final TextView mTextView;

    public ScrollTextViewUtils(final int loopTime, final TextView tv) {
        mLoopTime = loopTime;
        mTextView = tv;
    }

    public CharSequence getText() {
        return this.mText;
    }

    private static final int LOOP_DISPLAY_MSG_TYPE = 1;

    public void start(final CharSequence text) {
        this.mText = text;
        // stop runs after mText is set, so a pending tick from earlier text is cancelled and the
        // reveal restarts from index 0 with the new text.
        stop();
        mMainLooperHandler.sendEmptyMessage(LOOP_DISPLAY_MSG_TYPE);
    }

    public void stop() {
        mIndex = 0;
        mMainLooperHandler.removeMessages(LOOP_DISPLAY_MSG_TYPE);
    }

    @SuppressLint("HandlerLeak")
    private final LoopHandler mMainLooperHandler = new LoopHandler() {
        @Override
        public void onMessage(Message msg) {
            switch (msg.what) {
                case LOOP_DISPLAY_MSG_TYPE:
                    mIndex++;
                    // For "abc", ticks show "a", "ab" and "abc"; the fourth tick has mIndex 4 > 3
                    // and stops. Null text stops on the first tick.
                    if (mText != null && mIndex <= mText.length()) {
                        mTextView.setText(mText.subSequence(0, mIndex));
                        mMainLooperHandler.sendEmptyMessageDelayed(LOOP_DISPLAY_MSG_TYPE, mLoopTime);
                    } else {
                        stop();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
