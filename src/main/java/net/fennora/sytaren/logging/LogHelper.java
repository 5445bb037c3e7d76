package net.fennora.sytaren.logging;

import net.fennora.sytaren.utils.L;

public final class LogHelper {
    public static void logValue(final String note, final int value, final String tag) {
        // Prints the note with the value appended, e.g. "state:" and 2 give "state:2".
        L.d(tag, (new StringBuilder(note)).append(value).toString());
    }
}
