/*
 * Pairs a byte size with its display string. The setters store each value as given and do not keep
 * the two fields in step.
 */
package net.fennora.sytaren.ec.twinspace;

public class TwinSpaceRemind {

    public String showSize;
    public long   size;

    public String getShowSize() {
        return showSize;
    }

    public long getSize() {
        return size;
    }

    public void setShowSize(String showSize) {
        this.showSize = showSize;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
