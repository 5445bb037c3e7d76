/*
 * Adapts a java.net.Socket to AbstractSocket. Most methods pass straight through to the wrapped
 * socket. wrap(true) builds a TLSSocket around this object. isSameClientAddress compares remote
 * hosts without ports.
 */
package net.fennora.sytaren.sdk_communication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.model.SoTimeout;

public class NetSocket extends AbstractSocket {
    public final Socket mRealSocket;
    /**
     * Only stored and returned by getSoTimeoutObj. It is never applied to the socket;
     * setSoTimeout(int) sets the real timeout.
     */
    public final SoTimeout soTimeout;

    public NetSocket(@NonNull Socket socket) {
        this(socket, null);
    }

    public NetSocket(@NonNull Socket socket, @Nullable SoTimeout soTimeout) {
        mRealSocket = socket;
        this.soTimeout = soTimeout;
    }

    @Override
    public Socket getRealSocket() {
        return mRealSocket;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return mRealSocket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return mRealSocket.getOutputStream();
    }

    @Override
    public String getHostAddress() {
        // Needs a connected socket: Socket.getInetAddress returns null otherwise, and this call
        // would then throw NullPointerException.
        return mRealSocket.getInetAddress().getHostAddress();
    }

    @Override
    public InetAddress getLocalAddress() {
        return mRealSocket.getLocalAddress();
    }

    @Override
    public InetAddress getInetAddress() {
        return mRealSocket.getInetAddress();
    }

    @Override
    public AbstractSocket wrap(boolean tlsSocket) {
        // false returns this same object, so the caller does not get a separate plain wrapper.
        if (tlsSocket) {
            return new TLSSocket(this);
        } else {
            return this;
        }
    }

    @Override
    public int getPort() {
        return mRealSocket.getPort();
    }

    @Override
    public void close() {
        try {
            // Close errors are only printed.
            mRealSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isClosed() {
        return mRealSocket.isClosed();
    }

    @Override
    public int getSoTimeout() {
        try {
            // On error it returns 0, which Socket also uses to mean "no timeout", so the two cases
            // look the same to callers.
            return mRealSocket.getSoTimeout();
        } catch (IOException e) {
            L.e("NetSocket", e);
            return 0;
        }
    }

    @Nullable
    @Override
    public SoTimeout getSoTimeoutObj() {
        return soTimeout;
    }

    @Override
    public Object getSocket() {
        return mRealSocket;
    }

    @Override
    public boolean isSameClientAddress(@NonNull AbstractSocket socket) {
        // A null or closed socket treats every other socket as the same client and returns true.
        if (mRealSocket != null && !mRealSocket.isClosed()) {
            Object socket1 = socket.getSocket();
            // Only sockets backed by java.net.Socket can match. Any other backing object returns
            // false.
            if (!(socket1 instanceof Socket)) {
                return false;
            }
            Socket socket2 = (Socket) socket1;
            SocketAddress socketAddress2 = socket2.getRemoteSocketAddress();
            if (!(socketAddress2 instanceof InetSocketAddress)) {
                return false;
            }
            if (!(mRealSocket.getRemoteSocketAddress() instanceof InetSocketAddress)) {
                return false;
            }
            InetSocketAddress address2 = (InetSocketAddress) socketAddress2;
            InetSocketAddress address1 = (InetSocketAddress) mRealSocket.getRemoteSocketAddress();
            return address2.getHostString() != null && address2.getHostString().equalsIgnoreCase(address1.getHostString());
        } else {
            return true;
        }
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        mRealSocket.setTcpNoDelay(on);
    }

    @Override
    public void setKeepAlive(boolean on) throws SocketException {
        mRealSocket.setKeepAlive(on);
    }

    @Override
    public void setSoTimeout(int timeout) throws SocketException {
        mRealSocket.setSoTimeout(timeout);
    }

    @Override
    public void setSendBufferSize(int size) throws SocketException {
        mRealSocket.setSendBufferSize(size);
    }

    @NonNull
    @Override
    public String toString() {
        return "NetSocket{" +
                "mRealSocket=" + mRealSocket +
                '}';
    }
}
