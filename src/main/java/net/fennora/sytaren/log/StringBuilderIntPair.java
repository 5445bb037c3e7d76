package net.fennora.sytaren.log;

/**
 * Example: ("min=", 1, " max=", 2, " land=") gives "min=1 max=2 land=", ready for more appends.
 */
public final class StringBuilderIntPair {
    /**
     * A null prefix throws in the StringBuilder constructor.
     */
    public static StringBuilder create(String prefix, int first, String separator, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }
}
