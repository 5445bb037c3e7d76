/*
 * Declares an empty abstract class with no members or behavior.
 */
package net.fennora.sytaren.view;

public abstract class BrowserViewContainer$$ExternalSyntheticApiModelOutline0 {
}
