/*
 * Declares an empty class with no fields, methods or behavior.
 */
package net.fennora.sytaren.system.utils;

public class Check {
}
