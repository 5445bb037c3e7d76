/*
 * Wraps a Preferences DataStore in blocking calls so callers can save and read Int, String and
 * Boolean values synchronously from any thread. Reads take the first snapshot the store emits and
 * map a missing key to a fallback, while writes block until the edit completes.
 */
package com.dalvero.custom.newversion.dataStore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.dalvero.custom.BaseApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.LazyThreadSafetyMode

class DataStoreManager {
    val TAG: String = "DataStoreManager"
    /**
     * The delegate names the preferences file after TAG, so renaming TAG points at a different
     * file.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = TAG)
    val myContext = BaseApplication.instance
    private val dataStore: DataStore<Preferences> = myContext.dataStore

    fun saveIntData(key: Preferences.Key<Int>, value: Int) {
        runBlocking {
            dataStore.edit { it[key] = value }
        }
    }

    fun getIntDataSync(key: Preferences.Key<Int>): Int {
        var result= -1
        runBlocking {
            dataStore.data.first {
                // A missing key yields -1, so a stored -1 reads the same as an absent one.
                result = it[key] ?: run { -1 }
                true
            }
        }
        return result
    }

    fun saveStringData(key: Preferences.Key<String>, value: String?) {
        runBlocking {
            // A null value leaves any previously stored string unchanged.
            dataStore.edit { if (value != null) it[key] = value }
        }
    }

    fun getStringDataSync(key: Preferences.Key<String>): String {
        var result= ""
        runBlocking {
            dataStore.data.first {
                result = it[key] ?: run { "" }
                true
            }
        }
        return result
    }

    fun saveBoolean(key: Preferences.Key<Boolean>, value: Boolean) {
        runBlocking {
            dataStore.edit { it[key] = value }
        }
    }

    fun getBooleanDataSync(key: Preferences.Key<Boolean>, element: Boolean = false): Boolean {
        var result= element
        runBlocking {
            dataStore.data.first {
                result = it[key] == true
                true
            }
        }
        return result
    }

    companion object{
        /**
         * SYNCHRONIZED makes concurrent first accesses share one instance.
         */
        val singleton:DataStoreManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ DataStoreManager() }
    }
}
