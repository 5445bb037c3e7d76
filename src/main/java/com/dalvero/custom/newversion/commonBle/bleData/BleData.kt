/*
 * Holds one BLE exchange's payload stages, error text, timing, signal and extra object in mutable
 * fields. reset puts every field back to its default value so the same instance can be reused.
 */
package com.dalvero.custom.newversion.commonBle.bleData

data class BleData(
     var sendData: String? = "",
     var originalData: String? = "",
     var encryptedData: String? = "",
     var decryptData: String? = "",
     var resultData: String? = "",
     var errorDesc: String? = "",
     var startTime: Long = 0L,
     var endTime: Long = 0L,
     var signal: String = "",
     var other: Any? = null,
     var functionEnum: String? = ""
) {

    /**
     * 数据重置
     */
    fun reset() {
        // The nullable strings are reset to empty strings, not null, matching the constructor
        // defaults.
        this.sendData = ""
        this.originalData = ""
        this.encryptedData = ""
        this.decryptData = ""
        this.resultData = ""
        this.errorDesc = ""
        this.startTime = 0L
        this.endTime = 0L
        this.signal = ""
        this.other = null
        this.functionEnum = ""
    }
}
