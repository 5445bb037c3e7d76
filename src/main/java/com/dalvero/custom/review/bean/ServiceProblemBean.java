/*
 * Holds one FAQ entry: an id, name, content, URL and create and update times, exposed through
 * plain getters and setters.
 */
package com.dalvero.custom.review.bean;

public class ServiceProblemBean {
    private String createtime;
    private String faqcontent;
    /**
     * faqid is an int, so an entry whose id was never set reads 0.
     */
    private int faqid;
    private String faqname;
    private String faqurl;

    public String getCreatetime() {
        return createtime;
    }

    public String getFaqcontent() {
        return faqcontent;
    }

    public int getFaqid() {
        return faqid;
    }

    public String getFaqname() {
        return faqname;
    }

    public String getFaqurl() {
        return faqurl;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFaqcontent(String faqcontent) {
        this.faqcontent = faqcontent;
    }

    public void setFaqid(int faqid) {
        this.faqid = faqid;
    }

    public void setFaqname(String faqname) {
        this.faqname = faqname;
    }

    public void setFaqurl(String faqurl) {
        this.faqurl = faqurl;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * updatetime is declared after its accessors, which Java allows; like the other strings, it
     * starts null.
     */
    private String updatetime;
}
