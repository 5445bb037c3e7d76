package com.dalvero.custom.review.net.base;

import java.util.Map;

/**
 * 说明: 基础网络返回参数（与 newversion 的 HttpResult 同一结构）
 */
public class HttpResult<T> {
    private boolean ok;
    private String error;
    private String info;
    private T data;
    private Map<String, Object> map;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
