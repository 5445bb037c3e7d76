package net.fennora.sytaren.common.base.inter;

import net.fennora.sytaren.common.entity.PathStrategy;

/**
 * Navigation events the host Activity handles.
 */
public interface BaseNaviListener {
    void onNavigationMapFragmentCreate();

    /**
     * @param strategy the changed route strategy, or null when it did not change
     */
    void onNaviSettingChanged(PathStrategy strategy, boolean mute, boolean forecast);
}
