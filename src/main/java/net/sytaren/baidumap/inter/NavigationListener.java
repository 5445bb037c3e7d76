/*
 * Callbacks for starting navigation, optionally in emulated mode, and for leaving route planning.
 */
package net.sytaren.baidumap.inter;

public interface NavigationListener {
    void startNavigation(boolean isEmulator);

    void onExitRoutePlan();
}
