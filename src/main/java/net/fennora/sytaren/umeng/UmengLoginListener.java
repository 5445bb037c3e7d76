package net.fennora.sytaren.umeng;

import java.util.Map;

import net.fennora.sytaren.bridge.SharePlatform;

/**
 * Result of a third-party login or bind (QQ, WeChat...) through UmengAccounts.
 */
public interface UmengLoginListener {
    void onLoginSuccess(SharePlatform platform, int action, Map<String, String> data);

    void onLoginFail(SharePlatform platform, int action, String message);
}
