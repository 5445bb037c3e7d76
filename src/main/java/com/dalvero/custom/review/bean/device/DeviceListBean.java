package com.dalvero.custom.review.bean.device;

import java.io.Serializable;

/**
 * 设备列表的一项：绑定在车辆上的外接设备（GPS、数字电池等）
 */
public class DeviceListBean implements Serializable {
    private String equipmentid;//设备编码
    private String equipmenttype;//设备类型，如 bikeGpsExt、numericBatteryExt
    private String binding;//是否已绑定："1" 已绑定，"0" 未绑定
    private String remark;//设备名称
    private String coverimg;//设备图片
    private String createtime;//绑定时间

    public String getEquipmentid() {
        return equipmentid;
    }

    public void setEquipmentid(String equipmentid) {
        this.equipmentid = equipmentid;
    }

    public String getEquipmenttype() {
        return equipmenttype;
    }

    public void setEquipmenttype(String equipmenttype) {
        this.equipmenttype = equipmenttype;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
