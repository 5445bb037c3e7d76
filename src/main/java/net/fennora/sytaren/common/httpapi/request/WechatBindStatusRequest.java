package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the WeChat binding query.
 */
public class WechatBindStatusRequest extends BaseRequest {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
