/*
 * Runtime exception carrying a message, an optional error code that only the constructors can set,
 * and a data payload that stays settable.
 */
package com.dalvero.custom.newversion.commonNet.baseNet

class ApiException : RuntimeException {
    var errorCode: String? = null
        private set
    var data: Any? = null

    constructor(message: String) : super(message)

    constructor(message: String, errorCode: String) : super(message) {
        this.errorCode = errorCode
    }

    constructor(message: String, errorCode: String, data: Any?) : super(message) {
        this.errorCode = errorCode
        this.data = data
    }
}
