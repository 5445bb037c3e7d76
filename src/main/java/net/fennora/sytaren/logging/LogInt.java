/*
 * Debug-logs a note followed by an int under the tag, building the text in a new StringBuilder.
 * logInt only delegates to log.
 */
package net.fennora.sytaren.logging;

import net.fennora.sytaren.utils.L;

public final class LogInt {
  public static void log(
      final String note,
      final int value,
      final String tag
  ) {
    L.d(tag, (new StringBuilder(note)).append(value).toString());

  }

  /** Same as {@link #log}. */
  public static void logInt(final String note, final int value, final String tag) {
    log(note, value, tag);
  }
}
