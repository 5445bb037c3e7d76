package net.fennora.sytaren.common.httpapi.response;

/**
 * Reply of accepting or refusing a friend request.
 */
public class PassFriendResponse extends AddFriendResponse {
}
