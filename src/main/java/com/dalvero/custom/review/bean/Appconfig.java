/*
 * Holds six string settings, each with a matching getter and setter. No value is validated, and
 * any field never set stays null.
 */
package com.dalvero.custom.review.bean;

public class Appconfig {
    private String bikeurl;
    /**
     * bteigenvalue is stored verbatim, so callers get back exactly the string that was set.
     */
    private String bteigenvalue;
    private String feedback;
    private String homeurl;
    /**
     * servicephone is a String, so leading zeros or separators in a number are kept as given.
     */
    private String servicephone;
    private String speechscreen;

    public String getBikeurl() {
        return bikeurl;
    }

    public String getBteigenvalue() {
        return bteigenvalue;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getHomeurl() {
        return homeurl;
    }

    public String getServicephone() {
        return servicephone;
    }

    public String getSpeechscreen() {
        return speechscreen;
    }

    public void setBikeurl(String bikeurl) {
        this.bikeurl = bikeurl;
    }

    public void setBteigenvalue(String bteigenvalue) {
        this.bteigenvalue = bteigenvalue;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setHomeurl(String homeurl) {
        this.homeurl = homeurl;
    }

    public void setServicephone(String servicephone) {
        this.servicephone = servicephone;
    }

    public void setSpeechscreen(String speechscreen) {
        this.speechscreen = speechscreen;
    }
}
