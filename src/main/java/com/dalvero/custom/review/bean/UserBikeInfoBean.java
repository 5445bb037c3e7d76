/*
 * Pairs a BikeImageBean under bikeimage with a BikeInfoBean under userbike. Both start null, and
 * the getters return exactly what was set.
 */
package com.dalvero.custom.review.bean;

public class UserBikeInfoBean {

    private BikeImageBean bikeimage;
    private BikeInfoBean userbike;

    public BikeImageBean getBikeimage() {
        return bikeimage;
    }

    public BikeInfoBean getUserbike() {
        return userbike;
    }

    public void setBikeimage(BikeImageBean bikeimage) {
        this.bikeimage = bikeimage;
    }

    public void setUserbike(BikeInfoBean userbike) {
        this.userbike = userbike;
    }
}
