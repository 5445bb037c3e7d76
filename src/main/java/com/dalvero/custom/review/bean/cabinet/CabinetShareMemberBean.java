/*
 * Describes one member a device is shared with: the device code plus the member's user code,
 * cellphone and user name, all kept as strings. The accessors store and return values unchanged,
 * with no format checks on the phone number or the codes. An unset field reads as null.
 */
package com.dalvero.custom.review.bean.cabinet;

public class CabinetShareMemberBean {

    private String devicecode;
    private String memberusercode;
    private String membercellphone;
    private String memberusername;

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getMemberusercode() {
        return memberusercode;
    }

    public void setMemberusercode(String memberusercode) {
        this.memberusercode = memberusercode;
    }

    public String getMembercellphone() {
        return membercellphone;
    }

    public void setMembercellphone(String membercellphone) {
        this.membercellphone = membercellphone;
    }

    public String getMemberusername() {
        return memberusername;
    }

    public void setMemberusername(String memberusername) {
        this.memberusername = memberusername;
    }
}
