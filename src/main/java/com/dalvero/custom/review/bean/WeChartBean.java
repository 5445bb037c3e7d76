/*
 * Holds a single String field, serviceWeChatUrl, which is null until its setter is called.
 */
package com.dalvero.custom.review.bean;

public class WeChartBean {

    private String serviceWeChatUrl;

    public String getServiceWeChatUrl() {
        return serviceWeChatUrl;
    }

    public void setServiceWeChatUrl(String serviceWeChatUrl) {
        this.serviceWeChatUrl = serviceWeChatUrl;
    }
}
