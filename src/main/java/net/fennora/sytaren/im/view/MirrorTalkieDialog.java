/*
 * Shows a push-to-talk status dialog as one shared instance whose content area is swapped between
 * requesting, countdown and request-error views. get() builds the instance through DialogFactory,
 * attaches its listener and applies style 1, the centered layout; any other style picks a
 * full-width bottom layout and a slide-up animation. Each replace method removes the current child
 * view before adding the next one, and handler message 1 serves as a 10-second timeout while
 * requesting. Dismissal stops the IM recorder, tells the listener whether the user closed it and
 * whether an error view was up, and then clears the static instance so the next get() builds a new
 * dialog.
 */
package net.fennora.sytaren.im.view;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.voice.record.Recorder;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class MirrorTalkieDialog extends EcMirrorDialog {

    /**
     * Shared dialog, set by get() and reset to null in onDismiss, so one instance lives from its
     * first get() until it is dismissed.
     */
    public static MirrorTalkieDialog instance;
    public RelativeLayout container;
    public TalkingBaseView talkingView;
    /**
     * Holds the dialog only weakly; message 1 is the requesting timeout posted by
     * replaceRequesting and replaceRequestingOnSdk.
     */
    public Handler handler = new TalkingDialogHandler(this);
    public OnActionListener listener;
    /**
     * 1 selects the centered layout and views and any other value the bottom ones; the size,
     * layout and replace methods all read it, so it must be assigned before setContentView, as
     * setStyle does.
     */
    public int style;
    /**
     * Forwards view callbacks to the outer listener, which may still be unset, hence the null
     * check.
     */
    public CountdownView.OnActionListener countdownListener = new CountdownView.OnActionListener() {
        @Override
        public void onCountdownFinish() {
            if (listener != null) listener.onCountdownFinish();
        }
    };
    public RequestErrorView.OnActionListener errorListener = new RequestErrorView.OnActionListener() {
        @Override
        public void onErrorViewTimerRemove() {
            if (listener != null) listener.onErrorViewTimerRemove();
        }
    };
    /**
     * Passed from dismiss(boolean) to onDismiss, which reads it once and clears it.
     */
    public boolean userDismissed;

    @Nullable
    public static MirrorTalkieDialog get(OnActionListener listener) {
        if (MirrorTalkieDialog.instance == null) {
            synchronized (MirrorTalkieDialog.class) {
                if (MirrorTalkieDialog.instance == null) {
                    MirrorTalkieDialog.instance = DialogFactory.createDialog(MirrorTalkieDialog.class);
                    if (MirrorTalkieDialog.instance != null) {
                        MirrorTalkieDialog.instance.setListener(listener);
                        MirrorTalkieDialog.instance.setStyle(1);
                        MirrorTalkiePopup.showTalkieCount++;
                    }
                }
            }
        }
        return MirrorTalkieDialog.instance;
    }

    public MirrorTalkieDialog(@NonNull DialogContainer c) {
        super(c);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Recording stops after the base dismiss, so closing the dialog by either dismiss path
        // ends capture.
        Recorder.getRecorder().stopIMRecorder();
    }

    public void dismiss(final boolean userDismissed) {
        this.userDismissed = userDismissed;
        // The flag is set before dismissing so that onDismiss can report it.
        dismiss();
    }

    @Override
    public int getDialogHeight() {
        if (style == 1) {
            // Fixed 166 dp converted to pixels for the screen density, e.g. 166 dp at density 2.0
            // gives 332 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 166, getResources().getDisplayMetrics());
        } else {
            return (int) getResources().getDimension(R.dimen.x150);
        }
    }

    public int getDialogLayoutId() {
        if (style == 1) {
            return R.layout.dialog_mirror_im_talking;
        } else {
            return R.layout.dialog_im_bottom_talking;
        }
    }

    @Override
    public int getDialogWidth() {
        if (style == 1) {
            // Style 1 is 186 dp wide; other styles stretch across the parent.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 186, getResources().getDisplayMetrics());
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public void initView() {
        container = (RelativeLayout) findViewById(R.id.rl_talking);
        container.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Position 1 marks a user tap; the timeout handler reports position 0 through the
                // same callback.
                if (listener != null) listener.onTalkingDialogClick(1);
            }
        });
    }

    @Override
    public void onDismiss(int source) {
        super.onDismiss(source);
        // The flag is cleared here so a later plain dismiss() reports false.
        boolean userDismissed = this.userDismissed;
        this.userDismissed = false;
        // Cancels a pending requesting timeout so it cannot fire after the dialog has closed.
        handler.removeMessages(1);
        // Only an error view gets onRemove here, and the error flag is passed on to the listener.
        boolean isRequestError = talkingView != null && talkingView instanceof RequestErrorView;
        if (isRequestError) {
            talkingView.onRemove();
        }
        if (listener != null) {
            listener.onDialogStop(getContext(), userDismissed, isRequestError);
        }
        // Closes a showing virtual-map dialog too, so both surfaces close together.
        if (MirrorTalkiePopup.isTalkingPopupShowingOnVirtualMap()) {
            MirrorTalkiePopup.dismissOnVirtualMap();
        }
        // Cleared last so the next get() creates a new dialog.
        MirrorTalkieDialog.instance = null;
    }

    /**
     * Only a countdown view shows volume; in any other state the value is dropped.
     */
    public synchronized void refreshVolume(float volume) {
        if (talkingView != null && talkingView instanceof CountdownView) {
            ((CountdownView) talkingView).refreshVolume(volume);
        }
    }

    /**
     * The replace methods share one sequence: onRemove on the old view, clear the container, build
     * the view for the style, add it filling the container, then onAdd. The container must already
     * exist, which setStyle ensures through initView.
     */
    public synchronized void replaceCountdown(String firstContent, String secondContent, int seconds) {
        if (talkingView != null) {
            talkingView.onRemove();
            talkingView = null;
        }
        container.removeAllViews();
        if (style == 1) {
            talkingView = new MirrorCenterCountdownView(getContext(), firstContent, secondContent, seconds, countdownListener);
        } else {
            talkingView = new BottomCountdownView(getContext(), seconds, countdownListener);
        }
        container.addView(talkingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        talkingView.onAdd();
    }

    public synchronized void replaceCountdownOnSdk(String firstContent, String secondContent, int seconds) {

    }

    public synchronized void replaceRequestError(String firstContent, String secondContent) {
        if (talkingView != null) {
            talkingView.onRemove();
            talkingView = null;
        }
        container.removeAllViews();
        if (style == 1) {
            talkingView = new MirrorCenterRequestErrorView(getContext(), errorListener);
        } else {
            talkingView = new BottomRequestErrorView(getContext(), errorListener);
        }
        container.addView(talkingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        talkingView.onAdd();
    }

    public synchronized void replaceRequesting() {
        if (talkingView != null) {
            talkingView.onRemove();
            talkingView = null;
        }
        container.removeAllViews();
        if (style == 1) {
            talkingView = new MirrorCenterRequestingView(getContext());
        } else {
            talkingView = new BottomRequestingView(getContext());
        }
        container.addView(talkingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        talkingView.onAdd();
        // If still requesting after 10 s, the handler closes the dialog
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 10000);
    }

    public synchronized void replaceRequestingOnSdk() {
        // Posts the 10 s timeout message but leaves the content view as it is.
        handler.sendEmptyMessageDelayed(1, 10000);
    }

    @Override
    public void runShowAnimator() {
        if (style == 1) {
            super.runShowAnimator();
        } else {
            // Bottom style dims the shade and slides the content from an offset of the
            // bottom-style height up to 0 over 200 ms.
            vShade.setBackgroundColor(Color.argb(70, 0, 0, 0));
            final int startH = (int) getResources().getDimension(net.fennora.sytaren.common.R.dimen.im_popup_bottom_style_height);
            final int endH = 0;
            // FloatEvaluator treats the int bounds as floats, which is why the update listener
            // casts to Float.
            ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), startH, endH);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curH = (Float) animation.getAnimatedValue();
                    contentView().setTranslationY(curH);
                }
            });
            animator.start();
        }
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setStyle(int style) {
        this.style = style;
        // Size and gravity are derived after the style is stored; style 1 gives a 186 by 166 dp
        // box centered, other styles a full-width bottom strip.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = style == 1 ? Gravity.CENTER : Gravity.BOTTOM;
        setContentView(getDialogLayoutId(), layoutParams);
        // initView must follow setContentView so container points into the newly set layout.
        initView();
    }

    @Override
    public void show() {
        // The popup's show methods call show on every content change, so repeat calls while
        // visible are ignored.
        if (isShowing()) return;
        super.show();
    }

    /**
     * Callbacks from the dialog; the popup's implementation closes the dialogs on the first three
     * and stops speaking on the last.
     */
    public interface OnActionListener {
        void onCountdownFinish();

        void onErrorViewTimerRemove();

        void onTalkingDialogClick(int viewPosition);

        void onDialogStop(Context context, boolean userDismissed, boolean isRequestError);
    }

    public static class TalkingDialogHandler extends WeakReferenceHandler<MirrorTalkieDialog> {

        public TalkingDialogHandler(MirrorTalkieDialog reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            // Handles the requesting timeout: if the dialog still shows a requesting view when the
            // message arrives, it reports a click at position 0, which the popup listener turns
            // into closing the dialogs.
            MirrorTalkieDialog activity = mWeakReferenceInstance.get();
            super.handleMessage(msg);
            if (activity.talkingView instanceof RequestingView && activity.listener != null) {
                activity.listener.onTalkingDialogClick(0);
            }
        }
    }

}
