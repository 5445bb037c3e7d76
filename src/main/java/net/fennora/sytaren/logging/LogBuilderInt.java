/*
 * Appends an int to the caller's StringBuilder and debug-logs the whole text. The builder keeps
 * the change, and appendAndLog only delegates.
 */
package net.fennora.sytaren.logging;

import net.fennora.sytaren.utils.L;

public final class LogBuilderInt {
  public static void log(
      final StringBuilder builder,
      final int value,
      final String tag
  ) {
    L.d(tag, builder.append(value).toString());
  }

  /** Same as {@link #log}. */
  public static void appendAndLog(final StringBuilder builder, final int value, final String tag) {
    log(builder, value, tag);
  }
}
