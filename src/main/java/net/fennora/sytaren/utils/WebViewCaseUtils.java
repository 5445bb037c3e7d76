/*
 * Process-wide singleton holding a per-URL zoom percentage and a default scale factor; getWebScale
 * returns the stored percentage for a URL, or the default factor times 100 when none is stored.
 */
package net.fennora.sytaren.utils;

import java.util.HashMap;

public class WebViewCaseUtils {
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    public static WebViewCaseUtils instance;
    public float newScale = 1.0f;
    public HashMap webScales;

    public float getNewScale() {
        return newScale;
    }

    public void setNewScale(float newScale) {
        this.newScale = newScale;
    }

    public WebViewCaseUtils() {
        webScales = new HashMap();
    }

    public static WebViewCaseUtils getInstance() {
        if (null == instance) {
            synchronized (WebViewCaseUtils.class) {
                if (null == instance) {
                    instance = new WebViewCaseUtils();
                }
            }
        }
        return instance;
    }

    public int getWebScale(String url) {
        // Example: with newScale 1.25 and no entry for the URL the result is 125; stored entries
        // are the Integers put by setWebScale.
        if (webScales.size() > 0 && webScales.containsKey(url)) {
            return (int) webScales.get(url);
        } else
            return (int)(newScale * 100);
    }

    public void setWebScale(String url, int scale) {
        webScales.put(url, scale);
    }
}
