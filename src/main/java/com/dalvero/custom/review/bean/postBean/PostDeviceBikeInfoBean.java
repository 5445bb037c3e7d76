/*
 * Carries a code16 string and a nickname, with plain accessors and no validation; both default to
 * null.
 */
package com.dalvero.custom.review.bean.postBean;

public class PostDeviceBikeInfoBean {
    private String code16;
    private String nickname;

    public String getCode16() {
        return code16;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
