package net.fennora.sytaren.speech.txz.tmp;

/**
 * The page of a list the voice dialog shows: current page, page count, and the first index and
 * count of items on it.
 */
public class ITmpDataPageInfo {
    public int pageCur;
    public int pageTotal;
    public int startInPage;
    public int countInPage;

    public ITmpDataPageInfo(int pageCur, int pageTotal, int startInPage, int countInPage) {
        this.pageCur = pageCur;
        this.pageTotal = pageTotal;
        this.startInPage = startInPage;
        this.countInPage = countInPage;
    }
}
