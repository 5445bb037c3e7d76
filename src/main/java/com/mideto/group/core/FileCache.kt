/*
 * Declares a SharedPreferences-based key-value store with editor-block and single-key writes,
 * typed getters that fall back to a default, and a slot for the saved LoginResponse.
 */
package com.mideto.group.core

import android.app.Application
import android.content.SharedPreferences

import com.mideto.group.bean.http.LoginResponse

internal interface FileCache {
    fun setApplication(application: Application)

    fun put(block: SharedPreferences.Editor.() -> Unit)

    /**
     * value is typed Any, so which types are accepted is left to the implementation; immediate
     * defaults to false.
     */
    fun put(key: String, value: Any, immediate: Boolean = false)

    fun remove(vararg keys: String)

    fun commit(block: SharedPreferences.Editor.() -> Unit)

    fun contains(vararg keys: String): Boolean

    fun getInt(key: String, defaultValue: Int = 0): Int

    fun getLong(key: String, defaultValue: Long = 0L): Long

    fun getString(key: String, defaultValue: String = ""): String?

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean

    fun getFloat(key: String, defaultValue: Float = 0F): Float

    fun clear()

    fun getLoginResponse(): LoginResponse?

    fun setLoginResponse(response: LoginResponse?)
}
