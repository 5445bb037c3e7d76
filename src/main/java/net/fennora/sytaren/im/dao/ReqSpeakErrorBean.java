/*
 * Plain holder for one stored error row, with id, name, detail, time and level mirroring the
 * error_stats columns; the DAO fills it when querying and reads the id back when deleting.
 */
package net.fennora.sytaren.im.dao;

public class ReqSpeakErrorBean {
    /**
     * Row id from the autoincrement _id column; delete matches rows on it.
     */
    public long id;
    public String name;
    public String detail;
    public long time;
    public int level;

    public String getDetail() {
        return detail;
    }
    public long getId() {
        return id;
    }
    public int getLevel() {
        return level;
    }
    public String getName() {
        return name;
    }
    public long getTime() {
        return time;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setTime(long time) {
        this.time = time;
    }
}
