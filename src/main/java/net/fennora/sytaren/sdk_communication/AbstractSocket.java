/*
 * Base for socket wrappers that carry a framed command protocol. Subclasses supply the streams,
 * socket options and addresses. The shared code reads exact-length byte runs and writes a header
 * plus an optional body. sendData fills the reused mReqBase header with the command type and body
 * length, serializes it, and passes header and body to send. Both I/O paths report their outcome
 * as a SOCKET_* code instead of throwing.
 */
package net.fennora.sytaren.sdk_communication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.view.model.SoTimeout;

public abstract class AbstractSocket {
    /**
     * Result codes returned by receiveData and send. Zero is success and every failure is
     * negative.
     */
    public final static int SOCKET_OK = 0;
    public final static int SOCKET_TIMEOUT = -2;
    public final static int SOCKET_DISCONNECT = -3;
    public final static int SOCKET_LEN_ERROR = -5;
    public final static int SOCKET_DATA_ERROR = -4;

    /**
     * One header object is reused by every sendData call, which overwrites its type, length and
     * token each time.
     */
    public Protocol.ReqBase mReqBase = new Protocol.ReqBase();

    public String TAG() {
        return "ISocket";
    }

    public abstract Object getSocket();

    public abstract AbstractSocket wrap(boolean isUdp);

    public abstract boolean isClosed();

    public abstract void close();

    public abstract boolean isSameClientAddress(AbstractSocket iSocket);

    public abstract void setSoTimeout(int timeout) throws SocketException;

    public abstract int getSoTimeout();

    @Nullable
    public SoTimeout getSoTimeoutObj() {
        return null;
    }

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    /**
     * 读取 remainLen 字节到 buffer 的 offset 处
     *
     * @return SOCKET_OK, SOCKET_TIMEOUT, SOCKET_DISCONNECT 或 SOCKET_LEN_ERROR
     */
    public int receiveData(@NonNull final byte[] buffer, int offset, int remainLen) {
        // count keeps the last read result so the checks after the loop can tell end of stream
        // from a short read. Example: remainLen 10 with reads of 6 then 4 returns SOCKET_OK; 6
        // then -1 returns SOCKET_DISCONNECT; 6 then 0 returns SOCKET_LEN_ERROR. With remainLen 0
        // the loop never runs and SOCKET_OK is returned.
        int count = 0;
        try {
            final InputStream inputStream = getInputStream();
            while (remainLen > 0) {
                count = inputStream.read(buffer, offset, remainLen);
                if (count > 0) {
                    remainLen = remainLen - count;
                    offset = offset + count;
                } else {
                    break;
                }
            }
        } catch (final SocketTimeoutException e) {
            L.e(TAG(), this + " read SocketTimeoutException: " + e.getMessage() + " remainLen: " + remainLen + " count: " + count);
            return SOCKET_TIMEOUT;
        } catch (final Exception e) {
            L.e(TAG(), e);
            return SOCKET_DISCONNECT;
        }
        if (count == -1) {
            L.e(TAG(), this + " read count -1");
            return SOCKET_DISCONNECT;
        }
        if (remainLen != 0) {
            L.e(TAG(), this + " read remainLen: " + remainLen + " error");
            return SOCKET_LEN_ERROR;
        }
        return SOCKET_OK;
    }

    @Nullable
    public boolean sendData(final String mTag, final short cmdType, @Nullable final byte[] dataBase) {
        // A null body gives length 0 and writes header bytes only. The short cast keeps just the
        // low 16 bits, so a 40000-byte body would carry a negative length.
        short cmdLength = 0;
        if (dataBase != null) {
            cmdLength = (short) dataBase.length;
        }
        mReqBase.setCmdType(cmdType);
        mReqBase.setCmdLength(cmdLength);
        mReqBase.setCmdToken(0);
        byte[] data = mReqBase.toByteArray();
        L.v(mTag, "send    >>>>>>>>>>>>   cmd " + String.format("0x%04X", cmdType) + " body length:0x" + Integer.toHexString(cmdLength));

        return send(data, dataBase) == SOCKET_OK;
    }

    /**
     * 写出包头和可选的包体
     *
     * @return SOCKET_OK 或 SOCKET_DISCONNECT
     */
    public int send(@NonNull final byte[] headerData, @Nullable final byte[] dataBase) {
        // Header and body are written back to back and flushed once. Any IOException, including
        // one from getOutputStream, maps to SOCKET_DISCONNECT.
        try {
            OutputStream output = getOutputStream();
            output.write(headerData);
            if (dataBase != null) {
                output.write(dataBase);
            }
            output.flush();
        } catch (final IOException e) {
            L.e(TAG(), e);
            return SOCKET_DISCONNECT;
        }
        return SOCKET_OK;
    }

    /**
     * @param connectAddress 连接地址
     * @return 标识是否是USB连接
     */
    public static boolean isUSBIP(String connectAddress) {
        // Only the exact literal matches. Null or any other string gives false.
        return "127.0.0.1".equals(connectAddress);
    }


    public abstract void setTcpNoDelay(boolean on) throws SocketException;

    public abstract void setSendBufferSize(int size) throws SocketException;

    public abstract void setKeepAlive(boolean keepAlive) throws SocketException;

    public abstract String getHostAddress();

    public  int getPort() {
        return 0;
    }

    public  InetAddress getInetAddress() {
        return null;
    }

    public  InetAddress getLocalAddress() {
        return null;
    }

    public Socket getRealSocket(){
        return null;
    }
}
