package com.dalvero.custom.review.net.base;

import java.util.Map;

/**
 * 后台返回 ok=false 时的错误：error 为错误码，info 为提示文字，map 为附带数据
 */
public class MyResultException extends Exception {
    private final String error;
    private final String info;
    private Map<String, Object> map;

    public MyResultException(String error, String info) {
        super(info);
        this.error = error;
        this.info = info;
    }

    public MyResultException(String error, String info, Map<String, Object> map) {
        super(info);
        this.error = error;
        this.info = info;
        this.map = map;
    }

    public String getError() {
        return error;
    }

    public String getInfo() {
        return info;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
