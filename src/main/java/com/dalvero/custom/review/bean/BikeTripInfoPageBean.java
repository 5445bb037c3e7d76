/*
 * Pairs a list of trip records with the boolean hasnext; it only stores and returns them and,
 * unlike the beans it holds, is not Serializable.
 */
package com.dalvero.custom.review.bean;

import java.util.List;

public class BikeTripInfoPageBean{

    private boolean hasnext;
    private List<BikeTripInfoBean> list;

    public List<BikeTripInfoBean> getList() {
        return list;
    }

    public boolean isHasnext() {
        return hasnext;
    }

    public void setHasnext(boolean hasnext) {
        this.hasnext = hasnext;
    }

    public void setList(List<BikeTripInfoBean> list) {
        this.list = list;
    }
}
