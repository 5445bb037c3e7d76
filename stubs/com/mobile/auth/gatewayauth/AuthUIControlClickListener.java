// Stand-in for Aliyun phone-number one-tap login (com.mobile.auth.gatewayauth), not served here: taps on the login page's
// controls (code, context, JSON details).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
