/*
 * Returns NetworkUtils.isAvailable() directly, on the caller's thread, with no dispatcher switch.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.blankj.utilcode.util.NetworkUtils

/** 检查网络可用性 */
internal class NetworkAvailabilityCheck {
    suspend fun run(): Boolean = NetworkUtils.isAvailable()
}
