/*
 * Tracks whether the soft keyboard is open by watching global layout passes of an activity's decor
 * view and comparing the visible window frame with the view height. Each instance is bound to one
 * BaseActivity through a weak reference; init must run before the listener is active, and destroy
 * removes it again. Results go into static fields shared by every instance, read through
 * isKeyboardShow and getKeyboardHeight, and during projection each result is forwarded to the
 * activity. Two static helpers hide the keyboard, one through an activity's focused view and one
 * through a given EditText on the main thread.
 */
package net.fennora.sytaren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

public class KeyboardStatus{

    public View rootView;
    /**
     * Held weakly, so get() may return null; each use here checks for that before touching the
     * activity.
     */
    public final WeakReference activityRef;
    public PXCForCar pxcForCar ;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Last measured keyboard height, shared by all instances; getKeyboardHeight returns 0 instead
     * whenever keyboardShown is false.
     */
    public static double keyboardHeight = 0.0d;
    public KeyboardStatus(BaseActivity activity) {

        activityRef = new WeakReference(activity);
        if (pxcForCar == null && activity != null) {
            pxcForCar = PXCService.getInstance(activity.getApplicationContext()).getPXCForCar();
            PXCService.getInstance(activity.getApplicationContext()).getPXCForRV();
        }
        // Built once per instance so destroy can remove the same listener object that init added.
        layoutListener = () -> updateKeyboardState(activity);

    }


    /**
     * A single static Rect reused by every measurement and filled in place by
     * getWindowVisibleDisplayFrame.
     */
    public final static Rect visibleFrame = new Rect();
    public static boolean keyboardShown;

    public static double getKeyboardHeight() {

        if(keyboardShown){
            return keyboardHeight;
        }else{
            return 0;
        }
    }


    public static void hideKeyboard(Context mContext) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            View view = activity.getCurrentFocus();
            // Nothing is done when no view has focus or the focused view is not attached to a
            // window.
            if (view == null) {
                return;
            }

            IBinder windowToken = view.getWindowToken();
            if (windowToken == null) {
                return;
            }

            InputMethodManager inputMethodManager =
                    (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                L.d("KeyboardStatus","hideSoftInputFromWindow!");
                // The shared flag is cleared right away rather than at the next layout pass.
                keyboardShown = false;
            }
        }
    }

    public static void hideKeyboard(EditText editText) {
        // Runs on the main thread; unlike the other overload it leaves keyboardShown unchanged, so
        // the flag updates only on the next layout pass.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            InputMethodManager inputManager = (InputMethodManager) MainApplication.getInstance().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputManager != null && editText != null) {
                inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } else {
                L.e("KeyboardStatus", "editText = " + editText);
            }
        });
    }

    public static boolean isKeyboardShow() {
        return keyboardShown;
    }

    public final void updateKeyboardState(BaseActivity activity) {
        // Before init rootView is null and layout passes change nothing; state also stays as it
        // was while the activity is gone or not showing.
        if(rootView != null){
            BaseActivity activity2 =  (BaseActivity)activityRef.get();
            if(activity2 != null && activity2.isShowing()){
                double rootViewHeight = rootView.getHeight();
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                if(rootViewHeight == visibleFrame.width()){
                    return;
                }
                // a visible area below 80% of the root view height means the soft keyboard is shown
                double ratio = (double) (visibleFrame.bottom - visibleFrame.top)/rootViewHeight;
                double keyboardHeightTemp;
                // Example: a root height of 2000 and a visible height of 1200 give a ratio of 0.6,
                // so the keyboard counts as shown with height 2000 - 1200 - STATUS_BAR_HEIGHT; a
                // visible height of 1800 gives 0.9 and resets the height to 0.
                if(ratio < 0.8){
                    keyboardHeightTemp = (rootViewHeight - (visibleFrame.bottom - visibleFrame.top) - ScreenParams.STATUS_BAR_HEIGHT);
                    keyboardShown =true;
                    keyboardHeight = keyboardHeightTemp;

                }else{
                    keyboardHeightTemp = 0d;
                    keyboardShown = false;
                    keyboardHeight = keyboardHeightTemp;
                    // While the keyboard counts as hidden, every layout pass that reaches here
                    // passes the activity to DeviceHelper.adapterFullScreen.
                    DeviceHelper.adapterFullScreen(activity2);
                }
                // Only while a projection is connected is the activity told the state, and it is
                // told on each layout pass that gets this far, not only when the state changes.
                if (activity != null && MediaProjectService.getInstance().isProjectionConnected()) {
                    activity.onBoardStateChangedWhenECConnect(keyboardShown);
                }
            }
        }
    }

    public void destroy() {
        if (rootView != null && layoutListener != null) {
            // Removes the listener added by init; afterwards this activity no longer updates the
            // shared state.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public void init() {
        BaseActivity baseActivity = (BaseActivity) activityRef.get();
        if (baseActivity != null) {
            // The decor view becomes the root view whose height is measured.
            rootView = baseActivity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

}
