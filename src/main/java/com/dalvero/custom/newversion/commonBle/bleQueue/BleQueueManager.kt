/*
 * Runs Bluetooth functions one at a time through two FIFO queues: one for a fixed set of query and
 * sync functions, and one for every other function. addQueueOrder files a request into one of the
 * queues, skipping it if that function is already waiting, and then calls execute. execute picks
 * the next head to start: a head that is already in progress blocks everything, otherwise control
 * entries go before read entries. A head is started by updateQueueOrderStatus moving it to
 * PROGRESS, which posts an EventBus message with a per-function code. A later call with any status
 * other than ADD or PROGRESS drops the head and starts the next one.
 */
package com.dalvero.custom.newversion.commonBle.bleQueue

import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import org.greenrobot.eventbus.EventBus
import java.util.LinkedList

/**
 * Every method locks on the instance monitor. Calls nest (execute to executeControl to
 * updateQueueOrderStatus and back to execute), so they rely on the monitor being re-entrant for
 * the same thread. EventBus posts happen while the monitor is held.
 */
class BleQueueManager {


    /**
     * Simple class name, used as the tag on every log call in this class.
     */
    val TAG = BleQueueManager::class.java.simpleName
    /**
     * Queue for every function that addQueueOrder does not list as a read function. Only the head
     * is ever started or updated. It is a var, so each method reads whichever list the field holds
     * at call time.
     */
    var controlOrder = LinkedList<BleQueueData>()
    /**
     * Queue for the functions listed in the first when branch of addQueueOrder. A head here in
     * PROGRESS blocks the control queue as well.
     */
    val readOrder = LinkedList<BleQueueData>()

    /**
     * Queues a function unless it is already present in either queue, then tries to start work.
     * For example, with both queues empty, HANDSHAKE is added to readOrder with ADD status;
     * execute then reaches executeRead, which marks it PROGRESS and posts message 1003.
     */
    fun addQueueOrder(functionEnum: BleFunctionEnum) {
        // The duplicate checks and the insert run under one lock, so two threads adding the same
        // function cannot both pass the check.
        synchronized(this) {
            // A function already waiting or running in readOrder is not added again. execute still
            // runs, so a repeated request can only start whichever head is idle. If that head is
            // already in PROGRESS, the call does nothing.
            if (readOrder.isNotEmpty()) {
                if (readOrder.any { it.functionEnum == functionEnum }) {
                    execute()
                    return
                }
            }
            // The same duplicate check for controlOrder. Together with the readOrder check, any
            // function enters the queues at most once through this method until its entry is
            // removed.
            if (controlOrder.isNotEmpty()) {
                if (controlOrder.any { it.functionEnum == functionEnum }) {
                    execute()
                    return
                }
            }
            // Only the functions in this first list go to readOrder. Every other value, including
            // ones added to the enum later, falls to the else branch and goes to controlOrder.
            when (functionEnum) {
                BleFunctionEnum.HANDSHAKE,
                BleFunctionEnum.BIKE_INFO,
                BleFunctionEnum.HANDSHAKE_BIND,
                BleFunctionEnum.BIKE_ACC_INFO,
                BleFunctionEnum.SOE_CHARGER_HISTORY_COUNT,
                BleFunctionEnum.SOE_DISPLAY_HISTORY_COUNT,
                BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM,
                BleFunctionEnum.CHARGER_INFO_HISTORY_ITEM,
                BleFunctionEnum.CHARGER_INFO_HISTORY_COUNT,
                BleFunctionEnum.CHARGER_CONNECT_INFO,
                BleFunctionEnum.CHARGER_INFO,
                BleFunctionEnum.CHARGER_CONNECT_INFO_DIG,
                BleFunctionEnum.CHARGER_INFO_DIG,
                BleFunctionEnum.OTA_VERSION,
                BleFunctionEnum.OTA_VERSION_UPDATE,
                BleFunctionEnum.OTA_VERSION_BIND,
                BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM,
                BleFunctionEnum.FAULT_DETECTION,
                BleFunctionEnum.INDUCTION_QUERY,
                BleFunctionEnum.DISTANCE_QUERY,
                BleFunctionEnum.BIKE_SOUND -> {
                    // New entries start with ADD status, which execute treats as ready to start.
                    readOrder.add(
                        BleQueueData(
                            functionEnum,
                            BleOrderStatusEnum.ADD
                        )
                    )
                }
                else -> {
                    // Appended at the tail, so control functions start in the order they were
                    // added.
                    controlOrder.add(
                        BleQueueData(
                            functionEnum,
                            BleOrderStatusEnum.ADD
                        )
                    )
                }
            }
            // Starting is attempted right after every insert. If another head is already in
            // PROGRESS, nothing starts and the new entry waits until that head leaves its queue.
            execute()
        }
    }

    /**
     * Sets the status of the queue head whose function is bfe and acts on it. PROGRESS posts the
     * event paired with the function. ADD only stores the status. Any other status removes the
     * head and starts the next entry. If bfe is not at the head of either queue, nothing changes
     * except the log lines.
     */
    fun updateQueueOrderStatus(bfe: BleFunctionEnum?, orderStatusEnum: BleOrderStatusEnum) {
        // A null function leaves the queues untouched and logs nothing.
        if (bfe == null) return
        // Logged before the monitor is taken and again just after, so the two entries show the
        // call both before and after it waits for the lock.
        LogUtils.sInstance.logE(
            TAG,
            "updateQueueOrderStatus1",
            arrayOf("function", "status"),
            arrayOf(bfe, orderStatusEnum)
        )
        // Held across the status change, the event post and the removal. This lets the recursive
        // execute call after a removal see a consistent head.
        synchronized(this) {
            LogUtils.sInstance.logE(
                TAG,
                "updateQueueOrderStatus2",
                arrayOf("function", "status"),
                arrayOf(bfe, orderStatusEnum)
            )
            // Only the read head is compared. A matching entry further down the queue is not
            // updated. readOrder is checked first, so the control head is looked at only when the
            // read head does not match.
            if (readOrder.isNotEmpty() && readOrder.first.functionEnum == bfe) {
                // The status is stored before branching. Storing ADD on a head that was in
                // PROGRESS makes it startable again, and the next execute will post its PROGRESS
                // event a second time.
                readOrder.first.statusEnum = orderStatusEnum
                when (orderStatusEnum) {
                    // ADD changes only the stored status and starts nothing.
                    BleOrderStatusEnum.ADD -> {

                    }
                    // PROGRESS marks the start of the read function. Each listed function posts
                    // one EventBusMsg carrying its own fixed code. Functions with no case here are
                    // still marked PROGRESS but post nothing.
                    BleOrderStatusEnum.PROGRESS -> {
                        // The mapping is one code per function. For example, HANDSHAKE posts 1003
                        // and BIKE_SOUND posts 1070. Subscribers tell the functions apart only by
                        // these numbers, so a code must not be reused or changed without updating
                        // them.
                        when (bfe) {
                            BleFunctionEnum.HANDSHAKE -> {
                                EventBus.getDefault().post(EventBusMsg(1003))
                            }
                            BleFunctionEnum.BIKE_INFO -> {
                                EventBus.getDefault().post(EventBusMsg(1004))
                            }
                            BleFunctionEnum.HANDSHAKE_BIND -> {
                                EventBus.getDefault().post(EventBusMsg(1001))
                            }
                            BleFunctionEnum.BIKE_ACC_INFO -> {
                                EventBus.getDefault().post(EventBusMsg(1002))
                            }
                            BleFunctionEnum.SOE_CHARGER_HISTORY_COUNT -> {
                                EventBus.getDefault().post(EventBusMsg(1012))
                            }
                            BleFunctionEnum.SOE_DISPLAY_HISTORY_COUNT -> {
                                EventBus.getDefault().post(EventBusMsg(1011))
                            }
                            BleFunctionEnum.SOE_DISPLAY_HISTORY_ITEM -> {
                                EventBus.getDefault().post(EventBusMsg(1008))
                            }
                            BleFunctionEnum.CHARGER_INFO_HISTORY_ITEM -> {
                                EventBus.getDefault().post(EventBusMsg(1006))
                            }
                            BleFunctionEnum.CHARGER_INFO_HISTORY_COUNT -> {
                                EventBus.getDefault().post(EventBusMsg(1010))
                            }
                            BleFunctionEnum.CHARGER_CONNECT_INFO -> {
                                EventBus.getDefault().post(EventBusMsg(1013))
                            }
                            BleFunctionEnum.CHARGER_INFO -> {
                                EventBus.getDefault().post(EventBusMsg(1009))
                            }
                            BleFunctionEnum.CHARGER_CONNECT_INFO_DIG -> {
                                EventBus.getDefault().post(EventBusMsg(1063))
                            }
                            BleFunctionEnum.CHARGER_INFO_DIG -> {
                                EventBus.getDefault().post(EventBusMsg(1064))
                            }
                            BleFunctionEnum.OTA_VERSION -> {
                                EventBus.getDefault().post(EventBusMsg(1005))
                            }
                            BleFunctionEnum.OTA_VERSION_UPDATE -> {
                                EventBus.getDefault().post(EventBusMsg(1067))
                            }
                            BleFunctionEnum.OTA_VERSION_BIND -> {
                                EventBus.getDefault().post(EventBusMsg(1076))
                            }
                            BleFunctionEnum.SOE_CHARGER_HISTORY_ITEM -> {
                                EventBus.getDefault().post(EventBusMsg(1007))
                            }
                            BleFunctionEnum.FAULT_DETECTION -> {
                                EventBus.getDefault().post(EventBusMsg(1021))
                            }
                            BleFunctionEnum.INDUCTION_QUERY -> {
                                EventBus.getDefault().post(EventBusMsg(1052))
                            }
                            BleFunctionEnum.DISTANCE_QUERY -> {
                                EventBus.getDefault().post(EventBusMsg(1053))
                            }
                            BleFunctionEnum.BIKE_SOUND -> {
                                EventBus.getDefault().post(EventBusMsg(1070))
                            }
                            else -> {

                            }
                        }
                    }
                    else -> {
                        // Every status other than ADD or PROGRESS ends the head's run. The bike
                        // device, if one is set, has its function reset first, so the next
                        // function does not start while the old one is still recorded there.
                        BleDeviceConstant.bikeDevice?.resetFunctionEnum()
                        // Safe to call here because the branch is only entered when readOrder is
                        // non-empty and its head matched.
                        readOrder.removeFirst()
                        // Starts the next entry in the same call. Because the head that was
                        // blocking is gone, this may start a control entry rather than the next
                        // read entry.
                        execute()
                    }
                }
            } else if (controlOrder.isNotEmpty() && controlOrder.first.functionEnum == bfe) {
                // Reached only when the read head did not match bfe. The status is stored on the
                // control head before branching, with the same ADD, PROGRESS and finish rules as
                // the read branch.
                controlOrder.first.statusEnum = orderStatusEnum
                when (orderStatusEnum) {
                    BleOrderStatusEnum.ADD -> {

                    }
                    // Starting a control function posts the code paired with it. For example,
                    // ACC_ON posts 1014 and WALLPAPER_INSERT posts 1092.
                    BleOrderStatusEnum.PROGRESS -> {
                        // Codes are not in enum order. For example, POWER_MODE_SUPER posts 1085
                        // and SPEED_UP_RATE posts 1059, so each pairing has to be read from its
                        // own case.
                        when (bfe) {
                            BleFunctionEnum.ACC_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1014))
                            }
                            BleFunctionEnum.ACC_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1015))
                            }
                            BleFunctionEnum.SADDLE_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1016))
                            }
                            BleFunctionEnum.PROTECT_SILENCE -> {
                                EventBus.getDefault().post(EventBusMsg(1017))
                            }
                            BleFunctionEnum.PROTECT_NO -> {
                                EventBus.getDefault().post(EventBusMsg(1018))
                            }
                            BleFunctionEnum.PROTECT_VOICE -> {
                                EventBus.getDefault().post(EventBusMsg(1019))
                            }
                            BleFunctionEnum.FIND_CAR -> {
                                EventBus.getDefault().post(EventBusMsg(1020))
                            }
                            BleFunctionEnum.FIND_CAR_LOCATION -> {
                                EventBus.getDefault().post(EventBusMsg(1068))
                            }
                            BleFunctionEnum.AUTO_DEFEND_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1022))
                            }
                            BleFunctionEnum.CHILD_LOCK_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1023))
                            }
                            BleFunctionEnum.SIDE_SUPPORT_SENSE_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1024))
                            }
                            BleFunctionEnum.SADDLE_SENSE_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1025))
                            }
                            BleFunctionEnum.TCS_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1026))
                            }
                            BleFunctionEnum.LIGHT_SENSE_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1027))
                            }
                            BleFunctionEnum.WELCOME_LIGHT_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1028))
                            }
                            BleFunctionEnum.CRUISE_CONTROL_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1029))
                            }
                            BleFunctionEnum.HILL_DESCENT_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1030))
                            }
                            BleFunctionEnum.LOCK_MOTOR_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1031))
                            }
                            BleFunctionEnum.RAMP_PARK_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1032))
                            }
                            BleFunctionEnum.CAR_ASSISTANCE_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1033))
                            }
                            BleFunctionEnum.AUTO_DEFEND_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1034))
                            }
                            BleFunctionEnum.CHILD_LOCK_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1035))
                            }
                            BleFunctionEnum.SIDE_SUPPORT_SENSE_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1036))
                            }
                            BleFunctionEnum.SADDLE_SENSE_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1037))
                            }
                            BleFunctionEnum.TCS_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1038))
                            }
                            BleFunctionEnum.LIGHT_SENSE_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1039))
                            }
                            BleFunctionEnum.WELCOME_LIGHT_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1040))
                            }
                            BleFunctionEnum.CRUISE_CONTROL_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1041))
                            }
                            BleFunctionEnum.HILL_DESCENT_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1042))
                            }
                            BleFunctionEnum.LOCK_MOTOR_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1043))
                            }
                            BleFunctionEnum.RAMP_PARK_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1044))
                            }
                            BleFunctionEnum.CAR_ASSISTANCE_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1045))
                            }
                            BleFunctionEnum.CONTROLLER_VERSION -> {
                                EventBus.getDefault().post(EventBusMsg(1046))
                            }
                            BleFunctionEnum.INDUCTION_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1047))
                            }
                            BleFunctionEnum.INDUCTION_OFF -> {
                                EventBus.getDefault().post(EventBusMsg(1048))
                            }
                            BleFunctionEnum.DISTANCE_NORMAL -> {
                                EventBus.getDefault().post(EventBusMsg(1049))
                            }
                            BleFunctionEnum.DISTANCE_KEEN -> {
                                EventBus.getDefault().post(EventBusMsg(1050))
                            }
                            BleFunctionEnum.BOND_ON -> {
                                EventBus.getDefault().post(EventBusMsg(1051))
                            }
                            BleFunctionEnum.OTA_APPLY_UPDATE -> {
                                EventBus.getDefault().post(EventBusMsg(1054))
                            }
                            BleFunctionEnum.VERSION_OTA_UPDATE -> {
                                EventBus.getDefault().post(EventBusMsg(1055))
                            }
                            BleFunctionEnum.POWER_MODE_SAVE -> {
                                EventBus.getDefault().post(EventBusMsg(1056))
                            }
                            BleFunctionEnum.POWER_MODE_NORMAL -> {
                                EventBus.getDefault().post(EventBusMsg(1057))
                            }
                            BleFunctionEnum.POWER_MODE_NORMAL_BATTERY -> {
                                EventBus.getDefault().post(EventBusMsg(1087))
                            }
                            BleFunctionEnum.POWER_MODE_NORMAL_BATTERY_QIANSUAN -> {
                                EventBus.getDefault().post(EventBusMsg(1088))
                            }
                            BleFunctionEnum.POWER_MODE_MORE -> {
                                EventBus.getDefault().post(EventBusMsg(1058))
                            }
                            BleFunctionEnum.POWER_MODE_SUPER -> {
                                EventBus.getDefault().post(EventBusMsg(1085))
                            }
                            BleFunctionEnum.POWER_MODE_SUPER_BATTERY -> {
                                EventBus.getDefault().post(EventBusMsg(1086))
                            }
                            BleFunctionEnum.SPEED_DOWN_RATE -> {
                                EventBus.getDefault().post(EventBusMsg(1060))
                            }
                            BleFunctionEnum.SPEED_UP_RATE -> {
                                EventBus.getDefault().post(EventBusMsg(1059))
                            }
                            BleFunctionEnum.POWER_MODE_GET -> {
                                EventBus.getDefault().post(EventBusMsg(1061))
                            }
                            BleFunctionEnum.DISPLAY_BRIGHTNESS -> {
                                EventBus.getDefault().post(EventBusMsg(1062))
                            }
                            BleFunctionEnum.BIND_CHARGER -> {
                                EventBus.getDefault().post(EventBusMsg(1065))
                            }
                            BleFunctionEnum.UNBIND_CHARGER -> {
                                EventBus.getDefault().post(EventBusMsg(1066))
                            }
                            BleFunctionEnum.CHARGER_RATE -> {
                                EventBus.getDefault().post(EventBusMsg(1069))
                            }
                            BleFunctionEnum.BIKE_SOUND_APPLY_INSERT -> {
                                EventBus.getDefault().post(EventBusMsg(1072))
                            }
                            BleFunctionEnum.BIKE_SOUND_INSERT -> {
                                EventBus.getDefault().post(EventBusMsg(1073))
                            }
                            BleFunctionEnum.BIKE_SOUND_UPDATE -> {
                                EventBus.getDefault().post(EventBusMsg(1074))
                            }
                            BleFunctionEnum.BIKE_SOUND_UPDATE_DEFAULT -> {
                                EventBus.getDefault().post(EventBusMsg(1075))
                            }
                            BleFunctionEnum.BIKE_SOUND_DELETE -> {
                                EventBus.getDefault().post(EventBusMsg(1077))
                            }
                            BleFunctionEnum.BIKE_SOUND_DELETE_ALL -> {
                                EventBus.getDefault().post(EventBusMsg(1078))
                            }
                            BleFunctionEnum.TIRE_PRESSURE_FRONT -> {
                                EventBus.getDefault().post(EventBusMsg(1079))
                            }
                            BleFunctionEnum.TIRE_PRESSURE_REAR -> {
                                EventBus.getDefault().post(EventBusMsg(1080))
                            }
                            BleFunctionEnum.TIRE_PRESSURE_FRONT_NUM -> {
                                EventBus.getDefault().post(EventBusMsg(1081))
                            }
                            BleFunctionEnum.TIRE_PRESSURE_REAR_NUM -> {
                                EventBus.getDefault().post(EventBusMsg(1082))
                            }
                            BleFunctionEnum.TIRE_PRESSURE_FRONT_CHANGE -> {
                                EventBus.getDefault().post(EventBusMsg(1083))
                            }
                            BleFunctionEnum.TIRE_PRESSURE_REAR_CHANGE -> {
                                EventBus.getDefault().post(EventBusMsg(1084))
                            }
                            BleFunctionEnum.INDUCTION_ON_BIKE_HOME -> {
                                EventBus.getDefault().post(EventBusMsg(1089))
                            }
                            BleFunctionEnum.BOND_ON_BIKE_HOME -> {
                                EventBus.getDefault().post(EventBusMsg(1090))
                            }
                            BleFunctionEnum.WALLPAPER_APPLY_INSERT -> {
                                EventBus.getDefault().post(EventBusMsg(1091))
                            }
                            BleFunctionEnum.WALLPAPER_INSERT -> {
                                EventBus.getDefault().post(EventBusMsg(1092))
                            }
                            else -> {

                            }
                        }
                    }
                    else -> {
                        // The finish path for a control head mirrors the read path: reset the
                        // device function, drop the head, then start the next entry.
                        BleDeviceConstant.bikeDevice?.resetFunctionEnum()
                        // Guarded by the non-empty and head-match check of this branch, so the
                        // removal cannot hit an empty list.
                        controlOrder.removeFirst()
                        // After a control entry finishes, the remaining control entries still go
                        // before any idle read head, because executeControl turns to executeRead
                        // only when controlOrder is empty.
                        execute()
                    }
                }
            }
            // Logged on every non-null call, including calls where bfe matched neither head.
            LogUtils.sInstance.logE(
                TAG,
                "updateQueueOrderStatus",
                arrayOf("function", "status"),
                arrayOf(bfe, orderStatusEnum)
            )
        }
    }

    /**
     * Decides whether anything may start. A read head in PROGRESS blocks both queues. Otherwise
     * the decision goes to executeControl. At most one head is in PROGRESS at any time when
     * statuses change only through these methods.
     */
    fun execute() {
        synchronized(this) {
            // With no read work, only the control queue can have something to start.
            if (readOrder.isEmpty()) {
                executeControl()
            } else if (readOrder.first.statusEnum != BleOrderStatusEnum.PROGRESS) {
                // The read head exists but is idle (ADD or another non-PROGRESS status), so
                // control entries are tried first and the read head waits.
                executeControl()
            }
        }
    }

    /**
     * Starts the control head if it is idle, waits if it is running, or passes to executeRead when
     * controlOrder is empty. Control work therefore goes before any read head that has not
     * started.
     */
    fun executeControl() {
        synchronized(this) {
            if (controlOrder.isNotEmpty()) {
                LogUtils.sInstance.logE(
                    TAG,
                    "executeControl",
                    arrayOf("statusEnum", "functionEnum"),
                    arrayOf(controlOrder.first.statusEnum, controlOrder.first.functionEnum)
                )
                // The head is already running, so nothing starts until its finish status removes
                // it.
                if (controlOrder.first.statusEnum == BleOrderStatusEnum.PROGRESS) return
                // Starting is done by recording PROGRESS through updateQueueOrderStatus, which
                // also posts the head's event. This call returns without recursing, because the
                // PROGRESS branch does not call execute.
                updateQueueOrderStatus(
                    controlOrder.first.functionEnum,
                    BleOrderStatusEnum.PROGRESS
                )
            } else {
                // Reached only when controlOrder is empty, so read entries run only while no
                // control entry is waiting.
                executeRead()
            }
        }
    }

    /**
     * Starts the read head if there is one and it is not already running. An empty readOrder
     * leaves nothing to do.
     */
    fun executeRead() {
        synchronized(this) {
            if (readOrder.isNotEmpty()) {
                LogUtils.sInstance.logE(
                    TAG,
                    "executeRead",
                    arrayOf("statusEnum", "functionEnum"),
                    arrayOf(readOrder.first.statusEnum, readOrder.first.functionEnum)
                )
                // A running read head is left alone. This is the same guard that execute applies
                // before calling into the control path.
                if (readOrder.first.statusEnum == BleOrderStatusEnum.PROGRESS) return
                // Marks the read head PROGRESS and posts its event, as in the HANDSHAKE example
                // where message 1003 is posted.
                updateQueueOrderStatus(
                    readOrder.first.functionEnum,
                    BleOrderStatusEnum.PROGRESS
                )
            }
        }
    }
}
