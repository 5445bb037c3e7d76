/*
 * Runs commands for a single charger device through two FIFO queues: one for reads and one for
 * control. addQueueOrder accepts an order only when the device's connection status fits, and it
 * drops a function that is already queued. It then calls execute, which starts a new order only
 * when neither queue head is in PROGRESS, and it prefers the control head over the read head.
 * Starting an order marks it PROGRESS, which posts event 1064 and arms a 5000 ms timeout. An END
 * report, or a TIMEOUT from checkTimeout, then removes the head and starts the next order.
 */
package com.dalvero.custom.review.bluetooth.bleQueue;

import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.msgEventImp.BleQueueMsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 设备蓝牙队列处理
 **/
public class DeviceBleQueueManager {
    /* 读操作队列 */
    public LinkedList<BleQueueOrderBean> readOrder = new LinkedList<>();
    /* 控制操作队列 */
    public LinkedList<BleQueueOrderBean> controlOrder = new LinkedList<>();

    /**
     * Kept in a field so that removeCallbacks can cancel the exact instance that countDown posted.
     */
    public final Runnable timeoutRunnable = this::checkTimeout;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs this
     * manager, so that thread must have one; checkTimeout runs there.
     */
    public final Handler timeoutHandler = new Handler();

    /**
     * Runs 5000 ms after an order entered PROGRESS. The read head is checked first, and if it is
     * running only it is timed out; otherwise a running control head is. Reporting TIMEOUT removes
     * that head and starts the next order.
     */
    private void checkTimeout() {
        if (!readOrder.isEmpty()
                && readOrder.getFirst().getOrderStatusEnum() == BleQueueOrderStatusEnum.PROGRESS) {
            updateQueueOrderStatus(readOrder.getFirst().getFunctionEnum(), BleQueueOrderStatusEnum.TIMEOUT);
            return;
        }

        if (!controlOrder.isEmpty()
                && controlOrder.getFirst().getOrderStatusEnum() == BleQueueOrderStatusEnum.PROGRESS) {
            updateQueueOrderStatus(controlOrder.getFirst().getFunctionEnum(), BleQueueOrderStatusEnum.TIMEOUT);
        }
    }


    /**
     * description: 将指令根据type放入对应的执行队列中
     *
     * @param function  功能枚举
     * @param orderType 操作类型 读or控制
     * @return void
     **/
    public synchronized void addQueueOrder(BluetoothFunctionEnum function, BleQueueOrderTypeEnum orderType) {
        if (function == null || orderType == null) {
            return;
        }
        // Orders are accepted only while a charger device object exists, and its connection status
        // gates each order type below.
        if (BleConstant.chargerBleDevice == null) {
            return;
        }
        switch (orderType) {
            case READ:
                // A handshake read is accepted only at connection status 2, and every other read
                // only at status 3. For example, at status 3 a HANDSHAKE is dropped and a
                // CHARGER_INFO is queued.
                if (function == BluetoothFunctionEnum.HANDSHAKE && BleConstant.chargerBleDevice.getConnectStatus() == 3) {
                    return;
                }
                if (function == BluetoothFunctionEnum.HANDSHAKE && BleConstant.chargerBleDevice.getConnectStatus() != 2) {
                    return;
                }
                if (function != BluetoothFunctionEnum.HANDSHAKE && BleConstant.chargerBleDevice.getConnectStatus() != 3) {
                    return;
                }
                //先遍历一遍,判断是否可以添加
                for (BleQueueOrderBean bleQueueOrderBean : readOrder) {
                    if (bleQueueOrderBean.getFunctionEnum() == function) {
                        return;
                    }
                }
                readOrder.add(new BleQueueOrderBean(function, orderType));
                // Event 1063 announces the newly queued order through RxBus, while the start and
                // timeout events go through EventBus.
                RxBus.getInstance().post(new BleQueueMsgEvent(1063, readOrder.getLast()));
                break;
            case CONTROL:
                // Control orders are accepted only at connection status 3.
                if (BleConstant.chargerBleDevice.getConnectStatus() != 3) {
                    return;
                }
                //先遍历一遍,判断是否可以添加
                for (BleQueueOrderBean bleQueueOrderBean : controlOrder) {
                    if (bleQueueOrderBean.getFunctionEnum() == function) {
                        return;
                    }
                }
                controlOrder.add(new BleQueueOrderBean(function, orderType));
                RxBus.getInstance().post(new BleQueueMsgEvent(1063, controlOrder.getLast()));
                break;
            default:

                break;
        }
        // Also reached for an order type other than READ or CONTROL; nothing is queued then, but
        // the queues are still pumped.
        execute();
    }

    /**
     * description: 更新指令状态【1】若是指令完成，执行下一条指令
     **/
    public synchronized void updateQueueOrderStatus(BluetoothFunctionEnum function, BleQueueOrderStatusEnum status) {
        // The read head is matched first, so if the same function heads both queues, the read
        // order is the one updated. A function that heads neither queue changes nothing and is
        // only logged.
        if (!readOrder.isEmpty() && readOrder.getFirst().getFunctionEnum() == function) {
            readOrder.getFirst().setOrderStatusEnum(status);
            switch (status) {
                case END:
                    // END removes the finished head, cancels its pending timeout and pumps the
                    // queues so the next order starts.
                    readOrder.removeFirst();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    execute();
                    break;
                case PROGRESS:
                    // Subscribers receive the order that has just started, and the queues stay
                    // blocked on it until END or TIMEOUT is reported for its function.
                    EventBus.getDefault().post(new BleQueueMsgEvent(1064, readOrder.getFirst()));
                    readOrder.getFirst().setOrderStatusEnum(status);
                    // Each start posts a fresh 5000 ms timeout; the END and TIMEOUT branches
                    // remove every pending copy.
                    countDown();
                    break;
                case TIMEOUT:
                    // Event 1065 carries the timed-out order before it is dropped; it is not
                    // retried.
                    EventBus.getDefault().post(new BleQueueMsgEvent(1065, readOrder.getFirst()));
                    readOrder.removeFirst();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    execute();
                    break;
                default:

                    break;
            }
        } else if (!controlOrder.isEmpty() && controlOrder.getFirst().getFunctionEnum() == function) {
            controlOrder.getFirst().setOrderStatusEnum(status);
            switch (status) {
                case END:
                    controlOrder.removeFirst();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    execute();
                    break;
                case PROGRESS:
                    EventBus.getDefault().post(new BleQueueMsgEvent(1064, controlOrder.getFirst()));
                    controlOrder.getFirst().setOrderStatusEnum(status);
                    countDown();
                    break;
                case TIMEOUT:
                    EventBus.getDefault().post(new BleQueueMsgEvent(1065, controlOrder.getFirst()));
                    controlOrder.removeFirst();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    execute();
                    break;
                default:

                    break;
            }
        }
        LogUtils.e("queue[updateQueueOrderStatus111]", "readFunction:" + function + ",readStatus:" + status);
    }

    /**
     * description: 开始执行指令
     **/
    public synchronized void execute() {
        // Nothing new starts while the read head is in PROGRESS. Otherwise control orders get the
        // first chance, and reads start only when the control queue is empty.
        if (readOrder.isEmpty()) {
            executeControl();
        } else {
            LogUtils.e("queue", "readStatus:" + readOrder.getFirst().getOrderStatusEnum() + ",function:" + readOrder.getFirst().getFunctionEnum());
            if (readOrder.getFirst().getOrderStatusEnum() != BleQueueOrderStatusEnum.PROGRESS) {
                executeControl();
            }
        }
    }

    /**
     * description: 开始控制指令
     **/
    public final synchronized void executeControl() {
        if (controlOrder.isEmpty()) {
            executeRead();
        } else {
            LogUtils.e("queue", "executeControl:" + controlOrder.getFirst().getOrderStatusEnum() + ",function:" + controlOrder.getFirst().getFunctionEnum());
            // A running control order blocks both queues; a waiting head is started by marking it
            // PROGRESS, which posts 1064 and arms the timeout.
            if (controlOrder.getFirst().getOrderStatusEnum() == BleQueueOrderStatusEnum.PROGRESS) {
                return;
            }
            updateQueueOrderStatus(controlOrder.getFirst().getFunctionEnum(), BleQueueOrderStatusEnum.PROGRESS);
        }
    }

    /**
     * description: 执行读指令
     **/
    public final synchronized void executeRead() {
        if (!readOrder.isEmpty()) {
            LogUtils.e("queue", "executeRead:" + readOrder.getFirst().getOrderStatusEnum() + ",function:" + readOrder.getFirst().getFunctionEnum());
            if (readOrder.getFirst().getOrderStatusEnum() != BleQueueOrderStatusEnum.PROGRESS) {
                // Only these five functions are started here; a read head with any other function
                // is not marked PROGRESS by this method.
                switch (readOrder.getFirst().getFunctionEnum()) {
                    case HANDSHAKE:
                        updateQueueOrderStatus(BluetoothFunctionEnum.HANDSHAKE, BleQueueOrderStatusEnum.PROGRESS);
                        break;
                    case CHARGER_INFO:
                        updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO, BleQueueOrderStatusEnum.PROGRESS);
                        break;
                    case CHARGER_INFO_DIGITAL:
                        updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_DIGITAL, BleQueueOrderStatusEnum.PROGRESS);
                        break;
                    case CHARGER_INFO_HISTORY_COUNT:
                        updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT, BleQueueOrderStatusEnum.PROGRESS);
                        break;
                    case CHARGER_INFO_HISTORY_ITEM:
                        updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderStatusEnum.PROGRESS);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * description: 清除所有指令
     **/
    public void clearOrder() {
        // Cancels the pending timeout and empties both queues without posting any event for the
        // dropped orders.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        clearReadOrder();
        clearControlOrder();
    }

    /**
     * description: 清除读指令
     **/
    public final void clearReadOrder() {
        readOrder.clear();
    }

    /**
     * description: 清除控制指令
     **/
    public final void clearControlOrder() {
        controlOrder.clear();
    }

    public final void countDown() {
        // Timeout window for the running order, measured from when it entered PROGRESS.
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
    }
}
