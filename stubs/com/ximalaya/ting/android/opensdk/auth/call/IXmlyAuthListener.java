// Stand-in for the Ximalaya open SDK sign-in (com.ximalaya.ting.android.opensdk.auth), not served here: what a sign-in reports.
package com.ximalaya.ting.android.opensdk.auth.call;

import android.os.Bundle;

import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;

public interface IXmlyAuthListener {
    void onComplete(Bundle bundle);

    void onXmlyException(XmlyException e);

    void onCancel();
}
