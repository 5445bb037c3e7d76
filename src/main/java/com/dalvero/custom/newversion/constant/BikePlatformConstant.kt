/*
 * Holds the app-wide, mutable platform choice, starting as LY.
 */
package com.dalvero.custom.newversion.constant

object BikePlatformConstant {
    var platform = BikePlatformEnum.LY
}
