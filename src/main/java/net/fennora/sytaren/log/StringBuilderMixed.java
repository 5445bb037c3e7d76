/*
 * Builds a fresh StringBuilder from prefix, first int, separator, second int and suffix; "size ",
 * 640, "x", 480, "" gives "size 640x480".
 */
package net.fennora.sytaren.log;

public final class StringBuilderMixed {
    public static StringBuilder buildMixed(String prefix, int firstInt, String separator, int secondInt, String suffix) {
        return new StringBuilder(prefix).append(firstInt).append(separator).append(secondInt).append(suffix);
    }

    /** The same as {@link #buildMixed}. */
    public static StringBuilder create(String prefix, int firstInt, String separator, int secondInt, String suffix) {
        return buildMixed(prefix, firstInt, separator, secondInt, suffix);
    }
}
