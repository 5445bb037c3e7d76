/*
 * Appends two strings to the caller's builder, which keeps them, and returns the builder's whole
 * text.
 */
package net.fennora.sytaren.logging;

public final class StringBuilderConcat {
  public static String concat(
      final StringBuilder builder,
      final String string1,
      final String string2
  ) {
    builder.append(string1).append(string2);
    return builder.toString();
  }
}
