package com.dalvero.custom.newversion.interfaces.btnClickListener

/**
 * 固件升级提醒弹窗的确认回调（PopCenterUtils.showOtaUpdateRemindPop 接收 OnSureListener）
 */
interface OtaUpdateRemindCallback : OnSureListener
