package com.mideto.group.geohash

import net.fennora.sytaren.geohash.WGS84Point

/**
 * 车组位置在线上以 12 位 geohash 字符串传输
 */
object GeoHash {

    @JvmStatic
    fun getGeoHash(latitude: Double, longitude: Double): String {
        return net.fennora.sytaren.geohash.GeoHash.getGeoHash(latitude, longitude)
    }

    /**
     * 空串或无法解码时返回 null
     */
    @JvmStatic
    fun getCoordinate(geoHash: String?): WGS84Point? {
        return net.fennora.sytaren.geohash.GeoHash.getCoordinate(geoHash)
    }
}
