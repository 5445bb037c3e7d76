package net.fennora.sytaren.navi.state;

/**
 * 发起导航操作的页面。
 */
public enum NavigationPage {
    HOME_WIDGET,
    MAIN_NAVIGATION,
    MIRROR_NAVI_MAIN,
    SPEECH
}
