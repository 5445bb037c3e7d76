/*
 * Runs one control connection. Each loop reads a command header from the socket and hands it to
 * the processor registered for that command type in the node's shared processor table, and that
 * processor writes any reply to the socket's output stream. The node is told when the pipe
 * connects and when it goes away, and it removes this thread once the loop ends. The loop stops on
 * a quit request, a closed socket, any read status other than OK, a thrown error, or a request
 * that handleRequest reports as not handled.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_UNSUPPORT;
import net.fennora.sytaren.sdk_communication.PXC.ECP_PXC_AUTH_FAIL;
import net.fennora.sytaren.sdk_communication.PXC.ECP_PXC_AUTH_PENDING;
import net.fennora.sytaren.sdk_communication.PXC.ECP_PXC_CMD_ERR;
import net.fennora.sytaren.utils.L;

public class ServerCtrlExecuteThread extends Thread {
    public String TAG;

    /**
     * Set by quit() and cleared at the start of run(); the loop checks it before each header read,
     * so a quit takes effect after the current command or once the closed socket makes the read
     * fail.
     */
    public AtomicBoolean mQuit = new AtomicBoolean(false);
    /**
     * Replaced by its TLS wrapper after command 0x107C0 succeeds, so later reads and writes go
     * through the encrypted stream.
     */
    public AbstractSocket clientSocket;
    public PXCBasePair mPXC_node;
    /**
     * Maps command type to ReceiveCmdProcessor; it comes from the node, so the same processor
     * objects may be used by other connections.
     */
    public SparseArray mCMDProcessors;

    public Context mContext;
    public ECP_P2C_UNSUPPORT mUnsupportedCmd;
    public ECP_PXC_CMD_ERR mErrorCmd;
    public ECP_PXC_AUTH_FAIL mAuthFailCmd;

    public ECP_PXC_AUTH_PENDING mAuthFailPending;

    public ServerCtrlExecuteThread(Context context, AbstractSocket socket, PXCBasePair node) {
        super(node.TAG + "-C2P");
        this.TAG = node.TAG + "-C2P";
        this.clientSocket = socket;
        this.mPXC_node = node;
        this.mCMDProcessors = node.getCmdProcessor();
        this.mContext = context;
        this.mUnsupportedCmd = new ECP_P2C_UNSUPPORT(context);
        this.mErrorCmd = new ECP_PXC_CMD_ERR(context);
        this.mAuthFailCmd = new ECP_PXC_AUTH_FAIL(context);
        this.mAuthFailPending = new ECP_PXC_AUTH_PENDING(mContext);
        this.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
    }

    /**
     * Also runs from run()'s finally block, so the node gets onCtrlPipeConnected(false) on every
     * exit; the field is read once into a local before the null check.
     */
    public void quit() {
        L.ps(TAG, "quit and close socket:" + clientSocket + " id: " + getId());
        mPXC_node.onCtrlPipeConnected(false);
        mQuit.set(true);
        AbstractSocket socket = clientSocket;
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * One header object is reused for every request, and its input stream is set again before each
     * read because clientSocket may have become a TLS wrapper.
     */
    public CmdBaseHead cmdBaseReqWithData = new CmdBaseHead();

    @Override
    public void run() {
        L.d(TAG, String.format("[%s, %s] -> run() timeout:%s", android.os.Process.myTid(), getName(),
                clientSocket.getSoTimeout()));
        mQuit.set(false);
        mPXC_node.onCtrlPipeConnected(true);

        try {
            while (!mQuit.get() && !clientSocket.isClosed()) {
                try {
                    long startTime = System.currentTimeMillis();
                    cmdBaseReqWithData.setInputStream(clientSocket.getInputStream());

                    Status status = cmdBaseReqWithData.read();

                    // OK hands the request on and keeps looping only if it was handled; a timeout
                    // or any other status is logged with the time spent and ends the connection.
                    switch (status) {
                        case OK:
                            if (handleRequest(cmdBaseReqWithData, clientSocket.getInputStream(), clientSocket.getOutputStream())) {
                                continue;
                            } else {
                                return;
                            }
                        case TimeOut:
                            L.panic(TAG, null, "read :" + status + ",cost:" + (System.currentTimeMillis() - startTime));
                            return;
                        default:
                            L.panic(TAG, null, "read error:" + status + ",cost:" + (System.currentTimeMillis() - startTime));
                            return;
                    }
                } catch (Throwable e) {
                    L.panic(TAG, e, null);
                    return;
                }
            }
        } catch (Exception e) {
            L.panic(TAG, e, null);
        } finally {
            // The node drops this thread, quit() reports the disconnection and closes the socket,
            // then the node gets the thread id; a PXCForMCULite node also closes its P2C side.
            mPXC_node.removeControlExecuteThread(this);
            quit();
            mPXC_node.onControlThreadQuit(getId());
            if (mPXC_node instanceof PXCForMCULite) {
                mPXC_node.closeP2C();
            }
        }

    }


    /**
     * Returns false, which closes the connection, for an odd command type, a failure outside
     * handleCmd, or a failed unsupported reply.
     */
    public final boolean handleRequest(CmdBaseHead cmdBaseHead, InputStream stream, OutputStream os) {
        int cmd = cmdBaseHead.getCmdType();
        // Only even types are accepted; an odd one, negative included since -3 % 2 is -1, is
        // dropped.
        if (cmd % 2 != 0) {
            L.panic(TAG, null, "drop cmd 0x" + Integer.toHexString(cmd));
            return false;
        }

        if (mContext == null) {
            mContext = MainApplication.getInstance();
            L.e(TAG, "mContext is null, reset mContext = " + MainApplication.getInstance());
        }

        ReceiveCmdProcessor cmdProcessor = (ReceiveCmdProcessor) mCMDProcessors.get(cmd);
        if (cmdProcessor != null) {
            long start = System.currentTimeMillis();
            int ret = -1;
            Throwable handleThrow = null;
            boolean handled = false;
            try {
                // init stores the context, header and stream on the processor and handleCmd takes
                // no arguments, so the lock keeps two connections from interleaving on one
                // processor.
                cmdProcessor.mLock.lock();
                cmdProcessor.init(mContext, cmdBaseHead, os);
                try {
                    // A throw here becomes ret -1, so it still gets an error reply and the request
                    // still counts as handled.
                    ret = cmdProcessor.handleCmd();
                } catch (Throwable throwable) {
                    ret = -1;
                    handleThrow = throwable;
                    L.panic(TAG, throwable, null);
                }

                // A nonzero result gets a reply only if the processor wants one: 0x80000004 sends
                // auth-fail, 0x80000005 auth-pending, anything else an error carrying ret and a
                // throwable. A failed send is only logged.
                if (ret != 0 && cmdProcessor.needReceiveReply()) {
                    try {
                        if (ret == 0x80000004) {
                            mAuthFailCmd.sendCmd(os);
                        } else if (ret == 0x80000005) {
                            mAuthFailPending.sendCmd(os);
                        } else {
                            if (handleThrow == null) {
                                handleThrow = cmdProcessor.getException();
                            }
                            mErrorCmd.setError(ret, handleThrow);
                            mErrorCmd.sendCmd(os);
                        }
                    } catch (IOException e) {
                        L.panic(TAG, e, null);
                    }
                }
                handled = true;
            } catch (Throwable e) {
                L.panic(TAG, e, null);
            } finally {
                cmdProcessor.mLock.unlock();

                long cmdTime = System.currentTimeMillis() - start;
                String cloMsg = "receive <<<<<<<<<<<<<<<<<:" + cmdProcessor + " rst 0x" + Integer.toHexString(ret) + " cost " + cmdTime;

                // Over 30 ms logs as an error whatever the result; otherwise 0x70000000 logs
                // verbose and the rest at cd level.
                if (cmdTime > 30) {
                    L.e(TAG, cloMsg);
                } else if (ret == 0x70000000) {
                    L.v(TAG, cloMsg);
                } else {
                    L.cd(TAG, cloMsg);
                }

                if (ret == 0) {
                    if (cmdProcessor.getCMD() == 0x107C0) {
                        // After a successful 0x107C0 command the socket is swapped for its TLS
                        // wrapper, and the next loop iteration reads through it. If the handshake
                        // throws, the loop's catch logs it and ends the connection.
                        clientSocket = clientSocket.wrap(true); // enable encryption
                        L.e(TAG, "enable encryption on socket:" + clientSocket);
                    }
                }
            }
            return handled;
        } else {
            // No processor for this type: send the unsupported reply and keep the connection; if
            // the send throws, fall through to return false.
            try {
                mUnsupportedCmd.sendCmd(os);
                L.w(TAG, "send unsupported cmd:0x" + Integer.toHexString(cmd));
                return true;
            } catch (Exception e) {
                L.panic(TAG, e, null);
            }
        }
        return false;
    }


    public void dump(@NonNull StringBuilder strBuilder) {
        strBuilder.append("name:");
        strBuilder.append(getName());
        strBuilder.append("\n");
        strBuilder.append("running:");
        strBuilder.append(!mQuit.get());
        strBuilder.append("\n");
        strBuilder.append("socket:");
        strBuilder.append(clientSocket);
        strBuilder.append("\n");
        strBuilder.append("\n");
    }

    /**
     * Compares against the current socket, which may already be the TLS wrapper, and logs both
     * when they differ.
     */
    public boolean isSameClientAddress(@NonNull AbstractSocket socket) {
        boolean equals = PXCBasePair.isSameClientAddress(clientSocket, socket);
        if (!equals) {
            L.e(TAG, clientSocket + "!=" + socket);
        }
        return equals;
    }

}
