/*
 * Appends the marker's toString, then prefix, then suffix to the caller's builder and returns its
 * full text; the builder keeps the additions.
 */
package net.fennora.sytaren.log;

import org.slf4j.Marker;

public final class MarkerMessageBuilder {
    public static String buildMessage(Marker marker, StringBuilder builder, String prefix, String suffix) {
        builder.append(marker.toString());
        builder.append(prefix);
        builder.append(suffix);
        return builder.toString();
    }
}
