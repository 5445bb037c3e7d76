/*
 * Frames commands on a byte stream as a 16-byte little-endian header followed by an optional
 * payload. Bytes 0–3 hold the command type, 4–7 the total length including the header, and 8–11 a
 * check value equal to length XOR type. read fills the header and payload from the input stream
 * and returns a Status. write works out the length and check value from the current payload and
 * sends both. The header array and the payload buffer are reused, so one instance carries one
 * message at a time.
 */
package net.fennora.sytaren.sdk_communication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import net.fennora.sytaren.utils.L;

public class CmdBaseHead {
    public static final String TAG = "CmdBaseHead";

    protected InputStream mInputStream;
    protected OutputStream mOutputStream;
    public final byte[] mRealByteBuffer = new byte[16];
    public final ByteBuffer mByteBuffer =
            ByteBuffer.wrap(mRealByteBuffer).order(ByteOrder.LITTLE_ENDIAN);
    /**
     * Can be longer than the payload after read reuses a larger buffer or after
     * setByteData(byte[], int), so mByteDataLength gives the count of valid bytes.
     */
    public byte[] mByteData;
    public int mByteDataLength;

    public int getCmdType() {
        return mByteBuffer.getInt(0);
    }

    public void setCmdType(int cmdType) {
        mByteBuffer.putInt(0, cmdType);
    }


    public int getLength() {
        return mByteBuffer.getInt(4);
    }

    public void setLength(int length) {
        mByteBuffer.putInt(4, length);
    }


    public int getMagic() {
        return mByteBuffer.getInt(8);
    }

    @Nullable
    public byte[] getByteData() {
        return mByteData;
    }

    public int getByteDataLength() {
        return mByteDataLength;
    }

    public void setInputStream(@NonNull InputStream stream) {
        mInputStream = stream;
    }

    public void setOutputStream(@NonNull OutputStream stream) {
        mOutputStream = new BufferedOutputStream(stream);
    }

    @NonNull
    public Status read() {
        try {
            if (!receiveByteArray(mInputStream, mRealByteBuffer.length, mRealByteBuffer)) {
                return Status.ReadHeadError;
            }
        } catch (SocketTimeoutException e) {
            return Status.TimeOut;
        } catch (IOException e) {
            L.e(TAG, e);
            return Status.ReadHeadError;
        }

        // Example: type 0x10 and length 20 (0x14) need a check value of 0x10 ^ 0x14 = 0x04. Any
        // other value returns MagicError before the payload is read.
        if ((getLength() ^ getCmdType()) != getMagic()) {
            return Status.MagicError;
        }

        mByteDataLength = getLength() - 16;
        if (getLength() < 16) {
            return Status.LengthError;
        }

        // The buffer only grows. A smaller message reuses the old array, so bytes past
        // mByteDataLength can still hold data from an earlier read.
        if (mByteData == null || mByteData.length < mByteDataLength) {
            mByteData = new byte[mByteDataLength];
        }

        // SocketTimeoutException is an IOException, so a timeout while reading the payload returns
        // ReadDataError, not TimeOut.
        try {
            if (!receiveByteArray(mInputStream, mByteDataLength, mByteData)) {
                return Status.ReadDataError;
            }
        } catch (IOException e) {
            L.e(TAG, e);
            return Status.ReadDataError;
        }
        return Status.OK;
    }

    /**
     * The length comes from mByteDataLength when a payload is set. With a null payload the frame
     * is only the 16-byte header. flush is needed because setOutputStream wraps the stream in a
     * BufferedOutputStream.
     */
    public void write() throws IOException {
        if (mByteData != null && mByteDataLength > 0) {
            setLength(mByteDataLength + 16);
        } else {
            setLength(16);
        }
        mByteBuffer.putInt(8, getLength() ^ getCmdType());
        mOutputStream.write(mRealByteBuffer);
        if (mByteData != null && mByteData.length > 0) {
            mOutputStream.write(mByteData, 0, mByteDataLength);
        }
        mOutputStream.flush();
    }

    public void setByteData(@Nullable byte[] byteData) {
        mByteData = byteData;
        if (byteData != null) {
            mByteDataLength = byteData.length;
        } else {
            mByteDataLength = 0;
        }
    }

    public void setByteData(byte[] byteData, int length) {
        mByteData = byteData;
        mByteDataLength = length;
    }

    /**
     * Loops until exactly length bytes are in buffer, asking for at most 8192 bytes per read. A
     * read that returns 0 or -1 throws, so the method either returns true or throws. A length of 0
     * returns true at once.
     */
    public static boolean receiveByteArray(@NonNull InputStream stream, int length, @NonNull byte[] buffer) throws IOException {
        int size;
        int offset = 0;
        int readed;
        while (offset < length) {
            size = length - offset;
            if (size > 8192) {
                size = 8192;
            }
            readed = stream.read(buffer, offset, size);
            if (readed <= 0) {
                throw new IOException(stream + " readed " + readed);
            }
            offset += readed;
        }
        return true;
    }

    /**
     * Copies the whole header and a payload trimmed to its valid length. With no payload, the
     * target keeps the payload it already had.
     */
    public void cloneTo(@NonNull CmdBaseHead target) {
        System.arraycopy(mRealByteBuffer, 0, target.mRealByteBuffer, 0, mRealByteBuffer.length);
        if (getByteDataLength() > 0 && mByteData != null) {
            target.setByteData(Arrays.copyOf(mByteData, getByteDataLength()));
        }
    }

    public void clean() {
        mByteData = null;
        mByteDataLength = 0;
    }

    @Override
    @NonNull
    public String toString() {
        return getClass().getSimpleName() + ":0x" + Integer.toHexString(getCmdType());
    }
}
