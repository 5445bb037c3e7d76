package com.dalvero.custom.review.bean.cabinet;

/**
 * 充电柜详情
 */
public class CabinetDetailBean {

    private String devicecode;//设备编号
    private String model;//型号
    private String cabinetimage;//柜子图片
    private String btmac;//蓝牙mac
    private String userid;//柜主用户id
    private String length;//长(mm)
    private String width;//宽(mm)
    private String height;//高(mm)
    private boolean share;//是否是分享来的柜子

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

    public String getCabinetimage() {
        return cabinetimage;
    }

    public void setCabinetimage(String cabinetimage) {
        this.cabinetimage = cabinetimage;
    }

    public String getBtmac() {
        return btmac;
    }

    public void setBtmac(String btmac) {
        this.btmac = btmac;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
