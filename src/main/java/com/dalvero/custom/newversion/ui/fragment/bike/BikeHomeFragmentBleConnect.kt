/*
 * Suspends for one second, then calls the fragment's requestBlePermission.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import kotlinx.coroutines.delay

suspend fun BikeHomeFragment.requestBlePermissionAfterDelay() {
        delay(1000)
        requestBlePermission()
    }
