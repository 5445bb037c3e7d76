/*
 * Shows one talkie dialog at a time on the mirror dialog base, swapping its body between
 * countdown, requesting and request-error views and relaying their events to a
 * MirrorTalkieDialog.OnActionListener. get and getOnVirtualMap share one static instance, differ
 * in the DialogFactory method that builds it, and both set style 1, the centered layout sized in
 * dp. Each replace method removes the current child, installs a new one in container and calls
 * onAdd; replaceRequesting also arms a 10-second timeout on the weak-reference handler. onDismiss
 * reports the stop with the dialog's context and clears the instance for the next factory call.
 */
package net.fennora.sytaren.im.view;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.voice.record.Recorder;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class VirtualMapTalkieDialog extends EcMirrorDialog {
    /**
     * Whichever factory method runs first creates it; onDismiss sets it back to null.
     */
    public static VirtualMapTalkieDialog instance;
    public int style;
    public boolean userDismiss;
    public MirrorTalkieDialog.OnActionListener listener;
    public RelativeLayout container;
    public TalkingBaseView talkingView;
    public Handler handler = new TalkingDialogHandler(this);


    /**
     * Returns the live dialog and ignores listener when one exists. Otherwise it builds the dialog
     * with createDialog under the class lock, or returns null if the factory does.
     */
    @Nullable
    public static VirtualMapTalkieDialog get(MirrorTalkieDialog.OnActionListener listener) {
        if (instance == null) {
            synchronized (VirtualMapTalkieDialog.class) {
                if (instance == null) {
                    instance = DialogFactory.createDialog(VirtualMapTalkieDialog.class);
                    if (instance != null) {
                        instance.setListener(listener);
                        instance.setStyle(1);
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Built with createVirtualMapDialog instead. MirrorTalkiePopup.showTalkieCount rises only when
     * a new dialog is created, not when an existing one is returned.
     */
    @Nullable
    public static VirtualMapTalkieDialog getOnVirtualMap(MirrorTalkieDialog.OnActionListener listener) {
        if (instance == null) {
            synchronized (VirtualMapTalkieDialog.class) {
                if (instance == null) {
                    instance = DialogFactory.createVirtualMapDialog(VirtualMapTalkieDialog.class);
                    if (instance != null) {
                        instance.setListener(listener);
                        instance.setStyle(1);
                        MirrorTalkiePopup.showTalkieCount++;
                    }
                }
            }
        }

        return instance;
    }



    public void setListener(MirrorTalkieDialog.OnActionListener listener) {
        this.listener = listener;
    }

    public void setStyle(int style) {
        // style is stored first because the size and layout id branch on it; initView follows
        // setContentView so that rl_talking exists.
        this.style = style;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = (style == 1) ? Gravity.CENTER : Gravity.BOTTOM;
        setContentView(getDialogLayoutId(), layoutParams);
        initView();
    }

    public VirtualMapTalkieDialog(@NonNull DialogContainer dialogContainer) {
        super(dialogContainer);
    }

    public int getDialogLayoutId() {
        if (style == 1) {
            return R.layout.dialog_mirror_im_talking;
        } else {
            return R.layout.dialog_im_bottom_talking;
        }
    }

    /**
     * Style 1 is 186 dp wide and 166 dp tall, converted with the display density; at density 2.0
     * that is 372 by 332 px.
     */
    @Override
    public int getDialogWidth() {
        if (style == 1) {
            return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    186,getResources().getDisplayMetrics()));
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public int getDialogHeight() {
        if (style == 1) {
            return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    166,getResources().getDisplayMetrics()));
        } else {
            return (int) getResources().getDimension(R.dimen.x150);
        }
    }

    public void initView() {
        container = (RelativeLayout) findViewById(R.id.rl_talking);
        // A single click reports type 1; the requesting timeout reports type 0.
        container.setOnClickListener(new OnSingleClickListener(){
            @Override
            public void onSingleClick(View v) {
                if (listener != null)
                    listener.onTalkingDialogClick(1);
            }
        });
    }

    public static TalkingBaseView getTalkingView(VirtualMapTalkieDialog d) {
        return d.talkingView;
    }

    /**
     * Static and holding the dialog only weakly, so it reads fields through the static accessors.
     */
    public static class TalkingDialogHandler extends WeakReferenceHandler<VirtualMapTalkieDialog> {

        public TalkingDialogHandler(VirtualMapTalkieDialog dialog) {
            super(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            VirtualMapTalkieDialog dialog = mWeakReferenceInstance.get();
            super.handleMessage(msg);
            // Acts only while the dialog is alive and its current child is a RequestingView;
            // otherwise the delayed message does nothing.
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
        // Both dismiss overloads end IM recording after the base dismiss.
        Recorder.getRecorder().stopIMRecorder();
    }

    public void dismiss(boolean userDismissed) {
        this.userDismiss = userDismissed;
        this.dismiss();
    }

    @Override
    public void onDismiss(int reason) {
        super.onDismiss(reason);
        // Copying and then clearing the flag lets only the dismissal that set it report a cancel.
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
            // getContext() is passed as the first argument, since this dialog keeps no activity
            // field.
            listener.onDialogStop(getContext(), isCanceled, hasErrorView);
        }
        // Cleared last so the next get or getOnVirtualMap builds a fresh dialog.
        instance = null;
    }

    @Override
    public void runShowAnimator() {
        if (style == 1) {
            super.runShowAnimator();
        } else {
            // Bottom style sets the shade to alpha 70 of 255 and slides translationY from
            // im_popup_bottom_style_height to 0 over 200 ms, so a 150 px height starts the content
            // 150 px below its place.
            vShade.setBackgroundColor(Color.argb(70, 0, 0, 0));
            int dialogHeight = (int) getResources().getDimension(R.dimen.im_popup_bottom_style_height);
            ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), dialogHeight, 0);
            animator.setDuration(200);
            animator.addUpdateListener(valueAnimator -> {
                float value = (float) valueAnimator.getAnimatedValue();
                contentView().setTranslationY(value);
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
            if (getListener(VirtualMapTalkieDialog.this) != null) {
                getListener(VirtualMapTalkieDialog.this).onCountdownFinish();
            }
        }
    };

    public RequestErrorView.OnActionListener errorViewListener = new RequestErrorView.OnActionListener() {
        @Override
        public void onErrorViewTimerRemove() {
            if (getListener(VirtualMapTalkieDialog.this) != null) {
                getListener(VirtualMapTalkieDialog.this).onErrorViewTimerRemove();
            }
        }
    };

    public static MirrorTalkieDialog.OnActionListener getListener(VirtualMapTalkieDialog d) {
        return d.listener;
    }

    /**
     * Only a CountdownView takes volume; with another view or no view, the value is dropped.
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
     * The order is onRemove on the old view, clear container, build the view for the style, add it
     * full size, then onAdd. container is set by initView, so setStyle must have run first.
     */
    public synchronized void replaceCountdown(String from, String to, int repeat) {
        if (talkingView != null) {
            talkingView.onRemove();
            talkingView = null;
        }
        container.removeAllViews();
        if (style == 1) {
            talkingView = new MirrorCenterCountdownView(getContext(), from, to, repeat, countdownListener);
        } else {
            talkingView = new BottomCountdownView(getContext(), repeat, countdownListener);
        }
        container.addView(talkingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Once the view is added and before onAdd, its tv_desc text, when it has that child,
        // becomes the virtual-map string.
        TextView textView = talkingView.findViewById(R.id.tv_desc);
        if(textView != null){
            textView.setText(R.string.im_talking_subscrible_virtual_map);
        }
        talkingView.onAdd();
    }

    public synchronized void replaceCountdownOnSdk(String from, String to, int repeat) {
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
        // Clearing before sending keeps one pending timeout. 10000 ms later, if this view is still
        // current, the listener gets onTalkingDialogClick(0).
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 10000);
    }

    public synchronized void replaceRequestError(String from, String to) {
        if (talkingView != null) {
            talkingView.onRemove();
            talkingView = null;
        }
        container.removeAllViews();
        if (style == 1) {
            talkingView = new MirrorCenterRequestErrorView(getContext(), errorViewListener);
        } else {
            talkingView = new BottomRequestErrorView(getContext(), errorViewListener);
        }
        container.addView(talkingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        talkingView.onAdd();
    }



}
