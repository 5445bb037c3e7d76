/*
 * Implements LightNaviInterface as a stateless facade in which each method delegates to a
 * singleton. LightNaviController handles enabling and the started query, and
 * LightNaviModeController handles visibility and the active query. AsrManager receives mute and
 * night-mode changes, while LightNaviUtils handles start and exit. Because nothing is stored here,
 * every result reflects the singletons' current state.
 */
package com.baidu.navisdk.lightnavi;

import com.baidu.navisdk.framework.AppContextHolder;
import com.baidu.navisdk.framework.interfaces.lightnavi.LightNaviInterface;
import com.baidu.navisdk.lightnavi.asr.AsrManager;
import com.baidu.navisdk.lightnavi.controller.LightNaviController;
import com.baidu.navisdk.lightnavi.controller.LightNaviModeController;
import com.baidu.navisdk.lightnavi.utils.LightNaviUtils;

public class LightNaviInterfaceImpl implements LightNaviInterface {

    @Override
    public void setEnabled(boolean enabled) {
        LightNaviController.getInstance().setEnabled(enabled);
    }

    @Override
    public void exit() {
        // LightNaviUtils is fetched with the application context from AppContextHolder on every
        // call; start does the same.
        LightNaviUtils.getInstance(AppContextHolder.getInstance().getAppContext()).exit();
    }

    @Override
    public void setMute(boolean isMute) {
        AsrManager.getInstance().setMute(isMute);
    }

    @Override
    public void start() {
        LightNaviUtils.getInstance(AppContextHolder.getInstance().getAppContext()).start();
    }

    @Override
    public void setVisible(boolean visible) {
        LightNaviModeController.getInstance().setVisible(visible);
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        // Night mode is routed to AsrManager, not to the mode controller that handles visibility.
        AsrManager.getInstance().setNightMode(isNightMode);
    }

    @Override
    public boolean isStarted() {
        return LightNaviController.getInstance().isStarted();
    }

    @Override
    public boolean isActive() {
        return LightNaviModeController.getInstance().isActive();
    }
}
