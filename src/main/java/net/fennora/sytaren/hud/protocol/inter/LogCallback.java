package net.fennora.sytaren.hud.protocol.inter;

/**
 * Where the HUD protocol's log lines go (android.util.Log priority and text).
 */
public interface LogCallback {
    void log(int priority, String msg);
}
