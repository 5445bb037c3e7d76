/*
 * Exposes the stored details of the current bike as properties whose getters and setters call
 * DataStoreManager.singleton directly, so this object caches nothing and every access reads or
 * writes the store. Most entries sit under fixed string, boolean or int keys. bikeHelloTime and
 * bikeTripRankTime build their keys from the bikeCode16 value stored at the moment of the call.
 * The OTA-time helpers that take a code build their keys from that argument instead. clearBikeData
 * resets a fixed set of these entries, one setter write per line.
 */
package com.dalvero.custom.newversion.dataStore


object BikeDatastore {
    /**
     * 小车昵称
     */
    var bikeNickname: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_nickname"))
        set(nickname) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_nickname"), nickname)
        }

    /**
     * 小车型号
     */
    var bikeMode: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_mode"))
        set(mode) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_mode"), mode)
        }

    /**
     * 小车16位编码
     */
    var bikeCode16: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_code16"))
        set(code16) {
            // This value is also the key of bikeHelloTime and part of bikeTripRankTime's key, so
            // changing it changes where those two read and write.
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_code16"), code16)
        }

    /**
     * 车架号
     */
    var bikeFrame: String?
        get() = DataStoreManager
                .singleton.getStringDataSync(PreferencesKeys.stringKey("bike_frame"))
        set(frame) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_frame"), frame)

        }

    /**
     * 车辆绑定时间
     */
    var bikeBindTime: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_bind_time"))
        set(time) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_bind_time"), time)

        }

    /**
     * OTA时间
     */
    fun setBikeOtaTime(time: String?) {
        // Writes the plain key "bike_ota_time", which is separate from the per-code keys used by
        // the WithParam helpers. For code16 "A1" those helpers use "bike_ota_time_A1", so this
        // call leaves them unchanged. This object defines no getter for the plain key.
        DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_ota_time"), time)
    }

    /**
     * 绑定充电器时间
     */
    fun setBikeBindChargerTime(s: String?) {
        // Write-only in this object: nothing here reads "bike_bind_charger_time" back.
        DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_bind_charger_time"), s)
    }

    /**
     * 联网时间
     */
    var bikeInternetTime: String?
        get() = DataStoreManager.singleton
                .getStringDataSync(PreferencesKeys.stringKey("bike_internet_time"))
        set(time) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_internet_time"), time)

        }

    /**
     * 是否是智能车
     */
    var bikeIsSmart: Boolean
        get() = DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("bike_is_smart"))
        set(isSmart) {
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("bike_is_smart"), isSmart)
        }

    /**
     * 小车url
     */
    var bikeUrl: String?
        get() = DataStoreManager.singleton
                .getStringDataSync(PreferencesKeys.stringKey("bike_url"))
        set(url) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_url"), url)
        }

    /**
     * Both the getter and the setter spell the key "bike_gpa", not "bike_gps". Values already
     * saved stay readable only while both sides keep that exact spelling.
     */
    var bikeGps: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_gpa"))
        set(gps) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_gpa"), gps)
        }

    /**
     * 车辆绑定的mac地址
     */
    var bikeMac: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_mac"))
        set(mac) {
            // bikeMac is a separate key from bikeTftWifiMac and bikeTftBtMac, and clearBikeData
            // blanks all three.
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_mac"), mac)
        }

    /**
     * 是否分享
     */
    var bikeShare: Boolean
        get() = DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("bike_share"))
        set(share) {
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("bike_share"), share)
        }

    /**
     * OTA升级状态
     */
    var bikeOta: Int
        get() = DataStoreManager.singleton.getIntDataSync(PreferencesKeys.intKey("bike_ota"))
        set(ota) {
            // bikeOta is the only Int entry in this object, and clearBikeData writes -1 to it
            // rather than 0.
            DataStoreManager.singleton.saveIntData(PreferencesKeys.intKey("bike_ota"), ota)
        }

    /**
     * 按车辆16位编码保存的问候时间
     */
    var bikeHelloTime: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey(bikeCode16.toString()))
        set(time) {
            // The key is bikeCode16.toString(), evaluated fresh on every access. With code
            // "ABC123" stored, this entry lives under the key "ABC123". If bikeCode16 is null,
            // Kotlin's nullable toString yields "null", and that literal becomes the key. The
            // getter uses the same expression, so reads and writes follow bikeCode16 together.
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey(bikeCode16.toString()), time)
        }

    /**
     * 车辆GPS信号强度
     */
    var bikeGpsSignal: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_gps_signal"))
        set(signal) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_gps_signal"), signal)
        }


    /**
     * 是否寻车
     */
    var bikeHasFind: Boolean
        get() = DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("bike_has_find"))
        set(has) {
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("bike_has_find"), has)
        }

    /**
     * 是否同意导航协议
     */
    var bikeNaviAgree: Boolean
        get() = DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("bike_navi_agree"))
        set(agree) {
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("bike_navi_agree"), agree)
        }

    /**
     * 储存当前车辆的wifi mac地址
     */
    var bikeTftWifiMac: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_tft_wifi_mac"))
        set(mac) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_tft_wifi_mac"), mac)
        }

    /**
     * 储存当前车辆的蓝牙 mac地址
     */
    var bikeTftBtMac: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_tft_bt_mac"))
        set(mac) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_tft_bt_mac"), mac)
        }

    /**
     * 当前车辆是否是nfc车辆
     */
    var bikeNfc: Boolean
        get() = DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("bike_nfc"))
        set(nfc) {
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("bike_nfc"), nfc)
        }

    /**
     * 车辆4G模块安装情况
     */
    var bikeInstall4G: Boolean
        get() =
            DataStoreManager.singleton.getBooleanDataSync(PreferencesKeys.booleanKey("bike_install_4g"))
        set(value) {
            DataStoreManager.singleton.saveBoolean(PreferencesKeys.booleanKey("bike_install_4g"), value)
        }

    /**
     * 行程评分 展示时间
     */
    var bikeTripRankTime: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_trip_rank_time_" + bikeCode16.toString()))
        set(time) {
            // Uses the same scheme as bikeHelloTime but adds a prefix: code "ABC123" gives the key
            // "bike_trip_rank_time_ABC123", and a null code gives "bike_trip_rank_time_null".
            // Saving a new bikeCode16 points this property at a different entry, while the entry
            // for the old code stays stored.
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_trip_rank_time_" + bikeCode16.toString()), time)
        }


    /**
     * 组合屏导航类型
     */
    var bikeZuHePingNaviType: String?
        get() = DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_zuheping_navi_type"))
        set(type) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_zuheping_navi_type"), type)
        }

    /**
     * 组合屏 mac
     */
    var bikeZuHePingMac10: String?
        get() =
            DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_zuheping_mac_10"))
        set(type) {
            DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_zuheping_mac_10"), type)
        }


    /**
     * 按车辆编码读取OTA时间
     */
    fun getBikeOtaTimeWithParam(code16: String): String? {
        // The key is built from the supplied code, so the entry does not depend on the stored
        // bikeCode16.
        return DataStoreManager.singleton.getStringDataSync(PreferencesKeys.stringKey("bike_ota_time_" + code16))
    }

    /**
     * 按车辆编码保存OTA时间
     */
    fun setBikeOtaTimeWithParam(code16: String, time: String?) {
        // Pairs with getBikeOtaTimeWithParam: both calls must receive the same code16 string to
        // reach the same "bike_ota_time_" + code16 entry.
        DataStoreManager.singleton.saveStringData(PreferencesKeys.stringKey("bike_ota_time_" + code16), time)
    }


    /**
     * 清除车辆信息
     */
    fun clearBikeData() {
        // Each assignment below goes through its property setter, so every line is its own
        // saveStringData, saveBoolean or saveIntData call. Strings become "", flags become false
        // and bikeOta becomes -1.
        bikeMode = ""
        bikeNickname = ""
        bikeCode16 = ""
        bikeUrl = ""
        bikeGps = ""
        // setBikeOtaTime has no property form, so the function is called directly. Only the plain
        // "bike_ota_time" key is written here; no "bike_ota_time_" + code entry is touched.
        setBikeOtaTime("")
        setBikeBindChargerTime("")
        bikeInternetTime = ""
        bikeMac = ""
        bikeHelloTime = ""
        bikeGpsSignal = ""
        bikeIsSmart = false
        bikeShare = false
        bikeHasFind = false
        // Writes -1 rather than 0. A later read through getIntDataSync returns -1 until a new
        // value is saved.
        bikeOta = -1
        bikeTftWifiMac = ""
        bikeTftBtMac = ""
        bikeNfc = false
        bikeInstall4G = false
        bikeZuHePingNaviType = ""
        bikeZuHePingMac10 = ""
    }


}
