package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the "moto-gaode-binding-info" API: the action and the head unit, phone and user it concerns.
 */
public class GaoDeBindingInfoRequest extends BaseRequest {
    private String action;
    private String hu_id;
    private String imei;
    private String channel;
    private String user_id;
    private String nick_name;
    private String car_info;

    public String getAction() {
        return action;
    }

    public String getHu_id() {
        return hu_id;
    }

    public String getImei() {
        return imei;
    }

    public String getChannel() {
        return channel;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getCar_info() {
        return car_info;
    }

    /**
     * Fills the whole body at once.
     */
    public void formatData(String action, String huId, String imei, String channel, String userId, String nickName,
                           String carInfo) {
        this.action = action;
        this.hu_id = huId;
        this.imei = imei;
        this.channel = channel;
        this.user_id = userId;
        this.nick_name = nickName;
        this.car_info = carInfo;
    }
}
