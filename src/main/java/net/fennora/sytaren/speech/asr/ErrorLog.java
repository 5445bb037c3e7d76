/*
 * Logs a message with the numeric code appended, under the given tag.
 */
package net.fennora.sytaren.speech.asr;

import net.fennora.sytaren.utils.L;

public final class ErrorLog {
    public static void logError(String msg, int rc, String tag) {
        L.e(tag, new StringBuilder(msg).append(rc).toString());
    }
}
