/*
 * Holds two mutable static fields: a current user id, initially empty, and an integer speaking
 * state.
 */
package net.fennora.sytaren.group.intercom;

public class IntercomState {

    public static String currentUserId = "";

    public static int speakingState;

}
