package net.fennora.sytaren.baidumap.view;

import net.fennora.sytaren.bridge.BMapBridge;

/**
 * Route-plan listener a map view can register without answering every callback: each one has a
 * harmless default, subclasses override only those they use.
 */
public abstract class SafeRoutePlanListener implements BMapBridge.RoutePlanListener {
}
