// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), not served here: the shop page reports that
// authorization failed.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthorizationErrorEvent extends Event {
    public abstract void call(Context context, int code, String message);
}
