/*
 * Rejects coordinates outside ±90 latitude or ±180 longitude, and any with zero on either axis,
 * e.g. (0.0, 120.0).
 */
package com.mideto.group.util

abstract class CoordinateUtil {

    companion object {

        fun isValidCoordinate(latitude: Double, longitude: Double): Boolean {
            return latitude != 0.0
                    && longitude != 0.0
                    && longitude <= 180.0
                    && longitude >= -180.0 //经度范围
                    && latitude <= 90.0
                    && latitude >= -90.0  //维度范围
        }
    }

}
