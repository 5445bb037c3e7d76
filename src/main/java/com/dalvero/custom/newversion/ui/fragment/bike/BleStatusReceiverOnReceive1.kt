/*
 * Suspends 500 ms, then has the fragment request Bluetooth permission.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import kotlinx.coroutines.delay

/**
 * 延迟后申请蓝牙权限
 */
suspend fun BikeHomeFragment.bleStatusReceiverOnReceive1() {
    delay(500)
    requestBlePermission()
}
