/*
 * Requests the province radio codes; file() returns a fixed path, and device_type, the only field,
 * defaults to android.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * @description 获取省份电台code
 */
public class ProvinceCodeRequest extends XMLYRequest {
    /**
     * 请求类型,默认android
     */
    public String device_type = "android";

    @NonNull
    @Override
    public String file() {
        return PROVINCE_RADIO_CODES;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }
}
