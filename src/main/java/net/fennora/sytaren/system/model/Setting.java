/*
 * Declares an empty model class with no fields or methods.
 */
package net.fennora.sytaren.system.model;

public class Setting {
}
