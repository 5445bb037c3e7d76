package net.fennora.sytaren.common.dialog;

/**
 * A car-side dialog, shade or toast was to be created or shown off the main thread.
 */
public class VirtualShowNoMainThreadException extends RuntimeException {
    public VirtualShowNoMainThreadException(String message) {
        super(message);
    }
}
