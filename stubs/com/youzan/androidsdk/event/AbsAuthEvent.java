// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), not served here: the shop page asks the app to
// sign the user in.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent extends Event {
    public abstract void call(Context context, boolean needLogin);
}
