package com.dalvero.custom.review.bean;

/**
 * 车辆自检的一个检测项：名称和检测状态
 */
public class PcdsCheckBean {
    private String name;//检测项名称
    /**
     * -2 待检测，-1 检测中，0 正常，1 异常
     */
    private int status;

    public PcdsCheckBean(String name, int status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
