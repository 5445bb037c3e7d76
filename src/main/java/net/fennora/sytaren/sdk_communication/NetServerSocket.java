/*
 * Adapts a java.net.ServerSocket to AbstractServerSocket. Each accepted connection is wrapped in a
 * NetSocket that gets this server's SoTimeout object.
 */
package net.fennora.sytaren.sdk_communication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.ServerSocket;

import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.model.SoTimeout;

public class NetServerSocket extends AbstractServerSocket {
    public final ServerSocket mServerSocket;
    /**
     * Null when the one-argument constructor is used. It is handed on unchanged to every accepted
     * NetSocket.
     */
    public final SoTimeout soTimeout;

    public NetServerSocket(@NonNull ServerSocket serverSocket) {
        this(serverSocket, null);
    }

    public NetServerSocket(@NonNull ServerSocket serverSocket, @Nullable SoTimeout soTimeout) {
        this.mServerSocket = serverSocket;
        this.soTimeout = soTimeout;
    }

    @Override
    public boolean isClosed() {
        return mServerSocket.isClosed();
    }

    @Override
    public AbstractSocket accept() {
        // Blocks until a client connects. An IOException, including the one thrown when the server
        // socket is closed during the wait, is logged and returns null, so callers must check for
        // null.
        try {
            return new NetSocket(mServerSocket.accept(), soTimeout);
        } catch (IOException e) {
            L.e("NetServerSocket", e);
            return null;
        }
    }

    @Override
    public void close() {
        // A failure to close is only logged.
        try {
            mServerSocket.close();
        } catch (IOException e) {
            L.e("NetServerSocket", e);
        }
    }

    @Override
    public String toString() {
        return "{" + "mServerSocket=" + mServerSocket + '}';
    }
}
