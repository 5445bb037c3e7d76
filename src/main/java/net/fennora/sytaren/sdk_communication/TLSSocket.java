/*
 * Wraps an already connected socket in a server-side TLS session and exposes it through
 * AbstractSocket. One SSLSocketFactory, built lazily from a PKCS12 key store bundled as a raw
 * resource, is shared by every instance, and warmUp can build it ahead of time on a background
 * thread. Each constructor layers an SSLSocket over the plain socket and runs the handshake before
 * returning, so construction blocks until the peer completes it or it fails. Most other methods
 * forward to the SSLSocket.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import net.fennora.sytaren.carmanlib.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.model.SoTimeout;

public class TLSSocket extends AbstractSocket {

    /**
     * volatile so the double-checked locking below publishes a fully built factory to other
     * threads.
     */
    public static volatile SSLSocketFactory sCachedSocketFactory;

    /**
     * Once a build succeeds the factory is reused. A failure throws RuntimeException and leaves
     * the field null, so the next call tries again. No trust managers are passed, so the platform
     * defaults apply.
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        if (sCachedSocketFactory == null) {
            synchronized (TLSSocket.class) {
                if (sCachedSocketFactory == null) {
                    try {
                        SSLContext sc = SSLContext.getInstance("TLS");
                        KeyManager[] keyManagers = createKeyManagersFromPkcs12Raw(MainApplication.getInstance(),
                                R.raw.service_tsl, "changeit".toCharArray());
                        sc.init(keyManagers, null, new SecureRandom());
                        sCachedSocketFactory = sc.getSocketFactory();
                        L.d("TLSSocket", "SSLSocketFactory initialized and cached");
                    } catch (Exception e) {
                        throw new RuntimeException("Failed to init SSLSocketFactory", e);
                    }
                }
            }
        }
        return sCachedSocketFactory;
    }

    /**
     * Returns at once; a failure in the daemon thread is only logged, and the first real socket
     * then retries the build.
     */
    public static void warmUp() {
        if (sCachedSocketFactory != null) return;
        Thread thread = new Thread(() -> {
            try {
                getSSLSocketFactory();
            } catch (Exception e) {
                L.e("TLSSocket", "warmUp failed: " + e);
            }
        }, "TLSSocket-warmup");
        thread.setDaemon(true);
        thread.start();
    }

    public final SSLSocket mRealSocket;
    @Nullable
    public final SoTimeout soTimeout;

    public TLSSocket(@NonNull Socket socket) {
        this(socket, null);
    }

    /**
     * Used by UnixSocket.wrap. If the socket creation or the handshake fails, TLS is switched off
     * in PXCService and tokenTls is reset to 0 before the RuntimeException reaches the caller.
     */
    public TLSSocket(@NonNull AbstractSocket socket) {
        this.soTimeout = null;
        try {
            this.mRealSocket = createSSLSocket(socket.getRealSocket());
            L.d("TLSSocket", "startHandshake ");
            this.mRealSocket.startHandshake();
            L.d("TLSSocket", "TLSSocket created with underlying socket: " + this.mRealSocket);
        } catch (Exception e) {
            PXCService.getInstance(MainApplication.getInstance()).setTLSEnable(false);
            PXCService.tokenTls = 0;
            throw new RuntimeException("Failed to create TLSSocket", e);
        }
    }

    /**
     * Unlike the AbstractSocket constructor, a failure here only throws and leaves the PXCService
     * settings alone.
     */
    public TLSSocket(@NonNull Socket socket, @Nullable SoTimeout soTimeout) {
        this.soTimeout = soTimeout;
        try {
            this.mRealSocket = createSSLSocket(socket);
            this.mRealSocket.startHandshake();
        } catch (Exception e) {
            throw new RuntimeException("Failed to create TLSSocket", e);
        }
    }


    /**
     * autoClose true means closing the SSLSocket also closes the wrapped socket. The host and port
     * only name the peer for the session; no new connection is opened.
     */
    public static SSLSocket createSSLSocket(Socket socket) {
        try {
            L.d("TLSSocket", "Creating SSLSocket for socket: " + socket);
            SSLSocket realSocket = (SSLSocket) getSSLSocketFactory().createSocket(
                    socket,
                    socket.getInetAddress().getHostAddress(),
                    socket.getPort(),
                    true
            );

            // Configure TLS server mode
            realSocket.setUseClientMode(false);
            // Server mode: the peer is not asked for a certificate, and host name checking is off
            // through the null endpoint identification algorithm below.
            realSocket.setNeedClientAuth(false);

            // Server-specific SSL parameters
            SSLParameters params = realSocket.getSSLParameters();
            params.setEndpointIdentificationAlgorithm(null);
            // false means the server does not impose its own cipher suite order on the client.
            params.setUseCipherSuitesOrder(false);

            // Handshake configuration
            params.setWantClientAuth(false);
            params.setNeedClientAuth(false);
            realSocket.setSSLParameters(params);

            // Enable TLS versions
            realSocket.setEnabledProtocols(new String[]{"TLSv1.2", "TLSv1.3"});

            return realSocket;
        } catch (java.io.IOException e) {
            throw new RuntimeException("Failed to create TLSSocket createSSLSocket", e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The same password unlocks the key store and its keys. Any failure keeps its original type
     * and is rethrown through sneakyThrow, even though this method declares no exception.
     */
    public static KeyManager[] createKeyManagersFromPkcs12Raw(Context context, int rawResId, char[] keystorePassword) {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream is = context.getResources().openRawResource(rawResId)) {
                keyStore.load(is, keystorePassword);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, keystorePassword);
            return kmf.getKeyManagers();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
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
    public int getPort() {
        return mRealSocket.getPort();
    }

    /**
     * An IOException on close is printed, not rethrown.
     */
    @Override
    public void close() {
        try {
            mRealSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isClosed() {
        return mRealSocket.isClosed();
    }

    /**
     * Returns 0 if reading the timeout fails.
     */
    @Override
    public int getSoTimeout() {
        try {
            return mRealSocket.getSoTimeout();
        } catch (IOException e) {
            L.e(TLSSocket.class.getSimpleName(), e);
        }
        return 0;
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
        if (mRealSocket != null && !mRealSocket.isClosed()) {
            if (!(socket.getSocket() instanceof Socket)) {
                return false;
            } else {
                Socket tmpSocket = (Socket) socket.getSocket();
                if (!(tmpSocket.getRemoteSocketAddress() instanceof InetSocketAddress)) {
                    return false;
                } else if (!(mRealSocket.getRemoteSocketAddress() instanceof InetSocketAddress)) {
                    return false;
                } else {
                    InetSocketAddress tmpAddr = (InetSocketAddress) tmpSocket.getRemoteSocketAddress();
                    InetSocketAddress thisAddr = (InetSocketAddress) mRealSocket.getRemoteSocketAddress();
                    return tmpAddr.getHostString() != null && tmpAddr.getHostString().equalsIgnoreCase(thisAddr.getHostString());
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        mRealSocket.setTcpNoDelay(on);
    }

    @Override
    public void setKeepAlive(boolean keepAlive) throws SocketException {
        mRealSocket.setKeepAlive(keepAlive);
    }

    @Override
    public void setSoTimeout(int soTimeout) throws SocketException {
        mRealSocket.setSoTimeout(soTimeout);
    }

    @Override
    public void setSendBufferSize(int mSendBufferSize) throws SocketException {
        mRealSocket.setSendBufferSize(mSendBufferSize);
    }

    @NonNull
    @Override
    public String toString() {
        return "TLSSocket{" +
                "mRealSocket=" + mRealSocket +
                '}';
    }

    /**
     * Already encrypted, so enableTLS is ignored and no second TLS layer is added.
     */
    @Override
    public AbstractSocket wrap(boolean enableTLS) {
        return this;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
