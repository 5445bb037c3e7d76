/*
 * Registers four icon resource ids in a map keyed by name.
 */
package net.fennora.sytaren.baidumap;

import java.util.Map;

public final class IconMapFiller {

    public static void putIcons(int redlight, Map<String, Integer> map, String redlight21, int rightturn, String rightturn21, int speedcamera, String speedcamera21, int warnevent, String warnevent21) {
        // Each string argument is the key for the int before it in the parameter list. A repeated
        // key keeps the last value put.
        map.put(redlight21, redlight);
        map.put(rightturn21, rightturn);
        map.put(speedcamera21, speedcamera);
        map.put(warnevent21, warnevent);
    }
}
