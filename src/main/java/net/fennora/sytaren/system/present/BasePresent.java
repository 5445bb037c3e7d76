package net.fennora.sytaren.system.present;

/**
 * 系统页面 Presenter 的生命周期：随页面恢复、暂停和销毁。
 */
public interface BasePresent {

    void resume();

    void pause();

    void destroy();
}
