package net.fennora.sytaren.sdk_communication;

/**
 * The car-UUID licence requests the car sends (check, register, download licence, check SN);
 * CarActivateCallBack runs them against the licence server and answers the car.
 */
public interface ICarActivateCallBack {
    void onReceiveCheckCarUuid(String channel, String HUID, String password, String clientSet);

    void onReceiveRegisterCarUuid(String channel, String HUID, String password, String clientSet, String versionName);

    void onReceiveDownloadCarUuidLicense(String channel, String HUID, String password, String clientSet, String versionName, String sn);

    void onReceiveCheckSn(String clientSet, String sn);
}
