/*
 * Splits outgoing command bytes into BLE-sized packets and reassembles incoming notification bytes
 * into framed commands for one GATT characteristic. Incoming chunks arrive through onReceive,
 * which posts them to a dedicated HandlerThread. On that thread putCacheBuffer appends them to a
 * growing cache, and readCommand tries to parse one frame from its start. A parsed frame goes to
 * onReceiveCommand, which passes the command byte and payload to the Callback, Base64-decoding the
 * payload first when needDecode is set. After release the thread is stopped and any further
 * received data is ignored.
 */
package net.fennora.sytaren.hud.protocol;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.hud.protocol.utils.BleBase64Encoder;
import net.fennora.sytaren.hud.protocol.utils.ByteUtils;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;

class DataManager {

    public final BluetoothGattCharacteristic characteristic;
    public       HandlerThread               mHandleThread;
    public       Handler                     mHandler;
    /**
     * Starts at 23, the default BLE ATT MTU, until setMtu supplies the negotiated value; both
     * packet splitters subtract header room from it.
     */
    public       int                         mtu = 23;
    /**
     * Second cap used only by getPacketList, which takes the smaller of this value and mtu.
     */
    public       int                         bleToJpetLength = 256;
    public final AtomicBoolean               isReleased = new AtomicBoolean(false);

    /**
     * When true, frame payloads are Base64-decoded before they reach the callback; no setter
     * exists, so it is assigned directly.
     */
    public boolean needDecode = false;

    /**
     * Reassembly buffer touched only on the handler thread; its position counts the received bytes
     * it holds, its limit stays at capacity, and it starts empty with capacity 0.
     */
    public ByteBuffer mReceiveCache = ByteBuffer.allocate(0);
    public Callback   callback;

    public DataManager(@NonNull BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
        // Each manager owns its own looper thread, named after the characteristic UUID, so chunks
        // for one characteristic are parsed in arrival order.
        mHandleThread = new HandlerThread("BleReader-" + characteristic.getUuid());
        mHandleThread.start();
        mHandler = new Handler(mHandleThread.getLooper());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
        HudProtocolLogger.d("setMtu() mtu:" + mtu);
    }

    public void setBleToJpetLength(int length) {
        bleToJpetLength = length;
        HudProtocolLogger.d("setBleToJpetLength() length:" + length);
    }

    /**
     * Sets the flag first so onReceive stops posting, then drops cached bytes, stops the looper
     * and discards pending parse tasks; nothing here restarts the thread afterwards.
     */
    public void release() {
        isReleased.set(true);
        ((Buffer) mReceiveCache).clear();
        if (mHandleThread != null) {
            mHandleThread.quit();
            mHandleThread = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 以mtu为单位进行消息分包
     *
     * @param command 命令
     */
    @SuppressWarnings("IntegerDivisionInFloatingPointContext")
    public synchronized List getPacketList(Command command, int virtualKey) {
        List packets = new ArrayList();

        byte[] data = command.getData();
        int blockSize = 0;
        // Virtual key 4 reserves 12 bytes per packet instead of 3. Example: mtu 23,
        // bleToJpetLength 256 and key 1 give blockSize 20, so 45 bytes split into 20, 20 and 5;
        // key 4 gives 11.
        if (virtualKey != 4) {
            blockSize = Math.min(bleToJpetLength, mtu) - 3;
        } else {
            blockSize = Math.min(bleToJpetLength, mtu) - 12;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Each block takes blockSize bytes or whatever remains, so only the last block can be
        // shorter; empty data yields an empty list.
        while (buffer.remaining() > 0) {
            int     length   = buffer.remaining();
            byte[]  block    = new byte[length < blockSize ? length : blockSize];
            buffer.get(block, 0, block.length);
            packets.add(block);
        }

        return packets;
    }

    /**
     * Same splitting as getPacketList but sized from mtu alone, ignoring bleToJpetLength; with mtu
     * 185 and key 4 each block holds 173 bytes.
     */
    @SuppressWarnings("IntegerDivisionInFloatingPointContext")
    public synchronized List getVirtualPacketList(Command command, int virtualKey) {
        List packets = new ArrayList();

        byte[] data = command.getData();
        int blockSize = 0;
        if (virtualKey != 4) {
            blockSize =  mtu - 3;
        } else {
            blockSize =  mtu - 12;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.remaining() > 0) {
            int     length   = buffer.remaining();
            byte[]  block    = new byte[length < blockSize ? length : blockSize];
            buffer.get(block, 0, block.length);
            packets.add(block);
        }

        return packets;
    }

    /**
     * Only hands the bytes to the handler thread; the local copy of mHandler keeps a concurrent
     * release from nulling it between the check and the post.
     */
    public synchronized void onReceive(byte[] data) {
        Log.d("ble_protocol","onReceive : characteristic data " + ByteUtils.toHexString(data));
        if (isReleased.get()) {
            return;
        }
        Handler handler = mHandler;
        if (handler != null) {
            handler.post(() -> {
                // Append and parse run together in one posted task, so the cache is only ever used
                // from the handler thread.
                putCacheBuffer(data);
                readCommand();
            });
        }
    }

    public final void putCacheBuffer(byte[] block) {
        // A chunk starting with '$' begins a new frame, so any partial or rejected bytes still
        // cached are dropped and the frame lands at index 0.
        if (block.length > 0 && block[0] == '$') {
            ((Buffer) mReceiveCache).clear();
            HudProtocolLogger.d("clear cache with new head" );
        }
        int capacity = mReceiveCache.capacity();
        int position = mReceiveCache.position();
        // Grows to fit exactly: with capacity 5, position 5 and a 7-byte chunk, the 5 held bytes
        // are copied into a new 12-byte buffer, then the chunk is appended, leaving position 12.
        if (block.length > capacity - position) {
            byte[] cache = new byte[position];
            ((Buffer) mReceiveCache).position(0);
            mReceiveCache.get(cache, 0, cache.length);
            mReceiveCache = ByteBuffer.allocate(block.length + position);
            mReceiveCache.put(cache, 0, cache.length);
        }
        mReceiveCache.put(block);
    }

    public final void readCommand() {
        // A frame is '$', cmd, len, len-4 payload bytes, a check byte and '\n', so a full frame is
        // len+1 bytes; at least 3 bytes are needed to read the header.
        int position = mReceiveCache.position();
        if (position < 3) {
            return;
        }
        ((Buffer) mReceiveCache).position(0);
        byte head = mReceiveCache.get();
        HudProtocolLogger.e("head:0x" + Integer.toHexString(head) + ", position:" + position);
        // Only a frame starting at index 0 is examined, and at most one frame is parsed per
        // received chunk; when the frame is incomplete, fails the check or lacks the '\n' tail,
        // the write position is restored so the bytes stay cached.
        if (head == '$') {
            byte cmd = mReceiveCache.get();
            byte len = mReceiveCache.get();
            int length = Command.checkByte(len);
            // Example: len 6 means 2 payload bytes and a 7-byte frame, so parsing waits until
            // position reaches 7; a len below 4 is never parsed.
            if (length >= 4 && position >= length + 1) {
                byte[] tmp = new byte[length - 4];
                if (tmp.length > 0) {
                    mReceiveCache.get(tmp, 0, tmp.length);
                }
                byte verify = mReceiveCache.get();
                // The expected check byte is recomputed by Command.getVerify from head, cmd,
                // length and payload, then compared with the received one.
                byte ver = Command.getVerify(head, cmd, length, tmp);
                if (verify == ver) {
                    byte tail = mReceiveCache.get();
                    if (tail == '\n') {
                        // After compact the position is reset to 0, so the cache counts as empty
                        // and the next chunk is written from the start.
                        mReceiveCache.compact();
                        ((Buffer) mReceiveCache).position(0);

                        onReceiveCommand(head, cmd, length, tmp, verify, tail);
                        return;
                    }
                } else {
                    HudProtocolLogger.e("verify:" + verify + ", ver:" + ver);
                }
            }
        }

        ((Buffer) mReceiveCache).position(position);
    }

    public final void onReceiveCommand(byte head, byte cmd, int len, byte[] tmp, byte verify, byte tail) {
        if (tmp.length > 0) {
            HudProtocolLogger.d(String.format("onReceiveCommand() 0x [%s,%s,%s,%s,%s,%s]", ByteUtils.toHexString(head), ByteUtils.toHexString(cmd), ByteUtils.toHexString(len), ByteUtils.toHexString(tmp), ByteUtils.toHexString(verify), ByteUtils.toHexString(tail)));
        } else {
            HudProtocolLogger.d(String.format("onReceiveCommand() 0x [%s,%s,%s,%s,%s]", ByteUtils.toHexString(head), ByteUtils.toHexString(cmd), ByteUtils.toHexString(len), ByteUtils.toHexString(verify), ByteUtils.toHexString(tail)));
        }

        if (callback != null) {
            // Runs on the handler thread; cmd reaches the callback as an int and the payload may
            // be empty.
            byte[] bytes = needDecode ? BleBase64Encoder.decode(tmp) : tmp;
            callback.onReceiveCommand(characteristic, cmd, bytes);
        }
    }

    /**
     * Managers are equal when their characteristics share a UUID, matching hashCode, so a set or
     * map holds one manager per characteristic UUID.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (obj == null || getClass() != obj.getClass()) {return false;}
        DataManager that = (DataManager) obj;
        return this.characteristic.getUuid().equals(that.characteristic.getUuid());
    }

    @Override
    public int hashCode() {
        return Objects.hash(characteristic.getUuid());
    }

    /**
     * Receives each verified frame on the manager's handler thread.
     */
    public interface Callback {
        void onReceiveCommand(@NonNull BluetoothGattCharacteristic characteristic, int cmd, @NonNull byte[] data);
    }
}
