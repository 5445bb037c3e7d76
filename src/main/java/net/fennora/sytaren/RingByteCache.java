/*
 * Holds a sliding window over an appended byte stream, addressed by absolute stream index.
 * mMinIndex is the oldest kept byte and mCurrentIndex is the next index to write. It uses two
 * arrays of mSize bytes, created lazily in checkData. When the active array runs out of room, the
 * newer half of the kept bytes plus the new data go into the other array, and the older half is
 * dropped. add(byte[], int) and the bulk get are synchronized.
 */
package net.fennora.sytaren;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.L;

/**
 * 环形byte数据缓冲区
 */

public class RingByteCache {

    public int mSize;
    public byte[][] mData;
    public int mDataIndex;
    /**
     * Absolute index of the byte at offset 0 of the active array mData[mDataIndex].
     */
    public long mMinIndex;
    public long mCurrentIndex;

    public int getSize() {return mSize;}

    public long getMinIndex() {
        return mMinIndex;
    }

    public long getCurrentIndex() {
        return mCurrentIndex;
    }

    public RingByteCache(int size) {
        mSize = size;
    }

    public final void checkData() {
        // A non-positive size leaves mData null; otherwise both arrays are allocated once and
        // reused.
        if (mSize <= 0) {
            return;
        }
        if (mData == null) {
            mData = new byte[2][mSize];
        }
    }

    public void add(byte[] data) {
        add(data, data.length);
    }

    public synchronized void add(byte[] data, int len) {
        // Rejects null, empty, zero-length, and len larger than the array. A negative len passes
        // this check.
        if (data == null || data.length == 0 || len == 0 || len > data.length) {
            throw new IndexOutOfBoundsException("data is invalid!");
        }

        checkData();

        long reLen = mCurrentIndex - mMinIndex;
        // Grows when the half a swap keeps (rounded up) plus len exceeds the size. The new size
        // is len rounded down to a multiple of 16, at least 16, times 4: len 100 gives 96, then
        // 384. Only the active buffer is copied.
        if (reLen - reLen / 2 + len > mSize) {
            //alloc new buffer 4 times the 16-aligned length
            mSize = Math.max(len, 16) & (~15);
            mSize *= 4;
            byte[][] newData = new byte[2][mSize];
            if (mData != null) {
                // Only the reLen kept bytes of the active array are carried over, into the same
                // slot index.
                System.arraycopy(mData[mDataIndex], 0, newData[mDataIndex], 0, (int) reLen);
            }
            mData = newData;
            L.d("RingByteCache", "alloc new buffer " + mSize);
        }

        // Example with size 384, reLen 300 and len 100: 84 is not greater than 100, so a swap
        // runs. swapIndex is 150, the other array receives 150 old bytes and then 100 new ones,
        // and mMinIndex advances by 150.
        if (mSize - reLen > len) {
            //fill mData
            System.arraycopy(data, 0, mData[mDataIndex], (int) reLen, len);
        } else {
            //swap buffer
            int copyInt = mDataIndex;
            int nextBuffer = (mDataIndex + 1) % 2;
            int swapIndex = (int) reLen / 2;

            byte[] src = mData[copyInt];
            byte[] dst = mData[nextBuffer];
            System.arraycopy(src, swapIndex, dst, 0, ((int) reLen - swapIndex));
            System.arraycopy(data, 0, mData[nextBuffer], ((int) reLen - swapIndex), len);

            mMinIndex += swapIndex;
            mDataIndex = nextBuffer;
            L.d("RingByteCache", "move  buffer " + swapIndex + " of " + mSize);
        }

        mCurrentIndex += len;
    }

    public byte get(int index) throws ArrayIndexOutOfBoundsException {

        // Indices below mMinIndex have been dropped and throw; other indices are read from the
        // active array at index minus mMinIndex.
        if (index < mMinIndex) {
            throw new ArrayIndexOutOfBoundsException("index " + index + " <" + mMinIndex);
        }
        checkData();

        int offset = (int) (index - mMinIndex);
        return mData[mDataIndex][offset];
    }

    public synchronized void get(@NonNull byte[] buf, long startIndex, int len) {

        if (buf.length < len) {
            throw new ArrayIndexOutOfBoundsException("len " + len + ", > byte size:" + buf.length);
        }

        checkData();
        // startIndex is an absolute stream index and is converted to an offset in the active
        // array.
        int offset = (int) (startIndex - mMinIndex);
        System.arraycopy(mData[mDataIndex], offset, buf, 0, len);
    }


    public void reset() {
        // Only the indices are cleared; the arrays and mSize stay, and later adds overwrite the
        // old bytes.
        mCurrentIndex = mMinIndex = 0;
        mDataIndex = 0;
    }
}
