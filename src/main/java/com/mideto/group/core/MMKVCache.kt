package com.mideto.group.core

import android.app.Application
import android.content.SharedPreferences
import com.mideto.group.bean.http.LoginResponse

class MMKVCache : FileCache {
    companion object {
        private const val FILE_NAME = "Group"

        val KEY_LOGIN_RESPONSE: String = "KEY_LOGIN_RESPONSE"
    }

    override fun setApplication(application: Application) {
        TODO("Not yet implemented")
    }

    override fun getLoginResponse(): LoginResponse? {
        TODO("Not yet implemented")
    }

    override fun setLoginResponse(response: LoginResponse?) {
        TODO("Not yet implemented")
    }

    override fun commit(block: SharedPreferences.Editor.() -> Unit) {
        TODO("Not yet implemented")
    }

    override fun put(block: SharedPreferences.Editor.() -> Unit) {
        TODO("Not yet implemented")
    }

    override fun put(key: String, any: Any, async: Boolean) {
        TODO("Not yet implemented")
    }

    override fun contains(vararg keys: String): Boolean {
        TODO("Not yet implemented")
    }

    override fun remove(vararg keys: String) {
        TODO("Not yet implemented")
    }

    override fun clear() {
        TODO("Not yet implemented")
    }

    /**
     * Unlike the other getters, this one declares a nullable return even though it is given a
     * default.
     */
    override fun getString(key: String, default: String): String? {
        TODO("Not yet implemented")
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        TODO("Not yet implemented")
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        TODO("Not yet implemented")
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        TODO("Not yet implemented")
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        TODO("Not yet implemented")
    }

}
