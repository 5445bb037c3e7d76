package net.fennora.sytaren.sdk_communication;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_UNSUPPORT;
import net.fennora.sytaren.sdk_communication.PXC.ECP_SEND_HEART_BEAT;
import net.fennora.sytaren.utils.L;

/**
 * The phone-to-car (P2C) direction of one pair: the car opened this connection for the phone's
 * commands. The thread takes commands from the pair's queue and writes them; a command that wants
 * its response waits for it here (SyncExecute) or has it handled on the pool (AsyncExecute). When
 * the queue stays empty for the pair's heartbeat period a heartbeat is sent; three failed
 * heartbeats, a write error or quit() end the connection, and the pair is told it disconnected.
 */
public class ReverseServerCtrlExecuteConnection extends Thread {
    public static final int MAX_HEART_BEAT_ERROR = 3;

    public final String TAG;
    public final Context mContext;
    public volatile AbstractSocket mSocket;
    public final LinkedBlockingQueue<SendCmdProcessor> mCmdQueue;
    public final PXCBasePair mPair;
    public final AtomicBoolean mQuit = new AtomicBoolean(false);
    public final ECP_SEND_HEART_BEAT mHeartBeat;
    public volatile long mLastSendTime;

    public ReverseServerCtrlExecuteConnection(@NonNull Context context, @NonNull AbstractSocket socket,
                                              @NonNull LinkedBlockingQueue<SendCmdProcessor> cmdQueue,
                                              @NonNull PXCBasePair pair) throws SocketException {
        super(pair.TAG + "-P2C");
        TAG = pair.TAG + "-P2C";
        mContext = context;
        mSocket = socket;
        mCmdQueue = cmdQueue;
        mPair = pair;
        mHeartBeat = new ECP_SEND_HEART_BEAT(context);
        socket.setSoTimeout(PXCBasePair.SOCKET_SO_TIMEOUT);
        setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
    }

    public boolean isQuit() {
        return mQuit.get();
    }

    /**
     * Ends the connection; may be called from any thread, more than once.
     */
    public void quit() {
        if (mQuit.getAndSet(true)) {
            return;
        }
        L.ps(TAG, "quit and close socket:" + mSocket + " id: " + getId());
        interrupt();
        AbstractSocket socket = mSocket;
        if (socket != null) {
            socket.close();
        }
    }

    public boolean isSameClientAddress(@NonNull AbstractSocket client) {
        return PXCBasePair.isSameClientAddress(mSocket, client);
    }

    @Override
    public void run() {
        L.d(TAG, "run, socket:" + mSocket);
        mHeartBeat.resetErrorCnt();
        mLastSendTime = System.currentTimeMillis();
        try {
            while (!mQuit.get() && !mSocket.isClosed()) {
                long heartBeatMs = mPair.getHeartBeatFrequency() * 1000L;
                SendCmdProcessor cmd = mCmdQueue.poll(heartBeatMs, TimeUnit.MILLISECONDS);
                if (mQuit.get()) {
                    if (cmd != null) {
                        cmd.onRemove();
                    }
                    break;
                }
                if (cmd == null) {
                    if (!send(mHeartBeat)) {
                        if (mHeartBeat.getErrorCnt() >= MAX_HEART_BEAT_ERROR) {
                            L.e(TAG, "heart beat failed " + mHeartBeat.getErrorCnt() + " times");
                            break;
                        }
                    } else {
                        mHeartBeat.resetErrorCnt();
                    }
                    continue;
                }
                if (!send(cmd) && mSocket.isClosed()) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            L.d(TAG, "interrupted");
        } catch (Throwable e) {
            L.panic(TAG, e, null);
        } finally {
            mPair.mOnDisconnectBeforeSetFlag();
            quit();
            mPair.onDisconnect();
        }
    }

    /**
     * Writes one command and deals with its response. False when it could not be sent or its
     * response did not come back.
     */
    public boolean send(@NonNull SendCmdProcessor cmd) {
        boolean sent = false;
        try {
            OutputStream os = mSocket.getOutputStream();
            cmd.onActionStart(String.format("0x%08X", cmd.getCMD()));
            int ret = cmd.sendCmd(os);
            mLastSendTime = System.currentTimeMillis();
            if (ret != 0) {
                L.d(TAG, "not sent " + cmd + " preRequest:" + ret);
                cmd.onSendFail();
                return true;
            }
            sent = true;
            cmd.onSendSuc();
            if (cmd != mHeartBeat) {
                L.cd(TAG, "send >>>>>>>>>>>>>>>>>:" + cmd);
            }
            SendCmdProcessor.ResponseExecute execute = cmd.getResponseProcessType();
            if (execute == SendCmdProcessor.ResponseExecute.None) {
                return true;
            }
            InputStream is = mSocket.getInputStream();
            Status status = cmd.waitResponse(is);
            if (status != Status.OK) {
                cmd.onError(new SocketException("response " + status));
                cmd.onResponseError();
                if (status != Status.TimeOut) {
                    quit();
                }
                return false;
            }
            int type = cmd.getResponseCmdType();
            if (type == ECP_P2C_UNSUPPORT.CMD) {
                cmd.unsupported();
                return true;
            }
            if (type != cmd.getResponseCMD()) {
                cmd.onError(new IllegalStateException(String.format("response 0x%08X for %s", type, cmd)));
                cmd.onResponseError();
                return false;
            }
            if (execute == SendCmdProcessor.ResponseExecute.AsyncExecute) {
                Runnable runnable = cmd.getResponseRunnable();
                if (runnable != null) {
                    CBThreadPoolExecutor.getThreadPoolExecutor().execute(runnable);
                } else {
                    CBThreadPoolExecutor.getThreadPoolExecutor().execute(cmd::onResponse);
                }
            } else {
                cmd.onResponse();
            }
            return true;
        } catch (Throwable e) {
            cmd.onError(e);
            if (!sent) {
                cmd.onSendFail();
            }
            return false;
        }
    }

    public void dump(@NonNull StringBuilder strBuilder) {
        strBuilder.append("RSCtrl name:").append(getName()).append("\n");
        strBuilder.append("running:").append(!mQuit.get()).append("\n");
        strBuilder.append("socket:").append(mSocket).append("\n");
        strBuilder.append("queue:").append(mCmdQueue.size()).append("\n");
        strBuilder.append("lastSend:").append(mLastSendTime).append("\n\n");
    }
}
