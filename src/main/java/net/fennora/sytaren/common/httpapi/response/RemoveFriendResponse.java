package net.fennora.sytaren.common.httpapi.response;

/**
 * Reply of removing a friend.
 */
public class RemoveFriendResponse extends AddFriendResponse {
}
