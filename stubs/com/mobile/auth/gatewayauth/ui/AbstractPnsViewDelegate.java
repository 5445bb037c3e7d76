// Stand-in for Aliyun phone-number one-tap login (com.mobile.auth.gatewayauth), not served here: fills a custom layout added to
// the login page once it is inflated.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
