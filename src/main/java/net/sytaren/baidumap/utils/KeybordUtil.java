/*
 * Shows or hides the soft keyboard for a given view through InputMethodManager; a null view is
 * ignored.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.fennora.sytaren.utils.L;

public class KeybordUtil {

    public static void closeKeybord(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            L.d("KeyBordUtil", "imm.isActive()  ==  " + imm.isActive());
            // The keyboard is hidden only while the input method reports itself active; otherwise
            // the call does nothing.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void openKeybord(View view) {
        if(view == null){
            return;
        }
        // The show request runs 100 ms later on the view's message queue, after work already
        // posted to that queue.
        view.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }
}
