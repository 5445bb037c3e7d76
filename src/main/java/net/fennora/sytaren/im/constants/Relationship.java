package net.fennora.sytaren.im.constants;

/**
 * The friend relation between the own account and another user, as the user card changes it:
 * a friend request sent, accepted, or removed.
 */
public enum Relationship {
    NONE,
    REQUESTING,
    FRIEND
}
