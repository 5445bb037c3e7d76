/*
 * Slices an incoming byte stream into packets of onePackageSize bytes. Each call to appendData
 * fills one fixed buffer, and every time it fills, onOnePackageFinished receives the buffer's
 * backing array. Leftover bytes wait for the next call.
 */
package net.fennora.sytaren;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 不断获取原始字节流, 并进行缓存, 每缓存一定数量的字节后, 将其视为一包数据
 */
public abstract class RepackageByte {

    protected final int onePackageSize;
    //缓存
    public final ByteBuffer mCarMicRecordCache;

    public RepackageByte(int size) {
        onePackageSize = size;
        mCarMicRecordCache = ByteBuffer.allocate(onePackageSize);
    }


    /**
     * 存入字节数据, 并在每一包结束后返回结果;
     */
    public void appendData(byte[] data, int startIndex, int size) {
        // do nothing
        if (data == null || size <= 0) {
            // Null data or a non-positive size is ignored, and the partial packet stays intact.
            return;
        }
        // Example with size 10 and 6 bytes cached, appending 7: 4 bytes complete a packet, the
        // callback fires, and the remaining 3 start the next one. Because the test is >=, exactly
        // filling the buffer also triggers the callback.
        while (mCarMicRecordCache.position() + size >= onePackageSize) {
            int restSize = onePackageSize - mCarMicRecordCache.position();
            mCarMicRecordCache.put(data, startIndex, restSize);
            startIndex += restSize;
            size -= restSize;
            ((Buffer) mCarMicRecordCache).rewind();
            // 一包数据结束
            onOnePackageFinished(mCarMicRecordCache.array());
            ((Buffer) mCarMicRecordCache).rewind();
        }
        // The callback gets the backing array itself, which later appends overwrite, so a subclass
        // must copy any packet it keeps.
        if (size > 0) {
            mCarMicRecordCache.put(data, startIndex, size);
        }
    }

    /**
     * 当一包数据结束后被回调
     */
    public abstract void onOnePackageFinished(byte[] data);
}
