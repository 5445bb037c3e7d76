package com.mideto.group.geohash.util

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 坐标系互转。类型：0 WGS84，1 BD09LL，2 GCJ02。
 * 结果数组下标 0 为经度，1 为纬度；类型相同或未知时原样返回。
 */
object LonlatConver {
    const val WGS84 = 0
    const val BD09LL = 1
    const val GCJ02 = 2

    private const val PI = Math.PI
    private const val X_PI = PI * 3000.0 / 180.0
    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323

    @JvmStatic
    fun conver(longitude: Double, latitude: Double, inputType: Int, outputType: Int): DoubleArray {
        if (inputType == outputType) {
            return doubleArrayOf(longitude, latitude)
        }
        // 先统一换到 GCJ02，再换到目标坐标系
        val gcj = when (inputType) {
            WGS84 -> wgs84ToGcj02(longitude, latitude)
            BD09LL -> bd09ToGcj02(longitude, latitude)
            GCJ02 -> doubleArrayOf(longitude, latitude)
            else -> return doubleArrayOf(longitude, latitude)
        }
        return when (outputType) {
            WGS84 -> gcj02ToWgs84(gcj[0], gcj[1])
            BD09LL -> gcj02ToBd09(gcj[0], gcj[1])
            GCJ02 -> gcj
            else -> doubleArrayOf(longitude, latitude)
        }
    }

    private fun outOfChina(lon: Double, lat: Double): Boolean {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271
    }

    private fun transformLat(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLon(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }

    private fun delta(lon: Double, lat: Double): DoubleArray {
        var dLat = transformLat(lon - 105.0, lat - 35.0)
        var dLon = transformLon(lon - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI)
        dLon = (dLon * 180.0) / (A / sqrtMagic * cos(radLat) * PI)
        return doubleArrayOf(dLon, dLat)
    }

    private fun wgs84ToGcj02(lon: Double, lat: Double): DoubleArray {
        if (outOfChina(lon, lat)) return doubleArrayOf(lon, lat)
        val d = delta(lon, lat)
        return doubleArrayOf(lon + d[0], lat + d[1])
    }

    private fun gcj02ToWgs84(lon: Double, lat: Double): DoubleArray {
        if (outOfChina(lon, lat)) return doubleArrayOf(lon, lat)
        val d = delta(lon, lat)
        return doubleArrayOf(lon - d[0], lat - d[1])
    }

    private fun gcj02ToBd09(lon: Double, lat: Double): DoubleArray {
        val z = sqrt(lon * lon + lat * lat) + 0.00002 * sin(lat * X_PI)
        val theta = atan2(lat, lon) + 0.000003 * cos(lon * X_PI)
        return doubleArrayOf(z * cos(theta) + 0.0065, z * sin(theta) + 0.006)
    }

    private fun bd09ToGcj02(lon: Double, lat: Double): DoubleArray {
        val x = lon - 0.0065
        val y = lat - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) - 0.000003 * cos(x * X_PI)
        return doubleArrayOf(z * cos(theta), z * sin(theta))
    }
}
