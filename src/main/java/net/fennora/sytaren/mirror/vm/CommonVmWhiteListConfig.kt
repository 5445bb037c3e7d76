/*
 * Supplies a log tag and two default app lists, as JSON array text, to its VmWhiteListConfig base.
 * Each list has three entries with the same seven keys used by the other configurations.
 */
package net.fennora.sytaren.mirror.vm

class CommonVmWhiteListConfig : VmWhiteListConfig() {
    companion object {
        /**
         * Returned by getTag to identify this configuration.
         */
        private const val TAG = "CommonVmWhiteListConfig"
    }

    override fun getTag(): String {
        return TAG
    }

    override fun getDefaultWhiteAppJson(): String {
        return """
        [
            {
                "app_name": "百度地图",
                "package_name": "com.baidu.BaiduMap",
                "category": "local",
                "official_web": "https:\/\/map.baidu.com\/",
                "icon_path": "http:\/\/prod-store.example\/twinspace\/app_icon\/\u9427\u60e7\u5bb3\u9366\u677f\u6d58_1673590369.png",
                "app_download_path": "",
                "software_category": "map"
            },
            {
                "app_name": "腾讯视频",
                "package_name": "com.tencent.qqlive",
                "category": "local",
                "official_web": "https:\/\/v.qq.com\/",
                "icon_path": "http:\/\/prod-store.example\/twinspace\/app_icon\/\u9475\u6350\ue186\u7459\u55db\ue576_1673590323.png",
                "app_download_path": "",
                "software_category": "video"
            },
            {
                "app_name": "抖音",
                "package_name": "com.ss.android.ugc.aweme",
                "category": "local",
                "official_web": "https:\/\/www.douyin.com\/",
                "icon_path": "http:\/\/prod-store.example\/twinspace\/app_icon\/\u93b6\u682d\u7176_1673590311.png",
                "app_download_path": "",
                "software_category": "video"
            }
        ]
    """
    }

    /**
     * Same text as the white list, written out again as its own literal, so each copy must be
     * edited on its own.
     */
    override fun getDefaultPreInstallAppJson(): String {
        return """
        [
            {
                "app_name": "百度地图",
                "package_name": "com.baidu.BaiduMap",
                "category": "local",
                "official_web": "https:\/\/map.baidu.com\/",
                "icon_path": "http:\/\/prod-store.example\/twinspace\/app_icon\/\u9427\u60e7\u5bb3\u9366\u677f\u6d58_1673590369.png",
                "app_download_path": "",
                "software_category": "map"
            },
            {
                "app_name": "腾讯视频",
                "package_name": "com.tencent.qqlive",
                "category": "local",
                "official_web": "https:\/\/v.qq.com\/",
                "icon_path": "http:\/\/prod-store.example\/twinspace\/app_icon\/\u9475\u6350\ue186\u7459\u55db\ue576_1673590323.png",
                "app_download_path": "",
                "software_category": "video"
            },
            {
                "app_name": "抖音",
                "package_name": "com.ss.android.ugc.aweme",
                "category": "local",
                "official_web": "https:\/\/www.douyin.com\/",
                "icon_path": "http:\/\/prod-store.example\/twinspace\/app_icon\/\u93b6\u682d\u7176_1673590311.png",
                "app_download_path": "",
                "software_category": "video"
            }
        ]
    """
    }
}
