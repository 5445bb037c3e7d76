/*
 * Supplies a log tag and two default app lists to its VmWhiteListConfig base, one for the white
 * list and one for pre-installed apps. Both lists come back as JSON array text rather than parsed
 * objects. Each entry has the same seven keys: app_name, package_name, category, official_web,
 * icon_path, app_download_path and software_category.
 */
package net.fennora.sytaren.mirror.vm

class AHJH01VmWhiteListConfig : VmWhiteListConfig() {
    companion object {
        /**
         * Returned by getTag, so logs from this configuration carry this name.
         */
        private const val TAG = "AHJH01VmWhiteListConfig"
    }

    override fun getTag(): String {
        return TAG
    }

    /**
     * A raw string of five entries, all with category "local". Kotlin does no escape processing in
     * raw strings, so each "\/" stays as two characters, and a JSON parser reads it as "/". The
     * leading newline and indentation are whitespace between JSON tokens, which a parser skips.
     * The music entry has an empty app_download_path, so code reading that key can get an empty
     * string.
     */
    override fun getDefaultWhiteAppJson(): String {
        return """
        [
            {
                "app_name": "腾讯视频",
                "package_name": "com.tencent.qqlive",
                "category": "local",
                "official_web": "https:\/\/v.qq.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/腾讯视频_1671092517.jpeg",
                "app_download_path": "https:\/\/v.qq.com\/",
                "software_category": "video"
            },
            {
                "app_name": "微信",
                "package_name": "com.tencent.mm",
                "category": "local",
                "official_web": "https:\/\/weixin.qq.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/微信_1671095910.jpeg",
                "app_download_path": "https:\/\/weixin.qq.com\/",
                "software_category": "tools"
            },
            {
                "app_name": "喜马拉雅",
                "package_name": "com.ximalaya.ting.android",
                "category": "local",
                "official_web": "https:\/\/www.ximalaya.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/喜马拉雅_1671095792.jpeg",
                "app_download_path": "https:\/\/www.ximalaya.com\/",
                "software_category": "news"
            },
            {
                "app_name": "QQ音乐",
                "package_name": "com.tencent.qqmusic",
                "category": "local",
                "official_web": "https:\/\/y.qq.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/qq音乐_1671091868.jpeg",
                "app_download_path": "",
                "software_category": "music"
            },
            {
                "app_name": "高德地图",
                "package_name": "com.autonavi.minimap",
                "category": "local",
                "official_web": "https:\/\/www.amap.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/amap_1671009994.png",
                "app_download_path": "https:\/\/www.amap.com\/",
                "software_category": "map"
            }
        ]
    """
    }

    /**
     * Returns text identical to getDefaultWhiteAppJson, but as a separate literal. Editing one
     * list leaves the other unchanged.
     */
    override fun getDefaultPreInstallAppJson(): String {
        return """
        [
            {
                "app_name": "腾讯视频",
                "package_name": "com.tencent.qqlive",
                "category": "local",
                "official_web": "https:\/\/v.qq.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/腾讯视频_1671092517.jpeg",
                "app_download_path": "https:\/\/v.qq.com\/",
                "software_category": "video"
            },
            {
                "app_name": "微信",
                "package_name": "com.tencent.mm",
                "category": "local",
                "official_web": "https:\/\/weixin.qq.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/微信_1671095910.jpeg",
                "app_download_path": "https:\/\/weixin.qq.com\/",
                "software_category": "tools"
            },
            {
                "app_name": "喜马拉雅",
                "package_name": "com.ximalaya.ting.android",
                "category": "local",
                "official_web": "https:\/\/www.ximalaya.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/喜马拉雅_1671095792.jpeg",
                "app_download_path": "https:\/\/www.ximalaya.com\/",
                "software_category": "news"
            },
            {
                "app_name": "QQ音乐",
                "package_name": "com.tencent.qqmusic",
                "category": "local",
                "official_web": "https:\/\/y.qq.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/qq音乐_1671091868.jpeg",
                "app_download_path": "",
                "software_category": "music"
            },
            {
                "app_name": "高德地图",
                "package_name": "com.autonavi.minimap",
                "category": "local",
                "official_web": "https:\/\/www.amap.com\/",
                "icon_path": "http:\/\/sandbox-store.example\/twinspace\/app_icon\/amap_1671009994.png",
                "app_download_path": "https:\/\/www.amap.com\/",
                "software_category": "map"
            }
        ]
    """
    }
}
