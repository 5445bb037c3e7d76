/*
 * Version record with public fields and no accessors; as Serializable, Java serialization writes
 * all six fields.
 */
package com.dalvero.custom.review.bean;

import java.io.Serializable;

public class AppVersion implements Serializable {

    public int id;
    public boolean forceupdate;
    public String version;
    public String updatedate;
    public String remarks;
    public String downloadurl;

}
