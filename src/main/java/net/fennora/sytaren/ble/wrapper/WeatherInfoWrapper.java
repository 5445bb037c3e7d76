/*
 * Holds one weather report and maps its free-text weather and wind-direction strings onto 1-based
 * numeric codes through the static tables, while wind power is parsed from text with a fallback.
 * The string fields are filled through setters, and getWeather and getWindDirection recompute the
 * code from the current string on every call, so the setters must run first.
 */
package net.fennora.sytaren.ble.wrapper;

/**
 * Each weatherPatterns entry wraps its names in | delimiters, so a single contains check can match
 * any one of several synonyms in that entry.
 */
public class WeatherInfoWrapper {
    /**
     * 风向
     */
    public static final String[] windDirectionNames = {
            "无风向",
            "东北",
            "东",
            "东南",
            "南",
            "西南",
            "西",
            "西北",
            "北",
            "旋转不定"
    };

    /**
     * 天气类型
     */
    public static final String[] weatherPatterns = {
            "|晴|",  /*0,晴*/
            "|多云|少云|晴间多云|",  /*1,多云*/
            "|阴|",  /*2,阴*/
            "|有风|平静|微风|和风|清风|",  /*3,有风*/
            "|大风|强风/劲风|疾风|烈风|",  /*4,大风*/
            "|暴风|风暴|狂爆风|热带风暴|飓风|龙卷风|",  /*5,暴风*/
            "|霾|中度霾|重度霾|严重霾|",  /*6,霾*/
            "|阵雨|雷阵雨|强阵雨|强雷阵雨|",  /*7, 阵雨 */
            "|小雨|毛毛雨/细雨|雨|",  /* 8, 小雨 */
            "|中雨|小雨-中雨|",  /* 9, 中雨*/
            "|大雨|中雨-大雨|",  /* 10, 大雨 */
            "|暴雨|大暴雨|特大暴雨|大雨-暴雨|暴雨-大暴雨|大暴雨-特大暴雨|极端降雨|",  /* 11, 暴雨*/
            "|冰雹|雷阵雨并伴有冰雹|", /* 12, 冰雹 */
            "|冻雨|", /*  13, 冻雨  */
            "|雨夹雪|雨雪天气|阵雨夹雪|",  /* 14, 雨夹雪 */
            "|小雪|雪|阵雪|",  /*15, 小雪 */
            "|中雪|小雪-中雪|",  /* 16, 中雪 */
            "|大雪|中雪-大雪|",  /* 17, 大雪 */
            "|暴雪|大雪-暴雪|", /* 18, 暴雪 */
            "|沙尘暴|浮尘|扬沙|强沙尘暴|",  /*19, 沙尘暴*/
            "|轻雾|雾|",  /*20, 轻雾*/
            "|浓雾|大雾|强浓雾|特强浓雾|",  /*21, 大雾*/
            "|未知|热|冷|", /* 22, 未知*/
    };

    public String area;

    public int temperatureLow;

    public int temperatureHigh;

    public String weather;

    public int temperature;

    public String windDirection;

    public String windPower;

    public int humidity;

    public WeatherInfoWrapper(String gpsInfo) {
    }

    // 1-based index of the matching weather pattern; unmatched falls back to the last one
    public int matchWeatherIndex() {
        int index = 0;
        for (String pattern : weatherPatterns) {
            index++;
            // Wrapping the value in bars means only a whole name matches: weather 阴 builds |阴| and
            // hits the third entry, returning 3, while a fragment such as 暴 matches nothing.
            if (pattern.contains("|" + weather + "|")) return index;
        }
        // Unmatched or null weather (which concatenates as |null|) ends here with 23, the same
        // code as the last entry.
        return weatherPatterns.length;
    }

    public int matchWindDirectionIndex() {
        for (int i = 0; i < windDirectionNames.length; i++) {
            // windDirection must be set first, because a null value throws NullPointerException
            // here.
            if (windDirection.equals(windDirectionNames[i])) {
                return i + 1;
            }
        }
        // Unknown names return 1, the same code as the first table entry.
        return 1;
    }

    public String getArea() {
        return area;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getTemperatureHigh() {
        return temperatureHigh;
    }

    public int getTemperatureLow() {
        return temperatureLow;
    }

    public int getWeather() {
        return matchWeatherIndex();
    }

    public int getWindDirection() {
        return matchWindDirectionIndex();
    }

    public int getWindPower() {
        try {
            return Integer.parseInt(windPower);
        } catch (Exception ignored) {
        }
        // Any parse failure, including null or a range such as 3-4, falls back to power 3, while a
        // value such as 5 parses to 5.
        return 3;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureHigh(int temperatureHigh) {
        this.temperatureHigh = temperatureHigh;
    }

    public void setTemperatureLow(int temperatureLow) {
        this.temperatureLow = temperatureLow;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }
}
