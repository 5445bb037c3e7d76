/*
 * Builds a fresh StringBuilder from prefix, int and suffix, e.g. "(", 7, ")" gives "(7)". Callers
 * get the builder itself and may keep appending.
 */
package net.fennora.sytaren.log;

public final class StringBuilderInt {
    public static StringBuilder appendInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** The same as {@link #appendInt}. */
    public static StringBuilder build(String prefix, int value, String suffix) {
        return appendInt(prefix, value, suffix);
    }

    /** The same as {@link #appendInt}. */
    public static StringBuilder of(String prefix, int value, String suffix) {
        return appendInt(prefix, value, suffix);
    }
}
