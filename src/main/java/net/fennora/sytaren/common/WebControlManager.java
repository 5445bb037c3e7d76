/*
 * Lazily created process-wide holder for one WebControlListener, which receives URLs passed to
 * controlWebLoad; setting a new listener replaces the old one.
 */
package net.fennora.sytaren.common;

public class WebControlManager {
    public static WebControlManager instance;

    public WebControlListener listener;

    public static WebControlManager get() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (WebControlManager.class) {
                if (instance == null) {
                    instance = new WebControlManager();
                }
            }
        }
        return instance;
    }

    public WebControlListener getListener() {
        return listener;
    }

    public void setListener(WebControlListener listener) {
        this.listener = listener;
    }

    public interface WebControlListener {
        void controlWebLoad(String controlUrl);
    }
}
