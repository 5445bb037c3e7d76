// Stand-in for the Youzan shop SDK, X5 build (com.youzan.androidsdkx5), not served here: the shop browser,
// a Tencent X5 WebView. It loads and navigates pages as a WebView does; the Youzan JavaScript bridge is not
// present, so subscribed events are kept but never raised, and no shop session is synced into it.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    private final List<Event> events = new ArrayList<>();
    private boolean needLoading = true;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void subscribe(Event event) {
        events.add(event);
    }

    /** Whether a loading indicator shows while a page loads. */
    public void needLoading(boolean need) {
        needLoading = need;
    }

    /** Hands a shop session to the page; without the Youzan bridge there is nothing to hand it to. */
    public void sync(YouzanToken token) {
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
