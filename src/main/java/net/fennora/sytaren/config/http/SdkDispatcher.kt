/*
 * Answers feature queries from a dispatch response. Each query reads one named Parameter or list
 * from the wrapped response and turns it into a boolean, a bit mask of the companion constants, or
 * a raw value. Missing keys fall back to per-method defaults, some true and some false, so absence
 * does not always mean off. Numeric child codes are translated, not copied; for example, connect
 * code 2 becomes the WIFI bit 4. Both mutable flags are recomputed from the response whenever
 * their getters run.
 */
package net.fennora.sytaren.config.http

/**
 * 处理后的
 */
class SdkDispatcher(val userKey: String, private val response: SdkDispatcherResponse) {

    /**
     * Starts false; isKeyExpired() overwrites it from the response on every call, replacing any
     * value setKeyExpired stored. Any nonzero isExpired() counts as expired.
     */
    private var isKeyExpired = false
    /**
     * Starts true; isCheckFlavor() overwrites it the same way, and any nonzero getCheckFlavor()
     * means true.
     */
    private var isCheckFlavor = true

    /**
     * Within each group the flags are distinct powers of two, so they can be OR-ed into one mask.
     * The 4096 marker and the function bits 128 and 8192 do not overlap the connect bits 1 to 8.
     */
    companion object {
        // 连接方式，可叠加
        const val SUPPORT_CONNECT_ADB = 1
        /**
         * supportConnect maps server code 1 to AOA, 2 to WIFI and 4 to WIFIDIRECT, and it never
         * sets ADB.
         */
        const val SUPPORT_CONNECT_AOA = 2
        const val SUPPORT_CONNECT_WIFI = 4
        const val SUPPORT_CONNECT_WIFIDIRECT = 8
        // 错误连接方式
        const val SUPPORT_CONNECT_NULL = 4096

        // 导航模式，可叠加
        const val NAVI_MODE_TYPE_NONE = 0
        /**
         * getNavMode maps server codes -1, 101, 102 and 104 to CAR, MOTO, BICYCLE and ELE_BIKE.
         */
        const val NAVI_MODE_TYPE_CAR = 1
        const val NAVI_MODE_TYPE_MOTO = 2
        const val NAVI_MODE_TYPE_BICYCLE = 4
        /**
         *电动车
         */
        const val NAVI_MODE_TYPE_ELE_BIKE = 8
        // 两种地图
        const val NAVI_MAP_TYPE_AMAP = 1
        const val NAVI_MAP_TYPE_BAIDU = 2

        // 语音引擎
        const val ECP_SPEECH_ENGINE_IFY = 2
        const val ECP_SPEECH_ENGINE_IFY_ADVANCED = 2001
        const val ECP_SPEECH_ENGINE_IFY_PRO = 2002

        // WIFI扫码功能
        const val SUPPORT_FUNCTION_WIFI_QR_CONNECT = 128
        // BLE连接功能
        const val SUPPORT_FUNCTION_BLE_CONNECT = 8192
    }

    fun setKeyExpired(isKeyExpired: Boolean) {
        this.isKeyExpired = isKeyExpired
    }

    fun isKeyExpired(): Boolean {
        isKeyExpired = response.isExpired() != 0
        return isKeyExpired
    }

    /**
     * Exact match only, with no wildcard; a null channel list means invalid.
     */
    fun isChannelValid(channel: String): Boolean {
        return response.getChannels()?.contains(channel) ?: false
    }

    /**
     * A "*" entry accepts every channel, and a null list rejects all. For example, ["*"] accepts
     * "x" while ["a"] rejects it.
     */
    fun isSupportAmapChannel(channel: String): Boolean {
        val amapChannels = response.getAmapChannels()
        return if (amapChannels == null) {
            false
        } else {
            amapChannels.contains("*") or amapChannels.contains(channel)
        }
    }

    /**
     * Same wildcard rule as the previous check, applied to the other map channel list.
     */
    fun isSupportBaiduMapChannel(channel: String): Boolean {
        val amapChannels = response.getBaiduMapChannels()
        return if (amapChannels == null) {
            false
        } else {
            amapChannels.contains("*") or amapChannels.contains(channel)
        }
    }

    fun isFlavorValid(flavor: String): Boolean {
        return response.getFlavors()?.contains(flavor) ?: false
    }

    fun setCheckFlavor(isCheckFlavor: Boolean) {
        this.isCheckFlavor = isCheckFlavor
    }

    fun isCheckFlavor(): Boolean {
        isCheckFlavor = response.getCheckFlavor() != 0
        return isCheckFlavor
    }

    fun isStandardFlavorsValid(flavor: String): Boolean {
        return response.getStandardFlavors()?.contains(flavor) ?: false
    }

    /**
     * The first key wins whenever it is present, even if false. The second key is read only when
     * the first is absent, and true is the default when both are missing.
     */
    fun supportVerifyFlavor(): Boolean {
        return response.getParameterWithKey("supportVerifyFlavor")?.value
                ?:
                response.getParameterWithKey("isSupportVerifyFlavor")?.value
                ?: true
    }

    /**
     * A missing key defaults to true here, as in supportSpeechFunction, while most other flags
     * default to false.
     */
    fun supportPhoneSpeech(): Boolean {
        return response.getParameterWithKey("supportPhoneSpeech")?.value ?: true
    }

    fun supportGroup(): Boolean {
        return response.getParameterWithKey("supportGroup")?.value ?: false
    }

    /**
     * Reads the children of the same key as supportGroup and ignores its boolean. It is true only
     * with two or more children: ["a"] gives false and ["a","b"] gives true.
     */
    fun supportTrtc(): Boolean {
        val children: List<String>? = response.getParameterWithKey("supportGroup")?.children
        return children?.isNotEmpty() == true &&
                children.size > 1
    }

    fun supportSpeechFunction(): Boolean {
        return response.getParameterWithKey("supportSpeechFunction")?.value ?: true
    }

    fun supportHUD(): Boolean {
        return response.getParameterWithKey("supportHUD")?.value ?: false
    }

    fun getSupportFlavors(): List<String>? {
        return response.getFlavors()
    }

    /**
     * Returns the raw child code, not a mapped flag, and only when exactly one is listed; ["2"]
     * gives 2. No key, no children or several give -1, and a non-numeric code throws
     * NumberFormatException.
     */
    fun getSingleConnectType(): Int {
        val children: List<String>? = response.getParameterWithKey("connectType")?.children
        if (children?.isNotEmpty() == true &&
                children.size == 1) {
            return children.first().toInt()
        }
        return -1
    }

    /**
     * 全连接不区分类型
     */
    fun isFullConnect(): Boolean {
        // An absent key gives false. A present key with null or empty children, or with exactly
        // five, gives true; three children give false.
        val parameter = response.getParameterWithKey("connectType") ?: return false
        val size = parameter.children?.size ?: 0
        return size == 5 || size == 0
    }

    fun supportGoogleNavi(): Boolean {
        return response.getParameterWithKey("isSupportGoogleMap")?.value ?: false
    }

    fun supportConnect(): Int? {
        val children = response.getParameterWithKey("connectType")?.children
        if (children?.isNotEmpty() == true) {
            var returnValue = 0
            // Each child must be a decimal string, or toInt throws NumberFormatException. Unknown
            // codes, including 3 and 5, add nothing here.
            children.forEach { it ->
                when(it.toInt()) {
                    1 -> {
                        returnValue = SUPPORT_CONNECT_AOA or returnValue
                    }
                    2 -> {
                        returnValue = SUPPORT_CONNECT_WIFI or returnValue
                    }
                    4 -> {
                        returnValue = SUPPORT_CONNECT_WIFIDIRECT or returnValue
                    }
                }
            }
            // If no code is recognised, the result is the 4096 marker rather than 0; ["3"] gives
            // 4096, and ["1","4"] gives 2 OR 8 = 10.
            return if (returnValue == 0) SUPPORT_CONNECT_NULL else returnValue
        } else {
            // 不要直接返回当前期望的类型
            return null
        }
    }

    /**
     * Reads the same connectType codes but keeps only 3, the BLE bit 8192, and 5, the WIFI QR bit
     * 128.
     */
    fun supportFunction(): Int? {
        val children = response.getParameterWithKey("connectType")?.children
        if (children?.isNotEmpty() == true) {
            var returnValue = 0
            children.forEach { it ->
                when(it.toInt()) {
                    3 -> {
                        returnValue = SUPPORT_FUNCTION_BLE_CONNECT or returnValue
                    }
                    5 -> {
                        returnValue = SUPPORT_FUNCTION_WIFI_QR_CONNECT or returnValue
                    }
                }
            }
            // ["3","5"] gives 8320, ["1","2"] gives the 4096 marker, and an absent or empty list
            // gives null.
            return if (returnValue == 0) SUPPORT_CONNECT_NULL else returnValue
        } else {
            // 不要直接返回当前期望的类型
            return null
        }
    }

    /**
     * Unlike supportConnect, an absent list, an empty list or only unknown codes give 0
     * (NAVI_MODE_TYPE_NONE) rather than a marker. ["-1","102"] gives 1 OR 4 = 5.
     */
    fun getNavMode(): Int {
        val children = response.getParameterWithKey("supportNaviMode")?.children
        var returnValue = 0
        if (children?.isNotEmpty() == true) {
            children.forEach { it ->
                when(it.toInt()) {
                    -1 -> {
                        returnValue = NAVI_MODE_TYPE_CAR or returnValue
                    }
                    101 -> {
                        returnValue = NAVI_MODE_TYPE_MOTO or returnValue
                    }
                    102 -> {
                        returnValue = NAVI_MODE_TYPE_BICYCLE or returnValue
                    }
                    104 -> {
                        returnValue = NAVI_MODE_TYPE_ELE_BIKE or returnValue
                    }
                }
            }
        }
        return returnValue
    }

    /**
     * Same code mapping as getNavMode, read from a separate key.
     */
    fun getBaiduNavMode(): Int {
        val children = response.getParameterWithKey("supportBaiduNaviMode")?.children
        var returnValue = 0
        if (children?.isNotEmpty() == true) {
            children.forEach { it ->
                when(it.toInt()) {
                    -1 -> {
                        returnValue = NAVI_MODE_TYPE_CAR or returnValue
                    }
                    101 -> {
                        returnValue = NAVI_MODE_TYPE_MOTO or returnValue
                    }
                    102 -> {
                        returnValue = NAVI_MODE_TYPE_BICYCLE or returnValue
                    }
                    104 -> {
                        returnValue = NAVI_MODE_TYPE_ELE_BIKE or returnValue
                    }
                }
            }
        }
        return returnValue
    }

    /**
     * Uses codes 1, 2 and 3 rather than getNavMode's set, and never sets ELE_BIKE; ["1","3"] gives
     * 5.
     */
    fun getGoogleNavMode(): Int {
        val children = response.getParameterWithKey("isSupportGoogleMap")?.children
        var returnValue = 0
        if (children?.isNotEmpty() == true) {
            children.forEach { it ->
                when(it.toInt()) {
                    1 -> {
                        returnValue = NAVI_MODE_TYPE_CAR or returnValue
                    }
                    2 -> {
                        returnValue = NAVI_MODE_TYPE_MOTO or returnValue
                    }
                    3 -> {
                        returnValue = NAVI_MODE_TYPE_BICYCLE or returnValue
                    }
                }
            }
        }
        return returnValue
    }

    fun isSupportYoutube(): Boolean {
        return response.getParameterWithKey("isSupportYoutube")?.value ?: false
    }

    fun isSupportVoice(): Boolean {
        return response.getParameterWithKey("isSupportVoice")?.value ?: false
    }

    fun isSupportSpotify(): Boolean {
        return response.getParameterWithKey("isSupportSpotify")?.value ?: false
    }

    fun isSupportMapBox(): Boolean {
        return response.getParameterWithKey("isSupportMapbox")?.value ?: false
    }

    fun isSupportTrackGroup(): Boolean {
        return response.getParameterWithKey("isSupportTrackGroup")?.value ?: false
    }

    /**
     * Reads the same two keys as the next method, in the opposite order. The first present key
     * wins, and false is the default.
     */
    fun isSupportCheckMapPSN(): Boolean {
        return response.getParameterWithKey("supportAmapPSN")?.value
                ?:
        response.getParameterWithKey("isCheckMapboxPSN")?.value ?: false
    }

    /**
     * Mirror of the previous check: this key is read first, and the result is true when both keys
     * are missing.
     */
    fun isSupportCheckMapboxPSN(): Boolean {
        return response.getParameterWithKey("isCheckMapboxPSN")?.value
                ?:
        response.getParameterWithKey("supportAmapPSN")?.value ?: true
    }

    fun isSupportCheckGoogleMapPSN(): Boolean {
        return response.getParameterWithKey("isCheckGoogleMapsPSN")?.value ?: false
    }

    /**
     * These getters pass response values through unchanged, so any null from the response reaches
     * the caller.
     */
    fun getTalkieProject(): String? {
        return response.getTalkieProject()
    }

    fun getAntiDisconnection(): String? {
        return response.getAntiDisconnection()
    }

    fun getTencentAppId(): Int? {
        return response.getTencentAppId()
    }

    fun getTencentAppKey(): String? {
        return response.getTencentAppKey()
    }

    fun getChannelDpi(): List<ChannelDpi>? {
        return response.getChannelDpi()
    }
}
