/*
 * Converts between the day codes "1" to "7" and the day names shown to users, and maps a weather
 * description to an integer type code. These are stateless lookups, and any input they don't list
 * falls to a default instead of failing.
 */
package net.fennora.sytaren.weather

object WeatherDataFormatter {

    /**
     * Codes "1" to "6" get their own names, and any other input, such as "7" or "0", gets the last
     * name.
     */
    fun getShowWeek(week: String): String {
        return when (week) {
            "1" -> "星期一"
            "2" -> "星期二"
            "3" -> "星期三"
            "4" -> "星期四"
            "5" -> "星期五"
            "6" -> "星期六"
            else -> "星期天"
        }
    }

    /**
     * Reverses getShowWeek for the six listed names and turns any other text into "7", so
     * getWeek(getShowWeek("3")) is "3" but getWeek(getShowWeek("9")) is "7".
     */
    fun getWeek(weekString: String): String {
        return when (weekString) {
            "星期一" -> "1"
            "星期二" -> "2"
            "星期三" -> "3"
            "星期四" -> "4"
            "星期五" -> "5"
            "星期六" -> "6"
            else -> "7"
        }
    }

    // Maps a weather description to a weather type code; null gives 32, an unmatched description gives 33
    fun getWeatherType(weather: String?): Int {
        if (weather == null) {
            return 32
        }
        // Matching is exact string equality, so a description with extra spaces falls to 33; one
        // listed description also shares 32 with null.
        return when (weather) {
            "晴" -> 1
            "多云", "少云", "晴间多云" -> 2
            "阴" -> 3
            "和风", "微风", "平静", "清风", "有风" -> 4
            "强风/劲风", "大风", "风暴", "烈风", "疾风", "狂暴风", "飓风", "热带风暴" -> 5
            "霾", "中度霾" -> 6
            "重度霾", "严重霾" -> 7
            "阵雨", "强阵雨" -> 8
            "雷阵雨", "强雷阵雨" -> 9
            "雷阵雨并伴有冰雹" -> 10
            "雨", "小雨", "毛毛雨/细雨" -> 11
            "中雨", "小雨-中雨" -> 12
            "大雨", "中雨-大雨" -> 13
            "暴雨", "大雨-暴雨" -> 14
            "大暴雨", "暴雨-大暴雨" -> 15
            "特大暴雨", "大暴雨-特大暴雨" -> 16
            "极端降雨" -> 17
            "雨夹雪", "雨雪天气", "阵雨夹雪", "冻雨" -> 18
            "雪", "小雪" -> 19
            "阵雪" -> 20
            "中雪", "小雪-中雪" -> 21
            "大雪", "中雪-大雪" -> 22
            "暴雪", "大雪-暴雪" -> 23
            "浮尘" -> 24
            "扬沙", "扬尘" -> 25
            "沙尘暴", "强沙尘暴" -> 26
            "龙卷风" -> 27
            "雾", "轻雾" -> 28
            "强浓雾", "特强浓雾", "浓雾", "大雾" -> 29
            "热" -> 30
            "冷" -> 31
            "弱高吹雪" -> 32
            else -> 33
        }
    }
}
