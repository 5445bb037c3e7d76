/*
 * Requests radio stations for one area: area_code picks the area, fields names the data wanted,
 * and offset and limit page through results from 0 in steps of 100. area_code stays null until
 * set. file() always returns the same path, so none of these values enter the address url()
 * builds.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * @description 广播地区接口
 */
public class RadioAreaRequest extends XMLYRequest {
    /**
     * 广播地区编号
     */
    public String area_code;

    /**
     * 请求类型,默认android
     */
    public String device_type = "android";

    /**
     * 需求的数据字段
     */
    public String fields;

    /**
     * 偏移量
     */
    public int offset = 0;

    /**
     * 数据条数
     */
    public int limit = 100;

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @NonNull
    @Override
    public String file() {
        return AREA_RADIOS;
    }
}
