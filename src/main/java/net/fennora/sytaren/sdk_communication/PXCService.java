/*
 * Runs the listener that accepts peer connections over a TCP server socket and a filesystem
 * Unix-domain socket, reads a command header from each connection and hands the socket to one of
 * seven handler objects, chosen by the header's command type. The process-wide instance builds all
 * handlers in its constructor and wires them to shared internal callbacks; outer callbacks given
 * through the setters are forwarded to those internal ones. startListener and startVMListener each
 * create a server socket and a ServerCtrlThread, which loops accept, read header, handleConnect,
 * and closes the socket unless a handler kept it. release sets the shared quit flag, releases
 * every handler and then closes both server sockets.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.model.SoTimeout;

public class PXCService {
    public static final String TAG = "PXCService";

    /**
     * Stored under "sp_pxc_type" by setPXCType; this value is also the fallback isMCULiteType uses
     * when nothing has been stored yet.
     */
    public static final int PXC_TYPE_DEFAULT = 1;
    /**适用于MCU投屏轻量级*/
    public static final int PXC_TYPE_MCU = 2;

    /**
     * Set lazily by getInstance; objects built directly through the public constructor never touch
     * this field.
     */
    public static PXCService sInstance;
    public final Context mContext;
    /**
     * TCP listen socket; when it is null or closed, startListener builds a new one and a new
     * listening thread.
     */
    public ServerSocket mServerCtrlSocket;
    public LocalServerSocket mVmServerSocket;
    /**
     * Kept so startVMListener can tell whether the Unix-socket loop is still running before it
     * creates another one.
     */
    private ServerCtrlThread mVmListenThread;
    /**
     * Shared by every ServerCtrlThread: release sets it to stop all loops, and each start method
     * clears it again, so one start re-enables listening for any loop that is still running.
     */
    public final AtomicBoolean mQuitListen = new AtomicBoolean(false);
    /**
     * Cleared when a car control channel (0x10000) is accepted and whenever any listening loop
     * ends.
     */
    public final AtomicBoolean isTLSEnable = new AtomicBoolean(false);

    public final PXCForCar mPXCForCar;
    public final PXCForRV mPXCForRV;
    public final PXCForLHU mPXCForLHU;
    public final PXCForVM mPxcforVm;
    public final PXCForMCU mPxcForMCU;
    public final PXCForMCULite mPXCForMCULite;
    public final PXCForAutoTest mPXCForAutoTest;
    /**
     * Read on the listening thread for each accepted connection, so a callback set here is
     * notified from that thread.
     */
    public IPxcCallback mOuterPxcCallback;
    /**
     * Passed to every handler; the constructor later gives it the RV and car handlers so it can
     * reach them.
     */
    public final PxcServiceCallBack mInnerPxcCallback = new PxcServiceCallBack() {

    };
    public final CarActivateCallBack mInnerCarActivateCallback = new CarActivateCallBack();
    public final MCUActivateCallBack mInnerMCUActivateCallback = new MCUActivateCallBack();
    /**车机密钥传输tls*/
    public static int tokenTls;

    /**
     * Double-checked creation under the class lock; the context is used only by the first call,
     * and later calls return the existing instance and ignore their argument.
     */
    public static PXCService getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (PXCService.class) {
                if (sInstance == null) {
                    sInstance = new PXCService(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * A null context is only logged, and construction goes on with it; all handlers must exist
     * before the callbacks are wired at the end.
     */
    public PXCService(Context context) {
        if (context == null) {
            L.ps(TAG, "context = null");
        }

        mContext = context;
        mPXCForCar = new PXCForCar(context, mInnerPxcCallback, mInnerCarActivateCallback);
        mPXCForRV = new PXCForRV(context, mInnerPxcCallback);
        mPXCForLHU = new PXCForLHU(context, mInnerPxcCallback);
        mPXCForAutoTest = new PXCForAutoTest(context, mInnerPxcCallback, mInnerCarActivateCallback);
        mPxcforVm = new PXCForVM(context, mInnerPxcCallback);
        mPxcForMCU = new PXCForMCU(context, mInnerPxcCallback);
        mPXCForMCULite = new PXCForMCULite(context, mInnerPxcCallback, mInnerMCUActivateCallback);
        // Done after all handlers are built, because the setters need the finished handler
        // objects.
        mInnerPxcCallback.setPxcForRV(mPXCForRV);
        mInnerPxcCallback.setPxcForCar(mPXCForCar);
        mInnerCarActivateCallback.setPxcForCar(mPXCForCar);
    }

    @NonNull
    public PXCForCar getPXCForCar() {
        return mPXCForCar;
    }

    @NonNull
    public PXCForRV getPXCForRV() {
        return mPXCForRV;
    }

    @NonNull
    public PXCForLHU getPXCForLHU() {
        return mPXCForLHU;
    }

    @NonNull
    public PXCForVM getPXCForVM() {
        return mPxcforVm;
    }

    @NonNull
    public PXCForAutoTest getPXCForAutoTest() {
        return mPXCForAutoTest;
    }

    @NonNull
    public PXCForMCU getPXCForMCU() {return mPxcForMCU;}

    @NonNull
    public PXCForMCULite getPXCForMCULite() {return mPXCForMCULite;}

    /**
     * Result of startListener: on success the exception is null, on failure it holds the cause.
     */
    public static class PxcStartResult {
        public boolean isSuccess;
        public Exception exception;

        public PxcStartResult(boolean isSuccess, Exception exception) {
            this.isSuccess = isSuccess;
            this.exception = exception;
        }
    }

    /**
     * Same as the two-argument form with no socket timeout.
     */
    public synchronized PxcStartResult startListener(boolean hasRouter) {
        return startListener(hasRouter, null);
    }
    /**
     * Synchronized so two callers cannot both create the socket; if a listener is already open it
     * does nothing and still reports success. hasRouter true binds on all local addresses (null
     * bind address), false binds only InetAddress.getLocalHost(). Any exception, including a port
     * already in use, is logged and returned with isSuccess false.
     */
    public synchronized PxcStartResult startListener(boolean hasRouter, SoTimeout soTimeout) {
        L.d(TAG, "startListener: " + hasRouter + ", soTimeout:" + soTimeout);
        try {
            TLSSocket.warmUp();
            if (mServerCtrlSocket == null || mServerCtrlSocket.isClosed()) {
                // Cleared before the thread starts so a loop started after an earlier release
                // actually runs.
                mQuitListen.set(false);
                // Port 10922 with a backlog of 1000 pending connections.
                mServerCtrlSocket = new ServerSocket(10922, 1000, hasRouter ? null : InetAddress.getLocalHost());
                // The thread is not stored; it ends when this socket is closed, when accept
                // returns null, or when the quit flag is set.
                new ServerCtrlThread(new NetServerSocket(mServerCtrlSocket, soTimeout)).start();
            }
            return new PxcStartResult(true, null);
        } catch (Exception e) {
            L.e(TAG, e);
            return new PxcStartResult(false, e);
        }
    }

    /**
     * Closing the socket makes the blocked accept in the listening thread fail, which ends that
     * loop; close errors are ignored, and the field is nulled so the next startListener builds a
     * fresh socket.
     */
    public synchronized void stopListen() {
        if (mServerCtrlSocket != null) {
            try {
                L.d(TAG, "close server socket:" + mServerCtrlSocket.getLocalPort());
                mServerCtrlSocket.close();
            } catch (IOException e) {
            }
            mServerCtrlSocket = null;
        }
    }

    public boolean isTLSEnable() {
        return isTLSEnable.get();
    }
    
    public void setTLSEnable(boolean tlsEnable) {
        isTLSEnable.set(tlsEnable);
    }
    
    /**
     * @param sdcardPath sdcard path.
     * @return start success.
     */
    public synchronized boolean startVMListener(String sdcardPath) {
        try {
            if (mVmServerSocket == null || mVmListenThread == null || !mVmListenThread.isAlive()) {
                String SOCKET_ADDRESS = sdcardPath + "dev/socket/socket_pxcforvm";
                // The socket is bound in the FILESYSTEM namespace and its descriptor is then
                // wrapped, because the LocalServerSocket(String) constructor binds in the abstract
                // namespace instead.
                LocalSocket localSocket = new LocalSocket();
                localSocket.bind(new LocalSocketAddress(SOCKET_ADDRESS, LocalSocketAddress.Namespace.FILESYSTEM));
                mVmServerSocket = new LocalServerSocket(localSocket.getFileDescriptor());
                L.d(TAG, "start LocalServerSocket " + SOCKET_ADDRESS);
                mQuitListen.set(false);
                mVmListenThread = new ServerCtrlThread(new UnixServerSocket(mVmServerSocket));
                mVmListenThread.start();
            }
            return true;
        } catch (Throwable t) {
            L.e(TAG, t);
            return false;
        }
    }
    
    @NonNull
    public String dump() {
        return mPXCForCar.dump() + "\n\n" +
                mPXCForRV.dump();
    }

    /**
     * The outer callback is detached first so no listener notifies it during shutdown; handlers
     * are released before the server sockets close. The singleton stays in place, so a later
     * startListener can listen again because it clears the quit flag.
     */
    public void release() {
        L.d(TAG, "release");
        setPxcCallback(null);
        mQuitListen.set(true);
        mPXCForCar.release();
        mPXCForRV.release();
        mPXCForLHU.release();
        mPxcforVm.release();
        mPxcForMCU.release();
        mPXCForMCULite.release();
        mPXCForAutoTest.release();
        stopListen();
        stopVMListen();
    }

    /**
     * Does not clear mVmListenThread; once the loop has exited, startVMListener sees the dead
     * thread or the null socket and restarts.
     */
    private synchronized void stopVMListen() {
        if (mVmServerSocket != null) {
            try {
                mVmServerSocket.close();
            } catch (IOException e) {
                L.e(TAG, e);
            }
            mVmServerSocket = null;
        }
    }

    /**
     * Passing null detaches the outer callback both here and in the inner callback.
     */
    public void setPxcCallback(IPxcCallback outerPxcCallback) {
        mOuterPxcCallback = outerPxcCallback;
        mInnerPxcCallback.setOuterPxcCallBack(outerPxcCallback);
    }

    public void setCarActivateCallback(@Nullable ICarActivateCallBack outerActivateCallback) {
        mInnerCarActivateCallback.setOuterActivateCallback(outerActivateCallback);
    }

    public void setOnLicenseListener(@Nullable MCUActivateCallBack.OnLicenseListener onLicenseListener) {
        mInnerMCUActivateCallback.setOnLicenseListener(onLicenseListener);
    }

    /**
     * Any int is stored; only PXC_TYPE_MCU makes isMCULiteType return true.
     */
    public void setPXCType(int type) {
        SpUtil.put(mContext, "sp_pxc_type", type);
        L.d(TAG, "setPXCType: " +  type);
    }

    public boolean isMCULiteType() {
        return SpUtil.getInt(mContext, "sp_pxc_type", PXC_TYPE_DEFAULT) == PXC_TYPE_MCU;
    }

    /**
     * One thread per server socket; connections are handled one at a time, so the next accept
     * waits until the current header exchange and hand-off have finished.
     */
    public class ServerCtrlThread extends Thread {
        public AbstractServerSocket mServerSocket;

        public ServerCtrlThread(AbstractServerSocket serverCtrlSocket) {
            super("PXCServerCtrlThread");
            mServerSocket = serverCtrlSocket;
            // Uncaught errors go to the shared pool handler instead of the default thread handler.
            setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        }

        @Override
        public void run() {
            if (mServerSocket == null) {
                return;
            }

            // The quit flag is checked only between accepts, so a thread blocked in accept stays
            // there until its server socket is closed.
            while (!mQuitListen.get()) {
                try {
                    if (mServerSocket.isClosed()) {
                        break;
                    }
                    L.d(TAG, "listening client " + mServerSocket);
                    AbstractSocket netSocket = mServerSocket.accept();
                    // A null socket from accept is treated as the end of listening.
                    if (netSocket == null) {
                        break;
                    }
                    // Fires before the header is read, so even connections that later fail the
                    // header check trigger it.
                    if (mOuterPxcCallback != null) {
                        mOuterPxcCallback.onReceiveControlCommand();
                    }
                    boolean isSuccess = false;
                    try {
                        L.d(TAG, "accept clientssss");
                        CmdBaseHead cmdBaseHead = new CmdBaseHead();
                        cmdBaseHead.setInputStream(netSocket.getInputStream());
                        cmdBaseHead.setOutputStream(netSocket.getOutputStream());
                        // Any status other than OK leaves isSuccess false, so the socket is closed
                        // below.
                        Status head_status = cmdBaseHead.read();

                        String debugStr =
                                "\n\nPXC ServerCtrlSocket ******************************* accept pxc:" + netSocket + ", status:" + head_status;
                        L.d(TAG, debugStr);

                        if (head_status == Status.OK) {
                            isSuccess = handleConnect(cmdBaseHead, netSocket);
                        } else {
                            L.e(TAG, "read error:" + head_status);
                        }
                    } catch (Exception e) {
                        L.e(TAG, e);
                    } catch (Throwable th) {
                        netSocket.close();
                        throw th;
                    }

                    // a connection that was handed to a handler stays open
                    if (!isSuccess) {
                        netSocket.close();
                    }
                } catch (Throwable th) {
                    L.e(TAG, th);
                    break;
                }
            }
            // Runs whichever listener ended, clearing TLS for both.
            isTLSEnable.set(false);

            // Closes this loop's own server socket so a start method sees it as closed.
            if (mServerSocket != null) {
                mServerSocket.close();
                mServerSocket = null;
            }
        }

        /**
         * Returns true when the socket was handed to a handler thread and must stay open, false
         * when run must close it; exceptions from setTcpNoDelay or write go back to run, which
         * logs them and closes the socket. Each accepted request is answered with its command type
         * plus one, so 0x10000 is answered with 0x10001.
         */
        public final boolean handleConnect(CmdBaseHead cmdBaseHead, AbstractSocket netSocket) throws Exception {
            netSocket.setTcpNoDelay(true);
            // Collects one log line per request, starting with the command type in hex, e.g.
            // "handleConnect:10000".
            StringBuilder sb = new StringBuilder("handleConnect:" + Integer.toHexString(cmdBaseHead.getCmdType()));
            switch (cmdBaseHead.getCmdType()) {
                // car control channel
                case 0x10000: {
                    if (mPXCForCar.isSameClientAddress(netSocket)) {
                        setTLSEnable(false);
                        tokenTls = 0;
                        ServerCtrlExecuteThread ecpControlExecuteThread = new ServerCtrlExecuteThread(mContext, netSocket, mPXCForCar);
                        ecpControlExecuteThread.start();
                        mPXCForCar.addControlExecuteThread(ecpControlExecuteThread);
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(ecpControlExecuteThread.getId());
                        L.d(TAG, sb.toString());
                        // The car handler remembers both endpoints of its control connection.
                        mPXCForCar.mLocalAddress = netSocket.getLocalAddress();
                        mPXCForCar.mRemoteAddress = netSocket.getInetAddress();
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // car reverse channel
                case 0x20000: {
                    L.d(TAG, "ECP_CONN_TYPE_P2C mPXCForCar.mRemoteAddress:" + mPXCForCar.mRemoteAddress +
                            ", netSocket.getInetAddress():" + netSocket.getInetAddress());
                    // A result of -1 rejects the socket; any other value is accepted and answered,
                    // and 2 skips onConnect.
                    int rtn = mPXCForCar.startNewReverseControlThread(netSocket);
                    if (rtn != -1) {
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(mPXCForCar.getThreadId());
                        L.d(TAG, sb.toString());
                        if (rtn != 2) {
                            // onConnect runs on the shared pool so this listening thread can go
                            // back to accept.
                            CBThreadPoolExecutor.getThreadPoolExecutor().execute(mPXCForCar::onConnect);
                            //车机C2P、P2C 任一通道创建成功，就关闭MCU Lite C2P、P2C
                            mPXCForMCULite.closeC2P();
                            mPXCForMCULite.closeP2C();
                        }
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // LHU V2P control channel
                case 0x01030000: {
                    // Types 0x01030000 and 0x01020000 get the same handling and differ only in the
                    // log text; both record the peer address on the LHU handler.
                    if (mPXCForLHU.isSameClientAddress(netSocket)) {
                        ServerCtrlExecuteThread muControlExecuteThread = new ServerCtrlExecuteThread(mContext, netSocket, mPXCForLHU);
                        muControlExecuteThread.start();
                        mPXCForLHU.addControlExecuteThread(muControlExecuteThread);
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        mPXCForLHU.mRemoteAddress = netSocket.getInetAddress();
                        sb.append(",start MU_CONN_TYPE_V2P new thread:").append(muControlExecuteThread.getId());
                        L.d(TAG, sb.toString());
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // LHU H2P control channel
                case 0x01020000: {
                    if (mPXCForLHU.isSameClientAddress(netSocket)) {
                        ServerCtrlExecuteThread muControlExecuteThread = new ServerCtrlExecuteThread(mContext, netSocket, mPXCForLHU);
                        muControlExecuteThread.start();
                        mPXCForLHU.addControlExecuteThread(muControlExecuteThread);
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        mPXCForLHU.mRemoteAddress = netSocket.getInetAddress();
                        sb.append(",start MU_CONN_TYPE_H2P new thread:").append(muControlExecuteThread.getId());
                        L.d(TAG, sb.toString());
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // LHU reverse channel
                case 0x01010000: {
                    // Same result codes as the car reverse channel: -1 rejects, 2 skips onConnect.
                    int rtnMU = mPXCForLHU.startNewReverseControlThread(netSocket);
                    if (rtnMU != -1) {
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(mPXCForLHU.getThreadId());
                        L.d(TAG, sb.toString());
                        if (rtnMU != 2) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().execute(mPXCForLHU::onConnect);
                        }
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // RV control channel
                case 0x30000: {
                    // The RV control channel does not record the peer address.
                    if (mPXCForRV.isSameClientAddress(netSocket)) {
                        ServerCtrlExecuteThread rvControlExecuteThread = new ServerCtrlExecuteThread(mContext, netSocket, mPXCForRV);
                        rvControlExecuteThread.start();
                        mPXCForRV.addControlExecuteThread(rvControlExecuteThread);
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(rvControlExecuteThread.getId());
                        L.d(TAG, sb.toString());
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // RV reverse channel
                case 0x40000: {
                    int rtnRV = mPXCForRV.startNewReverseControlThread(netSocket);
                    if (rtnRV != -1) {
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(mPXCForRV.getThreadId());
                        L.d(TAG, sb.toString());
                        if (rtnRV != 2) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().execute(mPXCForRV::onConnect);
                        }
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // VM control channel
                case 0x01050000: {
                    // VM control requests can arrive on either listener, since both loops call
                    // this method.
                    if (mPxcforVm.isSameClientAddress(netSocket)) {
                        ServerCtrlExecuteThread ecpControlExecuteThread = new ServerCtrlExecuteThread(mContext, netSocket, mPxcforVm);
                        ecpControlExecuteThread.start();
                        mPxcforVm.addControlExecuteThread(ecpControlExecuteThread);
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(ecpControlExecuteThread.getId());
                        L.d(TAG, sb.toString());
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // VM reverse channel
                case 0x01040000: {
                    int rtn = mPxcforVm.startNewReverseControlThread(netSocket);
                    if (rtn != -1) {
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(mPxcforVm.getThreadId());
                        L.d(TAG, sb.toString());
                        if (rtn != 2) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().execute(mPxcforVm::onConnect);
                        }
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // MCU control channel
                case 0x01060000: {
                    // Same pattern as the other control channels, with the MCU handler.
                    if (mPxcForMCU.isSameClientAddress(netSocket)) {
                        ServerCtrlExecuteThread ecpControlExecuteThread = new ServerCtrlExecuteThread(mContext, netSocket, mPxcForMCU);
                        ecpControlExecuteThread.start();
                        mPxcForMCU.addControlExecuteThread(ecpControlExecuteThread);
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(ecpControlExecuteThread.getId());
                        L.d(TAG, sb.toString());
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // MCU reverse channel
                case 0x01070000: {
                    // Same result codes as the other reverse channels.
                    int rtnMcu = mPxcForMCU.startNewReverseControlThread(netSocket);
                    if (rtnMcu != -1) {
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(mPxcForMCU.getThreadId());
                        L.d(TAG, sb.toString());
                        if (rtnMcu != 2) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().execute(mPxcForMCU::onConnect);
                        }
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // MCU lite control channel, replaces any existing MCU lite connection
                case 0x01080000: {
                    // No address check here: the current MCU lite C2P and P2C channels and the
                    // media data thread are shut down first, and the time taken is logged, before
                    // the new socket is taken over.
                    long startTime = System.currentTimeMillis();
                    mPXCForMCULite.closeC2P();
                    mPXCForMCULite.closeP2C();
                    MediaProjectService.getInstance().quitDataThread();
                    L.d(TAG, "close all cost: " + (System.currentTimeMillis() - startTime));
                    ServerCtrlExecuteThread ecpControlExecuteThread = new ServerCtrlExecuteThread(mContext, netSocket, mPXCForMCULite);
                    ecpControlExecuteThread.start();
                    mPXCForMCULite.addControlExecuteThread(ecpControlExecuteThread);
                    cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                    cmdBaseHead.write();
                    sb.append(",start new thread:").append(ecpControlExecuteThread.getId());
                    L.d(TAG, sb.toString());
                    // The remote address is recorded after the reply has been written.
                    mPXCForMCULite.mRemoteAddress = netSocket.getInetAddress();
                    break;
                }
                // MCU lite reverse channel
                case 0x01090000: {
                    // Same result codes as the other reverse channels: -1 rejects, 2 skips
                    // onConnect.
                    int rtnMcuLite = mPXCForMCULite.startNewReverseControlThread(netSocket);
                    if (rtnMcuLite != -1) {
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(mPXCForMCULite.getThreadId());
                        L.d(TAG, sb.toString());
                        if (rtnMcuLite != 2) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().execute(mPXCForMCULite::onConnect);
                        }
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // auto test control channel
                case 0x33000:
                    // Same pattern as the other control channels, with the auto test handler.
                    if (mPXCForAutoTest.isSameClientAddress(netSocket)) {
                        ServerCtrlExecuteThread ecpControlExecuteThread = new ServerCtrlExecuteThread(mContext, netSocket, mPXCForAutoTest);
                        ecpControlExecuteThread.start();
                        mPXCForAutoTest.addControlExecuteThread(ecpControlExecuteThread);
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(ecpControlExecuteThread.getId());
                        L.d(TAG, sb.toString());
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                // auto test reverse channel
                case 0x34000: {
                    // Same result codes as the other reverse channels.
                    int rtnAutoTest = mPXCForAutoTest.startNewReverseControlThread(netSocket);
                    if (rtnAutoTest != -1) {
                        cmdBaseHead.setCmdType(cmdBaseHead.getCmdType() + 1);
                        cmdBaseHead.write();
                        sb.append(",start new thread:").append(mPXCForAutoTest.getThreadId());
                        L.d(TAG, sb.toString());
                        if (rtnAutoTest != 2) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().execute(mPXCForAutoTest::onConnect);
                        }
                    } else {
                        sb.append(" fail!");
                        L.e(TAG, sb.toString());
                        return false;
                    }
                    break;
                }
                // Unknown command types get no reply; returning false makes run close the socket.
                default: {
                    L.e(TAG, "invalid request head");
                    return false;
                }
            }

            // Reached only after a case handed the socket to a handler and wrote its reply.
            return true;
        }
    }
}
