/*
 * Holds an action, an app token, a cellphone and a user code as strings with plain accessors. Each
 * field is null until its setter runs, and none is checked.
 */
package com.dalvero.custom.review.bean;

public class LoginBean {
    private String action;
    /**
     * apptoken is returned exactly as it was set; nothing here changes or clears it.
     */
    private String apptoken;
    private String cellphone;
    private String usercode;

    public String getAction() {
        return action;
    }

    public String getApptoken() {
        return apptoken;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
