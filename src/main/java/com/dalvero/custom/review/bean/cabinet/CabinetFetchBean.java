/*
 * Data holder grouping four values for one cabinet: a CabinetBean record, a list of
 * CabinetModelBean entries, one more CabinetModelBean stored as instruction, and an image string.
 * It has no logic. Each field is read and written through a plain getter and setter, and a field
 * that was never set reads as null.
 */
package com.dalvero.custom.review.bean.cabinet;

import java.util.List;

public class CabinetFetchBean {


    private List<CabinetModelBean> models;
    private CabinetModelBean instruction;
    private CabinetBean cabinetinfo;
    private String cabinetimage;

    public List<CabinetModelBean> getModels() {
        return models;
    }

    public void setModels(List<CabinetModelBean> models) {
        this.models = models;
    }

    public CabinetModelBean getInstruction() {
        return instruction;
    }

    public void setInstruction(CabinetModelBean instruction) {
        this.instruction = instruction;
    }

    public CabinetBean getCabinetinfo() {
        return cabinetinfo;
    }

    public void setCabinetinfo(CabinetBean cabinetinfo) {
        this.cabinetinfo = cabinetinfo;
    }

    public String getCabinetimage() {
        return cabinetimage;
    }

    public void setCabinetimage(String cabinetimage) {
        this.cabinetimage = cabinetimage;
    }
}
