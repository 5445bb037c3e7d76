/*
 * Keeps a single agreement flag: each read of isAgreement queries DataStoreManager.singleton
 * synchronously under the boolean key "agreement", and each assignment saves to that same key.
 */
package com.dalvero.custom.newversion.dataStore


object AppDatastore {

    /**
     * 是否已同意协议
     */
    @JvmStatic
    var isAgreement: Boolean
        get() {
            return DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("agreement"))
        }
        set(value) {
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("agreement"), value)
        }
}
