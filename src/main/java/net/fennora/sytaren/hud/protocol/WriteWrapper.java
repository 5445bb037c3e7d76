/*
 * Queues outgoing BLE packets for each GATT characteristic and writes them to the connected device
 * one at a time. The put methods check the device and the pass flag, ask DataManager to split a
 * command or raw bytes into packets, and append those packets to the characteristic's blocking
 * queue. start must run first for a characteristic, because it creates that queue, a lock, a
 * condition and a worker thread running verifyLoopSend. The worker polls the queue, writes each
 * packet, then waits on the condition until singalWriteFinish signals it or three seconds pass.
 * verifyVirtualLoopSend instead sends one packet per call from a separate vector queue.
 */
package net.fennora.sytaren.hud.protocol;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.fennora.sytaren.hud.protocol.inter.BleMessageCallback;
import net.fennora.sytaren.hud.protocol.utils.ByteChange;
import net.fennora.sytaren.hud.protocol.utils.ByteUtils;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;

public class WriteWrapper {
    /**
     * Per-characteristic FIFO of packets, created in start, filled by the put methods and drained
     * by the worker in verifyLoopSend.
     */
    public final Map<BluetoothGattCharacteristic, BlockingQueue<byte[]>> mSendDataQueue = new HashMap<>();
    /**
     * Per-characteristic list that verifyVirtualLoopSend drains from the front, one packet per
     * call.
     */
    public final Map<BluetoothGattCharacteristic, Vector<byte[]>> mSendVirtualDataQueue = new HashMap<>();
    /**
     * Set true by verifyVirtualLoopSend and through setIsWaitingWriteFinish; the put methods
     * include it in their log lines.
     */
    public final AtomicBoolean isWaitingWriteFinish = new AtomicBoolean(false);
    public final AtomicBoolean isVirtualWaitingWriteFinish = new AtomicBoolean(false);
    /**
     * Each condition belongs to the lock stored under the same characteristic in mLocks, so
     * awaiting and signalling use one lock.
     */
    public final Map<BluetoothGattCharacteristic, Condition> mConditions = new HashMap<>();
    public final Map<BluetoothGattCharacteristic, Thread> mTask = new HashMap<>();
    /**
     * A stored value marks the characteristic as started; start returns early whenever a value is
     * present, so a second call creates no new thread.
     */
    public final Map<BluetoothGattCharacteristic, Boolean> mTaskLoop = new HashMap<>();
    public final Map<BluetoothGattCharacteristic, Lock> mLocks = new HashMap<>();

    public BluetoothGatt mBluetoothGatt;
    public BluetoothDevice mConnectedDevice;
    public BleMessageCallback mBleMessageCallback;
    
    /**
     * 1 lets the put methods queue data, and 2 makes every put method log and drop its input.
     */
    public int allowPass = 1;
    /**
     * Chunk size that putVirtualCommand2 passes to ByteChange; verifyLoopSend also uses it in a
     * log comparison.
     */
    public int bleToJpetLength = 25;
    /**
     * 连接后蓝牙协商得到的mtu值（安卓默认为20）
     */
    public int mtu = 20;

    /**
     * Builds the per-characteristic state in one step, then starts a worker thread that stays
     * inside verifyLoopSend.
     */
    public void start(final BluetoothGattCharacteristic characteristic) {
        if (mTaskLoop.get(characteristic) != null) {
            return;
        }
        // The condition comes from this lock, so the worker's await and singalWriteFinish's
        // signalAll work on the same lock.
        Lock lock = new ReentrantLock();
        mLocks.put(characteristic, lock);
        mConditions.put(characteristic, lock.newCondition());
        mSendDataQueue.put(characteristic, new LinkedBlockingQueue<>());
        // Set before the thread starts, because verifyLoopSend reads this value once when it
        // begins.
        mTaskLoop.put(characteristic, true);
        
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                verifyLoopSend(characteristic);
            }
        });
        mTask.put(characteristic, thread);
        thread.start();
    }

    public void stop(BluetoothGattCharacteristic characteristic) {
        if (mTaskLoop.get(characteristic) == null) {
            // mTaskLoop 已经停止或者未启动，直接返回
            return;
        }
        boolean isLoop = mTaskLoop.get(characteristic);
    }

    public void setAllowPass(boolean allow) {
        // true maps to 1 (pass) and false to 2 (block).
        allowPass = allow ? 1 : 2;
    }

    /**
     * In the shown code the value is only used in verifyLoopSend's log comparison.
     */
    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    /**
     * 将Command类型数据写入sendDataQueue队列
     *
     * @param characteristic characteristic
     * @param command        数据
     */
    public void putCommand(@NonNull BluetoothGattCharacteristic characteristic, @Nullable Command command, DataManager dataManager) {
        // Three guards come first: no device, blocked passing or a null command each log an error
        // and queue nothing.
        if (mConnectedDevice == null) {
            HudProtocolLogger.e("putCommand return; because connectedDevice null");
            return;
        }
        if (allowPass == 2) {
            HudProtocolLogger.e("putCommand allowPass fail ");
            return;
        }
        if (command == null) {
            HudProtocolLogger.e("putCommand command == null ");
            return;
        }
        command.getCommandType();
        String dataStr = ByteUtils.bytesToHexString(command.getData());

        // DataManager splits the command into packets for the characteristic's write type, and
        // they are queued in list order.
        List<byte[]> packetList = dataManager.getPacketList(command, characteristic.getWriteType());
        // The map holds a queue only after start for this characteristic; without it, each add
        // below throws a NullPointerException that the catch prints, and that packet is lost.
        LinkedBlockingQueue<byte[]> queue = (LinkedBlockingQueue<byte[]>) mSendDataQueue.get(characteristic);
        for (byte[] b : packetList) {
            try {
                // The queue is an unbounded LinkedBlockingQueue, so add does not fail for lack of
                // capacity.
                queue.add(b);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HudProtocolLogger.d("putCommand command:" + dataStr + ", uuid:" + characteristic.getUuid() + ", id:" + characteristic.getInstanceId() + ", isWaitingWriteFinish: " + isWaitingWriteFinish.get());
    }

    public void setBleToJpetLength(int length) {
        HudProtocolLogger.d("setBleToJpetLength:" + length);
        bleToJpetLength = length;
    }

    /**
     * 透传数据写入sendDataQueue队列
     */
    public void putTransparentProtocol(@NonNull BluetoothGattCharacteristic characteristic, @Nullable byte[] data, DataManager dataManager) {
        // Same guards as putCommand, with null data instead of a null command.
        if (mConnectedDevice == null) {
            HudProtocolLogger.e("putVirtualCommand2 return; because connectedDevice null");
            return;
        }
        if (allowPass == 2) {
            HudProtocolLogger.e("putVirtualCommand2 allowPass fail ");
            return;
        }
        if (data == null) {
            HudProtocolLogger.e("putVirtualCommand2 data == null ");
            return;
        }
        // CommandParser wraps the raw bytes as a transparent command before DataManager splits it
        // into virtual packets.
        List<byte[]> packetList2 = dataManager.getVirtualPacketList(CommandParser.createTransparentCommand(data), characteristic.getWriteType());
        LinkedBlockingQueue<byte[]> queue = (LinkedBlockingQueue<byte[]>) mSendDataQueue.get(characteristic);
        for (byte[] b : packetList2) {
            try {
                queue.add(b);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HudProtocolLogger.d("putTransparentProtocol data size = " + data.length + ", packetList2 size = " + packetList2.size() + "isWaitingWriteFinish:" + isWaitingWriteFinish + "    data =:" + ByteUtils.bytesToHexString(data));
    }

    public void putVirtualCommand2(@NonNull BluetoothGattCharacteristic characteristic, @Nullable byte[] data, DataManager dataManager) {
        // Same guards as putTransparentProtocol.
        if (mConnectedDevice == null) {
            HudProtocolLogger.e("putVirtualCommand2 return; because connectedDevice null");
            return;
        }
        if (allowPass == 2) {
            HudProtocolLogger.e("putVirtualCommand2 allowPass fail ");
            return;
        }
        if (data == null) {
            HudProtocolLogger.e("putVirtualCommand2 data == null ");
            return;
        }

        // ByteChange splits the data using bleToJpetLength, and each chunk becomes its own virtual
        // command below.
        List<byte[]> byteLists = ByteChange.createProtocolPackets(data, bleToJpetLength);

        LinkedBlockingQueue<byte[]> queue = (LinkedBlockingQueue<byte[]>) mSendDataQueue.get(characteristic);
        // All packets of one chunk are queued before the next chunk's, so the order on the queue
        // follows the original data.
        for (byte[] bytes : byteLists) {
            List<byte[]> packetList2 = dataManager.getVirtualPacketList(CommandParser.createVirtualCommand(bytes), characteristic.getWriteType());
            for (byte[] b : packetList2) {
                try {
                    queue.add(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        HudProtocolLogger.d("putVirtualCommand2 command:" + ", uuid:" + characteristic.getUuid() + ", id:" + characteristic.getInstanceId() + ", isWaitingWriteFinish: " + isWaitingWriteFinish.get());
    }

    /**
     * 从sendDataQueue队列取出数据向ble发送
     *
     * @param characteristic characteristic
     */
    @SuppressLint({"MissingPermission"})
    public void verifyLoopSend(@NonNull BluetoothGattCharacteristic characteristic) {
        // Runs on the worker thread from start; a missing device or gatt here ends the thread
        // before the loop starts.
        if (mConnectedDevice == null) {
            HudProtocolLogger.e("write return; because connectedDevice null");
            return;
        }
        if (mBluetoothGatt == null) {
            HudProtocolLogger.e("write return; because gatt null");
            return;
        }
        LinkedBlockingQueue<byte[]> queue = (LinkedBlockingQueue<byte[]>) mSendDataQueue.get(characteristic);
        // Read once, so the loop condition does not change after this line.
        boolean exists = (boolean) mTaskLoop.get(characteristic);
        while (exists) {
            byte[] data = null;
            try {
                // The 100 ms timeout lets the loop come back to the gatt check below even when no
                // packets arrive.
                data = queue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                HudProtocolLogger.e("InterruptedException" + e.getMessage());
                continue;
            }
            // Once clear or setBluetoothGatt(null) sets gatt to null, the worker returns here
            // within one poll interval.
            if (mBluetoothGatt == null) {
                HudProtocolLogger.e("write return; because gatt null");
                return;
            }
            // After clear removes the lock and condition entries, the worker skips packets instead
            // of writing them.
            if (mLocks.get(characteristic) == null) {
                HudProtocolLogger.e("mLocks.get(characteristic) == null");
                continue;
            }
            if (data == null) {
                continue;
            }
            if (mConditions.get(characteristic) == null) {
                HudProtocolLogger.e("mConditions.get(characteristic) == null");
                continue;
            }
            // The lock is held from before the write until await releases it, so a finish signal
            // cannot arrive between the write and the wait and be lost.
            mLocks.get(characteristic).lock();
            // On API 33 and later the value and write type go straight to the GATT call; older
            // versions store the value on the characteristic first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int writeType = characteristic.getWriteType();
                int ret = mBluetoothGatt.writeCharacteristic(characteristic, data, writeType);
                HudProtocolLogger.d("writeCharacteristic with " + Build.VERSION.SDK_INT + ", " + ret);
            } else {
                characteristic.setValue(data);
                boolean ret = mBluetoothGatt.writeCharacteristic(characteristic);
                HudProtocolLogger.d("writeCharacteristic = " + ret);
            }

            String dataHex = ByteUtils.bytesToHexString(data);
            // isCallback is only logged: with mtu 20 and bleToJpetLength 25 the limit is 20, so a
            // 15-byte packet logs true and a 20-byte one logs false.
            String logMessage = "verifyLoopSend write data = " + dataHex + "isCallback:" + (data.length < Math.min(mtu, bleToJpetLength)) + "   bytes:" + data.length ;
            Log.d("ble_protocol", logMessage);
            // await returns after a signal or after 3 seconds; its result is ignored, so a missing
            // callback delays the next packet by up to 3 seconds but does not stop the queue.
            try {
                // 等待写入完成回调，最多3秒
                mConditions.get(characteristic).await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                HudProtocolLogger.e("InterruptedException" + e.getMessage());
            } finally {
                // Checked because clear can remove the entry while this thread waits.
                if (mLocks.get(characteristic) != null) {
                    mLocks.get(characteristic).unlock();
                }
            }

            // When the packet's hex text contains this marker, the fourth byte decides the end
            // callback: for example -100 gives 100 and fires sendMessageEnd, while 50 does not.
            if (dataHex.contains("24,64,")) {
                byte fourthElement = data[3]; // 获取第四个数
                Log.d("ble_protocol", "verifyLoopSend fourthElement = " + fourthElement);
                if (mBleMessageCallback != null) {
                    if (Math.abs(fourthElement) > 80) {
                        Log.d("ble_protocol", "sendMessageEnd()" );
                        mBleMessageCallback.sendMessageEnd();
                    }
                }
            }
        }
    }

    /**
     * Wakes the worker waiting in verifyLoopSend for this characteristic so it sends the next
     * packet.
     */
    public void singalWriteFinish(BluetoothGattCharacteristic characteristic) {
        // 让verifyLoopSend 发下一包数据
        Lock lock = mLocks.get(characteristic);
        if (lock == null) {
            HudProtocolLogger.e("mLocks.get(characteristic) == null");
            return;
        }
        Condition condition = mConditions.get(characteristic);
        if (condition == null) {
            HudProtocolLogger.e("mConditions.get(characteristic) == null");
            return;
        }
        // signalAll needs the lock to be held; this call blocks until the worker has released it
        // inside await.
        lock.lock();
        try {
            condition.signalAll();
        } finally {
            lock.unlock();
        }
    }


    /**
     * Sends at most one packet per call, taken from the front of the vector queue, and does not
     * wait for the write to complete.
     */
    @SuppressLint({"MissingPermission"})
    public void verifyVirtualLoopSend(@NonNull BluetoothGattCharacteristic characteristic) {
        if (mConnectedDevice == null) {
            HudProtocolLogger.e("write return; because connectedDevice null");
            return;
        }
        if (mBluetoothGatt == null) {
            HudProtocolLogger.e("write return; because gatt null");
            return;
        }

        Vector<byte[]> queue = mSendVirtualDataQueue.get(characteristic);

        // An empty or missing queue means everything has been sent: the callback hears
        // sendMessageEnd and the virtual waiting flag is cleared.
        if (queue == null || queue.isEmpty()) {
            HudProtocolLogger.d("queue is null");
            if (mBleMessageCallback != null) {
                mBleMessageCallback.sendMessageEnd();
            }
            isVirtualWaitingWriteFinish.set(false);
            return;
        }

        isWaitingWriteFinish.set(true);

        // Vector is synchronized, so removing the head is atomic even if other threads add to it.
        byte[] data = queue.remove(0);

        HudProtocolLogger.d("verifyVirtualLoopSend queue size = " + queue.size() + ", write data = " + ByteUtils.bytesToHexString(data));

        // gatt can be set to null by another thread after the first check.
        if (mBluetoothGatt == null) {
            HudProtocolLogger.e("write return; because gatt null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int writeType = characteristic.getWriteType();
            int ret = mBluetoothGatt.writeCharacteristic(characteristic, data, writeType);
            HudProtocolLogger.d("writeCharacteristic2 with " + Build.VERSION.SDK_INT + ", " + ret);
        } else {
            characteristic.setValue(data);
            boolean ret = mBluetoothGatt.writeCharacteristic(characteristic);
            HudProtocolLogger.d("writeCharacteristic2  = " + ret);
        }
    }

    public void setConnectedDevice(@NonNull BluetoothDevice device) {
        mConnectedDevice = device;
    }

    public void setBluetoothGatt(@Nullable BluetoothGatt gatt) {
        mBluetoothGatt = gatt;
    }

    /**
     * Lets the owner clear or set the flag that verifyVirtualLoopSend sets to true.
     */
    public void setIsWaitingWriteFinish(boolean isWaiting) {
        isWaitingWriteFinish.set(isWaiting);
    }

    public void setIsVirtualWaitingWriteFinish(boolean isWaiting) {
        isVirtualWaitingWriteFinish.set(isWaiting);
    }

    public boolean isVirtualWaitingWriteFinish() {
        return isVirtualWaitingWriteFinish.get();
    }

    public void setBleMessageCallback(BleMessageCallback bleMessageCallback) {
        mBleMessageCallback = bleMessageCallback;
    }

    public boolean isWaitingWriteFinish() {
        return isWaitingWriteFinish.get();
    }

    /**
     * Interrupting a worker only cuts short its poll or await; the worker ends through the null
     * gatt check that follows.
     */
    public void clear() {
        mSendDataQueue.clear();
        mSendVirtualDataQueue.clear();
        for (Thread thread : mTask.values()) {
            thread.interrupt();
        }
        mTask.clear();
        mLocks.clear();
        mConditions.clear();
        // Setting gatt to null is what makes running workers return from verifyLoopSend.
        mBluetoothGatt = null;
        mConnectedDevice = null;
        // Passing is allowed again after a reset.
        allowPass = 1;
    }

    /**
     * Removes only the two queue maps; threads, locks, conditions and the connection references
     * stay as they are.
     */
    public void stopWrite() {
        mSendDataQueue.clear();
        mSendVirtualDataQueue.clear();
    }

}
