package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the friend list API; sent with the common request fields only.
 */
public class FriendListRequest extends BaseRequest {
}
