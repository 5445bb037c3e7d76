/*
 * Holds a single page number, 0 until setPage runs.
 */
package net.fennora.sytaren.navi.driver.bean;

public class NearbyDriverData {

    public int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
