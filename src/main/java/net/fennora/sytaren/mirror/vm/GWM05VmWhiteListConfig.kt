/*
 * Supplies two built-in app lists as JSON text through overrides of VmWhiteListConfig hooks: one
 * for apps to pre-install and one for the white list. It also supplies a log tag. Both methods
 * return the same eight entries, each with the same nine fields and sort_index running from 1 to
 * 8. The text is returned exactly as written, with no parsing or validation here, so a malformed
 * edit only shows up wherever the returned string is parsed.
 */
package net.fennora.sytaren.mirror.vm

/**
 * Holds no state of its own. Every result is a constant, so repeated calls return equal strings.
 */
class GWM05VmWhiteListConfig : VmWhiteListConfig() {

    /**
     * Returns a JSON array of eight app objects. Each object gives a display name, package name,
     * category, official site, icon URL, download URL, software category, import source and sort
     * position.
     */
    override fun getDefaultPreInstallAppJson(): String {
        // A Kotlin raw string does no escape processing. The backslash-u sequences and the
        // backslash-slash pairs therefore reach the caller as literal text, and only a JSON parser
        // turns them into characters. The leading newline and indentation are kept too, because
        // trimIndent is not called; JSON parsers skip that whitespace. Only the third entry has a
        // non-empty app_download_path; in the other seven it is an empty string. Every entry has
        // category and import_from set to local.
        return """
        [
            {
                "app_name":"\u9ad8\u5fb7\u5730\u56fe",
                "package_name":"com.autonavi.minimap",
                "category":"local",
                "official_web":"https:\/\/www.amap.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826687.png",
                "app_download_path":"",
                "software_category":"map",
                "import_from":"local",
                "sort_index":1
            },
            {
                "app_name":"\u767e\u5ea6\u5730\u56fe",
                "package_name":"com.baidu.BaiduMap",
                "category":"local",
                "official_web":"https:\/\/map.baidu.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826738.png",
                "app_download_path":"",
                "software_category":"map",
                "import_from":"local",
                "sort_index":2
            },
            {
                "app_name":"\u9177\u6211\u97f3\u4e50",
                "package_name":"cn.kuwo.player",
                "category":"local",
                "official_web":"http:\/\/www.kuwo.cn\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826779.png",
                "app_download_path":"http:\/\/cdn.example\/twinspace\/apps\/kwplayer10.3.4.4.apk",
                "software_category":"music",
                "import_from":"local",
                "sort_index":3
            },
            {
                "app_name":"\u6296\u97f3",
                "package_name":"com.ss.android.ugc.aweme",
                "category":"local",
                "official_web":"https:\/\/www.douyin.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826843.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":4
            },
            {
                "app_name":"\u4f18\u9177\u89c6\u9891",
                "package_name":"com.youku.phone",
                "category":"local",
                "official_web":"https:\/\/youku.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826908.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":5
            },
            {
                "app_name":"\u5feb\u624b",
                "package_name":"com.smile.gifmaker",
                "category":"local",
                "official_web":"https:\/\/www.kuaishou.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826873.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":6
            },
            {
                "app_name":"\u817e\u8baf\u89c6\u9891",
                "package_name":"com.tencent.qqlive",
                "category":"local",
                "official_web":"https:\/\/v.qq.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826812.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":7
            },
            {
                "app_name":"\u559c\u9a6c\u62c9\u96c5",
                "package_name":"com.ximalaya.ting.android",
                "category":"local",
                "official_web":"https:\/\/www.ximalaya.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826937.png",
                "app_download_path":"",
                "software_category":"music",
                "import_from":"local",
                "sort_index":8
            }
        ]
    """
    }

    /**
     * Builds the white list from a separate literal whose entries match the pre-install list field
     * for field. Editing one literal leaves the other unchanged, so a change meant for both lists
     * must be made in both places.
     */
    override fun getDefaultWhiteAppJson(): String {
        // The same raw-string rules apply as for the pre-install list: escapes stay literal until
        // JSON parsing, and the surrounding whitespace is part of the returned value. The
        // sort_index values 1 to 8 follow array order, and software_category takes only the values
        // map, music or video here.
        return """
        [
            {
                "app_name":"\u9ad8\u5fb7\u5730\u56fe",
                "package_name":"com.autonavi.minimap",
                "category":"local",
                "official_web":"https:\/\/www.amap.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826687.png",
                "app_download_path":"",
                "software_category":"map",
                "import_from":"local",
                "sort_index":1
            },
            {
                "app_name":"\u767e\u5ea6\u5730\u56fe",
                "package_name":"com.baidu.BaiduMap",
                "category":"local",
                "official_web":"https:\/\/map.baidu.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826738.png",
                "app_download_path":"",
                "software_category":"map",
                "import_from":"local",
                "sort_index":2
            },
            {
                "app_name":"\u9177\u6211\u97f3\u4e50",
                "package_name":"cn.kuwo.player",
                "category":"local",
                "official_web":"http:\/\/www.kuwo.cn\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826779.png",
                "app_download_path":"http:\/\/cdn.example\/twinspace\/apps\/kwplayer10.3.4.4.apk",
                "software_category":"music",
                "import_from":"local",
                "sort_index":3
            },
            {
                "app_name":"\u6296\u97f3",
                "package_name":"com.ss.android.ugc.aweme",
                "category":"local",
                "official_web":"https:\/\/www.douyin.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826843.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":4
            },
            {
                "app_name":"\u4f18\u9177\u89c6\u9891",
                "package_name":"com.youku.phone",
                "category":"local",
                "official_web":"https:\/\/youku.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826908.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":5
            },
            {
                "app_name":"\u5feb\u624b",
                "package_name":"com.smile.gifmaker",
                "category":"local",
                "official_web":"https:\/\/www.kuaishou.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826873.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":6
            },
            {
                "app_name":"\u817e\u8baf\u89c6\u9891",
                "package_name":"com.tencent.qqlive",
                "category":"local",
                "official_web":"https:\/\/v.qq.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826812.png",
                "app_download_path":"",
                "software_category":"video",
                "import_from":"local",
                "sort_index":7
            },
            {
                "app_name":"\u559c\u9a6c\u62c9\u96c5",
                "package_name":"com.ximalaya.ting.android",
                "category":"local",
                "official_web":"https:\/\/www.ximalaya.com\/",
                "icon_path":"https:\/\/cdn.example\/twinspace\/app_icon\/1675826937.png",
                "app_download_path":"",
                "software_category":"music",
                "import_from":"local",
                "sort_index":8
            }
        ]
    """
    }

    /**
     * Returns the companion TAG, a string equal to the class's simple name.
     */
    override fun getTag(): String {
        return TAG
    }

    /**
     * TAG is private, so code outside the class can reach the tag only through getTag.
     */
    companion object {
        private const val TAG = "GWM05VmWhiteListConfig"
    }

}
