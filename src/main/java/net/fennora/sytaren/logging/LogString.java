/*
 * Debug-logs a note followed by a string under the tag; a null value appears as "null".
 */
package net.fennora.sytaren.logging;

import net.fennora.sytaren.utils.L;

public final class LogString {
  public static void log(
      final String note,
      final String value,
      final String tag
  ) {
    L.d(tag, (new StringBuilder(note)).append(value).toString());

  }
}
