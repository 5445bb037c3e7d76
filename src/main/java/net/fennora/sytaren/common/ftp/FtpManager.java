/*
 * Runs an embedded Apache FtpServer on a dedicated HandlerThread, with one passive-only listener
 * and one user account. startServer stops any running server, drops queued work and posts an
 * FTPRunnable, which copies the requested ports into the shared singleton and builds the listener,
 * the user and its transfer-rate cap. It then starts the server under the manager's monitor and
 * reports through Callback. The singleton's fields (ports, speed caps, mFtpServer,
 * mDefaultListener) are the state that the posted task and the public methods share.
 * MideToNioListener rebuilds the stock NIO filter chain so commands reach the logging
 * MideToFtpHandler.
 */
package net.fennora.sytaren.common.ftp;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.fennora.sytaren.utils.L;

import org.apache.ftpserver.DataConnectionConfiguration;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerConfigurationException;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.impl.DefaultFtpHandler;
import org.apache.ftpserver.impl.FtpHandler;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;
import org.apache.ftpserver.ipfilter.MinaSessionFilter;
import org.apache.ftpserver.ipfilter.SessionFilter;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.listener.nio.AbstractListener;
import org.apache.ftpserver.listener.nio.FtpHandlerAdapter;
import org.apache.ftpserver.listener.nio.FtpLoggingFilter;
import org.apache.ftpserver.listener.nio.FtpServerProtocolCodecFactory;
import org.apache.ftpserver.listener.nio.NioListener;
import org.apache.ftpserver.ssl.ClientAuth;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.filter.logging.MdcInjectionFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.SocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FtpManager {
    private static final String TAG = "FtpManager";
    /**
     * Lazily created by get(); the constructor also starts the worker thread, so the first get()
     * call spawns it.
     */
    public static FtpManager sInstance;
    public String serverAddress = "0.0.0.0";
    /**
     * Default control port; each FTPRunnable overwrites it with the requested ctrlPort before
     * building the listener.
     */
    public int ftpServerPort = 11031;

    /**
     * 被动模式的端口号
     */
    public int passivePort = 11032;

    public int idleTimeout = 300;



    /**
     * Double-checked creation under the class monitor, so concurrent first calls build one
     * instance.
     */
    public static FtpManager get() {
        if (sInstance == null) {
            synchronized (FtpManager.class) {
                if (sInstance == null) {
                    sInstance = new FtpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Inclusive on both ends: min 5, max 7 gives nextInt(3), which is 0..2, plus 5, so 5..7. If
     * max is below min, the bound is not positive and nextInt throws.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt(max - min + 1) + min;
    }

    /**
     * Replaced and stopped only while holding this manager's monitor, either in the synchronized
     * stopServer or in the synchronized block of FTPRunnable.run.
     */
    public FtpServer mFtpServer;
    /**
     * Per-link rate caps read by FTPRunnable; -1 or 0 means the 1000 * 1024 default applies.
     * stopServer resets both to -1, and startServer calls stopServer, so a value set before
     * startServer is cleared before the posted task reads it.
     */
    public int usbSpeed = -1;
    public int wifiSpeed = -1;
    /**
     * Looper thread that runs every FTPRunnable one at a time; mFtpHandler posts to it.
     */
    public HandlerThread handlerThread;
    public Handler mFtpHandler;
    /**
     * Kept so isClientConnecting can ask the listener for its sessions; stopServer does not clear
     * it.
     */
    public Listener mDefaultListener;

    /**
     * Each construction starts a new "ftp-server" thread; destroy quits it, and nothing restarts
     * it afterwards.
     */
    public FtpManager() {
        init();
    }

    /**
     * Resolves serverAddress only to fail early: an unknown host becomes
     * FtpServerConfigurationException, and the resolved address is discarded. The listener gets no
     * implicit SSL, no SSL or session filter, and an idle time of 3000, which MINA applies in
     * seconds.
     */
    public final Listener createListener(DataConnectionConfiguration configuration) {
        try {
            InetAddress.getByName(serverAddress);
        } catch (UnknownHostException e) {
            throw new FtpServerConfigurationException("Unknown host", e);
        }
        return new MideToNioListener(serverAddress, ftpServerPort, false, null, configuration, 3000, null);
    }

    /**
     * Stops the server before quitting the looper, and clears the handlerThread reference.
     */
    public void destroy() {
        L.d(TAG, "destroy");
        stopServer();
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    public int getPassivePort() {
        return passivePort;
    }

    /**
     * Final because the constructor calls it; it must finish before startServer can post to
     * mFtpHandler.
     */
    public final void init() {
        handlerThread = new HandlerThread("ftp-server");
        handlerThread.start();
        mFtpHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Reports a client when the listener has at least one managed session. Once the listener has
     * stopped its acceptor is null, so the session set is empty and this returns false.
     */
    public boolean isClientConnecting() {
        if (mDefaultListener == null) {
            return false;
        }
        return !mDefaultListener.getActiveSessions().isEmpty();
    }

    public void setSpeed(int usbSpeed, int wifiSpeed) {
        this.usbSpeed = usbSpeed;
        this.wifiSpeed = wifiSpeed;
    }

    /**
     * Synchronized with stopServer and the task's start block. Clearing the queue means only the
     * newest request runs if several arrive before the worker picks one up. dataPortMin becomes
     * the single passive port.
     */
    public synchronized void startServer(String userName, String userPassword,
                                         int dataPortMin, int ctrlPort,
                                         @NonNull File homeDirectory, boolean wifiConnected,
                                         Callback callback) {
        stopServer();
        mFtpHandler.removeCallbacksAndMessages(null);
        mFtpHandler.post(new FTPRunnable(userName, userPassword, dataPortMin, ctrlPort, homeDirectory, wifiConnected, callback));
    }

    /**
     * Setting mFtpServer to null here lets the next task create a fresh server instead of
     * restarting a stopped one.
     */
    public synchronized void stopServer() {
        usbSpeed = -1;
        wifiSpeed = -1;
        if (mFtpServer != null) {
            if (!mFtpServer.isStopped()) {
                mFtpServer.stop();
            }
            mFtpServer = null;
        }
    }

    public interface Callback {
        void onCreateSuccess();

        void onCreateFailure(String msg);
    }

    /**
     * Static, so it reaches the manager through get() and writes the ports into that shared
     * instance.
     */
    public static class FTPRunnable implements Runnable {
        public final String userName;
        public final String userPassword;
        public final int dataPort;
        public final int ctrlPort;
        public final File rootDir;
        public final boolean wifiConnected;
        public final Callback callback;

        public FTPRunnable(String userName, String userPassword, int dataPort, int ctrlPort,
                    @NonNull File rootDir, boolean wifiConnected, Callback callback) {
            this.userName = userName;
            this.userPassword = userPassword;
            this.dataPort = dataPort;
            this.ctrlPort = ctrlPort;
            this.rootDir = rootDir;
            this.wifiConnected = wifiConnected;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                FtpManager ftpManager = FtpManager.get();
                ftpManager.ftpServerPort = ctrlPort;
                ftpManager.passivePort = dataPort;
                FtpServerFactory serverFactory = new FtpServerFactory();
                ListenerFactory listenerFactory = new ListenerFactory();

                listenerFactory.setServerAddress("0.0.0.0");
                listenerFactory.setPort(ftpManager.ftpServerPort);

                DataConnectionConfigurationFactory dataConnectionConfigurationFactory = new DataConnectionConfigurationFactory();
                DataConnectionConfiguration dataConnectionConfiguration;
                // Passive mode only. The IP check makes a data connection match the control
                // connection's client address.
                dataConnectionConfigurationFactory.setActiveEnabled(false);
                dataConnectionConfigurationFactory.setPassiveIpCheck(true);

                dataConnectionConfigurationFactory.setPassiveExternalAddress(null);

                // Passive ports are given as a port specification string; one number such as
                // "11032" allows only that port.
                dataConnectionConfigurationFactory.setPassivePorts(ftpManager.passivePort + "");

                dataConnectionConfiguration = dataConnectionConfigurationFactory.createDataConnectionConfiguration();
                // Built through createListener so the custom NIO listener and its logging handler
                // are used, bound to serverAddress.
                ftpManager.mDefaultListener = ftpManager.createListener(dataConnectionConfiguration);
                serverFactory.addListener("default", ftpManager.mDefaultListener);

                String rootPath = rootDir.getAbsolutePath();
                L.d(TAG, "HomeDirectory: " + rootPath);

                BaseUser baseUser = new BaseUser();
                baseUser.setHomeDirectory(rootPath);
                baseUser.setName(userName);
                baseUser.setPassword(userPassword);
                baseUser.setEnabled(true);

                List<Authority> authorities = new ArrayList<>();
                authorities.add(new WritePermission());
                // Default cap of 1000 * 1024 = 1,024,000 in each direction.
                int maxWrite = 1000 * 1024;
                int maxRead = 1000 * 1024;
                // The link type picks which speed applies, and only a positive value replaces the
                // default. For example, wifiConnected with wifiSpeed 500 gives 500 * 1024 =
                // 512,000 for both limits.
                if (wifiConnected) {
                    if (ftpManager.wifiSpeed > 0) {
                        maxWrite = ftpManager.wifiSpeed * 1024;
                        maxRead = ftpManager.wifiSpeed * 1024;
                    }
                } else if (ftpManager.usbSpeed > 0) {
                    maxWrite = ftpManager.usbSpeed * 1024;
                    maxRead = ftpManager.usbSpeed * 1024;
                }

                authorities.add(new TransferRatePermission(maxWrite, maxRead));
                baseUser.setAuthorities(authorities);
                // The account lives in the factory's user manager; this is the only user saved.
                serverFactory.getUserManager().save(baseUser);

                // Holding the manager's monitor keeps this stop-then-replace sequence from
                // interleaving with stopServer or startServer.
                synchronized (ftpManager) {
                    if (ftpManager.mFtpServer != null && !ftpManager.mFtpServer.isStopped()) {
                        ftpManager.mFtpServer.stop();
                    }
                    ftpManager.mFtpServer = serverFactory.createServer();
                    ftpManager.mFtpServer.start();
                }
                // Success is reported only if start left the server running. A start that throws
                // goes to the catch instead.
                if (!ftpManager.mFtpServer.isStopped()) {
                    if (callback != null) {
                        callback.onCreateSuccess();
                    }
                }
            } catch (Throwable e) {
                L.e(TAG, e);
                if (callback != null) {
                    callback.onCreateFailure(e.getMessage());
                }
            }
        }
    }


    /**
     * Logs each command before delegating. For RETR only the argument, the file path, is logged;
     * for PASS the password is masked.
     */
    public class MideToFtpHandler extends DefaultFtpHandler {

        @Override
        public void messageReceived(final FtpIoSession session,
                                    final FtpRequest request) throws Exception {
            // A null request falls through to the last branch, logs "request:null", and is still
            // passed to the default handler.
            if (request != null && "RETR".equalsIgnoreCase(request.getCommand())) {
                L.d(TAG, "request:" + request.getArgument());
            } else if (request != null && "PASS".equalsIgnoreCase(request.getCommand())) {
                L.d(TAG, "request:PASS ****");
            } else {
                L.d(TAG, "request:" + request);
            }
            super.messageReceived(session, request);
        }
    }

    /**
     * Binds with the same acceptor and filter chain as the stock NIO listener, but dispatches to
     * MideToFtpHandler.
     */
    public class MideToNioListener extends AbstractListener {
        /**
         * Logs under NioListener's category, so this listener's messages appear alongside the
         * stock listener's.
         */
        public final Logger LOG = LoggerFactory.getLogger(NioListener.class);

        /**
         * Set by start and reused by resume to rebind to the same endpoint.
         */
        public InetSocketAddress address;

        public SocketAcceptor acceptor;

        public boolean suspended = false;

        public FtpServerContext context;

        /**
         * One handler per listener; start initialises it with the server context before wiring it
         * into the acceptor.
         */
        public FtpHandler handler = new MideToFtpHandler();

        public MideToNioListener(String serverAddress, int ftpServerPort, boolean b, SslConfiguration sslConfiguration, DataConnectionConfiguration dataConnectionConfiguration, int idelTime, SessionFilter sessionFilter) {
            super(serverAddress, ftpServerPort, b, sslConfiguration, dataConnectionConfiguration, idelTime, sessionFilter);
        }

        /**
         * Wraps each managed MINA session in a new FtpIoSession bound to the current context, so
         * the set holds fresh wrappers on every call.
         */
        @Override
        public synchronized Set<FtpIoSession> getActiveSessions() {
            if (acceptor == null) {
                return new HashSet<FtpIoSession>();
            }
            Map<Long, IoSession> allSessions = acceptor.getManagedSessions();
            Set<FtpIoSession> ftpSessions = new HashSet<FtpIoSession>();

            Iterator<IoSession> it = allSessions.values().iterator();
            while (it.hasNext()) {
                ftpSessions.add(new FtpIoSession(it.next(), context));
            }

            return ftpSessions;
        }

        @Override
        public boolean isStopped() {
            // A null acceptor is the stopped state that start, stop, suspend and resume all check.
            return acceptor == null;
        }

        @Override
        public boolean isSuspended() {
            return suspended;
        }

        @Override
        public synchronized void resume() {
            if (acceptor == null) {
                return;
            }

            if (!suspended) {
                return;
            }

            // Rebinds the saved address. On IOException the error is logged and the listener stays
            // suspended.
            try {
                LOG.debug("Resuming listener");
                acceptor.bind(address);
                LOG.debug("Listener resumed");
                updatePort();
                suspended = false;
            } catch (IOException e) {
                LOG.error("Failed to resume listener", e);
            }
        }

        @Override
        public synchronized void start(final FtpServerContext context) {
            if (!isStopped()) {
                throw new IllegalStateException("Listener already started");
            }

            try {
                this.context = context;
                // One NIO processor per available CPU.
                acceptor = new NioSocketAcceptor(Runtime.getRuntime()
                        .availableProcessors());

                // A null server address binds to the wildcard address on the port.
                address = getServerAddress() != null ? new InetSocketAddress(
                        getServerAddress(), getPort()) : new InetSocketAddress(getPort());

                acceptor.setReuseAddress(true);
                acceptor.getSessionConfig().setReadBufferSize(2048);
                acceptor.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, getIdleTimeout());
                acceptor.getSessionConfig().setReceiveBufferSize(512);

                // One MDC filter instance sits on both sides of the executor filter, so events
                // handled on pool threads pass through it too.
                final MdcInjectionFilter mdcFilter = new MdcInjectionFilter();
                acceptor.getFilterChain().addLast("mdcFilter", mdcFilter);

                final SessionFilter ipFilter = getSessionFilter();
                if (ipFilter != null) {
                    acceptor.getFilterChain().addLast("sessionFilter",
                            new MinaSessionFilter(ipFilter));
                }
                acceptor.getFilterChain().addLast(
                        "threadPool",
                        new ExecutorFilter(context.getThreadPoolExecutor()));
                acceptor.getFilterChain().addLast(
                        "codec",
                        new ProtocolCodecFilter(
                                new FtpServerProtocolCodecFactory()));
                acceptor.getFilterChain().addLast("mdcFilter2", mdcFilter);
                acceptor.getFilterChain().addLast("logger",
                        new FtpLoggingFilter());

                // SSL
                if (isImplicitSsl()) {
                    SslConfiguration ssl = getSslConfiguration();
                    SslFilter sslFilter;
                    try {
                        sslFilter = new SslFilter(ssl.getSSLContext());
                    } catch (final GeneralSecurityException e) {
                        throw new FtpServerConfigurationException(
                                "SSL could not be initialized, check configuration");
                    }

                    if (ssl.getClientAuth() == ClientAuth.NEED) {
                        sslFilter.setNeedClientAuth(true);
                    } else if (ssl.getClientAuth() == ClientAuth.WANT) {
                        sslFilter.setWantClientAuth(true);
                    }

                    if (ssl.getEnabledCipherSuites() != null) {
                        sslFilter.setEnabledCipherSuites(ssl
                                .getEnabledCipherSuites());
                    }
                    // Added first so traffic is decrypted before it reaches the codec and logging
                    // filters.
                    acceptor.getFilterChain().addFirst("sslFilter", sslFilter);
                }

                // The handler must be initialised with the context before the adapter starts
                // delivering events to it.
                handler.init(context,this);
                // set the socket handler
                acceptor.setHandler(new FtpHandlerAdapter(context,
                        handler));

                // start listening
                try {
                    acceptor.bind(address);
                } catch (final IOException e) {
                    throw new FtpServerConfigurationException("Failed to bind to address " + address
                            + ", check configuration", e);
                }

                // Reads back the bound port, so a configured port of 0 is replaced by the one the
                // OS chose.
                updatePort();
            } catch (final RuntimeException e) {
                stop();
                throw e;
            }
        }

        @Override
        public synchronized void stop() {
            if (acceptor != null) {
                // Unbind, then dispose releases the acceptor's processors. Nulling it marks the
                // listener stopped.
                acceptor.unbind();
                acceptor.dispose();
                acceptor = null;
            }
            context = null;
        }

        @Override
        public synchronized void suspend() {
            // check if already suspended
            if (acceptor == null) {
                // Only unbinds; the acceptor is kept so resume can rebind the same address.
                return;
            }
            if (suspended) {
                return;
            }

            LOG.debug("Suspending listener");
            acceptor.unbind();
            suspended = true;
            LOG.debug("Listener suspended");
        }

        /**
         * Requires a bound acceptor; it is called only after a successful bind.
         */
        public final void updatePort() {
            // update the port if we are bound to a random port
            final int localPort = acceptor.getLocalAddress().getPort();
            setPort(localPort);
        }


    }
}
