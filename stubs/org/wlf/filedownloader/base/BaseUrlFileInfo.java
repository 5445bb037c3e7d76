// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: what is known about a URL's file.
package org.wlf.filedownloader.base;

public class BaseUrlFileInfo {

    protected String url;
    protected long fileSize;
    protected String eTag;

    public String getUrl() {
        return url;
    }
}
