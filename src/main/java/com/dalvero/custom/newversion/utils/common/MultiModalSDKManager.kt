/*
 * Keeps one process-wide MultiModalDialog session. init builds the dialog over a WebSocket chain
 * for the given DialogMode, remembers that mode, and announces through EventBus which mode
 * started, with DUPLEX posting one message code and every other mode another. While currentMode is
 * set, further init calls leave the session alone, so switching modes needs clearCurrentDialog
 * first. getInstance lazily creates the shared manager with double-checked locking, and
 * destroyInstance stops the dialog and drops the instance so the next getInstance starts fresh.
 */
package com.dalvero.custom.newversion.utils.common

import android.content.Context

import com.aliyun.bailian.billingsignature.utils.DeviceUUIDUtil
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.velriria.multimodal_dialog.Constant.ChainMode
import com.velriria.multimodal_dialog.Constant.DialogMode
import com.velriria.multimodal_dialog.MultiModalDialog

import org.greenrobot.eventbus.EventBus

class MultiModalSDKManager {
    // 当前状态记录
    private var currentMode: DialogMode? = null
    var dashToken: String = ""
    var multiModalDialog: MultiModalDialog? = null
        private set

    // 设备名称
    private var mDeviceName: String = ""

    /**
     * 初始化 SDK
     */
    fun init(context: Context, dialogMode: DialogMode) {
        // 获取并保存设备名称
        mDeviceName = DeviceUUIDUtil.getAndroidId(context)

        // The device name above is refreshed even when this guard returns early; a dialog already
        // running in any mode blocks a new one.
        if (currentMode != null)return
        MultiModalDialog.wsUseInternalAEC = true
        MultiModalDialog.wsUseInternalVAD = true
        multiModalDialog = MultiModalDialog(
            context, // Context
            "wss://dashscope.aliyuncs.com/api-ws/v1/inference", // wss_url
            ChainMode.WEBSOCKET, "YOUR_APP_ID", // APP_ID
            "YOUR_DIALOG_CHAIN_ID", // DIALOG_CHAIN_ID
            dialogMode
        )
        currentMode = dialogMode
        // 根据模式执行不同操作
        if (dialogMode == DialogMode.DUPLEX) {
            EventBus.getDefault().post(EventBusMsg(100050))
        }else {
            EventBus.getDefault().post(EventBusMsg(100051))
        }
    }

    /**
     * 清理当前对话
     */
    fun clearCurrentDialog() {
        // 停止当前对话
        currentMode = null
        multiModalDialog?.stop()
        multiModalDialog = null
    }

    companion object {

        @Volatile
        @JvmField
        var instance: MultiModalSDKManager? = null
        fun getInstance(): MultiModalSDKManager {
            if (instance == null) {
                synchronized(MultiModalSDKManager::class.java) {
                    if (instance == null) {
                        instance = MultiModalSDKManager()
                    }
                }
            }
            return instance!!
        }

        // 彻底销毁单例
        fun destroyInstance() {
            // 首先清理可能正在使用的资源
            instance?.multiModalDialog?.stop()
            instance?.multiModalDialog = null
            instance?.currentMode = null
            // 最后将 instance 置为 null
            instance = null
        }
    }



}
