/*
 * Shows one voice-talk dialog at a time on a VirtualDialogLayer and swaps its body between
 * countdown, requesting and request-error views. get builds and configures the shared instance.
 * setStyle chooses the centered (style 1) or bottom layout, sizes and inflates it, and hooks up
 * the container click. Each replace method tears down the current child and installs a
 * style-specific one in container2; replaceRequesting also arms a 10-second timeout on the
 * weak-reference handler. Child events, clicks and the timeout go to OnActionListener, and
 * onDismiss reports the stop and clears the instance so the next get starts over.
 */
package net.fennora.sytaren.im.view;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.voice.record.Recorder;
import net.fennora.sytaren.utils.WeakReferenceHandler;

/**
 * refreshVolume and the replace methods are synchronized on the dialog, so a volume update never
 * sees a half-swapped child view.
 */
class TalkingDialog extends VirtualBaseDialog {
    public static TalkingDialog instance; // 最好用弱引用保存 这样不会出现内存泄露问题。
    public int style;
    public boolean userDismiss;
    public BaseActivity activity;
    public OnActionListener listener;
    public RelativeLayout container2;
    public TalkingBaseView talkingView;
    public Handler handler = new TalkingDialogHandler(this);

    /**
     * When an instance already exists, the arguments are ignored and the live dialog is returned.
     * Otherwise the dialog is built once under the class lock. Returns null when the factory
     * yields null.
     */
    @Nullable
    public static TalkingDialog get(BaseActivity activity, int style, OnActionListener listener) {
        if (instance == null) {
            synchronized (TalkingDialog.class) {
                if (instance == null) {
                    instance = VirtualDialogFactory.create(TalkingDialog.class);
                    if (instance != null) {
                        instance.setActivity(activity);
                        instance.setListener(listener);
                        instance.setStyle(style);
                    }
                }
            }
        }

        return instance;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setStyle(int style) {
        // style is stored before the size and layout id are read, since all three branch on it;
        // initView follows setContentView so that rl_talking exists.
        this.style = style;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = (style == 1) ? Gravity.CENTER : Gravity.BOTTOM;
        setContentView(getDialogLayoutId(), layoutParams);
        initView();
    }

    public TalkingDialog(@NonNull VirtualDialogLayer virtualDialogLayer) {
        super(virtualDialogLayer);
    }

    public int getDialogLayoutId() {
        if (style == 1) {
            return R.layout.dialog_im_talking;
        } else {
            return R.layout.dialog_im_bottom_talking;
        }
    }

    /**
     * Style 1 uses the x560 by x500 dimensions; the bottom style spans the full width at x150
     * height.
     */
    public int getDialogWidth() {
        if (style == 1) {
            return (int) getResources().getDimension(R.dimen.x560);
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public int getDialogHeight() {
        if (style == 1) {
            return (int) getResources().getDimension(R.dimen.x500);
        } else {
            return (int) getResources().getDimension(R.dimen.x150);
        }
    }

    public void initView() {
        container2 = (RelativeLayout) findViewById(R.id.rl_talking);
        // A single click reports type 1; the requesting timeout reports type 0 through the same
        // callback.
        container2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null)
                    listener.onTalkingDialogClick(1);
            }
        });
    }

    public static TalkingBaseView getTalkingView(TalkingDialog d) {
        return d.talkingView;
    }

    public static class TalkingDialogHandler extends WeakReferenceHandler<TalkingDialog> {

        public TalkingDialogHandler(TalkingDialog dialog) {
            super(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            TalkingDialog dialog = mWeakReferenceInstance.get();
            super.handleMessage(msg);
            // Acts only if the dialog is still alive and its current child is a RequestingView
            // when the delayed message arrives; after a swap to another kind of view the message
            // does nothing.
            if (dialog != null && getTalkingView(dialog) instanceof RequestingView) {
                if (getListener(dialog) != null) {
                    getListener(dialog).onTalkingDialogClick(0);
                }
            }

        }
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the IM recorder here ends recording for both dismiss overloads.
        Recorder.getRecorder().stopIMRecorder();
    }

    public void dismiss(boolean userDismissed) {
        // The flag is set first so it is in place when onDismiss reads it as isCanceled.
        this.userDismiss = userDismissed;
        this.dismiss();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Copying and then clearing the flag makes a later plain dismiss report false.
        boolean isCanceled = userDismiss;
        userDismiss = false;
        // Drops a pending requesting timeout so it cannot reach the listener after dismissal.
        handler.removeMessages(1);
        boolean hasErrorView = false;
        // Only an error view gets onRemove here; hasErrorView tells the listener that one was
        // showing.
        if (talkingView != null && talkingView instanceof RequestErrorView) {
            talkingView.onRemove();
            hasErrorView = true;
        }
        if (listener != null) {
            listener.onDialogStop(activity, isCanceled, hasErrorView);
        }
        instance = null;
    }

    @Override
    public void runShowAnimator() {
        if (style == 1) {
            super.runShowAnimator();
        } else {
            // Bottom style sets the shade to alpha 70 of 255 and slides translationY from
            // im_popup_bottom_style_height to 0 over 200 ms. With a 150 px height, the content
            // starts 150 px low and ends in place.
            vShade.setBackgroundColor(Color.argb(70, 0, 0, 0));
            int dialogHeight = (int) getResources().getDimension(R.dimen.im_popup_bottom_style_height);
            ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), dialogHeight, 0);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    contentView().setTranslationY(value);
                }
            });
            animator.start();
        }
    }

    /**
     * These wrappers forward child-view events to the listener as read when they fire, skipping a
     * null one.
     */
    public CountdownView.OnActionListener countdownListener = new CountdownView.OnActionListener() {
        @Override
        public void onCountdownFinish() {
            if (getListener(TalkingDialog.this) != null) {
                getListener(TalkingDialog.this).onCountdownFinish();
            }
        }
    };

    public RequestErrorView.OnActionListener errorViewListener = new RequestErrorView.OnActionListener() {
        @Override
        public void onErrorViewTimerRemove() {
            if (getListener(TalkingDialog.this) != null) {
                getListener(TalkingDialog.this).onErrorViewTimerRemove();
            }
        }
    };

    public static OnActionListener getListener(TalkingDialog d) {
        return d.listener;
    }

    /**
     * Only a CountdownView takes volume; while another view or no view is current, the value is
     * dropped.
     */
    public synchronized void refreshVolume(float value) {
        if (talkingView == null) {
            return;
        }

        if (talkingView instanceof CountdownView) {
            ((CountdownView) talkingView).refreshVolume(value);
        }
    }

    /**
     * Each replace method runs onRemove on the old view, clears container2, builds the view for
     * the style, adds it full size and calls onAdd. container2 comes from initView, so setStyle
     * must have run first. The centered countdown gets from, to and repeat; the bottom one gets
     * only repeat.
     */
    public synchronized void replaceCountdown(String from, String to, int repeat) {
        if (talkingView != null) {
            talkingView.onRemove();
            talkingView = null;
        }
        container2.removeAllViews();
        if (style == 1) {
            talkingView = new CenterCountdownView(activity, from, to, repeat, countdownListener);
        } else {
            talkingView = new BottomCountdownView(activity, repeat, countdownListener);
        }
        container2.addView(talkingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        talkingView.onAdd();
    }

    public synchronized void replaceRequesting() {
        if (talkingView != null) {
            talkingView.onRemove();
            talkingView = null;
        }
        container2.removeAllViews();
        if (style == 1) {
            talkingView = new CenterRequestingView(activity);
        } else {
            talkingView = new BottomRequestingView(activity);
        }
        container2.addView(talkingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        talkingView.onAdd();
        // Clearing before sending keeps a single pending timeout even on repeated calls. 10000 ms
        // later, if this view is still current, the listener gets onTalkingDialogClick(0).
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 10000);
    }

    public synchronized void replaceRequestError(String from, String to) {
        if (talkingView != null) {
            talkingView.onRemove();
            talkingView = null;
        }
        container2.removeAllViews();
        if (style == 1) {
            talkingView = new CenterRequestErrorView(activity, errorViewListener);
        } else {
            talkingView = new BottomRequestErrorView(activity, errorViewListener);
        }
        container2.addView(talkingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        talkingView.onAdd();
    }

    public interface OnActionListener {
        void onCountdownFinish();

        void onErrorViewTimerRemove();

        void onDialogStop(BaseActivity activity, boolean userDismiss, boolean hasErrorView);

        void onTalkingDialogClick(int type);
    }

}
