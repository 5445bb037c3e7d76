/*
 * Hosts a stack of MirrorDialog views, with the most recently shown on top. The public show,
 * dismiss and dismissAll methods only post messages. The handler then runs showDialog,
 * dismissDialog or dismissAllDialogs, which change the stack and the child views and notify the
 * EventListener. The container is clickable and focusable only while a dialog is shown. When the
 * top dialog's dismiss animation ends, the next one down is resumed, or input is released if none
 * is left. Each show request gets its own message code, so a queued show can be cancelled before
 * it runs.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.Enumeration;
import java.util.Stack;

import net.fennora.sytaren.common.bluetoothpair.MirrorAutoPairDialog;
import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class DialogContainer extends FrameLayout {
    /**
     * 事件监听。
     */
    public interface EventListener {
        /**
         * {@link MirrorDialog}view开始添加展示。
         */
        void onShow(MirrorDialog dialog);

        /**
         * {@link MirrorDialog}view开始移除。
         */
        void onDismiss(int cause);

        /**
         * 以前的{@link MirrorDialog}view被展示出来。
         */
        void onResume(MirrorDialog dialog);
    }

    private static final String TAG = "DialogContainer";
    /**
     * Dismiss requests use codes 1 and 2. Show requests use codes counted up from MSG_SHOW, and
     * the handler treats any code other than 1 or 2 as a show.
     */
    private static final int MSG_DISMISS = 1;
    private static final int MSG_DISMISS_ALL = 2;
    public static final int MSG_SHOW = 10;
    public EventListener eventListener;
    /**
     * Holds the container weakly, so messages that arrive after it has been collected are dropped.
     */
    public static class Handler extends WeakReferenceHandler<DialogContainer> {

        public Handler(DialogContainer instance) {
            super(instance);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            DialogContainer dialogContainer = mWeakReferenceInstance.get();
            if (dialogContainer == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS_ALL:
                    dialogContainer.dismissAllDialogs(msg.arg1);
                    break;
                case MSG_DISMISS:
                    dialogContainer.dismissDialog((MirrorDialog) msg.obj, msg.arg1);
                    break;
                default:
                    Object o = msg.obj;
                    if (o instanceof MirrorDialog) {
                        dialogContainer.showDialog((MirrorDialog) o);
                    }
                    break;
            }
        }
    }

    /**
     * The next show message code. It starts at 10 and grows by one with each show call.
     */
    public int showCounter = MSG_SHOW;
    public final Stack dialogStack;
    public final Handler handler;

    public DialogContainer(@NonNull Context context) {
        this(context, null);
    }

    public DialogContainer(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts with input off, so an empty container takes neither clicks nor focus.
     */
    public DialogContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        L.d(TAG, "init context:" + context);
        setClickable(false);
        setFocusable(false);
        dialogStack = new Stack<MirrorDialog>();
        handler = new Handler(this);
    }

    /**
     * Cancels a show that hasn't run yet, using the code that show returned. For example,
     * removeShowMessage(10) cancels the first request if it is still queued.
     */
    public void removeShowMessage(int index) {
        handler.removeMessages(index);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Queues a dismissal of every dialog with cause 1.
     */
    public void dismissAll() {
        L.ps("MirrorDialogLayer", "dismissAll()");
        Message message = handler.obtainMessage();
        message.what = MSG_DISMISS_ALL;
        message.arg1 = 1;
        handler.sendMessage(message);
    }

    /**
     * Does nothing when the stack is empty. Otherwise it removes every child view at once, without
     * dismiss animations. It then calls onDismiss(cause) on each dialog from the bottom of the
     * stack to the top before clearing the stack. The listener gets a single onDismiss(1),
     * whatever cause was passed.
     */
    private void dismissAllDialogs(int cause) {
        if (hasDialogs()) {
            setClickable(false);
            setFocusable(false);
            L.e(TAG, "dismissAll()->>> ");
            removeAllViews();
            synchronized (dialogStack) {
                Enumeration enumeration = dialogStack.elements();
                while (enumeration.hasMoreElements()) {
                    MirrorDialog dialog = (MirrorDialog) enumeration.nextElement();
                    dialog.onDismiss(cause);
                    L.d(TAG, dialog.toString() + " dismiss()->>>");
                }
                clearStack();
            }
            if (eventListener != null) {
                eventListener.onDismiss(1);
            }
        }
    }

    public final void clearStack() {
        synchronized (dialogStack) {
            dialogStack.clear();
        }
    }

    public final synchronized boolean hasDialogs() {
        return dialogStack.size() > 0;
    }

    /**
     * Only queues the request. A dialog that is no longer in the stack when the message is handled
     * is ignored.
     */
    public synchronized void dismiss(MirrorDialog dialog, int cause) {
        Message message = handler.obtainMessage();
        message.what = MSG_DISMISS;
        message.obj = dialog;
        message.arg1 = cause;
        handler.sendMessage(message);
    }


    /**
     * Takes the dialog off the stack at once but keeps its view drawn during the dismiss
     * animation. startViewTransition keeps the view on screen after removeView, until
     * onDismissAnimationEnd calls endViewTransition. Exceptions are logged, not thrown.
     */
    public final void dismissDialog(MirrorDialog dialog, int cause) {
        int index = -1;
        try {
            index = dialogStack.indexOf(dialog);
        } catch (Exception e) {
            L.e(TAG, e);
            L.e(TAG, "dismiss() dialog: " + dialog + " mDialogStack.size: " + dialogStack.size());
        }
        try {
            L.d(TAG, "dismiss() " + dialog + " index: " + index);
            if (index != -1) {
                synchronized (dialogStack) {
                    if (dialogStack.size() > 0) {
                        dialogStack.remove(index);
                    }
                }
                View root = dialog.getRootLayout();
                startViewTransition(root);
                dialog.runDismissAnimator(() -> {
                    this.onDismissAnimationEnd(root, dialog, cause);
                });
                removeView(root);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Runs when the dismiss animation ends. It finishes the view transition, passes the cause to
     * the dialog and the listener, and then resumes the new top dialog or, with the stack empty,
     * turns input off.
     */
    public final void onDismissAnimationEnd(View root, MirrorDialog dialog, int cause) {
        endViewTransition(root);
        dialog.onDismiss(cause);
        L.e(TAG, "real dismiss()->>> " + dialog);
        if (eventListener != null) {
            eventListener.onDismiss(cause);
        }
        MirrorDialog top = dialogStack.size() > 0 ? (MirrorDialog) dialogStack.peek() : null;
        if (top == null) {
            setClickable(false);
            setFocusable(false);
            L.e(TAG, "reset()->>>");
        } else {
            setClickable(true);
            setFocusable(true);
            L.e(TAG, "resume()->>> " + top);
            if (eventListener != null) {
                eventListener.onResume(top);
            }
        }
    }

    public synchronized boolean isShowing(MirrorDialog dialog) {
        return dialogStack.size() > 0 && dialogStack.contains(dialog);
    }

    /**
     * 在主线程执行。
     *
     * @return the message code of this show request.
     */
    public synchronized int show(@NonNull MirrorDialog dialog) {
        Message message = handler.obtainMessage();
        message.what = showCounter;
        message.obj = dialog;
        handler.sendMessage(message);
        // The counter advances once the message is queued, so each request keeps its own code. For
        // example, the first call returns 10 and the next returns 11.
        showCounter++;
        return message.what;
    }

    /**
     * Ignores a dialog that is already in the stack. A MirrorAutoPairDialog is also ignored while
     * a view tagged MirrorAutoPairDialog is already in this container's tree.
     */
    private void showDialog(MirrorDialog dialog) {
        L.d(TAG, "show() " + dialog + ", top.showCount = " + dialog.getShowCount());
        if (dialogStack.contains(dialog)) {
            L.d(TAG, "return repeat show()->>> top: " + dialog);
            return;
        }
        if (dialog instanceof MirrorAutoPairDialog) {
            if (findViewWithTag("MirrorAutoPairDialog") != null) {
                L.d(TAG, "return had shown MirrorAutoPairDialog");
                return;
            }
        }
        View root = dialog.getRootLayout();
        ViewParent parent = root.getParent();
        // Detaches the root from any earlier parent first, since addView throws if the child still
        // has a parent.
        if (parent instanceof ViewGroup) {
            L.e(TAG, "repeat show need dismiss and remove stack ->>> top: " + dialog);
            ((ViewGroup) parent).removeView(root);
        }
        synchronized (dialogStack) {
            // push returns its argument, so dialog keeps the same object.
            dialog = (MirrorDialog) dialogStack.push(dialog);
        }
        // Input is taken while a dialog is showing. The view is added before runShowAnimator and
        // onShow run.
        setClickable(true);
        setFocusable(true);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dialog.runShowAnimator();
        dialog.onShow();
        L.e(TAG, "real show()->>> " + dialog);
        if (eventListener != null) {
            eventListener.onShow(dialog);
        }
    }


    /**
     * Consumes the back key so it never reaches FrameLayout's own handling. Other keys pass
     * through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogInt.log("onKeyDown  keyCode == ", keyCode, TAG);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
