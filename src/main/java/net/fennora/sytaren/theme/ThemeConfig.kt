/*
 * Embeds two JSON configuration arrays as string constants and exposes each as a lazily parsed
 * JSONArray. Theme entries map a themeGroup number to an assets directory plus dark and light file
 * names. Wallpaper entries carry a key, display name, type, sort position and names for thumbnail,
 * horizontal and vertical images. Each string is parsed once, on first access of its property, so
 * malformed text would throw JSONException only then.
 */
package net.fennora.sytaren.theme

import org.json.JSONArray

/**
 * themeGroup runs from 200 to 700 in steps of 100, with one entry each. Most entries share the
 * same file names, so assetsDir is what tells them apart.
 */
private const val THEME_CONFIG = """
    [
      {
        "themeGroup": 200,
        "assetsDir": "theme",
        "darkAssetsFileName": "",
        "lightAssetsFileName": "theme_light.apk"
      },
      {
        "themeGroup": 300,
        "assetsDir": "theme_wl",
        "darkAssetsFileName": "theme_dark.apk",
        "lightAssetsFileName": "theme_light.apk"
      },
      {
        "themeGroup": 400,
        "assetsDir": "theme_apfu02",
        "darkAssetsFileName": "theme_dark.apk",
        "lightAssetsFileName": "theme_light.apk"
      },
      {
        "themeGroup": 500,
        "assetsDir": "theme_jd",
        "darkAssetsFileName": "theme_dark.apk",
        "lightAssetsFileName": "theme_light.apk"
      },
      {
        "themeGroup": 600,
        "assetsDir": "theme_caft01",
        "darkAssetsFileName": "theme_dark.apk",
        "lightAssetsFileName": "theme_light.apk"
      },
      {
        "themeGroup": 700,
        "assetsDir": "theme_jsbd45",
        "darkAssetsFileName": "theme_dark.apk",
        "lightAssetsFileName": "theme_light.apk"
      }
    ]
"""

/**
 * The default lazy mode is synchronized, so the text is parsed once even under concurrent first
 * access. Every reader then gets the same mutable JSONArray instance.
 */
val THEME_CONFIG_JSON_ARRAY by lazy {
    JSONArray(THEME_CONFIG)
}

/**
 * Entries are not stored in position order (7, 6, 4, 5, 3, 1, 2), so any sorting by position is
 * left to the reader. Type 1 entries name distinct horizontal and vertical images, while type 2
 * entries reuse one name for both.
 */
private const val WALLPAPER_CONFIG = """
    [
        {
            "position":7,
            "key": "xclt",
            "name": "彩色线条",
            "type": 1,
            "thumbnail": "theme_ivi_personal_wallpaper_xsxt_thumbnail",
            "horizontal": "theme_ivi_home_img_horizontalbg_new",
            "vertical": "theme_ivi_home_img_verticalbg_new"
        },
        {
            "position":6,
            "key": "lsmf",
            "name": "炫彩流体",
            "type": 1,
            "thumbnail": "theme_ivi_personal_wallpaper_xclt_thumbnail",
            "horizontal": "theme_ivi_home_img_xclt_horizontalbg",
            "vertical": "theme_ivi_home_img_xclt_verticalbg"
        },
        {
            "position":4,
            "key": "jjhb",
            "name": "极简黑白",
            "type": 1,
            "thumbnail": "theme_ivi_personal_wallpaper_jjhb_thumbnail",
            "horizontal": "theme_ivi_home_img_jjhb_horizontalbg",
            "vertical": "theme_ivi_home_img_jjhb_verticalbg"
        },
        {
            "position":5,
            "key": "jxxq",
            "name": "简系星球",
            "type": 1,
            "thumbnail": "theme_ivi_personal_wallpaper_jxxq_thumbnail",
            "horizontal": "theme_ivi_home_img_jxxq_horizontalbg",
            "vertical": "theme_ivi_home_img_jxxq_verticalbg"
        },
        {
            "position":3,
            "key": "cdluying",
            "name": "草地",
            "type": 2,
            "thumbnail": "theme_ivi_home_img_cdluying_thumbnail",
            "horizontal": "theme_ivi_home_img_cdluying",
            "vertical": "theme_ivi_home_img_cdluying"
        },
        {
            "position":1,
            "key": "shuilian",
            "name": "睡莲",
            "type": 2,
            "thumbnail": "theme_ivi_personal_wallpaper_shuilian_thumbnail",
            "horizontal": "theme_ivi_home_img_shuilian",
            "vertical": "theme_ivi_home_img_shuilian"
        },
        {
            "position":2,
            "key": "yinxiang",
            "name": "印象",
            "type": 2,
            "thumbnail": "theme_ivi_personal_wallpaper_yinxiang_thumbnail",
            "horizontal": "theme_ivi_home_img_yinxiang",
            "vertical": "theme_ivi_home_img_yinxiang"
        }
    ]
"""

/**
 * Parsed on first access like THEME_CONFIG_JSON_ARRAY, and the array keeps the listed order rather
 * than position order.
 */
val WALLPAPER_CONFIG_JSON_ARRAY by lazy {
    JSONArray(WALLPAPER_CONFIG)
}
