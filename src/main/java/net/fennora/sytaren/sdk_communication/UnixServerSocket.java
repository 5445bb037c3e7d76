/*
 * Adapts an Android LocalServerSocket to AbstractServerSocket and hands each accepted local
 * connection back as a UnixSocket.
 */
package net.fennora.sytaren.sdk_communication;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import androidx.annotation.NonNull;

import java.io.IOException;

import net.fennora.sytaren.utils.L;

public class UnixServerSocket extends AbstractServerSocket {

    public final LocalServerSocket mServerSocket;
    /**
     * Only close() sets this, and it becomes true even when closing the underlying socket throws.
     */
    public boolean isClosed;

    public UnixServerSocket(@NonNull LocalServerSocket socket) {
        this.mServerSocket = socket;
        this.isClosed = false;
    }

    @Override
    public boolean isClosed() {
        return isClosed;
    }

    /**
     * Blocks until a client connects; an IOException is logged and null is returned, so callers
     * must check for null.
     */
    @Override
    public AbstractSocket accept() {
        try {
            LocalSocket socket = mServerSocket.accept();
            return new UnixSocket(socket);
        } catch (IOException e) {
            L.e(UnixServerSocket.class.getSimpleName(), e);
        }
        return null;
    }

    @Override
    public void close() {
        try {
            mServerSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        isClosed = true;
    }
}
