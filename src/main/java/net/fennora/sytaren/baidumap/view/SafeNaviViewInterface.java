package net.fennora.sytaren.baidumap.view;

import net.fennora.sytaren.bridge.BMapBridge;

/**
 * Navigation-view callbacks a map view can register without answering every one: each has a
 * harmless default, subclasses override only those they use.
 */
public abstract class SafeNaviViewInterface implements BMapBridge.NaviViewInterface {
}
