/*
 * Holds one flag, onNavigation, which is false until setOnNavigation changes it.
 */
package net.fennora.sytaren.navi.driver.bean;

public class TalkBackData {

    public boolean onNavigation;

    public boolean isOnNavigation() {
        return onNavigation;
    }

    public void setOnNavigation(boolean onNavigation) {
        this.onNavigation = onNavigation;
    }
}
