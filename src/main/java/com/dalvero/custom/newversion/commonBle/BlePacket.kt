/*
 * Reassembles one BLE frame from incoming chunks: a chunk whose first byte is 0x09, 0x5B or 0x4B
 * starts the frame, chunks after it are appended while status is 1, and every stored chunk is
 * followed by a completeness check. Once status is 2, getBleData returns the trimmed frame, and
 * new chunks are not stored until status is set back to 0.
 */
package com.dalvero.custom.newversion.commonBle

import com.dalvero.custom.newversion.commonBle.utils.ParseUtils

class BlePacket {
    var status = 0 // 接收状态，默认等待接收命令头，1正在接收，2接收完成
    @JvmField
    val byteList = ArrayList<Byte>() // 读取数据寄存器
    @JvmField
    var dataTotalLength = 0

    fun receiveBleData(data: ByteArray) {
        when (status) {
            0 -> {
                // A starting chunk with any other first byte is dropped, and the buffer and status
                // stay unchanged.
                if (ParseUtils.byteToInt(data[0]) != 0x09
                    && ParseUtils.byteToInt(data[0]) != 0x5B
                    && ParseUtils.byteToInt(data[0]) != 0x4B
                ) return
                // Clearing first removes bytes left from an earlier frame.
                byteList.clear()
                byteList.addAll(data.toList())
            }
            1 -> {
                byteList.addAll(data.toList())
            }
        }
        isReceiveComplete()
    }

    fun isReceiveComplete() {
        // 长度字段位于第4、5字节，需要至少6字节才能读取
        status = if (byteList.size > 5) {
            // The expected frame size is the length field's value plus 8. For example, a field
            // reading 12 gives 20 bytes.
            dataTotalLength = ParseUtils.toIntBE(
                byteArrayOf(
                    byteList[4], byteList[5]
                )
            ) + 8
            // The frame completes once enough bytes have arrived; bytes beyond its length are dropped.
            if (byteList.size < dataTotalLength) 1 else {
                byteList.subList(dataTotalLength, byteList.size).clear()
                2
            }
        } else 1
    }

    fun getBleData(): ByteArray {
        return byteList.toByteArray()
    }
}
