/*
 * Provides one shared BasePreferences store named navi_jarvis. JarvisCloudConfig caches its config
 * JSON and digital-man flag through this store.
 */
package com.baidu.navisdk.module.cloudconfig.config.jarvis

import com.baidu.navisdk.framework.pref.BasePreferences

class JarvisPrefs private constructor() : BasePreferences() {
    companion object {
        fun getInstance(): JarvisPrefs = Single.sInstance
    }

    private object Single {
        val sInstance: JarvisPrefs =
            JarvisPrefs()
    }

    override fun getPreferenceName(): String {
        return "navi_jarvis"
    }
}
