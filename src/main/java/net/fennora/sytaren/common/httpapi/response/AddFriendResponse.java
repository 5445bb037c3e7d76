package net.fennora.sytaren.common.httpapi.response;

/**
 * Reply of a friend action (request, accept, refuse, remove).
 */
public class AddFriendResponse extends BaseResponse {
}
