package net.fennora.sytaren.bridge;



/**
 * What the speech engine of the host app offers.
 */
public interface EngineBridgeInterface {
    boolean disableVr();

    boolean isEngineInitSuccess();

    boolean supportGlobalMVW();

    boolean supportSpeechWakeup();
}
