package com.dalvero.custom.newversion.domain.data.firmware

/**
 * 升级固件
 *
 */
data class UpgradeInfoData(
    var state: Int = 0,
    var currentinfo: CurrentInfoData? = null,
    var upgradeinfo: UpdateInfoData? = null
)
