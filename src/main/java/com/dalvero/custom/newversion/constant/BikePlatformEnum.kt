/*
 * Lists the values BikePlatformConstant.platform can take.
 */
package com.dalvero.custom.newversion.constant

enum class BikePlatformEnum {
    ADB, LY, CAHNGE, IOTV1
}
