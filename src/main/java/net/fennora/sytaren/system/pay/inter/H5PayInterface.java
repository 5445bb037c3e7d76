package net.fennora.sytaren.system.pay.inter;

import android.webkit.WebView;

/**
 * 承载 H5 支付页的页面（手机端 Fragment 或车机端 Cover），供 PhoneObject 的 JS 接口回调。
 */
public interface H5PayInterface {

    WebView getWeb();

    int getPageType();

    String tag();

    void popSelf();
}
