/*
 * Holds configuration strings under keys prefixed "config_": brandBanner and feedback both read
 * and write through DataStoreManager.singleton, while the service phone can only be written here.
 */
package com.dalvero.custom.newversion.dataStore


object ConfigDataStore {

    /**
     * 配置--服务热线
     */
    fun setServicePhone(phone: String?) {
        // Write-only: this object defines no read of "config_service_phone".
        DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("config_service_phone"), phone)
    }

    /**
     * 配置--品牌信息
     */
    var brandBanner: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("config_brand_banner"))
        set(banners) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("config_brand_banner"), banners)
        }

    /**
     * 配置--意见反馈
     */
    var feedback: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("config_feedback"))
        set(url) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("config_feedback"), url)
        }
}
