// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), not served here: the shop page reports that
// authorization succeeded.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthorizationSuccessEvent extends Event {
    public abstract void call(Context context);
}
