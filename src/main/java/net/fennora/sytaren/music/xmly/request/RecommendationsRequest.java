/*
 * Requests recommendations: kind picks the item type, album by default, device_type defaults to
 * android, and offset and limit page through 20 items starting at 0. fields stays null until set,
 * and file() returns the fixed RECOMMENDATIONS path.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * 推荐接口
 */
public class RecommendationsRequest extends XMLYRequest {
    /**
     * 用户请求的数据类型,默认 album
     */
    public String kind = "album";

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
    public int limit = 20;

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setKind(String kind) {
        this.kind = kind;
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
        return RECOMMENDATIONS;
    }
}
