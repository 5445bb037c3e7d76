/*
 * Builds a fresh StringBuilder from prefix, first flag, separator, second flag and suffix; "[",
 * true, ",", false, "]" gives "[true,false]". The builder itself is returned, so callers can keep
 * appending to it.
 */
package net.fennora.sytaren.log;

public final class StringBuilderBoolPair {
    public static StringBuilder buildBoolPair(String prefix, boolean firstFlag, String separator, boolean secondFlag, String suffix) {
        return new StringBuilder(prefix).append(firstFlag).append(separator).append(secondFlag).append(suffix);
    }

    /** Same as {@link #buildBoolPair}. */
    public static StringBuilder build(String prefix, boolean firstFlag, String separator, boolean secondFlag, String suffix) {
        return buildBoolPair(prefix, firstFlag, separator, secondFlag, suffix);
    }

    /** Same as {@link #buildBoolPair}. */
    public static StringBuilder create(String prefix, boolean firstFlag, String separator, boolean secondFlag, String suffix) {
        return buildBoolPair(prefix, firstFlag, separator, secondFlag, suffix);
    }
}
