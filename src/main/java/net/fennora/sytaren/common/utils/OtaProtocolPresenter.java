package net.fennora.sytaren.common.utils;

public class OtaProtocolPresenter {
    /**
     * volatile is needed for the double-checked locking so other threads see a fully built
     * instance.
     */
    public static volatile OtaProtocolPresenter instance;
    /**
     * Starts false until setNewProtocol is called.
     */
    public boolean newProtocol = false;

    public static OtaProtocolPresenter getInstance() {
        if (instance == null) {
            synchronized (OtaProtocolPresenter.class) {
                if (instance == null) {
                    instance = new OtaProtocolPresenter();
                }
            }
        }
        return instance;
    }

    public boolean isNewProtocol() {
        return newProtocol;
    }

    public void setNewProtocol(boolean newProtocol) {
        this.newProtocol = newProtocol;
    }
}
