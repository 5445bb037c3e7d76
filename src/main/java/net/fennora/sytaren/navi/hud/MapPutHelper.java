package net.fennora.sytaren.navi.hud;

import java.util.HashMap;

/**
 * 先执行 map.put(key, value)，再返回 result，用于链式填充映射表
 */
public final class MapPutHelper {

    /**
     * @param value 放入 map 的值
     * @param map 目标 map
     * @param key 放入 map 的键
     * @param result 返回值
     * @return result
     */
    public static Integer putAndReturn(int value, final HashMap<Integer, Integer> map, Integer key, int result) {
        // Stores key→value, then returns result unchanged so that an outer call can use it as its
        // key.
        map.put(key, value);
        return result;
    }
}
