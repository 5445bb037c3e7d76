/*
 * Plain record of one stored error: a JSON payload, the time it was recorded, a numeric id and
 * upload state with upload time. Every field is public and also has a getter and setter.
 */
package net.fennora.sytaren.common.stats;

import org.json.JSONObject;

public class Error {

    public int id;
    public JSONObject data;
    /**
     * 0 for a new record until setUploaded changes it.
     */
    public int uploaded = 0;
    public String time;
    public String uploadedTime;

    public Error() {

    }

    /**
     * Leaves id at 0 and uploadedTime null; only the payload and record time are set.
     */
    public Error(JSONObject data, String time) {
        this.data = data;
        this.time = time;
    }

    public JSONObject getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public int getUploaded() {
        return uploaded;
    }

    public String getUploadedTime() {
        return uploadedTime;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    public void setUploadedTime(String uploadedTime) {
        this.uploadedTime = uploadedTime;
    }

}
