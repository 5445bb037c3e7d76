package com.dalvero.custom.newversion.domain.data.firmware

/**
 * 固件升级记录
 *
 */
data class FirmwareRecordData(
    var id: String,
    var version: String,
    var type: String,
    var upgradeTime: String
)
