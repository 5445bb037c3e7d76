// Stand-in for Aliyun phone-number one-tap login (com.mobile.auth.gatewayauth), not served here: a tap on a view the app adds
// to the login page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
