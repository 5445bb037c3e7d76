/*
 * Holds an id with a start and end pair. The send getters return each bound divided by 1000 with
 * integer truncation, so 12999 becomes 12 and negative values truncate toward zero.
 */
package net.fennora.sytaren.common.database.model;

public class Interconnect {

    public long id;
    public long start;
    public long end;

    public long getSendEnd() { return this.end / 1000; }

    public long getSendStart() { return this.start / 1000; }

    public long get_id() {
        return id;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void set_id(long id) {
        this.id = id;
    }
}
