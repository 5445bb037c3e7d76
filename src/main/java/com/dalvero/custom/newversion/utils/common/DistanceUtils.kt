/*
 * Formats a distance in metres for display: whole metres below 1000, otherwise kilometres to one
 * decimal.
 */
package com.dalvero.custom.newversion.utils.common

object DistanceUtils {

    //米变千米
    fun m2km(distance: Int?): String {
        return if (distance == null) {
            "0 m"
        } else {
            if (distance < 1000) {
                "$distance m"
            } else {
                // String.format uses the default locale, so the decimal separator can be a comma.
                // For example, 2345 gives "2.3 km".
                String.format("%.1f km", distance / 1000.0)
            }
        }
    }

    //米变千米 带有单位
    fun m2kmWithUnit(distance: Int?): Pair<String, String> {
        // This differs from m2km, which prints negative values as-is and gives "0 m" for null.
        // Here zero, negatives and null all become "0.0" with "m".
        if (distance == null || distance <= 0) {
            return "0.0" to "m"
        }
        return if (distance < 1000) {
            "$distance" to "m"
        } else {
            String.format("%.1f", distance / 1000.0) to "km"
        }
    }
}
