/*
 * Process-wide holder for one deferred action and a flag; clear() restores both defaults.
 */
package com.dalvero.custom.newversion.utils

/**
 * 登录助手
 */
object LoginHelper {

    /** 跳转登陆后执行的下一步操作 **/
    var loginNextAction: (() -> Unit)? = null

    var isExecuteImmediately = true

    fun clear() {
        isExecuteImmediately = true
        loginNextAction = null
    }

}
