/*
 * Mutable record of a sound's firmware packet strings, with their CRC and length.
 */
package com.dalvero.custom.newversion.domain.data.bike

data class BikeSoundInfoData(var id: Long, var partProductId: String, var type: String, var blockNum: Int, var firmwarePacket: List<String>, var crc: String, var fileLength: Int)
