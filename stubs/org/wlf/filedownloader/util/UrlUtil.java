// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: whether a string is an http(s) URL.
package org.wlf.filedownloader.util;

import java.net.URI;

public class UrlUtil {

    public static boolean isUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        try {
            URI uri = new URI(url.trim().replace(" ", "%20"));
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null;
        } catch (Exception e) {
            return false;
        }
    }
}
