/*
 * Describes one client release as reported in a response: a name and a numeric code, a size, a
 * file location and sum, a change log, an update time and an integer forced value. Getters and
 * setters copy values in and out with no checks. Int fields read as 0 and String fields as null
 * until they are set.
 */
package net.fennora.sytaren.common.httpapi.response;

import androidx.annotation.NonNull;

public class ClientVersion {

    private String version_name;
    /**
     * Of the two version fields only version_code is numeric; version_name stays an unparsed
     * string.
     */
    private int version_code;
    /**
     * Size is kept as text, so no unit or numeric range is enforced here.
     */
    private String size;
    private String file_url;
    private String file_sum;
    private String change_log;
    private String update_time;
    /**
     * Stored as a plain int that defaults to 0; this class gives no meaning to particular values.
     */
    private int forced;

    @NonNull
    @Override
    public String toString() {
        return "ClientVersion{" +
                "version_name='" + version_name + '\'' +
                ", version_code=" + version_code +
                ", size='" + size + '\'' +
                ", forced=" + forced +
                ", change_log='" + change_log + '\'' +
                ", update_time='" + update_time + '\'' +
                ", file_url='" + file_url + '\'' +
                ", file_sum='" + file_sum + '\'' +
                '}';
    }

    public String getChange_log() {
        return change_log;
    }

    public String getFile_sum() {
        return file_sum;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getForced() {
        return forced;
    }

    public String getSize() {
        return size;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setChange_log(String change_log) {
        this.change_log = change_log;
    }

    public void setFile_sum(String file_sum) {
        this.file_sum = file_sum;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setForced(int forced) {
        this.forced = forced;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }
}
