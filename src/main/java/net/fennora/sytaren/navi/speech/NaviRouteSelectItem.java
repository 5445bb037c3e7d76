package net.fennora.sytaren.navi.speech;

/**
 * A route chosen by voice on the route selection page.
 */
public class NaviRouteSelectItem {
    /**
     * 1-based position of the route; -1 keeps the recommended route, -2 picks the route whose
     * strategy text matches desc.
     */
    private int index;
    /**
     * Strategy text of the route, e.g. shortest distance or shortest time.
     */
    private String desc;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "NaviRouteSelectItem{index=" + index + ", desc='" + desc + "'}";
    }
}
