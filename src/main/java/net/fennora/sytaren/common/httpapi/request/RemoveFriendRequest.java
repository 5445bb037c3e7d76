package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of removing a friend.
 */
public class RemoveFriendRequest extends BaseRequest {
    private String f_user_id;

    public void setF_user_id(String f_user_id) {
        this.f_user_id = f_user_id;
    }
}
