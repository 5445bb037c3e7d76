/*
 * Implements NaviSettings as a stateless adapter: each getter and setter delegates straight to a
 * static method on BNSettingManager, except getVoiceMode, which reads the BNCommSettingManager
 * singleton. Nothing is cached, so every read returns whatever those managers hold at that moment,
 * and every write goes directly to them.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import com.baidu.navisdk.comapi.setting.BNCommSettingManager;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.framework.interfaces.NaviSettings;

public class NaviSettingsImpl implements NaviSettings {
    @Override
    public boolean isMapMode() {
        return BNSettingManager.isUsingMapMode();
    }

    @Override
    public int getVoiceMode() {
        return BNCommSettingManager.getInstance().getVoiceMode();
    }

    @Override
    public boolean isQuitOnException() {
        return BNSettingManager.getQuitForExceptionInNaviMode();
    }

    @Override
    public void setLocationShare(boolean isShare) {
        BNSettingManager.setLocationShareOpen(isShare);
    }

    @Override
    public boolean isHttpsOfflineUrl() {
        return BNSettingManager.isUseHttpsOfflineURL();
    }

    @Override
    public void setDynaPreload(boolean isPreload) {
        BNSettingManager.setDynaPreload(isPreload);
    }

    @Override
    public void setQuitOnExceptionMode(boolean isQuit) {
        BNSettingManager.setQuitForExceptionInNaviMode(isQuit);
    }
}
