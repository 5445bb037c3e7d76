package net.fennora.sytaren.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Push, share and third-party login through the Umeng SDK of the host app.
 */
public interface UmengBridgeInterface {
    void onAppStart();

    String getRegistrationId();

    void uploadUmengToken(String deviceToken);

    void doOauthVerify(Activity activity, SharePlatform platform, UmengAuthListener listener);

    void getPlatformInfo(Activity activity, SharePlatform platform, UmengAuthListener listener);

    void deleteOauth(Activity activity, SharePlatform platform, UmengAuthListener listener);

    void share(Activity activity, String url, String title, String content, SharePlatform platform, UmengShareListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
