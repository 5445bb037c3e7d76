package com.dalvero.custom.newversion.dataStore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Preferences 的 key 构造（DataStore 的 key 函数是顶层函数，这里集中成 PreferencesKeys.xxxKey 的写法）
 */
object PreferencesKeys {
    fun booleanKey(name: String): Preferences.Key<Boolean> = booleanPreferencesKey(name)

    fun intKey(name: String): Preferences.Key<Int> = intPreferencesKey(name)

    fun stringKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)
}
