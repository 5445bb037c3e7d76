/*
 * Accessibility service that exposes itself through a static field while the system has it
 * connected, so other code can dump the active window's view tree to the log or change the soft
 * keyboard show mode. The field is set in onServiceConnected and cleared in onDestroy, so
 * getInstance returns null before connection and after teardown. Accessibility events and
 * interrupts are ignored or only logged.
 */
package net.fennora.sytaren.common;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

public class SendService extends AccessibilityService {
    public static SendService instance;

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        L.i("SendService", "onServiceConnected");
        instance = this;
    }

    /**
     * Depth-first walk that logs each node and then its children. Every child node fetched here is
     * recycled after its subtree is printed, while the node passed in stays owned by the caller.
     */
    public static void printWidget(AccessibilityNodeInfo accessibilityNodeInfo) {
        if (accessibilityNodeInfo == null) return;
        L.i("printWidget", accessibilityNodeInfo.getClassName() + ",id:" + accessibilityNodeInfo.getViewIdResourceName() + ""
                + ",text:" + accessibilityNodeInfo.getText() + ""
                + ",desc:" + accessibilityNodeInfo.getContentDescription()
                + ",childCount:" + accessibilityNodeInfo.getChildCount()
                + " isClickable:" + accessibilityNodeInfo.isClickable()
                + " isLongClickable:" + accessibilityNodeInfo.isLongClickable()
                + " isFocused:" + accessibilityNodeInfo.isFocused()
        );
        if (accessibilityNodeInfo.getChildCount() > 0) {
            for (int i = 0; i < accessibilityNodeInfo.getChildCount(); i++) {
                AccessibilityNodeInfo child = accessibilityNodeInfo.getChild(i);
                printWidget(child);
                // getChild can return null, so recycling is guarded.
                if (child != null) child.recycle();
            }
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    public void printWindowWidgets() {
        // Null when no window is active; printWidget returns at once in that case.
        AccessibilityNodeInfo root = getRootInActiveWindow();
        printWidget(root);
        if (root != null) root.recycle();
    }

    public void setSoftKeyboard(int mode) {
        // mode takes the AccessibilityService SHOW_MODE constants; the soft keyboard controller
        // needs API level 24 or later.
        getSoftKeyboardController().setShowMode(mode);
    }

    @Override
    public void onInterrupt() {
        L.i("SendService", "onInterrupt");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d("SendService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        L.i("SendService", "onDestroy");
    }

    @Nullable
    public static SendService getInstance() {
        return instance;
    }
}
