package net.fennora.sytaren.activate.sdk;

/**
 * 转授权结果回调，在调用 LicenseManager.checkLicense 的子线程中回调
 */
public interface LicenseCallback {

    /**
     * 转授权成功
     */
    void onLicenseSuccess();

    /**
     * 转授权失败（网络或数据错误）
     *
     * @param hasLocalLicense 本地是否存有转授权文件
     */
    void onLicenseFailed(boolean hasLocalLicense);

    /**
     * 授权服务器拒绝或返回的授权与请求不符
     *
     * @param status  服务器返回的状态
     * @param data    服务器返回的数据或错误信息
     * @param channel 请求的渠道号
     * @param uuid    请求的UUID
     */
    void onLicenseFailed(String status, String data, String channel, String uuid);
}
