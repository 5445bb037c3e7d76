/*
 * Gives a little-endian view of the first 16 bytes of a caller's array, with four int fields:
 * command type at 0, channel at 4, send sequence at 8 and response sequence at 12.
 */
package net.fennora.sytaren.sdk_communication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CustomDataHead {

    public static final int HEAD_SIZE = 16;

    public ByteBuffer mByteBuffer;//16

    public int getCmdType() {
        return mByteBuffer.getInt(0);
    }

    public void setCmdType(int cmdType) {
        mByteBuffer.putInt(0, cmdType);
    }

    public void setChannel(int channel) {
        mByteBuffer.putInt(4, channel);
    }

    public int getSendReq() {
        return mByteBuffer.getInt(8);
    }

    public void setSendReq(int sendReq) {
        mByteBuffer.putInt(8, sendReq);
    }

    public int getResponseSeq() {
        return mByteBuffer.getInt(12);
    }

    public void setResponseSeq(int responseSeq) {
        mByteBuffer.putInt(12, responseSeq);
    }

    public CustomDataHead(byte[] headByte) {
        if (headByte == null) {
            throw new NullPointerException("data is null\uff01");
        }
        if (headByte.length < HEAD_SIZE) {
            throw new IndexOutOfBoundsException("data size is not enough\uff01" + headByte.length);
        }
        // wrap shares the array, so the setters write straight into the caller's bytes. The limit
        // of 16 still allows the int at index 12.
        mByteBuffer = ByteBuffer.wrap(headByte, 0, HEAD_SIZE).order(ByteOrder.LITTLE_ENDIAN);
    }
}
