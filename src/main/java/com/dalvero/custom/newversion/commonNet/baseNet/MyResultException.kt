/*
 * Carries a failed server result's error code and info, with info also used as the message, plus
 * an optional map whose "errorinfo" entry BaseObserver.onFalse toasts first.
 */
package com.dalvero.custom.newversion.commonNet.baseNet

class MyResultException : Exception {
    @JvmField
    val error: String?
    @JvmField
    val info: String?
    var map: Map<String, Any?>? = null
        /**
         * Only the three-argument constructor sets the map.
         */
        private set

    constructor(error: String?, info: String?) : super(info) {
        this.error = error
        this.info = info
    }

    constructor(error: String?, info: String?, map: Map<String, Any?>?) : super(info) {
        this.error = error
        this.info = info
        this.map = map
    }
}
