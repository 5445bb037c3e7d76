package net.fennora.sytaren.speech.txz.tmp;

/**
 * Starting the TXZ engine; the outcome goes to the init listener.
 */
public interface ITmpInitManager {
    void setInitListener(ITmpInitListener listener);

    void doInitialize();
}
