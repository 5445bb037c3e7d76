package net.fennora.sytaren.common.base.mirror;

/**
 * Told when the split-screen status bar (push or wake-word hints) appears or goes.
 */
public interface StatusBarDisplayCallback {
    void onStatusBarDisplay(boolean displayed);
}
