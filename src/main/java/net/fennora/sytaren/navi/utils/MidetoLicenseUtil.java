package net.fennora.sytaren.navi.utils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.L;

/**
 * Client of the licence server that hands out the AMap motorbike / e-bike navigation key of a
 * dashboard and binds the dashboard to it. No licence server is reachable from this build, so
 * every request is refused: the callers then keep navigating without the motorbike binding, as
 * they do on any server failure.
 */
public class MidetoLicenseUtil {
    private static final String TAG = "MidetoLicenseUtil";

    /** Error code reported when the licence server refuses (cannot be reached). */
    public static final int CODE_NO_LICENSE_SERVER = -1;
    private static final String MSG_NO_LICENSE_SERVER = "licence server unavailable";

    /**
     * Asks for the navigation key of the dashboard deviceId on the link channel.
     */
    public static void getKeyForDeviceV2(String deviceId, String channel,
                                         @NonNull AMapMotoLicenseUtil.OnKeyGetResultCallBack callBack) {
        L.w(TAG, "getKeyForDeviceV2() refused, device " + deviceId + " channel " + channel);
        callBack.onFailure(CODE_NO_LICENSE_SERVER, MSG_NO_LICENSE_SERVER);
    }

    /**
     * Binds the dashboard deviceId to this phone on the link channel.
     */
    public static void bindingDeviceV2(String deviceId, String channel,
                                       @NonNull AMapMotoLicenseUtil.OnResultCallBack callBack) {
        L.w(TAG, "bindingDeviceV2() refused, device " + deviceId + " channel " + channel);
        callBack.onFailure(CODE_NO_LICENSE_SERVER, MSG_NO_LICENSE_SERVER);
    }
}
