/*
 * A ByteArrayOutputStream that exposes its live internal buffer and a lock that callers pair as
 * lock then unlock.
 */
package net.fennora.sytaren.common.base;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ByteArrayOutputStreamExt extends ByteArrayOutputStream {
    public Lock mLock = new ReentrantLock();

    public ByteArrayOutputStreamExt(int byteSize) {
        super(byteSize);
    }

    public int getMinCapacity() {
        // This is the buffer's capacity; only the first size() bytes are valid.
        return buf.length;
    }

    public byte[]getRawByteArray(){
        return buf;
    }

    public void lock(){
        mLock.lock();
    }

    public void unlock(){
        mLock.unlock();
    }
}
