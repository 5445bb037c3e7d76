/*
 * Declares the controls of a light navigation mode: starting and exiting, state queries, and
 * switches for visibility, enabled state, night mode and mute.
 */
package com.baidu.navisdk.framework.interfaces.lightnavi;

import com.baidu.navisdk.framework.interfaces.BaseInterface;

public interface LightNaviInterface extends BaseInterface {
    void start();

    void exit();

    boolean isStarted();

    boolean isActive();

    void setVisible(boolean isVisible);

    void setEnabled(boolean isEnabled);

    void setNightMode(boolean isNightMode);

    void setMute(boolean isMute);
}
