package net.fennora.sytaren.logging;

import net.fennora.sytaren.utils.L;

public final class GenerateAudioTrtcListener {
    public static void logBoolean(final String note, final boolean value, final String tag) {
        // Prints the note with the value appended, e.g. "enabled: " and true give "enabled: true".
        L.d(tag, (new StringBuilder(note)).append(value).toString());
    }
}
