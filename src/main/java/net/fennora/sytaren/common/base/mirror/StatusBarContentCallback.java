package net.fennora.sytaren.common.base.mirror;

/**
 * Shows what the split-screen status bar carries: a push message, the wake-word hint, or both.
 */
public interface StatusBarContentCallback {
    void onShowContent(boolean showPush, boolean showMvw);
}
