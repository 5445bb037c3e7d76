package net.fennora.sytaren.view.model;

import androidx.annotation.NonNull;

/**
 * Socket timeouts of the projection listener, carried from DisplayService through the server
 * sockets to each accepted socket: how long to wait for the car (ms), and the read timeout once
 * connected (ms, 0 for none).
 */
public class SoTimeout {
    public final int waitTimeout;
    public final int readTimeout;

    public SoTimeout(int waitTimeout, int readTimeout) {
        this.waitTimeout = waitTimeout;
        this.readTimeout = readTimeout;
    }

    public int getWaitTimeout() {
        return waitTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    @NonNull
    @Override
    public String toString() {
        return "SoTimeout{waitTimeout=" + waitTimeout + ", readTimeout=" + readTimeout + '}';
    }
}
