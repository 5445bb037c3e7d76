package net.fennora.sytaren.common;

/**
 * Shared values of the navigation features.
 */
public class Constant {
    /**
     * Speed of the AMap emulated navigation in km/h; the debug page changes it at run time.
     */
    public static int EMULATOR_NAVIGATION_SPEED = 60;

    /**
     * Spoken keywords that search around the current position directly (the nearby categories
     * of the map pages).
     */
    public static final String[] SEARCH_NEARBY_KEYS = {"公厕", "停车场", "加油站", "充电站", "餐饮", "ATM", "超市", "维修", "医院", "酒店"};

    private Constant() {
    }
}
