package net.fennora.sytaren.bridge;

import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;
import net.fennora.sytaren.utils.L;

/**
 * Forwards the push/share/login calls to UmengBridgeImpl, loaded by reflection. When that class cannot be loaded nothing is shared or authorised (no callback comes) and getRegistrationId answers null.
 */
public class UmengBridge implements UmengBridgeInterface {
    private static final String TAG = "UmengBridge";
    private static volatile UmengBridgeInterface sInstance;
    private UmengBridgeInterface mImpl;

    @NonNull
    public static UmengBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (UmengBridge.class) {
                if (sInstance == null) {
                    sInstance = new UmengBridge();
                }
            }
        }
        return sInstance;
    }

    public UmengBridge() {
        // Resolves to net.fennora.sytaren.bridge.UmengBridgeImpl.
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (UmengBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void onAppStart() {
        if (mImpl != null) {
            mImpl.onAppStart();
        }
    }

    @Override
    public String getRegistrationId() {
        return mImpl != null ? mImpl.getRegistrationId() : null;
    }

    @Override
    public void uploadUmengToken(String deviceToken) {
        if (mImpl != null) {
            mImpl.uploadUmengToken(deviceToken);
        }
    }

    @Override
    public void doOauthVerify(Activity activity, SharePlatform platform, UmengAuthListener listener) {
        if (mImpl != null) {
            mImpl.doOauthVerify(activity, platform, listener);
        }
    }

    @Override
    public void getPlatformInfo(Activity activity, SharePlatform platform, UmengAuthListener listener) {
        if (mImpl != null) {
            mImpl.getPlatformInfo(activity, platform, listener);
        }
    }

    @Override
    public void deleteOauth(Activity activity, SharePlatform platform, UmengAuthListener listener) {
        if (mImpl != null) {
            mImpl.deleteOauth(activity, platform, listener);
        }
    }

    @Override
    public void share(Activity activity, String url, String title, String content, SharePlatform platform, UmengShareListener listener) {
        if (mImpl != null) {
            mImpl.share(activity, url, title, content, platform, listener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mImpl != null) {
            mImpl.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void release() {
        if (mImpl != null) {
            mImpl.release();
        }
    }
}
