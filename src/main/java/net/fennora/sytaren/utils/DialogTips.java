/*
 * Mutable, public-field holder of options and button actions for a dialog, filled through setters
 * before the dialog reads them. All flags except switchFront start false, and openSource starts at
 * -1. showOperateOnPhone is an int so that the SHOW_OPERATE_* bits can be combined.
 */
package net.fennora.sytaren.utils;

import androidx.annotation.Nullable;

public class DialogTips {
    public boolean showLandScape = false;
    public boolean showSafeDrive = false;
    public boolean showToMirror = false;
    public boolean showPostNotificationBar = false;
    public boolean showReadNotification = false;
    /**
     * A bit set of SHOW_OPERATE_* values. Setting both gives 0x04 | 0x08 = 0x0C, and callers test
     * a single bit with &.
     */
    public int showOperateOnPhone = 0;
    public boolean land = false;
    public int openSource = -1;

    public boolean switchFront = true;
    public boolean openApp = false;

    /**
     * Separate bits so the two cases can be set together in showOperateOnPhone.
     */
    public static final int SHOW_OPERATE_WHEN_FLOAT_WINDOW = 0x04;
    public static final int SHOW_OPERATE_WHEN_TO_MIRROR = 0x08;

    public int getOpenSource() {
        return openSource;
    }

    public void setOpenSource(int openSource) {
        this.openSource = openSource;
    }

    public int getShowOperateOnPhone() {
        return showOperateOnPhone;
    }

    public void setShowOperateOnPhone(int showOperateOnPhone) {
        this.showOperateOnPhone = showOperateOnPhone;
    }


    /**
     * Action for the confirm choice; it may be null, so readers must check before running it.
     */
    public Runnable sureRunnable;

    public void setSureRunnable(@Nullable Runnable sureRunnable) {
        this.sureRunnable = sureRunnable;
    }

    /**
     * Action for the refuse choice; it may be null, like sureRunnable.
     */
    public Runnable denyRunnable;

    public void setDenyRunnable(@Nullable Runnable denyRunnable) {
        this.denyRunnable = denyRunnable;
    }

    public void setCancelRunnable(@Nullable Runnable cancelRunnable) {
    }

    public boolean isLand() {
        return land;
    }

    public void setLand(boolean land) {
        this.land = land;
    }

    public boolean isShowLandScape() {
        return showLandScape;
    }

    public void setShowLandScape(boolean showLandScape) {
        this.showLandScape = showLandScape;
    }

    public boolean isShowSafeDrive() {
        return showSafeDrive;
    }

    public void setShowSafeDrive(boolean showSafeDrive) {
        this.showSafeDrive = showSafeDrive;
    }

    public boolean isShowToMirror() {
        return showToMirror;
    }

    public void setShowToMirror(boolean showToMirror) {
        this.showToMirror = showToMirror;
    }

    public boolean isShowPostNotificationBar() {
        return showPostNotificationBar;
    }

    public void setShowPostNotificationBar(boolean showPostNotificationBar) {
        this.showPostNotificationBar = showPostNotificationBar;
    }

    public boolean isShowReadNotification() {
        return showReadNotification;
    }

    public void setShowReadNotification(boolean showReadNotification) {
        this.showReadNotification = showReadNotification;
    }

    public boolean isSwitchFront() {
        return switchFront;
    }

    public void setSwitchFront(boolean switchFront) {
        this.switchFront = switchFront;
    }

    public boolean isOpenApp() {
        return openApp;
    }

    public void setOpenApp(boolean openApp) {
        this.openApp = openApp;
    }

    @Override
    public String toString() {
        return "DialogTips{" +
                "showLandScape=" + showLandScape +
                ", showSafeDrive=" + showSafeDrive +
                ", showToMirror=" + showToMirror +
                ", showOperateOnPhone=" + showOperateOnPhone +
                ", isLand=" + land +
                ", openSource=" + openSource +
                '}';
    }
}
