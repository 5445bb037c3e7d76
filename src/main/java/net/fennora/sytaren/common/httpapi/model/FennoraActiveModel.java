package net.fennora.sytaren.common.httpapi.model;

/**
 * Data of the activation login: phone, device, captcha and network address.
 */
public class FennoraActiveModel {
    public String phone_num;
    public String device_id;
    public String captcha;
    public String ip;
    public String remark;
}
