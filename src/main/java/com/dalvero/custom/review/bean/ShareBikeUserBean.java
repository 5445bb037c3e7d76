/*
 * Holds one shared member: avatar URL, username, user code, cellphone and code16.
 */
package com.dalvero.custom.review.bean;

public class ShareBikeUserBean {

    private String memberavatarurl;
    private String memberusername;
    private String memberusercode;

    private String membercellphone;

    private String code16;

    /**
     * Takes the cellphone first and the username second. Both are Strings, so swapped arguments
     * compile and land in the wrong fields. Avatar URL, user code and code16 stay null until set.
     * Since this constructor is declared, Java provides no no-argument one.
     */
    public ShareBikeUserBean(String membercellphone, String memberusername) {
        this.membercellphone = membercellphone;
        this.memberusername = memberusername;
    }

    public String getCode16() {
        return code16;
    }

    public String getMemberavatarurl() {
        return memberavatarurl;
    }

    public String getMembercellphone() {
        return membercellphone;
    }

    public String getMemberusercode() {
        return memberusercode;
    }

    public String getMemberusername() {
        return memberusername;
    }

    public void setCode16(String code16) {
        this.code16 = code16;
    }

    public void setMemberavatarurl(String memberavatarurl) {
        this.memberavatarurl = memberavatarurl;
    }

    public void setMembercellphone(String membercellphone) {
        this.membercellphone = membercellphone;
    }

    public void setMemberusercode(String memberusercode) {
        this.memberusercode = memberusercode;
    }

    public void setMemberusername(String memberusername) {
        this.memberusername = memberusername;
    }
}
