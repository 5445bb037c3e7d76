package net.fennora.sytaren.config.local;

import com.google.gson.annotations.SerializedName;

/**
 * Virtual-screen part of a key config ("vm"). Keys absent from the JSON read as false.
 */
public class EcVmConfig {
    @SerializedName("supportCustomFloatNaviBar")
    private boolean supportCustomFloatNaviBar;
    @SerializedName("supportCustomNaviBar")
    private boolean supportCustomNaviBar;
    @SerializedName("supportSystemNaviBar")
    private boolean supportSystemNaviBar;
    @SerializedName("supportUnInstallAppOnPhone")
    private boolean supportUnInstallAppOnPhone;
    @SerializedName("supportVerifyADB")
    private boolean supportVerifyADB;
    @SerializedName("supportVirtualLauncher")
    private boolean supportVirtualLauncher;
    @SerializedName("supportVmGongGePage")
    private boolean supportVmGongGePage;
    @SerializedName("supportVmMainIcon")
    private boolean supportVmMainIcon;

    public boolean isSupportCustomFloatNaviBar() {
        return supportCustomFloatNaviBar;
    }

    public boolean isSupportCustomNaviBar() {
        return supportCustomNaviBar;
    }

    public boolean isSupportSystemNaviBar() {
        return supportSystemNaviBar;
    }

    public boolean isSupportUnInstallAppOnPhone() {
        return supportUnInstallAppOnPhone;
    }

    public boolean isSupportVerifyADB() {
        return supportVerifyADB;
    }

    public boolean isSupportVirtualLauncher() {
        return supportVirtualLauncher;
    }

    public boolean isSupportVmGongGePage() {
        return supportVmGongGePage;
    }

    public boolean isSupportVmMainIcon() {
        return supportVmMainIcon;
    }
}
