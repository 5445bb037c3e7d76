/*
 * Shows the send status of one chat message as an icon beside its text: a spinning "sending" icon,
 * a tappable "failed" icon, or nothing once sent. The state is read from the message's progress
 * value, where 1 is treated as still sending and 100 as done. setSendingState starts a delayed
 * handler sequence that shows the icon and starts an animation of 11 runs of 500 ms. When that
 * animation ends with progress still at 1, the view switches to the failed state, and tapping the
 * failed icon retries through the TextChatView.
 */
package net.fennora.sytaren.navi.driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.WeakReferenceHandler;

@SuppressLint("AppCompatCustomView")
public class ContentSendImage extends ImageView implements Animation.AnimationListener {
    /**
     * The first handler message. Message 1 starts the spinner.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * The handler holds this view only weakly, so delayed messages do not keep a detached view
     * alive.
     */
    public Handler handler = new ContentSendImageHandler(ContentSendImage.this);
    public ITalkieMessage talkieMessage;
    public TextChatView textChatView;

    public ContentSendImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentSendImage(Context context) {
        super(context);
    }

    public ContentSendImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ITalkieMessage getTextChatData() {
        return talkieMessage;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        L.p("ContentSendImage", "animation end progress = " + (talkieMessage == null ? "" : talkieMessage.getProgress()));
        if (talkieMessage != null) {
            // Progress still at 1 after every repeat counts as a timeout, so the view shows the
            // retry icon and resets progress to 0.
            if (talkieMessage.getProgress() == 1) {
                setFailState();
                clearAnimation();
                talkieMessage.setProgress(0);
            } else if (talkieMessage.getProgress() == 100) {
                clearAnimation();
                setImageDrawable(null);
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(@NonNull Animation animation) {
        // This check runs between spins, so a completed send stops the spinner early instead of
        // waiting for all 11 runs.
        if (talkieMessage != null && talkieMessage.getProgress() == 100) {
            animation.cancel();
        }
    }

    public void setFailState() {
        setClickable(true);
        setVisibility(VISIBLE);
        setImageResource(R.drawable.textchat_content_defeat);
        // Repeat taps within 5000 ms are filtered out. The TextChatView acts as the retry target.
        setOnClickListener(new SendContentListener(5000, textChatView, talkieMessage));
    }
    public void setSendingFinishState(){
        setImageDrawable(null);
        setVisibility(View.GONE);
    }

    /**
     * The call is ignored while an animation is attached, so repeated calls do not stack spinners.
     * The icon stays hidden for the 50 ms delay before the handler checks progress.
     */
    public void setSendingState() {
        if (getAnimation() == null) {
            setVisibility(View.GONE);
            Message message = handler.obtainMessage(DEFAULT_STATE);
            handler.sendMessageDelayed(message, 50);
        }
    }

    public void setTextChatView(TextChatView textChatView, ITalkieMessage talkieMessage) {
        this.textChatView = textChatView;
        this.talkieMessage = talkieMessage;
    }

    public class SendContentListener extends OnSingleClickListener {
        public OnRetryListener retryListener;
        public ITalkieMessage talkieMessage;

        public SendContentListener(int intervalTime, OnRetryListener retryListener, ITalkieMessage talkieMessage) {
            super(intervalTime);
            this.retryListener = retryListener;
            this.talkieMessage = talkieMessage;
        }

        @Override
        public void onSingleClick(View v) {
            // With the network down, a retry is not attempted. An error message is sent into the
            // chat view instead, and the failed icon stays.
            if (NetUtils.isOpenNetWork(getContext())) {
                setVisibility(VISIBLE);
                setImageResource(R.drawable.textchat_content_sending);
                Animation animation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(500);
                animation.setInterpolator(new LinearInterpolator());
                // Ten repeats give 11 runs, so 11 × 500 ms = 5.5 s before onAnimationEnd decides
                // the outcome.
                animation.setRepeatCount(10);
                startAnimation(animation);
                animation.setAnimationListener(ContentSendImage.this);
                retryListener.retry(talkieMessage);
            } else {
                textChatView.sendMsg(1, getContext().getString(R.string.im_network_error));
            }
        }
    }

    public interface OnRetryListener {
        void retry(ITalkieMessage talkieMessage);
    }

    public static class ContentSendImageHandler extends WeakReferenceHandler<ContentSendImage> {
        public ContentSendImageHandler(ContentSendImage mWeakReferenceInstance) {
            super(mWeakReferenceInstance);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ContentSendImage image = mWeakReferenceInstance.get();
            // The view may already have been collected, in which case the message is dropped.
            if (image == null) return;
            switch (msg.what) {
                case DEFAULT_STATE:
                    // The sending icon is only shown if progress is still 1 when the delay
                    // expires. A message that finished or failed during those 50 ms stays hidden.
                    if (image.talkieMessage != null && 1 == image.talkieMessage.getProgress()) {
                        image.setVisibility(VISIBLE);
                        image.setImageResource(R.drawable.textchat_content_sending);
                        Message msgFlag = image.handler.obtainMessage(1);
                        image.handler.sendMessage(msgFlag);
                    }
                    break;
                case 1:
                    if (image.talkieMessage != null && 1 == image.talkieMessage.getProgress()) {
                        Animation animation = new RotateAnimation(0f, 360f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(500);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setRepeatCount(10);
                        image.startAnimation(animation);
                        animation.setAnimationListener(image);
                    } else {
                        // Progress changed between the two messages, so no spinner is started.
                        image.setVisibility(GONE);
                    }
                    break;
            }
        }
    }
}
