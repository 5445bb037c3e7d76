package net.fennora.sytaren.common.entity;

import androidx.annotation.NonNull;

/**
 * Paging of a list shown for voice selection: current page, page count, the id of the page's first
 * item and the number of items on the page.
 */
public class PageDataInfo {
    public int pageCur;
    public int pageTotal;
    public int startInPage;
    public int countInPage;

    @NonNull
    @Override
    public String toString() {
        return "PageDataInfo{pageCur=" + pageCur + ", pageTotal=" + pageTotal
                + ", startInPage=" + startInPage + ", countInPage=" + countInPage + "}";
    }
}
