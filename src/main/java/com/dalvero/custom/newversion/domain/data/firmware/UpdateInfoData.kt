package com.dalvero.custom.newversion.domain.data.firmware

/**
 * 升级固件信息
 *
 */
data class UpdateInfoData(
    var version: String? = null,
    var content: String? = null,
    var crc: String? = null,
    var blockNum: Int = 0,
    var firmwarePacket: List<String>? = null,
    var fileLength: Int = 0
)
