/*
 * Base class for handlers of incoming commands. init binds the request head and prepares a
 * response head on the given output stream. handleCmd then runs the subclass's process() and
 * writes that response only when process returns 0 and the command expects a reply. init must
 * precede handleCmd.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.fennora.sytaren.utils.L;

/** @noinspection unused*/
public abstract class ReceiveCmdProcessor {

    protected CmdBaseHead mCmdBaseReqWithData;
    /** @noinspection FieldCanBeLocal*/
    public String TAG = getClass().getSimpleName();
    protected CmdBaseHead mCmdResp;
    protected Context mContext;
    @NonNull
    protected IPxcCallback mPxcCallback;
    protected Throwable mProcessException;
    public Lock mLock = new ReentrantLock(true);

    public ReceiveCmdProcessor(@NonNull IPxcCallback mPxcCallback) {
        this.mPxcCallback = mPxcCallback;
    }

    public void init(@NonNull Context context, @NonNull CmdBaseHead cmdBaseRequestWithData, @NonNull OutputStream os) {
        this.mCmdBaseReqWithData = cmdBaseRequestWithData;
        mCmdResp = new CmdBaseHead();
        mCmdResp.setOutputStream(os);
        // The response command is the request command plus one, so 0x10 is answered as 0x11.
        mCmdResp.setCmdType(getCMD()+1);
        mContext = context;
    }

    abstract public int getCMD();

    public final int handleCmd() {
        int ret;
        try {
            ret = process();
            // A non-zero result is passed back unchanged and no response is written.
            if (ret != 0) {
                return ret;
            }
            if (needReceiveReply()) {
                mCmdResp.write();
                mCmdResp.clean();
            }
        } catch (IOException e) {
            L.e(TAG, e);
        }
        return 0;
    }

    /**
     * 是否需要响应命令，以下列出的命令及高字节为 0x60 的命令无响应，其余均需要响应
     *
     * @return 是否响应
     */
    public final boolean needReceiveReply() {
        if (this.getCMD() != 262160 && this.getCMD() != 196656 && this.getCMD() != 196640 && this.getCMD() != 196672 && this.getCMD() != 66224) {
            // Masking with ~0xffffff keeps only the top byte; 1610612736 is 0x60000000, so
            // 0x60000123 yields false.
            return ((this.getCMD() & ~0xffffff) != 1610612736);
        } else {
            return false;
        }
    }

    public final Throwable getException() {
        return mProcessException;
    }

    @Override
    @NonNull
    public String toString() {
        return String.format("0x%08X:%s", getCMD(), this.getClass().getSimpleName());
    }

    abstract public int process();

    public ByteBuffer getWrappedData(@NonNull byte[] ext, int offset) {
        // The parameter named offset acts as the length: the buffer spans ext[0, offset) and
        // shares ext's storage.
        return ByteBuffer.wrap(ext, 0, offset);
    }

}
