/*
 * Serialises Bluetooth commands to the connected device through two FIFO queues, one for control
 * commands and one for read queries. addQueueOrder filters each order by connection state and
 * function, appends it and calls execute. execute gives the control queue priority and starts the
 * next head by marking it PROGRESS and sending its command. A caller reports END through
 * updateQueueOrderStatus, which drops the head, cancels the shared five-second timeout and calls
 * execute again; if no END arrives, timeoutRunnable reports TIMEOUT to the same effect. Queue
 * changes are posted on RxBus as BleQueueMsgEvent code 1063 (added), 1064 (started) or 1065 (timed
 * out).
 */
package com.dalvero.custom.review.bluetooth.bleQueue;

import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.bluetooth.manager.LYBleManger;
import com.dalvero.custom.review.msgEventImp.BleQueueMsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;

import java.util.Iterator;
import java.util.LinkedList;

public class BleQueueManager {
    /**
     * Eagerly created shared instance returned by getInstance. The timeout Handler field is built
     * along with it, so the class must first be loaded on a thread that has a Looper.
     */
    public static BleQueueManager instance = new BleQueueManager();

    public static BleQueueManager getInstance() {
        return instance;
    }

    public BleQueueManager() {
    }

    //控制操作队列
    public LinkedList<BleQueueOrderBean> controlOrder = new LinkedList<>();

    //读操作队列
    public LinkedList<BleQueueOrderBean> readOrder = new LinkedList<>();

    /**
     * 添加任务
     */
    public synchronized void addQueueOrder(BluetoothFunctionEnum functionEnum, BleQueueOrderTypeEnum orderTypeEnum) {
        // Null arguments, and a missing BleConstant.myBleDevice, are dropped without any event and
        // before execute is reached.
        if (functionEnum == null || orderTypeEnum == null) {
            return;
        }
        if (BleConstant.myBleDevice == null) {
            return;
        }
        switch (orderTypeEnum) {
            case CONTROL:
                // Control orders are accepted only while BleConstant.connectStatus is 3.
                if (BleConstant.connectStatus != 3) {
                    return;
                }

                //去重，有任务在队列中时，不再添加
                for (BleQueueOrderBean queueOrderBean : controlOrder) {
                    // Deduplication is by function alone. A second ACC_ON is refused while one is
                    // waiting or in progress, because the head stays in the list until END or
                    // TIMEOUT removes it.
                    if (queueOrderBean.getFunctionEnum() == functionEnum) {
                        return;
                    }
                }
                controlOrder.add(new BleQueueOrderBean(functionEnum, orderTypeEnum));
                //记录新增任务的状态
                RxBus.getInstance().post(new BleQueueMsgEvent(1063, controlOrder.getLast()));
                break;
            case READ:
                // Read gating: HANDSHAKE is accepted only while connectStatus is 2, and every
                // other read function only while it is 3. For example, with status 2, HANDSHAKE
                // passes and BIKE_INFO is dropped.
                if (functionEnum == BluetoothFunctionEnum.HANDSHAKE
                        && BleConstant.connectStatus == 3) {
                    return;
                }

                if (functionEnum == BluetoothFunctionEnum.HANDSHAKE
                        && BleConstant.connectStatus != 2) {
                    return;
                }

                if (functionEnum != BluetoothFunctionEnum.HANDSHAKE
                        && BleConstant.connectStatus != 3) {
                    return;
                }

                //去重，有任务在队列中时，不再添加
                for (BleQueueOrderBean queueOrderBean : readOrder) {
                    // Same per-function deduplication as the control queue.
                    if (queueOrderBean.getFunctionEnum() == functionEnum) {
                        return;
                    }
                }
                readOrder.add(new BleQueueOrderBean(functionEnum, orderTypeEnum));
                // Logs how many BIKE_INFO reads are queued after the append; with the check above,
                // this count is at most 1.
                Log.e("my_bike_info", "" +
                        readOrder.stream().filter(bean -> bean.getFunctionEnum() == BluetoothFunctionEnum.BIKE_INFO).count()
                );
                //记录新增任务的状态
                RxBus.getInstance().post(new BleQueueMsgEvent(1063, readOrder.getLast()));
                break;
        }

        // Both branches reach this call, so each accepted order immediately tries to start.
        // execute does nothing while either head is already in PROGRESS.
        execute();
    }

    /**
     * 更新状态
     */
    public synchronized void updateQueueOrderStatus(BluetoothFunctionEnum readFunction, BleQueueOrderStatusEnum readStatus) {
        // Only a queue head can change status. The read head is checked first, so if both heads
        // share the function the read order is updated. A function at neither head changes nothing
        // apart from the log. An END for a read head that is not in PROGRESS is ignored.
        if (!readOrder.isEmpty() && readOrder.getFirst().getFunctionEnum() == readFunction
                && (readStatus != BleQueueOrderStatusEnum.END
                || readOrder.getFirst().getOrderStatusEnum() == BleQueueOrderStatusEnum.PROGRESS)) {
            // The status is stored first and then acted on. SUCCESS and NOT_STARTED only store it
            // and leave the order at the head.
            readOrder.getFirst().setOrderStatusEnum(readStatus);
            switch (readStatus) {
                // END and TIMEOUT both pop the head, cancel the pending timeout and let execute
                // start the next order, control queue first.
                case END:
                    readOrder.removeFirst();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    execute();
                    break;
                // PROGRESS arms the five-second timeout. executeRead and executeControl call this
                // before sending, so the timer is already running when the command goes out.
                case PROGRESS:
                    //记录任务进行中的状态
                    RxBus.getInstance().post(new BleQueueMsgEvent(1064, readOrder.getFirst()));
                    readOrder.getFirst().setOrderStatusEnum(readStatus);
                    countDown();
                    break;
                // Event 1065 is posted before removeFirst so that it carries the order that timed
                // out.
                case TIMEOUT:
                    //记录任务超时的状态
                    RxBus.getInstance().post(new BleQueueMsgEvent(1065, readOrder.getFirst()));
                    readOrder.removeFirst();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    execute();
                    break;
                case NOT_STARTED:
                default:
                    break;
            }
        } else if (!controlOrder.isEmpty() && controlOrder.getFirst().getFunctionEnum() == readFunction) {
            // Unlike the read branch, END is applied here whatever the head's current status. This
            // switch has no default, so SUCCESS and NOT_STARTED only store the status.
            controlOrder.getFirst().setOrderStatusEnum(readStatus);
            switch (readStatus) {
                case END:
                    controlOrder.removeFirst();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    execute();
                    break;
                case PROGRESS:
                    //记录任务进行中的状态
                    RxBus.getInstance().post(new BleQueueMsgEvent(1064, controlOrder.getFirst()));
                    controlOrder.getFirst().setOrderStatusEnum(readStatus);
                    countDown();
                    break;
                case TIMEOUT:
                    //记录任务超时的状态
                    RxBus.getInstance().post(new BleQueueMsgEvent(1065, controlOrder.getFirst()));
                    controlOrder.removeFirst();
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    execute();
                    break;
            }
        }

        // Logged on every call, including calls that matched neither head.
        LogUtils.e("queue[updateQueueOrderStatus111]", "readFunction:" + readFunction + ",readStatus:" + readStatus);
    }

    /**
     * Decides which queue may run next. A read head in PROGRESS blocks everything; otherwise
     * executeControl runs, which starts the control head if there is one and falls back to
     * executeRead only when the control queue is empty. For example, with control [ACC_ON] and
     * read [BIKE_INFO], both NOT_STARTED, ACC_ON starts first. When its END arrives, ACC_ON is
     * removed and execute runs again; the control queue is now empty, so BIKE_INFO starts.
     */
    public synchronized void execute() {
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
     * A control head already in PROGRESS returns here without falling back to reads, so no read
     * starts while a control command is in flight. Each case marks the head PROGRESS, which posts
     * 1064 and arms the timeout, before calling LYBleManger, so the order counts as busy before
     * any reply can arrive. A new control function needs its own case here to be started.
     */
    public final synchronized void executeControl() {
        if (!controlOrder.isEmpty()) {
            LogUtils.e("queue", "executeControl:" + controlOrder.getFirst().getOrderStatusEnum() + ",function:" + controlOrder.getFirst().getFunctionEnum());
            if (controlOrder.getFirst().getOrderStatusEnum() == BleQueueOrderStatusEnum.PROGRESS) {
                return;
            }
            switch (controlOrder.getFirst().getFunctionEnum()) {
                case ACC_ON:
                    updateQueueOrderStatus(BluetoothFunctionEnum.ACC_ON, BleQueueOrderStatusEnum.PROGRESS);
                    LYBleManger.getInstance().openPower();
                    break;
                case ACC_OFF:
                    updateQueueOrderStatus(BluetoothFunctionEnum.ACC_OFF, BleQueueOrderStatusEnum.PROGRESS);
                    LYBleManger.getInstance().closePower();
                    break;
                case SADDLE_ON:
                    updateQueueOrderStatus(BluetoothFunctionEnum.SADDLE_ON, BleQueueOrderStatusEnum.PROGRESS);
                    LYBleManger.getInstance().openSaddle();
                    break;
                case FIND_CAR:
                    updateQueueOrderStatus(BluetoothFunctionEnum.FIND_CAR, BleQueueOrderStatusEnum.PROGRESS);
                    LYBleManger.getInstance().findBike();
                    break;
                case PROTECT_VOICE:
                    updateQueueOrderStatus(BluetoothFunctionEnum.PROTECT_VOICE, BleQueueOrderStatusEnum.PROGRESS);
                    LYBleManger.getInstance().setVoiceFortify();
                    break;
                case PROTECT_SILENCE:
                    updateQueueOrderStatus(BluetoothFunctionEnum.PROTECT_SILENCE, BleQueueOrderStatusEnum.PROGRESS);
                    LYBleManger.getInstance().setSilenceFortify();
                    break;
                case PROTECT_NO:
                    updateQueueOrderStatus(BluetoothFunctionEnum.PROTECT_NO, BleQueueOrderStatusEnum.PROGRESS);
                    LYBleManger.getInstance().noFortify();
                    break;
            }
        } else {
            executeRead();
        }
    }

    /**
     * Reached from executeControl when the control queue is empty. Marking the head PROGRESS
     * before the BleCommonManager call matters most for reads, because updateQueueOrderStatus
     * ignores END for a read head that is not in PROGRESS.
     */
    public final synchronized void executeRead() {
        if (!readOrder.isEmpty()) {
            LogUtils.e("queue", "executeRead:" + readOrder.getFirst().getOrderStatusEnum() + ",function:" + readOrder.getFirst().getFunctionEnum());
            if (readOrder.getFirst().getOrderStatusEnum() == BleQueueOrderStatusEnum.PROGRESS) {
                return;
            }
            switch (readOrder.getFirst().getFunctionEnum()) {
                case HANDSHAKE:
                    updateQueueOrderStatus(BluetoothFunctionEnum.HANDSHAKE, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.handshake();
                    break;
                case BIKE_INFO:
                    updateQueueOrderStatus(BluetoothFunctionEnum.BIKE_INFO, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.getBikeInfo();
                    break;
                case OTA_VERSION:
                    updateQueueOrderStatus(BluetoothFunctionEnum.OTA_VERSION, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.getOTAVersion();
                    break;
                case CHARGER_CONNECT_INFO:
                    updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_CONNECT_INFO, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.queryChargerConnectInfo();
                    break;
                case CHARGER_INFO:
                    updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.queryChargerInfo();
                    break;
                case CHARGER_INFO_HISTORY_COUNT:
                    updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.queryChargerInfoHistoryCount();
                    break;
                case CHARGER_INFO_HISTORY_ITEM:
                    updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.queryChargerInfoHistoryItem();
                    break;
                case SOE_CHARGER_INFO:
                    updateQueueOrderStatus(BluetoothFunctionEnum.SOE_CHARGER_INFO, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.querySOeChargerInfo();
                    break;
                case SOE_CHARGER_HISTORY_COUNT:
                    updateQueueOrderStatus(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_COUNT, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.querySoeChargerHistoryCount();
                    break;
                case SOE_CHARGER_HISTORY_ITEM:
                    updateQueueOrderStatus(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.querySoeChargerHistoryItem();
                    break;
                case SOE_DISPLAY_HISTORY_COUNT:
                    updateQueueOrderStatus(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_COUNT, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.querySoeDisplayHistoryCount();
                    break;
                case SOE_DISPLAY_HISTORY_ITEM:
                    updateQueueOrderStatus(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM, BleQueueOrderStatusEnum.PROGRESS);
                    BleCommonManager.querySoeDisplayHistoryItem();
                    break;
            }
        }
    }

    /**
     * Returns the count as a decimal string. Since addQueueOrder refuses duplicates, orders added
     * through it give "0" or "1".
     */
    public String getReadOrderCount(BluetoothFunctionEnum functionEnum) {
        return "" + readOrder.stream().filter(bean -> bean.getFunctionEnum() == functionEnum).count();
    }

    /**
     * 清空队列
     */
    public void clearOrder() {
        // Also cancels a pending timeout, so it cannot fire against an order started later.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        // Both queues are emptied without calling execute, so nothing starts until addQueueOrder
        // runs again.
        clearReadOrder();
        clearControlOrder();
    }

    /**
     * Removes waiting read orders of one function but keeps one already in PROGRESS, so its END or
     * timeout still finds it at the head. The control queue is untouched. The iterator's own
     * remove lets the list shrink during the loop.
     */
    public synchronized void clearOrder(BluetoothFunctionEnum functionEnum) {
        if (readOrder != null && !readOrder.isEmpty()) {
            Iterator<BleQueueOrderBean> iterator = readOrder.iterator();
            while (iterator.hasNext()) {
                BleQueueOrderBean orderBean = iterator.next();
                if (orderBean.getFunctionEnum() == functionEnum && orderBean.getOrderStatusEnum() != BleQueueOrderStatusEnum.PROGRESS) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Clears without cancelling the timeout. If the timeout later fires with no head in PROGRESS,
     * it only calls resetFunctionEnum.
     */
    public final void clearReadOrder() {
        readOrder.clear();
    }

    public final void clearControlOrder() {
        controlOrder.clear();
    }

    /**
     * Shared by both queues; removeCallbacks(timeoutRunnable) cancels every pending post of the
     * runnable. The no-argument constructor binds the Handler to the looper of the creating
     * thread, which is where timeouts run.
     */
    public final Handler timeoutHandler = new Handler();

    /**
     * Times out whichever head is in PROGRESS, checking the read head first, through
     * updateQueueOrderStatus, which pops it and starts the next order. resetFunctionEnum runs on
     * every firing, even when neither head is in PROGRESS.
     */
    public final Runnable timeoutRunnable = () -> {
        if (!readOrder.isEmpty() && readOrder.getFirst().getOrderStatusEnum() == BleQueueOrderStatusEnum.PROGRESS) {
            updateQueueOrderStatus(readOrder.getFirst().getFunctionEnum(), BleQueueOrderStatusEnum.TIMEOUT);
        } else if (!controlOrder.isEmpty() && controlOrder.getFirst().getOrderStatusEnum() == BleQueueOrderStatusEnum.PROGRESS) {
            updateQueueOrderStatus(controlOrder.getFirst().getFunctionEnum(), BleQueueOrderStatusEnum.TIMEOUT);
        }

        BleCommonManager.resetFunctionEnum();
    };

    /**
     * Schedules the timeout 5 * 1000 = 5000 ms after a head enters PROGRESS; END or TIMEOUT for
     * that head cancels it.
     */
    public final void countDown() {
        timeoutHandler.postDelayed(timeoutRunnable, 5 * 1000);
    }

}
