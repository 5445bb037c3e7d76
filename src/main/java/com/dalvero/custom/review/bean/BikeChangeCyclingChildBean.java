/*
 * Holds one cycling trip as a leaf in the record tree. It extends BaseNode so the node adapter can
 * place it under a day group. It is Serializable so the record screen can pass the whole object as
 * an Intent extra to the track screen. Every method other than getChildNode is a plain getter or
 * setter over the trip fields.
 */
package com.dalvero.custom.review.bean;

import androidx.annotation.Nullable;

import com.chad.library.adapter.old.entity.node.BaseNode;

import java.io.Serializable;
import java.util.List;

/**
 * 骑行记录子节点
 *
 */
public class BikeChangeCyclingChildBean extends BaseNode implements Serializable {
    //行程平均速度
    private String avgspeed;
    //行程碳排放量
    private String carbonemission;
    //行程创建时间
    private String createtime;
    //行程结束地址
    private String endaddress;
    //行程结束时间
    private String endtime;
    //行程里程
    private int mileage;
    //行程耗时
    private String runtimes;
    //行程开始地址
    private String startaddress;
    //行程开始纬度
    private double startlatitude;
    //行程开始经度
    private double startlongitude;

    public String getAvgspeed() {
        return avgspeed;
    }

    public String getCarbonemission() {
        return carbonemission;
    }

    /**
     * Returning null means the trip has no child nodes, so it is a leaf and cannot be expanded.
     */
    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

    /**
     * The record screen groups trips by the text before the first space of this value. It orders
     * trips within a day by comparing these strings in reverse, so the value's format decides both
     * grouping and order.
     */
    public String getCreatetime() {
        return createtime;
    }

    public String getEndaddress() {
        return endaddress;
    }

    public String getEndtime() {
        return endtime;
    }

    /**
     * Mileage is the only whole-number measure here; speed, emission and duration are kept as
     * strings.
     */
    public int getMileage() {
        return mileage;
    }

    public String getRuntimes() {
        return runtimes;
    }

    public String getStartaddress() {
        return startaddress;
    }

    public double getStartlatitude() {
        return startlatitude;
    }

    public double getStartlongitude() {
        return startlongitude;
    }

    public void setAvgspeed(String avgspeed) {
        this.avgspeed = avgspeed;
    }

    public void setCarbonemission(String carbonemission) {
        this.carbonemission = carbonemission;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEndaddress(String endaddress) {
        this.endaddress = endaddress;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setRuntimes(String runtimes) {
        this.runtimes = runtimes;
    }

    public void setStartaddress(String startaddress) {
        this.startaddress = startaddress;
    }

    public void setStartlatitude(double startlatitude) {
        this.startlatitude = startlatitude;
    }

    public void setStartlongitude(double startlongitude) {
        this.startlongitude = startlongitude;
    }
}
