package com.dalvero.custom.review.bean.cabinet;

/**
 * 用户的充电柜（柜子列表的一项）；select 只在本地记录列表中的选中状态
 */
public class CabinetBean {

    private String devicecode;//设备编号
    private String model;//型号
    private String nickname;//昵称
    private String btmac;//蓝牙mac
    private String gpsid;//gpsid
    private String userid;//柜主用户id
    private boolean share;//是否是分享来的柜子
    private boolean select;//本地：是否选中

    public String getDevicecode() {
        return devicecode;
    }

    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBtmac() {
        return btmac;
    }

    public void setBtmac(String btmac) {
        this.btmac = btmac;
    }

    public String getGpsid() {
        return gpsid;
    }

    public void setGpsid(String gpsid) {
        this.gpsid = gpsid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
