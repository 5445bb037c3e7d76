/*
 * Stores key/value settings in one private SharedPreferences file, and keeps a login response
 * there as a JSON string under a single key. setApplication must run before any other member,
 * because each one reads the lateinit application to open the preferences. getLoginResponse and
 * setLoginResponse go through getString and put, turning the token, user and config of a
 * LoginResponse into nested JSON objects and back. Writes use apply by default, which returns
 * before the data reaches disk; commit, and put with commit set, write synchronously instead.
 */
package com.mideto.group.core

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.mideto.group.bean.GroupConfig
import com.mideto.group.bean.GroupUser
import com.mideto.group.bean.http.LoginResponse
import org.json.JSONObject

/**
 * 基于 SharedPreferences 的 FileCache 实现
 */
class SpCache : FileCache {

    /**
     * FILE_NAME is the one preferences file that every member opens, and KEY_LOGIN_RESPONSE is the
     * only key this class writes by itself.
     */
    companion object {
        private const val TAG = "SpCache"
        private const val FILE_NAME = "Group"

        private const val KEY_LOGIN_RESPONSE = "KEY_LOGIN_RESPONSE"
    }

    /**
     * Reading this before setApplication throws UninitializedPropertyAccessException, so any get,
     * put or remove before that call fails.
     */
    private lateinit var application: Application

    override fun setApplication(application: Application) {
        this.application = application
    }

    /**
     * Rebuilds the response field by field; if the user or config object is missing, that field
     * keeps whatever LoginResponse sets by default.
     */
    override fun getLoginResponse(): LoginResponse? {
        val json = getString(KEY_LOGIN_RESPONSE)
        // An empty stored string means no response is saved, so the method skips parsing and
        // returns null.
        if (json.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(json)
                return LoginResponse().apply {
                    token = jsonObject.optString("token")
                    jsonObject.optJSONObject("user")?.let {
                        user = GroupUser().apply {
                            userId = it.optLong("userId")
                            nickName = it.optString("nickName")
                            avatar = it.optString("avatar")
                        }
                    }
                    jsonObject.optJSONObject("config")?.let {
                        config = GroupConfig(it.optInt("roomJoinedMaxSize"))
                    }
                }
            } catch (e: Exception) {
                // Malformed JSON is logged here and not rethrown, so a corrupt entry reads back as
                // null, just like a missing one.
                LogUtil.stack(TAG, e)
            }
        }
        return null
    }

    /**
     * Passing null stores an empty string, which getLoginResponse then reads back as null, so this
     * also clears the saved login.
     */
    override fun setLoginResponse(response: LoginResponse?) {
        var json = ""

        if (response != null) {
            try {
                json = JSONObject().run {
                    put("token", response.token)
                    put("user", JSONObject().apply {
                        put("userId", response.user.userId)
                        put("nickName", response.user.nickName)
                        put("avatar", response.user.avatar)
                    })
                    put("config", JSONObject().apply {
                        // A null config is written as 50, so a response saved without config reads
                        // back as GroupConfig(50), not as a null config.
                        put("roomJoinedMaxSize", response.config?.roomJoinedMaxSize ?: 50)
                    })
                    toString()
                }
            } catch (e: Exception) {
                // 序列化失败时保存空字符串
            }
        }

        // Runs whether or not serialization succeeded, so a failed write replaces any earlier
        // saved response.
        put(KEY_LOGIN_RESPONSE, json)
    }


    /**
     * 获取sharedPreferences
     */
    private fun getSharedPreferences(context: Context?): SharedPreferences? {
        return context?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    @SuppressLint("ApplySharedPref")
    private fun edit(
        preferences: SharedPreferences,
        commit: Boolean = false,
        edit: SharedPreferences.Editor.() -> Unit
    ) {
        val editor = preferences.edit()
        editor.edit()
        if (commit) editor.commit() else editor.apply()
    }

    /**
     * Removes every key in the file, the login response included, and applies the change without
     * waiting for the disk write.
     */
    override fun clear() {
        val preferences = getSharedPreferences(application) ?: return
        with(preferences.edit()) {
            clear()
            apply()
        }
    }

    /**
     * Commits synchronously, so the calling thread waits until the batch of edits in block is
     * written.
     */
    override fun commit(block: SharedPreferences.Editor.() -> Unit) {
        val preferences = getSharedPreferences(application) ?: return
        with(preferences.edit()) {
            block()
            commit()
        }
    }

    /**
     * Stores only String, Long, Int, Float and Boolean values; a Double such as 1.5 is only
     * logged, and the editor is applied with no change.
     */
    override fun put(key: String, any: Any, commit: Boolean) {
        val preferences = getSharedPreferences(application) ?: return
        with(preferences.edit()) {
            when (any) {
                is String -> putString(key, any)
                is Long -> putLong(key, any)
                is Int -> putInt(key, any)
                is Float -> putFloat(key, any)
                is Boolean -> putBoolean(key, any)
                else -> LogUtil.d(TAG, "fileName: $FILE_NAME else -> $any")
            }
            if (commit) commit() else apply()
        }
    }

    /**
     * Runs all edits in block as one batch and applies it without waiting, unlike commit.
     */
    override fun put(block: SharedPreferences.Editor.() -> Unit) {
        val preferences = getSharedPreferences(application) ?: return
        with(preferences.edit()) {
            block()
            apply()
        }
    }

    /**
     * With no keys given, the preferences are never opened; otherwise every removal goes into one
     * apply.
     */
    override fun remove(vararg keys: String) {
        if (keys.isNotEmpty()) {
            val preferences = getSharedPreferences(application) ?: return
            with(preferences.edit()) {
                for (key in keys) remove(key)
                apply()
            }
        }
    }

    /**
     * Returns true only when every key is present and false for an empty list; with "a" stored but
     * not "b", checking ("a", "b") gives true and false, which is false.
     */
    override fun contains(vararg keys: String): Boolean {
        if (keys.isNotEmpty()) {
            getSharedPreferences(application)?.let {
                var contains = true
                for (key in keys) contains = contains and it.contains(key)
                return contains
            }
        }
        return false
    }

    override fun getString(key: String, default: String): String {
        val preferences = getSharedPreferences(application) ?: return default
        // SharedPreferences.getString returns the stored value or the given default, so the
        // non-null assertion relies on the stored entry not being null.
        return preferences.getString(key, default)!!
    }

    /**
     * This getter and the Int, Float and Boolean ones below fall back to defValue when the
     * preferences are unavailable; a key stored under another type throws ClassCastException.
     */
    override fun getLong(key: String, defValue: Long): Long {
        val preferences = getSharedPreferences(application)
        return preferences?.getLong(key, defValue) ?: defValue
    }

    override fun getInt(key: String, defValue: Int): Int {
        val preferences = getSharedPreferences(application)
        return preferences?.getInt(key, defValue) ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        val preferences = getSharedPreferences(application)
        return preferences?.getFloat(key, defValue) ?: defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        val preferences = getSharedPreferences(application)
        return preferences?.getBoolean(key, defValue) ?: defValue
    }

}
