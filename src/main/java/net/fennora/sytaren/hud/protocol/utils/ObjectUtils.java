package net.fennora.sytaren.hud.protocol.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ObjectUtils {


    /**
     * Null-safe equality: two nulls are equal, and null never equals a non-null value.
     */
    public static boolean isEquals(@Nullable Object actual, Object expected) {
        return actual == expected
                || (actual != null && actual.equals(expected));
    }

    @NonNull
    public static String nullStrToEmpty(@Nullable Object str) {
        // Strings are returned as they are, other objects through toString(), and null as "".
        return (str == null ? "" : (str instanceof String ? (String) str : str.toString()));
    }


    /**
     * long[]转Long[]
     * @param data long[]
     * @return Long[]
     */
    @NonNull
    public static Long[] transformLongArray( @NonNull long[] data ) {
        Long[] dataValue = new Long[data.length];
        for (int nIndex = 0; nIndex < data.length; nIndex++) {
            // Each element is autoboxed.
            dataValue[ nIndex ] = data[ nIndex ];
        }
        return dataValue;
    }

    /**
     * Long[]转long[]
     * @param data Long[]
     * @return long[]
     */
    @NonNull
    public static long[] transformLongArray( @NonNull Long[] data ) {
        long[] dataValue = new long[data.length];
        for (int nIndex = 0; nIndex < data.length; nIndex++) {
            // Unboxing a null element throws NullPointerException.
            dataValue[ nIndex ] = data[ nIndex ];
        }
        return dataValue;
    }

    /**
     * int[]转Integer[]
     * @param data int[]
     * @return Integer[]
     */
    @NonNull
    public static Integer[] transformIntArray( @NonNull int[] data ) {
        Integer[] dataValue = new Integer[data.length];
        for (int nIndex = 0; nIndex < data.length; nIndex++) {
            dataValue[ nIndex ] = data[ nIndex ];
        }
        return dataValue;
    }

    /**
     * Integer[]转int[]
     * @param data Integer[]
     * @return int[]
     */
    @NonNull
    public static int[] transformIntArray( @NonNull Integer[] data ) {
        int[] dataValue = new int[data.length];
        for (int nIndex = 0; nIndex < data.length; nIndex++) {
            // Unboxing a null element throws NullPointerException.
            dataValue[ nIndex ] = data[ nIndex ];
        }
        return dataValue;
    }

    /**
     * 均为null返回0 <br>
     * 仅a为null返回-1, 仅b为null返回1 <br>
     * a 大于 b 返回大于0数 <br>
     * a 小于 b 返回小于0数 <br>
     * @param a data
     * @param b data
     * @param <V> T <V extend Comparable<V> >
     * @return int
     */
    public static <V> int compare(@Nullable V a, @Nullable V b){
        // Nulls sort first. When both values are non-null, a must implement Comparable<V>,
        // otherwise a ClassCastException is thrown.
        return a == null ?
                (b == null ? 0 : -1 ) :
                (b == null ? 1 : ((Comparable<V>)a).compareTo(b));
    }


}
