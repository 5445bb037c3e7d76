/*
 * Hides the Bluetooth prompt popup three seconds after run starts, unless the coroutine is
 * cancelled first.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import kotlinx.coroutines.delay

/** 蓝牙提示弹窗延迟 3s 后自动隐藏 */
internal class BleLowPopHider(private val fragment: BikeHomeFragment) {
    suspend fun run() {
        delay(3000)
        fragment.viewModel?.isShowBleLowPop?.set(false)
    }
}
