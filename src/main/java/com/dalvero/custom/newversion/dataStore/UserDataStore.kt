/*
 * Stores the user's session and profile as store entries, with each property mapping one key to
 * DataStoreManager.singleton and no caching, so every read and write goes to the store. Most
 * members carry @JvmStatic, which lets Java code call them as static methods on UserDataStore. A
 * few values are one-directional here: the real name and the bind-guide flag can only be read, and
 * the has-car flag can only be written. loginOutClear resets the session-related entries through a
 * sequence of individual setter writes.
 */
package com.dalvero.custom.newversion.dataStore


object UserDataStore {

    /**
     * 是否登陆
     */
    @JvmStatic
    var isLogin: Boolean
        get() {
            return DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("is_login"))
        }
        set(value) {
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("is_login"), value)
        }

    /**
     * token
     */
    @JvmStatic
    var token: String?
        get() = DataStoreManager
              .singleton.getStringDataSync(PreferencesKeys.stringKey("token"))
        set(token) {
            // Stored under the key "token". loginOutClear writes "" here rather than null.
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("token"), token)
        }

    /**
     * 手机号
     */
    @JvmStatic
    var cellphone: String?
        get() = DataStoreManager
                .singleton.getStringDataSync(PreferencesKeys.stringKey("phone"))
        set(cellphone) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("phone"), cellphone)
        }

    /**
     * 是否开启体验模式
     */
    @JvmStatic
    var isExperience: Boolean
        get() = DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("is_experience"))
        set(value) {
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("is_experience"), value)
        }

    /**
     * cookie
     */
    @JvmStatic
    var cookie: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("user_cookie"))
        set(cookie) {
            // Uses the key "user_cookie", not "cookie". It is the only entry that loginOutClear
            // sets to null instead of an empty string or false.
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("user_cookie"), cookie)
        }

    /**
     * 用户头像
     */
    @JvmStatic
    var headerUrl: String?
        get() = DataStoreManager.singleton
                .getStringDataSync(PreferencesKeys.stringKey("head_url"))
        set(url) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("head_url"), url)
        }

    /**
     * 用户code
     */
    @JvmStatic
    var userCode: String?
        get() = DataStoreManager.singleton
                .getStringDataSync(PreferencesKeys.stringKey("user_code"))
        set(code) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("user_code"), code)
        }

    /**
     * Read-only: this object defines no setter for "real_name", and loginOutClear does not write
     * it.
     */
    @JvmStatic
    fun getRealName(): String? {
        return DataStoreManager.singleton
                .getStringDataSync(PreferencesKeys.stringKey("real_name"))
    }

    /**
     * 昵称 nickname
     */
    @JvmStatic
    var nickname: String?
        get() = DataStoreManager.singleton
                .getStringDataSync(PreferencesKeys.stringKey("nickname"))
        set(nickname) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("nickname"), nickname)
        }

    /**
     * 性别
     */
    @JvmStatic
    var sex: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("sex"))
        set(sex) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("sex"), sex)
        }

    /**
     * 位置 location
     */
    @JvmStatic
    var location: String?
        get() = DataStoreManager.singleton
                .getStringDataSync(PreferencesKeys.stringKey("location"))
        set(location) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("location"), location)
        }

    /**
     * 生日
     */
    @JvmStatic
    var birthday: String?
        get() = DataStoreManager.singleton
                .getStringDataSync(PreferencesKeys.stringKey("birthday"))
        set(birthday) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("birthday"), birthday)
        }

    /**
     * 最新本地版本
     */
    @JvmStatic
    var appversonCode: Int
        get() = DataStoreManager.singleton.getIntDataSync(PreferencesKeys.intKey("appVersion"))
        set(version) {
            // The property appversonCode is stored under the differently spelled key "appVersion".
            // Changing either the getter key or the setter key alone would make them address
            // different entries.
            DataStoreManager.singleton.saveIntData(PreferencesKeys.intKey("appVersion"), version)
        }

    /**
     * 是否阅读过绑车流程
     */
    @JvmStatic
    val isReadBindGuide: Boolean
        get() = DataStoreManager.singleton
                .getBooleanDataSync(PreferencesKeys.booleanKey("isReadBindGuide"))

    /**
     * 平台导入状态
     */
    @JvmStatic
    var platformImport: Int
        get() = DataStoreManager.singleton.getIntDataSync(PreferencesKeys.intKey("platformImport"))
        set(value) {
            // loginOutClear writes -1 here, and it does the same for youzanAuthorization.
            DataStoreManager.singleton.saveIntData(PreferencesKeys.intKey("platformImport"), value)
        }

    /**
     * 有赞授权状态
     */
    @JvmStatic
    var youzanAuthorization: Int
        get() = DataStoreManager.singleton.getIntDataSync(PreferencesKeys.intKey("youzanAuthorization"))
        set(value) {
            DataStoreManager.singleton.saveIntData(PreferencesKeys.intKey("youzanAuthorization"), value)
        }


    /**
     * Write-only: "isHasCar" has no getter in this object. loginOutClear calls this with false.
     */
    @JvmStatic
    fun setHasCar(hasCar: Boolean) {
        DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("isHasCar"), hasCar)
    }

    /**
     * 电子围栏提示标识
     */
    var isShowBikeFence: Boolean
        get() = DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("bike_fence"))
        set(isShow) {
            // Like isBikePhoneShowHandled, this property has no @JvmStatic, so Java callers reach
            // it through UserDataStore.INSTANCE rather than through a static accessor.
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("bike_fence"), isShow)
        }

    /**
     * 绑车流程手机展示标识
     */
    var isBikePhoneShowHandled: Boolean
        get() = DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("bike_phone_show"), true)
        set(isShow) {
            // The getter passes true as an extra argument to getBooleanDataSync, which no other
            // boolean read in this object does. The setter saves to "bike_phone_show" without such
            // an argument.
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("bike_phone_show"), isShow)
        }


    /**
     * 登出时要清除的
     */
    @JvmStatic
    fun loginOutClear() {
        // Integer status entries are reset to -1, strings to "", flags to false, and the cookie to
        // null. Each line is a separate setter call and store write.
        platformImport = -1
        youzanAuthorization = -1
        userCode = ""
        headerUrl = ""
        sex = ""
        nickname = ""
        token = ""
        userCode = ""
        isExperience = false
        isLogin = false
        cookie = null
        // Goes through the write-only helper because no hasCar property exists.
        setHasCar(false)
    }
}
