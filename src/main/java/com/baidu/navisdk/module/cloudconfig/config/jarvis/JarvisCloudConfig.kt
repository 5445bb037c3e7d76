/*
 * Keeps one process-wide copy of the Jarvis cloud config: a rec_call string list, a duplex support
 * flag and a key-to-string action map. The first getInstance call builds the instance, and its
 * init block restores the last cached JSON from JarvisPrefs. updateConfig parses new JSON only
 * while the rec_call list and action map are both empty, but it always overwrites the cache.
 * requestDigitalCloudConfig reads JSON from the digital-man bundle, stores the used flag and
 * passes the JSON to updateConfig.
 */
package com.baidu.navisdk.module.cloudconfig.config.jarvis

import com.baidu.navisdk.framework.FrameworkPermission
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JarvisCloudConfig private constructor() {
    private val cacheKey = "j_cloud_config"
    private val digitalManUsedKey = "digital_man_used"
    private val prefs = JarvisPrefs.getInstance()
    private val actions = HashMap<String, String>()
    private var duplexSupported = false
    private val recCalls = ArrayList<String>()

    companion object {
        fun getInstance(): JarvisCloudConfig = Single.sInstance
    }

    private object Single {
        val sInstance: JarvisCloudConfig =
            JarvisCloudConfig()
    }

    /**
     * Adds to the existing fields instead of replacing them, so a second call appends rec_call
     * entries again. A missing section leaves its field unchanged.
     */
    private fun parseConfig(jsonObject: JSONObject) {
        val recCallsArray: JSONArray? = jsonObject.optJSONArray("rec_call")
        if (recCallsArray != null && recCallsArray.length() != 0) {
            recCallsArray.run {
                var i = 0
                val length = recCallsArray.length()
                while (i < length) {
                    recCalls.add(recCallsArray.optString(i))
                    i++
                }
            }
        }
        val duplexObject = jsonObject.optJSONObject("duplex")
        if (duplexObject != null) {
            duplexObject.run {
                val show = optBoolean("open", true)
                val askOpen = optBoolean("ask_open", false)
                // An absent duplex_setting_support key sets the flag to false, even if an earlier
                // parse set it to true.
                duplexSupported = optBoolean("duplex_setting_support", false)
            }
        }
        val jsonObjActions = jsonObject.optJSONObject("actions")
        if (jsonObjActions != null) {
            jsonObjActions.run {
                val iterator = jsonObjActions.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = jsonObjActions.getString(key)
                    actions.put(key, value);
                }
            }
        }
    }

    fun updateConfig(jsonObject: JSONObject?) {
        if (NavLogger.JARVIS.isEnabled()) {
            NavLogger.CAR_HOME.log("j_model_config,jsonObject:${jsonObject}")
        }
        if (jsonObject != null) {
            // 配置为空才初始化
            if (recCalls.isEmpty() && actions.isEmpty()) {
                parseConfig(jsonObject)
            }
            // The cache is written even when parsing was skipped, so the next process start
            // restores this newest JSON rather than the config held in memory.
            prefs.putString(cacheKey, jsonObject.toString())
        } else {
            // A null config leaves an empty string in the cache. The init block then fails to
            // parse it, logs the error and starts with empty fields.
            prefs.putString(cacheKey, "")
        }
    }

    fun isDuplexSupported(): Boolean {
        return duplexSupported
    }

    fun requestDigitalCloudConfig() {
        val bundle = FrameworkPermission.getDigitalManBundle()
        val log = NavLogger.JARVIS
        if (log.isDebug()) {
            log.logWithTag(
                "BNJResManager",
                "requestDigitalCloudConfigFromBase bundle = $bundle"
            )
        }
        if (bundle != null) {
            // Only the int 1 counts as used. A missing key defaults to 0, which gives false.
            val isDigitalManUsed = bundle.getInt("digital_man_used", 0) == 1
            // The flag is stored before parsing, so it is saved even when the config JSON below
            // fails to parse.
            setDigitalManUsed(isDigitalManUsed)
            try {
                // A missing config key yields an empty string. JSONObject rejects it with a
                // JSONException, which is caught below, so updateConfig is not called.
                val digitalconfig = JSONObject(bundle.getString("digital_man_config", ""))
                if (log.isDebug()) {
                    log.logWithTag(
                        "BNJResManager",
                        "requestCloudConfigFromBase: used = $isDigitalManUsed, digitalconfig = $digitalconfig"
                    )
                }
                updateConfig(digitalconfig)
            } catch (e: JSONException) {
                e.printStackTrace()
                LogUtil.e(
                    "BNJResManager",
                    "requestDigitalCloudConfigFromBase exception = " + e.message
                )
            }
        }
    }

    fun getRecCalls(): ArrayList<String> {
        // Returns the live list, not a copy, so changes made by callers alter the config held
        // here.
        return recCalls
    }

    fun setDigitalManUsed(used: Boolean) {
        prefs.putBoolean(digitalManUsedKey, used)
    }

    fun isDigitalManUsed(): Boolean {
        return prefs.getBoolean(digitalManUsedKey, false)
    }

    /**
     * This block runs after the property initializers above, so prefs and the collections exist
     * before parseConfig fills them.
     */
    init {
        val config = prefs.getString(cacheKey, null)
        if (config != null) {
            try {
                val jsonObject = JSONObject(config)
                parseConfig(jsonObject)
            } catch (e: Exception) {
                NavLogger.JARVIS.logError("e:${e.localizedMessage}")
            }
        }
    }
}
