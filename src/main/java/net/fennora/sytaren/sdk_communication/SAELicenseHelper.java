package net.fennora.sytaren.sdk_communication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.activate.sdk.LicenseCertInfo;
import net.fennora.sytaren.activate.sdk.LicenseHttpApi;
import net.fennora.sytaren.activate.sdk.LicenseUtil;
import net.fennora.sytaren.bridge.BuildConfigBridge;

/**
 * 车机激活（转授权）服务器的请求：地址取当前环境的激活地址，请求体经 LicenseHttpApi 加密提交，
 * 返回的 xml 由 LicenseUtil 解析为 CertInfo（status 为 "1" 时有效）。
 */
public final class SAELicenseHelper {

    private SAELicenseHelper() {
    }

    /**
     * 激活服务器地址，未配置时为空串
     */
    @NonNull
    public static String SAE_WEBSITE() {
        String url = BuildConfigBridge.getImpl().getEnvironment().getUrlActivate();
        return url == null ? "" : url;
    }

    /**
     * 向激活服务器提交请求
     *
     * @param body 请求内容，如 "cmd=onlinecheck&hardware_id=..."
     */
    public static String getHttpResponseDirectly(@NonNull String body) throws Exception {
        return getHttpResponseDirectly(SAE_WEBSITE(), body);
    }

    public static String getHttpResponseDirectly(String url, @NonNull String body) throws Exception {
        return LicenseHttpApi.getHttpResponseDirectly(url, body);
    }

    /**
     * 解析服务器返回的 xml，无 state 节点时返回 null
     */
    @Nullable
    public static CertInfo getCertInfo(@NonNull String response) throws Exception {
        LicenseCertInfo info = LicenseUtil.getCertInfo(response);
        if (info == null) {
            return null;
        }
        CertInfo certInfo = new CertInfo();
        certInfo.status = info.status;
        certInfo.Data = info.Data;
        certInfo.setInfo = info.setInfo;
        return certInfo;
    }

    public static class CertInfo extends LicenseCertInfo {
    }

    /**
     * 内置串的解码，即 LicenseUtil 的 Base64 变体（先建好它的码表）
     */
    public static final class B64 {

        private B64() {
        }

        @NonNull
        public static String dec(@NonNull String s) {
            LicenseUtil.initializeMaps();
            return LicenseUtil.dec(s);
        }
    }
}
