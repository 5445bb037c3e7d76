/*
 * Defines the string constants for the custom screen: layer identifiers, widget keys and widget
 * display titles. Each group is an interface whose nested Companion final class repeats the same
 * values as public static final fields. The widget classes read their key and title from the
 * Companion copies inside their @WidgetView annotations, and annotation arguments must be
 * compile-time constants, which both copies are. Because every value is written twice, a change
 * made in one copy and not in its Companion makes the two disagree.
 */
package net.fennora.sytaren.mirror.custom;

/**
 * 自定义窗口常量
 */
public interface CustomScreenConstants {
    /**
     * Layer identifiers, every one prefixed "custom_"; the names pair a layout kind with a LAND or
     * PORT ending.
     */
    interface LAYER {
        String DEFAULT_LAND = "custom_default_land";
        String WIDE_LAND_SMALL_MAP = "custom_wide_land_small_map";
        String WIDE_LAND_LIST = "custom_wide_land_list";
        String WIDE_LAND = "custom_wide_land";
        String PHONE_PORT = "custom_phone_port";
        String DEFAULT_PORT = "custom_default_port";

        /**
         * Same six values as the enclosing interface; keep the two in step when editing either.
         */
        final class Companion {
            public static final String DEFAULT_LAND = "custom_default_land";
            public static final String WIDE_LAND_SMALL_MAP = "custom_wide_land_small_map";
            public static final String WIDE_LAND_LIST = "custom_wide_land_list";
            public static final String WIDE_LAND = "custom_wide_land";
            public static final String PHONE_PORT = "custom_phone_port";
            public static final String DEFAULT_PORT = "custom_default_port";
        }
    }

    interface WIDGET {
        String TEST = "test";
        String TEST2 = "test2";
        String TEST3 = "test3";

        String MUSIC = "widget_music";
        String WEATHER = "widget_weather";
        String AIR_CONDITIONER = "air_conditioner";
        String MIRROR = "widget_mirror";
        String MAP_SMALL = "widget_map";
        String MAP_BIG = "map_big";
        String MAP_INFO = "widget_map_info";
        String MAP_HUD = "widget_map_hud";
        String TWIN = "widget_twin";
        String TIRE_PRESSURE = "tire_pressure";
        String CAR_CONTROL = "car_control";
        String MUSIC_32 = "widget_music_32";
        String WEATHER_32 = "widget_weather_32";
        String AIR_CONDITIONER_32 = "air_conditioner_32";

        /**
         * Same seventeen values as above, listed in a different order; the annotated widgets in
         * this package take their keys from here.
         */
        final class Companion {
            public static final String MUSIC = "widget_music";
            public static final String WEATHER = "widget_weather";
            public static final String AIR_CONDITIONER = "air_conditioner";
            public static final String MIRROR = "widget_mirror";
            public static final String MAP_SMALL = "widget_map";
            public static final String MAP_BIG = "map_big";
            public static final String MAP_INFO = "widget_map_info";
            public static final String MAP_HUD = "widget_map_hud";
            public static final String TWIN = "widget_twin";
            public static final String TEST = "test";
            public static final String TEST2 = "test2";
            public static final String TEST3 = "test3";
            public static final String TIRE_PRESSURE = "tire_pressure";
            public static final String CAR_CONTROL = "car_control";
            public static final String MUSIC_32 = "widget_music_32";
            public static final String WEATHER_32 = "widget_weather_32";
            public static final String AIR_CONDITIONER_32 = "air_conditioner_32";
        }
    }

    /**
     * Display titles shown for the widgets, paired with the WIDGET keys by constant name, for
     * example AIR_CONDITIONER with AIR_CONDITIONER_TITLE.
     */
    interface TITLE {
        String MUSIC_TITLE = "音乐";
        String WEATHER_TITLE = "天气";
        String AIR_CONDITIONER_TITLE_32 = "空调32";
        String AIR_CONDITIONER_TITLE = "空调";
        String MIRROR_TITLE = "镜像";
        String MAP_INFO_TITLE = "地图信息";
        String MAP_SMALL_TITLE = "小地图";
        String MAP_BIG_TITLE = "大地图";
        String MAP_HUD_TITLE = "地图HUD";
        String TWIN_TITLE = "平行世界";
        String TEST_TITLE = "测试";
        String TEST2_TITLE = "测试2";
        String TEST3_TITLE = "测试3";
        String TIRE_PRESSURE_TITLE = "车控胎压";
        String CAR_CONTROL_TITLE = "手机控车";
        String MUSIC_TITLE_32 = "音乐32";
        String WEATHER_TITLE_32 = "天气32";

        final class Companion {
            public static final String MUSIC_TITLE = "音乐";
            public static final String WEATHER_TITLE = "天气";
            public static final String AIR_CONDITIONER_TITLE = "空调";
            public static final String MIRROR_TITLE = "镜像";
            public static final String MAP_SMALL_TITLE = "小地图";
            public static final String MAP_BIG_TITLE = "大地图";
            public static final String MAP_INFO_TITLE = "地图信息";
            public static final String MAP_HUD_TITLE = "地图HUD";
            public static final String TWIN_TITLE = "平行世界";
            public static final String TEST_TITLE = "测试";
            public static final String TEST2_TITLE = "测试2";
            public static final String TEST3_TITLE = "测试3";
            public static final String TIRE_PRESSURE_TITLE = "车控胎压";
            public static final String CAR_CONTROL_TITLE = "手机控车";
            public static final String MUSIC_TITLE_32 = "音乐32";
            public static final String WEATHER_TITLE_32 = "天气32";
            public static final String AIR_CONDITIONER_TITLE_32 = "空调32";
        }
    }
}
