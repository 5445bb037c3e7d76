package net.fennora.sytaren.sdk_communication;

import androidx.annotation.Nullable;

/**
 * A listening socket the dashboard connects to: a TCP ServerSocket (NetServerSocket) or a local
 * unix socket (UnixServerSocket).
 */
public abstract class AbstractServerSocket {
    public abstract boolean isClosed();

    /**
     * Waits for the next client; null when accepting failed.
     */
    @Nullable
    public abstract AbstractSocket accept();

    public abstract void close();
}
