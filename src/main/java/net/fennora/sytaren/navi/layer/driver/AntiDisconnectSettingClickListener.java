/*
 * Opens a web view layer for the anti-disconnect page when tapped, with tap filtering left to
 * OnSingleClickListener. It prefers the SDK-specific URL and falls back to the standard one; both
 * are looked up from the driver's context.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.NormalWebviewLayer;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.utils.Config;

class AntiDisconnectSettingClickListener extends OnSingleClickListener {
    public final MirrorFollowDriver this$0;

    public AntiDisconnectSettingClickListener(MirrorFollowDriver this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSingleClick(View v) {
        Bundle bundle = new Bundle();
        String url = HttpConstants.getAntiDisconnectUrlSDK(this$0.getContext());

        // The SDK URL is used only when running as SDK and it is non-empty. In every other case,
        // including a non-SDK build, the value fetched above is ignored and the standard URL is
        // used.
        if (Config.isSdk() && !TextUtils.isEmpty(url)) {
            bundle.putString("url", url);
        } else {
            bundle.putString("url", HttpConstants.getAntiDisconnectUrl(this$0.getContext()));
        }

        // The chosen address is passed to the new layer under the "url" key.
        LayerManager.get().add(new NormalWebviewLayer(), bundle);
    }
}
