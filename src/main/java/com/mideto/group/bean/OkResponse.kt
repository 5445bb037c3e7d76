/*
 * Wraps a response code, a message and an optional payload. Code 0 means success.
 */
package com.mideto.group.bean

/**
 * 响应结果
 */
class OkResponse<T>(val code: Int, val message:String){

    constructor(code: Int, message: String, context: T) : this(code, message){
        this.context = context
    }

    var context:T? = null
        private set

    fun success(): Boolean { return code == 0 }

}
