/*
 * Adapts an Android LocalSocket to AbstractSocket, so local connections can be served by the same
 * code as network ones. Streams, close and the read timeout forward to the LocalSocket. The
 * TCP-only setters do nothing, and wrap can upgrade the connection to TLS.
 */
package net.fennora.sytaren.sdk_communication;

import android.net.LocalSocket;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import net.fennora.sytaren.utils.L;

public class UnixSocket extends AbstractSocket {

    public final LocalSocket mLocalSocket;

    public UnixSocket(@NonNull LocalSocket socket) {
        this.mLocalSocket = socket;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return mLocalSocket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return mLocalSocket.getOutputStream();
    }

    @Override
    public String getHostAddress() {
        return "";
    }

    @Override
    public boolean isClosed() {
        return false;
    }

    @Override
    public void close() {
        try {
            mLocalSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getSoTimeout() {
        try {
            return mLocalSocket.getSoTimeout();
        } catch (IOException e) {
            L.e(UnixSocket.class.getSimpleName(), e);
        }
        return 0;
    }

    @Override
    public AbstractSocket wrap(boolean enableTLS) {
        // Builds a TLSSocket around this socket, which runs the handshake before returning; on
        // failure its constructor turns TLS off in PXCService and throws RuntimeException.
        if (enableTLS) {
            return new TLSSocket(this);
        } else {
            return this;
        }
    }

    @Override
    public Object getSocket() {
        return mLocalSocket;
    }

    /**
     * Returns true when the other socket is null or closed. Otherwise the other socket must wrap a
     * LocalSocket, and the two match when the names of their remote addresses are equal.
     */
    @Override
    public boolean isSameClientAddress(@NonNull AbstractSocket socket) {
        if (socket != null && !socket.isClosed()) {
            if (!(socket.getSocket() instanceof LocalSocket)) {
                return false;
            } else {
                LocalSocket tmpSocket = (LocalSocket) socket.getSocket();
                return mLocalSocket.getRemoteSocketAddress().getName().equals(tmpSocket.getRemoteSocketAddress().getName());
            }
        } else {
            return true;
        }
    }

    /**
     * TCP options do not apply to a local socket, so this setter, the keep-alive setter and the
     * send-buffer setter do nothing.
     */
    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {

    }

    @Override
    public void setKeepAlive(boolean keepAlive) throws SocketException {

    }

    /**
     * An IOException from LocalSocket is printed and swallowed, so callers never see the declared
     * SocketException.
     */
    @Override
    public void setSoTimeout(int soTimeout) throws SocketException {
        try {
            mLocalSocket.setSoTimeout(soTimeout);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSendBufferSize(int mSendBufferSize) throws SocketException {

    }

    @NonNull
    @Override
    public String toString() {
        return "UnixSocket{" +
                "mLocalSocket=" + mLocalSocket +
                '}';
    }
}
