/*
 * Holds one configuration entry: a key, a type and an integer value, plus an id and create and
 * update timestamps. It has plain getters and setters and no checks.
 */
package com.dalvero.custom.review.bean;

public class AppConfigCheckVersionBean {
    private String configkey;
    private String configtype;
    /**
     * This is a primitive int, so an entry whose value was never set reads 0 rather than missing;
     * id behaves the same way.
     */
    private int configvalue;
    /**
     * Both timestamps are kept as raw strings, and nothing here parses or compares them.
     */
    private String createtime;
    private int id;
    private String updatetime;

    public String getConfigkey() {
        return configkey;
    }

    public String getConfigtype() {
        return configtype;
    }

    public int getConfigvalue() {
        return configvalue;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getId() {
        return id;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setConfigkey(String configkey) {
        this.configkey = configkey;
    }

    public void setConfigtype(String configtype) {
        this.configtype = configtype;
    }

    public void setConfigvalue(int configvalue) {
        this.configvalue = configvalue;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
